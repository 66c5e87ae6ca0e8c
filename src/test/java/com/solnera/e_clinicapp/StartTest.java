/*
 * Robolectric tests of the app's start. They cover the Application's setup, the guide pager on
 * first run and its skip on a later run, and the launch screen's two role buttons. Each test
 * builds activities with Robolectric.setupActivity and then reads, through nextStarted, which
 * activity the one under test asked to start.
 */
package com.solnera.e_clinicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnera.e_clinicapp.base.activity.GuideActivity;
import com.solnera.e_clinicapp.base.activity.LaunchActivity;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorLoginActivity;
import com.solnera.e_clinicapp.session.AppConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A1 the app's start and A2 the role choice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Takes the oldest start not yet read and consumes it; if the activity started nothing,
     * getComponent is called on null and throws NullPointerException.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void applicationRunsItsStartChain() {
        // No activity is needed, because Robolectric has already created the Application and run
        // its onCreate before the test.
        assertTrue(AppConfig.initialized);
        assertEquals("en__1_", AppConfig.encUserPrefix);
        assertEquals("ep__", AppConfig.epPrefix);
        assertEquals(20000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
    }

    @Test
    public void firstRunShowsFourGuidePagesWithTheStartButtonOnTheLast() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        View start = guide.findViewById(R.id.button_guide);
        assertEquals(4, pager.getAdapter().getCount());
        // The button stays hidden on pages 0 to 2 and shows only on the last of the 4 pages, index
        // 3.
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        // Going back a page checks that the button hides again and was not just shown once for
        // good.
        pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(3);
        // The click comes on the last page with the button visible, as it would for a user.
        start.performClick();
        assertEquals(LaunchActivity.class.getName(), nextStarted(guide));
        // isFinishing shows that the guide called finish after starting the launch screen.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToLaunch() {
        // The first setup goes through the first run within this test's app state, so the second
        // setup takes the later-run path straight to LaunchActivity.
        Robolectric.setupActivity(GuideActivity.class);
        GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
        assertEquals(LaunchActivity.class.getName(), nextStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void roleButtonsOpenTheirLoginScreens() {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        // Only the user button's visibility is checked; the doctor button is just clicked.
        assertEquals(View.VISIBLE, launch.findViewById(R.id.activity_launch_user).getVisibility());
        launch.findViewById(R.id.activity_launch_user).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(launch));

        // A fresh LaunchActivity keeps the second click apart from the first, whose start
        // nextStarted has already consumed.
        launch = Robolectric.setupActivity(LaunchActivity.class);
        launch.findViewById(R.id.activity_launch_doctor).performClick();
        assertEquals(DoctorLoginActivity.class.getName(), nextStarted(launch));
    }
}
