/*
 * Passes every layout pass through to LinearLayoutManager. It catches only the
 * IndexOutOfBoundsException that such a pass can throw when the adapter's item count changed
 * without a notify call, and logs it under the tag WrapContentLLM instead of letting it crash the
 * app.
 */
package com.solnera.e_clinicapp.customer.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A vertical LinearLayoutManager that survives a list changed without notifying its adapter:
 * the IndexOutOfBoundsException of such a layout pass is logged and the pass skipped.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLLM", "inconsistent adapter data", e);
        }
    }
}
