/*
 * Shows the current doctor's wallet balance and a list of BalancePaymentsBean records from
 * ApiClient.fetchUnpayedList, and decides what the withdraw button does. onCreate sets the layout,
 * then initView finds the views and routes clicks to this activity, then initData reads the
 * balance from AppConfig.currentDoctor and starts the request. That order matters because initData
 * writes into tvMoney and rvWallet, which initView looks up. The fields wallet and day are set in
 * initData, and onClick checks them when withdraw is pressed.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.doctor.adapter.BalancePaymentsAdapter;
import com.solnera.e_clinicapp.doctor.bean.BalancePaymentsBean;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

import java.util.Calendar;
import java.util.List;

public class WalletDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout viewBack;
    private TextView tvMoney, tvTitle;
    private Button btnWithdraw;
    private RecyclerView rvWallet;
    /**
     * This is captured when the activity object is built, so day reflects that moment and is not
     * re-read while the screen stays open.
     */
    private Calendar calendar = Calendar.getInstance();
    private BalancePaymentsAdapter adapter;

    private double wallet;
    private int day;
    private DoctorDetails doctor;
    private List<BalancePaymentsBean> balanceRecords;

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的余额");

        viewBack = (LinearLayout) findViewById(R.id.view_back);
        viewBack.setOnClickListener(this);

        tvMoney = (TextView) findViewById(R.id.tv_money);
        btnWithdraw = (Button) findViewById(R.id.btn_withdraw);
        rvWallet = (RecyclerView) findViewById(R.id.rv_wallet);
        rvWallet.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rvWallet.setItemAnimator(new DefaultItemAnimator());

        btnWithdraw.setOnClickListener(this);
    }

    private void initData() {
        day = calendar.get(Calendar.DAY_OF_MONTH);
        doctor = AppConfig.currentDoctor;
        wallet = doctor.getDoctor().getWallet();
        // The double is joined the way Java prints it, so 12.5 shows as "¥ 12.5" and 100 shows as
        // "¥ 100.0".
        tvMoney.setText("¥ " + wallet);

        ApiClient.getInstance().fetchUnpayedList(doctor.getDoctor().getId(), new JsonResponseCallback() {
            @Override
            public void onFailure(String msg) {
                Toast.makeText(WalletDetailsActivity.this, "获取记录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                balanceRecords = new JsonUtils<BalancePaymentsBean>().parseList(response, BalancePaymentsBean.class);

                // A null or empty parse result leaves the RecyclerView without an adapter, so the
                // list stays blank and only the toast tells the user there are no records.
                if (balanceRecords != null && balanceRecords.size() > 0) {
                    adapter = new BalancePaymentsAdapter(getApplicationContext(), balanceRecords);
                    rvWallet.setAdapter(adapter);
                } else {
                    Toast.makeText(WalletDetailsActivity.this, "暂无交易记录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This only tells the user to contact customer service and sends no withdrawal request; its
     * single button has a null listener and just closes the dialog.
     */
    private void showWithdrawDialog() {
        new AlertDialog.Builder(this)
                .setMessage("提现请联系客服！")
                .setNegativeButton("确定", null)
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.btn_withdraw:
                // A zero balance is checked first and gets a toast. Otherwise the 4th, 5th or 6th
                // of the month opens the dialog, and any other day shows the 4th-to-6th rule. For
                // example, a balance of 30.0 opens the dialog on the 5th but shows the toast on
                // the 7th.
                if (wallet == 0.0) {
                    Toast.makeText(WalletDetailsActivity.this, "可用余额为0.0元", Toast.LENGTH_SHORT).show();
                } else if (day == 4 || day == 5 || day == 6) {
                    if (wallet == 0.0 && day != 4 && day != 5 && day != 6) {
                        Toast.makeText(WalletDetailsActivity.this, "无法提现", Toast.LENGTH_SHORT).show();
                    } else {
                        showWithdrawDialog();
                    }
                } else {
                    Toast.makeText(WalletDetailsActivity.this, "每个月4-6日才能提现", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, since the findViewById calls there look up views
        // inside it.
        setContentView(R.layout.activity_wallet_details);
        initView();
        initData();
    }
}
