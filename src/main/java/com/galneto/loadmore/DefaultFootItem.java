/*
 * Builds and fills the load-more footer row. onCreateView inflates one layout holding a progress
 * view and two texts, and onBindData runs on every bind with the list's current state. The end
 * state shows the end text alone; any other state shows the load text, with the spinner only while
 * loading. The three texts are FootItem fields that RecyclerViewWithFooter sets.
 */
package com.galneto.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galneto.ResourceIds;

/**
 * The footer row of RecyclerViewWithFooter: the pull-to-load text, a spinner with the loading
 * text, or the end text, by state.
 */
public class DefaultFootItem extends FootItem {

    @Override
    public View onCreateView(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        return LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.rv_with_footer_loading, parent, false);
    }

    @Override
    public void onBindData(View view, int loadingState) {
        View progress = view.findViewById(ResourceIds.ViewIds.rv_with_footer_loading_progress);
        TextView load = (TextView) view.findViewById(ResourceIds.ViewIds.rv_with_footer_loading_load);
        TextView end = (TextView) view.findViewById(ResourceIds.ViewIds.rv_with_footer_loading_end);
        if (loadingState == RecyclerViewWithFooter.STATE_END) {
            progress.setVisibility(View.GONE);
            load.setVisibility(View.GONE);
            end.setVisibility(View.VISIBLE);
            end.setText(endText);
        } else {
            boolean loading = loadingState == RecyclerViewWithFooter.STATE_LOADING;
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            load.setVisibility(View.VISIBLE);
            load.setText(loading ? loadingText : pullToLoadText);
            end.setVisibility(View.GONE);
        }
    }
}
