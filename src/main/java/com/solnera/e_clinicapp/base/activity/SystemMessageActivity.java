/*
 * Read-only message screen for one chat conversation, chosen by the "groupId" extra; the input bar
 * is hidden. onCreate reads the extras, registers a chat SDK message listener and opens the
 * conversation. It then tops up the loaded messages from the local database to one page and, when
 * the current identity is 1, deletes messages older than a day before building the adapter.
 * onResume fetches the list again, applies the same age filter and rebinds the adapter. Incoming
 * messages whose target matches chatId are appended on the UI thread, and the listener is removed
 * in onDestroy.
 */
package com.solnera.e_clinicapp.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.GroupChatAdapter;
import com.solnera.e_clinicapp.chat.huanxin.utils.ChatTypeUtils;
import com.solnera.e_clinicapp.session.AppConfig;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 系统消息界面
 */

public class SystemMessageActivity extends FontAppCompatActivity implements View.OnClickListener{

    private TextView titleText;
    private LinearLayout backView;

    private EMConversation conversation;
    private int conversationType = 1;
    private String chatName,chatId;
    private int type;

    private RelativeLayout bottomLayout;
    private EditText inputEdit;

    private List<EMMessage> messages;
    private RecyclerView messageList;
    private GroupChatAdapter messageAdapter;

    /**
     * Target number of messages loadMessages keeps in memory; it loads from the database only up
     * to this count.
     */
    protected int pageSize = 20;


    private void initData(){
        chatId = getIntent().getStringExtra("groupId");
        chatName = getIntent().getStringExtra("name");
        // Falls back to -1 when the extra is missing; the value is passed on to GroupChatAdapter
        // unchanged.
        type = getIntent().getIntExtra("type",-1);
        backView=(LinearLayout)this.findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        titleText=(TextView)findViewById(R.id.tv_title);
        titleText.setText(chatName);
        bottomLayout = (RelativeLayout)findViewById(R.id.re_bottom);
        // INVISIBLE keeps the bar's space in the layout, and nothing here makes the bar visible
        // again.
        bottomLayout.setVisibility(View.INVISIBLE);
        inputEdit = (EditText)findViewById(R.id.et_groupContent);
        // Registered before any messages load, so arrivals during setup also reach the listener;
        // onDestroy removes it.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }
    private void initAdapter(){
        messageList = (RecyclerView)findViewById(R.id.rv_groupChat);
        messageList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        messageAdapter = new GroupChatAdapter(getApplicationContext(),chatId,messages,type);
        messageList.setAdapter(messageAdapter);
        // Scrolling happens only when there is at least one item, because an empty list would give
        // position -1.
        if (messageAdapter.getItemCount()>0){
            messageList.smoothScrollToPosition(messageAdapter.getItemCount()-1);
        }
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    protected void loadMessages() {
        // The final true asks the SDK to create the conversation if it does not exist, so the
        // calls below always have a conversation to work on.
        conversation = EMClient.getInstance().chatManager().getConversation(chatId, ChatTypeUtils.convert(conversationType), true);
        // 把此会话的所有消息设为已读
        conversation.markAllMessagesAsRead();
        // 已加载的消息不足一页时，从数据库补足
        List<EMMessage> messages = conversation.getAllMessages();
        int messageCount = 0;
        if (messages != null) {
            messageCount = messages.size();
        }
        // Example: with 5 messages in memory, 50 stored and a pageSize of 20, this loads 15 more,
        // starting from the id of the oldest loaded message. With nothing in memory, msgId stays
        // null.
        if (messageCount < conversation.getAllMsgCount() && messageCount < pageSize) {
            String msgId = null;
            if (messages != null && messages.size() > 0) {
                msgId = messages.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize - messageCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        initData();
        loadMessages();
        messages = conversation.getAllMessages();
        // 医生身份下删除超过一天的消息
        if (AppConfig.currentIdentity == 1){
            for (int i = 0;i<messages.size();i++){
                // 24*3600*1000 is 86,400,000 ms, one day, which fits within int range.
                if (System.currentTimeMillis()-messages.get(i).getMsgTime() > 24*3600*1000){
                    conversation.removeMessage(messages.get(i).getMsgId());
                    messages.remove(i);
                    // After remove(i), the next element shifts into index i, so stepping back
                    // checks it instead of skipping it.
                    i--;
                }
            }
        }
        initAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        messages.clear();
        // Re-reads the conversation's messages and applies the same one-day filter as onCreate
        // before handing the list to the adapter.
        messages = conversation.getAllMessages();
        if (AppConfig.currentIdentity == 1){
            for (int i = 0;i<messages.size();i++){
                if (System.currentTimeMillis()-messages.get(i).getMsgTime() > 24*3600*1000){
                    conversation.removeMessage(messages.get(i).getMsgId());
                    messages.remove(i);
                    i--;
                }
            }
        }
        messageAdapter.setMessages(messages);
        messageAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // For group and chat-room messages the conversation id is the recipient (getTo); for
            // one-to-one messages it is the sender (getFrom).
            for (final EMMessage message : messages) {
                String username = null;
                // 群组消息
                if (message.getChatType() == EMMessage.ChatType.GroupChat
                        || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                    Log.i("onMessageReceived", "FROM" + message.getFrom());
                } else {
                    // 单聊消息
                    username = message.getFrom();
                }

                // 如果是当前会话的消息，刷新聊天页面
                // The chat SDK calls this on its own thread; the page changes on the UI thread.
                if (username.equals(chatId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemMessageActivity.this.messages.add(message);
                            messageAdapter.notifyDataSetChanged();
                            // Scrolls to the newest item only when the list is not empty.
                            if (SystemMessageActivity.this.messages.size() > 0) {
                                messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        }

        // Command, read-ack, delivery-ack and change callbacks are left empty; this screen reacts
        // only to new messages.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };
}
