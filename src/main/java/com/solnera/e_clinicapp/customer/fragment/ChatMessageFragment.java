/*
 * Lists only the group-chat conversations from ChatHelper's recent conversations and opens
 * GroupActivity when one is tapped. All list rebuilding and the network-error banner go through
 * the shared handler. refreshConversations queues message 3, while the connection listener,
 * registered in onActivityCreated and removed in onDestroy, queues 0 or 1 to show or hide
 * errorContainer. The conflict flag is set when the account is removed or logged in elsewhere; it
 * stops refreshes when the fragment is shown and is written to the saved state.
 */
package com.solnera.e_clinicapp.customer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

import dmax.dialog.SpotsDialog;

/**
 * 客户-病友聊天群列表
 */

public class ChatMessageFragment extends Fragment implements ConversationAdapter.ConversationClickListener
        , ConversationAdapter.ConversationLongClickListener {

    private RecyclerView recyclerView;
    private ConversationAdapter conversationAdapter;
    /**
     * Unfiltered snapshot of recent conversations; groupConversations keeps only its GroupChat
     * entries and is the list handed to the adapter.
     */
    private List<EMConversation> allConversations = new ArrayList<>();      //会话的大集合
    private List<EMConversation> groupConversations = new ArrayList<>();    //群聊会话的结合
    private SpotsDialog loadingDialog;

    protected FrameLayout errorContainer;
    protected boolean hidden;
    protected boolean conflict;

    private View rootView;

    private void initViews() {
        loadingDialog = new SpotsDialog(getActivity(), "正在加载，请稍候...");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_message_usermsg);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationAdapter = new ConversationAdapter(getActivity(), groupConversations);
        recyclerView.setAdapter(conversationAdapter);
        conversationAdapter.setClickListener(this);
        conversationAdapter.setLongClickListener(this);

        // Fills both lists once when the view is created; later refreshes clear and rebuild them
        // in the handler.
        allConversations.addAll(ChatHelper.getRecentConversations());
        for (int i = 0; i < allConversations.size(); i++) {
            if (allConversations.get(i).getType() == EMConversation.EMConversationType.GroupChat) {
                groupConversations.add(allConversations.get(i));
            }
        }
        if (groupConversations != null && groupConversations.size() > 0) {
            conversationAdapter.setConversations(groupConversations);
            conversationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏网络异常
     */
    protected void hideNetworkError() {
        errorContainer.setVisibility(View.GONE);
    }

    /**
     * 长按会话项，可删除该会话
     */
    @Override
    public void onItemLongClick(View itemView, final int position) {
        // The dialog offers a single item, so only clickPosition 0 is handled. The position
        // captured at the long click is used to delete the conversation through the chat manager
        // with the flag true, drop it from groupConversations and animate its removal.
        String[] mItems = {"删除"};
        android.support.v7.app.AlertDialog dialog = new AlertDialog.Builder(getContext()).setItems(mItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int clickPosition) {
                        switch (clickPosition) {
                            case 0:
                                EMClient.getInstance().chatManager().deleteConversation(groupConversations.get(position).getUserName(), true);
                                groupConversations.remove(position);
                                conversationAdapter.notifyItemRemoved(position);
                                break;
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * 单击会话项，进入群聊
     */
    @Override
    public void onItemClick(View itemView, int position, String name) {
        // The conversation is taken from the adapter at the tapped position, and its user name
        // serves as the group id.
        EMConversation conversation = conversationAdapter.getConversation(position);
        String groupId = conversation.getUserName();

        if (groupId.equals(HuanxinManager.getInstance().getCurrentUserName())) {
            Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), GroupActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("groupId", groupId);
        // Identity 0 sends type 1, and any other identity sends type 0.
        if (AppConfig.currentIdentity == 0) {
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("type", 0);
        }
        startActivity(intent);
    }

    /**
     * 刷新聊天会话
     */
    public void refreshConversations() {
        // At most one refresh is queued at a time: while a message 3 is pending, further calls are
        // dropped, since the pending one reads the latest conversations when it runs.
        if (!handler.hasMessages(3)) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 显示网络异常
     */
    protected void showNetworkError() {
        errorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Connection callbacks only post to the handler or set conflict, so the banner changes happen
     * on the handler's thread rather than inside the callback.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onDisconnected(int error) {
            // A removed account or a login from another device records a conflict instead of
            // showing the network error; every other disconnect code shows the banner.
            if (error == EMError.USER_REMOVED
                    || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                conflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 3 rebuilds both lists from scratch, which keeps repeated refreshes
     * from duplicating entries.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showNetworkError();
                    break;
                case 1:
                    hideNetworkError();
                    break;
                case 3:
                    allConversations.clear();
                    allConversations.addAll(ChatHelper.getRecentConversations());
                    groupConversations.clear();
                    for (int i = 0; i < allConversations.size(); i++) {
                        if (allConversations.get(i).getType() == EMConversation.EMConversationType.GroupChat) {
                            groupConversations.add(allConversations.get(i));
                        }
                    }
                    // The adapter exists only after onCreateView, so a refresh that arrives
                    // earlier only updates the lists.
                    if (conversationAdapter != null) {
                        conversationAdapter.setConversations(groupConversations);
                        conversationAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_message, container, false);
        // The error layout is placed into errorContainer before initViews, so showNetworkError and
        // hideNetworkError have a view to toggle once the listener fires.
        LinearLayout errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorContainer = (FrameLayout) rootView.findViewById(R.id.fl_error_item);
        errorContainer.addView(errorView);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Refreshes on becoming visible unless a conflict was recorded.
        if (!hidden && !conflict) {
            refreshConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while hidden skips the refresh; onHiddenChanged covers it once the fragment is
        // shown.
        if (!hidden) {
            refreshConversations();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a true conflict is saved; with no conflict the key is absent from the bundle.
        if (conflict) {
            outState.putBoolean("isConflict", true);
        }
    }
}
