/*
 * Robolectric tests cover the chat features, which run on the EMClient chat SDK, with logins done
 * through the real patient and doctor login screens. Only one EMClient account is signed in at a
 * time. A test sends as one account with send or ChatHelper.sendMessage, then logs the other
 * account in, and the screen under test reads the conversation. list() idles the main looper and
 * lays out a RecyclerView so its rows exist as children, and text() reads a TextView from a row by
 * child index. open() builds the next screen from the last started intent, and tests read stored
 * questionnaires, notices and replies from the test server that ServerRule supplies.
 */
package com.solnera.e_clinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solnera.e_clinicapp.base.activity.DMessageActivity;
import com.solnera.e_clinicapp.base.activity.GroupActivity;
import com.solnera.e_clinicapp.base.activity.MessageActivity;
import com.solnera.e_clinicapp.base.activity.SystemMessageActivity;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.chat.huanxin.ChatListenerManager;
import com.solnera.e_clinicapp.customer.activity.ExpertDetailsActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.customer.activity.UserQuestionnaireActivity;
import com.solnera.e_clinicapp.customer.fragment.MessageFragment;
import com.solnera.e_clinicapp.doctor.activity.CusMedicalHistoryActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorAnswerActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import com.solnera.e_clinicapp.doctor.activity.GetQuestionnaireActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorRepliesActivity;
import com.solnera.e_clinicapp.doctor.fragment.DoctorGroupMessageFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorHomeMessageFragment;
import com.solnera.e_clinicapp.session.AppConfig;
import com.solnera.e_clinicapp.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** D1–D6: messages tabs, one-to-one and group chat, notices, notifications, WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Plain account ids. Their chat names add AppConfig.encUserPrefix or encDoctorPrefix in front,
     * and conversations and recipients use those prefixed names.
     */
    private static final String PATIENT = "13900000001";
    private static final String DOCTOR = "13800000001";

    @Rule
    public ServerRule rule = new ServerRule();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs the patient in through the real login screen. */
    private static void patientLogin() {
        patientLogin(PATIENT, "123456");
    }

    /**
     * Fills the phone and password and clicks login, then waits until the login screen finishes.
     * Clearing the application's started activities drops whatever the login opened, so later
     * getNextStartedActivity calls on the application see only starts made by the test.
     */
    private static void patientLogin(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.activity_login_tele, phone);
        type(login, R.id.activity_login_password, password);
        login.findViewById(R.id.activity_login_loginbtn).performClick();
        ServerRule.waitFor(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Logs the doctor in through the real login screen (it joins the doctor's group). */
    private static void doctorLogin() {
        doctorLogin(DOCTOR);
    }

    /**
     * Every doctor id logs in with the same password.
     */
    private static void doctorLogin(String phone) {
        DoctorLoginActivity login = Robolectric.setupActivity(DoctorLoginActivity.class);
        type(login, R.id.activity_doctorLogin_number, phone);
        type(login, R.id.activity_doctorLogin_password, "888888");
        login.findViewById(R.id.activity_doctorLogin_loginbtn).performClick();
        ServerRule.waitFor(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The rows a list shows, laid out. */
    private static RecyclerView list(View root, int id) {
        // Idling first applies adapter updates posted to the main looper, so the layout binds
        // current data. Only rows inside the 720 by 4000 pixel box become children. Tests treat
        // the last child as the newest message.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    private static String text(RecyclerView rv, int row, int id) {
        // Takes a child index, not an adapter position. The two match only while the list's first
        // row is position 0.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A one-to-one text from the logged-in account, as the app's other screens send them. */
    private static void send(String to, String text, int treatId) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        // treat_id is attached only when it is nonzero. The notice tests give different ids so the
        // server answers each notice differently. Every message carries the same name attribute.
        if (treatId != 0) message.setAttribute("treat_id", treatId);
        message.setAttribute("name", "李华");
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void d1PatientTabListsAReplyAndDeletesIt() {
        doctorLogin();
        // nanoTime makes the text differ from any earlier message, so the row assertion matches
        // only this send.
        String text = "复诊提醒 " + System.nanoTime();
        // Sent as the doctor to the patient's prefixed chat name. The patient login below then
        // makes it show as unread.
        send(AppConfig.encUserPrefix + PATIENT, text, 0);
        patientLogin();
        MessageFragment tab = FragmentHost.show(MessageFragment.class);
        RecyclerView rows = list(tab.getActivity().getWindow().getDecorView(), R.id.rv_message_list);
        assertEquals(text, text(rows, 0, R.id.tv_message));
        assertEquals("1", text(rows, 0, R.id.tv_unread_msg_number));

        // A long press opens a dialog whose first item deletes the conversation. The adapter
        // empties and the SDK no longer has the conversation with the doctor.
        rows.getChildAt(0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertNull(EMClient.getInstance().chatManager().getConversation(AppConfig.encDoctorPrefix + DOCTOR));
    }

    /**
     * Makes a message tab's view again (detached and attached, as on a return from the back stack),
     * checks that it has two pages and that its chat tab turns to the second; returns its pager.
     */
    private static ViewPager madeAgainOnTheChatPage(Fragment tab) {
        // Detaching and attaching with commitNow destroys and rebuilds the tab's view
        // synchronously. The rebuilt pager must still have two pages and must respond to the chat
        // tab.
        tab.getFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow();
        ViewPager pager = tab.getView().findViewById(R.id.message_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        tab.getView().findViewById(R.id.tv_chat_message).performClick();
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void messagesTabMadeAgainKeepsTwoTabsAndTwoPages() {
        patientLogin();
        madeAgainOnTheChatPage(FragmentHost.show(MessageFragment.class));
    }

    @Test
    public void d2d4PatientJoinsTheGroupAndItsMessagesReachTheDoctorUnderThePatientsName() {
        // The doctor login fills AppConfig.currentDoctor, whose group id is given to the
        // DoctorBean passed to the expert details screen.
        doctorLogin();
        DoctorBean doctor = new DoctorBean(DOCTOR, "");
        doctor.setChatgroupId(AppConfig.currentDoctor.getDoctor().getHx_groupid());
        patientLogin("13900000002", "654321");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ExpertDetailsActivity.class).putExtra("DoctorBean", doctor);
        // The group button joins the patient to the doctor's group, and the server's answer brings
        // the success toast.
        Robolectric.buildActivity(ExpertDetailsActivity.class, details).setup().get().findViewById(R.id.expert_details_groub).performClick();
        ServerRule.waitFor(() -> "入群成功!!".equals(ShadowToast.getTextOfLatestToast()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)
                .putExtra("name", "张明").putExtra("groupId", doctor.getChatgroupId()).putExtra("type", 1);
        GroupActivity chat = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        String text = "医生您好 " + System.nanoTime();
        // Surrounding spaces must be trimmed: the shown row holds the bare text and the input is
        // cleared.
        type(chat, R.id.et_groupContent, "  " + text + " ");
        chat.findViewById(R.id.btn_groupSend).performClick();
        RecyclerView shown = list(chat.getWindow().getDecorView(), R.id.rv_groupChat);
        assertEquals(text, text(shown, shown.getChildCount() - 1, R.id.tv_chatcontent));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_groupContent)).getText().toString());

        doctorLogin();
        // The doctor's tab switches to its chat page, whose first row is the newest group message.
        DoctorHomeMessageFragment tab = FragmentHost.show(DoctorHomeMessageFragment.class);
        tab.getActivity().findViewById(R.id.tv_chat_message).performClick();
        RecyclerView rows = list(tab.getActivity().getWindow().getDecorView(), R.id.rv_message_usermsg);
        assertEquals(text, text(rows, 0, R.id.tv_message));
        rows.getChildAt(0).performClick();
        GroupActivity doctorChat = open(tab.getActivity(), GroupActivity.class);
        RecyclerView received = list(doctorChat.getWindow().getDecorView(), R.id.rv_groupChat);
        int last = received.getChildCount() - 1;
        assertEquals(text, text(received, last, R.id.tv_chatcontent));
        // The row before the new text is an earlier group message. It and the new text both show
        // the same sender name, the one given to this patient account.
        assertEquals("大家好我是周婷", text(received, last - 1, R.id.tv_chatcontent));
        assertEquals("周婷", text(received, last - 1, R.id.tv_chatName));
        assertEquals("周婷", text(received, last, R.id.tv_chatName));
    }

    @Test
    public void doctorGroupListShowsAGroupThatStartsAfterItOpened() {
        // A doctor id whose group has no messages yet. The fragment is shown before the first
        // message exists.
        doctorLogin("13800000006");
        DoctorGroupMessageFragment groups = FragmentHost.show(DoctorGroupMessageFragment.class);
        EMMessage hello = EMMessage.createTxtSendMessage("各位好", AppConfig.currentDoctor.getDoctor().getHx_groupid());
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(hello);
        // refreshConversations must pick up a conversation that began after the list was built,
        // giving one row.
        groups.refreshConversations();
        RecyclerView rows = list(groups.getView(), R.id.rv_message_dMsg);
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void d3DoctorOpensTheQuestionnaireAndReplies() throws Exception {
        // Posts a questionnaire straight to the test server. The body returned is the
        // questionnaire's id, which the patient then sends as the message text.
        String qid = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://203.0.113.45/api/question").post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                        "{\"UserContent\":{\"Name\":\"李华\"}}")).build()).execute().body().string();
        patientLogin();
        send(AppConfig.encDoctorPrefix + DOCTOR, qid, 0);
        doctorLogin();

        // The doctor's chat screen takes the patient's plain id as username.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DMessageActivity.class)
                .putExtra("name", "李华").putExtra("username", PATIENT);
        DMessageActivity chat = Robolectric.buildActivity(DMessageActivity.class, intent).setup().get();
        RecyclerView rows = list(chat.getWindow().getDecorView(), R.id.rv_message_msgtoid_doctor);
        int last = rows.getChildCount() - 1;
        // Clicking the newest message's text opens the questionnaire it names, and the form loads
        // the patient's name from the server.
        rows.getChildAt(last).findViewById(R.id.tv_msg_theusermsg).performClick();
        GetQuestionnaireActivity form = open(chat, GetQuestionnaireActivity.class);
        ServerRule.waitFor(() -> "李华".equals(((TextView) form.findViewById(R.id.tv_getquestionnaire_name)).getText().toString()));
        // Clicking the sender's photo opens the medical history with the patient's plain id as
        // UId.
        rows.getChildAt(last).findViewById(R.id.iv_msg_userphoto).performClick();
        Intent history = shadowOf(chat).getNextStartedActivity();
        assertEquals(CusMedicalHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(PATIENT, history.getStringExtra("UId"));

        // The send button starts the answer screen for result. Five filled fields and a commit
        // finish it with a result intent, which the test delivers back to the chat.
        chat.findViewById(R.id.btn_message_send).performClick();
        Intent toAnswer = shadowOf(chat).getNextStartedActivity();
        DoctorAnswerActivity answer = Robolectric.buildActivity(DoctorAnswerActivity.class, toAnswer).setup().get();
        int[] fields = {R.id.et_answer_one, R.id.et_answer_two, R.id.et_answer_three, R.id.et_answer_four, R.id.et_answer_five};
        for (int id : fields) type(answer, id, "答" + id);
        answer.findViewById(R.id.tv_answer_commit).performClick();
        assertTrue(answer.isFinishing());
        shadowOf(chat).receiveResult(toAnswer, Activity.RESULT_OK, shadowOf(answer).getResultIntent());
        rows = list(chat.getWindow().getDecorView(), R.id.rv_message_msgtoid_doctor);
        // The reply shown in the newest row must equal the last message in the SDK's conversation
        // with the patient.
        String reply = text(rows, rows.getChildCount() - 1, R.id.tv_msg_thedoctormsg);
        assertTrue(reply.startsWith("答"));
        assertEquals(reply, ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation(AppConfig.encUserPrefix + PATIENT).getLastMessage().getBody()).getMessage());
    }

    /** A questionnaire image that fails to load ends the viewer's loading state. */
    @Test
    public void d3QuestionnaireImageThatFailsStopsLoading() throws Exception {
        // The questionnaire names a tongue image the server cannot supply, so loading it fails.
        String qid = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://203.0.113.45/api/question").post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                        "{\"UserContent\":{\"Name\":\"李华\",\"TongueImg\":\"http://203.0.113.10/img/none.png\"}}")).build()).execute().body().string();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetQuestionnaireActivity.class).putExtra("Question", qid);
        GetQuestionnaireActivity form = Robolectric.buildActivity(GetQuestionnaireActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> ((RecyclerView) form.findViewById(R.id.getquestionnaire_RecyclerView2)).getAdapter() != null);
        list(form.getWindow().getDecorView(), R.id.getquestionnaire_RecyclerView2).getChildAt(0).findViewById(R.id.item_img).performClick();
        // Clicking the image opens a viewer dialog whose progress view is visible while loading.
        View loading = ShadowDialog.getLatestDialog().findViewById(R.id.vdi_ll_progress);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));   // Picasso answers in batches after 200 ms
            return loading.getVisibility() != View.VISIBLE;
        });
    }

    /** The older one-to-one screen shows each message's text, received and sent. */
    @Test
    public void d3OlderChatScreenShowsTheTexts() {
        // The doctor sends first and then the patient, so the older screen's last two rows are the
        // received text and then the sent one.
        doctorLogin();
        String received = "医生的话 " + System.nanoTime();
        send(AppConfig.encUserPrefix + PATIENT, received, 0);
        patientLogin();
        String sent = "病人的话 " + System.nanoTime();
        send(AppConfig.encDoctorPrefix + DOCTOR, sent, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("name", "张明").putExtra("username", AppConfig.encDoctorPrefix + DOCTOR);
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        RecyclerView rows = list(chat.getWindow().getDecorView(), R.id.rv_message_msg);
        int last = rows.getChildCount() - 1;
        assertEquals(received, text(rows, last - 1, R.id.tv_msg_thedoctormsg));
        assertEquals(sent, text(rows, last, R.id.tv_msg_theusermsg));
    }

    /** The notice list: a notice with an answered treat opens the questionnaire, an unanswered one says so. */
    @Test
    public void d3DoctorNoticeOpensAnAnsweredQuestionnaire() {
        patientLogin();
        // treat_id 1 stands for a questionnaire not yet filled and 2 for one already filled. Both
        // are sent to the doctor before the doctor logs in.
        send(AppConfig.encDoctorPrefix + DOCTOR, "问卷未填 " + System.nanoTime(), 1);
        send(AppConfig.encDoctorPrefix + DOCTOR, "问卷已填 " + System.nanoTime(), 2);
        doctorLogin();
        DoctorHomeMessageFragment tab = FragmentHost.show(DoctorHomeMessageFragment.class);
        RecyclerView rows = list(tab.getActivity().getWindow().getDecorView(), R.id.rv_message_list);
        rows.getChildAt(0).performClick();
        SystemMessageActivity notices = open(tab.getActivity(), SystemMessageActivity.class);
        // The notice screen hides its bottom input bar, so notices cannot be answered from it.
        assertEquals(View.INVISIBLE, notices.findViewById(R.id.re_bottom).getVisibility());
        RecyclerView shown = list(notices.getWindow().getDecorView(), R.id.rv_groupChat);
        int n = shown.getChildCount();
        shown.getChildAt(n - 2).findViewById(R.id.tv_chatcontent).performClick();
        // Clicking the older notice asks the server and toasts that the questionnaire is still
        // unfilled.
        ServerRule.waitFor(() -> "问卷还未填写".equals(ShadowToast.getTextOfLatestToast()));
        shown.getChildAt(n - 1).findViewById(R.id.tv_chatcontent).performClick();
        // The questionnaire screen starts only after a server answer, so the test waits for a
        // queued start before reading it. Its JSON extra names treat 2.
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserQuestionnaireActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("myMedicalRecordsJson").contains("\"treat_id\":2"));
    }

    @Test
    public void doctorMessagesTabRebuildsItsTwoPagesWithItsView() {
        doctorLogin();
        // Besides the shared checks, both lists must exist inside the rebuilt pager.
        ViewPager pager = madeAgainOnTheChatPage(FragmentHost.show(DoctorHomeMessageFragment.class));
        assertNotNull(pager.findViewById(R.id.rv_message_list));
        assertNotNull(pager.findViewById(R.id.rv_message_usermsg));
    }

    @Test
    public void patientNoticeOpensTheReplyOnlyOncePrescribed() {
        doctorLogin();
        // As the doctor, sends treat_id 2 with no reply made yet and treat_id 3 with one made.
        // Clicking them gives the not-yet toast, or the saving toast and the replies screen.
        send(AppConfig.encUserPrefix + PATIENT, "回复未出 " + System.nanoTime(), 2);
        send(AppConfig.encUserPrefix + PATIENT, "回复已出 " + System.nanoTime(), 3);
        patientLogin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class)
                .putExtra("name", "张明").putExtra("groupId", AppConfig.encDoctorPrefix + DOCTOR).putExtra("type", 1);
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
        RecyclerView shown = list(notices.getWindow().getDecorView(), R.id.rv_groupChat);
        int n = shown.getChildCount();
        shown.getChildAt(n - 2).findViewById(R.id.tv_chatcontent).performClick();
        ServerRule.waitFor(() -> "医生还未回复".equals(ShadowToast.getTextOfLatestToast()));
        shown.getChildAt(n - 1).findViewById(R.id.tv_chatcontent).performClick();
        ServerRule.waitFor(() -> "您的病历将保存在我的病历".equals(ShadowToast.getTextOfLatestToast()));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorRepliesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(n - 1, EMClient.getInstance().chatManager().getConversation(AppConfig.encDoctorPrefix + DOCTOR).getAllMsgCount());
    }

    @Test
    public void d5NotifierPostsOnlyWhileNoChatScreenIsOpenAndPushShowsItsAlert() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        patientLogin();
        // While this chat screen is open, a message reaching the patient posts no notification.
        // The extras are placeholders.
        Intent intent = new Intent(app, DMessageActivity.class).putExtra("name", "x").putExtra("username", "1");
        DMessageActivity open = Robolectric.buildActivity(DMessageActivity.class, intent).setup().get();
        doctorLogin();
        ChatHelper.sendMessage(AppConfig.encUserPrefix + PATIENT, "a", 1);
        patientLogin();
        assertEquals(0, shadowOf(notifications).size());

        // Once the screen is popped from ChatListenerManager, the next message posts one
        // notification, and reset() removes it.
        ChatListenerManager.getInstance().popActivity(open);
        doctorLogin();
        ChatHelper.sendMessage(AppConfig.encUserPrefix + PATIENT, "b", 1);
        patientLogin();
        assertEquals(1, shadowOf(notifications).size());
        ChatListenerManager.getInstance().getNotifier().reset();
        assertEquals(0, shadowOf(notifications).size());
        // Messages arrive when the receiving account logs in. Two sends to the doctor give a count
        // of two, and the patient's count restarts at one rather than adding to the doctor's.
        ChatHelper.sendMessage(AppConfig.encDoctorPrefix + DOCTOR, "c", 1);
        ChatHelper.sendMessage(AppConfig.encDoctorPrefix + DOCTOR, "d", 1);
        doctorLogin();
        assertEquals("2条新消息", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        ChatHelper.sendMessage(AppConfig.encUserPrefix + PATIENT, "e", 1);
        patientLogin();   // the patient's count starts again
        assertEquals("1条新消息", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        ChatListenerManager.getInstance().getNotifier().reset();

        // A push broadcast with the app's package as category and an alert extra. After the looper
        // is idled, it posts a notification whose text is the alert.
        app.sendBroadcast(new Intent("com.hyphenate.sdk.push").addCategory(app.getPackageName()).putExtra("alert", "新回复"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新回复", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void d6WeChatRequestOpensTheAppAndShowsExtInfo() {
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        // An empty media request starts an intent with the MAIN action. A request carrying an
        // app-extend object shows that object's extInfo as a toast.
        entry.onGetMessageFromWXReq(new WXMediaMessage());
        assertEquals(Intent.ACTION_MAIN, shadowOf(entry).getNextStartedActivity().getAction());
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "来自微信";
        message.mediaObject = ext;
        entry.onShowMessageFromWXReq(message);
        assertEquals("来自微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatLoginCreatesAMissingAccountAndRefusesAWrongPassword() {
        String user = "en__2_new" + System.nanoTime();
        boolean[] in = {false};
        // Logging in with an unknown user name creates the account and runs the callback. After a
        // logout, the wrong password leaves the callback unrun.
        ChatHelper.login(() -> in[0] = true, user, "ep__x", RuntimeEnvironment.getApplication(), 1);
        assertTrue(in[0]);
        assertEquals(user, EMClient.getInstance().getCurrentUser());
        in[0] = false;
        EMClient.getInstance().logout(true);
        ChatHelper.login(() -> in[0] = true, user, "wrong", RuntimeEnvironment.getApplication(), 1);
        assertFalse(in[0]);
    }

    @Test
    public void groupChatSendsNoBlankText() {
        patientLogin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class)
                .putExtra("name", "g").putExtra("groupId", "grp_blank").putExtra("type", 1);
        GroupActivity chat = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        // Spaces alone are not sent, so the group conversation stays at zero messages.
        type(chat, R.id.et_groupContent, "   ");
        chat.findViewById(R.id.btn_groupSend).performClick();
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("grp_blank").getAllMsgCount());
    }

    /** The doctor's notice screen drops notices older than a day, not the whole conversation. */
    @Test
    public void doctorNoticesOlderThanADayAreRemovedAlone() throws Exception {
        patientLogin();
        send(AppConfig.encDoctorPrefix + DOCTOR, "旧通知", 0);
        send(AppConfig.encDoctorPrefix + DOCTOR, "新通知", 0);
        doctorLogin();
        com.hyphenate.chat.EMConversation c = EMClient.getInstance().chatManager().getConversation(AppConfig.encUserPrefix + PATIENT);
        java.util.List<EMMessage> all = c.getAllMessages();
        java.lang.reflect.Field time = EMMessage.class.getDeclaredField("msgTime");
        time.setAccessible(true);
        // Every message but the newest is back-dated by two days through EMMessage's private
        // msgTime field. The type 0 notice screen must then show only the newest. The SDK
        // conversation keeps exactly that one message, so the old ones were removed one by one
        // rather than with the whole conversation.
        for (EMMessage m : all.subList(0, all.size() - 1)) time.setLong(m, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class)
                .putExtra("name", "李华").putExtra("groupId", AppConfig.encUserPrefix + PATIENT).putExtra("type", 0);
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
        RecyclerView shown = list(notices.getWindow().getDecorView(), R.id.rv_groupChat);
        assertEquals(1, shown.getAdapter().getItemCount());
        assertEquals("新通知", text(shown, 0, R.id.tv_chatcontent));
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(AppConfig.encUserPrefix + PATIENT).getAllMsgCount());
    }
}
