/*
 * Binds Evaluate comments into item_comment_list rows through BaseListAdapter, writing the
 * commenter's name, the comment time and the comment text.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.BaseListAdapter;
import com.solnera.e_clinicapp.base.adapter.BaseViewHolder;
import com.solnera.e_clinicapp.base.bean.Evaluate;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Evaluate> {
    private RecyclerView recyclerView;
    private List<Evaluate> evaluates;

    public CommentAdapter(Context mContext, List<Evaluate> evaluates,RecyclerView recyclerView) {
        super(mContext, evaluates, R.layout.item_comment_list);
        this.evaluates = evaluates;
        this.recyclerView = recyclerView;
    }
    @Override
    protected void bindItem(BaseViewHolder helper, Evaluate evaluate) {


        // All three views are found inside list_item_comment_layout on every bind rather than
        // cached.
        TextView name = (TextView) helper.getView(R.id.list_item_comment_layout).findViewById(R.id.list_item_comment_name);
        TextView time = (TextView) helper.getView(R.id.list_item_comment_layout).findViewById(R.id.list_item_comment_time);
        TextView content = (TextView) helper.getView(R.id.list_item_comment_layout).findViewById(R.id.list_item_comment_content);

        // getUser() must return a non-null user for each evaluate, or binding fails here.
        name.setText(evaluate.getUser().getName());
        time.setText(evaluate.getEvaluate_time());
        content.setText(evaluate.getEvaluate());
    }

}
