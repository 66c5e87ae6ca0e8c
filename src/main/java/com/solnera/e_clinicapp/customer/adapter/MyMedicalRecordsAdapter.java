/*
 * Lists the user's medical records with title, time, reply time, evaluation status and text, and
 * reply status. Three views per row share the single TagClickListener passed to the constructor:
 * the comment button, the questionnaire area and the reply area. bindRecord writes the row
 * position into each view's tag, and TagClickListener.onClick reads it back for handleTagClick.
 * One handler therefore serves every row and tells them apart by view and position. A separate
 * OnItemClickListener, set through setOnItemClickListener, handles taps on the whole row.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;

import java.util.List;

public class MyMedicalRecordsAdapter extends RecyclerView.Adapter<MyMedicalRecordsAdapter.RecordsViewHolder> {
    private Context context;
    private List<MyMedicalRecords> records;
    private OnItemClickListener clickListener;
    /**
     * Shared by all rows and all three tagged views; it tells rows apart only through the tags
     * that bindRecord sets.
     */
    private TagClickListener tagListener;

    public MyMedicalRecordsAdapter(Context context, List<MyMedicalRecords> records, TagClickListener tagClickListener) {
        this.context = context;
        this.records = records;
        tagListener = tagClickListener;
    }

    public RecordsViewHolder createRecordsViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_medical_records_item,
                parent, false);
        RecordsViewHolder holder = new RecordsViewHolder(view);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void bindRecord(final RecordsViewHolder holder, int position) {
        // A null record is skipped, and that row's views keep what they showed before.
        if(records.get(position) != null) {
            MyMedicalRecords record = records.get(position);

            holder.titleText.setText(record.getTitle());
            holder.timeText.setText(record.getTime());
            holder.replyTimeText.setText(record.getPresc_time());
            // Both branches set the button text, so a recycled row never keeps an earlier label.
            if(record.getIs_evaluated() == 1) {
                holder.commentButton.setText("已评论");
                // Puts the stored evaluation after the "Evaluation:" label.
                holder.commentContentText.setText("评价：" + record.getEvaluate());
            }
            else {
                holder.commentButton.setText("评价");
                holder.commentContentText.setText("评价：无");
            }
            // An is_presced of 1 shows the replied label; any other value shows the not-replied
            // label.
            if(record.getIs_presced() == 1) {
                holder.replyText.setText("已回复");
            }
            else {
                holder.replyText.setText("未回复");
            }
            // Each tag is the bind-time position, written again on every bind, so a recycled view
            // always carries the index of the record it now shows.
            holder.commentButton.setOnClickListener(tagListener);
            holder.commentButton.setTag(position);
            holder.questionnaireLayout.setOnClickListener(tagListener);
            holder.questionnaireLayout.setTag(position);
            holder.replyLayout.setOnClickListener(tagListener);
            holder.replyLayout.setTag(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        // The position is read at tap time, so it follows the row's current layout
                        // place.
                        clickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(RecordsViewHolder holder, int position) {
        bindRecord(holder,position);
    }

    @Override
    public RecordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordsViewHolder(parent,viewType);
    }

    class RecordsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView commentButton;
        private RelativeLayout questionnaireLayout;
        private RelativeLayout replyLayout;
        private TextView replyText;
        private TextView timeText;
        private TextView commentContentText;
        private TextView replyTimeText;

        public RecordsViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView)itemView.findViewById(R.id.tv_records_title);
            commentButton = (TextView)itemView.findViewById(R.id.tv_records_comment);
            timeText = (TextView)itemView.findViewById(R.id.tv_records_time);
            replyTimeText = (TextView)itemView.findViewById(R.id.tv_reply_time);
            questionnaireLayout = (RelativeLayout)itemView.findViewById(R.id.rl_questionnaire);
            replyLayout = (RelativeLayout)itemView.findViewById(R.id.rl_reply);
            commentContentText = (TextView)itemView.findViewById(R.id.tv_records_comment_content);
            replyText = (TextView)itemView.findViewById(R.id.tv_reply);
            // identity 1 may not comment
            int identity = SharedPrefsUtil.getIntPreference(context, "isUser", "identity", -1);
            // A missing preference gives the default -1, which keeps the button visible. The check
            // runs once per created holder, so a later change to the stored identity only affects
            // new holders.
            if(identity == 1) {
                commentButton.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Subclasses implement handleTagClick. onClick supplies the position from the clicked view's
     * tag, so any view given this listener must first get an Integer tag, as bindRecord does for
     * its three views.
     */
    public static abstract class TagClickListener implements View.OnClickListener {
        /**
         * 处理标签的逻辑
         */
        public abstract void handleTagClick(int position, View view);

        @Override
        public void onClick(View v) {
            // A view with no tag gives null here, and unboxing it for handleTagClick throws.
            Integer position = (Integer) v.getTag();
            handleTagClick(position, v);
        }
    }
}
