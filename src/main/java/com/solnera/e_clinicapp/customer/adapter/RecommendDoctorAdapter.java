/*
 * Fills recommended-doctor cards on the home screen from a List<DoctorBean>. Each card shows the
 * avatar, or a default image when there is none, along with the name, job, hospital, remaining
 * quota, total consultations and introduction. A tap on the card's message layout opens
 * ExpertDetailsActivity with the tapped DoctorBean serialized into the intent extras.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.customer.activity.ExpertDetailsActivity;
import com.solnera.e_clinicapp.customer.view.CircleImageView;

import java.util.List;

//首页推荐专家的适配器
public class RecommendDoctorAdapter extends RecyclerView.Adapter<RecommendDoctorAdapter.DoctorViewHolder> {
    private List<DoctorBean> doctors;
    private Context context;

    public RecommendDoctorAdapter(Context context, List<DoctorBean> doc) {
        this.context = context;
        this.doctors = doc;
    }
    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, parent, false);
        DoctorViewHolder vh = new DoctorViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(DoctorViewHolder holder, final int position) {
        // A null image path falls back to the bundled default avatar, so a recycled row does not
        // keep an earlier doctor's photo.
        if(doctors.get(position).getDImage()==null){
            holder.photo.setImageResource(R.drawable.default_avatar_img);
        }else{
            // A new loader is made on each bind that has an image.
            SimpleImageLoader imageLoader=new SimpleImageLoader();
            imageLoader.loadAvatarImage(this.context,doctors.get(position).getDImage(),holder.photo);
        }
        final DoctorBean doctor = doctors.get(position);
        Log.i("HomeRecommendAdapter", doctor.toString());
        // "医生" is appended, so a name X is shown as "X医生".
        holder.name.setText(doctor.getDName()+"医生");
        holder.job.setText(doctor.getDJob());
        holder.hospital.setText(doctor.getDHospital());
        // The counts are turned into strings because setText with an int would be read as a string
        // resource id.
        holder.quota.setText(String.valueOf(doctor.getResidualConultingNumber()));
        holder.count.setText(String.valueOf(doctor.getTotalConsulting()));
        holder.introduce.setText(doctor.getDIntrouce());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转向专家详情界面
                Intent intent=new Intent(context, ExpertDetailsActivity.class);
                // This flag lets startActivity work when context is not an Activity, for example
                // an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle =new Bundle();
                // This requires DoctorBean to implement Serializable. The key "DoctorBean"
                // must match what the receiving screen reads. position is the index captured at
                // bind time.
                bundle.putSerializable("DoctorBean", doctors.get(position));
                intent.putExtras(bundle);
                // A new screen is started on each tap; the row does not change.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    /**
     * Holds the card's views, found once per holder; layout is the tappable area.
     */
    class DoctorViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        CircleImageView photo;
        TextView name,job,hospital,introduce;
        private TextView quota;
        private TextView count;
        public DoctorViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_recommend_doctor_message);
            photo = (CircleImageView) itemView.findViewById(R.id.iv_recommend_doctor_photo);
            name=(TextView) itemView.findViewById(R.id.tv_recommend_doctor_name);
            job=(TextView) itemView.findViewById(R.id.tv_recommend_doctor_job);
            hospital=(TextView) itemView.findViewById(R.id.tv_recommend_doctor_hospital);
            quota=(TextView) itemView.findViewById(R.id.tv_recommend_doctor_quota);
            introduce=(TextView) itemView.findViewById(R.id.tv_recommend_doctor_introduce);
            count=(TextView) itemView.findViewById(R.id.tv_recommend_doctor_count);
        }
    }
}
