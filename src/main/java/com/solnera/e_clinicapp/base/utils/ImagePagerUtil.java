/*
 * Shows a full-screen dialog for browsing a list of image URLs, opened as soon as the object is
 * constructed. initViews inflates the layout, hands the images and this listener to an
 * ImageBrowseBean and calls loadImage. The SelectListener callbacks then drive the view: onShow
 * and onDismiss toggle the progress area, and onSelect builds the ViewPageAdapter, jumps to the
 * position and starts listening for page changes. Each page change updates the bean's position and
 * the "n/total" counter, which is shown only when there is more than one image.
 */
package com.solnera.e_clinicapp.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.ViewPageAdapter;
import com.solnera.e_clinicapp.base.bean.ImageBrowseBean;
import com.solnera.e_clinicapp.base.view.SelectListener;
import com.solnera.e_clinicapp.base.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ImagePagerUtil
 * @Description:全屏图片浏览对话框，构造后即显示
 * 调用方式：imagePager = new ImagePagerUtil(activity, images, position);
 */
public class ImagePagerUtil implements ViewPager.OnPageChangeListener, SelectListener {
    private ImageBrowseBean browseBean;
    private Activity activity;
    private List<String> images;
    private ViewPageAdapter adapter;
    private Dialog dialog;
    private ViewPagerFixed viewPager;
    private LinearLayout progressLayout;
    private TextView indexText;
    /**
     * Zero-based index to open first; it is given to the bean when the bean is created.
     */
    private int initialPosition;

    /**
     * @param activity
     * @param images   查看的图片列表
     * @param position 选中的图片位置
     */
    public ImagePagerUtil(Activity activity, List<String> images,
                          int position) {
        this.images = images;
        this.activity = activity;
        this.initialPosition = position;
        initViews();
    }

    public ImagePagerUtil(Activity activity, String[] imgurls,
                          int position) {
        // Copies the array into a new list so the bean and adapter get a List. A null array throws
        // NullPointerException.
        this.images = new ArrayList<String>();
        this.initialPosition = position;
        for (int i = 0; i < imgurls.length; i++) {
            images.add(imgurls[i]);
        }
        this.activity = activity;
        initViews();
    }

    @SuppressWarnings("unchecked")
    public static final <E extends View> E findViewSafely(View view, int id) {
        E result = null;
        try {
            result = (E) view.findViewById(id);
        } catch (ClassCastException ccex) {
            Log.e("ImagPageUtil",
                    "Could not cast View to concrete class \n" + ccex.getMessage());
            throw ccex;
        }
        return result;
    }

    private void initViews() {
        dialog = new Dialog(activity, R.style.fullDialog);
        browseBean = new ImageBrowseBean(this, images, initialPosition);
        RelativeLayout view = (RelativeLayout) View.inflate(activity,
                R.layout.view_dialogpager_img, null);
        viewPager = findViewSafely(view, R.id.view_pager);
        progressLayout = findViewSafely(view, R.id.vdi_ll_progress);
        indexText = findViewSafely(view, R.id.tv_img_index);
        dialog.setContentView(view);
        // The views are looked up before loadImage, so the listener callbacks that use viewPager,
        // progressLayout and indexText find them set.
        browseBean.loadImage();
        // The dialog shows right away, so callers do not need to call showDialog.
        showDialog();
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 设置当前浏览图片位置
        browseBean.setPosition(position);
        // With three images, selecting index 1 shows "2/3". A single image leaves the counter
        // untouched.
        if (browseBean.getImages().size() > 1)
            indexText.setText((position + 1) + "/" + browseBean.getImages().size());
    }

    @Override
    public void onSelect(List<String> data, int position) {
        // Only the first non-empty delivery builds the pager, and later calls are ignored. The
        // listener is added after setCurrentItem, so the initial jump does not reach
        // onPageSelected.
        if (adapter == null && data != null && data.size() != 0) {
            adapter = new ViewPageAdapter(activity, this, data);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(this);
            if (data.size() > 1)
                indexText.setText((position + 1) + "/" + data.size());
        }
    }

    @Override
    public void onShow() {
        // onDismiss hides the progress area with INVISIBLE, which keeps its space in the layout.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss() {
        progressLayout.setVisibility(View.INVISIBLE);
    }
}
