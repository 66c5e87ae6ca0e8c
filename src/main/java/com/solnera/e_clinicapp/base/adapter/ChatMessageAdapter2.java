/*
 * Shows a one-to-one chat as a RecyclerView list of EMMessage items, with one of two row layouts
 * chosen by message direction. getItemViewType maps received messages to 0 and the rest to 1.
 * onCreateViewHolder inflates the user row for 1 and the doctor row otherwise, and
 * onBindViewHolder fills whichever holder arrives. The message list is held by reference, so the
 * caller must notify the adapter after changing it. Click handlers are attached only when a
 * MessageItemListener was set before binding, and they report the holder's layout position at tap
 * time.
 */
package com.solnera.e_clinicapp.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Stored by reference; getItemCount and every bind read it directly, so it must not be null.
     */
    private List<EMMessage> messages;

    /**
     * May stay null, in which case rows are bound without click handlers.
     */
    private MessageItemListener listener;

    public ChatMessageAdapter2(Context context, List<EMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Only affects rows bound after this call, because handlers are attached in onBindViewHolder.
     */
    public void setListener(MessageItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = messages.get(position);
        // Returns 0 for received messages and 1 for any other direction; onCreateViewHolder
        // depends on exactly these two values.
        return message.direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final EMMessage message = messages.get(position);

        // A non-text body (image, voice, file) gives an empty text. The text is captured here so
        // click handlers pass the text as it was at bind time.
        final String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";

        // Sent messages (type 1) arrive here; the avatar is a fixed drawable, not the sender's own
        // picture.
        if (holder instanceof UserMessageViewHolder) {
            ((UserMessageViewHolder) holder).avatarView.setImageResource(R.drawable.iv_recommend_photo);
            ((UserMessageViewHolder) holder).messageView.setText(text);
            ((UserMessageViewHolder) holder).timeView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            System.out.println("时间"+DateUtils.getTimestampString(new Date(message.getMsgTime())));
            // On the user row both avatar and text are clickable; the doctor row below only makes
            // its text clickable.
            if (listener != null) {
                ((UserMessageViewHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time rather than taken from the
                        // bind-time argument, so it stays correct after items shift without a
                        // rebind.
                        int position = holder.getLayoutPosition();
                        listener.onAvatarClick(((UserMessageViewHolder) holder).avatarView, position);
                    }
                });

                ((UserMessageViewHolder) holder).messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        listener.onMessageClick(((UserMessageViewHolder) holder).messageView, text, position);
                    }
                });
            }
        } else if (holder instanceof DoctorMessageViewHolder) {
            ((DoctorMessageViewHolder) holder).avatarView.setImageResource(R.drawable.iv_recommend_photo);
            ((DoctorMessageViewHolder) holder).messageView.setText(text);
            ((DoctorMessageViewHolder) holder).timeView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            System.out.println("时间"+DateUtils.getTimestampString(new Date(message.getMsgTime())));
            // Doctor rows get only a message-text handler, so a tap on their avatar reports
            // nothing.
            if (listener != null) {
                ((DoctorMessageViewHolder) holder).messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        listener.onDoctorMessageClick(((DoctorMessageViewHolder) holder).messageView, text, position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Type 1 (sent) gets the user layout, and type 0 (received) gets the doctor layout.
        if (viewType == 1) {
            holder = new UserMessageViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_msg_user, parent, false));
        } else {
            holder = new DoctorMessageViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_msg_doctor, parent, false));
        }

        return holder;
    }

    /**
     * Row for messages the local user sent; its views are looked up once from item_msg_user.
     */
    class UserMessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageView;
        ImageView avatarView;
        TextView timeView;

        public UserMessageViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.tv_msg_theusermsg);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_msg_userphoto);
            timeView = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }
    }

    class DoctorMessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageView;
        ImageView avatarView;
        TextView timeView;


        public DoctorMessageViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.tv_msg_thedoctormsg);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_msg_doctorphoto);
            timeView = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }
    }

    /**
     * Callbacks for row taps. The message argument is the text captured at bind time, which is
     * empty for non-text bodies, and position is the layout position at the moment of the tap.
     */
    public interface MessageItemListener {
        void onAvatarClick(View avatarView, int position);

        void onMessageClick(View messageView, String message, int position);
        void onDoctorMessageClick(View messageView, String message, int position);
    }
}
