/*
 * Binds each DoctorCommentBean to an item_estimate_list row through BaseListAdapter. It loads the
 * commenter's image from its URL and shows the name, content and time.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.BaseListAdapter;
import com.solnera.e_clinicapp.base.adapter.BaseViewHolder;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.doctor.bean.DoctorCommentBean;

import java.util.List;

public class DoctorCommentAdapter extends BaseListAdapter<DoctorCommentBean> {

    private Activity activity;
    private RecyclerView recyclerView;

    public DoctorCommentAdapter(Activity activity, List<DoctorCommentBean> list, RecyclerView recyclerView) {
        super(activity, list, R.layout.item_estimate_list);
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, DoctorCommentBean customerComment) {
        // Each child view is found inside the list_item_estimate_layout container on every bind
        // rather than kept in the holder.
        TextView list_item_estimate_name = (TextView) holder.getView(R.id.list_item_estimate_layout).
                findViewById(R.id.list_item_estimate_name);
        TextView list_item_estimate_content = (TextView) holder.getView(R.id.list_item_estimate_layout).
                findViewById(R.id.list_item_estimate_content);
        TextView list_item_estimate_time = (TextView) holder.getView(R.id.list_item_estimate_layout).
                findViewById(R.id.list_item_estimate_time);
        ImageView list_item_estimate_image = (ImageView) holder.getView(R.id.list_item_estimate_layout).
                findViewById(R.id.list_item_estimate_image);
        // The activity given to the constructor is the context for every image load.
        SimpleImageLoader.loadUrlImage(activity, customerComment.getUImage(), list_item_estimate_image);
        list_item_estimate_name.setText(customerComment.getUName());
        list_item_estimate_content.setText(customerComment.getContent());
        list_item_estimate_time.setText(customerComment.getTime());
    }
}
