/*
 * Lists the evaluations patients left for the signed-in doctor, with pull-to-refresh and load-more
 * gestures. onCreate finds both views, calls initList to attach an adapter bound to the shared
 * comments list, and then calls loadData. loadData fetches the evaluations, empties comments,
 * refills it with one DoctorCommentBean per evaluation and notifies the adapter. The adapter holds
 * that same list object, so the list must be changed in place rather than replaced.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.BaseActivity;
import com.solnera.e_clinicapp.base.bean.Evaluate;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;
import com.solnera.e_clinicapp.base.utils.DividerItemDecoration;
import com.solnera.e_clinicapp.doctor.adapter.DoctorCommentAdapter;
import com.solnera.e_clinicapp.doctor.bean.DoctorCommentBean;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyEstimateActivity extends BaseActivity {
    private RecyclerView recyclerView;//评论的容器
    private MaterialRefreshLayout refreshLayout;//刷新加载容器
    private DoctorCommentAdapter adapter;//评论的adapter

    /**
     * Shared with the adapter built in initList; every load clears and refills this same instance.
     */
    private ArrayList<DoctorCommentBean> comments = new ArrayList<>();
    /**
     * Reset to 1 on refresh and raised by one on load-more; loadData's request sends only the
     * doctor id.
     */
    private int page = 1;

    private final String tag="MyEstimateActivity";

    private void loadData() {
        ApiClient.getInstance().fetchEvaluateList(AppConfig.currentDoctor.getDoctor().getId(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String data) {
                // parseList may return null; the loop condition checks for that, so a null result
                // leaves comments cleared and the list empty.
                List<Evaluate> evaluates = new JsonUtils<Evaluate>().parseList(data, Evaluate.class);
                comments.clear();
                for (int i = 0; evaluates != null && i < evaluates.size(); i++) {
                    DoctorCommentBean comment = new DoctorCommentBean();
                    // Each evaluation is read through getUser() for the name, and its text and
                    // time are copied into a flat bean for the adapter.
                    comment.setUName(evaluates.get(i).getUser().getName());
                    comment.setContent(evaluates.get(i).getEvaluate());
                    comment.setTime(evaluates.get(i).getEvaluate_time());
                    comments.add(comment);
                }
                // initList must have run first, since adapter is only assigned there.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), "获取评价失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handed to the refresh layout once in initList; the refresh handler sets it back to true but
     * does not pass it to the layout again.
     */
    private boolean loadMore=true;
    //初始化列表
    private void initList() {
        adapter = new DoctorCommentAdapter(MyEstimateActivity.this,comments,recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(MyEstimateActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(MyEstimateActivity.this,
                LinearLayoutManager.VERTICAL));
        refreshLayout.setLoadMore(loadMore);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down resets paging and clears the list before reloading; finishRefresh is
                // called right after the request starts, not when it completes.
                loadMore=true;
                page=1;
                comments.clear();
                loadData();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // As with refresh, finishRefreshLoadMore runs as soon as the request is issued
                // rather than in its callback.
                page++;
                loadData();
                refreshLayout.finishRefreshLoadMore();
            }
        });
    }
    /**
     * Message what 1 builds the list again through initList; onCreate calls initList directly
     * rather than posting here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    initList();
                    break;
            }
        }
    };

    @Override
    public String getToolbarTitleName() {
        return "我的评价";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_estimate);
        super.onCreate(savedInstanceState);
        // Both views must be found before initList, which uses each of them.
        recyclerView = (RecyclerView) findViewById(R.id.rv_doctor_estimate);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.mr_doctor_estimate);
        Log.i(tag,"MyEstimateActivity启动");
        initList();
        loadData();
    }
}
