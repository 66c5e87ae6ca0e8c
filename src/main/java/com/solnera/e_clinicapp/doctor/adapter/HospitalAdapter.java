/*
 * Feeds a ListView of hospitals grouped by letter, showing each hospital name. The upper-cased
 * first character of a row's letter string is its section. getView compares a row's position with
 * the first position of its section to decide whether the letter header is shown. The list is kept
 * by reference, so its order determines grouping. Ungrouped letters show a header only at their
 * first occurrence.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.HospitalBean;

import java.util.List;

/**
 * 医院列表适配器
 */
public class HospitalAdapter extends BaseAdapter implements SectionIndexer {

    //定义上下文
    private Context con;
    /**
     * 用于存放医院数据
     */
    private List<HospitalBean> hosbeans = null;

    /**
     * 构造方法
     */
    public HospitalAdapter(Context con, List<HospitalBean> hosbeans) {
        this.con = con;
        this.hosbeans = hosbeans;
    }

    @Override
    public int getCount() {
        return this.hosbeans.size();
    }

    @Override
    public Object getItem(int position) {
        return hosbeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 通过section的首字母来获取position
     */
    @Override
    public int getPositionForSection(int section) {
        // Returns the first index whose upper-cased first character equals the section, or -1.
        // Each call scans from the start, so getView costs O(n) per row.
        for (int i = 0; i < getCount(); i++) {
            // Throws on a row with an empty letter string.
            char firstChar = hosbeans.get(i).getEc_letter().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 通过position来获取section
     */
    @Override
    public int getSectionForPosition(int position) {
        // The section is the upper-cased first char of the letter, as getPositionForSection
        // compares, so an empty letter string throws here.
        return hosbeans.get(position).getEc_letter().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        final HospitalBean hospitalBean = hosbeans.get(position);

        // The holder caches the two text views so that recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(con).inflate(R.layout.item_hosipital, null);

            holder.nameView = (TextView)view. findViewById(R.id.city_text);
            holder.letterView = (TextView) view.findViewById(R.id.city_catalog);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //获取当前位置所在的分组
        int section = getSectionForPosition(position);
        //该分组的第一项显示首字母
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(view.VISIBLE);
            holder.letterView.setText(hospitalBean.getEc_letter());
        } else {
            holder.letterView.setVisibility(view.GONE);
        }

        // Name text is set on every bind, overwriting whatever a recycled row showed.
        holder.nameView.setText(hosbeans.get(position).getHosipital());

        return view;
    }

    /**
     * ViewHolder
     */
    final static class ViewHolder {
        TextView letterView;
        TextView nameView;
    }

}
