/*
 * Lists one-to-one chat conversations whose latest message was received. They come from
 * ChatHelper.getRecentConversations, filtered by type and message direction. Every reload goes
 * through handler message 2, which loadConversations queues only when none is pending; onResume,
 * onHiddenChanged and outside callers all use that path. A chat SDK connection listener,
 * registered in onActivityCreated and removed in onDestroy, posts message 0 or 1 to show or hide a
 * network-error banner. It sets isConflict instead when the account was removed or signed in
 * elsewhere. A tap opens SystemMessageActivity for that conversation, and a long press offers
 * deletion.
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
import com.solnera.e_clinicapp.base.activity.SystemMessageActivity;
import com.solnera.e_clinicapp.base.adapter.ConversationListAdapter;
import com.solnera.e_clinicapp.base.utils.DividerItemDecoration;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.chat.huanxin.HuanxinManager;
import com.solnera.e_clinicapp.session.AppConfig;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 会话列表界面
 */
public class SystemMessageFragment extends Fragment implements ConversationListAdapter.OnItemClickListener, ConversationListAdapter
        .OnItemLongClickListener {
    private View rootView;
    private RecyclerView recyclerView;
    private ConversationListAdapter adapter;

    protected FrameLayout errorContainer;
    /**
     * Set once the connection drops because the user was removed or logged in on another device;
     * while it is true, showing the fragment does not reload.
     */
    protected boolean isConflict;
    /**
     * Mirrors the last onHiddenChanged value so that onResume skips reloading while hidden.
     */
    protected boolean isHidden;

    private SpotsDialog loadingDialog;

    /**
     * Unfiltered recent conversations; chatConversations is the filtered list the adapter was
     * built with and displays.
     */
    private List<EMConversation> allConversations = new ArrayList<>();
    private List<EMConversation> chatConversations = new ArrayList<>();

    /**
     * Message 0 shows the error banner, 1 hides it and 2 rebuilds the list; the connection
     * listener only posts here and leaves all view changes to this handler.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showErrorView();
                    break;
                case 1:
                    hideErrorView();
                    break;
                case 2:
                    // Both lists are cleared before refilling, so repeated reloads do not pile up
                    // duplicates.
                    allConversations.clear();
                    allConversations.addAll(ChatHelper.getRecentConversations());

                    chatConversations.clear();
                    for (int i = 0; i < allConversations.size(); i++) {
                        // Keeps a conversation only if it is one-to-one and its last message came
                        // in; a group conversation, or one where this user sent the last message,
                        // is left out.
                        if (allConversations.get(i).getType() == EMConversation.EMConversationType.Chat && allConversations.get(i)
                                .getLastMessage().direct() == EMMessage.Direct.RECEIVE) {
                            chatConversations.add(allConversations.get(i));
                        }
                    }
                    // adapter stays null until initViews runs, so a reload before the view exists
                    // only refills the lists.
                    if (adapter != null) {
                        adapter.setConversations(chatConversations);
                        adapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };

    private void initViews() {
        loadingDialog = new SpotsDialog(getActivity(), "正在加载，请稍候...");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_message_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ConversationListAdapter(getActivity(), chatConversations);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        // The first load runs here directly instead of through handler, so the list is filled as
        // soon as the view is built.
        allConversations.addAll(ChatHelper.getRecentConversations());
        for (int i = 0; i < allConversations.size(); i++) {
            if (allConversations.get(i).getType() == EMConversation.EMConversationType.Chat && allConversations.get(i).getLastMessage()
                    .direct() == EMMessage.Direct.RECEIVE) {
                chatConversations.add(allConversations.get(i));
            }
        }
        // The adapter already holds chatConversations from its constructor; it is only told again
        // when the filter kept at least one conversation.
        if (chatConversations != null && chatConversations.size() > 0) {
            adapter.setConversations(chatConversations);
            adapter.notifyDataSetChanged();
        }
    }

    protected void hideErrorView() {
        errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        String[] items = {"删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The conversation is removed from the SDK before the local entry is
                        // dropped, because its user name is read from that entry;
                        // notifyItemRemoved then removes only that row.
                        EMClient.getInstance()
                                .chatManager()
                                .deleteConversation(chatConversations.get(position).getUserName(), true);
                        chatConversations.remove(position);
                        adapter.notifyItemRemoved(position);
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onItemClick(View view, int position, String chatName) {
        // The id is the conversation's user name; a conversation with the signed-in chat user is
        // refused with a toast.
        String id = adapter.getConversation(position).getUserName();
        if (id.equals(HuanxinManager.getInstance().getCurrentUserName())) {
            Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
           intent.putExtra("name",chatName);
           intent.putExtra("groupId",id);

            // type is 1 when AppConfig.currentIdentity is 0, and 0 for any other identity.
            if (AppConfig.currentIdentity == 0) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("type", 0);
            }
            startActivity(intent);
        }
    }

    protected void showErrorView() {
        errorContainer.setVisibility(View.VISIBLE);
    }

    public void loadConversations() {
        // Queues message 2 only when none is pending, so a burst of calls leads to a single
        // rebuild.
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // A removed account or a login on another device records a conflict without showing
            // the banner; any other error shows it.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // register connection listener
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_system_message, container, false);
        // The network-error banner is placed inside fl_error_item, and messages 0 and 1 only
        // toggle that container's visibility.
        LinearLayout errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        errorContainer = (FrameLayout) rootView.findViewById(R.id.fl_error_item);
        errorContainer.addView(errorView);

        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove connection listener
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        // Becoming visible reloads the list unless a conflict was recorded.
        if (!hidden && !isConflict) {
            loadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden) {
            loadConversations();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag only when it is set; nothing here reads it back from a saved state.
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }

}
