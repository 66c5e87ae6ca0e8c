/*
 * Lists article topics as text rows, showing each ArticleType's HT name and reporting taps through
 * OnItemClickListener. RecyclerView's create and bind callbacks forward to createTopicViewHolder
 * and bindTopic. The tap handler calls clickListener with no null check, so setOnItemClickListener
 * must be called before any row can be tapped.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.ArticleType;

import java.util.List;

public class InformationTopicAdapter extends RecyclerView.Adapter<InformationTopicAdapter.TopicViewHolder> {

    private OnItemClickListener clickListener;
    private List<ArticleType> topics;
    private LayoutInflater inflater;

    public InformationTopicAdapter (List<ArticleType> topics) {
        this.topics = topics;
        // Logs the whole list at construction; topics must be non-null, since toString is called
        // on it here.
        Log.i("msg",topics.toString());
    }

    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context because the adapter keeps no Context of its
        // own; it is fetched again on each create call.
        inflater = LayoutInflater.from(parent.getContext());
        View topicView = inflater.inflate(R.layout.item_information_topic, parent, false);

        return new TopicViewHolder(topicView);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        clickListener = listener;
    }

    public void bindTopic(TopicViewHolder holder, int position) {
        holder.topicText.setText(topics.get(position).getHTName());

        // The position is captured at bind time, so a tap reports the index the row had when it
        // was last bound.
        final int boundPosition = position;
        // The handler is on the text view, not the whole row, so only taps on the text reach the
        // listener.
        holder.topicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, boundPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        bindTopic(holder, position);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView topicText;

        public TopicViewHolder(View itemView) {
            super(itemView);

            topicText = (TextView)itemView.findViewById(R.id.tv_information_topic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
