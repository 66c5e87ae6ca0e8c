/*
 * A single-field text editor, configured by the intent extras TITLE, MAX, data and TYPE. A
 * TextWatcher updates the character count and cuts the text back to maxLength. TYPE selects a
 * numeric keyboard or a tall, top-aligned field. On confirm, the trimmed non-empty text is posted
 * on the EventBus with TYPE as the event code, and the activity then finishes, so a listener can
 * tell which field was edited.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class EditDataActivity extends FontAppCompatActivity implements View.OnClickListener {
    private TextView titleView, confirmView;
    private LinearLayout backView;
    private EditText dataEdit;

    private TextView    maxView;//最大值
    private TextView    countView;//计数
    /**
     * The value 40 applies only until initData overwrites it with the MAX extra, which defaults to
     * 0 when the extra is missing.
     */
    private int         maxLength = 40;

    private int         inputType;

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
        countView.setText(String.valueOf(0));
        dataEdit.requestFocus();

        dataEdit.addTextChangedListener(new TextWatcher() {
            // This holds the same sequence that the EditText edits, so afterTextChanged reads the
            // length after the change.
            private CharSequence watchedText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                watchedText = s;
                // The counter only updates while the text is within the limit. Example: with a
                // limit of 40, pasting up to 45 characters leaves the counter unchanged;
                // afterTextChanged then deletes 40..45, and that edit fires this method again with
                // a length of 40.
                if (s.length()<=maxLength) {
                    countView.setText(String.valueOf(s.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int lenght = watchedText.length();
                if (watchedText.length() > maxLength) {
                    // The deletion re-enters the watcher, but on that pass the length equals
                    // maxLength, so no further deletion happens and the recursion stops.
                    s.delete(maxLength,lenght);
                }
            }
        });
    }

    //更新数据
    protected void initData() {
        String title = getIntent().getStringExtra("TITLE");

        titleView.setText(title);

        // The watcher reads the maxLength field on each change, so setting it here, after
        // initViews, still takes effect.
        maxLength = getIntent().getIntExtra("MAX",0);
        maxView.setText("/" + maxLength);
        String data = getIntent().getStringExtra("data");
        // setText fires the watcher, so the counter shows the initial length and any text longer
        // than MAX is cut.
        dataEdit.setText(data);
        inputType = getIntent().getIntExtra("TYPE",0);

        // Each listed TYPE code selects a numeric keyboard or a taller multi-line field; any other
        // code keeps the layout's defaults.
        switch (inputType){
            //数字输入
            case 16390:
            case 16391:
            case 16392:
            case 28673:
            case 28674:
                dataEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            //多行输入
            case 20481:
            case 32769:
            case 36865:
            case 36866:
            case 36867:
            case 36868:
            case 36869:
                {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dataEdit.getLayoutParams();
                    // The height is in pixels, and the cast requires the field's parent to be a
                    // LinearLayout.
                    params.height = 600;
                    dataEdit.setLayoutParams(params);
                    dataEdit.setGravity(Gravity.TOP);
                }
                break;
            default:break;
        }

        // After 500 ms, a Timer background thread asks the input method to show the keyboard for
        // the field.
        Timer timer = new Timer();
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
        setContentView(R.layout.activity_edit_data);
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
                // Blank or whitespace-only input shows a toast, and the activity stays open.
                if (ValidateUtils.isEmpty(data)) {
                    Toast.makeText(getApplicationContext(), "请填写", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The event code is the TYPE extra, the two integer arguments are zero, and the
                // trimmed text is the payload.
                EventBus.getInstance().post(inputType,0,0,data);
                finish();
            default:
                break;
        }
    }
}
