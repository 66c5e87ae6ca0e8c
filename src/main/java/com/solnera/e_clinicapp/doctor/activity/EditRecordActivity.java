/*
 * Lets a doctor edit profile fields passed in as a DoctorBean extra, and writes the validated
 * values back into that bean. onCreate runs in a fixed order: views are bound, loadData fills the
 * fields and snapshots their trimmed text, initAdapters fills the hospital and title pickers and
 * posts message 2 so the department adapter is built later by the handler, and only then are the
 * RecordTextWatchers attached with those snapshots. The watchers share changeCount and showFinish
 * with the activity and show or hide the toolbar's finish item through invalidateOptionsMenu. Any
 * toolbar menu click runs saveRecord, and message 1 opens DoctorVerifyActivity with the RId and
 * closes this screen.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.utils.CityData;
import com.solnera.e_clinicapp.base.utils.DividerItemDecoration;
import com.solnera.e_clinicapp.doctor.adapter.DiseaseAdapter;
import com.solnera.e_clinicapp.doctor.adapter.StringListAdapter;
import com.solnera.e_clinicapp.doctor.bean.DoctorInforBean;
import com.solnera.e_clinicapp.doctor.bean.IDiseaseBean;
import com.solnera.e_clinicapp.doctor.view.DismissablePopup;
import com.solnera.e_clinicapp.doctor.view.DoctorAreaPopup;

import java.util.ArrayList;

public class EditRecordActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private StringListAdapter titleAdapter;
    private DiseaseAdapter departmentAdapter;
    private EditText nameEdit;
    private EditText schoolEdit;
    private EditText areaEdit;
    private EditText hospitalEdit;
    private EditText departmentsEdit;
    private EditText titleEdit;
    private EditText introEdit;
    private RelativeLayout hospitalLayout;
    private RelativeLayout departmentsLayout;
    private RelativeLayout titleLayout;
    private RecyclerView hospitalList;
    private RecyclerView departmentsList;
    private RecyclerView titleList;
    private DoctorBean doctorBean;
    private int tId;
    /**
     * Trimmed field texts captured at the end of loadData; each RecordTextWatcher keeps its own
     * copy to decide whether its field is back to its loaded value.
     */
    private String originalName;
    private String originalArea;
    private String originalSchool;
    private String originalHospital;
    private String originalDepartments;
    private String originalTitle;
    private String originalIntro;
    private ArrayList<String> hospitals;
    private ArrayList<String> titles;
    private ArrayList<IDiseaseBean> diseases;
    private StringListAdapter hospitalAdapter;
    /**
     * Read only in message 1, where its RId becomes the string extra for DoctorVerifyActivity.
     */
    private DoctorInforBean mDoctorInforBean = new DoctorInforBean();
    /**
     * Starts at 1, is replaced in loadData by the bean's TId when extras exist, and is handed to
     * DiseaseAdapter when message 2 is handled.
     */
    private int departmentId = 1;
    private DoctorAreaPopup areaPopup = null;
    /**
     * Shared by all seven watchers and starts at 1, the value afterTextChanged treats as no net
     * edits. Each change that inserts characters adds their count, and each change that inserts
     * none subtracts one. Typing "a" into a field and deleting it goes 1 to 2 to 1, so the finish
     * item appears and then hides again.
     */
    private int changeCount = 1;
    private boolean showFinish = false;
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity and
     * handles messages there, one at a time and in order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Toast.makeText(EditRecordActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    // String concatenation turns the id into a String extra, so an RId of 12 is
                    // sent as "12".
                    bundle.putString("RId", "" + EditRecordActivity.this.mDoctorInforBean.getRId());
                    Intent intent = new Intent(EditRecordActivity.this, DoctorVerifyActivity.class);
                    intent.putExtras(bundle);
                    EditRecordActivity.this.startActivity(intent);
                    // finish runs after startActivity, so pressing back on the verify screen does
                    // not return to this editor.
                    EditRecordActivity.this.finish();
                    return;
                case 2:
                    // The department adapter is built here rather than in initAdapters, using
                    // diseases and departmentId as they are when the message is handled.
                    // departmentAdapter stays null until this message has been processed.
                    EditRecordActivity.this.departmentAdapter = new DiseaseAdapter(EditRecordActivity.this, EditRecordActivity.this.diseases, EditRecordActivity.this.departmentsEdit, EditRecordActivity.this.departmentsList, EditRecordActivity.this.departmentId);
                    EditRecordActivity.this.departmentsList.setAdapter(EditRecordActivity.this.departmentAdapter);
                    return;
                default:
            }
        }
    };

    /**
     * The popup is created on the first call only, so CityData is loaded once and later taps reuse
     * the same popup. show is skipped while it is already showing, so repeated taps do not show it
     * again.
     */
    private void showAreaPopup(View view) {
        if (this.areaPopup == null) {
            this.areaPopup = new DoctorAreaPopup(this, view, new CityData(this).getData(), this.areaEdit);
            this.areaPopup.setOnDismissListener(new DismissablePopup.OnPopupDismissListener() {
                @Override
                public void onDismissed(DismissablePopup dismissablePopup) {
                }
            });
        }
        if (!this.areaPopup.isShowing()) {
            this.areaPopup.show();
        }
    }

    /**
     * The three picker lists each get a vertical LinearLayoutManager and a divider. Only the four
     * picker fields send taps to onClick; name, school and intro are typed directly.
     */
    private void initViews() {
        this.nameEdit = (EditText) findViewById(R.id.doctor_e_name);
        this.schoolEdit = (EditText) findViewById(R.id.doctor_e_school);
        this.areaEdit = (EditText) findViewById(R.id.doctor_e_area);
        this.hospitalEdit = (EditText) findViewById(R.id.doctor_e_hospital);
        this.hospitalLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        this.hospitalList = (RecyclerView) findViewById(R.id.doctor_r_choose_hospital);
        this.departmentsEdit = (EditText) findViewById(R.id.doctor_e_departments);
        this.departmentsLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        this.departmentsList = (RecyclerView) findViewById(R.id.doctor_r_choose_departments);
        this.titleEdit = (EditText) findViewById(R.id.doctor_e_title);
        this.titleLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
        this.titleList = (RecyclerView) findViewById(R.id.doctor_r_choose_title);
        this.introEdit = (EditText) findViewById(R.id.doctor_e_infor);
        this.hospitalList.setLayoutManager(new LinearLayoutManager(this));
        this.hospitalList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        this.departmentsList.setLayoutManager(new LinearLayoutManager(this));
        this.departmentsList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        this.titleList.setLayoutManager(new LinearLayoutManager(this));
        this.titleList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        this.areaEdit.setOnClickListener(this);
        this.hospitalEdit.setOnClickListener(this);
        this.departmentsEdit.setOnClickListener(this);
        this.titleEdit.setOnClickListener(this);
    }

    /**
     * The hospital and title choices are fixed in this list. diseases starts empty and is only
     * consumed when message 2, sent here, builds the department adapter.
     */
    private void initAdapters() {
        this.hospitals = new ArrayList<>();
        this.diseases = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.hospitals.add("佛山市人民医院");
        this.hospitals.add("广州市人民医院");
        this.hospitals.add("深圳市人民医院");
        this.titles.add("教授");
        this.titles.add("主任");
        this.titles.add("副主任");
        this.hospitalAdapter = new StringListAdapter(this, this.hospitals, this.hospitalEdit, this.hospitalList);
        this.hospitalList.setAdapter(this.hospitalAdapter);
        this.titleAdapter = new StringListAdapter(this, this.titles, this.titleEdit, this.titleList);
        this.titleList.setAdapter(this.titleAdapter);
        this.handler.sendEmptyMessage(2);
    }

    /**
     * Checks trimmed fields in the order name, school, area, hospital, department, title, intro.
     * The first empty field shows its prompt and returns before doctorBean is touched. The
     * department text is only checked for emptiness; the id stored comes from the department
     * adapter's selection.
     */
    private void saveRecord() {
        String name = this.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String school = this.schoolEdit.getText().toString().trim();
        if (TextUtils.isEmpty(school)) {
            Toast.makeText(this, "请输入毕业院校", Toast.LENGTH_SHORT).show();
            return;
        }
        String area = this.areaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            Toast.makeText(this, "请选择工作地点", Toast.LENGTH_SHORT).show();
            return;
        }
        String hospital = this.hospitalEdit.getText().toString().trim();
        if (TextUtils.isEmpty(hospital)) {
            Toast.makeText(this, "请输入就职医院", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(this.departmentsEdit.getText().toString().trim())) {
            Toast.makeText(this, "请选择所在科室", Toast.LENGTH_SHORT).show();
            return;
        }
        String title = this.titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请选择您的职称", Toast.LENGTH_SHORT).show();
            return;
        }
        String intro = this.introEdit.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            Toast.makeText(this, "请输入您的擅长", Toast.LENGTH_SHORT).show();
            return;
        }
        // Area text is "province city county"
        String[] areaParts = area.split(" ");
        this.doctorBean.setDName(name);
        this.doctorBean.setDGraduation(school);
        this.doctorBean.setDocProvince(areaParts[0]);
        this.doctorBean.setDocCity(areaParts[1]);
        this.doctorBean.setDocCounty(areaParts[2]);
        this.doctorBean.setDHospital(hospital);
        // departmentAdapter is only set once message 2 has been handled.
        this.doctorBean.setTId(this.departmentAdapter.getSelectedId());
        this.doctorBean.setDJob(title);
        this.doctorBean.setDIntrouce(intro);
    }

    /**
     * Each watcher copies its original string when it is constructed, so this must run after
     * loadData. Because it also runs after loadData's setText calls, the initial filling neither
     * moves changeCount nor shows the finish item.
     */
    private void addTextWatchers() {
        this.nameEdit.addTextChangedListener(new RecordTextWatcher(this.originalName));
        this.schoolEdit.addTextChangedListener(new RecordTextWatcher(this.originalSchool));
        this.areaEdit.addTextChangedListener(new RecordTextWatcher(this.originalArea));
        this.hospitalEdit.addTextChangedListener(new RecordTextWatcher(this.originalHospital));
        this.departmentsEdit.addTextChangedListener(new RecordTextWatcher(this.originalDepartments));
        this.titleEdit.addTextChangedListener(new RecordTextWatcher(this.originalTitle));
        this.introEdit.addTextChangedListener(new RecordTextWatcher(this.originalIntro));
    }

    /**
     * Without extras the fields keep the layout's text, and the snapshots are taken from that
     * text.
     */
    private void loadData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.doctorBean = (DoctorBean) extras.get("DoctorBean");
            // tId keeps its current value when the bean's TId is 0, and otherwise takes the bean's
            // value.
            this.tId = this.doctorBean.getTId() == 0 ? this.tId : this.doctorBean.getTId();
            this.nameEdit.setText(this.doctorBean.getDName());
            this.hospitalEdit.setText(this.doctorBean.getDHospital());
            // When the bean has no TName, a fixed department name is shown, and it becomes the
            // department snapshot.
            this.departmentsEdit.setText(this.doctorBean.getTName() != null ? this.doctorBean.getTName() : "牙科专家");
            this.titleEdit.setText(this.doctorBean.getDJob());
            this.schoolEdit.setText(this.doctorBean.getDGraduation());
            this.introEdit.setText(this.doctorBean.getDIntrouce());
            // Joined with single spaces so saveRecord's split recovers the three parts. The field
            // stays empty, to be picked, until all three parts are set.
            if (!TextUtils.isEmpty(this.doctorBean.getDocProvince()) && !TextUtils.isEmpty(this.doctorBean.getDocCity()) && !TextUtils.isEmpty(this.doctorBean.getDocCounty()))
                this.areaEdit.setText(this.doctorBean.getDocProvince() + " " + this.doctorBean.getDocCity() + " " + this.doctorBean.getDocCounty());
            // departmentId takes the bean's TId even when it is 0, so the default of 1 survives
            // only when there are no extras.
            this.departmentId = this.doctorBean.getTId();
        }
        // Snapshots are taken after the fields are filled, so they match the text that each
        // watcher treats as unchanged.
        this.originalName = this.nameEdit.getText().toString().trim();
        this.originalHospital = this.hospitalEdit.getText().toString().trim();
        this.originalDepartments = this.departmentsEdit.getText().toString().trim();
        this.originalTitle = this.titleEdit.getText().toString().trim();
        this.originalSchool = this.schoolEdit.getText().toString().trim();
        this.originalIntro = this.introEdit.getText().toString().trim();
        this.originalArea = this.areaEdit.getText().toString().trim();
    }

    @Override
    public String getToolbarTitleName() {
        return "编辑";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_edit_doc;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doctor_e_area:
                showAreaPopup(view);
                break;
            case R.id.doctor_e_hospital:
                // The adapter's expanded flag has to change together with the list's visibility,
                // or the next tap toggles the wrong way.
                if (this.hospitalAdapter.isExpanded()) {
                    this.hospitalList.setVisibility(View.GONE);
                    this.hospitalAdapter.setExpanded(false);
                    break;
                } else {
                    this.hospitalList.setVisibility(View.VISIBLE);
                    this.hospitalAdapter.setExpanded(true);
                    break;
                }
            // Same toggle as the hospital list, kept in step with the department adapter's
            // expanded flag.
            case R.id.doctor_e_departments:
                if (this.departmentAdapter.isExpanded()) {
                    this.departmentsList.setVisibility(View.GONE);
                    this.departmentAdapter.setExpanded(false);
                    break;
                } else {
                    this.departmentsList.setVisibility(View.VISIBLE);
                    this.departmentAdapter.setExpanded(true);
                    break;
                }
            // Same toggle again for the title list and its adapter.
            case R.id.doctor_e_title:
                if (this.titleAdapter.isExpanded()) {
                    this.titleList.setVisibility(View.GONE);
                    this.titleAdapter.setExpanded(false);
                    break;
                } else {
                    this.titleList.setVisibility(View.VISIBLE);
                    this.titleAdapter.setExpanded(true);
                    break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLayoutId();
        super.onCreate(savedInstanceState);
        // loadData writes into the views bound by initViews, and initAdapters must follow loadData
        // so that message 2 sees the departmentId it set.
        initViews();
        loadData();
        initAdapters();
        addTextWatchers();
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                EditRecordActivity.this.saveRecord();
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_record_finish, menu);
        MenuItem finishItem = menu.findItem(R.id.menu_finish);
        if (this.showFinish) {
            finishItem.setVisible(true);
            return true;
        }
        finishItem.setVisible(false);
        return true;
    }

    // Shows the finish menu item once a field differs from its loaded value.
    private class RecordTextWatcher implements TextWatcher {

        private String originalText;

        private RecordTextWatcher(String originalText) {
            this.originalText = originalText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters just inserted. A pure deletion reports 0 and takes
            // one from the shared counter, whatever the number of characters removed.
            if (count != 0) {
                EditRecordActivity.this.changeCount = EditRecordActivity.this.changeCount + count;
            } else {
                EditRecordActivity.this.changeCount--;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // If the field matches its snapshot and the shared counter is back at 1, the finish
            // item is hidden. If it matches but other edits are still counted, the item is left as
            // it is. Any other text shows the item.
            if (editable.toString().equals(this.originalText)) {
                if (EditRecordActivity.this.changeCount == 1) {
                    EditRecordActivity.this.showFinish = false;
                    EditRecordActivity.this.invalidateOptionsMenu();
                    return;
                }
                return;
            }
            EditRecordActivity.this.showFinish = true;
            EditRecordActivity.this.invalidateOptionsMenu();
        }
    }
}
