/*
 * Hosts two conversation pages, a system-message page and a chat page, in a ViewPager under two
 * ColorTrackView tabs. Clicking a tab moves the pager to that page, and scrolling the pager drives
 * the color progress of both tabs so the highlight follows the slide. Both pages are created once
 * and kept in fields. They are reloaded together when a chat message arrives, when this fragment
 * resumes, or when refresh() is called. The chat SDK message listener is registered each time the
 * view is built in initViews and removed in onDestroy.
 */
package com.solnera.e_clinicapp.customer.fragment;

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
import com.solnera.e_clinicapp.customer.view.ColorTrackView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 消息界面
 */
public class MessageFragment extends Fragment {
    private ViewPager viewPager;
    private View rootView;

    private List<Fragment> fragments = new ArrayList<>();
    private CollectViewPagerFragmentAdapter pagerAdapter;

    /**
     * Tab views in page order: index 0 is the system tab and index 1 the chat tab, matching the
     * order of fragments.
     */
    private List<ColorTrackView> tabViews = new ArrayList<>();

    private SystemMessageFragment systemMessageFragment;
    private ChatMessageFragment chatMessageFragment;


    /**
     * Must run after rootView is inflated, since every lookup goes through it; setupViewPager then
     * relies on viewPager and fragments being filled here.
     */
    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.message_viewpager);

        // A view made again for this same fragment starts from empty lists, with the same pages.
        if (systemMessageFragment == null) systemMessageFragment = new SystemMessageFragment();
        if (chatMessageFragment == null) chatMessageFragment = new ChatMessageFragment();

        tabViews.clear();
        fragments.clear();
        tabViews.add((ColorTrackView) rootView.findViewById(R.id.tv_system_message));
        tabViews.add((ColorTrackView) rootView.findViewById(R.id.tv_chat_message));

        tabViews.get(0).setOnClickListener(new TabClickListener(0));
        tabViews.get(1).setOnClickListener(new TabClickListener(1));

        fragments.add(systemMessageFragment);
        fragments.add(chatMessageFragment);

        //注册一个消息监听器
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void setupViewPager() {
        // The pages are handed to this fragment's child manager, so a view made again gets them back.
        pagerAdapter = new CollectViewPagerFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabOnPageChangeListener());
        // Opens on the system page at index 0.
        viewPager.setCurrentItem(0);
    }

    /**
     * Click listener bound to one fixed page index; a click jumps the pager to that page.
     */
    public class TabClickListener implements View.OnClickListener {
        private int position = 0;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            viewPager.setCurrentItem(position);
        }
    }

    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the swipe and positionOffset its fraction toward
            // the next page; an offset of 0 means the pager rests on a page, so nothing is
            // repainted. With two tabs and a positive offset, position is 0, so position + 1 stays
            // in range.
            if (positionOffset > 0) {
                ColorTrackView left = tabViews.get(position);
                ColorTrackView right = tabViews.get(position + 1);

                left.setDirection(1);
                right.setDirection(0);

                Log.e("TAG", positionOffset + "");

                // The two progresses always add up to 1: at offset 0.3 the left tab gets 0.7 and
                // the right tab 0.3.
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

    /**
     * Message 10 reloads both pages on the looper of the thread that created this fragment; the
     * null checks cover a reload that arrives before initViews has made the pages.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    if (systemMessageFragment != null) {
                        systemMessageFragment.loadConversations();
                    }

                    if (chatMessageFragment != null) {
                        chatMessageFragment.refreshConversations();
                    }
                    break;

            }
        }
    };

    public void refresh() {
        // Sends message 10 only if none is already queued, so several calls before the handler
        // runs cause a single reload.
        if (!handler.hasMessages(10)) {
            handler.sendEmptyMessage(10);
        }
    }

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            if (systemMessageFragment != null) {
                systemMessageFragment.loadConversations();
            }

            if (chatMessageFragment != null) {
                chatMessageFragment.refreshConversations();
            }
        }

        // The command, read-ack, delivery-ack and change callbacks are empty, so only ordinary
        // incoming messages refresh the lists.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息

        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            //收到已读回执

        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            //收到已送达回执

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        initViews();
        setupViewPager();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with addMessageListener in initViews; after this, the pages no longer refresh on
        // incoming messages.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新ui
        if (systemMessageFragment != null) {
            systemMessageFragment.loadConversations();
        }

        if (chatMessageFragment != null) {
            chatMessageFragment.refreshConversations();
        }


    }


}
