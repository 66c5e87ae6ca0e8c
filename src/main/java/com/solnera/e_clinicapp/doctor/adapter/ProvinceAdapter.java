/*
 * Lists provinces in a RecyclerView and highlights one selected row. selectedPosition starts at
 * -1, meaning none is selected. A row click first calls the registered listener, then moves the
 * selection and asks for both the old and new rows to be rebound. bindProvince paints the selected
 * row white and all others gray. Click handlers are attached at bind time, so the listener must be
 * set before rows are bound to take effect on them.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<ProvinceBean> provinces;
    private LayoutInflater inflater;

    public ProvinceAdapter(Context context, List<ProvinceBean> provinces) {
        this.provinces = provinces;
        this.context = context;
        // A null list is replaced with an empty one so that getItemCount returns 0 instead of
        // throwing.
        if (provinces == null) {
            this.provinces = new ArrayList<ProvinceBean>();
        }

    }

    /**
     * 最后被选中的位置，用于控制ItemView的背景颜色切换
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProvinceViewHolder viewHolder = (ProvinceViewHolder) holder;
        bindProvince(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProvinceViewHolder viewHolder = createHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    /**
     * 创建省份ViewHolder
     */
    public ProvinceViewHolder createHolder(ViewGroup parent, int viewType) {
        // The inflater field is refreshed from the parent's context on each create.
        inflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false keeps the parent's layout params without adding
        // the view twice.
        View view = inflater.inflate(R.layout.item_province, parent, false);
        ProvinceViewHolder holder = new ProvinceViewHolder(view);
        return holder;
    }

    /**
     * 绑定数据
     */
    public void bindProvince(final ProvinceViewHolder holder, final int position) {
        // Rows bound while no listener is set get no click handler until they are rebound.
        if (itemClickListener != null) {//设置监听
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position captured when the row was bound.
                    itemClickListener.onProvinceClick(v, position);
                    //切换选中项
                    if (selectedPosition != position) {
                        // Example: with row 2 selected, clicking row 5 stores 5 and rebinds rows 2
                        // and 5, so row 2 turns gray and row 5 white. Clicking the already
                        // selected row changes nothing.
                        int lastPosition = selectedPosition;
                        selectedPosition = position;
                        notifyItemChanged(lastPosition);
                        notifyItemChanged(selectedPosition);
                    }
                }
            });
        }
        holder.nameText.setText(provinces.get(position).getName());
        //切换颜色
        if (selectedPosition == position) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.province_gray));
        }
    }

    /**
     * 设置RecyclerAdapter的点击监听
     */
    private OnProvinceClickListener itemClickListener;

    public interface OnProvinceClickListener {
        void onProvinceClick(View view, int position);
    }

    /**
     * Replaces any earlier listener. Only rows bound afterwards use it.
     */
    public void setOnProvinceClickListener(OnProvinceClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 省份ViewHolder
     */
    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView nameText;

        public ProvinceViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.province_layout);
            nameText = (TextView) view.findViewById(R.id.province_text);
        }
    }
}
