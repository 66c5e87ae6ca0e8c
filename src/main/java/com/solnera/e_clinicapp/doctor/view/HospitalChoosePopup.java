/*
 * Full-screen popup listing a fixed set of hospital names, grouped by the first letter of each
 * name's pinyin, with a side letter bar that jumps to a group. The constructor configures the
 * window through initPopup. initViews prepares the pinyin helper and comparator, then calls
 * loadHospitals, which fills, groups, sorts and binds the list. Tapping a row passes this popup
 * and the hospital name at that sorted position to the activity's showName, and the popup stays
 * open. Every dismissal is reported to the optional listener.
 */
package com.solnera.e_clinicapp.doctor.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.HospitalBean;
import com.solnera.e_clinicapp.base.utils.HospitalComparator;
import com.solnera.e_clinicapp.base.utils.PinyinHelper;
import com.solnera.e_clinicapp.customer.activity.RecommendDetailsActivity;
import com.solnera.e_clinicapp.doctor.adapter.HospitalAdapter;
import com.solnera.e_clinicapp.doctor.presenter.DiseaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：选择医院弹窗
 */
public class HospitalChoosePopup implements DismissablePopup {
    private Context context;
    private View anchorView;
    private PopupWindow popupWindow;
    //布局内控件
    private TextView dialogText;//显示当前点击的字母
    private SideBar sideBar;//侧边滑动选择器
    private ListView hospitalListView;

    /**
     * Raw names in the order loadHospitals adds them; only sortedHospitals is shown.
     */
    private List<HospitalBean> hospitals;//医院列表
    /**
     * The list handed to the adapter, so row positions index straight into it.
     */
    private List<HospitalBean> sortedHospitals;//已排序且封装完毕的医院列表
    private HospitalAdapter adapter;
    private PinyinHelper pinyinHelper;
    private HospitalComparator hospitalComparator;
    private DismissablePopup.OnPopupDismissListener dismissListener;

    private DiseaseContract choiceListener;
    /**
     * The activity serves both as the Context and as the DiseaseContract that receives the chosen
     * hospital name.
     */
    public HospitalChoosePopup(RecommendDetailsActivity context, View anchorView ) {
        this.context = context;
        this.choiceListener=context;
        this.anchorView = anchorView;
        this.popupWindow = new PopupWindow(context);
        initPopup();
    }

    public final static <E extends View> E findViewSafely(View view, int id) {
        try {
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("CityChoosePopUtils", "Could not cast View to concrete class \n" + ex.getMessage());
            throw ex;
        }
    }
    private void initViews(View contentView) {
        hospitalListView = findViewSafely(contentView, R.id.hospChoosePop_rightList);
        dialogText = findViewSafely(contentView, R.id.hospChoosePop_dialog);
        sideBar = findViewSafely(contentView, R.id.hospChoosePop_sideBar);
        //初始化右列表
        pinyinHelper = PinyinHelper.getInstance();
        hospitalComparator = new HospitalComparator();
        //初始化侧边选择样式
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The letter's char value is the section key; a result of -1 leaves the selection
                // unchanged.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) hospitalListView.setSelection(position);
            }
        });
        // Creates the adapter here, so it exists before the letter bar above can be touched.
        loadHospitals();
        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes sortedHospitals, the same list given to the adapter, so the
                // name matches the tapped row.
                choiceListener.showName(HospitalChoosePopup.this,sortedHospitals.get(position).getHosipital());
            }
        });
    }

    private void initPopup() {

        // Both sizes are MATCH_PARENT, so the popup takes the full available width and height.
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // This second call replaces the ColorDrawable, so a BitmapDrawable ends up as the
        // background that lets outside taps close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal and reports this popup when a listener is set.
                if(dismissListener!=null) dismissListener.onDismissed(HospitalChoosePopup.this);
            }
        });
        LinearLayout contentView = (LinearLayout) View.inflate(context, R.layout.view_hospchoosepop, null);
        initViews(contentView);
        popupWindow.setContentView(contentView);
    }

    /**
     * 根据医院列表构建带首字母的医院项
     */
    private List<HospitalBean> buildHospitalItems() {
        List<HospitalBean> hosipitalItems = new ArrayList<HospitalBean>();
        // Each name gets the upper-cased first character of its pinyin as its group, so a pinyin
        // starting with "f" goes under "F" and any non-letter start goes under "#"; getPinyin must
        // return at least one character, or substring fails.
        for (int j = 0; j < hospitals.size(); j++) {
            HospitalBean hospitalItem = new HospitalBean();
            hospitalItem.setHosipital(hospitals.get(j).getHosipital());
            String pinyin = pinyinHelper.getPinyin(hospitals.get(j).getHosipital());
            String firstLetter = pinyin.substring(0, 1).toUpperCase();
            //对不是字母分类到#
            if (firstLetter.matches("[A-Z]")) {
                hospitalItem.setEc_letter(firstLetter.toUpperCase());
            } else {
                hospitalItem.setEc_letter("#");
            }
            hosipitalItems.add(hospitalItem);
        }
        return hosipitalItems;
    }

    private void loadHospitals(){
        // Rebuilt from scratch on each call, from the fixed names below.
        hospitals=new ArrayList<>();
        hospitals.add(new HospitalBean("佛山市南海区桂城医院"));
        hospitals.add(new HospitalBean("佛山市南海区罗村医院"));
        hospitals.add(new HospitalBean("佛山市南海经济开发区人民医院"));
        hospitals.add(new HospitalBean("佛山市南海区中医院沙头分院"));
        hospitals.add(new HospitalBean("佛山市南海区经济开发区人民医院小塘分院"));
        hospitals.add(new HospitalBean("佛山市南海经济开发区人民医院官窑分院"));
        hospitals.add(new HospitalBean("佛山市南海区人民医院"));
        hospitals.add(new HospitalBean("广东省中西结合医院"));
        hospitals.add(new HospitalBean("佛山市南海区妇幼保健院"));
        hospitals.add(new HospitalBean("佛山市南海区第二人民医院"));
        hospitals.add(new HospitalBean("佛山市南海区第三人民医院"));
        hospitals.add(new HospitalBean("佛山市南海区第四人民医院"));
        hospitals.add(new HospitalBean("佛山市南海区第五人民医院"));
        hospitals.add(new HospitalBean("佛山市南海区第六人民医院"));
        hospitals.add(new HospitalBean("佛山市南海区第七人民医院"));
        hospitals.add(new HospitalBean("佛山市南海区第八人民医院"));
        hospitals.add(new HospitalBean("佛山市南海区第九人民医院"));
        // Groups and sorts the names first, then binds the sorted list, so the adapter and the
        // click handler see the same order.
        sortedHospitals = buildHospitalItems();
        Collections.sort(sortedHospitals,hospitalComparator);
        adapter = new HospitalAdapter(context, sortedHospitals);
        hospitalListView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(DismissablePopup.OnPopupDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        popupWindow.showAsDropDown(anchorView);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
