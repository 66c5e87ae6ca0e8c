/*
 * Searches articles by keyword and opens a chosen article's detail screen. onCreate reads the
 * caller's flag, then initViews and initAdapter wire the search button and the result list.
 * searchArticles sends the trimmed key and, on a non-empty result, puts the new list into both the
 * articles field and the adapter. onItemClick maps the clicked position back through that list and
 * forwards the article id and the flag.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.ArticleList;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.SimpleArticleAdapter;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯搜索
 */
public class SearchInformationActivity extends FontAppCompatActivity implements View.OnClickListener, SimpleArticleAdapter.OnItemClickListener {

    private LinearLayout backView;
    private TextView titleView;

    // 搜索控件
    private EditText searchInput;
    private Button searchButton;

    // 搜索结果
    private RecyclerView resultList;

    private SimpleArticleAdapter adapter;

    private SpotsDialog loadingDialog;

    /**
     * Always the same list last handed to the adapter, so onItemClick's position selects the row
     * shown. Each non-empty search replaces it.
     */
    private List<ArticleList> articles;
    private ContentApplication app;

    // 由启动方传入，原样转交给文章详情页
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchinformation);
        loadingDialog = new SpotsDialog(this, "正在加载...");
        app = (ContentApplication) getApplication();
        // Defaults to 0 when the caller sends no "flag" extra.
        flag = getIntent().getIntExtra("flag", 0);
        initViews();
        initAdapter();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("搜索资讯");

        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        // Uses the same view ids as SearchDoctorActivity, looked up in this screen's own layout.
        searchInput = (EditText) findViewById(R.id.et_serchdoctor);
        searchButton = (Button) findViewById(R.id.btn_serchdoctor_enter);
        resultList = (RecyclerView) findViewById(R.id.rv_serachdoctor);
        resultList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Unlike the doctor search, there is no login check; every click goes straight to
        // searchArticles.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchArticles();
            }
        });
    }

    /**
     * Runs after initViews, because it attaches the adapter to resultList, which initViews looks
     * up.
     */
    private void initAdapter() {
        articles = new ArrayList<>();
        adapter = new SimpleArticleAdapter(getApplicationContext(), articles);
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 搜索资讯信息
     */
    private void searchArticles() {
        String key = searchInput.getText().toString().trim();
        // An empty key only shows a toast; no dialog or request is started.
        if (ValidateUtils.isEmpty(key)) {
            Toast.makeText(getApplicationContext(), "请输入资讯名称", Toast.LENGTH_SHORT).show();
        } else {
            // Shown before the request and dismissed in both callbacks, so each search path closes
            // it.
            loadingDialog.show();
            ApiClient.getInstance().searchArticle(key, new JsonResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    loadingDialog.dismiss();
                    List<ArticleList> result = new JsonUtils<ArticleList>().parseList(response, ArticleList.class);
                    // A null or empty result only shows a toast and keeps the earlier list on
                    // screen.
                    if (null != result && result.size() > 0) {
                        articles = result;
                        adapter.setArticles(articles);
                        adapter.notifyDataSetChanged();

                        //关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only after results arrive; an empty or failed
                        // search leaves it open so the key can be edited.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    } else {
                        Toast.makeText(getApplicationContext(), "搜索不到该资讯", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    loadingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "搜索失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ArticleDetailActivity.class);
        intent.putExtra("flag", flag);
        // The flag read in onCreate goes through unchanged, with the article id under "id".
        intent.putExtra("id", articles.get(position).getId());
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Only the back view is routed here; the search button has its own listener.
        switch(v.getId()){
            case R.id.view_back:
                finish();
                break;
        }
    }
}
