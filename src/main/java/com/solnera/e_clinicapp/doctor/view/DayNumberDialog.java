/*
 * Dialog that shows and sets a doctor's count of consultations remaining today. Construction
 * builds the dialog and asks the API for the doctor's details. On success the callback stores
 * left_num as text and posts message 1, and the handler writes it into the label. Confirm checks
 * that the typed text is a non-negative integer, sends it to updateDoctorLeftNum and closes the
 * dialog at once, and a toast reports the outcome later. Cancel only closes the dialog.
 */
package com.solnera.e_clinicapp.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;

public class DayNumberDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private String doctorNumber;
    private EditText numberInput;//输入栏
    private TextView numberText;//剩余数
    private Button confirmButton;//确定按钮
    private Button cancelButton;//取消按钮
    private String remainingCount;
    public DayNumberDialog(Context context,String doctorNumber) {
        this.context = context;
        this.doctorNumber = doctorNumber;
        initDialog();
        initData();
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before initData
     * can post to it; it updates the label on the thread that built the dialog, and message 1 is
     * the only one it handles.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateRemainingText();
                    break;
            }
        }
    };

    public final static <E extends View> E findViewSafely(View view, int id) {
        try {
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("ImagPageUtil", "Could not cast View to concrete class \n" + ex.getMessage());
            throw ex;
        }
    }
    /**
     * Accepts only text that Integer.parseInt reads as zero or more: "5" and "0" pass, while "-1",
     * "", "2.5" and values beyond int range return false.
     */
    private boolean isValidNumber(String text){
        try {
            int value=Integer.parseInt(text);
            if(value>=0) return true;
            return false;
        }
        catch (Exception e){
            return false;
        }
    }
    private void updateRemainingText(){
        // remainingCount holds the text of left_num from the last successful fetch.
        numberText.setText("今天剩余咨询数："+remainingCount);
    }
    private void initDialog() {
        dialog = new Dialog(context, R.style.consult_dialog);
        LinearLayout contentView = (LinearLayout) View.inflate(context,
                R.layout.view_daynumber_dialog, null);
        confirmButton = findViewSafely(contentView, R.id.number_dialog_button_r);
        cancelButton = findViewSafely(contentView, R.id.number_dialog_button_l);
        numberInput=findViewSafely(contentView,R.id.number_dialog_set_number);
        numberText=findViewSafely(contentView,R.id.number_dialog_show_number);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dialog.setContentView(contentView);
    }
    /**
     * Loads today's remaining consultations of the doctor numbered doctorNumber.
     */
    private void initData(){
        // doctorNumber is passed as both id arguments of fetchDoctor.
        ApiClient.getInstance().fetchDoctor(doctorNumber, doctorNumber, new JsonResponseCallback() {
            @Override
            public void onSuccess(String data) {
                DoctorDetails details = new JsonUtils<DoctorDetails>().parseObject(data, DoctorDetails.class);
                // When parsing gives null, nothing is posted and the label keeps its inflated
                // text.
                if (details != null) {
                    remainingCount = String.valueOf(details.getDoctor().getLeft_num());
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number_dialog_button_l:
                dismiss();
                break;
            case R.id.number_dialog_button_r:
                // The dialog closes right after this call, whether the input was rejected with a
                // toast or sent, so the success or failure toast appears after it is gone.
                validateInput();//验证
                dismiss();
                break;
        }
    }
    private void validateInput(){
        String text=numberInput.getText().toString();
        // An empty field reaches isValidNumber, fails to parse and gets the format warning.
        if(text==null) Toast.makeText(context,"请输入",Toast.LENGTH_SHORT).show();
        else if(!isValidNumber(text)) Toast.makeText(context,"请输入正确格式",Toast.LENGTH_SHORT).show();
        else ApiClient.getInstance().updateDoctorLeftNum(doctorNumber, text, new JsonResponseCallback() {
            @Override
            public void onSuccess(String data) {
                Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
