/*
 * Fetches the evaluation list for one doctor as soon as the helper is constructed, then shows the
 * entry count in parentheses in the given text view. The network callback only stores the
 * formatted text and posts a message. The handler then writes that text to the view on the thread
 * that created the helper. A failed fetch changes nothing, so the view keeps its previous text.
 */
package com.solnera.e_clinicapp.customer.view;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.bean.Evaluate;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;

public class ExpertDetailsHelper {

    private final String tag = "ExpertDetailsHelp";
    private final int failedState = -1;
    private final int loadedState = 1;
    /**
     * Example: a response that parses to 3 evaluations gives "(3)". The field stays "(0)" until a
     * load succeeds, but it is only written to the view after success.
     */
    private String countText = "(0)";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case failedState:
                    break;
                case loadedState:
                    updateCount();
                    break;
                default:
                    break;
            }
        }
    };
    private DoctorBean doctor;
    private TextView countView;

    public ExpertDetailsHelper(DoctorBean doctor, TextView countView) {
        this.doctor = doctor;
        this.countView = countView;
        init();
    }

    /**
     * Counts the doctor's evaluations (DNumber is the doctor id).
     */
    private void init() {
        ApiClient.getInstance().fetchEvaluateList(doctor.getDNumber(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                countText = "(" + new JsonUtils<Evaluate>().parseList(response, Evaluate.class).size() + ")";
                handler.sendEmptyMessage(loadedState);
            }

            @Override
            public void onFailure(String message) {
                handler.sendEmptyMessage(failedState);
            }
        });
    }

    private void updateCount() {
        countView.setText(countText);
    }


}
