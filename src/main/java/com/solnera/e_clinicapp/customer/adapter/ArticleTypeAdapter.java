/*
 * Shows article types with InformationTopicAdapter's rows unchanged. Its listener interface adds
 * nothing to the parent's and only gives it this adapter's name.
 */
package com.solnera.e_clinicapp.customer.adapter;

import com.solnera.e_clinicapp.base.bean.ArticleType;

import java.util.List;

/**
 * The article-type chips of the doctor's information tab: the same rows as InformationTopicAdapter.
 */
public class ArticleTypeAdapter extends InformationTopicAdapter {

    public ArticleTypeAdapter(List<ArticleType> types) {
        super(types);
    }

    public interface OnItemClickListener extends InformationTopicAdapter.OnItemClickListener {
    }
}
