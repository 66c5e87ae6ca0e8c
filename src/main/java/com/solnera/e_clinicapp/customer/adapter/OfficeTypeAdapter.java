/*
 * Shows office types as rows with a name and an image, reporting taps through OnItemClickListener.
 * RecyclerView's create and bind callbacks forward to createOfficeViewHolder and bindOffice. Views
 * are inflated with the parent's context, while images load with the context given to the
 * constructor. The tap handler calls clickListener unguarded, so setOnItemClickListener must be
 * called before rows are tapped.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.OfficeType;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;

import java.util.List;

public class OfficeTypeAdapter extends RecyclerView.Adapter<OfficeTypeAdapter.OfficeViewHolder> {
    private List<OfficeType> offices;
    private OnItemClickListener clickListener;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Takes the list first and the context second, the reverse order of the other adapters here.
     */
    public OfficeTypeAdapter(List<OfficeType> officeTypes, Context context)
    {
        this.context = context;
        offices = officeTypes;
    }

    public OfficeViewHolder createOfficeViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context and is fetched again on each create call.
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_room, parent, false);

        OfficeViewHolder holder = new OfficeViewHolder(view);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        clickListener = listener;
    }

    public void bindOffice(OfficeViewHolder holder, final int position) {
        // A null entry is skipped, and the row keeps its previous name, image and handler.
        if(offices.get(position) != null) {
            final OfficeType office = offices.get(position);
            holder.nameText.setText(office.getName());
            // The image URL is the fixed server prefix followed by the office's image path, loaded
            // with the general URL loader rather than the avatar or article one.
            SimpleImageLoader.loadUrlImage(context, "http://203.0.113.10/" + office.getImg(),
                    holder.imageView);

            // The handler is on the inner container and reports the position captured at bind
            // time.
            holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return offices.size();
    }

    @Override
    public void onBindViewHolder(OfficeViewHolder holder, int position) {
        bindOffice(holder, position);
    }

    @Override
    public OfficeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OfficeViewHolder officeViewHolder = createOfficeViewHolder(parent,viewType);
        return officeViewHolder;
    }

    class OfficeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText;
        private LinearLayout layoutContainer;

        public OfficeViewHolder(View itemView) {
            super(itemView);
            // All three ids must exist in item_room, and the container must be a LinearLayout for
            // the cast.
            imageView = (ImageView)itemView.findViewById(R.id.item_recommend_expert_img);
            nameText = (TextView)itemView.findViewById(R.id.item_recommend_expert_name);
            layoutContainer = (LinearLayout)itemView.findViewById(R.id.item_recommend_expert_layout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
