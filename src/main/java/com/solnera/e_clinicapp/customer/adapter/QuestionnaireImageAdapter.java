/*
 * Shows picked image files in a grid that ends with one extra "add" cell, allowing up to maxCount
 * images. getItemCount is files.size()+1, so the last position is always the add cell. Taps on a
 * file report that file, and taps on the add cell report how many more images may be picked. Both
 * callbacks carry the adapter's ImgType, so one listener can serve several adapters.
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

import java.io.File;
import java.util.List;

public class QuestionnaireImageAdapter extends RecyclerView.Adapter<QuestionnaireImageAdapter.ImageViewHolder> {
    public List<File> files;                         //数据源
    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed back unchanged in every callback.
     */
    private ImgType imgType;//图片类型
    private OnImageClickListener listener;//点击响应事件
    /**
     * Once files holds this many images, the add cell sits at index maxCount and is hidden.
     */
    private int maxCount=6;//最多6张

    /**
     * 图片加载类型
     */
    public enum ImgType {
        PAT_IMG,
        TON_IMG
    };

    public QuestionnaireImageAdapter(List<File> files,Context context,ImgType imgType) {
        this.context=context;
        this.files=files;
        this.imgType=imgType;
    }

    //创建ViewHolder
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the parent's context on each call and kept in the field.
        inflater=LayoutInflater.from(parent.getContext());
        View view=inflater.inflate(R.layout.item_image,parent,false);
        ImageViewHolder imageViewHolder=new ImageViewHolder(view);
        return imageViewHolder;
    }

    //设置子项点击监听事件

    public interface OnImageClickListener {
        void onImageClick(File file, int position, ImgType imgType);
        void onAddClick(int remainder, ImgType imgType);
    }
    public void setOnImageClickListener (OnImageClickListener listener) {
        this.listener=listener;
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Only the add cell after the sixth file is hidden; a recycled holder shows again.
        holder.image.setVisibility(position == maxCount ? View.GONE : View.VISIBLE);
        // The last position is the add cell: for 3 files the count is 4, positions 0–2 are files
        // and position 3 is the add cell.
        if (position == getItemCount() - 1) {
            //如果是最后一项并且已达最大数目6张，则不显示加号按钮
            if (position != maxCount) {
                // At position maxCount, with 6 files, nothing is loaded and no click is wired,
                // because the cell is already GONE.
                SimpleImageLoader.loadResourceImage(context, R.drawable.iv_upload_image_bg, holder.image);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The remainder is maxCount minus the number of files: for 3 files the
                        // count is 4 and 6-4+1 gives 3. The listener must be set before the tap.
                        listener.onAddClick(maxCount - getItemCount() + 1, imgType);
                    }
                });
            }

        } else {//赋值
            SimpleImageLoader.loadFileImage(context, files.get(position), holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the file is looked up by that index
                    // when the tap happens.
                    listener.onImageClick(files.get(position), position, imgType);
                }
            });
        }
    }

    //获取子项数目
    @Override
    public int getItemCount() {
        return files.size()+1;
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.item_img);
        }
    }
}
