/*
 * Lists the current user's collected articles in a RecyclerView and reloads them on pull-down.
 * loadCollection fetches the list and replaces both collectList and the adapter's items. A tap
 * opens ArticleDetailActivity with the item's id. A long press offers one option that asks the
 * server to uncollect and, on success, removes the row from collectList. The PageLoader callbacks
 * and pull-up loading only log or do nothing.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.MyCollectList;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.PageLoader;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.ArticleListAdapter;
import com.solnera.e_clinicapp.session.AppConfig;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PageLoader.PageListener, but loading runs through loadCollection; the listener
 * methods below only log.
 */
public class CollectionActivity extends FontAppCompatActivity implements View.OnClickListener, PageLoader.PageListener<MyCollectList>, ArticleListAdapter.OnItemClickListener, ArticleListAdapter.OnItemLongClickListener {
    private LinearLayout backView;
    private TextView titleView;
    private RecyclerView collectRecycler;
    private MaterialRefreshLayout refreshLayout;
    private ArticleListAdapter adapter;
    private List<MyCollectList> collectList;
    private int page = 0;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的收藏");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        collectRecycler = (RecyclerView) findViewById(R.id.recyclerview_collect_article);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_view_article_collect);
        collectRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        collectRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Creates the list and adapter and attaches them; onCreate calls this before loadCollection so
     * that the first response has an adapter to fill.
     */
    private void initListeners() {
        collectList = new ArrayList<>();
        adapter = new ArticleListAdapter(CollectionActivity.this, collectList);
        collectRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down reloads the whole list; there is no paging, so onRefreshLoadMore below
                // is left empty.
                loadCollection();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

            }
        });
    }

    private void loadCollection() {
        // Reads AppConfig.currentUser directly, so this screen must only be opened with a
        // signed-in user.
        ApiClient.getInstance().fetchCollectList(AppConfig.currentUser.getId(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JsonUtils<MyCollectList> parser = new JsonUtils<>();
                // collectList is reassigned to the parsed list. Item clicks and removals index
                // into it, so it must stay in step with what the adapter shows. On an empty result
                // the adapter shows the empty list and a Toast appears.
                collectList = parser.parseList(response, MyCollectList.class);
                // notifyDataSetChanged redraws all rows because the whole list was replaced, not
                // just one item.
                adapter.setItems(collectList);
                adapter.notifyDataSetChanged();
                if (collectList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "您还未收藏文章", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String data) {
                Toast.makeText(getApplicationContext(), "获取列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_collect);

        initViews();
        initListeners();
        // Runs once when the screen opens; later reloads come from pull-to-refresh.
        loadCollection();
    }

    @Override
    public void onInitLoad(List<MyCollectList> items, int currentPage, int pageSize) {
        Log.i("CollectionActivity", "load------------");
    }

    @Override
    public void onRefresh(List<MyCollectList> items, int currentPage, int pageSize) {
        Log.i("CollectionActivity", "refresh------------");
    }

    @Override
    public void onLoadMore(List<MyCollectList> items, int currentPage, int pageSize) {
        Log.i("CollectionActivity", "loadMore------------");
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(this, ArticleDetailActivity.class);
        // position indexes collectList, which loadCollection last set to the list given to the
        // adapter.
        intent.putExtra("id",collectList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // There is one option, so which is 0 when it is chosen; the default case catches nothing
        // else.
        final String[] items = {"取消收藏"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // 取消收藏
                    case 0:
                        // The id is read when the option is chosen, using the position captured at
                        // long-press time.
                        ApiClient.getInstance().cancelCollectArticle(AppConfig.currentUser.getId(),
                                String.valueOf(collectList.get(position).getId()), new JsonResponseCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // Removes the entry at the captured position and tells the
                                        // adapter about that single removal, so only that row
                                        // animates out instead of the whole list being redrawn.
                                        collectList.remove(position);
                                        adapter.notifyItemRemoved(position);
                                    }

                                    @Override
                                    public void onFailure(String data) {
                                        Toast.makeText(getApplicationContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        break;

                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }
}
