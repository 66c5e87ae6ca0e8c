/*
 * Shows template titles in a RecyclerView. Taps and long presses go to optional listeners,
 * together with the row's current layout position. The handlers check for a listener only when an
 * event fires, so listeners can be set after rows are bound.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.doctor.bean.Template;

import java.util.List;

public class MyTemplateAdapter extends RecyclerView.Adapter {

    private OnTemplateClickListener clickListener;
    private OnTemplateLongClickListener longClickListener;
    private Context context;
    private List<Template> templates;

    public MyTemplateAdapter(Context context, List<Template> templates) {
        this.context = context;
        this.templates = templates;
    }

    public MyTemplateAdapter.TemplateViewHolder createTemplateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the adapter's own context rather than the parent's; attachToRoot is false,
        // so RecyclerView adds the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_my_template, parent, false);
        return new TemplateViewHolder(view);
    }

    public void bindViewHolder(final MyTemplateAdapter.TemplateViewHolder holder, final int position) {
        // This guard skips binding for a null or empty list. getItemCount calls size() directly,
        // though, so the list itself must not be null.
        if (templates != null && templates.size() > 0) {
            Template template = templates.get(position);
            holder.titleView.setText(template.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read at tap time, so it reflects moves made since
                        // binding.
                        int pos = holder.getLayoutPosition();
                        clickListener.onTemplateClick(holder.itemView, pos);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a listener handled it; with none set,
                    // false lets the event go on to other handlers.
                    boolean result = false;
                    if (longClickListener != null) {
                        int pos = holder.getLayoutPosition();
                        longClickListener.onTemplateLongClick(v, pos);
                        result = true;
                    }
                    return result;
                }
            });
        }
    }

    public void setOnTemplateClickListener(OnTemplateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnTemplateLongClickListener(OnTemplateLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Does not notify the adapter, so the view shows the old rows until the caller triggers a
     * refresh.
     */
    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TemplateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTemplateViewHolder(parent, viewType);
    }

    public interface OnTemplateLongClickListener {
        void onTemplateLongClick(View view, int position);
    }

    public interface OnTemplateClickListener {
        void onTemplateClick(View view, int position);
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TemplateViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_templet_title);
        }
    }
}
