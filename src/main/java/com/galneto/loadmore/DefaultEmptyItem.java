/*
 * Default empty-state view: inflates a layout sized to the parent and keeps its title and icon
 * views. On bind it shows or hides the title from mEmptyText and sets the icon from mEmptyIconRes.
 */
package com.galneto.loadmore;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneto.ResourceIds;

public class DefaultEmptyItem extends EmptyItem {

    private TextView mEmptyTextView;
    private ImageView mEmptyImageView;

    /**
     * Uses the views cached by onCreateView, not the view argument, so onCreateView must run
     * first.
     */
    @Override
    public void onBindData(View view) {
        if (TextUtils.isEmpty(mEmptyText)) {
            mEmptyTextView.setVisibility(View.GONE);
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mEmptyTextView.setText(mEmptyText);
        }
        // -1 means no icon was set, and the image keeps whatever the layout gives it.
        if (mEmptyIconRes != -1) {
            mEmptyImageView.setImageResource(mEmptyIconRes);
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        //要适配父控件的MeasuredWidth和MeasuredHeight
        View emptyView = inflater.inflate(ResourceIds.LayoutIds.rv_with_footer_empty_layout, parent, false);
        // An unmeasured parent gives a size of 0 by 0.
        emptyView.setLayoutParams(
                new ViewGroup.LayoutParams(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
        mEmptyTextView = (TextView) emptyView.findViewById(ResourceIds.ViewIds.rv_with_footer_empty_title);
        mEmptyImageView = (ImageView) emptyView.findViewById(ResourceIds.ViewIds.rv_with_footer_empty_icon);
        return emptyView;
    }
}
