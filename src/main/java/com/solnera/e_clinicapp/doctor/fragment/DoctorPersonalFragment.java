/*
 * Shows the doctor's personal studio page: a header with portrait, name, wallet balance and
 * treatment count, plus rows that open other doctor screens. onCreateView binds the views,
 * registers eventListener for event code 8195, and fills the header from AppConfig.currentDoctor.
 * The header is filled again when that event arrives and when any activity started for a result
 * returns. Every row and the portrait route their clicks to onClick, which switches on the view
 * id.
 */
package com.solnera.e_clinicapp.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.event.EventCallback;
import com.solnera.e_clinicapp.base.event.EventDispatcher;
import com.solnera.e_clinicapp.base.activity.SettingActivity;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.customer.view.CircleImageView;
import com.solnera.e_clinicapp.doctor.activity.DoctorInfoSubmitActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorMyArticlesActivity;
import com.solnera.e_clinicapp.doctor.activity.DoctorPatientActivity;
import com.solnera.e_clinicapp.doctor.activity.MyEstimateActivity;
import com.solnera.e_clinicapp.doctor.activity.MyPatientActivity;
import com.solnera.e_clinicapp.doctor.activity.MyTeamActivity;
import com.solnera.e_clinicapp.doctor.activity.RecordActivity;
import com.solnera.e_clinicapp.doctor.activity.SelectTempletActivity;
import com.solnera.e_clinicapp.doctor.activity.WalletDetailsActivity;
import com.solnera.e_clinicapp.session.AppConfig;

public class DoctorPersonalFragment extends Fragment implements OnClickListener{
	
	/**
	 * A snapshot of AppConfig.currentDoctor, taken anew on each refresh.
	 */
	private DoctorDetails doctorDetails;
	
