/*
 * Pages full-screen zoomable images from a list of URLs. Each image is loaded with Picasso into an
 * ImageView that is built once per position and cached in imageViews. The SelectListener is told
 * when each load starts and when it ends.
 */
package com.solnera.e_clinicapp.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnera.e_clinicapp.base.view.SelectListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private Context context;
    private SparseArray<ImageView> imageViews;
    private List<String> imageUrls;
    private SelectListener loadListener;
    private ViewGroup container;

    public ViewPageAdapter(Context context, SelectListener loadListener, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.loadListener = loadListener;
        // imageUrls must not be null here. getCount reads its size on each call, so the page count
        // follows later changes to the list.
        imageViews = new SparseArray<>(imageUrls.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {return v == o;}
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (this.container == null) {
            this.container = container;
        }
        ImageView view = imageViews.get(position);
        if (view == null) {

            view = new ImageView(context);
            view.setTag(position);
            view.measure(0,0);
            // The context must be an Activity for this cast. The page is sized to the display's
            // full width and height.
            Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(dis.getWidth(), dis.getHeight()));

            // The attacher adds zoom and pan to the view. Calling update after a successful load
            // lets it take the new image's size.
            final uk.co.senab.photoview.PhotoViewAttacher attacher = new uk.co.senab.photoview.PhotoViewAttacher(view);

            // onShow runs once for each page built here. onDismiss runs when the load succeeds or
            // fails.
            loadListener.onShow();


            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
            // but dropping alpha.
            Picasso.with(context).load(imageUrls.get(position)).config(Bitmap.Config.RGB_565).into(view, new Callback() {
                @Override
                public void onSuccess() {
                    loadListener.onDismiss();
                    attacher.update();
                }

                @Override
                public void onError() {
                    loadListener.onDismiss();
                }
            });



            imageViews.put(position, view);
        }

        container.addView(view);

        return view;
    }

}
