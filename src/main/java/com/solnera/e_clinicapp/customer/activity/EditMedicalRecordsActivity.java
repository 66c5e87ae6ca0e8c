/*
 * A multi-line editor for one medical-record field, opened with the intent extras TITLE, data and
 * TYPE. The length limit is fixed at 200, and a TextWatcher keeps the counter in step and cuts any
 * excess. TYPE selects the hint string, and confirming posts the trimmed non-empty text on the
 * EventBus with TYPE as its code before finishing.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EditMedicalRecordsActivity extends FontAppCompatActivity implements View.OnClickListener {
    private TextView titleView, confirmView;
    private LinearLayout backView;
    private EditText dataEdit;

    private TextView    maxView;//最大值
    private TextView    countView;//计数
    /**
     * Unlike the MAX-driven limit in EditDataActivity, this value is never reassigned in the shown
     * code.
     */
    private int         maxLength = 200;
    private TextView    hintView;

    /**
     * Taken from the TYPE extra (0 when absent); it picks the hint and identifies the post on
     * confirm.
     */
    private int recordType;

    //初始化
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        confirmView = (TextView) findViewById(R.id.tv_right);
        confirmView.setText("确认");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        dataEdit = (EditText) findViewById(R.id.et_data);
        maxView = (TextView) findViewById(R.id.defualt_max);
        countView = (TextView) findViewById(R.id.tv_Watch);
        hintView = (TextView) findViewById(R.id.tv_hint);
        countView.setText(String.valueOf(0));
        dataEdit.requestFocus();

        dataEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence watchedText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter stops updating once the length passes 200; afterTextChanged then
                // trims the text back, which fires this method again with a length of 200.
                watchedText = s;
                if (s.length()<=maxLength) {
                    countView.setText(String.valueOf(s.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int lenght = watchedText.length();
                if (watchedText.length() > maxLength) {
                    // Deleting the excess re-fires the watcher, and on that pass the length equals
                    // maxLength, so the truncation ends after one extra call.
                    s.delete(maxLength,lenght);
                }
            }
        });
    }

    //更新数据
    protected void initData() {
        String title = getIntent().getStringExtra("TITLE");
        titleView.setText(title);

        String data = getIntent().getStringExtra("data");
        // setText passes through the watcher, so initial data longer than 200 characters is cut
        // and the counter shows the initial length.
        dataEdit.setText(data);
        maxView.setText("/" + maxLength);

        recordType = getIntent().getIntExtra("TYPE",0);
        // Three TYPE codes each set a specific hint string; any other code leaves the hint from
        // the layout.
        switch (recordType){
            case 16401:
                hintView.setText(getString(R.string.input_family_history));
                break;
            case 16400:
                hintView.setText(getString(R.string.input_info_crime));
                break;
            case 16402:
                hintView.setText(getString(R.string.input_other));
                break;
            default:
                break;
        }

        Timer timer = new Timer();
        // The keyboard request runs once on a Timer background thread, 500 ms after initData.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) dataEdit.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(dataEdit,0);
            }

        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_medical_records);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_right:
                String data = dataEdit.getText().toString().trim();
                // An empty trimmed value shows a toast, and nothing is posted.
                if (ValidateUtils.isEmpty(data)) {
                    Toast.makeText(getApplicationContext(), "请填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Listeners receive the record TYPE as the event code, two zero integers, and the
                // trimmed text.
                EventBus.getInstance().post(recordType,0,0,data);
                finish();
            default:
                break;
        }
    }
}
