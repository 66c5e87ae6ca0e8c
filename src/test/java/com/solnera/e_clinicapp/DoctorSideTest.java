/*
 * Drives the doctor side of the app under Robolectric against the server that ServerRule supplies.
 * Most tests log a doctor in through the login screen, show the personal fragment, click one of
 * its rows and build the activity that click requested from the captured intent. Checks then read
 * views, toasts, dialogs and the rows the server stored, through the small helpers below. Data
 * that arrives from the network is always checked through until, never asserted straight after a
 * click. AppConfig holds static shared state: each test starts with currentUser cleared, and the
 * verification test reads AppConfig.currentDoctor after logging in.
 */
package com.solnera.e_clinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.solnera.e_clinicapp.customer.activity.DoctorDetailsActivity;
import com.solnera.e_clinicapp.customer.activity.EditDataActivity;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.doctor.activity.DoctorInfoSubmitActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorInforActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorPatientActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorRepliesActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorVerifyActivity;
import com.solnera.e_clinicapp.doctor.activity.EditRecordActivity;
import com.solnera.e_clinicapp.doctor.activity.EditTempletActivity;
import com.solnera.e_clinicapp.doctor.activity.HistoryQuestionnaireListActivity;
import com.solnera.e_clinicapp.doctor.activity.MyEstimateActivity;
import com.solnera.e_clinicapp.doctor.activity.MyTeamActivity;
import com.solnera.e_clinicapp.doctor.activity.RecordActivity;
import com.solnera.e_clinicapp.doctor.activity.SelectTempletActivity;
import com.solnera.e_clinicapp.doctor.activity.TemplateListActivity;
import com.solnera.e_clinicapp.doctor.activity.WalletDetailsActivity;
import com.solnera.e_clinicapp.doctor.fragment.DoctorPersonalFragment;
import com.solnera.e_clinicapp.session.AppConfig;

