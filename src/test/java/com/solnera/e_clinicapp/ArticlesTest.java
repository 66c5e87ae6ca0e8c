/*
 * Robolectric tests drive the article screens of the patient and doctor sides against the test
 * server that ServerRule provides. They check both what the views show and what the server's
 * stored tables hold afterward. A @Before method puts the signed-in patient and doctor into
 * AppConfig's static fields before each test. Helpers follow started-activity intents to build the
 * next screen, lay out RecyclerViews so their rows exist, and wait on lists and dialogs. Each test
 * walks one user path in order (list, detail, collect, search, paging, publish, delete) and waits
 * between steps, because server answers arrive asynchronously.
 */
package com.solnera.e_clinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.base.fragment.BaseFragment;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.activity.ArticleDetailActivity;
import com.solnera.e_clinicapp.customer.activity.CollectionActivity;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.activity.SearchInformationActivity;
import com.solnera.e_clinicapp.customer.fragment.ArticleFragment;
import com.solnera.e_clinicapp.customer.fragment.InformationFragment;
import com.solnera.e_clinicapp.customer.view.FragmentTabHost;
import com.solnera.e_clinicapp.doctor.activity.DoctorMyArticlesActivity;
import com.solnera.e_clinicapp.doctor.activity.EditorActivity;
import com.solnera.e_clinicapp.doctor.activity.MyArticlesActivity;
import com.solnera.e_clinicapp.doctor.activity.PublishArticlesActivity;
import com.solnera.e_clinicapp.doctor.activity.ReadActivity;
import com.solnera.e_clinicapp.doctor.fragment.DoctorArticleFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorInformationFragment;
import com.solnera.e_clinicapp.session.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** F1–F7: article tabs, detail with collect, search, collection, information tabs, own articles. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    /**
     * Each test gets its own server and store from the rule. Tests read tables through
     * rule.server.store(), and rule.stopServer() makes later requests fail.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void signIn() {
        // Sets the sign-in state directly instead of going through a login screen. Gson fills only
        // the id fields; everything else keeps its default. collected() matches this patient id
        // against user_id, and the publish test expects this doctor id as the stored author.
        AppConfig.currentUser = new Gson().fromJson("{\"id\":\"13900000002\"}", UserInfo.class);
        AppConfig.currentDoctor = new Gson().fromJson("{\"doctor\":{\"id\":\"13800000001\"}}", DoctorDetails.class);
    }

    /**
     * Takes the intent the screen started last, which also removes it from the queue, so a second
     * call sees the start after it. It checks the intent targets the expected class and builds
     * that activity through its whole lifecycle with the same intent, so its extras arrive as they
     * would in the app. It throws if nothing was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position items. A list with only position items
        // would make the holder lookup below return null.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measures and lays out the list at 1080 by 4000 pixels so RecyclerView binds and attaches
        // holders. Without a layout pass findViewHolderForAdapterPosition returns null, and rows
        // below 4000 pixels stay unbound, so only positions near the top can be reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first page's list of an article tab, once its rows came. */
    private static ListView firstPage(Fragment tab) {
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // The pager's child 0 is cast to the first page's ListView. A non-zero count means that
        // category's articles have been answered and bound.
        ServerRule.waitFor(() -> pager.getChildCount() > 0 && ((ListView) pager.getChildAt(0)).getCount() > 0);
        return (ListView) pager.getChildAt(0);
    }

    private static void chooseInDialog(int item) {
        // Dialogs show after a server answer in some flows, so this waits for a showing dialog
        // first. It then clicks the list item whose position and id both equal item, with no view
        // passed.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
    }

    private boolean collected(String user, int article) {
        // Scans the whole collections table and returns true on the first row matching both user
        // and article, or false when nothing matches, including on an empty table.
        for (JsonObject c : rule.server.store().table("collections")) {
            if (user.equals(c.get("user_id").getAsString()) && c.get("article_id").getAsInt() == article) return true;
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void patientOpensAnArticleCollectsItAndSeesItComeAndGoInTheCollection() {
        ArticleFragment tab = FragmentHost.show(ArticleFragment.class);
        ListView list = firstPage(tab);
        // Builds row 0 through the adapter rather than from the laid-out list, then clicks its
        // item container, which starts the detail screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item_list).performClick();
        ArticleDetailActivity detail = next(tab.getActivity(), ArticleDetailActivity.class);
        // tv_right is the collect toggle. Waiting for its not-collected label shows the detail has
        // fetched both the article and its collect state before the click.
        ServerRule.waitFor(() -> text(detail, R.id.tv_right).equals("收藏"));
        assertEquals("秋冬季节如何预防感冒", text(detail, R.id.tv_read_title));

        detail.findViewById(R.id.tv_right).performClick();
        // One click sends the collect request, and the label turns only after the server answers.
        // The store row is checked after that, so the assertion sees the server's state.
        ServerRule.waitFor(() -> text(detail, R.id.tv_right).equals("已收藏"));
        assertTrue(collected("13900000002", 1));

        CollectionActivity collection = Robolectric.setupActivity(CollectionActivity.class);
        RecyclerView rows = collection.findViewById(R.id.recyclerview_collect_article);
        // The collection holds two articles: the one just collected and one the store already
        // lists for this patient.
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // A long press opens a dialog whose first item removes the article from the collection.
        // The list shrinks to one and the store loses the row.
        row(rows, 0).performLongClick();
        chooseInDialog(0);
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertFalse(collected("13900000002", 1));

        // the one left (article 4) opens collected; the detail's toggle un-collects it
        row(rows, 0).performClick();
        ArticleDetailActivity other = next(collection, ArticleDetailActivity.class);
        ServerRule.waitFor(() -> text(other, R.id.tv_right).equals("已收藏"));
        other.findViewById(R.id.tv_right).performClick();
        ServerRule.waitFor(() -> text(other, R.id.tv_right).equals("收藏"));
        assertFalse(collected("13900000002", 4));
    }

    /** The article tab left before its categories answer or fail. */
    @Test
    public void articleTabLeftBeforeItsCategoriesAnswer() {
        // Pass 0 leaves the tab while the server is up, and pass 1 after stopping it, so the
        // categories request fails. In both passes the home screen is stopped and destroyed right
        // after switching to the article tab. The test passes if the late answer or failure
        // arriving on the gone fragment throws nothing.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) rule.stopServer();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create().start();
            ((FragmentTabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("article");
            // Runs the tab switch's fragment transaction at once, so the article tab has started
            // its categories request before the activity is destroyed.
            home.get().getSupportFragmentManager().executePendingTransactions();
            home.stop().destroy();
            // Lets two seconds of wall time pass through waitFor, giving the request's answer or
            // failure time to come back.
            long until = System.currentTimeMillis() + 2000;
            ServerRule.waitFor(() -> System.currentTimeMillis() > until);
        }
    }

    @Test
    public void collectTapBeforeTheArticleCameIsIgnored() {
        // With the server stopped, the article fetch fails with the failure toast.
        rule.stopServer();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("id", 1);
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        ServerRule.waitFor(() -> "获取文章失败".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_right).performClick();
        // An empty tv_right shows that a collect tap made before the article arrived neither sent
        // anything nor changed the label.
        assertEquals("", text(detail, R.id.tv_right));
    }

    @Test
    public void refreshedEmptyCollectionEmptiesTheList() throws Exception {
        CollectionActivity collection = Robolectric.setupActivity(CollectionActivity.class);
        RecyclerView rows = collection.findViewById(R.id.recyclerview_collect_article);
        // The store begins with a single collected article for this patient, and un-collecting it
        // from the detail leaves none.
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        ArticleDetailActivity detail = next(collection, ArticleDetailActivity.class);
        ServerRule.waitFor(() -> text(detail, R.id.tv_right).equals("已收藏"));
        detail.findViewById(R.id.tv_right).performClick();
        ServerRule.waitFor(() -> text(detail, R.id.tv_right).equals("收藏"));
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which stands for the pull-down without a touch gesture. The empty
        // answer brings the toast, and the adapter must also drop its old row, leaving a count of
        // 0.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(
                collection.findViewById(R.id.refresh_view_article_collect))).onRefresh();   // the pull-down
        ServerRule.waitFor(() -> "您还未收藏文章".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void doctorBrowsesTheArticlesTabAndOpensOneWithoutCollecting() {
        DoctorArticleFragment tab = FragmentHost.show(DoctorArticleFragment.class);
        ListView list = firstPage(tab);
        // Opens row 1, the second article in the doctor's first category, through the same
        // adapter-built row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_item_list).performClick();
        ArticleDetailActivity detail = next(tab.getActivity(), ArticleDetailActivity.class);
        ServerRule.waitFor(() -> text(detail, R.id.tv_read_title).equals("高血压患者的日常饮食"));
        // The doctor's detail hides the collect toggle, so no collect request can be made from
        // this role.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void doctorArticlesTabLeftBeforeItsTypesCome() {
        DoctorArticleFragment tab = FragmentHost.show(DoctorArticleFragment.class);
        // Removes the tab right after showing it, while its types request is still in flight.
        tab.getFragmentManager().beginTransaction().remove(tab).commitNow();
        // Waits until OkHttp has no running call, then drains the main looper so the answer's
        // callbacks run against the removed fragment. A null context confirms the fragment is
        // detached when they do, and the test passes if nothing throws.
        ServerRule.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab.getContext());
    }

    @Test
    public void bothRolesSearchArticlesAndOpenAResult() {
        ArticleFragment patientTab = FragmentHost.show(ArticleFragment.class);
        // The search icon of the patient's article tab starts the search screen, and the typed
        // word's first result is clicked.
        patientTab.getView().findViewById(R.id.iv_information_search).performClick();
        SearchInformationActivity search = next(patientTab.getActivity(), SearchInformationActivity.class);
        ((EditText) search.findViewById(R.id.et_serchdoctor)).setText("孕期");
        search.findViewById(R.id.btn_serchdoctor_enter).performClick();
        row(search.findViewById(R.id.rv_serachdoctor), 0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        // Only the patient result's intent is checked: it carries flag 1 and article id 3 and is
        // not built into a screen.
        assertEquals(1, opened.getIntExtra("flag", 0));
        assertEquals(3, opened.getIntExtra("id", 0));

        DoctorArticleFragment doctorTab = FragmentHost.show(DoctorArticleFragment.class);
        doctorTab.getView().findViewById(R.id.iv_information_search).performClick();
        SearchInformationActivity doctorSearch = next(doctorTab.getActivity(), SearchInformationActivity.class);
        ((EditText) doctorSearch.findViewById(R.id.et_serchdoctor)).setText("感冒");
        doctorSearch.findViewById(R.id.btn_serchdoctor_enter).performClick();
        row(doctorSearch.findViewById(R.id.rv_serachdoctor), 0).performClick();
        // The doctor's search result opens the article detail, which loads the title and again
        // hides the collect toggle.
        ArticleDetailActivity detail = next(doctorSearch, ArticleDetailActivity.class);
        ServerRule.waitFor(() -> text(detail, R.id.tv_read_title).equals("秋冬季节如何预防感冒"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void searchAsksForAWordAndSaysWhenNothingMatches() {
        SearchInformationActivity search = Robolectric.setupActivity(SearchInformationActivity.class);
        // An empty field gives its toast at once, with no request. The unmatched word's toast
        // comes only after the server answers, hence the wait.
        search.findViewById(R.id.btn_serchdoctor_enter).performClick();
        assertEquals("请输入资讯名称", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_serchdoctor)).setText("没有这样的文章");
        search.findViewById(R.id.btn_serchdoctor_enter).performClick();
        ServerRule.waitFor(() -> "搜索不到该资讯".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Six articles of the first type: pages of five. */
    private void publishFourMore() {
        // A one-element array lets the anonymous callbacks count successes. A failure leaves the
        // count below four, so the wait below does not end.
        final int[] done = {0};
        for (int i = 0; i < 4; i++) {
            // Publishes under a second doctor id into the type the tab lists first, bringing that
            // type to six articles so it needs a second page of five.
            ApiClient.getInstance().publishArticle("13800000002", "健康小知识" + i, "内容", "", "健康常识", new JsonResponseCallback() {
                public void onSuccess(String data) {
                    done[0]++;
                }

                public void onFailure(String error) {
                }
            });
        }
        ServerRule.waitFor(() -> done[0] == 4);
    }

    /**
     * Sends a down at y 500 and an up at y 100 with no moves between, both at time 0. The list
     * reads this as an upward swipe that asks for the next page.
     */
    private static void swipeUp(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    private static int topInWindow(View view) {
        // getLocationInWindow fills the x and y of the view's top-left corner, and only y is
        // returned.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Shared by the patient and doctor information tabs, which use different list and refresh ids.
     * flag is the Flag extra ReadActivity must receive. It publishes four articles, shows the tab
     * and waits for page one (five rows) and three type chips. It then checks the layout, pages
     * with the panel collapsed and expanded, and checks back presses. Finally it opens row 0 and
     * filters by the third chip.
     */
    private void informationTabPagesAndOpens(Class<? extends BaseFragment> tabClass, int listId, int refreshId, String flag) {
        publishFourMore();
        BaseFragment tab = FragmentHost.show(tabClass);
        Activity host = tab.getActivity();
        RecyclerView list = tab.getView().findViewById(listId);
        RecyclerView chips = tab.getView().findViewById(R.id.recyclerview_information);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5
                && chips.getAdapter() != null && chips.getAdapter().getItemCount() == 3);

        SlidingUpPanelLayout panel = tab.getView().findViewById(R.id.sliding_layout);
        // Idling applies the layout posted by the panel, so heights and window positions are final
        // before they are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 of SlidingUpPanelLayout is its sliding panel.
        View panelList = panel.getChildAt(1);   // the title, the slider and the chips lie above the collapsed panel
        for (int id : new int[]{R.id.tv_title, R.id.slider, R.id.recyclerview_information}) {
            View view = tab.getView().findViewById(id);
            // Each view must have a height and its bottom edge at or above the top of the panel.
            // For example, a chip list with top 300 and height 100 passes only if the panel's top
            // is at least 400.
            assertTrue(view.getHeight() > 0 && topInWindow(view) + view.getHeight() <= topInWindow(panelList));
        }

        View refresh = tab.getView().findViewById(refreshId);
        swipeUp(refresh);   // collapsed panel: no next page
        // With the panel expanded the same swipe reaches the list and loads page two, which holds
        // the sixth article.
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        swipeUp(refresh);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 6);
        // The first back press is consumed by the tab while its panel is expanded. The second is
        // not, so the host would handle it.
        assertTrue(tab.handleBackPressed());
        assertFalse(tab.handleBackPressed());

        View first = row(list, 0);
        first.performClick();
        ReadActivity read = next(host, ReadActivity.class);
        assertEquals(flag, read.getIntent().getStringExtra("Flag"));
        // The title is read from the clicked row and compared once ReadActivity has loaded its
        // article.
        String title = ((TextView) first.findViewById(R.id.tv_information_article_title1)).getText().toString();
        ServerRule.waitFor(() -> text(read, R.id.tv_read_title).equals(title));

        // The third chip's type holds two articles, so the list replaces its six rows with two.
        row(chips, 2).findViewById(R.id.tv_information_topic).performClick();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void patientInformationTabLoadsPagesAndOpensAnArticle() {
        informationTabPagesAndOpens(InformationFragment.class, R.id.recyclerview_article, R.id.refresh_view, "1");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void doctorInformationTabLoadsPagesAndOpensAnArticle() {
        informationTabPagesAndOpens(DoctorInformationFragment.class, R.id.doctor_recyclerview_article,
                R.id.doctor_refresh_view, "2");
    }

    /** The patient's tab keeps paging itself after the doctor's tab pages, and asks again for a page that failed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void informationTabPagesOnAfterAnotherTabAndAFailedPage() {
        publishFourMore();
        BaseFragment tab = FragmentHost.show(InformationFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview_article);
        // Both tabs load their first page before the patient's tab pages. This checks that the
        // doctor's tab paging meanwhile leaves the patient tab's paging state alone.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        BaseFragment other = FragmentHost.show(DoctorInformationFragment.class);
        RecyclerView otherList = other.getView().findViewById(R.id.doctor_recyclerview_article);
        ServerRule.waitFor(() -> otherList.getAdapter() != null && otherList.getAdapter().getItemCount() == 5);

        ((SlidingUpPanelLayout) tab.getView().findViewById(R.id.sliding_layout)).setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        View refresh = tab.getView().findViewById(R.id.refresh_view);
        String port = System.getProperty("http.proxyPort");
        // Port 9 breaks the next request. Evicting the pool drops kept-alive connections, so that
        // request cannot reuse one and must fail.
        System.setProperty("http.proxyPort", "9");   // the network is down for the next page
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        // Counts toasts so far, so the wait ends on the toast the failed page shows.
        int toasts = ShadowToast.shownToastCount();
        swipeUp(refresh);
        ServerRule.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        System.setProperty("http.proxyPort", port);
        // With the port restored, the same swipe must ask for page two again and add the sixth
        // row.
        swipeUp(refresh);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    private String storedArticleId(String title) {
        // Returns the id of the first article whose title matches, as a string, or null when none
        // does.
        return rule.server.store().table("articles").stream().filter(a -> title.equals(a.get("title").getAsString()))
                .map(a -> a.get("id").getAsString()).findFirst().orElse(null);
    }

    @Test
    public void doctorPublishesAnArticleWithACoverSeesItInTheirListAndDeletesIt() throws Exception {
        DoctorMyArticlesActivity mine = Robolectric.setupActivity(DoctorMyArticlesActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recyclerview_collect_article);
        // The doctor starts with two articles; iv_right_img opens the publish screen.
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        mine.findViewById(R.id.iv_right_img).performClick();
        PublishArticlesActivity publish = next(mine, PublishArticlesActivity.class);

        ((EditText) publish.findViewById(R.id.et_article_title)).setText("冬季养生");
        ((EditText) publish.findViewById(R.id.et_article_content)).setText("早睡晚起，注意保暖。");
        publish.findViewById(R.id.rl_type).performClick();
        // Picks the third item of the type dialog, and the chosen type's name appears in
        // tv_select_type.
        chooseInDialog(2);
        assertEquals("疾病防治", text(publish, R.id.tv_select_type));
        // Publishing without a cover is refused with the toast, so nothing reaches the store.
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());

        publish.findViewById(R.id.iv_article_img).performClick();
        // The cover click starts a picker for result. The test answers it itself: it writes the
        // store's image bytes to a cache file and returns that path in the SELECTED_PHOTOS list.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(rule.server.store().file("img/article1.png"));
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
        // The chosen cover is uploaded. Waiting for no running calls and then idling the main
        // looper lets the upload's answer land before publish is pressed again.
        ServerRule.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        publish.findViewById(R.id.tv_right).performClick();
        // The publish screen finishes once the server accepts.
        ServerRule.waitFor(publish::isFinishing);
        JsonObject stored = rule.server.store().table("articles").stream()
                .filter(a -> a.get("title").getAsString().equals("冬季养生")).findFirst().get();
        // The stored row's author is the signed-in doctor's id, and its img names a file the store
        // actually holds.
        assertEquals("13800000001", stored.get("author").getAsString());
        assertTrue(rule.server.store().file(stored.get("img").getAsString()) != null);

        DoctorMyArticlesActivity again = Robolectric.setupActivity(DoctorMyArticlesActivity.class);
        RecyclerView list = again.findViewById(R.id.recyclerview_collect_article);
        // Reopening the list shows three articles with the new one in row 0. A long press and the
        // first dialog item delete it from both the list and the store.
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("冬季养生", ((TextView) row(list, 0).findViewById(R.id.tv_article_title)).getText().toString());
        row(list, 0).performLongClick();
        chooseInDialog(0);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(null, storedArticleId("冬季养生"));
    }

    @Test
    public void myArticlesRefreshToAnEmptyListShowsNoOldRows() throws Exception {
        DoctorMyArticlesActivity mine = Robolectric.setupActivity(DoctorMyArticlesActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recyclerview_collect_article);
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // the doctor's articles are deleted elsewhere (the older my-articles screen)
        for (String id : new String[]{storedArticleId("秋冬季节如何预防感冒"), storedArticleId("高血压患者的日常饮食")}) {
            ApiClient.getInstance().deleteArticle("13800000001", id, new JsonResponseCallback() {
                public void onSuccess(String data) {
                }

                public void onFailure(String error) {
                }
            });
        }
        ServerRule.waitFor(() -> storedArticleId("秋冬季节如何预防感冒") == null && storedArticleId("高血压患者的日常饮食") == null);
        // the pull ends in the refresh layout's listener (Robolectric draws no spinner animation to end it)
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(mine.findViewById(R.id.refresh_view_article_collect))).onRefresh();
        ServerRule.waitFor(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void olderEditorKeepsNoCoverWhenTheCropIsCancelled() throws Exception {
        EditorActivity editor = Robolectric.setupActivity(EditorActivity.class);
        // Writes an 8 by 8 PNG to the editor's temp image path, so a file from an earlier crop
        // exists.
        File earlierCrop = new File(new File(editor.getExternalCacheDir(), "TempImgs"), "editor_temp.jpg");
        earlierCrop.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(earlierCrop)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers a cancelled result for request code 4 with no data. The cover must stay the
        // default drawable and must not load the leftover file.
        shadowOf(editor).callOnActivityResult(4, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.article_default_img, shadowOf(((ImageView) editor.findViewById(R.id.iv_article_cover)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void olderMyArticlesScreenListsTheDoctorsArticlesAndDeletesOne() {
        MyArticlesActivity mine = Robolectric.setupActivity(MyArticlesActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerview_article);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // On this screen the row's iv_article_item_up icon opens the dialog, whose first item
        // deletes the article. The list drops to one and the first stored article is gone.
        row(list, 0).findViewById(R.id.iv_article_item_up).performClick();
        chooseInDialog(0);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(null, storedArticleId("秋冬季节如何预防感冒"));
    }
}
