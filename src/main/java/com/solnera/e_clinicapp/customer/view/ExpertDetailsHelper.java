package com.solnera.e_clinicapp.customer.view;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.solnera.e_clinicapp.base.bean.DoctorBean;

public class ExpertDetailsHelper {

    private final String tag = "ExpertDetailsHelp";
    private final int unselectedIndex = -1;
    private final int selectedIndex = 1;
    private String countText = "(0)";
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so construct this helper
     * on a thread that has one. Only what == 1 refreshes the count; every other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case unselectedIndex:
                    break;
                case selectedIndex:
                    updateCount();
                    break;
                default:
                    break;
            }
        }
    };
    private DoctorBean doctor;
    private TextView countView;

    public ExpertDetailsHelper(DoctorBean doctor, TextView favoriteCount) {
        this.doctor = doctor;
        this.countView = favoriteCount;
        init();
    }

    private void init() {
    }

    /**
     * Shows countText, which starts as "(0)".
     */
    private void updateCount() {
        countView.setText(countText);
    }


}
