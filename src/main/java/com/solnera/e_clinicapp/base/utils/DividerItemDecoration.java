/*
 * Adds nothing to the support library's divider decoration and only gives it a name in this
 * package.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;

/**
 * The theme's list divider between RecyclerView rows; orientation as in LinearLayoutManager
 * (1 = VERTICAL: a line under each row).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * orientation must be 0 (HORIZONTAL) or 1 (VERTICAL), or the support class throws
     * IllegalArgumentException.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
