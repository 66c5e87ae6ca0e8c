/*
 * Hosts the doctor's message screen as a two-page pager, system messages first and chat second,
 * switched by swiping or by tapping the matching ColorTrackView tab. onCreateView inflates the
 * layout, then initViews pairs each tab with its fragment and registers the chat message listener.
 * setupViewPager then binds the fragments through the child fragment manager. New chat messages,
 * and calls to refreshMessages through the handler, make both child pages reload. While a swipe is
 * in progress, the page change listener splits the swipe progress between the two tabs.
 */
package com.solnera.e_clinicapp.doctor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.customer.adapter.CollectViewPagerFragmentAdapter;
import com.solnera.e_clinicapp.customer.fragment.ChatMessageFragment;
import com.solnera.e_clinicapp.customer.fragment.SystemMessageFragment;
import com.solnera.e_clinicapp.customer.view.ColorTrackView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生首页-》消息
 */
public class DoctorHomeMessageFragment extends Fragment {

    private View rootView;
    private ViewPager viewPager;
    private CollectViewPagerFragmentAdapter pagerAdapter;
    private SystemMessageFragment systemFragment;
    private ChatMessageFragment chatFragment;
    /**
     * Kept in the same order as tabViews, so index i in one list matches index i in the other.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ColorTrackView> tabViews = new ArrayList<>();

    /**
     * Tab views and fragments are added in the same order, so index 0 is system messages and 1 is
     * chat everywhere; a rebuilt view fills both lists again with the same two pages. The message
     * listener registered here is removed in onDestroy.
     */
    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.message_viewpager);
        tabViews.clear();
        fragments.clear();
        // The child fragments outlive a view rebuild and are only created the first time.
        if (systemFragment == null) systemFragment = new SystemMessageFragment();
        if (chatFragment == null) chatFragment = new ChatMessageFragment();
        tabViews.add((ColorTrackView) rootView.findViewById(R.id.tv_system_message));
        tabViews.add((ColorTrackView) rootView.findViewById(R.id.tv_chat_message));
        tabViews.get(0).setOnClickListener(new TabClickListener(0));
        tabViews.get(1).setOnClickListener(new TabClickListener(1));
        fragments.add(systemFragment);
        fragments.add(chatFragment);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void setupViewPager() {
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        pagerAdapter = new CollectViewPagerFragmentAdapter(getChildFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabOnPageChangeListener());
        // Starts on the system messages page.
        viewPager.setCurrentItem(0);
    }

    public void refreshMessages() {
        // If a code 10 message is already queued, a further call adds nothing, so a burst of calls
        // leads to one reload of both pages.
        if (!handler.hasMessages(10)) {
            handler.sendEmptyMessage(10);
        }
    }

    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    if (systemFragment != null) {
                        systemFragment.loadConversations();
                    }
                    if (chatFragment != null) {
                        chatFragment.refreshConversations();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (systemFragment != null) {
                systemFragment.loadConversations();
            }
            if (chatFragment != null) {
                chatFragment.refreshConversations();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * ViewPager page change listener
     */
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset is above 0 only between page position and position + 1. With two
            // pages position is then 0, so both tab indices exist; at rest no progress is set.
            if (positionOffset > 0) {
                ColorTrackView left = tabViews.get(position);
                ColorTrackView right = tabViews.get(position + 1);
                left.setDirection(1);
                right.setDirection(0);
                Log.e("TAG", positionOffset + "");
                // The two progress values add up to 1: at offset 0.3 the left tab gets 0.7 and the
                // right tab 0.3.
                left.setProgress(1 - positionOffset);
                right.setProgress(positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class TabClickListener implements View.OnClickListener {

        /**
         * Page index to select, matching this tab's place in tabViews.
         */
        private int position = 0;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        initViews();
        setupViewPager();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener that initViews added.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
