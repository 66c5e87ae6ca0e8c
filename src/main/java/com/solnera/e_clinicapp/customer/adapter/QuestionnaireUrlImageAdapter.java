/*
 * Shows already uploaded images from a list of relative server paths, one item_image cell per
 * path. Each cell loads its image cropped from a fixed server prefix plus the path. A tap reports
 * the path, its position and the adapter's ImgType to the listener set with
 * setOnUrlImageClickListener.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;

import java.util.List;

public class QuestionnaireUrlImageAdapter extends RecyclerView.Adapter<QuestionnaireUrlImageAdapter.ImageViewHolder> {
    private List<String> urls;
    private Context context;
    private LayoutInflater inflater;
    private QuestionnaireUrlImageAdapter.OnUrlImageClickListener listener;//点击响应事件
    private int maxCount=6;//最多6张

    /**
     * Passed back unchanged on each tap so that one listener can tell adapters apart.
     */
    private ImgType imgType;//图片类型

    /**
     * 图片加载类型
     */
    public enum ImgType {
        PAT_IMG,
        TON_IMG
    };

    public QuestionnaireUrlImageAdapter(List<String> urls,Context context,ImgType imgType) {
        this.context=context;
        this.urls=urls;
        this.imgType=imgType;
    }

    //创建ViewHolder
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context each time a holder is created.
        inflater=LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.item_image,parent,false);
        ImageViewHolder imageViewHolder=new ImageViewHolder(view);
        return imageViewHolder;
    }

    //设置子项点击监听事件

    public interface OnUrlImageClickListener {
        void onUrlImageClick(String path, int position, ImgType imgType);
    }
    public void setOnUrlImageClickListener (OnUrlImageClickListener listener) {
        this.listener=listener;
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // The stored paths are relative; the prefix is added only here, for loading.
        SimpleImageLoader.loadCroppedUrlImage(context,"http://203.0.113.1/"+urls.get(position), holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The listener receives the stored path without the prefix and the position
                 // captured at bind. It must be set before any tap.
                 listener.onUrlImageClick(urls.get(position), position, imgType);
             }
         });
    }

    //获取子项数目
    @Override
    public int getItemCount() {
        return urls.size();
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.item_img);
        }
    }
}
