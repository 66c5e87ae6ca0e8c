/*
 * Drives the patient's screens end to end against the server held by the rule. Its store tables,
 * treats and groups, are read back to check what requests changed. Before each test the patient
 * logs in through the real login screen. Helpers then read text, count RecyclerView items, lay
 * lists out to reach their rows, and check and build the next started activity. Because requests
 * answer asynchronously, steps poll with ServerRule.waitFor instead of asserting at once.
 * PayTask's paid flag decides whether a payment succeeds, and it is reset before and after every
 * test.
 */
package com.solnera.e_clinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;
import com.solnera.e_clinicapp.base.bean.NotificationBean;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.activity.DocDetailsActivity;
import com.solnera.e_clinicapp.customer.activity.DoctorDetailsActivity;
import com.solnera.e_clinicapp.customer.activity.ExpertDetailsActivity;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.customer.activity.MyDoctorActivity;
import com.solnera.e_clinicapp.customer.activity.NotifyDetailActivity;
import com.solnera.e_clinicapp.customer.activity.OfficeSearchDoctorActivity;
import com.solnera.e_clinicapp.customer.activity.QuestionnaireActivity;
import com.solnera.e_clinicapp.customer.activity.RecommendDetailsActivity;
import com.solnera.e_clinicapp.customer.activity.RecommendExpertActivity;
import com.solnera.e_clinicapp.customer.activity.SearchDoctorActivity;
import com.solnera.e_clinicapp.customer.activity.UserQuestionnaireActivity;
import com.solnera.e_clinicapp.customer.fragment.HomeFragment;
import com.solnera.e_clinicapp.session.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E2–E8: the patient's home tab, offices, doctor search, doctor details, recommendations, expert details, my doctors. */
@RunWith(RobolectricTestRunner.class)
public class PatientHomeTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void logIn() {
        // Clearing currentUser first makes the wait below end only when this login has set a new
        // user.
        AppConfig.currentUser = null;
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_tele)).setText("13900000001");
        ((EditText) login.findViewById(R.id.activity_login_password)).setText("123456");
        login.findViewById(R.id.activity_login_loginbtn).performClick();
        ServerRule.waitFor(() -> AppConfig.currentUser != null);
        // Drops anything the login queued, so next() and getNextStartedActivity see only
        // activities the test itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PayTask.setPaidForTest(false);
    }

    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the row at the position. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at exactly 1080 by 4000 pixels makes the RecyclerView bind view
        // holders. Without this, findViewHolderForAdapterPosition returns null. A position whose
        // row does not fit in that height has no holder either.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        // A list with no adapter yet counts as empty, so waits can poll it before data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Checks the next activity started from the activity, and builds it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once. If nothing was started, the getComponent call throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private JsonObject treat(String doctorId, int isPayed) {
        // Returns the first treats row for the doctor with the given is_payed value, or null when
        // there is none.
        for (JsonObject t : rule.server.store().table("treats")) {
            if (t.get("doctor_id").getAsString().equals(doctorId) && t.get("is_payed").getAsInt() == isPayed) {
                return t;
            }
        }
        return null;
    }

    private static void toastIs(String text) {
        // Polls rather than asserts, because the toast appears only after the request answers.
        ServerRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeTabShowsOfficesAndOpensANotice() {
        HomeFragment home = FragmentHost.show(HomeFragment.class);
        Activity host = home.getActivity();
        ListView notices = (ListView) host.findViewById(R.id.lv_home_notice);
        // Waiting for both the notice adapter and the sixth office tile means the notice list and
        // every tile have been filled.
        ServerRule.waitFor(() -> notices.getAdapter() != null && text(host, R.id.tv_office_name6).length() > 0);
        assertEquals("妇科", text(host, R.id.tv_office_name1));
        assertEquals(3, notices.getAdapter().getCount());

        // Clicking the first notice opens its detail screen, whose title must match the title of
        // the notice at position 0.
        notices.performItemClick(null, 0, 0);
        NotifyDetailActivity detail = next(host, NotifyDetailActivity.class);
        ServerRule.waitFor(() -> text(detail, R.id.tv_read_title).length() > 0);
        assertEquals(((NotificationBean) notices.getAdapter().getItem(0)).getTitle(), text(detail, R.id.tv_read_title));

        host.findViewById(R.id.rl_dentistry).performClick();
        // An office tile starts an activity carrying the office name in the "office" extra.
        assertEquals("口腔科", shadowOf(host).getNextStartedActivity().getStringExtra("office"));
        host.findViewById(R.id.iv_home_search).performClick();
        next(host, SearchDoctorActivity.class);
    }

    /** An office tile tapped before the offices arrive, then the home screen left before its requests answer or fail. */
    @Test
    public void homeTabTappedAndLeftBeforeItsRequestsAnswer() {
        // Pass 0 runs with the server up; pass 1 runs with it stopped, so the requests fail. In
        // both passes the screen is only created and started, tapped, then destroyed.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) rule.stopServer();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create().start();
            home.get().findViewById(R.id.rl_gynecology).performClick();
            // A tile tapped before the office list arrives starts nothing.
            assertNull(shadowOf(home.get()).getNextStartedActivity());
            home.stop().destroy();
            // The two-second wait gives late answers or failures time to reach the destroyed
            // screen. The test passes if nothing throws meanwhile.
            long until = System.currentTimeMillis() + 2000;
            ServerRule.waitFor(() -> System.currentTimeMillis() > until);
        }
    }

    /** A server that lists fewer than six offices: only their tiles fill, and the others open nothing. */
    @Test
    public void homeTabFillsOnlyTheTilesOfAShortOfficeList() throws Exception {
        // Replaces the normal answers with a two-office list for every request. The finally block
        // stops this server even when an assertion fails.
        HttpServer server = ServerRule.answerEveryRequestWith("{\"error_code\":\"0\",\"data\":"
                + "[{\"id\":1,\"name\":\"妇科\",\"img\":\"1.png\"},{\"id\":2,\"name\":\"产科\",\"img\":\"2.png\"}]}");
        try {
            HomeFragment home = FragmentHost.show(HomeFragment.class);
            ServerRule.waitFor(() -> "产科".equals(text(home.getActivity(), R.id.tv_office_name2)));
            // Dentistry has no office in this short list, so its tile starts nothing. The filled
            // gynecology tile still passes its name.
            home.getActivity().findViewById(R.id.rl_dentistry).performClick();
            assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
            home.getActivity().findViewById(R.id.rl_gynecology).performClick();
            assertEquals("妇科", shadowOf(home.getActivity()).getNextStartedActivity().getStringExtra("office"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void officesListLeadsToTheOfficesDoctors() {
        HomeFragment home = FragmentHost.show(HomeFragment.class);
        home.getActivity().findViewById(R.id.tv_home_more).performClick();
        RecommendExpertActivity offices = next(home.getActivity(), RecommendExpertActivity.class);
        // The offices screen is ready once all eight offices are listed. Row 4 opens the doctor
        // search titled "搜索内科医生".
        ServerRule.waitFor(() -> count(offices, R.id.tv_recommend_recyclerView) == 8);

        row((RecyclerView) offices.findViewById(R.id.tv_recommend_recyclerView), 4).performClick();
        OfficeSearchDoctorActivity doctors = next(offices, OfficeSearchDoctorActivity.class);
        assertEquals("搜索内科医生", text(doctors, R.id.tv_title));
        // One doctor is listed for that office, and tapping the row passes the doctor's id in the
        // "id" extra.
        ServerRule.waitFor(() -> count(doctors, R.id.rv_serachdoctor) == 1);
        View first = row((RecyclerView) doctors.findViewById(R.id.rv_serachdoctor), 0);
        assertEquals("张明", ((TextView) first.findViewById(R.id.tv_search_doctor_name)).getText().toString());
        first.performClick();
        assertEquals("13800000001", shadowOf(doctors).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void searchByNameFindsTheDoctorOrShowsItsEmptyState() {
        SearchDoctorActivity search = Robolectric.setupActivity(SearchDoctorActivity.class);
        ((EditText) search.findViewById(R.id.et_serchdoctor)).setText("无此人");
        search.findViewById(R.id.btn_serchdoctor_enter).performClick();
        toastIs("搜索不到该医生");
        assertEquals(0, count(search, R.id.rv_serachdoctor));

        ((EditText) search.findViewById(R.id.et_serchdoctor)).setText("王芳");
        search.findViewById(R.id.btn_serchdoctor_enter).performClick();
        ServerRule.waitFor(() -> count(search, R.id.rv_serachdoctor) == 1);
        row((RecyclerView) search.findViewById(R.id.rv_serachdoctor), 0).performClick();
        DoctorDetailsActivity details = next(search, DoctorDetailsActivity.class);
        ServerRule.waitFor(() -> text(details, R.id.doctor_details_name).equals("王芳"));
    }

    @Test
    public void searchWithoutLoginGoesToLogin() {
        // With no user, searching sends the patient to login and finishes the search screen.
        AppConfig.currentUser = null;
        SearchDoctorActivity search = Robolectric.setupActivity(SearchDoctorActivity.class);
        ((EditText) search.findViewById(R.id.et_serchdoctor)).setText("王芳");
        search.findViewById(R.id.btn_serchdoctor_enter).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void followedDoctorShowsInMyDoctorsAndCanBeUnfollowed() {
        // Doctor 13800000003 starts unfollowed with no evaluations, and tapping the right-hand
        // title text follows it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailsActivity.class).putExtra("id", "13800000003");
        DoctorDetailsActivity details = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> text(details, R.id.tv_right).equals("关注") && count(details, R.id.doctor_details_comments) == 0
                && text(details, R.id.doctor_details_comment_count).equals("评价(0)"));
        details.findViewById(R.id.tv_right).performClick();
        ServerRule.waitFor(() -> text(details, R.id.tv_right).equals("已关注"));

        MyDoctorActivity mine = Robolectric.setupActivity(MyDoctorActivity.class);
        // After following, my doctors lists three, with the followed one at position 2. The intent
        // opening it carries its id and isUser 0.
        ServerRule.waitFor(() -> count(mine, R.id.activity_myDoctor_recyclerView) == 3);
        row((RecyclerView) mine.findViewById(R.id.activity_myDoctor_recyclerView), 2).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals("13800000003", open.getStringExtra("id"));
        assertEquals(0, open.getIntExtra("isUser", -1));

        // Tapping again unfollows. The info area then opens the doctor's card.
        details.findViewById(R.id.tv_right).performClick();
        ServerRule.waitFor(() -> text(details, R.id.tv_right).equals("关注"));
        details.findViewById(R.id.doctor_details_info).performClick();
        DocDetailsActivity card = next(details, DocDetailsActivity.class);
        ServerRule.waitFor(() -> text(card, R.id.activity_record_hospital).equals("广东省中西结合医院"));
    }

    @Test
    public void doctorDetailsShowsEvaluationsAndHidesActionsForADoctor() {
        // isUser 1 opens the details as a doctor sees them: evaluations still load, but follow and
        // consult are hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailsActivity.class)
                .putExtra("id", "13800000001").putExtra("isUser", 1);
        DoctorDetailsActivity details = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> count(details, R.id.doctor_details_comments) == 2);
        assertEquals(View.GONE, details.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.doctor_details_consult).getVisibility());
    }

    @Test
    public void unpaidConsultationDoesNotGoOn() {
        // With the paid flag false, consulting shows a payment failure and starts nothing. The
        // unpaid treats row keeps an empty pay_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailsActivity.class).putExtra("id", "13800000004");
        DoctorDetailsActivity details = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.doctor_details_consult).performClick();
        toastIs("支付失败");
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("", treat("13800000004", 0).get("pay_id").getAsString());
    }

    @Test
    public void paidConsultationGoesOnToTheQuestionnaire() {
        // With the paid flag true, consulting opens the questionnaire. The treat_id in its
        // myMedicalRecordsJson extra must match the paid treats row's.
        PayTask.setPaidForTest(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailsActivity.class).putExtra("id", "13800000004");
        DoctorDetailsActivity details = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.doctor_details_consult).performClick();
        // peekNextStartedActivity waits without consuming the intent, which the next line then
        // takes.
        ServerRule.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(UserQuestionnaireActivity.class.getName(), open.getComponent().getClassName());
        JsonObject paid = treat("13800000004", 1);
        assertEquals(paid.get("treat_id").getAsInt(), new com.google.gson.JsonParser()
                .parse(open.getStringExtra("myMedicalRecordsJson")).getAsJsonObject().get("treat_id").getAsInt());
    }

    @Test
    public void consultationFromHomeRecommendsDoctorsAndExpertPaysBeforeTheQuestionnaire() {
        HomeFragment home = FragmentHost.show(HomeFragment.class);
        home.getActivity().findViewById(R.id.btn_online_consultation).performClick();
        // The consult button shows a chooser dialog. Its first item opens the recommendations
        // titled with the first department.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 0, 0);
        RecommendDetailsActivity recommend = next(home.getActivity(), RecommendDetailsActivity.class);
        assertEquals("妇科", text(recommend, R.id.tv_title));
        ServerRule.waitFor(() -> count(recommend, R.id.rv_recommend_list) > 1);
        row((RecyclerView) recommend.findViewById(R.id.rv_recommend_list), 0).performClick();
        // The expert screen's intent is taken from the application's queue and built by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExpertDetailsActivity expert = Robolectric.buildActivity(ExpertDetailsActivity.class, intent).setup().get();
        assertEquals("李静", text(expert, R.id.expert_details_name));
        assertEquals("8", text(expert, R.id.expert_details_sumber));
        // The expert starts collected with one evaluation. Uncollecting leaves two rows in the
        // server's groups table.
        ServerRule.waitFor(() -> text(expert, R.id.tv_right).equals("已收藏") && text(expert, R.id.expert_details_commentnum).equals("(1)"));
        expert.findViewById(R.id.tv_right).performClick();
        ServerRule.waitFor(() -> text(expert, R.id.tv_right).equals("收藏"));
        assertEquals(2, rule.server.store().table("groups").size());

        // The first attempt is unpaid: a failure toast, and nothing started. The second attempt is
        // paid: a success toast, then the questionnaire with the doctor's number in DNumber.
        expert.findViewById(R.id.rv_to_question).performClick();
        toastIs("支付失败");
        assertNull(shadowOf(expert).getNextStartedActivity());
        PayTask.setPaidForTest(true);
        expert.findViewById(R.id.rv_to_question).performClick();
        toastIs("支付成功");
        Intent questionnaire = shadowOf(expert).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), questionnaire.getComponent().getClassName());
        assertEquals("13800000002", questionnaire.getStringExtra("DNumber"));
        // The doctor area opens another screen carrying the same number in doctorId.
        expert.findViewById(R.id.ll_details_doc).performClick();
        assertEquals("13800000002", shadowOf(expert).getNextStartedActivity().getStringExtra("doctorId"));
    }

    @Test
    public void expertsGroupAsksAGuestToLogIn() {
        // A guest tapping the group button gets a dialog asking to log in.
        AppConfig.currentUser = null;
        ExpertDetailsActivity expert = expert(new DiseaseTypeBean(1, "妇科"), 0);
        expert.findViewById(R.id.expert_details_groub).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("请登录后再操作", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** The expert details of the doctor at the position in the department's recommendations. */
    private static ExpertDetailsActivity expert(DiseaseTypeBean department, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDetailsActivity.class).putExtra("DiseaseTypeBean", department);
        RecommendDetailsActivity recommend = Robolectric.buildActivity(RecommendDetailsActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> count(recommend, R.id.rv_recommend_list) > position);
        row((RecyclerView) recommend.findViewById(R.id.rv_recommend_list), position).performClick();
        return Robolectric.buildActivity(ExpertDetailsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads a comment row as "name|time|content" so a whole row can be compared as one string.
     */
    private static String comment(ExpertDetailsActivity expert, int position) {
        View row = row((RecyclerView) expert.findViewById(R.id.expert_details_rv), position);
        return ((TextView) row.findViewById(R.id.list_item_comment_name)).getText() + "|" + ((TextView) row.findViewById(R.id.list_item_comment_time)).getText()
                + "|" + ((TextView) row.findViewById(R.id.list_item_comment_content)).getText();
    }

    @Test
    public void expertDetailsListTheDoctorsEvaluationsAndANewOneOnReopening() {
        // For this department's first doctor, the list must be empty with an adapter already set.
        // The adapter check tells an empty result apart from one not yet loaded.
        ExpertDetailsActivity none = expert(new DiseaseTypeBean(2, "妇产科"), 0);
        assertEquals("王芳", text(none, R.id.expert_details_name));
        ServerRule.waitFor(() -> count(none, R.id.expert_details_rv) == 0 && ((RecyclerView) none.findViewById(R.id.expert_details_rv)).getAdapter() != null
                && text(none, R.id.expert_details_commentnum).equals("(0)"));

        ExpertDetailsActivity zhang = expert(new DiseaseTypeBean(5, "内科"), 0);
        // Evaluations appear newest first by their time strings.
        ServerRule.waitFor(() -> count(zhang, R.id.expert_details_rv) == 2 && text(zhang, R.id.expert_details_commentnum).equals("(2)"));
        assertEquals("周婷|2026-12-02 09:40|解答很清楚。", comment(zhang, 0));
        assertEquals("李华|2026-11-29 20:15|张医生回复很及时，建议很有用，谢谢！", comment(zhang, 1));

        // Submits an evaluation directly through ApiClient with empty callbacks. The wait below
        // watches the server's treats table instead of the callback.
        ApiClient.getInstance().submitEvaluation("13900000001", 3, "复诊很顺利", new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
        ServerRule.waitFor(() -> rule.server.store().table("treats").stream().anyMatch(t -> "复诊很顺利".equals(t.get("evaluate").getAsString())));
        ExpertDetailsActivity reopened = expert(new DiseaseTypeBean(5, "内科"), 0);
        // Reopening shows three evaluations, with the new one first.
        ServerRule.waitFor(() -> count(reopened, R.id.expert_details_rv) == 3);
        assertTrue(comment(reopened, 0).startsWith("李华|") && comment(reopened, 0).endsWith("|复诊很顺利"));
    }

    @Test
    public void recommendationsFollowTheChosenDepartmentAndHospitalNeedsALocation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendDetailsActivity.class)
                .putExtra("DiseaseTypeBean", new DiseaseTypeBean(2, "妇产科"));
        RecommendDetailsActivity recommend = Robolectric.buildActivity(RecommendDetailsActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) recommend.findViewById(R.id.rv_recommend_list);
        // Department 2 lists two doctors, and the first row shows the name followed by "医生".
        ServerRule.waitFor(() -> count(recommend, R.id.rv_recommend_list) == 2);
        assertEquals("王芳医生", ((TextView) row(list, 0).findViewById(R.id.tv_recommend_doctor_name)).getText().toString());

        // Choosing a hospital before a region gives a toast and opens the city chooser popup
        // instead.
        recommend.findViewById(R.id.recommend_detail_hosp).performClick();
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cityChoosePop_leftList) != null);

        recommend.findViewById(R.id.recommend_detail_rank).performClick();
        ListView rooms = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.roomChoosePop_rightList);
        ServerRule.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 8);
        // The dentistry index is found by name, so the test does not depend on the order of the
        // eight departments.
        int dentistry = 0;
        while (!((DiseaseTypeBean) rooms.getAdapter().getItem(dentistry)).getTName().equals("口腔科")) dentistry++;
        rooms.performItemClick(null, dentistry, 0);
        assertEquals("口腔科", text(recommend, R.id.recommend_detail_rank_text));
        // Picking dentistry updates the rank label and reloads the list, whose first doctor
        // changes.
        ServerRule.waitFor(() -> count(recommend, R.id.rv_recommend_list) == 2
                && ((TextView) row(list, 0).findViewById(R.id.tv_recommend_doctor_name)).getText().toString().equals("陈强医生"));
    }
}
