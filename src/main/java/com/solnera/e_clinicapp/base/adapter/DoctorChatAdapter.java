/*
 * Shows a chat in two row types: received messages use the user layout and all other messages use
 * the doctor layout. Each row gets an avatar, the message text and its time. The sender's image
 * name is read from a string attribute of the first bound message from that sender and cached by
 * sender id. An optional ChatMessageListener gets taps on the user row's avatar and text and on
 * the doctor row's text.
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

public class DoctorChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<EMMessage> messages;
    private ChatMessageListener listener;
    /**
     * Keyed by sender id and filled on the first bind of a message from that sender. Entries are
     * never replaced, so a sender's avatar always comes from that first message.
     */
    private Map<String, ChatItemBean> userInfoMap;

    public DoctorChatAdapter(Context context, List<EMMessage> messages) {
        this.context = context;
        this.messages = messages;
        userInfoMap = new HashMap<>();
    }


    /**
     * Caches the name and image attributes of the message at position, with fallback values when
     * they are missing. It then loads the avatar from a fixed server prefix plus the image name.
     */
    private void bindUserInfo(int position, String userId, int mode, ImageView avatar, TextView nameView) {
        EMMessage message = messages.get(position);
        userInfoMap.put(userId, new ChatItemBean(message.getStringAttribute("name", "无名氏"), message.getStringAttribute("img", "")));
        SimpleImageLoader.loadPortraitImage(context, "http://203.0.113.10/" + userInfoMap.get(userId).getImg(), avatar);
    }


    public void setListener(ChatMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives 0 for received messages and 1 for all others; onCreateViewHolder maps 1 to
        // DoctorMessageHolder and 0 to UserMessageHolder.
        return messages.get(position).direct() == EMMessage.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        EMMessage message = messages.get(position);
        String userId = messages.get(position).getFrom();//发送者ID
        int mode = 1;

        char[] myidchar;
        myidchar = userId.toCharArray();
        if ((myidchar.length) >= 10) {
            mode = 0;
        }

        // A non-text body (image, voice, file) shows an empty text.
        final String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        // The click handlers pass the text as it was at bind time, while the position they report
        // is read at click time with getLayoutPosition.
        if (holder instanceof UserMessageHolder) {
            //userInfo
            if (userInfoMap.containsKey(userId)) {
                SimpleImageLoader.loadPortraitImage(context, "http://203.0.113.10/" + userInfoMap.get(userId).getImg(), ((UserMessageHolder) holder).avatar);
            } else {
                bindUserInfo(position, userId, mode, ((UserMessageHolder) holder).avatar, null);

            }
            ((UserMessageHolder) holder).content.setText(text);
            ((UserMessageHolder) holder).time.setText(
                    DateUtils.getTimestampString(new Date(message.getMsgTime())));
            // Every row shows its own time, with no hiding for messages close together. Handlers
            // are attached only when a listener was set before this bind.
            if (listener != null) {
                ((UserMessageHolder) holder).avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        listener.onAvatarClick(((UserMessageHolder) holder).avatar, position);
                    }
                });
                ((UserMessageHolder) holder).content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        listener.onMessageClick(((UserMessageHolder) holder).content,
                                text, position);
                    }
                });
            }
        } else if (holder instanceof DoctorMessageHolder) {
            //userInfo
            if (userInfoMap.containsKey(userId)) {
                SimpleImageLoader.loadPortraitImage(context, "http://203.0.113.10/" + userInfoMap.get(userId).getImg(), ((DoctorMessageHolder) holder).avatar);
                Log.i("GroupListToIdAdapter", "--已存在--");
            } else {
                Log.i("GroupListToIdAdapter", "--不存在--");
                bindUserInfo(position, userId, mode, ((DoctorMessageHolder) holder).avatar, null);
   }
                ((DoctorMessageHolder) holder).content.setText(text);
                ((DoctorMessageHolder) holder).time.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                // Doctor rows report only text taps, through onDoctorMessageClick; their avatar
                // gets no handler.
                if (listener != null) {
                    ((DoctorMessageHolder) holder).content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = holder.getLayoutPosition();
                            listener.onDoctorMessageClick(((DoctorMessageHolder) holder).content,
                                    text, position);
                        }
                    });
                }
            }
        }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new DoctorMessageHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_msg_doctor, parent, false));
        } else {
            return new UserMessageHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_msg_user, parent, false));
        }
    }

    /**
     * Looks up its views once, when the row is inflated from item_msg_user. The time view id is
     * the same one the doctor layout uses.
     */
    class UserMessageHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        CircleImageView avatar;


        public UserMessageHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_msg_theusermsg);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_msg_userphoto);
            time = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }
    }

    class DoctorMessageHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        CircleImageView avatar;

        public DoctorMessageHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_msg_thedoctormsg);
            avatar = (CircleImageView) itemView.findViewById(R.id.iv_msg_doctorphoto);
            time = (TextView) itemView.findViewById(R.id.tv_msg_time);
        }
    }

    public interface ChatMessageListener {
        void onAvatarClick(View view, int position);

        void onMessageClick(View view, String message, int position);

        void onDoctorMessageClick(View view,String message,int position);
    }

}
