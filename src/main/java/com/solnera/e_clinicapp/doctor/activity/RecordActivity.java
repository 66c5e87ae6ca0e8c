/*
 * Draws the cached AppConfig.currentDoctor at once, then fetches the doctor's record by id. A
 * parsed record replaces the cache, posts event 8195 and redraws the same rows; a null parse
 * leaves both cache and rows untouched, and a failed request only toasts. Any click (only the back
 * view is wired) returns RESULT_OK and closes the screen.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;

/**
 * 我的档案: the doctor's own record as the server holds it (/api/doctor), shown on the same
 * rows as DoctorInfoSubmitActivity. Started for a result by the studio tab, which redraws its
 * header on return, and after the certificates are uploaded.
 */
public class RecordActivity extends FontAppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info_doc);
        ((TextView) findViewById(R.id.tv_title)).setText("我的档案");
        findViewById(R.id.view_back).setOnClickListener(this);
        // This requires AppConfig.currentDoctor to be set by a login; show and the id lookup both
        // dereference it.
        show(AppConfig.currentDoctor);
        final String id = AppConfig.currentDoctor.getDoctor().getId();
        // The doctor's own id is passed as both arguments of fetchDoctor.
        ApiClient.getInstance().fetchDoctor(id, id, new JsonResponseCallback() {
            @Override
            public void onSuccess(String data) {
                DoctorDetails details = new JsonUtils<DoctorDetails>().parseObject(data, DoctorDetails.class);
                if (details != null) {
                    // The cache is replaced before the event is posted, so a receiver reading
                    // AppConfig.currentDoctor gets the new record.
                    AppConfig.currentDoctor = details;
                    EventBus.getInstance().post(8195, 0, 0, 0);
                    show(details);
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The rows are filled from the given record each time, so a second call fully overwrites the
     * first. The avatar URL is the server's base prefix followed by the doctor's image path.
     */
    private void show(DoctorDetails details) {
        DoctorDetails.DoctorBean doctor = details.getDoctor();
        SimpleImageLoader.loadAvatarImage(getApplicationContext(), "http://203.0.113.10/" + doctor.getImg(),
                (ImageView) findViewById(R.id.activity_record_portrait));
        ((TextView) findViewById(R.id.activity_record_name)).setText(doctor.getName());
        ((TextView) findViewById(R.id.activity_record_num)).setText(doctor.getPermit_msg());
        ((TextView) findViewById(R.id.activity_record_area)).setText(doctor.getAddress());
        ((TextView) findViewById(R.id.activity_record_hospital)).setText(doctor.getHospital());
        ((TextView) findViewById(R.id.activity_record_office)).setText(doctor.getOffice());
        ((TextView) findViewById(R.id.activity_record_title)).setText(doctor.getTitle());
        ((TextView) findViewById(R.id.activity_record_school)).setText(doctor.getSchool());
        ((TextView) findViewById(R.id.tv_record_good)).setText(doctor.getSpecial());
    }

    @Override
    public void onClick(View v) {
        // The result is RESULT_OK whatever was clicked, so the caller treats every exit from this
        // screen the same way.
        setResult(RESULT_OK);
        finish();
    }
}
