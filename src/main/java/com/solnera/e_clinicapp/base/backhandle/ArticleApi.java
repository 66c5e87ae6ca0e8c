/*
 * Asynchronous contract for fetching articles or article types from a URL the caller gives; the
 * list or an error comes back through a ResultListener.
 */
package com.solnera.e_clinicapp.base.backhandle;

import com.solnera.e_clinicapp.base.bean.ArticleBean;
import com.solnera.e_clinicapp.base.bean.ArticleType;
import com.solnera.e_clinicapp.base.utils.ResultListener;

import java.util.List;

public interface ArticleApi {

    void loadArticles(String url, ResultListener<List<ArticleBean>> listener);

    void getArticleTypes(String url, ResultListener<List<ArticleType>> listener);

}
