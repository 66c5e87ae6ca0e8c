/*
 * Shows one group chat, lets the user send text to it and appends incoming messages live. onCreate
 * calls initViews first, because it reads the group id and registers the message listener.
 * loadMessages then opens the conversation and tops its in-memory history up to one page. The
 * activity then takes the conversation's message list and initRecycler binds that same list to the
 * adapter. sendText and the listener both add to this shared list and refresh the adapter, so the
 * list must be assigned before either of them runs. onDestroy unregisters the listener.
 */
package com.solnera.e_clinicapp.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.ChatMessageAdapter;
import com.solnera.e_clinicapp.base.backhandle.impl.EmptyPlaceholder;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.chat.huanxin.util.ChatTypeConverter;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class GroupActivity extends FontAppCompatActivity implements View.OnClickListener {
    /**
     * 当前的群组的id
     */
    private String groupId;
    /**
     * Title text comes from the "name" intent extra. groupType comes from the "type" extra, is -1
     * when absent, and is passed straight to the adapter.
     */
    private String groupName;
    private int groupType;
    /**
     * 返回视图
     */
    private LinearLayout backLayout;
    /**
     * 标题视图
     */
    private TextView titleView;
    /**
     * 显示聊天记录的RecyclerView
     */
    private RecyclerView chatRecycler;
    private ChatMessageAdapter messageAdapter;
    private EditText inputEdit;
    private Button sendButton;
    /**
     * Created in initRecycler and handed to the adapter together with the message list.
     */
    private EmptyPlaceholder messageSource;
    /**
     * 当前会话对象
     */
    private EMConversation conversation;
    /**
     * 聊天类型（群聊）
     */
    private int chatType = 2;

    /**
     * 每一页展示的数量
     */
    protected int pageSize = 20;

    /**
     * 消息列表
     */
    private List<EMMessage> messages;

    /**
     * Builds a text message addressed to groupId and hands it to the chat manager. It appends the
     * message to the shared list at once, so it shows before any delivery result, then scrolls to
     * the end and resets the input.
     */
    private void sendText(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, groupId);
        // 设置扩展信息
        if (chatType == 2 && ChatHelper.putSender(message)) {
            // The group chat type is set only when chatType is 2 and ChatHelper.putSender returns
            // true; otherwise the message keeps the type createTxtSendMessage gave it.
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // Appending to the list the adapter holds is what makes the sent message appear;
        // notifyDataSetChanged redraws every row.
        messages.add(message);
        messageAdapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            chatRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
        // Clearing and unfocusing the input means the same text cannot be resent by tapping again.
        inputEdit.setText("");
        inputEdit.clearFocus();
    }

    private void initViews() {
        // These extras must be read before loadMessages, which opens the conversation by groupId,
        // and before any message reaches the listener filter.
        groupId = this.getIntent().getStringExtra("groupId");
        groupName = this.getIntent().getStringExtra("name");
        groupType = this.getIntent().getIntExtra("type", -1);
        //返回按钮
        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);
        //标题
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(groupName);
        //输入
        inputEdit = (EditText) findViewById(R.id.et_groupContent);
        //send
        sendButton = (Button) findViewById(R.id.btn_groupSend);
        sendButton.setOnClickListener(this);
        //监听消息
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void initRecycler() {
        //recycler
        chatRecycler = (RecyclerView) findViewById(R.id.rv_groupChat);
        chatRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        messageSource = new EmptyPlaceholder();
        // The adapter receives the same list object that sendText and the listener append to, so
        // their notifyDataSetChanged calls show the new rows.
        messageAdapter = new ChatMessageAdapter(getApplicationContext(), messageSource, messages, this.groupType);
        chatRecycler.setAdapter(messageAdapter);
        if (messageAdapter.getItemCount() > 0) {
            chatRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
        // Keeps the soft keyboard hidden when the screen opens, until the user taps the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 加载消息
     */
    protected void loadMessages() {
        //根据用户名获取会话对象
        conversation = EMClient.getInstance().chatManager().getConversation(groupId, ChatTypeConverter.toConversationType(chatType), true);
        //标记为已读
        conversation.markAllMessagesAsRead();

        //获取所有的消息
        List<EMMessage> messages = conversation.getAllMessages();
        // When fewer messages are in memory than stored, and fewer than a page, older ones are
        // loaded. Example: 5 in memory, 50 stored, pageSize 20 → load 15 older than the message at
        // index 0.
        int msgCount = messages != null ? messages.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            // Stays null when nothing is in memory yet, so the DB load gets no start id.
            String msgId = null;
            if (messages != null && messages.size() > 0) {
                msgId = messages.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
        }
    }

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> message) {
            //收到消息
            for (final EMMessage msg : message) {

                String username = null;
                //群组消息
                if (msg.getChatType() == EMMessage.ChatType.GroupChat || msg.getChatType() == EMMessage.ChatType.ChatRoom) {
                    // Group and chat-room messages are keyed by the recipient, which is the group
                    // id; single-chat messages are keyed by the sender.
                    username = msg.getTo();
                    Log.i("onMessageReceived", "FROM" + msg.getFrom());
                } else {
                    //单聊消息
                    username = msg.getFrom();
                }
                // Drops messages that belong to other conversations, so only this group's messages
                // reach the list.
                if (!username.equals(groupId)) {
                    continue;
                }
                // The chat SDK calls this listener on its own thread; the list and views change on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list and adapter are touched only inside this UI-thread runnable.
                        // Each matching message posts its own append, scroll and full refresh.
                        messages.add(msg);

                        messageAdapter.notifyDataSetChanged();
                        if (messages.size() > 0) {
                            chatRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                        }
                    }
                });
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_groupSend:
                // Trimming means input made only of whitespace counts as empty and is not sent.
                String content = inputEdit.getText().toString().trim();

                // 判断消息是否为空
                if (!TextUtils.isEmpty(content)) {
                    sendText(content);//发送消息
                }
                break;
            case R.id.view_back://返回按钮
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group);
        // The order matters: loadMessages needs groupId from initViews, and initRecycler needs the
        // messages list assigned on the next line.
        initViews();
        loadMessages();
        messages = conversation.getAllMessages();
        initRecycler();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initViews.
        super.onDestroy();
        // remove listeners
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
