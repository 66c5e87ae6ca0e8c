/*
 * Runs the account screens under Robolectric against the server held by ServerRule. Server replies
 * arrive asynchronously, so each step clicks and then waits on a condition before asserting. The
 * helpers type into views by id, follow the next started intent into the next screen, drive the
 * shared SMS-code form, and read rows from the server's store. Toast counts are taken before an
 * action and compared afterwards, so toasts from earlier steps in the same test are not mistaken
 * for the new one.
 */
package com.solnera.e_clinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.solnera.e_clinicapp.base.activity.DialogActivity;
import com.solnera.e_clinicapp.base.activity.LaunchActivity;
import com.solnera.e_clinicapp.base.activity.SettingActivity;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.customer.activity.ProductIntroductionActivity;
import com.solnera.e_clinicapp.customer.activity.RegistActivity;
import com.solnera.e_clinicapp.customer.activity.ResetPasswordActivity;
import com.solnera.e_clinicapp.customer.fragment.PersonalFragment;
import com.solnera.e_clinicapp.doctor.activity.DHomeActivity;
import com.solnera.e_clinicapp.doctor.activity.DocRegistActivity;
import com.solnera.e_clinicapp.doctor.activity.DocResetPasswordActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import com.solnera.e_clinicapp.doctor.fragment.DoctorPersonalFragment;
import com.solnera.e_clinicapp.session.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiFunction;