	private CircleImageView portraitView;
	private RelativeLayout 	recordLayout;//我的问诊记录
	private RelativeLayout  myPatientLayout;//我的患者
	private RelativeLayout  myEssayLayout;//我的文章
	private RelativeLayout  myTemplateLayout;//我的模板
	private RelativeLayout  settingLayout;//设置
	private RelativeLayout  myEstimateLayout;//我的评价
	private RelativeLayout  teamLayout;//我的团队
	private RelativeLayout walletLayout;//我的钱包
	private RelativeLayout patientLayout;//患者管理
	/**
	 * Used by the record row; the settings case declares its own local intent instead.
	 */
	private Intent intent; 
	private TextView titleView;
	private TextView nameView;
	private TextView walletView;
    private TextView consultView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_doc, container, false);
	 	bindViews(view);
	 	refreshDoctorInfo();
		return view;
	} 
	/**
	 * Refreshes the header when code 8195 is dispatched and ignores any other code.
	 */
	EventCallback eventListener= new EventCallback(){
		@Override  
		public void onResult(int code, int arg1, int arg2, Object obj) {
			switch (code) {
			case 8195:
				refreshDoctorInfo();
				break;
				default:
			}
		}
		 	};
	/**
	 * Reads the global current doctor; if none is set, the views keep their layout text. The
	 * portrait URL is a fixed host prefix plus the doctor's image path. The wallet is shown as a
	 * double, so a wallet of 12 reads "12.0", while the treatment total is shown as a plain
	 * integer string.
	 */
	private void refreshDoctorInfo() {
		doctorDetails = AppConfig.currentDoctor; 
		if (doctorDetails != null) {
			SimpleImageLoader.loadPortraitImage(getActivity(), 
					"http://203.0.113.1/" + doctorDetails.getDoctor().getImg(),
					portraitView);
			nameView.setText(doctorDetails.getDoctor().getName());
			walletView.setText(""+(double)doctorDetails.getDoctor().getWallet());
			consultView.setText(String.valueOf(doctorDetails.getDoctor().getTotal_treat()));
		}
	}
	
	@Override	
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Must run before refreshDoctorInfo, which writes into portraitView, nameView, walletView and
	 * consultView.
	 */
	private void bindViews(View view) {
		//我的问诊记录，我的患者，我的文章，我的评价，我的模板
		titleView=(TextView)view.findViewById(R.id.tv_title);
		titleView.setText("我的工作室");
		portraitView=(CircleImageView)view.findViewById(R.id.fragment_personal_portrait);
	    recordLayout=(RelativeLayout)view.findViewById(R.id.fragment_personal_myRecord);
	    myPatientLayout=(RelativeLayout)view.findViewById(R.id.fragment_personal_myPatient);
		myEssayLayout=(RelativeLayout)view.findViewById(R.id.fragment_personal_myEssay);
		myEstimateLayout=(RelativeLayout)view.findViewById(R.id.fragment_personal_myEstimate);
		myTemplateLayout=(RelativeLayout)view.findViewById(R.id.fragment_personal_myTemplate);
		settingLayout=(RelativeLayout)view.findViewById(R.id.doctor_personal_setting);
		teamLayout=(RelativeLayout)view.findViewById(R.id.rl_my_team);
		patientLayout=(RelativeLayout)view.findViewById(R.id.rl_my_patient);
		nameView = (TextView) view.findViewById(R.id.tv_personal_name);
		walletView = (TextView) view.findViewById(R.id.tv_personal_wallet);
		consultView = (TextView) view.findViewById(R.id.tv_personal_consult);
		walletLayout = (RelativeLayout) view.findViewById(R.id.rl_wallet);
		
		portraitView.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		myPatientLayout.setOnClickListener(this);
		myEssayLayout.setOnClickListener(this);
		myEstimateLayout.setOnClickListener(this);
		myTemplateLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		walletLayout.setOnClickListener(this);
		patientLayout.setOnClickListener(this);
		teamLayout.setOnClickListener(this);
		
		// Registration comes after the views are bound, so a refresh triggered by the callback
		// writes into views that already exist.
		EventDispatcher.getInstance().register(8195,eventListener);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.fragment_personal_myRecord:
			// A doctor whose permit is 0 is sent to the info submission screen with their id,
			// instead of the record list.
			if(AppConfig.currentDoctor.getDoctor().getPermit()==0){
				 intent = new Intent(getActivity(), DoctorInfoSubmitActivity.class);
				 intent.putExtra("doctorId", AppConfig.currentDoctor.getDoctor().getId());
				startActivity(intent);
			}else{
				 intent = new Intent(getActivity(), RecordActivity.class);
				// Any other permit value opens the record list with request code 1; when it
				// returns, onActivityResult refreshes the header.
				startActivityForResult(intent,1);
			}
			break;
		case R.id.rl_wallet:
			startActivity(new Intent(getActivity(), WalletDetailsActivity.class));
			break;
		case R.id.fragment_personal_myPatient:
			startActivity(new Intent(getActivity(), MyPatientActivity.class));
			break;
		case R.id.rl_my_patient:
			startActivity(new Intent(getActivity(), DoctorPatientActivity.class));
			break;
		case R.id.fragment_personal_myEstimate:
			startActivity(new Intent(getActivity(), MyEstimateActivity.class));
			break;
		case R.id.fragment_personal_myEssay:
			startActivity(new Intent(getActivity(), DoctorMyArticlesActivity.class));
			break;
		case R.id.fragment_personal_myTemplate:
			startActivity(new Intent(getActivity(), SelectTempletActivity.class));
			break;
		case R.id.doctor_personal_setting: {
			Intent intent=new Intent(getActivity(),SettingActivity.class);
			// The settings screen gets a TYPE extra of "doctor".
			intent.putExtra("TYPE", "doctor");
			startActivity(intent);
			break;
		}
		case R.id.rl_my_team:
			startActivity(new Intent(getActivity(), MyTeamActivity.class));
			break;
			default:
		}
	}
	/**
	 * Ignores the request and result codes, so any screen started for a result reloads the header
	 * from AppConfig when it returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshDoctorInfo();
	}
}
