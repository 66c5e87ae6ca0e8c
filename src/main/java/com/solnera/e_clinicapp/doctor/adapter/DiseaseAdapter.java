/*
 * Shows disease names as a pick list for an edit field, with each row bound through
 * BaseListAdapter. Tapping a row copies its name into the EditText, records its id as the
 * selection, hides the RecyclerView and marks the adapter collapsed. selectedId starts as the id
 * passed in, so getSelectedId returns that value until a row is tapped.
 */
package com.solnera.e_clinicapp.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.BaseListAdapter;
import com.solnera.e_clinicapp.base.adapter.BaseViewHolder;
import com.solnera.e_clinicapp.doctor.bean.IDiseaseBean;

import java.util.List;

public class DiseaseAdapter extends BaseListAdapter<IDiseaseBean> {

    private EditText editText;
    private RecyclerView recyclerView;
    private Context context;
    private List<IDiseaseBean> diseases;
    /**
     * The flag is only stored here; callers set and read it, and a row tap resets it to false.
     */
    private boolean expanded = false;
    private int selectedId;

    public DiseaseAdapter(Context context, List<IDiseaseBean> diseases, EditText editText, RecyclerView recyclerView, int tId) {
        super(context, diseases, R.layout.item_doctor_infor);
        this.context = context;
        this.editText = editText;
        this.recyclerView = recyclerView;
        this.diseases = diseases;
        selectedId = tId;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final IDiseaseBean disease) {
        TextView tv_disease = (TextView) holder.getView(R.id.doctor_r_rv).
                findViewById(R.id.doctor_r_rv_item);
        tv_disease.setText(disease.getTName());
        tv_disease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText(disease.getTName());
                // The selection changes only through a row tap; the constructor value is never
                // reset otherwise.
                selectedId = disease.getTId();
                Log.i("测试","           "+ selectedId);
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

    public int getSelectedId(){
        return selectedId;
    }
}
