/*
 * Asks the server for the consultation departments and, once they arrive, shows a list dialog of
 * their names. Picking one starts RecommendDetailsActivity with that department's bean. A failed
 * request only shows a toast, and no dialog appears.
 */
package com.solnera.e_clinicapp.customer.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;
import com.solnera.e_clinicapp.customer.activity.RecommendDetailsActivity;
import com.solnera.e_clinicapp.customer.net.CustomerApiImpl;
import com.solnera.e_clinicapp.customer.upload.PicUploader;

import java.util.List;

/**
 * Online consultation from the home tab: lists the departments, and the chosen one opens the
 * recommended doctors of that department (RecommendDetailsActivity, extra "DiseaseTypeBean").
 */
public class ConsultationDialog {
    /**
     * Used as the dialog's context and to start the next screen, so it must still be alive when
     * the response arrives.
     */
    private Activity activity;

    public ConsultationDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads the departments first; the dialog shows when they arrive.
     */
    public void show() {
        // show() returns at once; the dialog is built in the callback.
        new CustomerApiImpl().getDiseaseList("http://203.0.113.45/api/offices?form=legacy", new PicUploader.DiseaseTypesCallback() {
            @Override
            public void onLoaded(final List<DiseaseTypeBean> types) {
                // The names follow the list's order, so the dialog's index "which" picks the
                // matching bean from types. An empty list shows a dialog with no entries.
                String[] names = new String[types.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = types.get(i).getTName();
                }
                new AlertDialog.Builder(activity)
                        .setTitle("\u8bf7\u9009\u62e9\u54a8\u8be2\u79d1\u5ba4")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, RecommendDetailsActivity.class);
                                intent.putExtra("DiseaseTypeBean", types.get(which));
                                activity.startActivity(intent);
                            }
                        }).show();
            }
        }, new PicUploader.FailListener() {
            @Override
            public void onFail() {
                Toast.makeText(activity, "\u83b7\u53d6\u79d1\u5ba4\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
