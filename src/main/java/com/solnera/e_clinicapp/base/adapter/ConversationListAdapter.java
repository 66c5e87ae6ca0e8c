/*
 * Shows a list of EMConversation items, one row per conversation, reversing the list order once in
 * the constructor. onCreateViewHolder and onBindViewHolder delegate to createItemHolder and
 * bindConversation. For single chats the row is filled from the last message's attributes, plus
 * the unread count, last text, time and a failed-send marker. Tap and long-press are forwarded
 * through two optional listeners with the holder's layout position. The list is held by reference
 * and may be null, which counts as zero rows.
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
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 会话回话列表适配器
 */
public class ConversationListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EMConversation> conversations;

    /**
     * Optional, and it must be set before rows are bound for taps to be reported.
     */
    private ConversationListAdapter.OnItemClickListener itemClickListener;
    /**
     * Optional. It is read at long-press time, so it can be set or replaced at any point.
     */
    private ConversationListAdapter.OnItemLongClickListener longClickListener;

    public ConversationListAdapter(Context context, List<EMConversation> conversations) {
        this.context = context;
        this.conversations = conversations;

        // Reverses the caller's own list in place, so the caller sees the new order too; for
        // example [a, b, c] becomes [c, b, a].
        reverseConversations();
    }

    public ConversationListAdapter.ConversationViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ConversationListAdapter.ConversationViewHolder holder = new ConversationListAdapter.ConversationViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_message_item, parent, false)
        );

        return holder;
    }

    /**
     * Returns null for a position at or past the end instead of calling get with it.
     */
    public EMConversation getConversation(int position) {
        return position < conversations.size() ? conversations.get(position) : null;
    }

    /**
     * 将会话列表倒序
     */
    protected void reverseConversations() {
        // A null list is left as it is, so the adapter can start with no data.
        if (this.conversations != null) {
            Collections.reverse(conversations);
        }
    }

    public void bindConversation(final ConversationViewHolder holder, int position) {
        // A null or empty list binds nothing; getItemCount also returns 0 in both cases.
        if (this.conversations != null && this.conversations.size() > 0) {
            EMConversation conversation = this.conversations.get(position);
            // Only single-chat conversations have their views filled; other types go straight to
            // the listener setup below.
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                EMMessage message = conversation.getLastMessage();
                // Avatar path and display name come from the "img" and "name" attributes of the
                // last message, not from the conversation. An empty "img", or no last message,
                // falls back to the default avatar and an empty name.
                String avatarPath = message != null ? message.getStringAttribute("img","") : "";
                if (!ValidateUtils.isEmpty(avatarPath)){
                    // A non-empty path is appended to a fixed server base URL before it is loaded
                    // into the avatar view.
                    SimpleImageLoader.loadAvatarImage(context, "http://203.0.113.10/"+avatarPath, holder.avatarView);
                }else {
                    holder.avatarView.setImageResource(R.drawable.default_avatar_img);
                }
                holder.nameView.setText(message != null ? message.getStringAttribute("name", "") : "");

                // A count of 0 hides the badge with INVISIBLE, so the badge still keeps its space
                // in the layout.
                if (conversation.getUnreadMsgCount() > 0) {
                    holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
                    holder.unreadView.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadView.setVisibility(View.INVISIBLE);
                }

                // A non-text last message shows an empty text. Text, time and failure marker are
                // set only when the conversation holds messages.
                if (conversation.getAllMsgCount() != 0) {
                    String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
                    holder.messageView.setText(text);
                    holder.timeView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));

                    // The marker shows only for an outgoing message whose send failed; incoming
                    // messages always hide it.
                    if (message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.FAIL) {
                        holder.stateView.setVisibility(View.VISIBLE);
                    } else {
                        holder.stateView.setVisibility(View.GONE);
                    }
                }
            }

            // The listener is checked at bind time, so rows bound before it was set get no tap
            // handler until they are bound again.
            if (this.itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        // The name passed on is the trimmed text of the name view, which is the
                        // last message's "name" attribute or an empty string.
                        itemClickListener.onItemClick(holder.itemView, position,holder.nameView.getText().toString().trim());
                    }
                });
            }

            // Always attached. It returns true, consuming the long press, only when a listener
            // exists; without one the event is not consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        int position = holder.getLayoutPosition();
                        longClickListener.onItemLongClick(v,position);
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    public void setOnItemClickListener(ConversationListAdapter.OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setOnItemLongClickListener(ConversationListAdapter.OnItemLongClickListener l) {
        this.longClickListener = l;
    }

    /**
     * Holds the row views, looked up once from layout_message_item.
     */
    class ConversationViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView messageView;
        TextView unreadView;
        View stateView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            unreadView = (TextView) itemView.findViewById(R.id.tv_unread_msg_number);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            stateView = itemView.findViewById(R.id.tv_msg_state);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_msg_avatar);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, String name);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    /**
     * Stores the list as given, without the reversal the constructor applies and without
     * notifying; the caller must notify the adapter itself.
     */
    public void setConversations(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public int getItemCount() {
        return conversations != null ? conversations.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ConversationViewHolder.
        bindConversation( (ConversationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
