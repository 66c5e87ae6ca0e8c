/*
 * Offers a list of strings as a drop-down for an EditText, binding each row's inner
 * doctor_r_rv_item text view. Tapping a row copies its text into the field, hides the RecyclerView
 * and clears the expanded flag.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.BaseListAdapter;
import com.solnera.e_clinicapp.base.adapter.BaseViewHolder;

import java.util.List;

public class StringListAdapter extends BaseListAdapter<String> {

    private EditText editText;
    private RecyclerView recyclerView;
    private Context context;
    private List<String> items;
    /**
     * Stored only; the callers and the row tap set it, and the tap always resets it to false.
     */
    private boolean expanded = false;

    public StringListAdapter(Context context, List<String> items, EditText editText, RecyclerView recyclerView) {
        super(context, items, R.layout.item_doctor_infor);
        this.context = context;
        this.editText = editText;
        this.recyclerView = recyclerView;
        this.items = items;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final String item) {
        TextView tv_item = (TextView) holder.getView(R.id.doctor_r_rv).
                findViewById(R.id.doctor_r_rv_item);
        tv_item.setText(item);
        tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped text replaces the field's whole content rather than being appended to
                // it.
                editText.setText(item);
                recyclerView.setVisibility(View.GONE);
                setExpanded(false);
            }
        });
    }

    public void setExpanded(boolean expanded){
        this.expanded = expanded;
    }

    public boolean isExpanded(){
        return expanded;
    }
}
