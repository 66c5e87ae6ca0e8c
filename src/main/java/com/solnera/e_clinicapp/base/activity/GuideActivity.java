/*
 * Shows a swipeable intro of four full-screen images the first time the app runs, then hands off
 * to LaunchActivity. onCreate reads an isFirstRun flag from the "share" preferences. If the flag
 * is set, it clears it and wires a ViewPager with an indicator through the adapter below. If not,
 * it forwards to LaunchActivity at once. onPageSelected shows the start button only on the last
 * page, and that button calls startLaunch.
 */
package com.solnera.e_clinicapp.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class GuideActivity extends FontAppCompatActivity implements ViewPager.OnPageChangeListener {
    private TextView startButton;
    private IndicatorViewPager indicatorHelper;
    /**
     * Four pages, so index 3 is the last page that onPageSelected checks for; adding or removing
     * images means changing that index too.
     */
    private int guideImages[] = {R.drawable.whatsnew_00, R.drawable.whatsnew_01, R.drawable.whatsnew_02, R.drawable.whatsnew_03};
    private LayoutInflater layoutInflater;
    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager rebuild its pages whenever the adapter
            // reports a data change.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Every tab uses the same tab_guide layout. It is inflated only when no recycled view
            // is offered, and layoutInflater must be set before the adapter is attached.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Each page is a plain View that fills the pager. Only its background changes per
                // position, so a recycled view is reused with the new image.
                convertView = new View(getApplicationContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            convertView.setBackgroundResource(guideImages[position]);
            return convertView;
        }

    };

    /**
     * 跳转主页面
     */
    private void startLaunch() {
        startActivity(new Intent(GuideActivity.this, LaunchActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The flag defaults to true, so a device with no stored value counts as a first run.
        SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = preferences.edit();
        if (isFirstRun) {
            editor.putBoolean("isFirstRun", false);
            // commit writes the flag synchronously before the guide is shown, so the next launch
            // skips straight to startLaunch.
            editor.commit();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            startButton = (TextView) findViewById(R.id.button_guide);
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startLaunch();
                }
            });
            ViewPager pager = (ViewPager) findViewById(R.id.guide_viewPager);
            Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);
            indicatorHelper = new IndicatorViewPager(indicator, pager);
            layoutInflater = LayoutInflater.from(getApplicationContext());
            indicatorHelper.setAdapter(pagerAdapter);
            // Registers this activity so onPageSelected can toggle the start button.
            pager.setOnPageChangeListener(this);
        } else {
            startLaunch();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // On page 3 (the last of four images) the start button becomes visible. On any other page
        // it is hidden but still takes up its space.
        if (position == 3) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
    }

}
