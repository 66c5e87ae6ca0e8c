/*
 * Lists question answers as rows that expand and collapse. At most one row is expanded at a time,
 * and selectedPosition records which one. onBindViewHolder fills the title and the answer fields,
 * then bindDetail shows or hides the answer block depending on whether the row is the selected
 * one. A tap on a row changes selectedPosition and asks RecyclerView to rebind the affected rows,
 * which runs bindDetail again. A long press is reported to the optional OnItemClickListener
 * instead.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.doctor.bean.AnswerBean;

import java.util.List;

//问题列表扩展键
public class CollectQuestionAdapter extends RecyclerView.Adapter<CollectQuestionAdapter.QuestionViewHolder> {
    private List<AnswerBean> answers;
    private Context context;
    private OnItemClickListener listener;

    public CollectQuestionAdapter(Context context, List<AnswerBean> answer) {
        this.context = context;
        this.answers = answer;

    }

    //创建ViewHolder
    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_ques, parent, false);
        QuestionViewHolder viewHolder = new QuestionViewHolder(view);
        return viewHolder;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * -1 means no row is expanded; the value is shared by all holders and read in bindDetail.
     */
    int selectedPosition = -1;    //选中的position

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        // answers must be non-null, and each entry must be non-null.
        AnswerBean answer = answers.get(position);
        // With a null title the view is cleared, so a recycled row shows no earlier title.
        if (answer.getcTitle() != null) {
            holder.title.setText(answer.getcTitle());
        } else {
            holder.title.setText("");
        }

        Log.i("CollectQuesAdapter", "answer--" + answer);
        Log.i("CollectQuesAdapter", "--tv_title" + holder.title.getText());
        //赋值
        holder.analysis.setText(answer.getIllAnalysis());
        Log.i("CollectQuesAdapter", "tv_one text" + holder.analysis.getText().toString());
        holder.firstDiagnosis.setText(answer.getFirstDiagnosis());
        holder.suggest.setText(answer.getDrugCheck());
        holder.notice.setText(answer.getNoticeMatter());
        holder.other.setText(answer.getOthersMatter());
        // Runs last, so the expanded or collapsed state is applied after all text is set.
        holder.bindDetail(position,answer);
        Log.i("CollectQuesAdapter","----"+ getItemCount());
    }


    //返回数据数目
    @Override
    public int getItemCount() {
        return answers.size();
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView title, analysis, firstDiagnosis, suggest, notice, other, detailText;
        public LinearLayout answerLayout;


        public QuestionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_collect_ques_title);

            analysis = (TextView) itemView.findViewById(R.id.tv_answer_anly);
            firstDiagnosis = (TextView) itemView.findViewById(R.id.tv_answer_first);
            suggest = (TextView) itemView.findViewById(R.id.tv_answer_suggest);
            notice = (TextView) itemView.findViewById(R.id.tv_answer_notice);
            other = (TextView) itemView.findViewById(R.id.tv_answer_other);
            detailText=(TextView) itemView.findViewById(R.id.tv_answer_detailText);
            answerLayout = (LinearLayout) itemView.findViewById(R.id.ll_collect_ques);

            // The holder itself handles taps (see onClick); long presses are wired separately
            // below.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        // The position is read at the moment of the press, and true is returned so
                        // that the press does not also count as a tap.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                    return true;
                }
            });
        }

        public void bindDetail(int position,AnswerBean answer){
            //获取item
            final AnswerBean answerBean=answers.get(position);
            //设置选中项
            if(position==selectedPosition){//展开
                // The selected row gets the up-arrow label and a visible answer layout; every
                // other row gets the down-arrow label and GONE.
                detailText.setText("▲ 回复详情");
                answerLayout.setVisibility(View.VISIBLE);
            }else{
                detailText.setText("▼ 回复详情");
                answerLayout.setVisibility(View.GONE);
            }
        }
        //item点击事件
        @Override
        public void onClick(View v) {
            // A tap on the already expanded row collapses it and rebinds only that row.
            if(selectedPosition==getAdapterPosition()){
                selectedPosition=-1;
                notifyItemChanged(getAdapterPosition());
            }else{
                // Otherwise both rows are rebound: for example, if row 2 is open and row 5 is
                // tapped, previousPosition is 2 and selectedPosition becomes 5, so row 2 collapses
                // and row 5 expands.
                int previousPosition=selectedPosition;
                selectedPosition=getAdapterPosition();
                notifyItemChanged(previousPosition);
                notifyItemChanged(selectedPosition);
            }

        }
    }

}
