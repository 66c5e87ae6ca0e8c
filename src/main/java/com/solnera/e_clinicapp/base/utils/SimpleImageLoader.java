/*
 * Picasso shortcuts for loading images into an ImageView. Resources and local files load at fixed
 * 100 or 200 dp squares, and URLs load with placeholder and error drawables, optional resizing,
 * and center-cropping for articles, portraits and avatars. The URL loaders skip loading and only
 * log when the URL is blank, while a null URL is still passed to Picasso.
 */
package com.solnera.e_clinicapp.base.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.solnera.e_clinicapp.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SimpleImageLoader {
    /*
     * 普通图片ImageView
     */
    public static void loadResourceImage(Context context, int res, ImageView imageView) {

        // resizeDimen takes dimension resource ids, which are converted to pixels for the current
        // screen, so the bitmap is scaled to a dp100 square.
        Picasso.with(context).load(res).resizeDimen(R.dimen.dp100, R.dimen.dp100).into(imageView);

    }

    /**
     * The file is final so the callback can log its path on success or failure.
     */
    public static void loadFileImage(Context context, final File file, ImageView imageView) {
        Picasso.with(context).load(file).resizeDimen(R.dimen.dp100, R.dimen.dp100).into(imageView
                , new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.i("SimpleImgLoader", "SUCCESS-->" + file.getPath());
                    }

                    @Override
                    public void onError() {
                        Log.i("SimpleImgLoader", "FALSE-->" + file.getPath());
                    }
                });

    }

    public static void loadUrlImage(Context context, String url, ImageView imageView) {
        // Only a non-null blank string such as "  " is skipped, with an error log. A null URL goes
        // to the else branch, where Picasso shows the placeholder and makes no request.
        if (url != null && url.trim().length() == 0)
            Log.e("SimpleImgLoader", "URL NOT NULL");
        else {
            // Every URL is logged at error level before it loads.
            Log.e("SimpleImgLoader", String.valueOf(url));
            Picasso.with(context).
                    load(url).
                    placeholder(R.drawable.icon_loding_bg). //没加载前显示的图片
                    error(R.drawable.ic_pig). // 加载错误时显示的图片
                    into(imageView);
        }
    }

    /**
     * width and height go to resizeDimen, so they must be dimension resource ids, not pixel
     * counts.
     */
    public static void loadUrlImageResized(Context context, String url, ImageView imageView, int width, int height) {
        if (url != null && url.trim().length() == 0)
            Log.e("SimpleImgLoader", "URL NOT NULL");
        else {
            Picasso.with(context).
                    load(url).
                    placeholder(R.drawable.icon_loding_bg). //没加载前显示的图片
                    error(R.drawable.ic_pig). // 加载错误时显示的图片
                    resizeDimen(width, height).into(imageView);
        }
    }

    public static void loadLargeFileImage(Context context, final File file, ImageView imageView) {
        // Same as loadFileImage, but scaled to a dp200 square.
        Picasso.with(context).load(file).resizeDimen(R.dimen.dp200, R.dimen.dp200).into(imageView
                , new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.i("SimpleImgLoader", "SUCCESS-->" + file.getPath());
                    }

                    @Override
                    public void onError() {
                        Log.i("SimpleImgLoader", "FALSE-->" + file.getPath());
                    }
                });
    }

    public static void loadCroppedUrlImage(Context context, String url, ImageView imageView) {
        if (url != null && url.trim().length() == 0)
            Log.e("SimpleImgLoader", "URL NOT NULL");
        else {
            Log.e("SimpleImgLoader", String.valueOf(url));
            // centerCrop scales the image to fill the dp100 square and cuts off the overflow, and
            // it needs the resize that comes before it.
            Picasso.with(context).
                    load(url).
                    placeholder(R.drawable.icon_loding_bg). //没加载前显示的图片
                    error(R.drawable.ic_pig). // 加载错误时显示的图片
                    resizeDimen(R.dimen.dp100, R.dimen.dp100).
                    centerCrop().
                    into(imageView);
        }

    }

    //帖子图
    public static void loadArticleImage(Context context, String url, ImageView imageView) {
        if (url != null && url.trim().length() == 0)
            Log.e("SimpleImgLoader", "URL NULL");
        else {
            Log.e("SimpleImgLoader", String.valueOf(url));
            // resize takes raw pixels, so 345 by 222 is the same pixel size at every screen
            // density, unlike the dp-based loaders. One drawable serves as both the placeholder
            // and the error image.
            Picasso.with(context).load(url).
                    placeholder(R.drawable.article_default_img). //没加载前显示的图片
                    error(R.drawable.article_default_img). // 加载错误时显示的图片
                    resize(345, 222).
                    centerCrop().
                    into(imageView);
        }

    }

    //用户头像
    public static void loadPortraitImage(Context context, String url, ImageView imageView) {
        // Portraits are scaled to a dp80 square. Unlike loadAvatarImage, no error drawable is
        // given.
        if (url != null && url.trim().length() == 0)
            Log.e("SimpleImgLoader", "URL NOT NULL");
        else
            Picasso.with(context).load(url).
                    placeholder(R.drawable.iv_fragment_personal_portrait).
                    resizeDimen(R.dimen.dp80, R.dimen.dp80).into(imageView);
    }

    public static void loadAvatarImage(Context context, String url, ImageView imageView) {
        // Avatars use one default drawable for both loading and failure, at a dp50 square.
        if (url != null && url.trim().length() == 0)
            Log.e("MyProfileImgLoader", "URL NOT NULL");
        else
            Picasso.with(context).load(url).
                    placeholder(R.drawable.default_avatar_img).
                    error(R.drawable.default_avatar_img).
                    resizeDimen(R.dimen.dp50, R.dimen.dp50).into(imageView);
    }

}
