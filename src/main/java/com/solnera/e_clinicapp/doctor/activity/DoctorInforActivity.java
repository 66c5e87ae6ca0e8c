/*
 * Collects a doctor's registration details through edit fields, a city picker for the area and
 * three expandable selection lists for hospital, department and title. The record id arrives in
 * the launching intent and is stored in doctorInfo, which validateInput refills from the fields on
 * each submit press. The hospital and title lists are built directly in initData, while the
 * department adapter is built by the handler's message 2. Handler message 1 shows a success toast,
 * opens DoctorVerifyActivity with the record id and closes this screen.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseAppCompatActivity;
import com.solnera.e_clinicapp.base.utils.CityData;
import com.solnera.e_clinicapp.base.utils.DividerItemDecoration;
import com.solnera.e_clinicapp.doctor.adapter.DiseaseAdapter;
import com.solnera.e_clinicapp.doctor.adapter.StringListAdapter;
import com.solnera.e_clinicapp.doctor.bean.DoctorInforBean;
import com.solnera.e_clinicapp.doctor.bean.IDiseaseBean;
import com.solnera.e_clinicapp.doctor.view.DismissablePopup;
import com.solnera.e_clinicapp.doctor.view.DoctorAreaPopup;

import java.util.ArrayList;

public class DoctorInforActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Button submitButton;
    private EditText nameEdit;
    private EditText schoolEdit;
    private EditText areaEdit;
    private EditText hospitalEdit;
    private EditText departmentsEdit;
    private EditText titleEdit;
    private EditText introEdit;
    private RecyclerView hospitalList;
    private RecyclerView departmentsList;
    private RecyclerView titleList;
    private ArrayList<String> hospitalNames;
    private ArrayList<String> titleNames;
    /**
     * Passed empty to DiseaseAdapter; this class never adds entries itself.
     */
    private ArrayList<IDiseaseBean> diseases;
    private StringListAdapter hospitalAdapter;
    private StringListAdapter titleAdapter;
    private DiseaseAdapter departmentAdapter;
    /**
     * Holds the record id from onCreate and, after each submit press, the values validateInput
     * copies from the fields.
     */
    private DoctorInforBean doctorInfo = new DoctorInforBean();
    private DoctorAreaPopup cityPicker = null;
    /**
     * Handed to DiseaseAdapter when the department list is built; nothing here changes it from 1.
     */
    private int doctorType = 1;
    /**
     * Created on the thread that constructs the activity, so its messages are handled there once
     * the current work returns; message 2 from initData therefore runs only after onCreate
     * finishes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Toast.makeText(DoctorInforActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    Bundle data = new Bundle();
                    // The id goes out as a string extra under RId, the same key onCreate reads, so
                    // DoctorVerifyActivity receives it in text form.
                    data.putString("RId", "" + doctorInfo.getRId());
                    Intent intent = new Intent(DoctorInforActivity.this, DoctorVerifyActivity.class);
                    intent.putExtras(data);
                    startActivity(intent);
                    DoctorInforActivity.this.finish();
                    break;
                }
                case 2: {
                    // departmentAdapter is assigned only here, so it stays null until this message
                    // is handled; validateInput and the departments click both read it.
                    departmentAdapter = new DiseaseAdapter(DoctorInforActivity.this, diseases, departmentsEdit, departmentsList, doctorType);
                    departmentsList.setAdapter(departmentAdapter);
                    break;
                }
            }
        }
    };

    private void showCityPicker(View view) {


        // The popup is built once, handed the city data and areaEdit, and reused on later clicks.
        if (cityPicker == null) {
            CityData cityData = new CityData(DoctorInforActivity.this);
            if(cityData!=null){
                cityPicker = new DoctorAreaPopup(DoctorInforActivity.this, view, cityData.getData(), areaEdit);
                cityPicker.setOnDismissListener(new DismissablePopup.OnPopupDismissListener() {
                    @Override
                    public void onDismissed(DismissablePopup popup) {
                    }
                });
            }else{
                Toast.makeText(DoctorInforActivity.this,"出了点问题,地址获取失败",Toast.LENGTH_SHORT).show();
            }
        }
        // A click while the popup is already showing does nothing.
        if (!cityPicker.isShowing()) {
            cityPicker.show();
        }
    }

    /**
     * Hospital and title choices are fixed in code. The department adapter is not built here but
     * in the handler's message 2, which this sends. This must run after initViews, because the
     * adapters bind to those edits and lists.
     */
    private void initData() {
        hospitalNames = new ArrayList<>();
        diseases = new ArrayList<>();
        titleNames = new ArrayList<>();
        hospitalNames.add("佛山市人民医院");
        hospitalNames.add("广州市人民医院");
        hospitalNames.add("深圳市人民医院");
        titleNames.add("教授");
        titleNames.add("主任");
        titleNames.add("副主任");
        hospitalAdapter = new StringListAdapter(this, hospitalNames, hospitalEdit, hospitalList);
        hospitalList.setAdapter(hospitalAdapter);


        titleAdapter = new StringListAdapter(this, titleNames, titleEdit, titleList);
        titleList.setAdapter(titleAdapter);
        handler.sendEmptyMessage(2);
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.doctor_r_button);

        nameEdit = (EditText) findViewById(R.id.doctor_r_name);
        schoolEdit = (EditText) findViewById(R.id.doctor_r_school);
        areaEdit = (EditText) findViewById(R.id.doctor_r_area);
        hospitalEdit = (EditText) findViewById(R.id.doctor_r_hospital);
        departmentsEdit = (EditText) findViewById(R.id.doctor_r_departments);
        titleEdit = (EditText) findViewById(R.id.doctor_r_title);
        introEdit = (EditText) findViewById(R.id.doctor_r_infor);


        hospitalList = (RecyclerView) findViewById(R.id.doctor_r_choose_hospital);
        departmentsList = (RecyclerView) findViewById(R.id.doctor_r_choose_departments);
        titleList = (RecyclerView) findViewById(R.id.doctor_r_choose_title);

        // Each list gets its own vertical layout manager and divider; its visibility is then
        // switched by clicks on the matching edit.
        hospitalList.setLayoutManager(new LinearLayoutManager(DoctorInforActivity.this));
        hospitalList.addItemDecoration(new DividerItemDecoration(DoctorInforActivity.this, LinearLayoutManager.VERTICAL));
        departmentsList.setLayoutManager(new LinearLayoutManager(DoctorInforActivity.this));
        departmentsList.addItemDecoration(new DividerItemDecoration(DoctorInforActivity.this, LinearLayoutManager.VERTICAL));
        titleList.setLayoutManager(new LinearLayoutManager(DoctorInforActivity.this));
        titleList.addItemDecoration(new DividerItemDecoration(DoctorInforActivity.this, LinearLayoutManager.VERTICAL));

        // Only these edits and the button react to clicks; the name, school and introduction edits
        // are typed into directly.
        areaEdit.setOnClickListener(this);
        hospitalEdit.setOnClickListener(this);
        departmentsEdit.setOnClickListener(this);
        titleEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public String getToolbarTitleName() {
        return "医生信息填写";
    }

    @Override
    public int getLayoutId() {
        // Given to the base class; onCreate here never calls setContentView itself.
        return R.layout.activity_doctor_infor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doctor_r_button:
                // validateInput both fills doctorInfo and checks it, so each press overwrites the
                // values from the previous one.
                if (!validateInput()) {
                    Toast.makeText(DoctorInforActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                    break;
                }
                break;
            case R.id.doctor_r_area:
                showCityPicker(v);
                break;
            case R.id.doctor_r_hospital:
                // Each toggle flips visibility and the adapter's expanded flag together, keeping
                // them in step; the next click reverses both.
                if (hospitalAdapter.isExpanded()) {
                    hospitalList.setVisibility(View.GONE);
                    hospitalAdapter.setExpanded(false);
                } else {
                    hospitalList.setVisibility(View.VISIBLE);
                    hospitalAdapter.setExpanded(true);
                }
                break;

            case R.id.doctor_r_departments:
                if (departmentAdapter.isExpanded()) {
                    departmentsList.setVisibility(View.GONE);
                    departmentAdapter.setExpanded(false);
                } else {
                    departmentsList.setVisibility(View.VISIBLE);
                    departmentAdapter.setExpanded(true);

                }
                break;
            case R.id.doctor_r_title:
                if (titleAdapter.isExpanded()) {
                    titleList.setVisibility(View.GONE);
                    titleAdapter.setExpanded(false);
                } else {
                    titleList.setVisibility(View.VISIBLE);
                    titleAdapter.setExpanded(true);

                }
                break;
        }
    }

    private boolean validateInput() {
        // All values are copied before any check, so a refused press still leaves doctorInfo
        // holding the latest text and department id.
        doctorInfo.setRTId(departmentAdapter.getSelectedId());
        doctorInfo.setRName(nameEdit.getText().toString());
        doctorInfo.setRGraduation(schoolEdit.getText().toString());
        doctorInfo.setRHospital(hospitalEdit.getText().toString());
        doctorInfo.setRIntrouce(introEdit.getText().toString());
        doctorInfo.setRJob(titleEdit.getText().toString());
        // area text is "province city county", separated by spaces
        if (areaEdit != null && areaEdit.length() != 0 && !(areaEdit.equals(""))) {
            // The text must have at least three space-separated parts, else the input is refused.
            // Example: "A B C" gives province A, city B and county C. Parts beyond the third are
            // ignored.
            String[] parts = areaEdit.getText().toString().split(" ");
            // Example: "A  B C" with two spaces splits into A, an empty part, B and C, so the
            // length check passes but the empty city is refused below. "A B " splits into just A
            // and B, because trailing empty parts are dropped, and is refused here.
            if (parts.length < 3) return false;
            doctorInfo.setRocProvince(parts[0]);
            doctorInfo.setRocCity(parts[1]);
            doctorInfo.setRCounty(parts[2]);
        } else return false;
        // Each remaining field must be non-blank after trimming; the department id is stored but
        // not checked.
        if ((doctorInfo.getRName() == null) || doctorInfo.getRName().trim().length() == 0)
            return false;
        if ((doctorInfo.getRIntrouce() == null) || doctorInfo.getRIntrouce().trim().length() == 0)
            return false;
        if ((doctorInfo.getRGraduation() == null) || doctorInfo.getRGraduation().trim().length() == 0)
            return false;
        if ((doctorInfo.getRHospital() == null) || doctorInfo.getRHospital().trim().length() == 0)
            return false;
        if ((doctorInfo.getRJob() == null) || doctorInfo.getRJob().trim().length() == 0)
            return false;
        if ((doctorInfo.getRocCity() == null) || doctorInfo.getRocCity().trim().length() == 0)
            return false;
        if ((doctorInfo.getRocProvince() == null) || doctorInfo.getRocProvince().trim().length() == 0)
            return false;
        if ((doctorInfo.getRCounty() == null) || doctorInfo.getRCounty().trim().length() == 0)
            return false;
        // Printed to standard output only once every check has passed.
        System.out.println(doctorInfo.toString());

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an RId extra holding a decimal integer; Integer.parseInt
        // throws NumberFormatException otherwise.
        Bundle data = getIntent().getExtras();
        String rid = data.getString("RId");
        doctorInfo.setRId(Integer.parseInt(rid));

        // initViews must run before initData so the adapters bind to edits and lists that already
        // exist.
        initViews();
        initData();
    }
}
