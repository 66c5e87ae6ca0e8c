/*
 * Lists medical records, one layout_my_medical_records_item row each, showing the title, the time,
 * an evaluation line and a reply status. Two regions in each row, the questionnaire and the reply
 * layout, share one OnRecordClickListener given to the constructor. That listener gets the row
 * position from an integer tag that onBindViewHolder places on each region. A tap on the rest of
 * the row goes to an optional OnItemClickListener set later.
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

import java.util.List;

public class MedicalRecordsAdapter extends RecyclerView.Adapter<MedicalRecordsAdapter.RecordViewHolder> {
    private Context context;
    private List<MyMedicalRecords> records;
    private MedicalRecordsAdapter.OnRecordClickListener clickListener;
    private MedicalRecordsAdapter.OnItemClickListener itemClickListener;

    /**
     * clickListener is attached to both the questionnaire and reply regions of every row.
     */
    public MedicalRecordsAdapter(Context context, List<MyMedicalRecords> records,OnRecordClickListener clickListener) {
        this.context = context;
        this.records = records;
        this.clickListener=clickListener;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_medical_records_item, parent, false);
        RecordViewHolder viewHolder = new RecordViewHolder(view);
        return viewHolder;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
    public void setOnItemClickListener(MedicalRecordsAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //点击事件
    public abstract static class OnRecordClickListener implements View.OnClickListener{
        /**
         * Receives the row position read from the clicked view's tag, along with the view itself.
         */
        public abstract void onRecordClick(int position,View view);
        @Override
        public void onClick(View v) {
            // The tag must be the Integer that onBindViewHolder stores; the cast unboxes it, and
            // it fails on a view with no tag.
            onRecordClick((int)v.getTag(),v);
        }
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(final RecordViewHolder holder, int position) {
        // A null entry in records skips all binding for that row.
        if(records.get(position)!=null){
            MyMedicalRecords record=records.get(position);
            holder.title.setText(record.getTitle());
            holder.time.setText(record.getTime());
            // Only the value 1 shows the evaluation text; 0 or any other value shows the "无"
            // label.
            if (record.getIs_evaluated() == 1) {
                holder.commentContent.setText("评价：" + record.getEvaluate());
            }else{
                holder.commentContent.setText("评价：无");
            }
            // Only the value 1 selects "已回复"; any other value gives "未回复".
            if (record.getIs_presced() == 1) {
                holder.replyText.setText("已回复");
            } else {
                holder.replyText.setText("未回复");
            }
            holder.questionnaireLayout.setOnClickListener(clickListener);
            // The tag is the position at bind time: for the third row it is 2, and onClick passes
            // 2 to onRecordClick.
            holder.questionnaireLayout.setTag(position);
            holder.replyLayout.setOnClickListener(clickListener);
            holder.replyLayout.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        // The position is read when the tap happens, and nothing is done if no
                        // item listener has been set.
                        itemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    //ViewHolder
    class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView title, comment, time, commentContent, replyText;
        private RelativeLayout questionnaireLayout, replyLayout;

        public RecordViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_records_title);
            comment = (TextView) itemView.findViewById(R.id.tv_records_comment);
            time = (TextView) itemView.findViewById(R.id.tv_records_time);
            questionnaireLayout = (RelativeLayout) itemView.findViewById(R.id.rl_questionnaire);
            replyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_reply);
            commentContent = (TextView) itemView.findViewById(R.id.tv_records_comment_content);
            replyText = (TextView) itemView.findViewById(R.id.tv_reply);
            // The comment label is hidden in every row; the evaluation text shows in
            // commentContent instead.
            comment.setVisibility(View.GONE);
        }
    }

}
