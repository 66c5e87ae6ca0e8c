/*
 * Shows a dimmed drop-down popup with two text buttons and reports which one was tapped, along
 * with the answer id stored by the last showAt call. Callers register a listener, then call showAt
 * with an answer id. Each click passes the tapped button's layout id and that answer id to the
 * listener. Nothing happens on a click when no listener is set.
 */
package com.solnera.e_clinicapp.doctor.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.view.BasePopupWindow;

public class AnswerPopupWindow extends BasePopupWindow implements View.OnClickListener {
    private TextView keepButton;
    private TextView useButton;
    private OnTemplateSelectListener listener;
    private int answerId;

    public AnswerPopupWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_answer_popupwindow, null),
                width, height);
    }

    @Override
    public void initView() {
        keepButton = (TextView) findView(R.id.tv_template_keep);
        useButton = (TextView) findView(R.id.tv_template_use);
        keepButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
    }


    /**
     * Stores answerId after showing the popup, so later clicks report the id given to the most
     * recent showAt call.
     */
    public void showAt(View anchor, int offsetX, int offsetY, Activity activity, int answerId) {
        super.showDropDownDimmed(anchor, offsetX, offsetY, activity);
        this.answerId = answerId;
    }

    public void setOnTemplateSelectListener(OnTemplateSelectListener onTemplateSelectListener) {
        listener = onTemplateSelectListener;
    }

    public interface OnTemplateSelectListener {
        /**
         * selectedItemId is the layout id of the tapped button, either tv_template_keep or
         * tv_template_use.
         */
        void onTemplateSelected(int selectedItemId, int answerId);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons fall through without calling the
        // listener.
        switch (v.getId()) {
            case R.id.tv_template_keep:
                if (listener != null) listener.onTemplateSelected(R.id.tv_template_keep, answerId);
                break;
            case R.id.tv_template_use:
                if (listener != null) listener.onTemplateSelected(R.id.tv_template_use, answerId);
                break;
        }
    }
}
