/*
 * Lists recent conversations in the reverse of the order given to the constructor, and fills a row
 * only for group chats. A group row shows the group's avatar and name from the chat client's group
 * manager, an unread badge, the last message's text and time, and a failure marker. Clicks and
 * long clicks go to two optional listener interfaces, which get the row's position at the time of
 * the click.
 */
package com.solnera.e_clinicapp.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 最近会话监听器、适配器
 */

public class ConversationAdapter extends RecyclerView.Adapter {

    private Context context;
    private ConversationClickListener clickListener;
    private ConversationLongClickListener longClickListener;
    private List<EMConversation> conversations;

    /**
     * Collections.reverse works in place, so the caller's list is reordered too. setConversations
     * stores its list as given, without reversing.
     */
    public ConversationAdapter(Context context, List<EMConversation> conversations) {
        this.context = context;
        this.conversations = conversations;
        reverseConversations();
    }

    public ConversationHolder createHolder(ViewGroup parent, int viewType) {
        return new ConversationHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_message_item, parent, false));
    }

    /**
     * A position at or past the end gives null; RecyclerView binds only positions below
     * getItemCount.
     */
    public EMConversation getConversation(int pos) {
        if (pos >= conversations.size()) {
            return null;
        }
        return conversations.get(pos);
    }

    /**
     * reverse list
     */
    protected void reverseConversations() {
        if (conversations != null) {
            Collections.reverse(conversations);
        }
    }

    /**
     * For conversation types other than group chat, no view in the holder is set and no listener
     * is attached.
     */
    public void bindHolder(final ConversationHolder holder, final int position) {
        EMConversation conversation = getConversation(position);
        String userId = conversation.getUserName();
        // 只处理群聊会话
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            // The conversation's user name is used as the group id. When the client has no such
            // group, the avatar and name are not touched.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);

            if(group!=null){

                // A non-empty group description is used as the avatar's image name under a fixed
                // server prefix; otherwise the default avatar drawable is shown.
                if(!ValidateUtils.isEmpty(group.getDescription())){
                    SimpleImageLoader.loadAvatarImage(context,"http://203.0.113.10/"+group.getDescription(),holder.avatar);
                }else{
                    holder.avatar.setImageResource(R.drawable.default_avatar_img);
                }
                holder.name.setText(group.getGroupName());
            }


            int unreadCount = conversation.getUnreadMsgCount();
            // INVISIBLE rather than GONE keeps the badge's space in the row layout.
            if (unreadCount > 0) {
                holder.unreadBadge.setText(String.valueOf(conversation.getUnreadMsgCount()));
                holder.unreadBadge.setVisibility(View.VISIBLE);
            } else {
                holder.unreadBadge.setVisibility(View.INVISIBLE);
            }
            // The last message is read only when the conversation has messages. A non-text body
            // shows an empty text.
            if (conversation.getAllMsgCount() != 0) {

                EMMessage lastMessage = conversation.getLastMessage();
                String text = lastMessage.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) lastMessage.getBody()).getMessage() : "";

                holder.lastMessage.setText(text);
                holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failure marker shows only for a message sent from this side whose status is
                // FAIL.
                if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                    holder.stateView.setVisibility(View.VISIBLE);
                } else {
                    holder.stateView.setVisibility(View.GONE);
                }
            }
            // Attached only if set before binding. The name it passes is the text currently in the
            // row's name view, trimmed.
            if (clickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, position, holder.name.getText().toString().trim());
                    }
                });
            }
            // Attached on every group row; it checks for the listener at press time, so
            // setLongClickListener takes effect without rebinding. With no listener it returns
            // false and leaves the press unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        int position = holder.getLayoutPosition();
                        longClickListener.onItemLongClick(v, position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setClickListener(ConversationClickListener listener) {
        clickListener = listener;
    }

    public void setLongClickListener(ConversationLongClickListener listener) {
        longClickListener = listener;
    }

    public void setConversations(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ConversationHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //内部类Holder
    class ConversationHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView unreadBadge;
        TextView lastMessage;
        TextView time;
        View stateView;
        CircleImageView avatar;

        public ConversationHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            unreadBadge = (TextView) itemView.findViewById(R.id.tv_unread_msg_number);
            lastMessage = (TextView) itemView.findViewById(R.id.tv_message);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            stateView = itemView.findViewById(R.id.tv_msg_state);
            avatar = (CircleImageView)itemView.findViewById(R.id.iv_msg_avatar);
        }
    }

    public interface ConversationClickListener {
        void onItemClick(View view, int position, String name);
    }
    public interface ConversationLongClickListener {
        void onItemLongClick(View view, int pos);
    }

}
