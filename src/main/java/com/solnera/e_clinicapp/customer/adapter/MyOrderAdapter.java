/*
 * Lists orders with title, a payment-state label, time and cost. Row taps go to clickListener when
 * it is non-null. RecyclerView's create and bind callbacks forward to createOrderViewHolder and
 * bindOrder. Each row's click handler reports the position the row had when it was bound.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.MyOrder;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.OrderViewHolder> {

    private Context context;
    private List<MyOrder> orders;
    private MyOrderAdapter.OnItemClickListener clickListener;

    public MyOrderAdapter(Context context, List<MyOrder> orders) {
        this.context = context;
        this.orders = orders;

    }

    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_myorder_item, parent, false);
        OrderViewHolder holder = new OrderViewHolder(view);
        return holder;
    }

    public void bindOrder(OrderViewHolder holder, final int position) {

        // A null order is skipped, and the row keeps its previous content.
        if(orders.get(position) != null) {
            MyOrder order = orders.get(position);

            holder.nameText.setText(order.getTitle());
            //订单状态：0 未支付；1 已支付；2 待退款；3 已退款

            if(order.getIs_payed()==0){
                holder.stateText.setText("未支付");
            }else if(1==order.getIs_payed()){
                holder.stateText.setText("已支付");
            }else if(2==order.getIs_payed()){
                holder.stateText.setText("待退款");
            }else if(3==order.getIs_payed()){
                holder.stateText.setText("已退款");
            }

            // An is_payed value outside 0–3 matches none of the branches above and leaves
            // stateText unchanged, so a recycled row shows the label of the order it held before.
            holder.timeText.setText(order.getTime());
            // Joins the cost with the yuan unit, so a cost of 25 shows as "25元".
            holder.moneyText.setText(order.getCost()+"元");

            // The handler is set again on each bind and is ignored while clickListener is null.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null) {
                        // Reports the final position parameter captured at bind time, not the
                        // holder's current layout position.
                        clickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        bindOrder(holder, position);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView stateText;
        private TextView timeText;
        private TextView moneyText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.tv_order_name);
            stateText = (TextView)itemView.findViewById(R.id.tv_order_state);
            timeText = (TextView)itemView.findViewById(R.id.tv_time);
            moneyText = (TextView)itemView.findViewById(R.id.tv_order_money);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
