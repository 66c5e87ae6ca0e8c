/*
 * Drives the patient's medical-records list, the per-treat questionnaire, the paid-consult
 * questionnaire with its upload service, orders and comments, against the server ServerRule runs.
 * RecyclerView rows exist only after layout, so helpers measure and lay out lists at fixed sizes
 * before fetching view holders. A chosen image is simulated by writing a small PNG and handing the
 * activity a result intent; the tests then poll the adapter's file list. Writes are checked in the
 * server store's treats and questions tables, and chat notices through the chat client. Helpers
 * assert the class of each started intent before building it.
 */
package com.solnera.e_clinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.sun.net.httpserver.HttpServer;
import com.alipay.sdk.app.PayTask;
import com.solnera.e_clinicapp.customer.activity.CustomerCommentActivity;
import com.solnera.e_clinicapp.customer.activity.EditDataActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.customer.activity.MyMedicalRecordsActivity;
import com.solnera.e_clinicapp.customer.activity.MyOrderActivity;
import com.solnera.e_clinicapp.customer.activity.MyProfileActivity;
import com.solnera.e_clinicapp.customer.activity.QuestionnaireActivity;
import com.solnera.e_clinicapp.customer.activity.RepushQuestionActivity;
import com.solnera.e_clinicapp.customer.activity.UserQuestionnaireActivity;
import com.solnera.e_clinicapp.customer.adapter.QuestionnaireImageAdapter;
import com.solnera.e_clinicapp.customer.service.QuestionnaireUploadService;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.utils.PhotoHelper;
import com.solnera.e_clinicapp.doctor.activity.DoctorRepliesActivity;
import com.solnera.e_clinicapp.session.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** G1–G6: medical records, both questionnaires, orders, comments. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Supplies the server whose store tables the tests read; stopServer() and a replacement server
     * make uploads fail.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Logs in as the seeded patient and returns once the login screen finishes, meaning the server
     * accepted the credentials.
     */
    private void login() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_tele)).setText("13900000001");
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("123456");
        login.findViewById(R.id.activity_login_loginbtn).performClick();
        ServerRule.waitFor(login::isFinishing);
    }

    /**
     * Looks up a treat by its numeric treat_id; returns null when none matches.
     */
    private JsonObject treat(int id) {
        for (JsonObject row : rule.server.store().table("treats")) {
            if (row.get("treat_id").getAsInt() == id) return row;
        }
        return null;
    }

    /** The row at position once the list holds at least that many rows. */
    private static View row(Activity activity, int listId, int position) {
        // Waits until the adapter holds more than position rows. It then lays the list out 1000 by
        // 8000 pixels so rows up to that position get bound view holders.
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent nextIntent(Activity from, Class<?> expected) {
        // Pops the next started intent and fails the test if it targets another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T started(Activity from, Class<T> expected) {
        // Builds and resumes the activity the last click started, after checking its class.
        return Robolectric.buildActivity(expected, nextIntent(from, expected)).setup().get();
    }

    private static AlertDialog clickDialog(int button) {
        // Clicks a button of the latest dialog and drains the main looper so work posted by the
        // click has run. The dialog is returned so a later check can tell it apart from a newer
        // one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Lays the grid out so its cells exist. */
    private static void layOut(RecyclerView grid) {
        // A 1000 by 400 layout gives the image grid room to bind its cells, including the add
        // cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 400);
    }

    /** Taps the grid's add cell and the item of its dialog: 0 the picker stand-in, 1 the camera. */
    private static void chooseFrom(RecyclerView grid, int item) {
        layOut(grid);
        // The add cell is the adapter's last position; tapping its image opens the source dialog,
        // whose item is then clicked with no view.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.item_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** Adds a small image through the picker stand-in (item 0) or the camera (item 1) after a tap on the add cell. */
    private static void addImage(Activity activity, RecyclerView grid, int item) throws Exception {
        chooseFrom(grid, item);
        // The dialog item starts an activity for a result; its request is taken here so the result
        // can be answered.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The camera result carries no image, so the file is written where the camera was told to
        // save it, the external-storage path named by PhotoHelper.photoFileName.
        File photo = item == 0 ? new File(activity.getCacheDir(), "photo.png")
                : new File(Environment.getExternalStorageDirectory(), PhotoHelper.photoFileName);
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent result = null;
        if (item == 0) {
            // The picker is requested with code 233 and the camera with code 1 and the
            // image-capture action.
            assertEquals(233, request.requestCode);
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photo.getPath());
            result = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths);
        } else {
            assertEquals(1, request.requestCode);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        }
        // For the camera the result intent is null; the activity reads the photo from that file.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        QuestionnaireImageAdapter adapter = (QuestionnaireImageAdapter) grid.getAdapter();
        // Loading the image into the adapter takes its own time, so the helper waits until exactly
        // one file is held.
        ServerRule.waitFor(() -> adapter.files.size() == 1);
    }

    private UserQuestionnaireActivity openQuestionnaire(int position) {
        MyMedicalRecordsActivity records = Robolectric.setupActivity(MyMedicalRecordsActivity.class);
        // Opens the records list, taps the questionnaire of the row at position and builds the
        // form it starts.
        row(records, R.id.rv_medical_records, position).findViewById(R.id.rl_questionnaire).performClick();
        return started(records, UserQuestionnaireActivity.class);
    }

    @Test
    public void patientFillsTheQuestionnaireWithAnImageAndTheRecordShowsItAnswered() throws Exception {
        login();
        UserQuestionnaireActivity form = openQuestionnaire(0);
        // Form rows follow the askpage order: row 0 and row 2 are text fields, and row 5 holds the
        // image grid.
        ViewGroupRows rows = new ViewGroupRows(form);
        ((EditText) rows.get(0).findViewById(R.id.et_input_content1)).setText("头痛三天");
        ((EditText) rows.get(2).findViewById(R.id.et_input_content1)).setText("30");
        addImage(form, (RecyclerView) rows.get(5).findViewById(R.id.rv_questionnaire_img1), 0);
        form.findViewById(R.id.tv_right).performClick();
        // Submitting first asks for confirmation; the positive button sends the answers.
        AlertDialog confirm = clickDialog(DialogInterface.BUTTON_POSITIVE);
        ServerRule.waitFor(() -> treat(1).get("is_answered").getAsInt() == 1);
        // After the treat is marked answered, a second dialog, a different object from the
        // confirmation, reports success; its positive button closes the form.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm);
        assertEquals("您已成功提交问卷，医生将尽快为您回复，请等候", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // The image answer is stored as a JSON array string of uploaded paths beginning "img/".
        String images = treat(1).getAsJsonArray("askpage").get(5).getAsJsonObject().get("content").getAsString();
        assertTrue(images, images.startsWith("[\"img/"));
        // The doctor's chat gets the notice that opens this treat.
        try {
            // Creating the doctor's chat account throws when it already exists, which is fine;
            // only the login that follows matters.
            EMClient.getInstance().createAccount(AppConfig.encDoctorPrefix + "13800000001", AppConfig.epPrefix + "13800000001");
        } catch (HyphenateException alreadyThere) {
        }
        EMClient.getInstance().login(AppConfig.encDoctorPrefix + "13800000001", AppConfig.epPrefix + "13800000001", null);
        // The last message in the doctor's conversation with the patient carries treat_id 1, the
        // treat just answered.
        EMMessage notice = EMClient.getInstance().chatManager().getConversation(AppConfig.encUserPrefix + "13900000001").getLastMessage();
        assertEquals(1, notice.getIntAttribute("treat_id", 0));

        UserQuestionnaireActivity answered = openQuestionnaire(0);
        // Reopened after answering, the form hides the submit button and shows the saved answers
        // in disabled fields.
        assertEquals(View.GONE, answered.findViewById(R.id.tv_right).getVisibility());
        EditText symptom = (EditText) new ViewGroupRows(answered).get(0).findViewById(R.id.et_input_content1);
        assertEquals("头痛三天", symptom.getText().toString());
        assertTrue(!symptom.isEnabled());
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() {
        login();
        UserQuestionnaireActivity form = openQuestionnaire(0);
        form.findViewById(R.id.tv_right).performClick();
        // The toast names the first required field left empty, and nothing is sent: is_answered
        // stays 0.
        assertEquals("主要症状", ShadowToast.getTextOfLatestToast());
        assertEquals(0, treat(1).get("is_answered").getAsInt());
    }

    @Test
    public void eachMatrixQuestionShowsItsOwnRows() {
        login();
        JsonObject twoMatrices = treat(1);
        // deepCopy keeps the stored matrix item at askpage 4 unchanged while the copy gets item_id
        // 8 and a display with a single row.
        JsonObject second = twoMatrices.getAsJsonArray("askpage").get(4).getAsJsonObject().deepCopy();
        second.addProperty("item_id", 8);
        second.addProperty("display", "{\"乏力\": {\"choice\": [\"有\", \"无\"], \"type\": 0}}");
        twoMatrices.getAsJsonArray("askpage").add(second);
        Intent intent = new Intent(RuntimeEnvironment.application, UserQuestionnaireActivity.class)
                .putExtra("myMedicalRecordsJson", twoMatrices.toString());
        UserQuestionnaireActivity form = Robolectric.buildActivity(UserQuestionnaireActivity.class, intent).setup().get();
        // The appended copy is row 7 and shows its one row; the original at row 4 still shows its
        // own three.
        android.view.ViewGroup rows = (android.view.ViewGroup) new ViewGroupRows(form).get(7).findViewById(R.id.rl_questionnaire_check);
        assertEquals(1, rows.getChildCount());
        assertEquals(3, ((android.view.ViewGroup) new ViewGroupRows(form).get(4).findViewById(R.id.rl_questionnaire_check)).getChildCount());
    }

    @Test
    public void patientEvaluatesARecordAndRemovesTheEvaluation() {
        login();
        MyMedicalRecordsActivity records = Robolectric.setupActivity(MyMedicalRecordsActivity.class);
        View third = row(records, R.id.rv_medical_records, 2);
        // Rows are bound from the treats table: the third row shows treat 3's time.
        assertEquals(treat(3).get("time").getAsString(), ((TextView) third.findViewById(R.id.tv_records_time)).getText().toString());
        row(records, R.id.rv_medical_records, 0).findViewById(R.id.rl_reply).performClick();
        // Row 0's questionnaire is unanswered, so asking for its reply only shows a toast.
        assertEquals("您还未提交问卷", ShadowToast.getTextOfLatestToast());
        third.findViewById(R.id.rl_reply).performClick();
        // The reply screen is opened with isUser 0 from the patient side.
        assertEquals(0, nextIntent(records, DoctorRepliesActivity.class).getIntExtra("isUser", -1));
        third.findViewById(R.id.tv_records_comment).performClick();
        EditDataActivity editor = started(records, EditDataActivity.class);
        // The comment editor is opened with TYPE 32769; saving it sets is_evaluated and stores the
        // text as evaluate.
        assertEquals(32769, editor.getIntent().getIntExtra("TYPE", 0));
        ((EditText) editor.findViewById(R.id.et_data)).setText("医生很耐心");
        editor.findViewById(R.id.tv_right).performClick();
        ServerRule.waitFor(() -> treat(3).get("is_evaluated").getAsInt() == 1);
        assertEquals("医生很耐心", treat(3).get("evaluate").getAsString());
        // The row is fetched again on each poll because the list rebinds when the evaluation
        // arrives.
        ServerRule.waitFor(() -> "评价：医生很耐心".contentEquals(((TextView) row(records, R.id.rv_medical_records, 2).findViewById(R.id.tv_records_comment_content)).getText()));

        // On an evaluated row the same comment button asks to remove the evaluation; confirming
        // resets is_evaluated to 0.
        row(records, R.id.rv_medical_records, 2).findViewById(R.id.tv_records_comment).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ServerRule.waitFor(() -> treat(3).get("is_evaluated").getAsInt() == 0);
        ServerRule.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void patientSeesTheOrders() {
        login();
        MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
        // Asking for position 4 waits until all five seeded orders are loaded.
        View first = row(orders, R.id.rl_my_order, 4);
        assertEquals(5, ((RecyclerView) orders.findViewById(R.id.rl_my_order)).getAdapter().getItemCount());
        first = row(orders, R.id.rl_my_order, 0);
        // The first order is unpaid with an amount of 30, shown with its currency suffix.
        assertEquals("未支付", ((TextView) first.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("30元", ((TextView) first.findViewById(R.id.tv_order_money)).getText().toString());
    }

    @Test
    public void paidConsultQuestionnaireUploadsAndOffersTheResendScreenWhenTheUploadFails() throws Exception {
        QuestionnaireActivity form = payAndOpenPaidQuestionnaire();
        Application app = RuntimeEnvironment.application;
        ((EditText) form.findViewById(R.id.et_questionnaire_name)).setText("李华");
        addImage(form, (RecyclerView) form.findViewById(R.id.questionnaire_RecyclerView1), 0);
        form.findViewById(R.id.tv_questionnaire_submit).performClick();
        // Submitting only starts QuestionnaireUploadService; Robolectric records the start, so the
        // service is built and run by hand.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(QuestionnaireUploadService.class.getName(), upload.getComponent().getClassName());

        // Each run gets its own startId (1, 2, then 3).
        Robolectric.buildService(QuestionnaireUploadService.class, upload).create().startCommand(0, 1);
        ServerRule.waitFor(() -> rule.server.store().table("questions").size() == 1);
        JsonObject question = rule.server.store().table("questions").get(0);
        // The stored question holds the typed name and the full URL of the uploaded image.
        assertTrue(question.toString(), question.toString().contains("李华") && question.toString().contains("http://203.0.113.10/img/"));

        // With the server stopped the upload fails, and the service starts the resend screen
        // instead.
        rule.stopServer();
        Robolectric.buildService(QuestionnaireUploadService.class, upload).create().startCommand(0, 2);
        final Intent[] started = new Intent[1];
        // Assigning inside the predicate keeps the intent that matched, since
        // getNextStartedActivity pops it.
        ServerRule.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && RepushQuestionActivity.class.getName().equals(started[0].getComponent().getClassName()));
        Intent repush = started[0];
        RepushQuestionActivity again = Robolectric.buildActivity(RepushQuestionActivity.class, repush).setup().get();
        assertEquals("李华", ((TextView) again.findViewById(R.id.tv_getquestionnaire_name)).getText().toString());
        // The resend screen shows the name and that one image was chosen; its push button starts
        // the service again.
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_getquestionnaire_count)).getText().toString());
        again.findViewById(R.id.bt_getquestionnaire_push).performClick();
        assertEquals(QuestionnaireUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A server that keeps answering the upload with no image path: the retries end in the same
        // resend screen.
        HttpServer emptyPaths = ServerRule.answerEveryRequestWith("{\"imgpath\":\"\"}");
        try {
            Robolectric.buildService(QuestionnaireUploadService.class, upload).create().startCommand(0, 3);
            ServerRule.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                    && RepushQuestionActivity.class.getName().equals(started[0].getComponent().getClassName()));
        } finally {
            // Stopped in finally so the answering server goes away even when the wait fails.
            emptyPaths.stop(0);
        }
    }

    /** After a test-set payment, opens the paid-consult questionnaire as ExpertDetailsActivity does. */
    private QuestionnaireActivity payAndOpenPaidQuestionnaire() {
        login();
        // Marks the payment as made, so pay returns a result holding status 9000.
        PayTask.setPaidForTest(true);
        assertTrue(new PayTask(Robolectric.setupActivity(LoginActivity.class)).pay("order", true).contains("{9000}"));
        // Opens the questionnaire with the doctor number as DNumber and FLAG_ACTIVITY_NEW_TASK.
        Intent start = new Intent(RuntimeEnvironment.application, QuestionnaireActivity.class)
                .putExtra("DNumber", "13800000001").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(QuestionnaireActivity.class, start).setup().get();
    }

    @Test
    public void aCameraPictureIsReadBackFromTheFileTheCameraWasGiven() throws Exception {
        QuestionnaireActivity form = payAndOpenPaidQuestionnaire();
        // Item 1 takes the camera path: the request must carry the image-capture action and the
        // grid must load the file written for the camera.
        addImage(form, (RecyclerView) form.findViewById(R.id.questionnaire_RecyclerView2), 1);
    }

    @Test
    public void theAddCellIsHiddenOnceSixImagesAreChosen() throws Exception {
        QuestionnaireActivity form = payAndOpenPaidQuestionnaire();
        RecyclerView grid = (RecyclerView) form.findViewById(R.id.questionnaire_RecyclerView1);
        chooseFrom(grid, 0);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        // Six images are returned in one picker result.
        for (int i = 0; i < 6; i++) {
            File photo = new File(form.getCacheDir(), "photo" + i + ".png");
            FileOutputStream out = new FileOutputStream(photo);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(photo.getPath());
        }
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        ServerRule.waitFor(() -> ((QuestionnaireImageAdapter) grid.getAdapter()).files.size() == 6);
        layOut(grid);
        // With six files the add cell at position 6 is hidden, while the first image cell still
        // shows.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.item_img).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img).getVisibility());
    }

    @Test
    public void aCancelledCameraAndAPreviewLeftWithoutAnswerKeepThePhotos() throws Exception {
        QuestionnaireActivity form = payAndOpenPaidQuestionnaire();
        RecyclerView grid = (RecyclerView) form.findViewById(R.id.questionnaire_RecyclerView1);
        chooseFrom(grid, 1);
        // A cancelled camera request adds nothing, so the picker afterwards leaves exactly one
        // file.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        addImage(form, grid, 0);
        // Tapping an image opens its preview for a result; a cancelled answer keeps the photo.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((QuestionnaireImageAdapter) grid.getAdapter()).files.size());

        // The per-treat form keeps its photo in the same way when the preview is left without an
        // answer.
        UserQuestionnaireActivity treatForm = openQuestionnaire(0);
        RecyclerView treatGrid = (RecyclerView) new ViewGroupRows(treatForm).get(5).findViewById(R.id.rv_questionnaire_img1);
        addImage(treatForm, treatGrid, 0);
        treatGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_img).performClick();
        shadowOf(treatForm).receiveResult(shadowOf(treatForm).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, ((QuestionnaireImageAdapter) treatGrid.getAdapter()).files.size());
    }

    @Test
    public void theDoctorSeesTheAnswerReadOnlyWithThePatientLinksAndTheReplyButton() {
        // Identity 1 shows the form as a doctor sees it; finally sets it back to 0 even if an
        // assertion fails.
        AppConfig.currentIdentity = 1;
        try {
            Intent intent = new Intent(RuntimeEnvironment.application, UserQuestionnaireActivity.class)
                    .putExtra("myMedicalRecordsJson", treat(2).toString());
            UserQuestionnaireActivity view = Robolectric.buildActivity(UserQuestionnaireActivity.class, intent).setup().get();
            assertEquals(View.VISIBLE, view.findViewById(R.id.rl_history).getVisibility());
            assertTrue(!new ViewGroupRows(view).get(0).findViewById(R.id.et_input_content1).isEnabled());
            // The patient link opens the profile with the treat's patient id as user_id.
            view.findViewById(R.id.rl_personal).performClick();
            assertEquals("13900000001", nextIntent(view, MyProfileActivity.class).getStringExtra("user_id"));
            view.findViewById(R.id.tv_right).performClick();
            // The reply button passes the treat JSON on unchanged.
            assertEquals(treat(2).toString(), nextIntent(view, DoctorRepliesActivity.class).getStringExtra("myMedicalRecordsJson"));
            // After this bus event is posted, the reply button is hidden.
            EventBus.getInstance().post(65538, 0, 0, null);
            assertEquals(View.GONE, view.findViewById(R.id.tv_right).getVisibility());
        } finally {
            AppConfig.currentIdentity = 0;
        }
    }

    @Test
    public void theCommentsScreenIsBuilt() {
        login();
        CustomerCommentActivity comments = Robolectric.setupActivity(CustomerCommentActivity.class);
        // Drains posted main-looper work so the list setup has run before the adapter is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的评价", ((TextView) comments.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((RecyclerView) comments.findViewById(R.id.rv_customer_comment)).getAdapter());
    }

    /** The questionnaire's dynamic rows, in askpage order. */
    private static class ViewGroupRows {
        private final android.view.ViewGroup container;

        ViewGroupRows(Activity activity) {
            container = (android.view.ViewGroup) activity.findViewById(R.id.ll_user_info);
        }

        View get(int index) {
            return container.getChildAt(index);
        }
    }
}
