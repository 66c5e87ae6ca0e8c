/*
 * Contract that lets callers close a popup and learn when it closed.
 */
package com.solnera.e_clinicapp.doctor.view;

public interface DismissablePopup {
    public interface OnPopupDismissListener {
        void onDismissed(DismissablePopup dismissablePopup);
    }

    public void dismiss();

}
