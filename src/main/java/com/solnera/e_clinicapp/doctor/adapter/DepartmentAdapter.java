/*
 * Backs a ListView of department entries grouped under letter headers. A row's section is the
 * upper-cased first character of its letter string. A row shows its header only if it is the first
 * row in the list with that section. getView builds on both section lookups to decide that, and
 * reuses rows through a ViewHolder stored in the view tag. Headers make sense only when the list
 * arrives ordered by letter; otherwise a letter's header appears just once, above its earliest
 * row.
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
import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;

import java.util.List;

/**
 * 科室列表适配器
 */
public class DepartmentAdapter extends BaseAdapter implements SectionIndexer {

    //定义上下文
    private Context con;
    /**
     * 用于存放科室数据
     */
    private List<DiseaseTypeBean> diseaseTypeBeen = null;

    /**
     * 构造方法
     */
    public DepartmentAdapter(Context con, List<DiseaseTypeBean> diseaseTypeBeen) {
        this.con = con;
        this.diseaseTypeBeen = diseaseTypeBeen;
    }

    @Override
    public int getCount() {
        return this.diseaseTypeBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return diseaseTypeBeen.get(position);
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
        // Linear scan on every call. For letters ["a","B","b"], section 'B' (66) matches index 1
        // because both sides are upper-cased. It returns -1 when nothing matches.
        for (int i = 0; i < getCount(); i++) {
            // An empty letter string throws StringIndexOutOfBoundsException here.
            char firstChar = diseaseTypeBeen.get(i).getEc_letter().toUpperCase().charAt(0);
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
        // Upper-cased as getPositionForSection compares. An empty letter string throws on charAt(0).
        return diseaseTypeBeen.get(position).getEc_letter().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        DepartmentAdapter.ViewHolder holder = null;
        final DiseaseTypeBean diseaseTypeBean = diseaseTypeBeen.get(position);

        // A view is inflated only when there is no recycled one. Recycled views bring back their
        // holder through the tag.
        if (convertView == null) {
            holder = new DepartmentAdapter.ViewHolder();
            view = LayoutInflater.from(con).inflate(R.layout.item_hosipital, null);

            holder.nameView = (TextView)view. findViewById(R.id.city_text);
            holder.letterView = (TextView) view.findViewById(R.id.city_catalog);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DepartmentAdapter.ViewHolder) view.getTag();
        }
        //获取当前位置所在的分组
        int section = getSectionForPosition(position);
        //该分组的第一项显示首字母
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(view.VISIBLE);
            // The header shows the raw letter string, not the upper-cased character used for
            // grouping.
            holder.letterView.setText(diseaseTypeBean.getEc_letter());
        } else {
            holder.letterView.setVisibility(view.GONE);
        }

        holder.nameView.setText(diseaseTypeBeen.get(position).getTName());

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
