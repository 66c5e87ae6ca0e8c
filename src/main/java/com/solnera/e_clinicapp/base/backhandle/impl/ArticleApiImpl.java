/*
 * Implements ArticleApi with GET requests on the shared OkHttpUtils client, one request per call.
 * Each response goes to a JsonResponseParser subclass. Its handleSuccess receives the parsed list,
 * passes it to the listener and logs it. Its onError logs the exception message before reporting
 * it.
 */
package com.solnera.e_clinicapp.base.backhandle.impl;

import android.util.Log;

import com.solnera.e_clinicapp.base.backhandle.ArticleApi;
import com.solnera.e_clinicapp.base.bean.ArticleBean;
import com.solnera.e_clinicapp.base.bean.ArticleType;
import com.solnera.e_clinicapp.base.utils.HttpHelper;
import com.solnera.e_clinicapp.base.utils.JsonResponseParser;
import com.solnera.e_clinicapp.base.utils.ResultListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * Both loaders send the same request built from url and differ only in the type parsed.
 */
public class ArticleApiImpl implements ArticleApi {

    private HttpHelper manager = HttpHelper.getInstance();
    /**
     * The same singleton that ContentApplication configures with a 20-second connect timeout.
     */
    private OkHttpUtils httpUtils = OkHttpUtils.getInstance();

    @Override
    public void loadArticles(String url, final ResultListener<List<ArticleBean>> listener) {

        httpUtils.get().url(url).build().execute(new JsonResponseParser<List<ArticleBean>>() {
            @Override
            public void handleSuccess(List<ArticleBean> articleBeen) {
                // Here the listener is notified before the list is logged; getArticleTypes does
                // the reverse.
                listener.onSuccess(articleBeen);
                Log.i("msg", "获取成功" + articleBeen.toString());
            }

            @Override
            public void onError(Call call, Exception e) {

                Log.i("msg", "错误" + e.getMessage());
                // getMessage can return null, so the listener may receive a null message.
                listener.onError(e.getMessage());
            }
        });
    }

    @Override
    public void getArticleTypes(String url, final ResultListener<List<ArticleType>> listener) {
        httpUtils.get().url(url).build().execute(new JsonResponseParser<List<ArticleType>>() {
            @Override
            public void handleSuccess(List<ArticleType> articleTypes) {

                Log.i("msg", "获取成功" + articleTypes.toString());

                listener.onSuccess(articleTypes);

            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i("msg", "错误" + e.getMessage());


                // As in loadArticles, failures reach the listener as the exception message.
                listener.onError(e.getMessage());
            }
        });


    }
}