import org.junit.Before;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.doctor.activity.MyPatientActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** I2–I9: the doctor's studio tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSideTest {
    /**
     * A new rule comes with every test instance, so each test method gets its own server; row
     * reads that server's store through rule.server.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by studioOf and replaced on every call, so after a second login in one test, fromStudio
     * works on the new doctor's fragment. fromStudio throws a NullPointerException if studioOf was
     * never called.
     */
    private DoctorPersonalFragment studio;

    /**
     * Clears the static currentUser before every test so a user set by an earlier test method
     * cannot carry over; JUnit does not reset static fields between methods.
     */
    @Before
    public void noPatient() {
        AppConfig.currentUser = null;
    }

    /** Logs the doctor in through DoctorLoginActivity and shows the studio tab. */
    private void studioOf(String phone) {
        // setupActivity runs create, start and resume, so the fields are inflated and findViewById
        // finds them.
        DoctorLoginActivity login = Robolectric.setupActivity(DoctorLoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_doctorLogin_number)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_doctorLogin_password)).setText("888888");
        // The login runs asynchronously; the screen finishing itself is taken as the sign that it
        // has completed.
        login.findViewById(R.id.activity_doctorLogin_loginbtn).performClick();
        ServerRule.waitFor(login::isFinishing);
        // Takes the intent that the finished login started off the queue without using it, so a
        // later getNextStartedActivity returns the intent of the click under test instead.
        shadowOf(login).getNextStartedActivity();
        // The studio is shown through FragmentHost, not inside the screen the login started.
        studio = FragmentHost.show(DoctorPersonalFragment.class);
    }

    /** Clicks a view and starts the activity the click asked for. */
    private static <T extends Activity> T open(Activity from, View clicked, Class<T> expected) {
        // Clicks the view, then reads the intent the click started. If nothing was started, the
        // intent is null and getComponent throws, which fails the test early.
        clicked.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the expected screen from the captured intent itself so its extras reach the new
        // activity. For example, fromStudio(R.id.rl_wallet, WalletDetailsActivity.class) clicks
        // the wallet row, checks the class name and returns a resumed WalletDetailsActivity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The row id is looked up in the fragment's view, and the started intent is read from the
     * fragment's host activity.
     */
    private <T extends Activity> T fromStudio(int row, Class<T> expected) {
        return open(studio.getActivity(), studio.getView().findViewById(row), expected);
    }

    /**
     * Throws a ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // A RecyclerView creates child views only when it is measured and laid out, and nothing
        // lays it out here automatically. The fixed 1000 by 5000 pixel box is tall enough for
        // getChildAt to reach the rows the tests index, at most the fifth.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv;
    }

    private static int count(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Reads the adapter's item count rather than the child count, so no layout is needed. It
        // returns 0 before an adapter is attached, which lets until poll a screen that has not
        // loaded yet.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The toolbar has the primary colour behind its light title, and its back arrow closes the screen. */
    private static void backArrowOnPrimaryCloses(Activity screen) {
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.toolbar_grean);
        // The cast assumes a plain ColorDrawable background; any other drawable throws a
        // ClassCastException instead of failing the comparison.
        assertEquals(screen.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) bar.getBackground()).getColor());
        // Clicks every ImageButton child of the toolbar. The navigation arrow is one of them, and
        // whichever such button finishes the screen satisfies the check.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
    }

    /**
     * A short alias for ServerRule.waitFor so the conditions read inline in the tests.
     */
    private static void until(Callable<Boolean> condition) {
        ServerRule.waitFor(condition);
    }

    /** Types into EditDataActivity (opened by the click) and confirms. */
    private static void edit(Activity from, View clicked, String value) {
        // No activity result is passed back here. The calling screen sees the value only through
        // what the editor publishes when tv_right confirms.
        EditDataActivity editor = open(from, clicked, EditDataActivity.class);
        ((EditText) editor.findViewById(R.id.et_data)).setText(value);
        editor.findViewById(R.id.tv_right).performClick();
    }

    /** Answers the photo picker the click opened with a small image file. */
    private static void pick(Activity from, View clicked, String name) throws Exception {
        // The click must start the photo picker; its intent is captured so the reply below is
        // matched to the same request.
        clicked.performClick();
        Intent picker = shadowOf(from).getNextStartedActivity();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 4 PNG gives the upload a real, tiny image file in the app's files directory.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // Delivers RESULT_OK with a one-path list under the SELECTED_PHOTOS extra, as if the
        // picker had returned the chosen photo to the screen's onActivityResult.
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    /**
     * Scans the named table linearly and returns the first row whose field, read as a string,
     * equals the value, or null when none matches. A numeric field compares by its text, so
     * row("treats", "treat_id", "2") finds a treat_id stored as 2. A row that lacks the key throws
     * a NullPointerException.
     */
    private JsonObject row(String table, String key, String value) {
        for (JsonObject r : rule.server.store().table(table)) {
            if (value.equals(r.get(key).getAsString())) return r;
        }
        return null;
    }

    @Test
    public void studioShowsTheDoctorOpensItsEntriesAndRefreshesFromTheRecord() {
        studioOf("13800000001");
        assertEquals("张明", ((TextView) studio.getView().findViewById(R.id.tv_personal_name)).getText().toString());
        int[] rows = {R.id.rl_wallet, R.id.fragment_personal_myPatient, R.id.rl_my_patient,
                R.id.fragment_personal_myEstimate, R.id.fragment_personal_myTemplate, R.id.rl_my_team};
        Class<?>[] screens = {WalletDetailsActivity.class, MyPatientActivity.class, DoctorPatientActivity.class,
                MyEstimateActivity.class, SelectTempletActivity.class, MyTeamActivity.class};
        // Each click's intent is taken off the queue right away, so the next iteration reads only
        // its own. These screens are checked by class and never built.
        for (int i = 0; i < rows.length; i++) {
            studio.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(studio.getActivity()).getNextStartedActivity().getComponent().getClassName());
        }
        // the record reloads the doctor from the server; the header redraws on its event 8195
        TextView header = (TextView) studio.getView().findViewById(R.id.tv_personal_name);
        // Blanked so the wait below can pass only through the redraw, not through the name the
        // studio already showed at login.
        header.setText("");
        RecordActivity record = fromStudio(R.id.fragment_personal_myRecord, RecordActivity.class);
        until(() -> header.getText().toString().equals("张明"));
        assertEquals("佛山市南海区人民医院", text(record, R.id.activity_record_hospital));
        assertEquals("已认证", text(record, R.id.activity_record_num));
    }

    @Test
    public void olderPatientScreenSetsTheDailyCount() {
        studioOf("13800000001");
        MyPatientActivity patients = fromStudio(R.id.fragment_personal_myPatient, MyPatientActivity.class);
        patients.findViewById(R.id.my_patient_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's counter is filled from the server, so the test waits for its label prefix
        // before typing a new count.
        until(() -> ((TextView) dialog.findViewById(R.id.number_dialog_show_number)).getText().toString().startsWith("今天剩余咨询数："));
        ((EditText) dialog.findViewById(R.id.number_dialog_set_number)).setText("7");
        dialog.findViewById(R.id.number_dialog_button_r).performClick();
        // The new count must reach the stored doctor row, not just the dialog.
        until(() -> row("doctors", "id", "13800000001").get("left_num").getAsInt() == 7);
        backArrowOnPrimaryCloses(patients);
    }

    @Test
    public void unverifiedDoctorFillsTheProfileAndUploadsTheCertificates() throws Exception {
        studioOf("13800000007");
        DoctorInfoSubmitActivity info = fromStudio(R.id.fragment_personal_myRecord, DoctorInfoSubmitActivity.class);
        until(() -> text(info, R.id.activity_record_name).equals("13800000007"));
        // Submitting the empty form is refused, and the toast names the work location as the field
        // that is missing.
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写工作地点", ShadowToast.getTextOfLatestToast());
        int[] rows = {R.id.rl_name, R.id.rl_area, R.id.rl_hospital, R.id.rl_office, R.id.rl_zhicheng, R.id.rl_school};
        String[] values = {"王医生", "广东省 佛山市 南海区", "南海医院", "内科", "主治医师", "中山大学"};
        // Each row opens EditDataActivity, and the typed value comes back to the form before the
        // next row is edited.
        for (int i = 0; i < rows.length; i++) edit(info, info.findViewById(rows[i]), values[i]);
        info.findViewById(R.id.tv_right).performClick();
        until(info::isFinishing);
        JsonObject stored = row("doctors", "id", "13800000007");
        assertEquals("南海医院", stored.get("hospital").getAsString());
        assertEquals("王医生", stored.get("name").getAsString());

        // Finishing the form started the certificate screen; it is built from that intent.
        DoctorVerifyActivity verify = Robolectric.buildActivity(DoctorVerifyActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        int[] slots = {R.id.iv_image1, R.id.iv_image2, R.id.iv_image3, R.id.iv_image4, R.id.iv_image5, R.id.iv_image6};
        // One picture per slot, six in all, each through its own picker result.
        for (int i = 0; i < 6; i++) pick(verify, verify.findViewById(slots[i]), "cert" + i + ".png");
        DoctorDetails.DoctorBean doctor = AppConfig.currentDoctor.getDoctor();
        // Each upload writes its stored path into the current doctor's bean. The wait ends only
        // once all six fields are non-empty, so the next step is not pressed while an upload is
        // still pending.
        until(() -> !doctor.getImg_paper().isEmpty() && !doctor.getImg_zige().isEmpty() && !doctor.getImg_yishi().isEmpty()
                && !doctor.getImg_workcard().isEmpty() && !doctor.getImg_idcard_a().isEmpty() && !doctor.getImg_idcard_b().isEmpty());
        verify.findViewById(R.id.btn_next).performClick();
        until(verify::isFinishing);
        // After the certificates are submitted, the screen finishes and opens the record screen.
        assertEquals(RecordActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // Each certificate field in the stored doctor row must name a file the server actually
        // holds.
        for (String k : new String[]{"img_paper", "img_zige", "img_yishi", "img_workcard", "img_idcard_a", "img_idcard_b"}) {
            assertNotNull(k, rule.server.store().file(row("doctors", "id", "13800000007").get(k).getAsString()));
        }
    }

    @Test
    public void profileRowsWaitForTheDoctorWhoseFetchFailed() {
        // The doctor id is one the server has no row for, so the screen's fetch fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorInfoSubmitActivity.class).putExtra("doctorId", "13800000099");
        ActivityController<DoctorInfoSubmitActivity> screen = Robolectric.buildActivity(DoctorInfoSubmitActivity.class, intent).setup();
        DoctorInfoSubmitActivity info = screen.get();
        until(() -> "获取信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // With no doctor loaded, neither the name row nor the submit button starts an activity.
        info.findViewById(R.id.rl_name).performClick();
        info.findViewById(R.id.tv_right).performClick();
        // getNextStartedActivity returns null when nothing was started, so this proves that both
        // clicks were ignored.
        assertNull(shadowOf(info).getNextStartedActivity());
        screen.pause().stop().destroy();   // its edit listeners leave the app-wide event bus
    }

    @Test
    public void olderProfileFormsOpenTheDepartmentListAndRefuseAnIncompleteArea() {
        // The older form gets only an RId extra and needs no login.
        DoctorInforActivity form = Robolectric.buildActivity(DoctorInforActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorInforActivity.class).putExtra("RId", "7")).setup().get();
        form.findViewById(R.id.doctor_r_departments).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.doctor_r_choose_departments).getVisibility());
        ((EditText) form.findViewById(R.id.doctor_r_area)).setText("广东省 佛山市");
        form.findViewById(R.id.doctor_r_button).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // A bean with only a name set: the edit form then shows an empty area and still opens the
        // department chooser.
        DoctorBean bean = new DoctorBean();
        bean.setDName("王医生");
        EditRecordActivity edit = Robolectric.buildActivity(EditRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditRecordActivity.class).putExtra("DoctorBean", bean)).setup().get();
        assertEquals("", text(edit, R.id.doctor_e_area));
        edit.findViewById(R.id.doctor_e_departments).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.doctor_r_choose_departments).getVisibility());
    }

    @Test
    public void walletListsTheUnpaidConsultationsAndRefusesAnEmptyWithdrawal() {
        studioOf("13800000001");
        WalletDetailsActivity wallet = fromStudio(R.id.rl_wallet, WalletDetailsActivity.class);
        // The balance is shown without waiting, while the list below is loaded and must be
        // awaited.
        assertEquals("¥ 60.0", text(wallet, R.id.tv_money));
        until(() -> count(wallet, R.id.rv_wallet) == 2);
        assertEquals("+30", ((TextView) list(wallet, R.id.rv_wallet).getChildAt(0).findViewById(R.id.tv_loseOrGiveMoney)).getText().toString());

        // Logging in a second doctor replaces studio; this doctor's available balance is zero, so
        // withdrawal is refused with a toast stating it.
        studioOf("13800000006");
        WalletDetailsActivity empty = fromStudio(R.id.rl_wallet, WalletDetailsActivity.class);
        empty.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("可用余额为0.0元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consultationRecordsOpenTheReplyOnlyForAnsweredQuestionnaires() {
        studioOf("13800000001");
        DoctorPatientActivity records = fromStudio(R.id.rl_my_patient, DoctorPatientActivity.class);
        until(() -> count(records, R.id.rv_medical_records) == 5);
        RecyclerView rv = list(records, R.id.rv_medical_records);
        int unanswered = 0;
        for (int i = 0; i < 5; i++) {
            // Each click either starts the reply screen or shows a toast. Reading the queue right
            // after each click keeps one row's intent from being counted for the next row.
            rv.getChildAt(i).findViewById(R.id.rl_reply).performClick();
            if (shadowOf(records).getNextStartedActivity() == null) unanswered++;
        }
        // Exactly one of the five records has no filled questionnaire; its click starts nothing
        // and leaves that toast.
        assertEquals(1, unanswered);
        assertEquals("问卷还未填写", ShadowToast.getTextOfLatestToast());

        // a patient's history (opened from the questionnaire screen) hands the record to the reply
        Intent history = new Intent(RuntimeEnvironment.getApplication(), HistoryQuestionnaireListActivity.class)
                .putExtra("user_id", "13900000002");
        HistoryQuestionnaireListActivity list = Robolectric.buildActivity(HistoryQuestionnaireListActivity.class, history).setup().get();
        until(() -> count(list, R.id.rv_medical_records) == 1);
        DoctorRepliesActivity reply = open(list, list(list, R.id.rv_medical_records).getChildAt(0).findViewById(R.id.rl_reply),
                DoctorRepliesActivity.class);
        LinearLayout rows = (LinearLayout) reply.findViewById(R.id.ll_replies);
        // The reply screen shows one row per item in the record it was handed, three here.
        assertEquals(3, rows.getChildCount());
        // The submit button stays hidden for this record.
        assertEquals(View.GONE, reply.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void doctorRepliesWithATemplateAndThePatientIsTold() {
        studioOf("13800000001");
        DoctorPatientActivity records = fromStudio(R.id.rl_my_patient, DoctorPatientActivity.class);
        until(() -> count(records, R.id.rv_medical_records) == 5);
        RecyclerView rv = list(records, R.id.rv_medical_records);
        DoctorRepliesActivity reply = null;
        for (int i = 0; i < 5 && reply == null; i++) {
            rv.getChildAt(i).findViewById(R.id.rl_reply).performClick();
            Intent next = shadowOf(records).getNextStartedActivity();
            // The trailing comma in the search text keeps it from matching a longer id such as 20.
            // If no record matches, reply stays null and the next line throws.
            if (next != null && next.getStringExtra("myMedicalRecordsJson").contains("\"treat_id\":2,")) {
                reply = Robolectric.buildActivity(DoctorRepliesActivity.class, next).setup().get();
            }
        }
        final DoctorRepliesActivity screen = reply;
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.ll_replies);
        // a required row left empty stops the submit
        screen.findViewById(R.id.tv_right).performClick();
        // Submitting with a required row left empty is refused, and the toast shows that row's
        // notation.
        assertEquals("诊断结果", ShadowToast.getTextOfLatestToast());
        edit(screen, rows.getChildAt(0).findViewById(R.id.tv_replies), "慢性胃炎");
        // the medication row takes a template of type 0
        rows.getChildAt(1).findViewById(R.id.iv_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing the dialog's first item started the template list for that row.
        TemplateListActivity templates = Robolectric.buildActivity(TemplateListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        until(() -> count(templates, R.id.rv_templates) == 2);
        // Clicking a template closes the list and puts its content into the medication row.
        list(templates, R.id.rv_templates).getChildAt(0).performClick();
        assertTrue(templates.isFinishing());
        assertEquals("奥美拉唑肠溶胶囊 20mg 每日两次，饭前服用",
                ((TextView) rows.getChildAt(1).findViewById(R.id.tv_replies)).getText().toString());

        screen.findViewById(R.id.tv_right).performClick();
        until(screen::isFinishing);
        // Submitting marks the treat as prescribed and stores both the diagnosis and the
        // medication in its presc text.
        JsonObject treat = row("treats", "treat_id", "2");
        assertEquals(1, treat.get("is_presced").getAsInt());
        assertTrue(treat.get("presc").getAsString().contains("奥美拉唑"));
        assertTrue(treat.get("presc").getAsString().contains("慢性胃炎"));
        // the patient finds the notice in their chat with the doctor
        String patient = AppConfig.encUserPrefix + "13900000001", password = AppConfig.epPrefix + "13900000001";
        try {
            EMClient.getInstance().createAccount(patient, password);
        } catch (Exception alreadyThere) {
            // the patient's own login made it before
        }
        // Logs in as the patient so the conversation with the doctor can be read from the
        // patient's side.
        EMClient.getInstance().login(patient, password, null);
        EMMessage notice = EMClient.getInstance().chatManager().getConversation(AppConfig.encDoctorPrefix + "13800000001").getLastMessage();
        assertEquals("张明回复了您的问卷，请点击查看", ((EMTextMessageBody) notice.getBody()).getMessage());
        // The notice carries the treat id as a message attribute; 0 would mean the attribute is
        // missing.
        assertEquals(2, notice.getIntAttribute("treat_id", 0));
    }

    @Test
    public void replyRowsAfterAnItemOfAnotherTypeAreCheckedOnSubmit() {
        // An optional type 0 item comes before a required type 7 item with an empty default. The
        // refusal naming the second item shows that the check reaches rows that follow an item of
        // another type.
        String record = "{\"treat_id\":9,\"user_id\":\"13900000001\",\"is_presced\":0,\"presc\":\"\",\"prescpage\":["
                + "{\"item_id\":1,\"type\":0,\"notation\":\"备注\",\"default\":\"\",\"must\":0},"
                + "{\"item_id\":2,\"type\":7,\"notation\":\"诊断结果\",\"default\":\"\",\"must\":1}]}";
        DoctorRepliesActivity reply = Robolectric.buildActivity(DoctorRepliesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorRepliesActivity.class).putExtra("myMedicalRecordsJson", record)).setup().get();
        reply.findViewById(R.id.tv_right).performClick();
        assertEquals("诊断结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templatesAreAddedEditedAndDeleted() {
        studioOf("13800000001");
        SelectTempletActivity mine = fromStudio(R.id.fragment_personal_myTemplate, SelectTempletActivity.class);
        // The doctor starts with four templates.
        until(() -> count(mine, R.id.rv_templates) == 4);

        EditTempletActivity add = open(mine, mine.findViewById(R.id.tv_right), EditTempletActivity.class);
        // A template without a title is refused with a toast before anything is sent.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_title)).setText("高血压用药");
        ((EditText) add.findViewById(R.id.et_content)).setText("氨氯地平 5mg 每日一次");
        add.findViewById(R.id.tv_right).performClick();
        until(add::isFinishing);
        until(() -> count(mine, R.id.rv_templates) == 5);
        JsonObject added = row("templates", "title", "高血压用药");
        // A template added from this screen is stored with type 0.
        assertEquals(0, added.get("type").getAsInt());

        // The new template is expected as the fifth row, after the four existing ones; clicking it
        // opens the editor with its content already filled in.
        EditTempletActivity update = open(mine, list(mine, R.id.rv_templates).getChildAt(4), EditTempletActivity.class);
        assertEquals("氨氯地平 5mg 每日一次", text(update, R.id.et_content));
        ((EditText) update.findViewById(R.id.et_content)).setText("氨氯地平 10mg 每日一次");
        update.findViewById(R.id.tv_right).performClick();
        until(update::isFinishing);
        assertEquals("氨氯地平 10mg 每日一次", row("templates", "title", "高血压用药").get("content").getAsString());

        // A long click asks for confirmation, and its positive button deletes the template from
        // both the list and the store.
        list(mine, R.id.rv_templates).getChildAt(4).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> count(mine, R.id.rv_templates) == 4);
        assertNull(row("templates", "title", "高血压用药"));
    }

    @Test
    public void evaluationsListThePatientsComments() {
        studioOf("13800000001");
        MyEstimateActivity estimates = fromStudio(R.id.fragment_personal_myEstimate, MyEstimateActivity.class);
        // Both evaluations must load before the first row is read.
        until(() -> count(estimates, R.id.rv_doctor_estimate) == 2);
        View first = list(estimates, R.id.rv_doctor_estimate).getChildAt(0);
        assertNotEquals("", ((TextView) first.findViewById(R.id.list_item_estimate_name)).getText().toString());
        assertNotEquals("", ((TextView) first.findViewById(R.id.list_item_estimate_content)).getText().toString());
        backArrowOnPrimaryCloses(estimates);
    }

    @Test
    public void teamListsTheOtherDoctorsOfTheTeamAndOpensTheirDetails() {
        studioOf("13800000001");
        MyTeamActivity team = fromStudio(R.id.rl_my_team, MyTeamActivity.class);
        // The list holds the team's other doctors, two here; the first opens the details screen
        // with its doctor's id in the id extra.
        until(() -> count(team, R.id.activity_myDoctor_recyclerView) == 2);
        View first = list(team, R.id.activity_myDoctor_recyclerView).getChildAt(0);
        first.findViewById(R.id.mydoctor_LinearLayout).performClick();
        Intent details = shadowOf(team).getNextStartedActivity();
        assertEquals(DoctorDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("13800000002", details.getStringExtra("id"));

        // A doctor without a team sees the empty-state layout once loading finishes, instead of a
        // list.
        studioOf("13800000006");
        MyTeamActivity alone = fromStudio(R.id.rl_my_team, MyTeamActivity.class);
        until(() -> alone.findViewById(R.id.activity_myDoctor_FrameLayout).getVisibility() == View.VISIBLE);
    }
}
