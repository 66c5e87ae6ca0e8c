/*
 * Shows the current user's orders. onCreate inflates the layout and calls initViews to bind the
 * title, back button, empty placeholder and RecyclerView, then loadOrders fetches treatment data
 * by the user's id. The reply is parsed into MyOrder items and shown through a MyOrderAdapter, or
 * the placeholder becomes visible when nothing was parsed; a request failure only shows a toast.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.MyOrder;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.MyOrderAdapter;
import com.solnera.e_clinicapp.session.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */

public class MyOrderActivity extends FontAppCompatActivity implements View.OnClickListener {
    private LinearLayout backView;
    private TextView titleView;
    private List<MyOrder> orders;
    private RecyclerView ordersView;
    private MyOrderAdapter orderAdapter;

    private FrameLayout emptyView;

    /**
     * 初始化View
     */
    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText("我的订单");
        backView = (LinearLayout) this.findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        emptyView = (FrameLayout) this.findViewById(R.id.fl_content_null);

        ordersView = (RecyclerView) this.findViewById(R.id.rl_my_order);
        // Bound before loadOrders runs, so its callbacks can use ordersView and emptyView.
        ordersView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void loadOrders() {
        // Starts empty so orders is not null while the request is pending; onSuccess then replaces
        // it with the parse result, which the next check allows to be null.
        orders = new ArrayList<>();
        ApiClient.getInstance().fetchMyTreat(AppConfig.currentUser.getId(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                orders = new JsonUtils<MyOrder>().parseList(response, MyOrder.class);
                // A null result and an empty one both fall to the placeholder, and the adapter is
                // built with the application context rather than the activity.
                if (orders!=null && orders.size() > 0) {
                    orderAdapter = new MyOrderAdapter(MyOrderActivity.this.getApplicationContext(), orders);
                    ordersView.setAdapter(orderAdapter);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String response) {
                Toast.makeText(MyOrderActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initViews();
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back view is the only click source handled here, and finish returns to the
            // previous screen.
            case R.id.view_back:
                finish();
                break;

        }
    }
}
