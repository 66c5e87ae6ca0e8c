/*
 * Edits one text field of the patient's medical history, using a shared single-field layout. The
 * "modifyAttr" extra picks the field and the "CustomerBean" extra supplies the data. The toolbar's
 * finish item writes the trimmed text back into that bean, stores the bean in the application and
 * returns RESULT_OK.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseAppCompatActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;

/**
 * 患者病史的修改: the counterpart of PatBaseInfoEditActivity for the medical history. "modifyAttr"
 * selects the field (0 personal information, 1 family history, 2 other); the finish item writes it
 * into the "CustomerBean" extra and keeps that in the application.
 */
public class MedicalHistoryInfoActivity extends BaseAppCompatActivity {
    /**
     * Toolbar titles indexed by modifyAttr, so only 0, 1 and 2 are valid; any other value throws
     * when the title is looked up.
     */
    private String[] titles = {"个人情况", "家族史", "其他"};
    private CustomerBean customer;
    /**
     * Assigned only in getToolbarTitleName. If that has not run, it stays 0 and the personal
     * information field is the one edited.
     */
    private int attrIndex;
    private EditText infoEdit;

    @Override
    public String getToolbarTitleName() {
        attrIndex = getIntent().getIntExtra("modifyAttr", 0);
        return titles[attrIndex];
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pat_baseinfo_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoEdit = (EditText) findViewById(R.id.edit_base_info);
        // The bean must be in the intent. The edit box starts with the field attrIndex selects,
        // and any index other than 0 or 1 goes to the other information.
        customer = (CustomerBean) getIntent().getSerializableExtra("CustomerBean");
        infoEdit.setText(attrIndex == 0 ? customer.getPersonalInformation()
                : attrIndex == 1 ? customer.getFamilyMedicalHistory() : customer.getOtherInformation());
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String text = infoEdit.getText().toString().trim();
                if (attrIndex == 0) {
                    customer.setPersonalInformation(text);
                } else if (attrIndex == 1) {
                    customer.setFamilyMedicalHistory(text);
                } else {
                    customer.setOtherInformation(text);
                }
                ((ContentApplication) getApplication()).setCustomerBean(customer);
                setResult(RESULT_OK);
                finish();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_record_finish, menu);
        return true;
    }
}
