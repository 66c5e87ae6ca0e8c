/*
 * Base activity for the app's screens that pins resources to the default configuration and keeps
 * the login bean across a recreated process. onSaveInstanceState stores the customer or doctor
 * bean held by ContentApplication under "loginBean", choosing by the "identity" preference, and
 * onCreate puts it back into the application when the application no longer has one.
 */
package com.solnera.e_clinicapp.base.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.qihoo.linker.logcollector.LogCollector;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.customer.net.CustomerPresenter;
import com.solnera.e_clinicapp.doctor.presenter.base.DoctorPresenter;

public class FontAppCompatActivity extends AppCompatActivity{

    private void uploadLogFile() {
        LogCollector.upload(true);
    }

    @Override
    public Resources getResources() {
        // Every getResources call, including the title colour lookup in BaseAppCompatActivity,
        // first asks LogCollector to upload.
        uploadLogFile();
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // setToDefaults resets values such as fontScale, so sp text sizes do not follow the user's
        // system font size setting.
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }



    /**
     * 恢复被系统回收前保存的登录信息
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            if (savedInstanceState.getSerializable("loginBean") != null){
                ContentApplication ca=(ContentApplication)this.getApplication();
                // Identity 0 restores a CustomerBean and 1 a DoctorBean; -1, the default when the
                // preference is missing, restores nothing. The cast follows the preference, so it
                // has to match what onSaveInstanceState chose.
                int identity = SharedPrefsUtil.getIntPreference(this, "isUser", "identity", -1);
                if (identity != -1) {
                    if (identity == 0) {
                        // A bean the application still holds is kept; the saved copy is used only
                        // when the application has none.
                        if (ca.getCustomerBean()==null) {
                            CustomerBean bean=(CustomerBean) savedInstanceState.getSerializable("loginBean");
                            ca.setCustomerBean(bean);
                            // The presenter is built with the restored bean and destroyed at once,
                            // so only what its constructor does with the bean has any effect here.
                            CustomerPresenter cp=new CustomerPresenter(this,bean) {};
                            cp.onDestroy();
                        }
                    }
                    if(identity==1){
                        if (ca.getDoctorBean()==null) {
                            DoctorBean bean=(DoctorBean) savedInstanceState.getSerializable("loginBean");
                            ca.setDoctorBean(bean);
                            DoctorPresenter cp=new DoctorPresenter(this,bean) {};
                            cp.onDestroy();
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ContentApplication ca=(ContentApplication)this.getApplication();

        // Same preference and values as the restore path; if no bean is held for the identity,
        // nothing is saved and onCreate later restores nothing.
        int identity = SharedPrefsUtil.getIntPreference(this, "isUser", "identity", -1);

        if (identity != -1) {
            if (identity == 0) {
                if (ca.getCustomerBean()!=null ) {
                    outState.putSerializable("loginBean", ca.getCustomerBean());
                }
            }
            if(identity==1){
                if (ca.getDoctorBean()!=null) {
                    outState.putSerializable("loginBean", ca.getDoctorBean());
                }
            }
        }
    }
}
