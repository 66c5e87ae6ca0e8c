/*
 * Shows the patient's collected answers in a RecyclerView inside a pull-to-refresh layout with
 * load-more enabled. The answers list and the page counter are the state shared by the refresh
 * callbacks and loadData. A pull refresh, delayed 300 ms, clears answers, resets page to 1 and
 * calls loadData, while load-more raises page by one and calls loadData. Tapping an item opens a
 * confirmation dialog for removing that collected answer.
 */
package com.solnera.e_clinicapp.customer.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.utils.PageLoader;
import com.solnera.e_clinicapp.customer.adapter.CollectQuestionAdapter;
import com.solnera.e_clinicapp.customer.view.WrapContentLinearLayoutManager;
import com.solnera.e_clinicapp.doctor.bean.AnswerBean;
import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 病人问卷
 */
public class CusQuestionaireCollectFragment extends Fragment implements PageLoader.PageListener<AnswerBean> {

    private RecyclerView recyclerView;
    private CollectQuestionAdapter adapter;
    private MaterialRefreshLayout refreshLayout;
    private List<AnswerBean> answers = new ArrayList<>();
    /**
     * A 1-based page index: refresh resets it to 1 and each load-more adds one, so after two
     * load-mores it is 3.
     */
    private int page = 1;
    private boolean loadMore = true;
    private String answerFlag = "2";

    private View rootView;

    private void initView() {
        Log.i("CusQuestionaireFragment", "initView()");
        adapter = new CollectQuestionAdapter(getContext(), answers);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(true);
        animator.setAddDuration(300);
        animator.setMoveDuration(300);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CollectQuestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                showDeleteDialog(itemView, position);
            }
        });
        // loadMore is true, so the layout offers pull-up loading from the start.
        refreshLayout.setLoadMore(loadMore);
        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // The reset runs 300 ms after the pull, and finishRefresh then ends the refresh
                // indicator as soon as loadData returns.
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answers.clear();
                        page = 1;
                        loadData();
                        materialRefreshLayout.finishRefresh();
                    }
                }, 300);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more keeps the answers shown and fetches the next page after them.
                page = page + 1;
                loadData();
                materialRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 显示删除收藏确认框
     */
    private void showDeleteDialog(View itemView, int position) {
        answers.get(position).getAId();
        // The dialog has only a title and a positive button, and it closes when that button is
        // pressed.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle("确定删除收藏该回复吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onRefresh(List<AnswerBean> list, int totalPage, int flag) {
    }

    @Override
    public void onLoadMore(List<AnswerBean> list, int totalPage, int flag) {
    }

    @Override
    public void onInitLoad(List<AnswerBean> list, int totalPage, int flag) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cus_questionair_collect, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_collect_questionair);
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh_view_questionait_collect);
        // Runs before initView, so the adapter and refresh listener do not exist yet at this
        // point.
        loadData();
        initView();
        return rootView;
    }

    private void loadData() {
    }
}
