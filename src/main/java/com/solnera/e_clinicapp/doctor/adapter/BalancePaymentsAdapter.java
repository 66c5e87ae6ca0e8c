/*
 * Binds each BalancePaymentsBean to an item_balance_of_payments row through BaseListAdapter,
 * showing its time and its cost.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.BaseListAdapter;
import com.solnera.e_clinicapp.base.adapter.BaseViewHolder;
import com.solnera.e_clinicapp.doctor.bean.BalancePaymentsBean;

import java.util.List;

public class BalancePaymentsAdapter extends BaseListAdapter<BalancePaymentsBean> {

    private Context context;
    private List<BalancePaymentsBean> list;

    public BalancePaymentsAdapter(Context context, List<BalancePaymentsBean> list) {
        super(context, list, R.layout.item_balance_of_payments);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, BalancePaymentsBean item) {
        holder.getTextView(R.id.tv_money_time).setText(item.getTime());
        // A plus sign is put before every cost regardless of its value, so a cost of 50 shows as
        // "+50".
        holder.getTextView(R.id.tv_loseOrGiveMoney).setText("+"+item.getCost());
    }
}
