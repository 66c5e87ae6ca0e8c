/*
 * Works on one templates list that is handed to the adapter and never replaced: listCallback
 * clears and refills it before notifyDataSetChanged, so the adapter and the click handlers index
 * the same rows. onCreate reads type, wires the views, registers savedListener for event 24577 and
 * makes the first load; onDestroy unregisters the listener. loadTemplates is protected and the
 * callback is shared, so a subclass can fetch differently and still fill this same list.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.doctor.adapter.MyTemplateAdapter;
import com.solnera.e_clinicapp.doctor.bean.Template;
import com.solnera.e_clinicapp.session.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the doctor's templates of the "type" extra (0 建议用药与用量, 1 注意事项) for a reply
 * row: the content goes back to DoctorRepliesActivity as event 24578 (type 0) or 24579 (type 1).
 * SelectTempletActivity, the manage screen, extends it.
 */
public class TemplateListActivity extends FontAppCompatActivity implements View.OnClickListener,
        MyTemplateAdapter.OnTemplateClickListener {

    protected List<Template> templates = new ArrayList<>();
    protected MyTemplateAdapter adapter;
    protected TextView titleView;
    protected TextView rightView;
    /**
     * This is 0 when the starting intent has no "type" extra.
     */
    protected int type;

    /** Reloads after EditTempletActivity saved a template. */
    private ResultListener savedListener = new ResultListener() {
        @Override
        public void onResult(int what, int arg1, int arg2, Object obj) {
            loadTemplates();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        type = getIntent().getIntExtra("type", 0);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择模板");
        rightView = (TextView) findViewById(R.id.tv_right);
        findViewById(R.id.view_back).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_templates);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyTemplateAdapter(this, templates);
        adapter.setOnTemplateClickListener(this);
        list.setAdapter(adapter);
        // This pairs with the unregister in onDestroy; without that, the listener, which captures
        // this activity, would stay registered after the activity is gone.
        EventBus.getInstance().register(24577, savedListener);
        loadTemplates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(24577, savedListener);
    }

    protected void loadTemplates() {
        // The templates are fetched by the current doctor's id and by the single type this screen
        // was started for.
        ApiClient.getInstance().fetchDictList(AppConfig.currentDoctor.getDoctor().getId(), type, listCallback);
    }

    protected JsonResponseCallback listCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String data) {
            List<Template> list = new JsonUtils<Template>().parseList(data, Template.class);
            // The list is cleared even when parsing returns null, so an unparseable reply shows an
            // empty list instead of stale rows.
            templates.clear();
            if (list != null) {
                templates.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(getApplicationContext(), "获取模板失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onTemplateClick(View view, int position) {
        // Examples: with type 0 the content is posted as 24578, and with type 1, or any other
        // non-zero type, it is posted as 24579. The picker then closes.
        EventBus.getInstance().post(type == 0 ? 24578 : 24579, 0, 0, templates.get(position).getContent());
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here; subclasses route their other clicks through this
        // method.
        if (v.getId() == R.id.view_back) {
            finish();
        }
    }
}
