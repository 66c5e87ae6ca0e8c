/*
 * Wraps a modal comment dialog. The constructor inflates its layout and routes both buttons to
 * this object; callers then use show and dismiss. Confirm accepts the text only when at least five
 * characters remain after trimming; it then calls submitComment and closes the dialog. Cancel
 * takes two taps: the first only reveals a confirmation text, and the second closes the dialog.
 */
package com.solnera.e_clinicapp.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.CustomerBean;
import com.solnera.e_clinicapp.base.utils.TimeUtils;
import com.solnera.e_clinicapp.customer.bean.SimpleComment;

public class CommentDialog implements View.OnClickListener {

    private TextView confirmText;
    private EditText commentEdit;
    private Button confirmButton;
    private Button cancelButton;

    private Dialog dialog;
    private Context context;
    private TextView commentButton;
    private TextView ratedButton;
    private String targetId;

    public CommentDialog(Context context, TextView commentButton, TextView ratedButton, String targetId) {
        this.context = context;
        this.commentButton = commentButton;
        this.ratedButton = ratedButton;
        this.targetId = targetId;
        initDialog();
    }

    /**
     * Generic lookup whose result can be assigned to any View subclass without a cast at each
     * call. The cast is unchecked, so the target type comes from the assignment site.
     */
    public static final <E extends View> E findView(View view, int id) {
        try {
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("ImagPageUtil", "Could not cast View to concrete class \n" + ex.getMessage());
            throw ex;
        }
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.consult_dialog);
        // Touches outside the dialog do not close it, so from touch input only the buttons close
        // it.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = (LinearLayout) View.inflate(context,
                R.layout.view_comment_dialog, null);
        confirmButton = findView(layout, R.id.comment_dialog_button_r);
        cancelButton = findView(layout, R.id.comment_dialog_button_l);
        commentEdit = findView(layout, R.id.comment_dialog_edit);
        confirmText = findView(layout, R.id.comment_dialog_realy);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Takes the uid from the application's CustomerBean, so a customer must be set there before
     * confirming. The new SimpleComment gets id 0, the target id, the typed text and the current
     * time.
     */
    public void submitComment() {
        CustomerBean customerBean = ((ContentApplication)context.getApplicationContext()).getCustomerBean();
        new SimpleComment(0,customerBean.getUId(), targetId, commentEdit.getText().toString(), TimeUtils.getCurrentTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_dialog_button_r:
                // Example: "  ab c  " trims to 4 characters. It only shows the toast, and the
                // dialog stays open.
                if (commentEdit.getText().toString().trim().length() < 5) {
                    Toast.makeText(context, "请至少输入5个字的评价", Toast.LENGTH_SHORT).show();
                } else {
                    submitComment();
                    dismiss();
                }
                break;
            case R.id.comment_dialog_button_l:
                // The confirmation text doubles as the state flag: hidden means this is the first
                // cancel tap.
                if (confirmText.getVisibility() == View.VISIBLE) {
                    dismiss();
                } else {
                    confirmText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
