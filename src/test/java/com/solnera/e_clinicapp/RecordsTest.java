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
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.alipay.sdk.app.PayTask;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.customer.activity.CustomerCommentActivity;
import com.solnera.e_clinicapp.customer.activity.EditDataActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.customer.activity.MyMedicalRecordsActivity;
import com.solnera.e_clinicapp.customer.activity.MyOrderActivity;
import com.solnera.e_clinicapp.customer.activity.QuestionnaireActivity;
import com.solnera.e_clinicapp.customer.activity.RepushQuestionActivity;
import com.solnera.e_clinicapp.customer.activity.UserQuestionnaireActivity;
import com.solnera.e_clinicapp.customer.adapter.QuestionnaireImageAdapter;
import com.solnera.e_clinicapp.customer.service.QuestionnaireUploadService;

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
    @Rule
    public ServerRule rule = new ServerRule();

    private void login() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_tele)).setText("13900000001");
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("123456");
        login.findViewById(R.id.activity_login_loginbtn).performClick();
        ServerRule.waitFor(login::isFinishing);
    }

    private JsonObject treat(int id) {
        for (JsonObject row : rule.server.store().table("treats")) {
            if (row.get("treat_id").getAsInt() == id) return row;
        }
        return null;
    }

    /** The row at position once the list holds at least that many rows. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T started(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static AlertDialog clickDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Picks a small image through the picker stand-in after a tap on the grid's add cell. */
    private static void pickImage(Activity activity, RecyclerView grid, boolean viaDialog) throws Exception {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 400);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.item_img).performClick();
        if (viaDialog) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getListView().performItemClick(null, 0, 0);
        }
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(233, picker.requestCode);
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        QuestionnaireImageAdapter adapter = (QuestionnaireImageAdapter) grid.getAdapter();
        ServerRule.waitFor(() -> adapter.files.size() == 1);
    }

    private UserQuestionnaireActivity openQuestionnaire(int position) {
        MyMedicalRecordsActivity records = Robolectric.setupActivity(MyMedicalRecordsActivity.class);
        row(records, R.id.rv_medical_records, position).findViewById(R.id.rl_questionnaire).performClick();
        return started(records, UserQuestionnaireActivity.class);
    }

    @Test
    public void patientFillsTheQuestionnaireWithAnImageAndTheRecordShowsItAnswered() throws Exception {
        login();
        UserQuestionnaireActivity form = openQuestionnaire(0);
        ViewGroupRows rows = new ViewGroupRows(form);
        ((EditText) rows.get(0).findViewById(R.id.et_input_content1)).setText("头痛三天");
        ((EditText) rows.get(2).findViewById(R.id.et_input_content1)).setText("30");
        pickImage(form, (RecyclerView) rows.get(5).findViewById(R.id.rv_questionnaire_img1), true);
        form.findViewById(R.id.tv_right).performClick();
        AlertDialog confirm = clickDialog(DialogInterface.BUTTON_POSITIVE);
        ServerRule.waitFor(() -> treat(1).get("is_answered").getAsInt() == 1);
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm);
        assertEquals("您已成功提交问卷，医生将尽快为您回复，请等候", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        String images = treat(1).getAsJsonArray("askpage").get(5).getAsJsonObject().get("content").getAsString();
        assertTrue(images, images.startsWith("[\"img/"));

        UserQuestionnaireActivity answered = openQuestionnaire(0);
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
        assertEquals("主要症状", ShadowToast.getTextOfLatestToast());
        assertEquals(0, treat(1).get("is_answered").getAsInt());
    }

    @Test
    public void patientEvaluatesARecordAndRemovesTheEvaluation() {
        login();
        MyMedicalRecordsActivity records = Robolectric.setupActivity(MyMedicalRecordsActivity.class);
        View third = row(records, R.id.rv_medical_records, 2);
        assertEquals(treat(3).get("time").getAsString(), ((TextView) third.findViewById(R.id.tv_records_time)).getText().toString());
        third.findViewById(R.id.tv_records_comment).performClick();
        EditDataActivity editor = started(records, EditDataActivity.class);
        assertEquals(32769, editor.getIntent().getIntExtra("TYPE", 0));
        ((EditText) editor.findViewById(R.id.et_data)).setText("医生很耐心");
        editor.findViewById(R.id.tv_right).performClick();
        ServerRule.waitFor(() -> treat(3).get("is_evaluated").getAsInt() == 1);
        assertEquals("医生很耐心", treat(3).get("evaluate").getAsString());
        ServerRule.waitFor(() -> "评价：医生很耐心".contentEquals(((TextView) row(records, R.id.rv_medical_records, 2).findViewById(R.id.tv_records_comment_content)).getText()));

        row(records, R.id.rv_medical_records, 2).findViewById(R.id.tv_records_comment).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ServerRule.waitFor(() -> treat(3).get("is_evaluated").getAsInt() == 0);
        ServerRule.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void patientSeesTheOrders() {
        login();
        MyOrderActivity orders = Robolectric.setupActivity(MyOrderActivity.class);
        View first = row(orders, R.id.rl_my_order, 4);
        assertEquals(5, ((RecyclerView) orders.findViewById(R.id.rl_my_order)).getAdapter().getItemCount());
        first = row(orders, R.id.rl_my_order, 0);
        assertEquals("未支付", ((TextView) first.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("30元", ((TextView) first.findViewById(R.id.tv_order_money)).getText().toString());
    }

    @Test
    public void paidConsultQuestionnaireUploadsAndOffersTheResendScreenWhenTheUploadFails() throws Exception {
        login();
        CustomerBean customer = new CustomerBean();
        customer.setUId(1);
        ((ContentApplication) RuntimeEnvironment.application).setCustomerBean(customer);
        PayTask.setPaidForTest(true);
        LoginActivity any = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(new PayTask(any).pay("order", true).contains("{9000}"));
        Application app = RuntimeEnvironment.application;
        Intent start = new Intent(app, QuestionnaireActivity.class).putExtra("DNumber", "13800000001").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        QuestionnaireActivity form = Robolectric.buildActivity(QuestionnaireActivity.class, start).setup().get();
        ((EditText) form.findViewById(R.id.et_questionnaire_name)).setText("李华");
        pickImage(form, (RecyclerView) form.findViewById(R.id.questionnaire_RecyclerView1), true);
        form.findViewById(R.id.tv_questionnaire_submit).performClick();
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(QuestionnaireUploadService.class.getName(), upload.getComponent().getClassName());

        Robolectric.buildService(QuestionnaireUploadService.class, upload).create().startCommand(0, 1);
        ServerRule.waitFor(() -> rule.server.store().table("questions").size() == 1);
        JsonObject question = rule.server.store().table("questions").get(0);
        assertTrue(question.toString(), question.toString().contains("李华") && question.toString().contains("http://203.0.113.10/img/"));

        rule.server.stop();
        Robolectric.buildService(QuestionnaireUploadService.class, upload).create().startCommand(0, 2);
        final Intent[] started = new Intent[1];
        ServerRule.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && RepushQuestionActivity.class.getName().equals(started[0].getComponent().getClassName()));
        Intent repush = started[0];
        RepushQuestionActivity again = Robolectric.buildActivity(RepushQuestionActivity.class, repush).setup().get();
        assertEquals("李华", ((TextView) again.findViewById(R.id.tv_getquestionnaire_name)).getText().toString());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_getquestionnaire_count)).getText().toString());
        again.findViewById(R.id.bt_getquestionnaire_push).performClick();
        assertEquals(QuestionnaireUploadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theCommentsScreenIsBuilt() {
        login();
        CustomerCommentActivity comments = Robolectric.setupActivity(CustomerCommentActivity.class);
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
