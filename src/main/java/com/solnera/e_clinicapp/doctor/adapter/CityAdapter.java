/*
 * Lists cities grouped under letter headers and lets one city at a time expand into a list of its
 * counties. Tapping a city row loads that city's counties into the shared counties field, moves
 * selectedPosition and rebinds the old and new rows. bind shows a header only on the first city of
 * each letter. For the selected row, bind rotates the arrow, fills and sizes the county ListView,
 * and forwards county taps to the registered listener.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.CityBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private OnCountyClickListener countyClickListener;
    private Context context;
    private int selectedPosition = -1;//初始化点击位置值

    private List<CityBean> cities = null;
    /**
     * Counties of the most recently tapped city, shared by all rows. Only the selected row reads
     * it, so the tap handler sets it before that row is rebound.
     */
    private List<String> counties = null;

    public CityAdapter(List<CityBean> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * Returns the char code of the first letter exactly as stored, without upper-casing.
     */
    public int getLetter(int position) {
        return cities.get(position).getEc_letter().charAt(0);
    }

    /**
     * Linear scan over the upper-cased first letters; returns -1 when no city matches. Example:
     * for cities under A, A, B, letter A gives 0 and letter B gives 2.
     */
    public int findPositionForLetter(int letter) {
        for (int i = 0; i < getItemCount(); i++) {
            char firstLetter = cities.get(i).getEc_letter().toUpperCase().charAt(0);
            if (firstLetter == letter) {
                return i;
            }
        }
        return -1;
    }

    public CityAdapter.CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_city, null);
        return new CityViewHolder(view);
    }

    public void setOnCountyClickListener(OnCountyClickListener countyClickListener) {
        this.countyClickListener = countyClickListener;
    }

    public void bindViewHolder(final CityAdapter.CityViewHolder holder, final int position) {

        // The city click handler is attached only if a listener is already set, so
        // setOnCountyClickListener must be called before rows are bound.
        if (countyClickListener != null) {
            holder.cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    counties = cities.get(position).getCounty();
                    Log.i("TAG", cities.toString());
                    // Tapping the expanded city collapses it. Tapping another city expands that
                    // one and rebinds the previous one so it collapses. Example: with city 2 open,
                    // a tap on city 5 sets selectedPosition to 5 and refreshes rows 2 and 5.
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                        notifyItemChanged(position);
                    } else {
                        int lastPosition = selectedPosition;
                        selectedPosition = position;
                        notifyItemChanged(lastPosition);
                        notifyItemChanged(selectedPosition);
                    }
                }
            });
        }
        holder.bind(position);
    }

    /**
     * Replacing the data also clears the selection, because the old index would now point at a
     * different city.
     */
    public void setCities(List<CityBean> cities) {
        this.cities = cities;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CityAdapter.CityViewHolder holder = (CityAdapter.CityViewHolder) viewHolder;
        bindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    public interface OnCountyClickListener {
        void onCountyClick(View view, int layoutPosition, String countyName, String cityName);
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView letterView;
        ListView countyList;
        LinearLayout cityLayout;
        LinearLayout countyLayout;
        ImageView arrowView;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.city_text);
            letterView = (TextView) itemView.findViewById(R.id.city_catalog);
            countyList = (ListView) itemView.findViewById(R.id.county_list);
            cityLayout = (LinearLayout) itemView.findViewById(R.id.city_layout);
            countyLayout = (LinearLayout) itemView.findViewById(R.id.county_layout);
            arrowView = (ImageView) itemView.findViewById(R.id.city_point);
        }

        public void bind(final int position) {
            final CityBean city = cities.get(position);
            int letter = getLetter(position);
            // A header shows only on the first position that has the same letter. Example: cities
            // at 0 and 1, both under A, show a header only at 0.
            if (position == findPositionForLetter(letter)) {
                letterView.setVisibility(View.VISIBLE);
                letterView.setText(city.getEc_letter());
            } else {
                letterView.setVisibility(View.GONE);
            }
            nameView.setText(city.getName());

            if (position == selectedPosition) {
                // 获取动画资源对象
                Animation downUpAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_ninety_dg_anticlockwise);
                // 动画集合的保持动画执行后的状态为true
                downUpAnim.setFillAfter(true);

                arrowView.startAnimation(downUpAnim);

                // Reads the shared counties list, which the tap handler filled just before asking
                // for this row to rebind.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        R.layout.item_county, R.id.county_text, counties);
                countyList.setAdapter(adapter);

                // Size the list so that all of its items are shown.
                int totalHeight = 0;
                for (int i = 0, cnt = adapter.getCount(); i < cnt; ++i) {
                    View item = adapter.getView(i, null, countyList);
                    // Spec 0 means UNSPECIFIED with size 0, so each item reports its natural
                    // height.
                    item.measure(0, 0);
                    totalHeight += item.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = countyList.getLayoutParams();
                // Adds one divider between each pair of items. Example: three items of 40 px with
                // 1 px dividers give 120 + 2 = 122 px.
                params.height = (totalHeight + (countyList.getDividerHeight() * (countyList.getCount() - 1)));
                countyList.setLayoutParams(params);

                countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the county's index in the inner list and shadows the
                        // city position; the city name comes from the captured city.
                        countyClickListener.onCountyClick(view, position, counties.get(position), city.getName());
                    }
                });
                countyLayout.setVisibility(View.VISIBLE);
            } else {
                countyLayout.setVisibility(View.GONE);
            }
        }
    }
}
