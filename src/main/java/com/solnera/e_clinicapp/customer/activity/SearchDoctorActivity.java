/*
 * Searches doctors by name and opens a chosen doctor's detail screen. The search button first
 * requires a logged-in user, then searchDoctor sends the trimmed key and, on a non-empty result,
 * swaps the new list into both the doctors field and the adapter. onItemClick maps a clicked row
 * back to its doctor through that shared list.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.session.AppConfig;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.SearchDoctor;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.SearchDoctorAdapter;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索医生
 */
public class SearchDoctorActivity extends FontAppCompatActivity implements View.OnClickListener, SearchDoctorAdapter.OnItemClickListener {
    private LinearLayout backView;
    private TextView titleView;

    // 搜索控件
    private EditText searchInput;
    private Button searchButton;

    // 搜索结果
    private RecyclerView resultList;

    private SearchDoctorAdapter adapter;

    private SpotsDialog loadingDialog;

    /**
     * Always the same list last handed to the adapter, so an adapter position indexes the row the
     * user sees. It starts empty and each non-empty search replaces it rather than appending.
     */
    private List<SearchDoctor> doctors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchdoctor);
        // Built once and reused for every search; it is shown before each request and dismissed in
        // both callbacks.
        loadingDialog = new SpotsDialog(this, "正在加载...");
        initViews();
        initAdapter();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("搜索医生");

        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.et_serchdoctor);
        searchButton = (Button) findViewById(R.id.btn_serchdoctor_enter);
        resultList = (RecyclerView) findViewById(R.id.rv_serachdoctor);
        resultList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // A null AppConfig.currentUser sends the user to LoginActivity and finishes this screen,
        // so it is no longer on the back stack after login. Only a logged-in user reaches
        // searchDoctor.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未登录时禁止搜索，跳转到登录页
                if(AppConfig.currentUser == null){
                    Toast.makeText(getApplicationContext(), "请先登录，才可以搜索哦", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SearchDoctorActivity.this, LoginActivity.class));
                    finish();
                }else {
                    searchDoctor();
                }
            }
        });
    }

    /**
     * Must run after initViews, because it attaches the adapter to resultList, which initViews
     * looks up.
     */
    private void initAdapter() {
        doctors = new ArrayList<>();
        adapter = new SearchDoctorAdapter(getApplicationContext(), doctors);
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * 搜索医生信息
     */
    private void searchDoctor() {
        String key = searchInput.getText().toString().trim();
        // An empty key only shows a toast; no dialog or request is started.
        if (ValidateUtils.isEmpty(key)) {
            Toast.makeText(getApplicationContext(), "请输入医生姓名", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show();
            // Only the name key carries a value; the three other arguments are passed as empty
            // strings.
            ApiClient.getInstance().searchDoctor(key, "", "", "",  new JsonResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    loadingDialog.dismiss();
                    List<SearchDoctor> result = new JsonUtils<SearchDoctor>().parseList(response, SearchDoctor.class);
                    // A null or empty result only shows a toast and keeps the previous list on
                    // screen, so a search that finds nothing does not clear earlier results.
                    if (null != result && result.size() > 0) {
                        doctors = result;
                        adapter.setDoctors(doctors);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), "搜索不到该医生", Toast.LENGTH_SHORT).show();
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
        intent.setClass(SearchDoctorActivity.this, DoctorDetailsActivity.class);
        // Sends the doctor's id under the key "id" to DoctorDetailsActivity.
        intent.putExtra("id", doctors.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is routed here; the search button has its own listener set in
        // initViews.
        switch(v.getId()){
            case R.id.view_back:
                finish();
                break;
        }
    }
}