/** C1–C9: login, registration, reset, auto-login and logout for both roles. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The rule is created for each test; tests read issued SMS codes and stored tables through
     * rule.server.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * This consumes the activity's next started intent and returns its class name. If nothing was
     * started, it throws and fails the test.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Clicks the view, asserts that the next started intent targets expected, and builds that
     * activity from the same intent, so its extras reach the new screen.
     */
    private static <T extends Activity> T startFrom(Activity from, int clickId, Class<T> expected) {
        from.findViewById(clickId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * This waits until more than count toasts have been shown, so the caller passes the count it
     * took before the action.
     */
    private static void toastAfter(final int count) {
        ServerRule.waitFor(() -> ShadowToast.shownToastCount() > count);
    }

    /** Asks for the SMS code, types it and the password, and submits. */
    private void fillCodeForm(Activity form, String phone, String password) {
        // The code issued before the click is remembered so that a second request for the same
        // phone is not mistaken for the old code.
        final String before = rule.server.smsCode(phone);
        type(form, R.id.activity_login_tele, phone);
        form.findViewById(R.id.btn_give_yzm).performClick();
        // The form stays untouched until the server holds a new code for this phone; only then is
        // that code typed in. The register, reset and doctor forms all share these view ids.
        ServerRule.waitFor(() -> rule.server.smsCode(phone) != null && !rule.server.smsCode(phone).equals(before));
        type(form, R.id.et_register_yzm, rule.server.smsCode(phone));
        type(form, R.id.et_d_register_pwd, password);
        form.findViewById(R.id.activity_regist_affirm).performClick();
    }

    /**
     * Scans the given store table by its "id" string and returns null when no row matches.
     */
    private JsonObject record(String kind, String id) {
        for (JsonObject row : rule.server.store().table(kind)) {
            if (id.equals(row.get("id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * This returns right after the click; callers wait on isFinishing or on a toast themselves.
     */
    private LoginActivity patientLogin(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.activity_login_tele, phone);
        type(login, R.id.activity_login_password, password);
        login.findViewById(R.id.activity_login_loginbtn).performClick();
        return login;
    }

    @Test
    public void patientLogsInToHome() {
        final LoginActivity login = patientLogin("13900000001", "123456");
        ServerRule.waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(login));
        assertEquals("李华", AppConfig.currentUser.getName());
        // A successful patient login stores the password in preferences and sets identity 0; the
        // launch test relies on these same keys.
        assertEquals("123456", SharedPrefsUtil.getStringPreference(login, "User", "passwd"));
        assertEquals(0, SharedPrefsUtil.getIntPreference(login, "isUser", "identity", -1));
        // The chat user is the phone number behind a role prefix, and the doctor's prefix differs
        // from the patient's.
        assertEquals("en__1_13900000001", HuanxinManager.getInstance().getCurrentUser());
    }

    @Test
    public void patientLoginRefusesAWrongPasswordAndEmptyFields() {
        LoginActivity login = patientLogin("13900000001", "wrong1");
        toastAfter(0);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // An empty password is refused before any request, so the toast is already there without
        // waiting and nothing is started.
        login = patientLogin("13900000001", "");
        assertEquals("用户名、密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void patientLoginShowsAFailureWhenTheReplyIsNoJson() throws Exception {
        // A network gateway that answers every request with its own page instead of the API.
        HttpServer gateway = ServerRule.answerEveryRequestWith("<html>Wi-Fi</html>");
        // The gateway is stopped in finally, so it is released even when an assertion fails.
        try {
            patientLogin("13900000001", "123456");
            toastAfter(0);
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        } finally {
            gateway.stop(0);
        }
    }

    @Test
    public void patientRegistersWithTheIssuedCodeOnce() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        final RegistActivity regist = startFrom(login, R.id.btn_login_go_register, RegistActivity.class);
        fillCodeForm(regist, "13911112222", "secret1");
        ServerRule.waitFor(regist::isFinishing);
        // The registration created the user row and also logged the new account into chat.
        assertTrue(record("users", "13911112222") != null);
        assertEquals("en__1_13911112222", HuanxinManager.getInstance().getCurrentUser());

        RegistActivity again = Robolectric.setupActivity(RegistActivity.class);
        // The second attempt produces two toasts: the code-sent toast and the refusal. That is why
        // the wait below is for more than toasts + 1.
        int toasts = ShadowToast.shownToastCount();
        fillCodeForm(again, "13911112222", "other22");
        toastAfter(toasts + 1);
        assertFalse(again.isFinishing());
        // Exactly one row must exist for the phone, so registering the same number twice never
        // duplicates the account.
        assertEquals(1, rule.server.store().table("users").stream()
                .filter(u -> "13911112222".equals(u.get("id").getAsString())).count());
    }

    @Test
    public void patientResetsThePasswordAndLogsInWithIt() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The right-hand title view of the login screen opens the password reset.
        final ResetPasswordActivity reset = startFrom(login, R.id.tv_right, ResetPasswordActivity.class);
        fillCodeForm(reset, "13900000002", "newpass");
        ServerRule.waitFor(reset::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        final LoginActivity again = patientLogin("13900000002", "newpass");
        ServerRule.waitFor(again::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(again));
    }

    private DoctorLoginActivity doctorLogin(String id, String password) {
        DoctorLoginActivity login = Robolectric.setupActivity(DoctorLoginActivity.class);
        type(login, R.id.activity_doctorLogin_number, id);
        type(login, R.id.activity_doctorLogin_password, password);
        login.findViewById(R.id.activity_doctorLogin_loginbtn).performClick();
        return login;
    }

    /** Settings from the role's own tab, its password row, and a new password set with the SMS code. */
    private void changePasswordInSettings(Fragment tab, int settingsRow, Class<? extends Activity> resetScreen, String phone, String password) {
        SettingActivity settings = startFrom(tab.getActivity(), settingsRow, SettingActivity.class);
        final Activity reset = startFrom(settings, R.id.activity_setting_password, resetScreen);
        fillCodeForm(reset, phone, password);
        ServerRule.waitFor(reset::isFinishing);
    }

    /** The old password is refused with the login error, the new one logs in. */
    private void onlyTheNewPasswordLogsIn(BiFunction<String, String, Activity> login, String id, String old, String changed) {
        // Right after the click the old-password login must not have finished. The count taken
        // first lets the wait below see the refusal toast that arrives later.
        int toasts = ShadowToast.shownToastCount();
        assertFalse(login.apply(id, old).isFinishing());
        toastAfter(toasts);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The new password must lead to a finished login screen.
        ServerRule.waitFor(login.apply(id, changed)::isFinishing);
    }

    @Test
    public void bothRolesChangeThePasswordFromSettings() {
        // A logged-in session is needed before the tab fragments can be shown, so each role logs
        // in before using its settings.
        ServerRule.waitFor(patientLogin("13900000002", "654321")::isFinishing);
        changePasswordInSettings(FragmentHost.show(PersonalFragment.class), R.id.fragment_personal_setting, ResetPasswordActivity.class, "13900000002", "changed1");
        onlyTheNewPasswordLogsIn(this::patientLogin, "13900000002", "654321", "changed1");

        ServerRule.waitFor(doctorLogin("13800000003", "888888")::isFinishing);
        changePasswordInSettings(FragmentHost.show(DoctorPersonalFragment.class), R.id.doctor_personal_setting, DocResetPasswordActivity.class, "13800000003", "changed2");
        onlyTheNewPasswordLogsIn(this::doctorLogin, "13800000003", "888888", "changed2");
    }

    @Test
    public void doctorLogsInToTheDoctorHome() {
        DoctorLoginActivity login = Robolectric.setupActivity(DoctorLoginActivity.class);
        type(login, R.id.activity_doctorLogin_number, "13800000001");
        type(login, R.id.activity_doctorLogin_password, "wrong1");
        login.findViewById(R.id.activity_doctorLogin_loginbtn).performClick();
        toastAfter(0);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        // The same screen is reused after a refusal, which shows that a failed login leaves the
        // form working.
        type(login, R.id.activity_doctorLogin_password, "888888");
        login.findViewById(R.id.activity_doctorLogin_loginbtn).performClick();
        ServerRule.waitFor(login::isFinishing);
        assertEquals(DHomeActivity.class.getName(), next(login));
        assertEquals("张明", AppConfig.currentDoctor.getDoctor().getName());
        assertEquals("en__2_13800000001", HuanxinManager.getInstance().getCurrentUser());
    }

    @Test
    public void doctorRegistersAndResetsThePassword() {
        DoctorLoginActivity login = Robolectric.setupActivity(DoctorLoginActivity.class);
        final DocRegistActivity regist = startFrom(login, R.id.btn_dLogin_go_register, DocRegistActivity.class);
        fillCodeForm(regist, "13822223333", "docpass");
        ServerRule.waitFor(regist::isFinishing);
        // The doctors table stores the password exactly as typed, so the check compares plain
        // strings.
        assertEquals("docpass", record("doctors", "13822223333").get("passwd").getAsString());

        // startFrom reads the login screen's next started intent; the registration intent was
        // already consumed above, so this one is the reset.
        final DocResetPasswordActivity reset = startFrom(login, R.id.tv_right, DocResetPasswordActivity.class);
        fillCodeForm(reset, "13822223333", "docpass2");
        ServerRule.waitFor(reset::isFinishing);
        assertEquals("docpass2", record("doctors", "13822223333").get("passwd").getAsString());
    }

    @Test
    public void launchLogsTheStoredRoleInAgain() {
        Activity app = Robolectric.setupActivity(Activity.class);
        // Any activity serves as the preferences context. The keys written here are the ones a
        // patient login stores.
        SharedPrefsUtil.putStringPreference(app, "User", "id", "13900000001");
        SharedPrefsUtil.putStringPreference(app, "User", "passwd", "123456");
        SharedPrefsUtil.putIntPreference(app, "isUser", "identity", 0);
        final LaunchActivity patient = Robolectric.setupActivity(LaunchActivity.class);
        ServerRule.waitFor(patient::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(patient));

        SharedPrefsUtil.putStringPreference(app, "Doctor", "doctorId", "13800000002");
        SharedPrefsUtil.putStringPreference(app, "Doctor", "doctorPasswd", "888888");
        // Identity 1 makes the launch screen read the doctor keys instead of the patient keys.
        SharedPrefsUtil.putIntPreference(app, "isUser", "identity", 1);
        final LaunchActivity doctor = Robolectric.setupActivity(LaunchActivity.class);
        ServerRule.waitFor(doctor::isFinishing);
        assertEquals(DHomeActivity.class.getName(), next(doctor));

        // With the stored doctor password changed, the automatic login is refused and the launch
        // screen opens the doctor login instead.
        SharedPrefsUtil.putStringPreference(app, "Doctor", "doctorPasswd", "changed");
        final LaunchActivity refused = Robolectric.setupActivity(LaunchActivity.class);
        ServerRule.waitFor(refused::isFinishing);
        assertEquals(DoctorLoginActivity.class.getName(), next(refused));
    }

    @Test
    public void signedInElsewhereLogsOutToTheRoleChoice() {
        final LoginActivity login = patientLogin("13900000001", "123456");
        ServerRule.waitFor(login::isFinishing);
        // This consumes the HomeActivity start recorded on the login screen.
        next(login);
        final DialogActivity dialog = Robolectric.setupActivity(DialogActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(dialog::isFinishing);
        Intent intent = shadowOf(dialog).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AppConfig.currentUser);
        // After logout the stored user id is "0", and the launch screen below then stays open
        // without starting anything.
        assertEquals("0", SharedPrefsUtil.getStringPreference(dialog, "User", "id"));

        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());
    }

    @Test
    public void agreementsAndTextsComeFromTheServer() {
        RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        final ProductIntroductionActivity text = startFrom(regist, R.id.tv_user_agreement, ProductIntroductionActivity.class);
        final TextView content = (TextView) text.findViewById(R.id.tv_content);
        // The text is loaded from the server after the screen opens, so the test waits until it is
        // not empty.
        ServerRule.waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("用户在使用本应用前"));

        // The TITLE extra alone picks which server text the screen loads; 客服 is the
        // customer-service text.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ProductIntroductionActivity.class).putExtra("TITLE", "客服");
        final TextView serviceContent = (TextView) Robolectric.buildActivity(ProductIntroductionActivity.class, service)
                .setup().get().findViewById(R.id.tv_content);
        ServerRule.waitFor(() -> serviceContent.getText().length() > 0);
        assertTrue(serviceContent.getText().toString().contains("微信"));
    }
}
