/*
 * Turns one string of image URLs separated by '|' into RecyclerView rows of images. The
 * constructor splits the string once. Each bind loads its URL resized to the dp200 dimension on
 * both sides and installs a tap handler. A tap passes the URL, its index and the whole list to the
 * listener.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private OnImageClickListener clickListener;
    List<String> items;

    /**
     * split takes a regex, so the pipe is escaped; trailing empty pieces are dropped. Example:
     * "a.jpg|b.jpg|" gives two items.
     */
    public ImageAdapter(String urls, Context context) {
        this.context = context;
        String[] urlChip = urls.split("\\|");
        items = new ArrayList<>();
        for (String url : urlChip) {
            items.add(url);
        }
    }

    public ImageAdapter.ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        // Inflates with the parent but without attaching, so the row gets the parent's layout
        // params while RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    public void setOnImageClickListener(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindViewHolder(final ImageAdapter.ImageViewHolder holder, final int position) {
        SimpleImageLoader.loadUrlImageResized(context, items.get(position), holder.imageView,R.dimen.dp200,R.dimen.dp200);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnImageClickListener must be
                // called before any image is tapped. The position is the one captured when the row
                // was bound.
                clickListener.onImageClick(items.get(position), position, items);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ImageAdapter.ImageViewHolder) holder, position);
    }

    public interface OnImageClickListener {
        void onImageClick(String url, int position, List<String> imgUrls);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }
}
