/*
 * Shows the signed-in doctor's own articles in a list, opens one for reading on tap, and lets the
 * doctor delete one or go write a new one. onCreate finds the list view and calls loadArticles.
 * Each time loadArticles succeeds, its callback builds a fresh adapter and wires both click
 * listeners. Tapping an article's delete control opens showDeleteDialog, which calls
 * deleteArticle, and a successful delete calls loadArticles again so the list is rebuilt from the
 * server. The toolbar menu inflated in onCreateOptionsMenu starts PublishArticlesActivity.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseActivity;
import com.solnera.e_clinicapp.base.adapter.BaseRecyclerAdapter;
import com.solnera.e_clinicapp.base.backhandle.ArticleApi;
import com.solnera.e_clinicapp.base.backhandle.impl.ArticleApiImpl;
import com.solnera.e_clinicapp.base.bean.ArticleBean;
import com.solnera.e_clinicapp.base.utils.ResultListener;
import com.solnera.e_clinicapp.customer.adapter.ArticleAdapter;

import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;
import android.widget.Toast;

import java.util.List;

public class MyArticlesActivity extends BaseActivity {

    private RecyclerView recyclerView;//文章列表
    private ArticleAdapter adapter;//文章列表适配器
    private ArticleApi articleModel = new ArticleApiImpl();

    /**
     * Passed to ReadActivity as the "Flag" extra with every opened article; nothing in this class
     * changes it.
     */
    private String articleFlag="2";

    /**
     * Only looks the view up; the adapter, layout manager and animator are attached later in
     * loadArticles once data arrives.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_article);
    }

    private void loadArticles() {
        // The request is keyed by the current doctor's id read from AppConfig, so
        // AppConfig.currentDoctor must already be set when this screen opens.
        articleModel.loadArticles("http://203.0.113.45/api/myArticles?doctor_id=" + AppConfig.currentDoctor.getDoctor().getId() + "&form=legacy", new ResultListener<List<ArticleBean>>() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(final List<ArticleBean> article) {
                // A new adapter replaces the old one on every successful load, including the
                // reload after a delete, so the listeners below are registered again each time.
                adapter = new ArticleAdapter(MyArticlesActivity.this, article);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(MyArticlesActivity.this));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent();
                        // The list captured by this callback is indexed by the clicked position;
                        // after a reload, the new adapter's listener holds the new list.
                        intent.putExtra("article_id", String.valueOf(article.get(position).getHId()));
                        intent.putExtra("article_title",article.get(position).getHTitle());
                        intent.putExtra("Flag",articleFlag);
                        startActivity(intent.setClass(MyArticlesActivity.this, ReadActivity.class));
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
                adapter.setOnArticleClickListener(new ArticleAdapter.OnArticleClickListener() {
                    @Override
                    public void onArticleClick(View view, ArticleBean articleBean) {
                        // The delete dialog receives the article id as a string, which
                        // deleteArticle sends on unchanged.
                        showDeleteDialog(String.valueOf(articleBean.getHId()));
                    }
                });
            }
        });
    }

    public void showDeleteDialog(final String articleId) {
        // The dialog has a single entry, so index 0 is the only value the click switch can
        // receive.
        final String items[] = {"删 除"};
        AlertDialog.Builder dialog =
                new AlertDialog.Builder(MyArticlesActivity.this);
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        deleteArticle(articleId);
                        break;

                }
            }
        });
        dialog.create().show();
    }

    public void deleteArticle(String articleId) {
        ApiClient.getInstance().deleteArticle(AppConfig.currentDoctor.getDoctor().getId(), articleId, new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Rather than removing the row locally, the whole list is fetched again, which
                // also rebuilds the adapter and its listeners.
                loadArticles();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public String getToolbarTitleName() {
        return "我的文章";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate runs with this
        // screen's views already inflated.
        setContentView(R.layout.activity_myarticles);
        super.onCreate(savedInstanceState);

        initRecyclerView();
        loadArticles();

        // Only the article_edit_doc item starts an action, but every item is reported as consumed
        // because true is returned.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.article_edit_doc: {
                        Intent intent = new Intent(MyArticlesActivity.this,PublishArticlesActivity.class);
                        startActivity(intent);
                    }
                    break;

                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the toolbar items that the listener set in onCreate reacts to.
        getMenuInflater().inflate(R.menu.activity_write_article, menu);
        return true;
    }
}
