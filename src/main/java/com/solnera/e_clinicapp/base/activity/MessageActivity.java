/*
 * Shows a one-to-one chat with the user named in the "username" extra and appends new messages as
 * they arrive. initViews loads the conversation, tops its in-memory history up to one page and
 * takes its message list. It binds that list to ChatMessageAdapter2, then registers a listener
 * that appends matching incoming messages. Taps on messages open either a questionnaire or an
 * answer screen, depending on which adapter callback fires. onDestroy removes the listener.
 */
package com.solnera.e_clinicapp.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.adapter.ChatMessageAdapter2;
import com.solnera.e_clinicapp.chat.huanxin.util.ChatTypeConverter;
import com.solnera.e_clinicapp.doctor.activity.AnswerShowActivity;
import com.solnera.e_clinicapp.doctor.activity.GetQuestionnaireActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class MessageActivity extends FontAppCompatActivity {
    private String chatUsername;
    private String chatName;
    private RecyclerView messageRecycler;
    private ChatMessageAdapter2 messageAdapter;
    /**
     * 当前会话对象
     */
    private EMConversation conversation;
    /**
     * 聊天类型（单聊）
     */
    private int chatType = 1;
    /**
     * Passed unchanged as the "Flag" extra whenever AnswerShowActivity is opened.
     */
    private String flag = "2";
    /**
     * 每一页展示的数量
     */
    protected int pageSize = 20;
    /**
     * 消息列表
     */
    private List<EMMessage> messages;

    private void initViews() {
        chatUsername = this.getIntent().getStringExtra("username");
        chatName = this.getIntent().getStringExtra("name");
        TextView chatNameView = (TextView) findViewById(R.id.tv_message_toUsername);
        chatNameView.setText(chatName);
        // The conversation must be opened and paged in before the next line reads its messages.
        loadConversation();
        messages = conversation.getAllMessages();
        //recycler
        messageRecycler = (RecyclerView) findViewById(R.id.rv_message_msg);
        messageRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter shares this list, so the listener's appends appear after
        // notifyDataSetChanged.
        messageAdapter = new ChatMessageAdapter2(getApplicationContext(), messages);
        messageRecycler.setAdapter(messageAdapter);
        if (messageAdapter.getItemCount() > 0) {
            messageRecycler.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
        }
        messageAdapter.setListener(new ChatMessageAdapter2.MessageItemListener() {
            @Override
            public void onAvatarClick(View view, int position) {
            }

            @Override
            public void onMessageClick(View view, String msg, int position) {
                // The tapped message text is passed whole to GetQuestionnaireActivity as the
                // "Question" extra.
                Intent intent = new Intent(getApplicationContext(), GetQuestionnaireActivity.class);
                intent.putExtra("Question", msg);
                startActivity(intent);
            }

            @Override
            public void onDoctorMessageClick(View view, String msg, int position) {
                Intent intent = new Intent(getApplicationContext(), AnswerShowActivity.class);
                // Drops the first and last character and parses the rest, e.g. "x42y" → "42" → 42.
                // Text whose inner part is not an integer throws NumberFormatException.
                intent.putExtra("AId", Integer.parseInt(msg.substring(1, msg.length() - 1)));
                intent.putExtra("Flag", flag);
                startActivity(intent);
            }
        });
        //监听消息
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 加载消息
     */
    protected void loadConversation() {
        //根据用户名获取会话对象
        conversation = EMClient.getInstance().chatManager().getConversation(chatUsername, ChatTypeConverter.toConversationType(chatType), true);
        //标记为已读
        conversation.markAllMessagesAsRead();

        //获取所有的消息
        List<EMMessage> messages = conversation.getAllMessages();
        // Same top-up as a paged load: with 3 messages in memory, 30 stored and pageSize 20, it
        // loads 17 messages older than the one at index 0.
        int msgCount = messages != null ? messages.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pageSize) {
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
                    // Group and chat-room messages are keyed by recipient, single-chat messages by
                    // sender, and the key is compared with chatUsername.
                    username = msg.getTo();
                } else {
                    //单聊消息
                    username = msg.getFrom();
                }
                // Messages from any other conversation are skipped.
                if (!username.equals(chatUsername))
                    continue;

                // The chat SDK calls this listener on its own thread; the list changes on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends on the UI thread and refreshes every row. Unlike the group
                        // screen, this does not scroll to the new message.
                        messages.add(msg);
                        messageAdapter.notifyDataSetChanged();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initViews.
        super.onDestroy();
        // remove listeners
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
