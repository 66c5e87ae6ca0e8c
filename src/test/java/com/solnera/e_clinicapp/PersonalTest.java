/*
 * Drives the patient's "me" tab and the screens it opens under Robolectric, against the server
 * that ServerRule runs for each test. Tests log in through the real login screen and tap rows.
 * Each started activity is rebuilt from its recorded intent, and the test then polls the server's
 * stored tables until the expected write appears. AppConfig's static user, doctor and identity
 * fields carry the login between helpers and tests, so tests that change the identity set it back.
 * Before each test the static EventBus instance is cleared by reflection, so no bus from an
 * earlier test carries over.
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
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.LaunchActivity;
import com.solnera.e_clinicapp.base.activity.SettingActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.activity.AboutWeActivity;
import com.solnera.e_clinicapp.customer.activity.EditDataActivity;
import com.solnera.e_clinicapp.customer.activity.EditRecordActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.customer.activity.MedicalHistoryInfoActivity;
import com.solnera.e_clinicapp.customer.activity.MyOrderActivity;
import com.solnera.e_clinicapp.customer.activity.MyProfileActivity;
import com.solnera.e_clinicapp.customer.activity.ProductIntroductionActivity;
import com.solnera.e_clinicapp.customer.fragment.MedicalHistoryFragment;
import com.solnera.e_clinicapp.customer.fragment.PersonalFragment;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import com.solnera.e_clinicapp.session.AppConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** H1–H5 and C8: the "me" tab, profile, older editors, settings, about, logout from settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    /**
     * Gives each test a running server: its store() tables are what row() and waitStored() read,
     * and stopServer() lets a test see how screens behave when requests fail.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void freshBus() throws Exception {
        // The field is private, so reflection is needed; it is static, so set takes a null target.
        Field bus = EventBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Reads a view's text as a plain String; fails with a ClassCastException if the id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row, opens the activity it started and returns it. */
    private static Activity open(Activity from, int id) {
        // Robolectric only records the intent a click starts and launches nothing.
        // getNextStartedActivity pops that intent, and the activity is then built from its class
        // name and run through create, start and resume.
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a class the intent names but the test classpath lacks into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Opens the editor of a row, types and confirms. */
    private static void edit(Activity from, int row, String value) {
        // The editor is the activity the row started; tv_right is its confirm button, so the typed
        // value is sent through the app's own save path.
        Activity editor = open(from, row);
        ((EditText) editor.findViewById(R.id.et_data)).setText(value);
        editor.findViewById(R.id.tv_right).performClick();
    }

    /**
     * Finds a stored row by its string id; returns null when none matches, which makes
     * waitStored's predicate throw.
     */
    private JsonObject row(String kind, String id) {
        for (JsonObject r : rule.server.store().table(kind)) {
            if (id.equals(r.get("id").getAsString())) {
                return r;
            }
        }
        return null;
    }

    private void waitStored(String kind, String id, String key, String value) {
        // Compares as strings, so numeric columns are matched by their text, e.g. age 33 as "33".
        ServerRule.waitFor(() -> value.equals(row(kind, id).get(key).getAsString()));
    }

    /**
     * Logs in as a patient through the login screen and returns once that screen finishes, which
     * is how the test knows the server accepted the credentials.
     */
    private static void patientLogin(String phone, String password) {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_tele)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(password);
        login.findViewById(R.id.activity_login_loginbtn).performClick();
        ServerRule.waitFor(login::isFinishing);
        // Discards the screen the login started; the tests build the screens they need themselves.
        shadowOf(login).getNextStartedActivity();
    }

    /** The "me" tab with the patient logged in, and the screen its row opens. */
    private static Activity fromMeTab(int row) {
        // Hosts the tab in an activity and opens the screen behind one of its rows, using the
        // login already held in AppConfig.
        PersonalFragment me = FragmentHost.show(PersonalFragment.class);
        return open(me.getActivity(), row);
    }

    private static void pickItem(int position) {
        // Clicks an item of the latest list dialog, passing a real item view from the adapter so
        // the click listener gets a view and not null.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void meTabSendsAGuestToLoginAndShowsTheLoggedInPatient() {
        // With no current user the tab treats the visitor as a guest: order goes to login and
        // settings is opened with TYPE "user".
        AppConfig.currentUser = null;
        PersonalFragment me = FragmentHost.show(PersonalFragment.class);
        Activity host = me.getActivity();
        host.findViewById(R.id.rl_my_order).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.fragment_personal_setting).performClick();
        assertEquals("user", shadowOf(host).getNextStartedActivity().getStringExtra("TYPE"));

        patientLogin("13900000001", "123456");
        // After the login, this bus event is posted before the name is read, so the assertions
        // that follow see the tab after it has handled the event.
        EventBus.getInstance().post(8195, 0, 0, 0);
        assertEquals("李华", text(host, R.id.fragment_personal_pleaseLogin));
        host.findViewById(R.id.rl_my_order).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.fragment_personal_mydata).performClick();
        // Once logged in, the profile row passes the patient's id, the phone number used to log
        // in, as user_id.
        assertEquals("13900000001", shadowOf(host).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void patientEditsEveryProfileFieldAndTheAvatarAndSeesThemAfterARestart() throws Exception {
        patientLogin("13900000001", "123456");
        final Activity profile = fromMeTab(R.id.fragment_personal_mydata);
        // The profile loads asynchronously; editing before the name appears would act on an empty
        // profile.
        ServerRule.waitFor(() -> text(profile, R.id.tv_my_name).equals("李华"));
        // Rows of the users table are keyed by the login phone number.
        String id = "13900000001";
        edit(profile, R.id.my_name_layout, "李小华");
        waitStored("users", id, "name", "李小华");
        edit(profile, R.id.my_age_layout, "33");
        waitStored("users", id, "age", "33");
        edit(profile, R.id.my_height_layout, "176");
        // Height is stored under the column "high", not "height".
        waitStored("users", id, "high", "176");
        edit(profile, R.id.my_weight_layout, "68");
        waitStored("users", id, "weight", "68");
        edit(profile, R.id.my_address_layout, "广东省 广州市 天河区");
        waitStored("users", id, "address", "广东省 广州市 天河区");
        // Switches the profile to its medical history section so the three history rows below can
        // be tapped.
        profile.findViewById(R.id.medical_his_tv).performClick();
        edit(profile, R.id.rl_personal_info, "无");
        waitStored("users", id, "desease_self", "无");
        edit(profile, R.id.rl_family_medical, "高血压");
        waitStored("users", id, "desease_family", "高血压");
        edit(profile, R.id.rl_other, "青霉素过敏");
        waitStored("users", id, "other", "青霉素过敏");
        profile.findViewById(R.id.my_gender_layout).performClick();
        // Item 0 of the gender dialog is stored as gender "2", which the reloaded profile shows as
        // female.
        pickItem(0);
        waitStored("users", id, "gender", "2");

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        // Writes an 8x8 PNG into the app's files dir to act as the picked photo.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        profile.findViewById(R.id.rl_personal_portrait).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Answers the photo request with the list extra SELECTED_PHOTOS holding one path, as a
        // picker result would.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        // Waits until img holds a new uploaded path under "img/" and no longer the seeded default,
        // then checks the store kept non-empty bytes for it.
        ServerRule.waitFor(() -> row("users", id).get("img").getAsString().startsWith("img/")
                && !row("users", id).get("img").getAsString().equals("img/user1.png"));
        String img = row("users", id).get("img").getAsString();
        assertTrue(rule.server.store().file(img).length > 0);

        // Logging in again reloads the user from the server, so the reopened profile proves every
        // edit was stored and not only kept in memory.
        patientLogin("13900000001", "123456");
        final Activity again = fromMeTab(R.id.fragment_personal_mydata);
        ServerRule.waitFor(() -> text(again, R.id.tv_my_name).equals("李小华"));
        assertEquals("女", text(again, R.id.tv_my_gender));
        // Age, height and weight come back with their unit suffixes appended to the stored
        // numbers.
        assertEquals("33岁", text(again, R.id.tv_my_age));
        assertEquals("176cm", text(again, R.id.tv_my_height));
        assertEquals("68kg", text(again, R.id.tv_my_weight));
        assertEquals("广东省 广州市 天河区", text(again, R.id.tv_my_address));
        assertEquals("青霉素过敏", text(again, R.id.tv_other));
        assertEquals(img, AppConfig.currentUser.getImg());
    }

    @Test
    public void profileRowsWaitForTheProfile() {
        patientLogin("13900000001", "123456");
        // The server stops after the login, so only the profile fetch fails.
        rule.stopServer();
        final Activity profile = fromMeTab(R.id.fragment_personal_mydata);
        ServerRule.waitFor(() -> "获取资料失败".equals(ShadowToast.getTextOfLatestToast()));
        profile.findViewById(R.id.my_name_layout).performClick();
        // Without a loaded profile the row starts no editor: getNextStartedActivity returns null.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void anUnsetGenderCanBeSetToFemale() {
        patientLogin("13900000002", "654321");
        // Resets this patient's gender to 0 on the server first, so the dialog is used on an unset
        // value.
        AppConfig.currentUser.setGender(0);
        // A one-element array lets the anonymous callback set the flag the lambda below polls.
        final boolean[] done = {false};
        ApiClient.getInstance().updateUser(AppConfig.currentUser, new JsonResponseCallback() {
            public void onSuccess(String data) { done[0] = true; }
            public void onFailure(String msg) { }
        });
        ServerRule.waitFor(() -> done[0]);
        final Activity profile = fromMeTab(R.id.fragment_personal_mydata);
        ServerRule.waitFor(() -> text(profile, R.id.tv_my_name).equals("周婷"));
        profile.findViewById(R.id.my_gender_layout).performClick();
        pickItem(0);
        waitStored("users", "13900000002", "gender", "2");
    }

    @Test
    public void aFieldLongerThanItsMaximumIsCutAndAnEmptyOneRefused() {
        // Opens the editor directly with MAX 2 and an initial value, without any profile screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDataActivity.class)
                .putExtra("MAX", 2).putExtra("TYPE", 16390).putExtra("data", "32");
        Activity editor = Robolectric.buildActivity(EditDataActivity.class, intent).setup().get();
        EditText field = (EditText) editor.findViewById(R.id.et_data);
        field.setText("1234");
        // Input beyond MAX is cut: "1234" is kept as "12", and the counter then reads 2.
        assertEquals("12", field.getText().toString());
        assertEquals("2", text(editor, R.id.tv_Watch));
        // Whitespace only counts as empty: confirming shows the prompt toast and the editor stays
        // open.
        field.setText("  ");
        editor.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void patientProfileIsReadOnlyForADoctor() {
        // Identity 1 makes the profile open in the doctor's read-only mode; it is set back to 0 at
        // the end.
        AppConfig.currentIdentity = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class).putExtra("user_id", "13900000001");
        final Activity profile = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        // Waits for a history field, which appears only after the profile has loaded.
        ServerRule.waitFor(() -> text(profile, R.id.tv_crime).equals("慢性胃炎"));
        assertFalse(profile.findViewById(R.id.my_name_layout).isEnabled());
        assertFalse(profile.findViewById(R.id.rl_personal_portrait).isEnabled());
        AppConfig.currentIdentity = 0;
    }

    @Test
    public void patientSwitchesHistorySharingAndClearsTheCache() throws Exception {
        patientLogin("13900000001", "123456");
        // Puts a 2048-byte file under the Picasso cache dir of external cache storage so the cache
        // size is non-zero and clearing has something to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "PicassoCache/pic");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).write(new byte[2048]);
        Activity settings = fromMeTab(R.id.fragment_personal_setting);
        String before = text(settings, R.id.setting_cache_size);
        // Each tap of the switch toggles the stored shared flag: first to "0", then back to "1".
        settings.findViewById(R.id.switch_btn).performClick();
        waitStored("users", "13900000001", "shared", "0");
        settings.findViewById(R.id.switch_btn).performClick();
        waitStored("users", "13900000001", "shared", "1");
        settings.findViewById(R.id.activity_setting_clean).performClick();
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // The size text shown after clearing differs from the one read before it.
        assertFalse(before.equals(text(settings, R.id.setting_cache_size)));
    }

    @Test
    public void aGuestsSettingsOfferNoHistorySharing() {
        // A guest's settings hide the history-sharing row.
        AppConfig.currentUser = null;
        Activity settings = fromMeTab(R.id.fragment_personal_setting);
        assertEquals(View.GONE, settings.findViewById(R.id.rl_read_permission).getVisibility());
    }

    @Test
    public void doctorSetsTheFeeAndTheDailyCount() {
        // Logs in as a doctor, which fills AppConfig.currentDoctor that the doctor settings screen
        // shows.
        final DoctorLoginActivity login = Robolectric.setupActivity(DoctorLoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_doctorLogin_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.activity_doctorLogin_password)).setText("888888");
        login.findViewById(R.id.activity_doctorLogin_loginbtn).performClick();
        ServerRule.waitFor(login::isFinishing);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("TYPE", "doctor");
        Activity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The stored fee of 30 is shown with its per-visit suffix.
        assertEquals("30元/次", text(settings, R.id.tv_fee_number));
        edit(settings, R.id.rl_my_fee, "45");
        // Fee and daily count land in the doctors table as cost and left_num; the in-memory
        // doctor's cost is updated too.
        waitStored("doctors", "13800000001", "cost", "45");
        edit(settings, R.id.rl_registration, "8");
        waitStored("doctors", "13800000001", "left_num", "8");
        assertEquals("8个", text(settings, R.id.tv_registration_number));
        assertEquals(45, AppConfig.currentDoctor.getDoctor().getCost());
    }

    @Test
    public void logoutFromSettingsAsksThenReturnsToTheRoleChoice() {
        patientLogin("13900000001", "123456");
        Activity settings = fromMeTab(R.id.fragment_personal_setting);
        settings.findViewById(R.id.activity_setting_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppConfig.currentUser != null);
        settings.findViewById(R.id.activity_setting_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes settings and starts the launch screen with FLAG_ACTIVITY_CLEAR_TASK,
        // so no earlier screen stays on the back stack.
        ServerRule.waitFor(settings::isFinishing);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AppConfig.currentUser);
        // The stored user id is reset to "0" in the "User" preferences as well as in AppConfig.
        assertEquals("0", SharedPrefsUtil.getStringPreference(settings, "User", "id"));
    }

    @Test
    public void aboutChecksForAnUpdateDownloadsItSharesAndOpensTheTexts() {
        patientLogin("13900000001", "123456");
        // About is reached through settings, two taps deep from the tab.
        final AboutWeActivity about = (AboutWeActivity) open(fromMeTab(R.id.fragment_personal_setting), R.id.rl_personal_about);
        assertEquals("版本号：1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.tv_check_update).performClick();
        // With versionName 1.0 the server reports no newer version, so only the up-to-date toast
        // shows.
        ServerRule.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Lowering the installed versionName to 0.9 in the shadow package manager makes the same
        // check find an update and show its dialog.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "0.9";
        about.findViewById(R.id.tv_check_update).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The stand-in's archive is no build of this app, so the signature gate refuses to install it.
        assertEquals("下载进度:100%", text(about, R.id.tv_splash_progress));
        assertNull(shadowOf(about).getNextStartedActivity());

        about.findViewById(R.id.shared).performClick();
        // Sharing goes through a system chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(about).getNextStartedActivity().getAction());
        about.findViewById(R.id.rl_law).performClick();
        // The law row opens the text screen with its title passed in the TITLE extra.
        Intent law = shadowOf(about).getNextStartedActivity();
        assertEquals(ProductIntroductionActivity.class.getName(), law.getComponent().getClassName());
        assertEquals("法律条文", law.getStringExtra("TITLE"));
    }

    @Test
    public void olderHistoryEditorKeepsTheEditInTheApp() {
        // This editor reads and writes the CustomerBean held by the application object, not the
        // server.
        CustomerBean customer = new CustomerBean();
        customer.setFamilyMedicalHistory("无");
        ((ContentApplication) RuntimeEnvironment.getApplication()).setCustomerBean(customer);
        MedicalHistoryFragment history = FragmentHost.show(MedicalHistoryFragment.class);
        MedicalHistoryInfoActivity editor = (MedicalHistoryInfoActivity) open(history.getActivity(), R.id.rl_family_medical);
        EditText field = (EditText) editor.findViewById(R.id.edit_base_info);
        assertEquals("无", field.getText().toString());
        field.setText("糖尿病");
        ((Toolbar) editor.findViewById(R.id.toolbar_grean)).getMenu().performIdentifierAction(R.id.menu_finish, 0);
        assertTrue(editor.isFinishing());
        assertEquals("糖尿病", ((ContentApplication) RuntimeEnvironment.getApplication()).getCustomerBean().getFamilyMedicalHistory());
    }

    @Test
    public void olderRecordEditorKeepsFinishWhileAFieldDiffers() {
        CustomerBean customer = new CustomerBean();
        customer.setUName("李小华");
        customer.setLocation("广州");
        // This editor receives the CustomerBean as an intent extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditRecordActivity.class)
                .putExtra("CustomerBean", customer);
        Activity editor = Robolectric.buildActivity(EditRecordActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.activity_recordEdit_name)).getText().delete(1, 3);
        EditText address = (EditText) editor.findViewById(R.id.activity_recordEdit_address);
        address.getText().append("天河");
        // The two characters appended to the address are deleted again at offsets 2 to 4, so the
        // address returns to its original value.
        address.getText().delete(2, 4);
        // Runs work posted to the main looper by the text watchers before the menu is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // Finish stays visible because the name still differs, even though the address edit was
        // undone.
        assertTrue(((Toolbar) editor.findViewById(R.id.toolbar_grean)).getMenu().findItem(R.id.menu_finish).isVisible());
    }
}
