package com.solnera.e_clinicapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.session.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C1–C9: login, registration, reset, auto-login and logout for both roles. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void patientLogsInToHome() {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_tele)).setText("13900000001");
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("123456");
        login.findViewById(R.id.activity_login_loginbtn).performClick();
        ServerRule.waitFor(() -> login.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("李华", AppConfig.currentUser.getName());
        assertEquals("123456", SharedPrefsUtil.getStringPreference(login, "User", "passwd"));
        assertEquals(0, SharedPrefsUtil.getIntPreference(login, "isUser", "identity", -1));
    }
}
