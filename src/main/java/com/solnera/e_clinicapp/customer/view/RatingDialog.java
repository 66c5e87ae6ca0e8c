/*
 * Shows a one-button dialog telling the patient the doctor was already rated; the button only
 * dismisses it.
 */
package com.solnera.e_clinicapp.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;

/**
 * Shown for a doctor the patient has already commented on (commId != -1): tells so and closes.
 * The counterpart of CommentDialog.
 */
public class RatingDialog implements View.OnClickListener {
    private Dialog dialog;

    public RatingDialog(Context context, int commId, TextView commentButton, TextView ratedButton) {
        // Built once in the constructor with the consult_dialog style, so show() can be called
        // again on the same instance.
        dialog = new Dialog(context, R.style.consult_dialog);
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.view_rating_dialog, null);
        ((TextView) layout.findViewById(R.id.rating_dialog_text)).setText("您已评价过该医生");
        layout.findViewById(R.id.rating_dialog_button).setOnClickListener(this);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
