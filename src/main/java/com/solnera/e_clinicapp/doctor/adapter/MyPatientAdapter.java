/*
 * Shows a list of patients, one CustomerBean per RecyclerView row, with name, age, sex, portrait
 * image and a personal-information line. Holders are inflated from layout_mypatient_item. Taps go
 * to an optional listener, together with the row's layout position at the time of the tap.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.customer.view.CircleImageView;

import java.util.List;

public class MyPatientAdapter extends RecyclerView.Adapter {

    private OnPatientClickListener clickListener;
    private Context context;
    private LayoutInflater inflater;
    private List<CustomerBean> patients;

    public MyPatientAdapter(Context context, List<CustomerBean> patients) {
        this.context = context;
        this.patients = patients;
    }

    /**
     * Attaches nothing to the parent, so RecyclerView stays in charge of adding the row while it
     * keeps the parent's layout params.
     */
    public MyPatientAdapter.PatientViewHolder createPatientViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_mypatient_item, parent, false);
        return new PatientViewHolder(view);
    }

    public void setOnPatientClickListener(OnPatientClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindViewHolder(final MyPatientAdapter.PatientViewHolder holder, final int position) {
        Log.i("DATA", patients.toString());
        CustomerBean customer = patients.get(position);
        holder.nameView.setText(customer.getUName());
        holder.ageView.setText(customer.getUAge());
        // TextUtils.isEmpty covers both null and "", so either value shows the fallback text
        // instead.
        holder.historyView.setText("个人情况：" + (TextUtils.isEmpty(customer.getPersonalInformation())
                ? "无" : customer.getPersonalInformation()));
        holder.sexView.setText(customer.getUSex());
        SimpleImageLoader.loadUrlImage(context, customer.getUImage(), holder.portraitView);
        // The tap handler is attached only if a listener was set before binding. Rows bound
        // earlier get no handler until they are rebound.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at tap time rather than captured at
                    // bind, so it reflects moves made since binding.
                    int pos = holder.getLayoutPosition();
                    clickListener.onPatientClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so it must not be null.
        return patients.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PatientViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPatientViewHolder(parent, viewType);
    }

    public interface OnPatientClickListener {
        void onPatientClick(View view, int position);
    }

    /**
     * Holds the row's views, found once when the holder is created and reused on every bind.
     */
    class PatientViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView portraitView;
        private TextView nameView;
        private TextView sexView;
        private TextView ageView;
        private TextView historyView;

        public PatientViewHolder(View view) {
            super(view);
            portraitView = (CircleImageView) view.findViewById(R.id.mypatient_portrait);
            nameView = (TextView) view.findViewById(R.id.mypatient_name);
            sexView = (TextView) view.findViewById(R.id.mypatient_sex);
            ageView = (TextView) view.findViewById(R.id.mypatient_age);
            historyView = (TextView) view.findViewById(R.id.mypatient_history);
        }
    }
}
