/*
 * Checks that each home screen shows the right fragment under each tab tag. For the patient, it
 * also checks that Back collapses an expanded sliding panel before it closes the screen. The
 * current user or doctor is set in AppConfig before the activity starts. assertTab drives the real
 * FragmentTabHost the same way FragmentHost does.
 */
package com.solnera.e_clinicapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.customer.activity.HomeActivity;
import com.solnera.e_clinicapp.customer.fragment.ArticleFragment;
import com.solnera.e_clinicapp.customer.fragment.HomeFragment;
import com.solnera.e_clinicapp.customer.fragment.InformationFragment;
import com.solnera.e_clinicapp.customer.fragment.MessageFragment;
import com.solnera.e_clinicapp.customer.fragment.PersonalFragment;
import com.solnera.e_clinicapp.customer.view.FragmentTabHost;
import com.solnera.e_clinicapp.doctor.activity.DHomeActivity;
import com.solnera.e_clinicapp.doctor.fragment.DoctorArticleFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorHomeMessageFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorInformationFragment;
import com.solnera.e_clinicapp.doctor.fragment.DoctorPersonalFragment;
import com.solnera.e_clinicapp.session.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** E1 and I1: the home screens' tabs, and Back going first to the tab shown. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Selects the tab and applies the queued transaction. It then checks that the fragment under
     * the same tag is of the given class and visible. A null lookup fails the isInstance check
     * before isVisible is reached.
     */
    private static void assertTab(FragmentActivity home, String tag, Class<?> fragment) {
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.isInstance(home.getSupportFragmentManager().findFragmentByTag(tag)));
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
    }

    @Test
    public void patientHomeHoldsItsTabsAndBackFirstCollapsesTheInformationPanel() {
        // The patient session must be in place before HomeActivity is created. It is parsed from
        // JSON, so only id and name are filled.
        AppConfig.currentUser = new Gson().fromJson("{\"id\":\"13900000001\",\"name\":\"李华\"}", UserInfo.class);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // No tab has been selected yet, so this checks the fragment the screen shows on its own
        // under "home".
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertTab(home, "article", ArticleFragment.class);
        assertTab(home, "message", MessageFragment.class);
        assertTab(home, "personal", PersonalFragment.class);
        // The information tab is left current for the Back checks below.
        assertTab(home, "information", InformationFragment.class);

        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) home.findViewById(R.id.sliding_layout);
        // The first Back, with the panel expanded, only collapses it and leaves the activity
        // running. The second Back, with the panel already collapsed, finishes the activity.
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertTrue(panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void doctorHomeHoldsItsTabs() {
        AppConfig.currentDoctor = new Gson().fromJson("{\"doctor\":{\"id\":\"13800000001\"}}", DoctorDetails.class);
        DHomeActivity home = Robolectric.setupActivity(DHomeActivity.class);
        // The doctor's screen starts on "message", and its personal fragment is reached under
        // "studio" rather than "personal".
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("message") instanceof DoctorHomeMessageFragment);
        assertTab(home, "article", DoctorArticleFragment.class);
        assertTab(home, "information", DoctorInformationFragment.class);
        assertTab(home, "studio", DoctorPersonalFragment.class);
    }
}
