/*
 * Shows template titles in a RecyclerView with two modes chosen by selectMode. In normal mode a
 * row click is forwarded to the registered listener. In select mode a click toggles the template's
 * own select flag and its check icon. Selection state lives in each TemplateBean, not in the
 * adapter, and every bind redraws the icon from that flag. Each click ends by rebinding the whole
 * list.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.doctor.bean.TemplateBean;

import java.util.List;

/**
 * 模板适配器
 */
public class TemplateAdapter extends RecyclerView.Adapter {

    private List<TemplateBean> templates;
    private Context context;
    private boolean selectMode;//是否多选模式

    public TemplateAdapter(Context context, List<TemplateBean> templates) {
        this.context = context;
        // The list is held by reference, and getItemCount fails if it is null.
        this.templates = templates;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
        bindTemplate(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TemplateViewHolder viewHolder = createHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * 创建模板ViewHolder
     */
    public TemplateViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflated against parent without attaching, so layout params come from the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_templet_list, parent, false);
        TemplateViewHolder holder = new TemplateViewHolder(view);
        return holder;
    }

    /**
     * 绑定数据
     */
    public void bindTemplate(final TemplateViewHolder holder, final int position) {
        final TemplateBean template = templates.get(position);
        // Title text is reset on each bind for recycled holders.
        holder.contentText.setText(template.getTitleTemp());

        //多选模式
        if (selectMode) {
            // The icon mirrors the bean's flag, so a recycled holder shows the state of its
            // current template.
            holder.selectIcon.setVisibility(View.VISIBLE);
            //是否选中
            if (!template.isSelect()) {
                holder.selectIcon.setImageResource(R.drawable.icon_select_no);
            } else {
                holder.selectIcon.setImageResource(R.drawable.icon_select_yes);
            }
        } else {
            // Binding outside select mode clears the bean's flag. After leaving select mode, each
            // rebound row loses its earlier selection.
            template.setSelect(false);
            holder.selectIcon.setVisibility(View.GONE);
        }

        //设置监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // A new click handler is installed on every bind and captures the current template and
            // position.
            @Override
            public void onClick(View v) {
                //多选模式
                if (selectMode) {
                    //未选中->选中
                    if (!template.isSelect()) {
                        // The icon and the flag change together. The rebind that follows draws the
                        // same icon from the flag.
                        holder.selectIcon.setImageResource(R.drawable.icon_select_yes);
                        template.setSelect(true);
                    } else {//选中->未选中
                        holder.selectIcon.setImageResource(R.drawable.icon_select_no);
                        template.setSelect(false);
                    }
                } else if (itemClickListener != null) {
                    // In normal mode the click goes to the listener with the bind-time position,
                    // and only if one is set.
                    itemClickListener.onItemClick(v, position);
                }
                // Runs in both modes and rebinds every visible row, not just the clicked one.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * 设置RecyclerAdapter的点击监听
     */
    private TemplateClickListener itemClickListener;

    public interface TemplateClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only consulted in normal mode.
     */
    public void setOnItemClickListener(TemplateClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 模板ViewHolder
     */
    class TemplateViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectIcon;
        private TextView contentText;

        public TemplateViewHolder(View view) {
            super(view);
            selectIcon = (ImageView) view.findViewById(R.id.iv_templet_select);
            contentText = (TextView) view.findViewById(R.id.tv_templet_content);
        }
    }

}
