/*
 * Wraps any RecyclerView adapter so that the list ends in a footer that asks for the next page.
 * One state field, shared by the view and its inner FooterAdapter, drives everything. With a
 * listener set, binding the footer in pull-to-load sets loading and posts onLoadMore. Any change
 * the caller's adapter reports turns loading back to pull-to-load. setEnd and setEmpty pin the
 * state and rebind. To leave the loading state, the caller must notify its own adapter.
 */
package com.galneto.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galneto.ResourceIds;

/**
 * A RecyclerView with a load-more footer. setAdapter wraps the adapter with one footer row after
 * its items. When the footer comes into view in the pull-to-load state, the footer turns to
 * loading and onLoadMore is called once; when the caller then appends the next page and notifies
 * its adapter, the footer goes back to pull-to-load. setEnd shows the end text and stops loading;
 * setEmpty shows the empty item in place of the list. A new adapter starts in pull-to-load.
 */
public class RecyclerViewWithFooter extends RecyclerView {

    /**
     * These values are passed to FootItem.onBindData, and only classes in this package can read
     * them.
     */
    static final int STATE_PULL_TO_LOAD = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_END = 2;
    static final int STATE_EMPTY = 3;

    /**
     * The caller's adapter must not use these two values as view types, or its rows would be built
     * as footer or empty rows.
     */
    private static final int TYPE_FOOTER = -1001;
    private static final int TYPE_EMPTY = -1002;

    /**
     * Shared with FooterAdapter: setAdapter resets it, setState sets it, and dataChanged and the
     * footer bind move it.
     */
    private int mState = STATE_PULL_TO_LOAD;
    private final FootItem mFootItem = new DefaultFootItem();
    private final EmptyItem mEmptyItem = new DefaultEmptyItem();
    private OnLoadMoreListener mOnLoadMoreListener;

    public RecyclerViewWithFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFootItem.pullToLoadText = context.getString(ResourceIds.StringIds.rv_with_footer_pull_load_more);
        mFootItem.loadingText = context.getString(ResourceIds.StringIds.rv_with_footer_loading);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Reset before wrapping, so a list that had ended or was empty starts paging again.
        mState = STATE_PULL_TO_LOAD;
        // A null adapter is passed through unwrapped, which clears the list.
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    /**
     * The listener is read only when the footer binds; without one the footer stays in
     * pull-to-load and never asks for more.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * 没有更多数据: shows text in the footer; no more onLoadMore calls until a new adapter.
     */
    public void setEnd(CharSequence text) {
        mFootItem.endText = text;
        setState(STATE_END);
    }

    /**
     * Shows the empty item (text and icon; iconRes -1 keeps the layout's icon) instead of the list.
     */
    public void setEmpty(CharSequence text, int iconRes) {
        mEmptyItem.mEmptyText = text;
        mEmptyItem.mEmptyIconRes = iconRes;
        setState(STATE_EMPTY);
    }

    /**
     * Rebinds every row so the footer or empty item shows the new state. Before an adapter is set
     * only the field changes, and setAdapter then resets it to pull-to-load.
     */
    private void setState(int state) {
        mState = state;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The caller's adapter plus the footer row (or only the empty row). Every change the caller
     * notifies is passed on as a full change, since the row count around it differs.
     */
    private class FooterAdapter extends Adapter<ViewHolder> {

        /**
         * The caller's positions equal this adapter's positions; the footer sits at index
         * mAdapter.getItemCount().
         */
        private final Adapter mAdapter;

        FooterAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Every kind of change the caller reports goes through dataChanged, so loading ends
            // however the next page was added.
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    dataChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    dataChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    dataChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    dataChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    dataChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    dataChanged();
                }
            });
        }

        /**
         * New data ends a load: the footer may ask for the next page again.
         */
        private void dataChanged() {
            // Only loading is cleared, so end and empty survive later data changes; new items stay
            // hidden under the empty row until a new adapter is set.
            if (mState == STATE_LOADING) {
                mState = STATE_PULL_TO_LOAD;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Example: 20 caller items give 21 rows with the footer at position 20; the empty
            // state gives one row whatever the caller holds.
            return mState == STATE_EMPTY ? 1 : mAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (mState == STATE_EMPTY) {
                return TYPE_EMPTY;
            }
            // With zero items the only row is position 0, the footer, so an empty first page still
            // triggers onLoadMore.
            return position == mAdapter.getItemCount() ? TYPE_FOOTER : mAdapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(mFootItem.onCreateView(parent)) {
                };
            }
            if (viewType == TYPE_EMPTY) {
                return new ViewHolder(mEmptyItem.onCreateView(parent)) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type == TYPE_EMPTY) {
                mEmptyItem.onBindData(holder.itemView);
            } else if (type == TYPE_FOOTER) {
                // Binding in the loading or end state only redraws the footer; onLoadMore waits
                // until dataChanged or setAdapter returns the state to pull-to-load.
                if (mState == STATE_PULL_TO_LOAD && mOnLoadMoreListener != null) {
                    // The footer is in view: ask for the next page once, outside this layout pass.
                    mState = STATE_LOADING;
                    // mState is set before posting, so further footer binds in this pass post no
                    // second request.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mOnLoadMoreListener.onLoadMore();
                        }
                    });
                }
                // Bound after the state change, so the spinner shows at once.
                mFootItem.onBindData(holder.itemView, mState);
            } else {
                mAdapter.onBindViewHolder(holder, position);
            }
        }
    }
}
