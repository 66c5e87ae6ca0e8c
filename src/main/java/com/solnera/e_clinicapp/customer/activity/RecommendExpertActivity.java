/*
 * Lists office types fetched from the server and opens a doctor search for the one the user taps.
 * onCreate sets up the views and starts the fetch. officeCallback parses the JSON reply into
 * officeTypes and only then attaches an adapter, so the list stays blank if the reply is empty.
 * The adapter reports taps to onItemClick, which reads the name from the same officeTypes list the
 * adapter was built with, so positions line up.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.OfficeType;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.customer.adapter.OfficeTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecommendExpertActivity extends FontAppCompatActivity implements View.OnClickListener, OfficeTypeAdapter.OnItemClickListener {

    private LinearLayout backLayout;
    private TextView titleText;

    private TextView searchText;

    private RecyclerView recyclerView;
    /**
     * Reset to an empty list before each fetch and replaced by the parsed reply on success.
     */
    public List<OfficeType> officeTypes;
    private OfficeTypeAdapter adapter;
    private Intent intent;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("\u63a8\u8350\u79d1\u5ba4\u4e13\u5bb6");

        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backLayout.setOnClickListener(this);

        searchText = (TextView) findViewById(R.id.tv_text_search);
        searchText.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.tv_recommend_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 加载科室列表
     */
    private void loadOfficeTypes() {
        officeTypes = new ArrayList<>();
        ApiClient.getInstance().fetchOffices(officeCallback);
    }

    /**
     * As a field initializer it exists once the activity is constructed, so it is ready when
     * onCreate calls loadOfficeTypes.
     */
    JsonResponseCallback officeCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String responseString) {
            officeTypes = new JsonUtils<OfficeType>().parseList(responseString, OfficeType.class);


            // An empty reply leaves the list with no adapter and no click listener.
            if (officeTypes.size() > 0) {
                adapter = new OfficeTypeAdapter(officeTypes, getApplicationContext());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(RecommendExpertActivity.this);
            }
        }

        @Override
        public void onFailure(String responseString) {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_expert);

        initViews();
        loadOfficeTypes();
    }

    @Override
    public void onItemClick(View v, int position) {
        intent = new Intent(this, OfficeSearchDoctorActivity.class);
        // The tapped office's name is passed to OfficeSearchDoctorActivity under the "office" key.
        intent.putExtra("office", officeTypes.get(position).getName());

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_text_search:
                startActivity(new Intent(this, SearchDoctorActivity.class));
                break;
            default:
                break;
        }
    }

}
