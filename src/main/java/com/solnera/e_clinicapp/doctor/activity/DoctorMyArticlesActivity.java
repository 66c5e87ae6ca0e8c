/*
 * Lists the current doctor's own articles. onCreate builds the views, wires an empty list into
 * ArticleListAdapter2, and calls loadArticles. That method fetches by AppConfig.currentDoctor's id
 * and swaps the new list into both the field and the adapter. Pull-to-refresh repeats the fetch
 * and load-more does nothing. A tap opens the article detail, and a long press offers deletion,
 * which removes the row only after the server confirms. The click handlers index the articles
 * field with adapter positions, so the field and the adapter's list must be the same object.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.ArticleList;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.PageLoader;
import com.solnera.e_clinicapp.customer.activity.ArticleDetailActivity;
import com.solnera.e_clinicapp.customer.adapter.ArticleListAdapter2;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章
 */
public class DoctorMyArticlesActivity extends FontAppCompatActivity implements View.OnClickListener,
        PageLoader.PageListener<ArticleList>,
        ArticleListAdapter2.OnItemClickListener,
        ArticleListAdapter2.OnItemLongClickListener {
    /**
     * Replaced as a whole on each successful load; click and delete handlers look items up in it
     * by adapter position.
     */
    private List<ArticleList> articles;
    private ArticleListAdapter2 articleAdapter;
    private TextView titleView;
    private LinearLayout backLayout;
    private ImageView rightImage;
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private int page=0;

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的文章");
        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.iv_right_img);
        // Made visible here; tapping it opens PublishArticlesActivity.
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_collect_article);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_view_article_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initList() {
        // Starts empty so the adapter has a list to draw before the first response arrives.
        articles = new ArrayList<ArticleList>();
        articleAdapter = new ArticleListAdapter2(DoctorMyArticlesActivity.this, articles);
        recyclerView.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener(this);
        articleAdapter.setOnItemLongClickListener(this);


        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //请求服务
                loadArticles();
                // finishRefresh is called right after the request is started, so the spinner stops
                // before the new list has arrived.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }

        });
    }

    private void loadArticles() {

        // Requires AppConfig.currentDoctor, which DoctorLoginActivity sets on a successful login;
        // without it this line throws before any request is sent.
        ApiClient.getInstance().fetchMyArticles(AppConfig.currentDoctor.getDoctor().getId(),
                new JsonResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        articles = new JsonUtils<ArticleList>().parseList(response, ArticleList.class);
                        // Handing the same new list to the adapter keeps adapter positions aligned
                        // with the articles field.
                        articleAdapter.setArticles(articles);
                        articleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(getApplicationContext(), "获取列表失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(DoctorMyArticlesActivity.this, ArticleDetailActivity.class);
        // The detail screen receives flag 2 and the article id as extras.
        intent.putExtra("flag", 2);
        intent.putExtra("id", articles.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onInitLoad(List<ArticleList> datas, int allCount, int page) {
        // The PageLoader callbacks only write a log line; the list itself is filled by
        // loadArticles.
        Log.i("DoctorMyArticlesActivity", "load------------");
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        //弹出提示框Alert
        String[] _items = {"删除文章"};
        new AlertDialog.Builder(this)
                .setItems(_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into _items, and with one item only 0 can occur.
                        switch (which) {
                            case 0: //删除文章
                                ApiClient.getInstance().deleteArticle(AppConfig.currentDoctor.getDoctor().getId(),
                                        String.valueOf(articles.get(position).getId()),
                                        new JsonResponseCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                // position was captured at the long press. Removing
                                                // it from the shared list and calling
                                                // notifyItemRemoved animates just that row; for
                                                // example, deleting position 2 of 5 leaves 4 rows,
                                                // and the former item 3 becomes position 2.
                                                articles.remove(position);
                                                articleAdapter.notifyItemRemoved(position);
                                                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onFailure(String error) {
                                                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                break;
                        }
                    }
                }).create().show();

    }

    @Override
    public void onRefresh(List<ArticleList> datas, int allCount, int page) {
        Log.i("DoctorMyArticlesActivity", "refresh------------");
    }

    @Override
    public void onLoadMore(List<ArticleList> datas, int allCount, int page) {
        Log.i("DoctorMyArticlesActivity", "loadMore------------");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.iv_right_img:
                Intent intent = new Intent();
                intent.setClass(DoctorMyArticlesActivity.this, PublishArticlesActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the collect layout, whose view ids the lookups in initView rely on.
        setContentView(R.layout.activity_customer_collect);
        initView();
        initList();
        // Articles are fetched here and on pull-to-refresh only, so an article published from the
        // right-hand icon appears after a refresh.
        loadArticles();
    }

}
