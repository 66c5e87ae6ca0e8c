/*
 * Full-screen popup with provinces on the left and the chosen province's cities on the right,
 * grouped by the first letter of each city's pinyin, plus a side letter bar that jumps to a group.
 * The constructor preselects the first province. initPopup then configures the window, inflates
 * the layout and calls initViews, which wires both adapters and builds the first city list.
 * refreshCityList rebuilds and re-sorts the right list whenever a province is tapped. A county tap
 * hands this popup, the province, the city and the county to the activity's showDetails, and the
 * popup stays open.
 */
package com.solnera.e_clinicapp.doctor.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.CityBean;
import com.solnera.e_clinicapp.base.bean.ProvinceBean;
import com.solnera.e_clinicapp.base.utils.CityComparator;
import com.solnera.e_clinicapp.base.utils.PinyinHelper;
import com.solnera.e_clinicapp.customer.activity.RecommendDetailsActivity;
import com.solnera.e_clinicapp.doctor.adapter.CityAdapter;
import com.solnera.e_clinicapp.doctor.adapter.ProvinceAdapter;
import com.solnera.e_clinicapp.doctor.presenter.DiseaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityChoosePopup implements DismissablePopup {
    private Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    //布局内控件
    private TextView dialogText;//显示当前点击的字母
    private SideBar sideBar;//侧边滑动选择器
    private RecyclerView leftListView;//左边省列表
    private RecyclerView rightListView;//右边市列表

    private List<ProvinceBean> provinces;//所有省数据,外部传入
    private List<CityBean> cities;//已排序且封装完毕的市列表,内部使用
    private List<CityBean> cityList;//左边list当前选中的省下的市,内部使用
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Name of the province whose cities are shown; it stays null only while provinces is empty,
     * since no province can then be tapped.
     */
    private String selectedProvince;
    private PinyinHelper pinyinHelper;
    private CityComparator cityComparator;
    private DismissablePopup.OnPopupDismissListener dismissListener;
    /**
     * The activity given to the constructor, which receives county choices through showDetails.
     */
    private DiseaseContract choiceListener;

    /**
     * The activity serves both as the Context and as the DiseaseContract that gets choices;
     * provinces is read at once, so it must not be null.
     */
    public CityChoosePopup(RecommendDetailsActivity context, View anchorView, List<ProvinceBean> provinces) {
        this.context = context;
        this.choiceListener = context;
        this.anchorView = anchorView;
        this.popupWindow = new PopupWindow(context);
        this.provinces = provinces;
        // If provinces is empty, the city list starts empty and selectedProvince stays null.
        // Otherwise the first province is preselected and its cities are shown first.
        if (provinces.isEmpty()) this.cityList = new ArrayList<>();
        else {
            this.cityList = provinces.get(0).getCity();
            this.selectedProvince = provinces.get(0).getName();
        }
        // Must run after cityList is set, because initViews builds the first right-hand list from
        // it.
        initPopup();
    }

    /**
     * Returns the view with the given id as the type the caller assigns it to; a failed cast is
     * logged and rethrown.
     */
    public final static <E extends View> E findViewSafely(View view, int id) {
        try {
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("CityChoosePopUtils", "Could not cast View to concrete class \n" + ex.getMessage());
            throw ex;
        }
    }

    private void initViews(View contentView) {
        leftListView = findViewSafely(contentView, R.id.cityChoosePop_leftList);
        rightListView = findViewSafely(contentView, R.id.cityChoosePop_rightList);
        dialogText = findViewSafely(contentView, R.id.cityChoosePop_dialog);
        sideBar = findViewSafely(contentView, R.id.cityChoosePop_sideBar);
        //初始化左列表,右边的list数据通过这里给的下标得到,左边list的数据来自外部传入的provinces
        provinceAdapter = new ProvinceAdapter(context, provinces);
        provinceAdapter.setOnProvinceClickListener(new ProvinceAdapter.OnProvinceClickListener() {
            //左边list点击事件实现
            @Override
            public void onProvinceClick(View view, int position) {
                cityList = provinces.get(position).getCity();//得到右边list的数据
                selectedProvince = provinces.get(position).getName();
                // Rebuilds and re-sorts the city items and pushes them into the existing adapter.
                refreshCityList();
            }
        });
        leftListView.setAdapter(provinceAdapter);
        leftListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //初始化右列表
        pinyinHelper = PinyinHelper.getInstance();
        cityComparator = new CityComparator();
        //初始化侧边选择样式
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // cityAdapter already exists by the time the bar can be touched; a result of -1
                // leaves the list where it is.
                int position = cityAdapter.findPositionForLetter(s.charAt(0));
                if (position != -1) rightListView.scrollToPosition(position);
            }
        });
        // This first call creates cityAdapter, which the county listener below is then attached
        // to.
        refreshCityList();//初始化右边list
        //右边list点击
        cityAdapter.setOnCountyClickListener(new CityAdapter.OnCountyClickListener() {
            @Override
            public void onCountyClick(View view, int position, String county, String city) {
                // Passes this popup so the activity can close it; selectedProvince is the last
                // province tapped, or the first province by default.
                choiceListener.showDetails(CityChoosePopup.this,selectedProvince,city,county);
            }
        });
    }

    private void initPopup() {
        // Both sizes are MATCH_PARENT, so the popup takes the full available width and height.
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // The background drawable and outside-touchable setting let a tap outside close the popup,
        // and focusable lets it take key input.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from dismiss() or an outside tap, and reports
                // this popup to the listener when one is set.
                if (dismissListener != null) dismissListener.onDismissed(CityChoosePopup.this);
            }
        });
        LinearLayout contentView = (LinearLayout) View.inflate(context, R.layout.view_citychoosepop, null);
        initViews(contentView);
        popupWindow.setContentView(contentView);
    }

    /**
     * 刷新右边list
     */
    private void refreshCityList() {
        // Makes fresh items from cityList on each call instead of changing the previous list.
        cities = buildCityItems();
        Collections.sort(cities, cityComparator);//复用,对list進行排序
        // The adapter is created only on the first refresh; later province taps just swap its
        // data.
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(cities, context);
            rightListView.setAdapter(cityAdapter);
            rightListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else {
            cityAdapter.setCities(cities);
        }
    }

    /**
     * 根据传入的数据构建cities
     */
    private List<CityBean> buildCityItems() {
        List<CityBean> cityItems = new ArrayList<CityBean>();
        // Each city gets the upper-cased first character of its pinyin as its group, so a pinyin
        // starting with "g" goes under "G" and one starting with a digit goes under "#"; getPinyin
        // must return at least one character, or substring fails.
        for (int j = 0; j < cityList.size(); j++) {
            CityBean cityItem = new CityBean();
            cityItem.setName(cityList.get(j).getName());
            cityItem.setCounty(cityList.get(j).getCounty());//把县列表封装进去
            String pinyin = pinyinHelper.getPinyin(cityList.get(j).getName());
            String firstLetter = pinyin.substring(0, 1).toUpperCase();
            //对不是字母分类到#
            if (firstLetter.matches("[A-Z]")) {
                cityItem.setEc_letter(firstLetter.toUpperCase());
            } else {
                cityItem.setEc_letter("#");
            }
            cityItems.add(cityItem);
        }
        return cityItems;
    }

    @Override
    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(DismissablePopup.OnPopupDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        // Drops the popup down below the anchor view given to the constructor.
        popupWindow.showAsDropDown(anchorView);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
