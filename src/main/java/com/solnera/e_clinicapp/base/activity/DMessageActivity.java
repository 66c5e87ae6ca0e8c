/*
 * One-to-one chat screen for a doctor built on the Hyphenate chat SDK. initViews derives the
 * conversation id from the user prefix and the "username" extra, loads stored history, and hands
 * the conversation's message list to a DoctorChatAdapter. New messages reach that same list from
 * two sides: the SDK listener appends incoming messages for this conversation, and sendTextMessage
 * appends what the doctor sends after picking an answer in DoctorAnswerActivity. The listener is
 * registered at the end of initViews and removed in onDestroy, while ChatListenerManager is told
 * about this screen in onResume and onStop.
 */
package com.solnera.e_clinicapp.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.DoctorChatAdapter;
import com.solnera.e_clinicapp.chat.huanxin.ChatListenerManager;
import com.solnera.e_clinicapp.chat.huanxin.util.ChatTypeConverter;
import com.solnera.e_clinicapp.session.AppConfig;
import com.solnera.e_clinicapp.doctor.activity.AnswerShowActivity;
import com.solnera.e_clinicapp.doctor.activity.CusMedicalHistoryActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorAnswerActivity;
import com.solnera.e_clinicapp.doctor.activity.GetQuestionnaireActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class DMessageActivity extends FontAppCompatActivity {

    /**
     * Conversation id: AppConfig.encUserPrefix plus the "username" extra, so AppConfig.init must
     * have set the prefix before this screen opens.
     */
    private String chatUserId;

    private String userName;

    private Button sendButton;

    private String answerFlag="1";

    private DoctorChatAdapter messageAdapter;

    private RecyclerView messageList;

    /**
     * Upper bound on how many messages loadHistoryMessages brings into memory when the screen
     * opens.
     */
    protected int pageSize = 20;

    /**
     * 该调话组是单聊还是群聊
     */
    private int chatType = 1;

    /**
     * 会话
     */
    private EMConversation conversation;

    /**
     * The list shown by messageAdapter; both the listener and sendTextMessage add to it and then
     * notify the adapter.
     */
    private List<EMMessage> messages;

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //消息到达，判断是否是对方发送的，如果是，就刷新列表
            for (final EMMessage message : messages) {
                String username = null;

                // For group and chat-room messages the conversation is identified by the recipient
                // id, for single chats by the sender, and either result is what gets compared with
                // chatUserId.
                if (message.getChatType() == EMMessage.ChatType.GroupChat
                        || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                } else {
                    username = message.getFrom();
                }

                // Messages for other conversations are ignored. The adapter is refreshed once per
                // matching message, on the UI thread: the chat SDK calls this listener on its own.
                if (username.equals(chatUserId)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DMessageActivity.this.messages.add(message);
                            messageAdapter.notifyDataSetChanged();
                            System.out.println("消息详情页面更新数据了");
                        }
                    });
                }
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

    private void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, chatUserId);
        // A chatType of 2 marks the message as a group chat; any other value keeps the SDK's
        // default chat type.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // The sent message is appended locally at once, without waiting for delivery, and the list
        // scrolls down to it.
        messages.add(message);
        messageAdapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    public void initViews() {
        chatUserId = AppConfig.encUserPrefix + getIntent().getStringExtra("username");
        userName = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_message_toUsername)).setText(userName);

        //加载历史消息
        loadHistoryMessages();

        // Read after loadHistoryMessages so the list already includes the messages just loaded
        // from the database.
        messages = conversation.getAllMessages();

        messageList = (RecyclerView) findViewById(R.id.rv_message_msgtoid_doctor);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new DoctorChatAdapter(getApplicationContext(), messages);
        messageList.setAdapter(messageAdapter);
        // Scrolls only when there is a message; with an empty history the target position would be
        // -1.
        if (messageAdapter.getItemCount() > 0) {
            messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }


        messageAdapter.setListener(new DoctorChatAdapter.ChatMessageListener() {
            @Override
            public void onAvatarClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), CusMedicalHistoryActivity.class);
                // 传递相关参数数据
                intent.putExtra("UId", getIntent().getStringExtra("username"));
                startActivity(intent);
            }

            @Override
            public void onMessageClick(View view, String Question, int position) {
                Intent intent = new Intent(getApplicationContext(), GetQuestionnaireActivity.class);
                // 传递相关参数数据
                intent.putExtra("Question", Question);
                startActivity(intent);
            }

            @Override
            public void onDoctorMessageClick(View view, String Answer, int position) {
                Intent intent = new Intent(getApplicationContext(), AnswerShowActivity.class);
                // 传递相关参数数据
                intent.putExtra("AId", Integer.parseInt(Answer.substring(1, Answer.length() - 1)));
                intent.putExtra("Flag",answerFlag);
                startActivity(intent);
            }

        });



        //按钮点击事件
        sendButton = (Button) findViewById(R.id.btn_message_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer is chosen in DoctorAnswerActivity and comes back through
                // onActivityResult rather than from a text field on this screen.
                startActivityForResult(new Intent(DMessageActivity.this, DoctorAnswerActivity.class), 1);
            }
        });

        //添加消息监听
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }


    /**
     * 加载历史纪录，从数据库中
     */
    protected void loadHistoryMessages() {
        conversation = EMClient.getInstance().chatManager().getConversation(chatUserId, ChatTypeConverter.toConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
        List<EMMessage> msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        // Loads more only when the database holds more than memory and memory has fewer than
        // pageSize messages. Example: 5 in memory and 100 stored loads 15 more, reaching 20; 25 in
        // memory loads nothing.
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
            String msgId = null;
            // Older messages are fetched starting from the id of the first message in memory; with
            // an empty list the start id stays null.
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize - msgCount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any return carrying a non-empty "result"
        // extra is sent as a text message.
        if (data != null && !data.getExtras().getString("result").isEmpty()) {
            sendTextMessage(data.getExtras().getString("result"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews then looks up its views from it.
        setContentView(R.layout.activity_message_doctor);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with popActivity in onStop, so the manager holds this screen from resume until
        // stop.
        ChatListenerManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChatListenerManager.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous listener holds a reference to this activity, so removing it here stops
        // callbacks into a destroyed screen.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }


}
