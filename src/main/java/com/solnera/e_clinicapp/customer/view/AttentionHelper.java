/*
 * Drives a favorite toggle on one text view for one doctor. On creation it asks the server whether
 * the current user already follows the doctor. Each reply arrives as a message to the handler,
 * which relabels the view and installs the click action for the next step. A favorited view leaves
 * the doctor's group on tap, and an unfavorited one joins it. Each request reports success with
 * the opposite state and failure with the error state. The error state, also sent when no user is
 * logged in, turns taps into a login prompt.
 */
package com.solnera.e_clinicapp.customer.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;
import com.solnera.e_clinicapp.customer.activity.LoginActivity;

public class AttentionHelper {

    private final String tag = "IsAttentionHelp";
    /**
     * Message codes that handleMessage switches on; they must stay distinct, or one state would be
     * shown for another.
     */
    private final int noState = -1;
    private final int favoritedState = 1;
    private final int errorState = 0;
    /**
     * Built without a looper argument, so it runs on the looper of the thread that creates the
     * helper; network callbacks post here so that all view changes happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case noState:
                    showNotFavorited();
                    break;
                case favoritedState:
                    showFavorited();
                    break;
                // A failed toggle also lands here: the label stays as it was, but the tap is
                // rebound to the login prompt.
                case errorState:
                    Log.i(tag, "IsAttentionHelp 网络异常");
                    bindFavoriteClick();
                    break;
            }
        }
    };
    private TextView favoriteView;
    private DoctorBean doctor;
    private Activity activity;

    /**
     * The server check starts at once. Until the first reply arrives, the view keeps its old text
     * and whatever listener it already had.
     */
    public AttentionHelper(DoctorBean doctor, TextView favoriteView, Activity activity) {
        this.favoriteView = favoriteView;
        this.doctor = doctor;
        this.activity = activity;
        init();
    }

    private void bindFavoriteClick() {
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginDialog();
            }
        });
    }

    /**
     * The favorite is the patient's follow of the doctor (the doctor's group, DNumber is the
     * doctor id); without a patient every tap asks for login.
     */
    private void init() {
        if (AppConfig.currentUser == null) {
            handler.sendEmptyMessage(errorState);
            return;
        }
        ApiClient.getInstance().fetchDoctor(doctor.getDNumber(), AppConfig.currentUser.getId(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DoctorDetails details = new JsonUtils<DoctorDetails>().parseObject(response, DoctorDetails.class);
                // An interest value of exactly 1 counts as followed; any other value shows the
                // unfollowed state.
                handler.sendEmptyMessage(details.getInterest() == 1 ? favoritedState : noState);
            }

            @Override
            public void onFailure(String message) {
                handler.sendEmptyMessage(errorState);
            }
        });
    }

    /**
     * Sends state once the server has taken the change.
     */
    private JsonResponseCallback sendOnSuccess(final int state) {
        return new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                handler.sendEmptyMessage(state);
            }

            @Override
            public void onFailure(String message) {
                handler.sendEmptyMessage(errorState);
            }
        };
    }

    private void showFavorited() {
        favoriteView.setText("已收藏");
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentUser is read at tap time, not at creation. The label flips to unfavorited
                // only after the server accepts the exit.
                ApiClient.getInstance().exitGroup(AppConfig.currentUser.getId(), doctor.getDNumber(), sendOnSuccess(noState));
            }
        });
    }

    private void showNotFavorited() {
        favoriteView.setText("收藏");
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining goes through the same callback factory, so a success here relabels the
                // view as favorited.
                ApiClient.getInstance().enterGroup(AppConfig.currentUser.getId(), doctor.getDNumber(), sendOnSuccess(favoritedState));
            }
        });
    }

    /**
     * Confirming starts LoginActivity and finishes the host activity. Cancel has an empty
     * listener, so it only closes the dialog.
     */
    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("请登录后再操作");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.create().show();
    }
}
