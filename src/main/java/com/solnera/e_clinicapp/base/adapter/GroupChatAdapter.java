/*
 * Shows a group conversation as a RecyclerView list of EMMessage items, where received messages
 * get a full row and sent messages get an empty row. Each received row gets its sender name and
 * avatar from the message's "name" and "img" attributes, cached per sender id in userInfoCache. It
 * also gets the text and a timestamp shown only when the message is not close in time to the one
 * before. Tapping a received message reads its "treat_id" and, depending on
 * AppConfig.currentIdentity, fetches that record through ApiClient. It then opens either a
 * questionnaire screen or a doctor-replies screen.
 */
package com.solnera.e_clinicapp.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.bean.ChatItemBean;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.activity.UserQuestionnaireActivity;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.solnera.e_clinicapp.doctor.activity.DoctorRepliesActivity;
import com.solnera.e_clinicapp.session.AppConfig;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息适配器
 */
public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<EMMessage> messages;

    private OnMessageClickListener listener;
    private String groupId;
    private int userIdentity;
    //缓存用户的姓名与头像
    private Map<String, ChatItemBean> userInfoCache;


    /**
     * The cache starts empty and lives as long as the adapter, so sender info is reused for every
     * later row from that sender, even after setMessages.
     */
    public GroupChatAdapter(Context context, String groupId, List<EMMessage> messages, final int userIdentity) {
        this.context = context;
        this.messages = messages;
        this.groupId = groupId;
        this.userIdentity = userIdentity;
        userInfoCache=new HashMap<>();
    }





    /**
     * Builds a cache entry from the message at position, with the name defaulting to "无名氏" and the
     * image to an empty string. It then loads the avatar and sets the name from the cache entry
     * under from, which is that same message's sender.
     */
    private void bindSenderInfo(final int position, final String from, final int senderRole,
                                final ImageView avatarView, final TextView nameView) {
        EMMessage message = messages.get(position);
        ChatItemBean item = new ChatItemBean(
                message.getStringAttribute("name", "无名氏"),
                message.getStringAttribute("img", ""));
        // Keyed by sender id. onBindViewHolder calls this method only on a cache miss, so the
        // first message bound for a sender fixes that sender's name and avatar for all later rows.
        userInfoCache.put(message.getFrom(),item);
        SimpleImageLoader.loadPortraitImage(this.context,
                "http://203.0.113.10/"+userInfoCache.get(from).getImg(),avatarView);
        // A null nameView is allowed; then only the avatar is set.
        if (nameView != null) {
            nameView.setText(userInfoCache.get(from).getName());
        }
    }


    /**
     * Swaps the list reference without notifying, so the caller must notify the adapter
     * afterwards; the sender cache is kept across swaps.
     */
    public void setMessages(List<EMMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = messages.get(position);
        // 0 means received and gets the full row; 1 means sent, which onCreateViewHolder maps to
        // an empty row.
        return message.direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final EMMessage message = messages.get(position);
        final String from = messages.get(position).getFrom();
        // Ids of 10 or more characters give role 0 and shorter ids give 1; for example, a
        // 12-character id yields 0 and a 6-character id yields 1. The result is passed to
        // bindSenderInfo.
        int role;

        //根据用户id的长度判定用户身份
        if (from.toCharArray().length >= 10) {
            role = 0;
        } else {
            role = 1;
        }
        // Non-text bodies show as an empty string.
        final String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";

        // Sent messages use the empty row and need no binding.
        if (holder instanceof SystemMessageViewHolder) {

        } else if (holder instanceof ReceivedMessageViewHolder) {
            // On a cache hit, name and avatar come from the first message seen from this sender,
            // not from this message's own attributes.
            if (userInfoCache.containsKey(from)) {
                SimpleImageLoader.loadPortraitImage(this.context, "http://203.0.113.10/"+userInfoCache.get(from).getImg(),((ReceivedMessageViewHolder) holder).avatarView);
                ((ReceivedMessageViewHolder) holder).nameView.setText(userInfoCache.get(from).getName());
                Log.i("GroupListToIdAdapter","--已存在--");
            } else {
                Log.i("GroupListToIdAdapter","--不存在--");
                bindSenderInfo(position, from, role, ((ReceivedMessageViewHolder) holder).avatarView, ((ReceivedMessageViewHolder) holder).nameView);
            }
            ((ReceivedMessageViewHolder) holder).contentView.setText(text);

            // The first row always shows its time. A later row shows it only when
            // DateUtils.isCloseEnough finds it not close to the previous message, so a run of
            // close messages shows one timestamp at its start.
            if (position == 0) {
                ((ReceivedMessageViewHolder) holder).timeView.setText(
                        DateUtils.getTimestampString(new Date(message.getMsgTime())));
                ((ReceivedMessageViewHolder) holder).timeView.setVisibility(View.VISIBLE);
            } else {
                EMMessage lastMessage = messages.get(position - 1);
                if (lastMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), lastMessage.getMsgTime())) {
                    ((ReceivedMessageViewHolder) holder).timeView.setVisibility(View.GONE);
                } else {
                    ((ReceivedMessageViewHolder) holder).timeView.setText(
                            DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    ((ReceivedMessageViewHolder) holder).timeView.setVisibility(View.VISIBLE);
                }
            }

            if (listener != null) {
                ((ReceivedMessageViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        listener.onMessageClick(holder.itemView, position, message.getMsgId());
                    }
                });
            }
            ((ReceivedMessageViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both identity branches fetch the record named by the message's treat_id and
                    // open a screen only when the record's flag is non-zero; any other identity
                    // value does nothing on tap.
                    if (AppConfig.currentIdentity == 1) {
                        // A missing attribute defaults to 0, which the next check treats as having
                        // nothing to fetch.
                        int treatId = message.getIntAttribute("treat_id", 0);
                        if (treatId == 0) {
                            return;
                        }
                        // The callback uses the adapter's context for toasts and startActivity.
                        ApiClient.getInstance().fetchTreat(treatId, new JsonResponseCallback() {
                            @Override
                            public void onSuccess(String responseJson) {
                                JsonUtils<MyMedicalRecords> parser = new JsonUtils<>();
                                MyMedicalRecords myMedicalRecords = parser.parseObject(responseJson, MyMedicalRecords.class);
                                // A null parse result shows the "no record" toast instead of
                                // opening anything.
                                if (myMedicalRecords != null) {
                                    // An is_answered value of 0 stops with a toast. Any other
                                    // value re-serializes the parsed record with Gson and passes
                                    // it, with the group id and message id, to
                                    // UserQuestionnaireActivity.
                                    if(myMedicalRecords.getIs_answered()==0){
                                        Toast.makeText(context, "问卷还未填写", Toast.LENGTH_SHORT).show();
                                    }else{
                                    com.google.gson.Gson gson = new com.google.gson.Gson();
                                    String myMedicalRecordsJson = gson.toJson(myMedicalRecords);

                                    Intent intent = new Intent(context, UserQuestionnaireActivity.class);
                                    intent.putExtra("myMedicalRecordsJson", myMedicalRecordsJson);
                                    intent.putExtra("groupId", groupId);
                                    intent.putExtra("messageId", message.getMsgId());
                                    // Lets startActivity work when context is not an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);}
                                } else
                                    Toast.makeText(context, "您暂无病历", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                Toast.makeText(context, "获取病历失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else if (AppConfig.currentIdentity == 0) {
                        int treatId = message.getIntAttribute("treat_id", 0);
                        if (treatId == 0) {
                            return;
                        }
                        ApiClient.getInstance().fetchTreat(treatId, new JsonResponseCallback() {
                            @Override
                            public void onSuccess(String responseJson) {
                                JsonUtils<MyMedicalRecords> parser = new JsonUtils<>();
                                MyMedicalRecords myMedicalRecords = parser.parseObject(responseJson, MyMedicalRecords.class);
                                if (myMedicalRecords != null){
                                 // An is_presced value of 0 stops with a toast. Otherwise the
                                 // tapped message is removed from the group's local conversation
                                 // before DoctorRepliesActivity opens.
                                 if(myMedicalRecords.getIs_presced()==0){
                                     Toast.makeText(context, "医生还未回复", Toast.LENGTH_SHORT).show();
                                 }else {

                                 EMConversation conversation = EMClient.getInstance().chatManager().getConversation(groupId);
                                 conversation.removeMessage(message.getMsgId());
                                 // Falls back to -1 when no identity is stored; the value is
                                 // passed on as isUser.
                                 int isUser = SharedPrefsUtil.getIntPreference(context, "isUser", "identity", -1);
                                 Intent intent = new Intent(context, DoctorRepliesActivity.class);
                                 intent.putExtra("isUser", isUser);
                                 // The raw response string is passed here, whereas the
                                 // questionnaire branch passes a Gson re-serialization of the
                                 // parsed object.
                                 intent.putExtra("myMedicalRecordsJson", responseJson);
                                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                 context.startActivity(intent);
                                 Toast.makeText(context, "您的病历将保存在我的病历", Toast.LENGTH_SHORT).show();
                             }
                                } else
                                    Toast.makeText(context, "您暂无回复", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                Toast.makeText(context, "获取回复失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 1 (sent) inflates item_system_message_null and is never bound; type 0 inflates the
        // received-message row.
        if (viewType == 1) {
            holder = new SystemMessageViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_system_message_null, parent, false));
        } else {
            holder = new ReceivedMessageViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_message_received, parent, false));
        }

        return holder;
    }

    /**
     * Empty row with no views to bind.
     */
    class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Received-message row whose avatar, sender name, text and timestamp views are looked up once
     * from item_message_received.
     */
    class ReceivedMessageViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView timeView;


        public ReceivedMessageViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_userhead);
            timeView = (TextView) itemView.findViewById(R.id.timestamp);
            nameView = (TextView) itemView.findViewById(R.id.tv_chatName);

        }
    }


    /**
     * messageId is the id of the message bound to the row, and position is the layout position
     * read at tap time.
     */
    public interface OnMessageClickListener {
        void onMessageClick(View messageView, int position, String messageId);
    }
}
