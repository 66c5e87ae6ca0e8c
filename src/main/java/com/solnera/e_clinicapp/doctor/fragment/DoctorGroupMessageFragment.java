/*
 * Lists the doctor's group chat conversations and keeps that list and a network error banner in
 * step with the chat connection. initView copies the recent conversations, keeps only the
 * GroupChat ones, and gives that filtered list to ConversationAdapter; later reloads refill that
 * same list. The connection listener and the visibility and resume callbacks never touch the views
 * directly. They post codes to the handler: 0 shows the error banner, 1 hides it and 2 reloads the
 * list. refreshConversations keeps at most one reload pending, and tapping a row opens
 * GroupActivity for that group.
 */
package com.solnera.e_clinicapp.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.GroupActivity;
import com.solnera.e_clinicapp.base.adapter.ConversationAdapter;
import com.solnera.e_clinicapp.base.utils.DividerItemDecoration;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;
import com.solnera.e_clinicapp.session.AppConfig;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import dmax.dialog.SpotsDialog;

public class DoctorGroupMessageFragment extends Fragment implements ConversationAdapter.ConversationClickListener {
    /**
     * Tracks whether the fragment is hidden in its container; onResume skips the reload while this
     * is true.
     */
    protected boolean isHidden;
    /**
     * Set once the connection drops because the user was removed or logged in on another device.
     * It then stops onHiddenChanged from reloading and is written into the saved state.
     */
    protected boolean isConflict;
    /**
     * Holds the network error item inflated in initView, which handler codes 0 and 1 show and
     * hide.
     */
    protected FrameLayout errorLayout;

    private View rootView;
    private RecyclerView messageList;
    private ConversationAdapter conversationAdapter;

    private SpotsDialog loadingDialog;
    /**
     * All recent conversations, kept as a working list from which the group ones are picked.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    /**
     * Only GroupChat conversations. This list object is the one passed to the adapter, and each
     * reload clears and refills it in place.
     */
    private List<EMConversation> groupConversations = new ArrayList<>();

    private void initView(View view) {
        loadingDialog = new SpotsDialog(getActivity(),
                "正在加载，请稍候...");
        LinearLayout errorItemContainer = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorLayout = (FrameLayout) view.findViewById(R.id.fl_error_dItem);
        errorLayout.addView(errorItemContainer);
        messageList = (RecyclerView) view.findViewById(R.id.rv_message_dMsg);
        messageList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (AppConfig.currentDoctor != null) {
            conversations.addAll(ChatHelper.getRecentConversations());
            // Filtering by type keeps single chats and other kinds out; if no conversation is a
            // GroupChat, the list stays empty.
            for (int i = 0; i < conversations.size(); i++) {
                if (conversations.get(i).getType() == EMConversation.EMConversationType.GroupChat) {
                    groupConversations.add(conversations.get(i));
                }
            }
            // The adapter is made even with no group conversation yet, so later refreshes show
            // the ones that arrive. Without a doctor it stays null, which the refresh path checks.
            conversationAdapter = new ConversationAdapter(getActivity(), groupConversations);
            messageList.setAdapter(conversationAdapter);
            conversationAdapter.setClickListener(this);
        } else {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created along with the fragment, so its messages run on that thread's looper; the listeners
     * reach the views only through it.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 显示网络错误布局
                case 0:
                    showError();
                    break;
                // 显示网络正常布局
                case 1:
                    hideError();
                    break;
                case 2:
                    // Repeats initView's filter. Without a logged-in doctor the reload is skipped
                    // and the last list stays on screen.
                    if (AppConfig.currentDoctor != null) {
                        conversations.clear();
                        conversations.addAll(ChatHelper.getRecentConversations());
                        groupConversations.clear();
                        for (int i = 0; i < conversations.size(); i++) {
                            if (conversations.get(i).getType() == EMConversation.EMConversationType.GroupChat) {
                                groupConversations.add(conversations.get(i));
                            }
                        }
                        // The adapter is null when initView ran with no doctor, so the refilled
                        // list then has nothing to redraw.
                        if (conversationAdapter != null)
                            conversationAdapter.notifyDataSetChanged();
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

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onDisconnected(int error) {
            // A removal or a login on another device is recorded as a conflict rather than a
            // network fault, so no error banner is shown.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };

    protected void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position, String userName) {
        // The group id comes from the adapter's conversation at the tapped position, while the
        // userName argument becomes the "name" extra.
        String groupId = conversationAdapter.getConversation(position).getUserName();
        // A conversation whose id equals the current chat user is refused instead of opened.
        if (groupId.equals(HuanxinManager.getInstance().getCurrentUserName())) {
            Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), GroupActivity.class);
            intent.putExtra("name", userName);
            intent.putExtra("groupId", groupId);
            intent.putExtra("type", 0);
            startActivity(intent);
        }
    }

    protected void showError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void refreshConversations() {
        // Coalesces bursts: if a code 2 reload is already queued, a further call adds nothing.
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both listeners are added here and removed in onDestroy, so they last for the whole
        // fragment instance and not just for one view.
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_doctor_message, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        // Becoming visible reloads the list unless a login conflict was recorded.
        if (!hidden && !isConflict) {
            if (AppConfig.currentDoctor != null) {
                refreshConversations();
            } else {
                Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isHidden starts false, so the first resume reloads; a hidden fragment waits for
        // onHiddenChanged instead.
        if (!isHidden) {
            refreshConversations();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a true value is stored, so a missing key means no conflict.
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }
}
