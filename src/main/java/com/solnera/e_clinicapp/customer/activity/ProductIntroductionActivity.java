/*
 * Shows a titled page of text fetched from the server by that title. initViews puts the TITLE
 * extra in the header and keeps it in title. loadContent then requests the text for that title
 * through ApiClient and puts the returned content field in the body, so the two must run in this
 * order.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductIntroductionActivity extends FontAppCompatActivity implements
        View.OnClickListener {
    private LinearLayout backView;

    private TextView titleView;
    private TextView contentView;

    /**
     * Also the lookup key for fetchAppText. loadContent may replace it after the header was
     * already set from it.
     */
    private String title = "";

    private void initViews() {
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        title = getIntent().getStringExtra("TITLE");
        titleView.setText(title);
        contentView = (TextView) findViewById(R.id.tv_content);


    }


    private void loadContent() {
        // The product-introduction page is fetched under the about-us key. The header keeps the
        // original title because initViews already set it.
        if("产品介绍".equals(title)) {
            title = "关于我们";
        }
        ApiClient.getInstance().fetchAppText(title, new JsonResponseCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // An empty JSON object for the customer-service page has no content field. It
                    // is replaced by fixed contact text instead of being parsed.
                    if("客服".equals(title) && "{}".equals(json)) {
                        contentView.setText("亲爱的用户，请按如下方式联系我们:\n1.诊云官方微信号：sample_wx_0001");
                    } else {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when content is missing. The catch below
                        // only prints it, leaving the body unchanged.
                        String content = jsonObject.getString("content");
                        contentView.setText(content);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_introduction);

        initViews();
        loadContent();
    }
}
