/*
 * Shows a dialog for entering a text template with a title and a body. When an existing template
 * is passed in, its fields are prefilled and the heading reads as an edit. The dialog's views only
 * exist after it is shown, so show() opens it before looking them up. Commit requires both trimmed
 * fields to be non-empty, showing a toast and keeping the dialog open otherwise. It then closes
 * the dialog and, unless mode is 1, writes the text, the doctor's number and the template type
 * into the given template.
 */
package com.solnera.e_clinicapp.doctor.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.doctor.bean.TemplateBean;

public class TemplateAddDialog implements View.OnClickListener {
    private Context         context;
    private ContentApplication app;

    /** 标题 */
    private EditText titleEdit;
    /** 内容 */
    private EditText contentEdit;
    /** 取消按钮 */
    private TextView cancelButton;
    /** 提交按钮 */
    private TextView commitButton;

    /**
     * With 1 the template is left unchanged on commit; any other value writes the entered values
     * into it.
     */
    private int mode;

    private TemplateCallback callback;

    private AlertDialog     dialog;
    private int          templateType;
    private TemplateBean template;
    private TextView     titleText;

    public TemplateAddDialog(Context context, int templateType, TemplateBean template, int mode) {
        this.context = context;
        this.templateType = templateType;
        this.template = template;
        this.mode = mode;
        // The layout is given by resource id, so its views are inflated only when the dialog is
        // shown.
        dialog = new AlertDialog.Builder(context).setView(R.layout.layout_template_add).create();
        // A transparent window background lets the layout's own background and shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        app = (ContentApplication) context.getApplicationContext();
    }

    private void initViews() {
        titleEdit = (EditText) dialog.findViewById(R.id.et_template_title);
        contentEdit = (EditText) dialog.findViewById(R.id.et_template_content);
        cancelButton = (TextView) dialog.findViewById(R.id.tv_template_add_cancel);
        commitButton = (TextView) dialog.findViewById(R.id.tv_template_add_commit);
        titleText = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        if (template != null) {
            titleEdit.setText(template.getTitleTemp());
            contentEdit.setText(template.getStrTemp());
            titleText.setText("修改模板");
        }
    }

    /**
     * initViews must follow dialog.show(); before that, findViewById finds nothing.
     */
    public void show(TemplateCallback callback) {
        dialog.show();
        initViews();
        this.callback = callback;
    }

    /**
     * titleText is assigned in initViews, so this only works after show().
     */
    public void setTitle(CharSequence title) {
        this.titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_template_add_cancel:// 取消
                dialog.dismiss();
                break;
            case R.id.tv_template_add_commit:// 提交
                // Trimming makes a whitespace-only title count as empty; break leaves the dialog
                // open.
                String titleTemp = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(titleTemp)) {
                    Toast.makeText(context, "标题不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                String strTemp = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(strTemp)) {
                    Toast.makeText(context, "正文不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                dialog.dismiss();
                if (mode != 1) {
                    template.setTitleTemp(titleTemp);
                    template.setStrTemp(strTemp);
                    // The doctor number comes from the doctor bean held by the application object.
                    template.setDNumber(app.getDoctorBean().getDNumber());
                    template.setTypeTemp(templateType);
                }
                break;
        }
    }

    public interface TemplateCallback {

    }
}
