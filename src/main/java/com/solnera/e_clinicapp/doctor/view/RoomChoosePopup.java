/*
 * Shows a full-screen popup below an anchor view that lists departments loaded from a server,
 * sorted by the first pinyin letter of each name, with a letter side bar for jumping through the
 * list. The constructor builds the window, inflates and wires the views, and starts the network
 * load at once, so a loading dialog appears as soon as the popup is created. A successful load
 * swaps the loading area for the list. A failure shows a retry view that starts the same load
 * again. Tapping a row passes the popup and the chosen department to the owning activity's
 * showType, and closing the window notifies an optional dismiss listener.
 */
package com.solnera.e_clinicapp.doctor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;
import com.solnera.e_clinicapp.base.utils.DiseaseTypeComparator;
import com.solnera.e_clinicapp.base.utils.PinyinHelper;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.customer.activity.RecommendDetailsActivity;
import com.solnera.e_clinicapp.customer.net.CustomerApiImpl;
import com.solnera.e_clinicapp.customer.upload.PicUploader;
import com.solnera.e_clinicapp.doctor.adapter.DepartmentAdapter;
import com.solnera.e_clinicapp.doctor.presenter.DiseaseContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomChoosePopup implements DismissablePopup {
    private PopupWindow popupWindow;
    private View        anchorView;
    private Context                      context;
    private DismissablePopup.OnPopupDismissListener dismissListener;
    private DiseaseContract selectListener;
    private PinyinHelper     pinyinHelper;
    private DiseaseTypeComparator pinyinComparator;
    private TextView    letterHint;
    private SideBar     sideBar;
    private ListView    roomListView;
    /**
     * Fresh copies built from allDepartments and then sorted; the adapter is built on this exact
     * list, so a clicked row position indexes straight into it.
     */
    private List<DiseaseTypeBean> sortedDepartments;
    private DepartmentAdapter adapter;
    /**
     * Empty until a load succeeds, then replaced by the list the server callback delivers.
     */
    private List<DiseaseTypeBean>  allDepartments;
    private FrameLayout       contentLayout;
    /**
     * Null whenever no loading dialog is open; hideLoading resets it so the next showLoading
     * creates a new one.
     */
    private LoadingDialog      loadingDialog = null;
    private TextView           retryText;
    private RelativeLayout     loadingLayout;

    /**
     * The activity doubles as the DiseaseContract that receives selections, which is why the
     * parameter is typed as RecommendDetailsActivity rather than a plain Context.
     */
    public RoomChoosePopup(RecommendDetailsActivity context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.selectListener = context;
        popupWindow = new PopupWindow(context);
        initPopup();
    }

    @SuppressWarnings("unchecked")
    public static final <E extends View> E findView(View v, int id) {
        try {
            return (E) v.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("CityChoosePopUtils", "Could not cast View to concrete class \n" + ex.getMessage());
            throw ex;
        }
    }

    private void initViews(View view) {
        roomListView = findView(view, R.id.roomChoosePop_rightList);
        letterHint = findView(view, R.id.hospChoosePop_dialog);
        sideBar = findView(view, R.id.roomChoosePop_sideBar);
        contentLayout = findView(view, R.id.roomChoosePop_normalLayout);
        retryText = findView(view, R.id.roomChoosePop_ReTry);
        loadingLayout = findView(view, R.id.roomChoosePop_wormLayout);
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new DiseaseTypeComparator();
        // Hands the hint view to the side bar before its touch listener is registered.
        sideBar.setTextView(letterHint);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int pos = adapter.getPositionForSection(s.charAt(0));
                if (pos != -1) {
                    roomListView.setSelection(pos);
                }
            }
        });
        // Starts the department request; the rows stay empty until the success callback runs
        // refreshList.
        initData();
        roomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row position indexes sortedDepartments, the list this adapter was
                // built from.
                selectListener.showType(RoomChoosePopup.this, sortedDepartments.get(position));
            }
        });
    }

    /**
     * If a loading dialog is already open it is shown again rather than replaced.
     */
    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(context, msg);
        }
        loadingDialog.show();
    }

    /**
     * The window fills the parent in both directions. Being focusable and outside-touchable with a
     * background drawable lets a touch outside it or the back key close it.
     */
    private void initPopup() {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismissed(RoomChoosePopup.this);
                }
            }
        });
        // The layout's root must be a LinearLayout, or this cast throws.
        LinearLayout content = (LinearLayout) View.inflate(context, R.layout.view_roompop, null);
        initViews(content);
        popupWindow.setContentView(content);
    }

    private void initData() {
        allDepartments = new ArrayList<>();
        loadDepartments();
    }

    /**
     * Each load builds new copies, sorts them with the pinyin comparator and attaches a new
     * adapter, so any earlier list is discarded.
     */
    private void refreshList() {
        sortedDepartments = buildLetterList();
        Collections.sort(sortedDepartments, pinyinComparator);
        adapter = new DepartmentAdapter(context, sortedDepartments);
        roomListView.setAdapter(adapter);
    }

    private void loadDepartments() {
        showLoading("正在获取科室列表");
        new CustomerApiImpl().getDiseaseList("http://203.0.113.45/api/offices?form=legacy", new PicUploader.DiseaseTypesCallback() {
            @Override
            public void onLoaded(List<DiseaseTypeBean> departments) {
                hideLoading();
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                allDepartments = departments;
                refreshList();
            }
        }, new PicUploader.FailListener() {
            @Override
            public void onFail() {
                hideLoading();
                contentLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // The retry handler is set again on each failure, replacing the previous one.
                // Tapping it shows the loading dialog and repeats the whole request.
                retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDepartments();
                    }
                });
            }
        });
    }

    /**
     * Copies only the name and id of each department and adds an index letter. The letter is the
     * upper-cased first character of the name's pinyin. For example, a pinyin of "erke" gives "E",
     * and a first character outside A to Z gives "#".
     */
    private List<DiseaseTypeBean> buildLetterList() {
        List<DiseaseTypeBean> rooms = new ArrayList<>();
        for (int i = 0; i < allDepartments.size(); i++) {
            DiseaseTypeBean room = new DiseaseTypeBean();
            room.setTName(allDepartments.get(i).getTName());
            room.setTId(allDepartments.get(i).getTId());
            String pinyin = pinyinHelper.toPinyin(allDepartments.get(i).getTName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                room.setEc_letter(sortString.toUpperCase());
            } else {
                room.setEc_letter("#");
            }
            rooms.add(room);
        }
        return rooms;
    }

    /**
     * Does nothing when no loading dialog is open.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 隐藏菜单
     */
    @Override
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * The listener is called from the window's own dismiss callback with this popup, whether the
     * popup was closed through dismiss() or by an outside touch.
     */
    public void setOnDismissListener(DismissablePopup.OnPopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        popupWindow.showAsDropDown(anchorView);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
