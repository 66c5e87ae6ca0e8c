/*
 * Adds or updates a text template with a title and content. loadArguments reads type, id, title
 * and content from the intent and switches the screen to update mode when the id is nonzero.
 * Tapping the right-hand action validates both fields, then calls saveDict for an existing id or
 * addDict for a new one, using the current doctor's id. On success both paths show a toast, post
 * the same EventBus event and finish; on failure the server's message is shown, or a fixed
 * fallback when it is empty.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.session.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

public class EditTempletActivity extends FontAppCompatActivity implements View.OnClickListener {

    private LinearLayout backView;

    private TextView titleView;

    private TextView rightView;

    private EditText titleEdit;

    private EditText contentEdit;

    /**
     * Passed through unchanged to addDict and saveDict; 0 when the intent has no "type" extra.
     */
    private int type;

    /**
     * 0 means a new template and selects the add path in onClick; any other value selects the
     * update path.
     */
    private int templetId = 0;

    private String title = "";

    private String content = "";

    protected void initViews() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleView.setText("添加模板");
        this.rightView = (TextView) findViewById(R.id.tv_right);
        this.rightView.setText("添加");
        this.backView = (LinearLayout) findViewById(R.id.view_back);
        this.backView.setOnClickListener(this);
        this.rightView.setOnClickListener(this);
        this.titleEdit = (EditText) findViewById(R.id.et_title);
        this.contentEdit = (EditText) findViewById(R.id.et_content);
        this.titleEdit.requestFocus();
    }

    protected void loadArguments() {
        this.type = getIntent().getIntExtra("type", 0);
        this.templetId = getIntent().getIntExtra("id", 0);
        // When the extras are absent, getStringExtra returns null and setText shows an empty
        // field.
        this.title = getIntent().getStringExtra("title");
        this.titleEdit.setText(this.title);
        this.content = getIntent().getStringExtra("content");
        this.contentEdit.setText(this.content);
        if (this.templetId != 0) {
            this.titleView.setText("更新模板");
            this.rightView.setText("更新");
        }
        // Open the soft keyboard once the layout is ready
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) EditTempletActivity.this.titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(EditTempletActivity.this.titleEdit, 0);
            }
        }, 500L);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_right:
                // Both values are trimmed before validation and upload, so text made only of
                // spaces counts as empty.
                final String titleText = this.titleEdit.getText().toString().trim();
                final String contentText = this.contentEdit.getText().toString().trim();
                if (ValidateUtils.isEmpty(titleText)) {
                    Toast.makeText(getApplicationContext(), "请填写标题", Toast.LENGTH_SHORT).show();
                    break;
                } else if (ValidateUtils.isEmpty(contentText)) {
                    Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
                    break;
                } else if (this.templetId != 0) {
                    ApiClient.getInstance().saveDict(AppConfig.currentDoctor.getDoctor().getId(), this.templetId, titleText, contentText, this.type, new JsonResponseCallback() {
                        @Override
                        public void onSuccess(String value) {
                            Toast.makeText(EditTempletActivity.this.getApplicationContext(), "更新成功", Toast.LENGTH_SHORT).show();
                            // Posts the same event code as the add path, so listeners cannot tell
                            // whether the template was added or updated.
                            EventBus.getInstance().post(24577, 0, 0, 0);
                            EditTempletActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            // An empty or missing server message falls back to the fixed update
                            // failure text.
                            if (!ValidateUtils.isEmpty(message)) {
                                Toast.makeText(EditTempletActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EditTempletActivity.this.getApplicationContext(), "更新失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
                } else {
                    // No id is sent here; the server call creates the template.
                    ApiClient.getInstance().addDict(AppConfig.currentDoctor.getDoctor().getId(), titleText, contentText, this.type, new JsonResponseCallback() {
                        @Override
                        public void onSuccess(String value) {
                            Toast.makeText(EditTempletActivity.this.getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                            EventBus.getInstance().post(24577, 0, 0, 0);
                            EditTempletActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            if (!ValidateUtils.isEmpty(message)) {
                                Toast.makeText(EditTempletActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EditTempletActivity.this.getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initViews looks up views, and loadArguments follows because it
        // writes into the bound edit fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_templet);
        initViews();
        loadArguments();
    }
}
