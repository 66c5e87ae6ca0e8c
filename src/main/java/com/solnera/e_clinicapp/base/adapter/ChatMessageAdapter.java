/*
 * Shows a chat thread in two row types, one for received messages and one for all others, each
 * with the sender's avatar, the message text and a timestamp header. The sender's name and image
 * name are read from string attributes of the first bound message from that sender and cached by
 * sender id. A timestamp shows on the first row and on any row whose time is not close enough to
 * the previous message's. Received rows also show the sender's name.
 */
package com.solnera.e_clinicapp.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.backhandle.impl.EmptyPlaceholder;
import com.solnera.e_clinicapp.base.bean.ChatItemBean;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<EMMessage> messages;
    private EmptyPlaceholder chatHandler;
    /**
     * Keyed by sender id. An entry is added the first time a row from that sender is bound and is
     * never replaced, so a sender's name and image always come from that first message.
     */
    private Map<String, ChatItemBean> userInfoMap;
    private int mode;

    public ChatMessageAdapter(Context context, EmptyPlaceholder handler, List<EMMessage> messages, int mode) {
        this.context = context;
        this.messages = messages;
        chatHandler = handler;
        this.mode = mode;
        userInfoMap = new HashMap<>();
    }


    /**
     * Builds the cache entry from the message at position, with fallback values when the name or
     * image attribute is missing. It then loads the avatar from a fixed server prefix plus the
     * image name. With a null nameView only the avatar is set, as for sent rows.
     */
    private void bindUserInfo(int position, String userId, int mode, ImageView avatar, TextView nameView) {
        EMMessage mMsg = messages.get(position);
        userInfoMap.put(mMsg.getFrom(), new ChatItemBean(mMsg.getStringAttribute("name", "无名氏"), mMsg.getStringAttribute("img", "")));
        SimpleImageLoader.loadPortraitImage(context, "http://203.0.113.10/" + userInfoMap.get(userId).getImg(), avatar);
        if (nameView != null) {
            nameView.setText(userInfoMap.get(userId).getName());
       }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 for received messages and 1 for everything else; onCreateViewHolder maps 1 to
        // the sent layout and 0 to the received one.
        return messages.get(position).direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EMMessage message = messages.get(position);
               String userId = messages.get(position).getFrom();//发送者ID
        int mode = 1;

        char[] myidchar;
        myidchar = userId.toCharArray();
        if ((myidchar.length) >= 10) {
            mode = 0;
        }

        // A non-text body (image, voice, file) shows an empty text.
        String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        // Both branches repeat the same steps on their own holder type: the avatar (and the name
        // for received rows) from the cache or from bindUserInfo, then the text, then the
        // timestamp header.
        if (holder instanceof SentMessageHolder) {
            //userInfo
            if (userInfoMap.containsKey(userId)) {
                SimpleImageLoader.loadPortraitImage(context,  "http://203.0.113.10/" + userInfoMap.get(userId).getImg(),((SentMessageHolder) holder).avatar);
            } else {
                bindUserInfo(position, userId, mode, ((SentMessageHolder) holder).avatar, null);

            }
            ((SentMessageHolder) holder).content.setText(text);

                    // The first row always shows its time. Visibility is set on every bind because
                    // holders are recycled and may still carry the state of an earlier row.
                    if (position == 0) {
                        ((SentMessageHolder) holder).time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        ((SentMessageHolder) holder).time.setVisibility(View.VISIBLE);
                    } else {
                        // #1 比较两条消息之间的时间间隔
                        // #2 显示或者隐藏时间
                        EMMessage prevMessage = messages.get(position - 1);
                       if (prevMessage != null &&
                                DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                            ((SentMessageHolder) holder).time.setVisibility(View.GONE);
                        } else {
                            ((SentMessageHolder) holder).time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                            ((SentMessageHolder) holder).time.setVisibility(View.VISIBLE);
                        }
                    }

        } else if (holder instanceof ReceivedMessageHolder) {
            //userInfo
            if (userInfoMap.containsKey(userId)) {
                // A cached sender still gets avatar and name set on each bind, since a recycled
                // row may show another sender.
                SimpleImageLoader.loadPortraitImage(context,  "http://203.0.113.10/" + userInfoMap.get(userId).getImg(),((ReceivedMessageHolder) holder).avatar);
               ((ReceivedMessageHolder) holder).name.setText(userInfoMap.get(userId).getName());
                Log.i("GroupListToIdAdapter", "--已存在--");
            } else {
                Log.i("GroupListToIdAdapter", "--不存在--");
                bindUserInfo(position, userId, mode, ((ReceivedMessageHolder) holder).avatar, ((ReceivedMessageHolder) holder).name);
            }
            ((ReceivedMessageHolder) holder).content.setText(text);
            if (position == 0) {
                ((ReceivedMessageHolder) holder).time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                ((ReceivedMessageHolder) holder).time.setVisibility(View.VISIBLE);
            } else {
                // #1 比较两条消息之间的时间间隔
                // #2 显示或者隐藏时间
                EMMessage prevMessage = messages.get(position - 1);
                if (prevMessage != null &&
                        DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    ((ReceivedMessageHolder) holder).time.setVisibility(View.GONE);
                } else {
                    ((ReceivedMessageHolder) holder).time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    ((ReceivedMessageHolder) holder).time.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new SentMessageHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_message_sent, parent, false));
        } else {
            return new ReceivedMessageHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_message_received, parent, false));
        }
    }

    class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        CircleImageView avatar;


        public SentMessageHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_userhead);
            time = (TextView) itemView.findViewById(R.id.timestamp);
        }
    }

    class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        CircleImageView avatar;
        TextView name;

        public ReceivedMessageHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_chatcontent);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_userhead);
            time = (TextView) itemView.findViewById(R.id.timestamp);
            name = (TextView) itemView.findViewById(R.id.tv_chatName);
        }
    }

}
