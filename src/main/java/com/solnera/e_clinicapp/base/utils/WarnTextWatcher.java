/*
 * Only onTextChanged acts; the other two callbacks are empty because any change at all is enough
 * to hide the warning.
 */
package com.solnera.e_clinicapp.base.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Hides a field's warning as soon as the user changes the field's text.
 */
public class WarnTextWatcher implements TextWatcher {
    private TextView warnView;

    public WarnTextWatcher(TextView warnView) {
        this.warnView = warnView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the warning's space, so the layout does not shift, and this watcher
        // never shows it again. The call also runs for programmatic setText.
        warnView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
