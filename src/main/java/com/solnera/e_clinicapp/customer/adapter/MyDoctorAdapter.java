/*
 * Shows the user's doctors as rows with avatar, name, office, title, hospital, an introduction
 * line, a remaining count and an evaluation count. Click handling is wired once in the view holder
 * constructor, not on each bind. The handlers read the holder's layout position at tap time and
 * pass the matching MyDoctor from the list, so a listener set after binding still takes effect. A
 * tap or long press does nothing unless the matching listener field is non-null.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.MyDoctor;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.customer.view.CircleImageView;

import java.util.List;

public class MyDoctorAdapter extends RecyclerView.Adapter<MyDoctorAdapter.DoctorViewHolder> {

    private Context context;
    private List<MyDoctor> doctors;
    private OnDoctorClickListener clickListener;
    private OnDoctorLongClickListener longClickListener;

    public MyDoctorAdapter(Context context, List<MyDoctor> doctors) {
        this.context = context;
        this.doctors = doctors;
    }

    public DoctorViewHolder createDoctorViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mydoctor_item, parent, false);
        DoctorViewHolder holder = new DoctorViewHolder(view);
        return holder;
    }

    public void setDoctorClickListener(OnDoctorClickListener listener){
        clickListener = listener;
    }

    public void bindDoctor(DoctorViewHolder holder, int position) {

        // Logs the whole doctor list on every bind.
        Log.i("DATA",doctors.toString());
        // A null entry is skipped, and that row's views are not cleared.
        if(doctors.get(position) != null) {
            final MyDoctor doctor = doctors.get(position);
            // The avatar URL is the fixed server prefix followed by the doctor's image path.
            SimpleImageLoader.loadAvatarImage(context, "http://203.0.113.10/" + doctor.getImg(),
                    holder.portrait);
            holder.nameText.setText(doctor.getName());
            holder.roomText.setText(doctor.getOffice());
            holder.jobText.setText(doctor.getTitle());
            holder.hospitalText.setText(doctor.getHospital());
            // The introduction label ("Doctor introduction:") is put before the doctor's special
            // field.
            holder.introText.setText("医生简介：" + doctor.getSpecial());

            // Adding an empty string turns each count into text, so the CharSequence overload of
            // setText is used.
            holder.remainingText.setText(doctor.getLeft_num()+"");
            holder.messageCountText.setText(doctor.getEvaluate_num()+"");

        }
    }


    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public void onBindViewHolder(DoctorViewHolder holder, int position) {
        bindDoctor(holder, position);
    }

    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDoctorViewHolder(parent, viewType);
    }

    class DoctorViewHolder extends RecyclerView.ViewHolder {
        private ImageView portrait;
        private TextView nameText;
        private TextView jobText;
        private TextView roomText;
        private TextView introText;
        private TextView hospitalText;
        private TextView remainingText;
        private TextView messageCountText;
        private LinearLayout layoutContainer;

        public DoctorViewHolder(final View itemView) {
            super(itemView);

            // The view with this id must be a CircleImageView for the cast, though it is stored as
            // a plain ImageView.
            portrait = (CircleImageView)itemView.findViewById(R.id.mydoctor_portrait);
            nameText = (TextView)itemView.findViewById(R.id.mydoctor_name);
            roomText = (TextView)itemView.findViewById(R.id.mydoctor_DRoom);
            jobText = (TextView)itemView.findViewById(R.id.mydoctor_DJob);
            hospitalText = (TextView)itemView.findViewById(R.id.tv_hospital_name);
            remainingText = (TextView)itemView.findViewById(R.id.tv_remaining_number);
            messageCountText = (TextView)itemView.findViewById(R.id.tv_message_count);
            introText = (TextView)itemView.findViewById(R.id.mydoctor_DIntrouce);
            layoutContainer = (LinearLayout)itemView.findViewById(R.id.mydoctor_LinearLayout);

            // The handler is on the inner container, so taps elsewhere in the row are not
            // reported; the position and doctor are looked up again on each tap.
            layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the list size on every tap.
                    Log.i("onItemClickListener",doctors.size()+"");
                    if(clickListener!=null)
                        clickListener.onDoctorClick(v, getLayoutPosition(), doctors.get(getLayoutPosition()));
                }
            });
            layoutContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a listener exists; otherwise false lets
                    // it pass on to normal handling.
                    if (longClickListener != null) {
                        longClickListener.onDoctorLongClick(v, getLayoutPosition(), doctors.get(getLayoutPosition()));
                        return true; // 回调是否处理 触摸事件
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Gives the tapped doctor along with its position, so callers need not index the list
     * themselves.
     */
    public interface OnDoctorClickListener{
        void onDoctorClick(View view, int position, MyDoctor doctor);
    }

    public interface OnDoctorLongClickListener{
        void onDoctorLongClick(View view, int position, MyDoctor doctor);
    }
}
