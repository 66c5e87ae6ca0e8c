/*
 * Shows one doctor's profile, fetched from the server using the id passed in the "doctorId" intent
 * extra. onCreate reads that id, binds the views, and then starts the request. A successful
 * response is parsed into DoctorDetails, which fills eight text fields and loads the avatar image.
 * A failed request only shows a toast. The requester id sent with the call belongs to the
 * signed-in customer, or to the signed-in doctor when no customer is present.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.solnera.e_clinicapp.session.AppConfig;

public class DocDetailsActivity extends FontAppCompatActivity implements View.OnClickListener {
    private TextView titleLabel;
    private LinearLayout backView;
    private String doctorId;
    /**
     * The empty default is replaced before the request is sent; it stays empty only when loading
     * is skipped.
     */
    private String userId = "";

    private RelativeLayout portraitLayout;//头像布局
    private CircleImageView avatarView;//头像
    private TextView nameView, numView, areaView, hospitalView, officeView, titleView, schoolView, goodView;

    //医生详情信息data
    private DoctorDetails details;

    private void initViews() {
        titleLabel = (TextView) findViewById(R.id.tv_title);
        titleLabel.setText("医生详情");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        portraitLayout = (RelativeLayout) findViewById(R.id.rl_record_portrait);
        avatarView = (CircleImageView) findViewById(R.id.activity_record_portrait);
        nameView = (TextView) findViewById(R.id.activity_record_name);
        numView = (TextView) findViewById(R.id.activity_record_num);
        areaView = (TextView) findViewById(R.id.activity_record_area);
        hospitalView = (TextView) findViewById(R.id.activity_record_hospital);
        officeView = (TextView) findViewById(R.id.activity_record_office);
        titleView = (TextView) findViewById(R.id.activity_record_title);
        schoolView = (TextView) findViewById(R.id.activity_record_school);
        goodView = (TextView) findViewById(R.id.activity_record_good);


        // Portrait and avatar taps reach onClick, but only the back view has a case there, so
        // these taps currently do nothing.
        portraitLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    //加载医生信息
    private void loadDoctorDetails() {
        //医生Id为空则不加载
        if (ValidateUtils.isEmpty(doctorId)) {
            // With no doctor id, no request is made and the views keep their layout defaults.
            return;
        }
        //登录客户的Id存入userId，否则使用登录医生的Id
        if (AppConfig.currentUser != null) {
            // When currentUser is null, the code expects currentDoctor to be set so that its id
            // can be sent instead.
            userId = AppConfig.currentUser.getId();
        } else {
            userId = AppConfig.currentDoctor.getDoctor().getId();
        }

        ApiClient.getInstance().fetchDoctor(doctorId, userId, new JsonResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                // A null parse result leaves every view unchanged and shows no message.
                details = new JsonUtils<DoctorDetails>().parseObject(responseString, DoctorDetails.class);
                if (details != null) {
                    nameView.setText(details.getDoctor().getName());
                    numView.setText(details.getDoctor().getIdworker());
                    areaView.setText(details.getDoctor().getAddress());
                    hospitalView.setText(details.getDoctor().getHospital());
                    officeView.setText(details.getDoctor().getOffice());
                    titleView.setText(details.getDoctor().getTitle());
                    schoolView.setText(details.getDoctor().getSchool());
                    goodView.setText(details.getDoctor().getSpecial());
                    //加载头像
                    SimpleImageLoader.loadAvatarImage(getApplicationContext(), "http://203.0.113.10/"+details.getDoctor().getImg(), avatarView);
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the toast is the only effect; the fields keep whatever they showed
                // before.
                Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_doc);

        if (getIntent() != null){
            doctorId = getIntent().getStringExtra("doctorId");
        }
        // The views are bound before the request starts, so the success callback finds them
        // non-null.
        initViews();
        loadDoctorDetails();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_back:
                finish();
                break;
            default:
                break;
        }
    }
}
