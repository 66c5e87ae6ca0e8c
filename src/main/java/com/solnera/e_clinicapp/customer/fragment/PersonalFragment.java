/*
 * Personal-center page: shows the signed-in user's portrait and name, and turns taps on its rows
 * into activity launches. The user comes from the shared AppConfig.currentUser. updateUserInfo
 * reads it when the view is created, when any activity result comes back, and when EventBus
 * delivers event 8195 to messageListener. Every row except settings checks currentUser first and
 * opens LoginActivity when nobody is signed in; settings opens without that check. The portrait
 * reacts only when signed out, sending the user to sign in.
 */
package com.solnera.e_clinicapp.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.activity.SettingActivity;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.customer.activity.CollectionActivity;
import com.solnera.e_clinicapp.customer.activity.CustomerCommentActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.customer.activity.MyDoctorActivity;
import com.solnera.e_clinicapp.customer.activity.MyMedicalRecordsActivity;
import com.solnera.e_clinicapp.customer.activity.MyOrderActivity;
import com.solnera.e_clinicapp.customer.activity.MyProfileActivity;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.solnera.e_clinicapp.session.AppConfig;

/**
 * @Desc 个人中心界面
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {
    private CircleImageView portraitView;
    private RelativeLayout myDataLayout;
    private RelativeLayout myCollectLayout;
    private RelativeLayout myDoctorLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout medicalRecordsLayout;
    private RelativeLayout orderLayout;
    private TextView pleaseLoginView;

    private TextView titleView;

    /**
     * Copy of AppConfig.currentUser as of the last updateUserInfo call; onClick reads
     * AppConfig.currentUser directly instead.
     */
    private UserInfo userInfo;

    /**
     * Holds the intent of the most recently launched screen; each case builds a fresh one, so no
     * extras carry over between taps.
     */
    private Intent intent;

    /**
     * With no current user, the portrait and name views keep whatever they showed before; nothing
     * is cleared.
     */
    private void updateUserInfo() {
        userInfo = AppConfig.currentUser;
        if (userInfo != null) {
            // The portrait URL is a fixed server prefix followed by the user's image path, so
            // getImg() must return a path relative to that server.
            final String portraitUrl = "http://203.0.113.10/" + userInfo.getImg();

            SimpleImageLoader.loadPortraitImage(getActivity(), portraitUrl, portraitView);

            pleaseLoginView.setText(userInfo.getName());
        }
    }

    /**
     * Refreshes the header when event 8195 arrives; any other id is ignored.
     */
    ResultListener messageListener = new ResultListener() {
        @Override
        public void onResult(int id, int arg1, int arg2, Object data) {
            switch (id) {
                case 8195:
                    updateUserInfo();
                    break;
            }
        }
    };

    /**
     * Looks up every row and wires each one to this fragment's onClick, so the case ids there must
     * match the layout ids used here.
     */
    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText("个人");
        portraitView = (CircleImageView)rootView.findViewById(R.id.fragment_personal_portrait);
        myDataLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_personal_mydata);
        myDoctorLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_personal_mydoctor);
        myCollectLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_personal_mycollect);
        settingLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_personal_setting);
        pleaseLoginView = (TextView)rootView.findViewById(R.id.fragment_personal_pleaseLogin);
        commentLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_personal_comment);
        medicalRecordsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_medical_records);
        orderLayout = (RelativeLayout)rootView.findViewById(R.id.rl_my_order);

        portraitView.setOnClickListener(PersonalFragment.this);
        myDataLayout.setOnClickListener(PersonalFragment.this);
        myDoctorLayout.setOnClickListener(PersonalFragment.this);
        myCollectLayout.setOnClickListener(PersonalFragment.this);
        settingLayout.setOnClickListener(PersonalFragment.this);
        commentLayout.setOnClickListener(PersonalFragment.this);
        medicalRecordsLayout.setOnClickListener(PersonalFragment.this);
        orderLayout.setOnClickListener(this);

        //注册监听
        EventBus.getInstance().register(8195, messageListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_personal_pat, container, false);
        initViews(rootView);
        // Runs after initViews so that portraitView and pleaseLoginView exist before they are
        // filled.
        updateUserInfo();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Refreshes for any request code and any result, so returning from the profile screen, or
        // any other screen started for a result, updates the header.
        updateUserInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_my_order:
                if (AppConfig.currentUser == null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_personal_portrait:
                // A signed-in user gets no action from a portrait tap.
                if (AppConfig.currentUser == null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_personal_mydata://我的资料
                if (AppConfig.currentUser == null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyProfileActivity.class);
                    intent.putExtra("user_id",AppConfig.currentUser.getId());
                    // Uses request code 1 and passes the user id; the return lands in
                    // onActivityResult, which reloads the header with any changes.
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.fragment_personal_mydoctor://我的医生
                if (AppConfig.currentUser == null){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(),MyDoctorActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_my_medical_records:
                if (AppConfig.currentUser != null) {
                    intent = new Intent(getActivity(), MyMedicalRecordsActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_personal_mycollect://我的收藏
                if (AppConfig.currentUser != null){
                    intent = new Intent(getActivity(),CollectionActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_personal_comment://我的评价
                if (AppConfig.currentUser == null){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(),MyMedicalRecordsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_personal_setting://设置
                //进入设置页面
                intent = new Intent(getActivity(),SettingActivity.class);
                // Shown to signed-out users as well, with TYPE set to "user".
                intent.putExtra("TYPE", "user");
                startActivity(intent);
                break;
        }
    }
}
