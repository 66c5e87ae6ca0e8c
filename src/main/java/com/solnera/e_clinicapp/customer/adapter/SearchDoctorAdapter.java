/*
 * Shows doctor search results with photo, name, title, remaining quota, hospital, special field
 * and evaluation count. RecyclerView's create and bind callbacks forward to
 * createSearchDoctorViewHolder and bindDoctor. The row click handler is attached only if a
 * listener is already set at bind time, so setOnItemClickListener should come before the rows
 * bind. setDoctors only replaces the list reference, so the caller must notify the adapter
 * afterwards.
 */
package com.solnera.e_clinicapp.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.SearchDoctor;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;

import java.util.List;

public class SearchDoctorAdapter extends RecyclerView.Adapter<SearchDoctorAdapter.SearchDoctorViewHolder> {

    private Context context;
    private List<SearchDoctor> doctors;
    private OnItemClickListener clickListener;

    public SearchDoctorAdapter(Context context, List<SearchDoctor> doctors) {
        this.context = context;
        this.doctors = doctors;
    }

    public SearchDoctorViewHolder createSearchDoctorViewHolder(ViewGroup parent, int viewType){
        return new SearchDoctorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_searchdoctor_list,parent,false));
    }

    public void bindDoctor(final SearchDoctorViewHolder holder, int position){
        // A null or empty image path shows the bundled default avatar. Otherwise the fixed server
        // prefix is joined with the path, so a recycled row's photo is always replaced.
        if(doctors.get(position).getImg()==null || "".equals(doctors.get(position).getImg())){
            holder.photoView.setImageResource(R.drawable.default_avatar_img);
        }else {
            SimpleImageLoader.loadAvatarImage(context, "http://203.0.113.10/" + doctors.get(position).getImg(),
                    holder.photoView);

        }
        holder.nameText.setText(doctors.get(position).getName());
        holder.jobText.setText(doctors.get(position).getTitle());
        // Adding an empty string turns the number into text, so the CharSequence overload of
        // setText is used.
        holder.quotaText.setText(doctors.get(position).getLeft_num()+"");
        holder.hospitalText.setText(doctors.get(position).getHospital());
        // The view named for the room receives the doctor's special field.
        holder.roomText.setText(doctors.get(position).getSpecial());
        holder.recommendCountText.setText(doctors.get(position).getEvaluate_num()+"");

        // A row bound while no listener was set stays without a handler until it is bound again. A
        // handler, once attached, is never removed.
        if(clickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it matches the row's current layout
                    // place.
                    int pos = holder.getLayoutPosition();
                    clickListener.onItemClick(holder.itemView,pos);

                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Swaps the backing list without notifying; the caller must refresh the RecyclerView.
     */
    public void setDoctors (List<SearchDoctor> doctors){
        this.doctors = doctors;
    }

    @Override
    public int getItemCount(){
        // The count is the full list size; a null list throws here.
        return doctors.size();
    }

    @Override
    public void onBindViewHolder(SearchDoctorViewHolder holder, int position){
        bindDoctor(holder, position);
    }

    @Override
    public SearchDoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createSearchDoctorViewHolder(parent, viewType);
    }

    class SearchDoctorViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView nameText;
        TextView jobText;
        TextView quotaText;
        TextView hospitalText;
        TextView roomText;
        TextView recommendCountText;

        public SearchDoctorViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView)itemView.findViewById(R.id.iv_search_doctor_photo);
            nameText = (TextView)itemView.findViewById(R.id.tv_search_doctor_name);
            jobText = (TextView)itemView.findViewById(R.id.tv_search_doctor_job);
            quotaText = (TextView)itemView.findViewById(R.id.tv_search_doctor_quota);
            hospitalText = (TextView)itemView.findViewById(R.id.tv_search_doctor_hospital);
            roomText = (TextView)itemView.findViewById(R.id.tv_search_doctor_room);
            recommendCountText = (TextView)itemView.findViewById(R.id.tv_recommend_doctor_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
