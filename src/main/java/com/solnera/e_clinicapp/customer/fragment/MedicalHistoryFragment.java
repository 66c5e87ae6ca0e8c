/*
 * Shows three parts of the signed-in customer's record (personal information, family medical
 * history and other information), read from the CustomerBean held by the application object.
 * onCreateView inflates the layout, setup binds the views and click handlers, and showCustomerInfo
 * fills in the texts. Tapping a row opens MedicalHistoryInfoActivity with the bean and a number
 * naming the part to edit. onActivityResult only logs and passes the call on, so the texts change
 * only when showCustomerInfo runs again.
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
import com.solnera.e_clinicapp.customer.activity.MedicalHistoryInfoActivity;

public class MedicalHistoryFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView personalInfoText;
    private TextView familyHistoryText;
    private TextView otherText;
    private CustomerBean customer;
    private RelativeLayout familyMedicalLayout;
    private RelativeLayout personalInfoLayout;
    private RelativeLayout otherLayout;
    private ContentApplication app;
    private Bundle bundle;
    private Intent intent;
    /**
     * Which part to edit: 0 personal information, 1 family history, 2 other. It is sent to the
     * editor as "modifyAttr".
     */
    private int modifyType = 0;

    /**
     * Sends the bean as a Serializable under "CustomerBean" and starts the editor with request
     * code 1.
     */
    private void openEditor(int modifyAttr){
        bundle = new Bundle();
        bundle.putSerializable("CustomerBean", customer);
        intent = new Intent(getActivity(), MedicalHistoryInfoActivity.class);
        modifyType = modifyAttr;
        intent.putExtra("modifyAttr", modifyType);
        intent.putExtras(bundle);
        startActivityForResult(intent,1);
    }
    /**
     * 控件初始化
     */
    private void bindViews(){
        personalInfoText = (TextView) rootView.findViewById(R.id.tv_crime);
        familyHistoryText = (TextView) rootView.findViewById(R.id.tv_family_med_his);
        otherText = (TextView) rootView.findViewById(R.id.tv_other);


        personalInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_personal_info);
        familyMedicalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_family_medical);
        otherLayout = (RelativeLayout) rootView.findViewById(R.id.rl_other);

        familyMedicalLayout.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
    }

    /**
     * 显示用户信息
     */
    public void showCustomerInfo(){
        // The bean is read again from the application on each call. Must run after bindViews,
        // because it writes into the text views bound there.
        app = (ContentApplication) getActivity().getApplication();
        customer = app.getCustomerBean();
        Log.i("MedicalFragment", "customerBean-->"+customer);

        // With no bean the texts keep their layout defaults.
        if(customer != null){
            personalInfoText.setText(customer.getPersonalInformation());
            familyHistoryText.setText(customer.getFamilyMedicalHistory());
            otherText.setText(customer.getOtherInformation());
        }
    }

    public void setup(){
        bindViews();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        // Request code 1 and the result data are not read here.
        Log.i("MedicalHistoryFragment","onActivityResult()");
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_personal_info:
                modifyType = 0;
                openEditor(modifyType);
                break;
            case R.id.rl_family_medical:
                modifyType = 1;
                openEditor(modifyType);
                break;
            case R.id.rl_other:
                modifyType = 2;
                openEditor(modifyType);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pat_medical_history,container,false);
        setup();
        // The views must be bound by setup before showCustomerInfo writes into them.
        showCustomerInfo();

        return rootView;
    }
}
