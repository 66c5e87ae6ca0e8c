/*
 * Shows the customer's profile fields from the ContentApplication's CustomerBean and lets each
 * editable row open PatBaseInfoEditActivity. Tapping a row sets attrIndex, and startEditActivity
 * then sends the whole bean plus that index under "modifyAttr". Row listeners are attached only
 * inside showCustomerInfo when a bean exists, so with no bean the rows do nothing. The phone
 * number is shown but its row has no listener. onActivityResult only logs, so the shown values
 * change only when showCustomerInfo runs again.
 */
package com.solnera.e_clinicapp.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.customer.activity.PatBaseInfoEditActivity;

/**
 * @Desc 个人病历界面
 */
public class PersonalRecordFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout nameLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout heightLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout addressLayout;

    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView heightView;
    private TextView weightView;
    private TextView phoneView;
    private TextView addressView;

    /**
     * The bean last read from the application in showCustomerInfo; it is also the one sent to the
     * edit screen.
     */
    private CustomerBean customerBean;
    private Intent intent;
    private Intent editIntent;
    private Bundle bundle;
    /**
     * Index of the attribute being edited, as set in onClick: 0 name, 1 gender, 2 age, 3 height, 4
     * weight, 5 address.
     */
    private int attrIndex;
    private int initialAttr = 0;
    private ContentApplication contentApplication;

    //启动个人资料修改页面
    private void startEditActivity(int attrIndex){
        //4.把我的资料传递过去
        bundle = new Bundle();
        bundle.putSerializable("CustomerBean", customerBean);
        editIntent = new Intent(getActivity(), PatBaseInfoEditActivity.class);

        this.attrIndex = attrIndex;
        editIntent.putExtra("modifyAttr",attrIndex);
        editIntent.putExtras(bundle);
        startActivityForResult(editIntent, 0);
    }

    /**
     * Only looks up views; listeners are attached later in showCustomerInfo, once a bean is known
     * to exist.
     */
    private void initViews() {
        nameView = (TextView) rootView.findViewById(R.id.tv_my_name);
        genderView = (TextView) rootView.findViewById(R.id.tv_my_gender);
        ageView = (TextView) rootView.findViewById(R.id.tv_my_age);
        heightView = (TextView) rootView.findViewById(R.id.tv_my_height);
        weightView = (TextView) rootView.findViewById(R.id.tv_my_weight);
        phoneView = (TextView) rootView.findViewById(R.id.tv_my_phone);
        addressView = (TextView) rootView.findViewById(R.id.tv_my_address);
        nameLayout = (RelativeLayout) rootView.findViewById(R.id.my_name_layout);
        genderLayout = (RelativeLayout) rootView.findViewById(R.id.my_gender_layout);
        ageLayout = (RelativeLayout) rootView.findViewById(R.id.my_age_layout);
        heightLayout = (RelativeLayout) rootView.findViewById(R.id.my_height_layout);
        weightLayout = (RelativeLayout) rootView.findViewById(R.id.my_weight_layout);
        addressLayout = (RelativeLayout) rootView.findViewById(R.id.my_address_layout);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pat_info, container, false);

        initViews();
        // Must follow initViews, since it writes into the views found there.
        showCustomerInfo();

        intent = new Intent(getActivity(), PersonalRecordFragment.class);
        return rootView;
    }

    /**
     * Needs an attached activity to reach the application object. Any null field shows as an empty
     * string. Age, height and weight get a unit suffix, so a height of 170 shows as "170cm" and an
     * age of 30 as "30岁".
     */
    public void showCustomerInfo() {
        //2.获取公共数据
        contentApplication = (ContentApplication) getActivity().getApplication();
        customerBean = contentApplication.getCustomerBean();
        Log.i("PersonalRecordFragment", "setValues() customerbean-->" + customerBean);

        //3.展示我的信息
        if (customerBean != null) {
            Log.i("PersonalRecordFragment", customerBean.toString());
            nameView.setText(customerBean.getUName() == null ? "" : customerBean.getUName());
            genderView.setText(customerBean.getUSex() == null ? "" : customerBean.getUSex());
            ageView.setText(customerBean.getUAge() == null ? "" : customerBean.getUAge()+"岁");
            phoneView.setText(customerBean.getUPhone() == null ? "" : customerBean.getUPhone());
            addressView.setText(customerBean.getLocation() == null ? "" : customerBean.getLocation());
            heightView.setText(customerBean.getTall() == null ? "" : customerBean.getTall()+"cm");
            weightView.setText(customerBean.getWeight() == null ? "" : customerBean.getWeight()+"kg");

            // Attached only here, so a fragment built while the bean is null keeps inert rows
            // until this method runs again with a bean.
            nameLayout.setOnClickListener(PersonalRecordFragment.this);
            genderLayout.setOnClickListener(PersonalRecordFragment.this);
            ageLayout.setOnClickListener(PersonalRecordFragment.this);
            addressLayout.setOnClickListener(PersonalRecordFragment.this);
            heightLayout.setOnClickListener(PersonalRecordFragment.this);
            weightLayout.setOnClickListener(PersonalRecordFragment.this);

            Log.i("getUImage()", String.valueOf(customerBean.getUImage()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("PersonalRecordFragment", "onActivityResult()");
        // The edit result is not read here; the shown values stay as they were until
        // showCustomerInfo is called again.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed attribute index; the phone row has no case and no listener.
        switch (v.getId()) {
            case R.id.my_name_layout://姓名 name
                attrIndex = 0;
                startEditActivity(attrIndex);
                break;
            case R.id.my_gender_layout://性别 gender
                attrIndex = 1;
                startEditActivity(attrIndex);
                break;
            case R.id.my_age_layout://出生年月 age
                attrIndex = 2;
                startEditActivity(attrIndex);
                break;
            case R.id.my_height_layout://身高 height
                attrIndex = 3;
                startEditActivity(attrIndex);
                break;
            case R.id.my_weight_layout://体重 weight
                attrIndex = 4;
                startEditActivity(attrIndex);
                break;
            case R.id.my_address_layout://常住地址
                Log.i("PersonalFragment", "address");
                attrIndex = 5;
                startEditActivity(attrIndex);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("PersonalRecordFragment", "onDetach()");
    }
}
