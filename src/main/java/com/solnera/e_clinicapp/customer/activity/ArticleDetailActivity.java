/*
 * Shows one article and lets the reader collect or uncollect it. onCreate reads the flag and id
 * extras. initViews takes the user id from the current doctor when flag is 2 (and hides the
 * collect button) and from the current user otherwise. loadArticle then fetches the article. The
 * loaded article's liked value sets the collect label, and each successful collect or uncollect
 * call flips liked, so the next tap sends the opposite request.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.ArticleDetail;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

/**
 * 文章详情
 */

public class ArticleDetailActivity extends FontAppCompatActivity implements View.OnClickListener {
    private TextView toolbarTitle;
    private TextView titleView;
    private TextView writerView;
    private TextView timeView;
    private TextView contentView;
    private LinearLayout backLayout;
    // 收藏
    private TextView collectView;
    /**
     * Null until loadArticle succeeds; the collect button does nothing until then.
     */
    private ArticleDetail article;
    // 用户 Id
    private String userId;
    // 文章 Id
    private int articleId;
    // 文章是否收藏
    private int liked;

    /**
     * Copied from the flag extra; 2 hides the collect button and takes the user id from the
     * current doctor.
     */
    private int sourceFlag;

    private void initViews() {
        toolbarTitle = (TextView) findViewById(R.id.tv_title);
        toolbarTitle.setText("文章详情");
        collectView = (TextView) findViewById(R.id.tv_right);
        collectView.setOnClickListener(this);
        // If the matching session object or its doctor is not set, userId stays null and is passed
        // to the API as it is.
        if (2 == sourceFlag) {
            collectView.setVisibility(View.GONE);
            if (AppConfig.currentDoctor != null && AppConfig.currentDoctor.getDoctor() != null) {
                userId = AppConfig.currentDoctor.getDoctor().getId();
            }
        } else {
            if (AppConfig.currentUser != null) {
                userId = AppConfig.currentUser.getId();
            }
        }
        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_read_title);
        writerView = (TextView) findViewById(R.id.tv_read_writer);
        timeView = (TextView) findViewById(R.id.tv_read_time);
        contentView = (TextView) findViewById(R.id.tv_Content);
    }

    /**
     * 加载文章详情
     */
    private void loadArticle() {
        // getIntExtra returns 0 when there is no id extra, so nothing is fetched and the views
        // stay empty.
        if (articleId != 0) {
            ApiClient.getInstance().fetchArticle(userId, String.valueOf(articleId), new JsonResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    JsonUtils<ArticleDetail> parser = new JsonUtils<>();
                    // If parsing yields null, article stays null and the screen keeps its empty
                    // views.
                    article = parser.parseObject(response, ArticleDetail.class);
                    if (null != article) {
                        // 1 means collected; any other value is shown as not collected.
                        liked = article.getLiked();
                        if (1 == liked) {
                            collectView.setText("已收藏");
                        } else {
                            collectView.setText("收藏");
                        }
                        titleView.setText(article.getTitle());
                        writerView.setText("作者：" + article.getUser().getName());
                        timeView.setText(article.getTime());
                        contentView.setText(article.getContent());
                    }
                }

                @Override
                public void onFailure(String data) {
                    Toast.makeText(getApplicationContext(), "获取文章失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_right:
                // 如果已经收藏则取消收藏，反之收藏文章
                // Until the article has come there is nothing to collect and the button shows no
                // text.
                if (null == article) {
                    break;
                }
                // liked changes only in the success callbacks, so a failed request leaves both the
                // label and the state as they were.
                if (1 == liked) {
                    // Uses the id from the loaded article rather than the id extra.
                    ApiClient.getInstance().cancelCollectArticle(userId, String.valueOf(article.getId()), new JsonResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            liked = 0;
                            collectView.setText("收藏");
                        }

                        @Override
                        public void onFailure(String data) {
                            Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    ApiClient.getInstance().collectArticle(userId, String.valueOf(article.getId()), new JsonResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            liked = 1;
                            collectView.setText("已收藏");
                            Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(String data) {
                            Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail);

        // Both extras default to 0 when they are absent; 0 for flag selects the current-user path.
        sourceFlag = getIntent().getIntExtra("flag", 0);
        articleId = getIntent().getIntExtra("id", 0);

        initViews();
        loadArticle();
    }
}
