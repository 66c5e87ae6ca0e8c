/*
 * Turns the template picker into the manage screen. After the parent's onCreate has built the list
 * and made the first load, this class retitles the screen, shows and wires the right button, and
 * adds long-click handling. loadTemplates is overridden to fetch all of the doctor's templates
 * instead of one type, and it reuses the parent's listCallback. The parent's first load, its
 * reload after a save and the reload after a delete therefore all refresh the whole list.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.doctor.adapter.MyTemplateAdapter;
import com.solnera.e_clinicapp.doctor.bean.Template;
import com.solnera.e_clinicapp.session.AppConfig;

/**
 * "我的模板": all of the doctor's templates. "添加" and a tap open EditTempletActivity (add, or
 * update with the template's id, title and content); a long press deletes after a confirmation.
 */
public class SelectTempletActivity extends TemplateListActivity implements
        MyTemplateAdapter.OnTemplateLongClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super must run first because it creates titleView, rightView and adapter, which are used
        // below. It also calls loadTemplates, which already dispatches to the override here.
        super.onCreate(savedInstanceState);
        titleView.setText("我的模板");
        rightView.setText("添加");
        rightView.setOnClickListener(this);
        adapter.setOnTemplateLongClickListener(this);
    }

    @Override
    protected void loadTemplates() {
        // No type is passed here, unlike in the parent, so templates of every type are listed
        // together.
        ApiClient.getInstance().fetchDoctorDictList(AppConfig.currentDoctor.getDoctor().getId(), listCallback);
    }

    @Override
    public void onTemplateClick(View view, int position) {
        // position indexes the same templates list that the adapter shows, because the parent's
        // callback refills that list in place.
        Template template = templates.get(position);
        Intent intent = new Intent(this, EditTempletActivity.class);
        // The template's own type is sent along, because this list mixes types and the editor
        // needs to know which one it is updating.
        intent.putExtra("type", template.getType());
        intent.putExtra("id", template.getId());
        intent.putExtra("title", template.getTitle());
        intent.putExtra("content", template.getContent());
        startActivity(intent);
    }

    @Override
    public void onTemplateLongClick(View view, int position) {
        final Template template = templates.get(position);
        new AlertDialog.Builder(this).setMessage("删除模板“" + template.getTitle() + "”？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The int id is sent as a String.
                        ApiClient.getInstance().deleteDict(String.valueOf(template.getId()), new JsonResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                // After a delete the list is fetched again rather than the row
                                // being removed locally, so it always matches the server.
                                loadTemplates();
                            }

                            @Override
                            public void onFailure(String message) {
                                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            startActivity(new Intent(this, EditTempletActivity.class));
        } else {
            // Any other view, which is only the back view here, goes to the parent handler, and
            // that one finishes the screen.
            super.onClick(v);
        }
    }
}
