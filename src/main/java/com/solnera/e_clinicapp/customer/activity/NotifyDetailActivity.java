/*
 * Shows one notification, fetched by the integer id from the intent extra "id". onCreate reads the
 * id, looks up the views and then requests the notification. The callback fills in the title, the
 * author's name, the time and the content. An id of 0, which is also the default when the extra is
 * missing, skips the request and leaves the layout's texts. Back is the only click it handles.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.NotificationBean;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;

public class NotifyDetailActivity extends FontAppCompatActivity implements View.OnClickListener {
    private NotificationBean notification;
    private int notificationId;
    private TextView titleText;
    private LinearLayout backView;

    private TextView readTitleText;
    private TextView writerText;
    private TextView timeText;
    private TextView contentText;

    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.titleText.setText("通知详情");

        this.backView = (LinearLayout) findViewById(R.id.view_back);
        this.backView.setOnClickListener(this);

        this.readTitleText = (TextView) findViewById(R.id.tv_read_title);
        this.writerText = (TextView) findViewById(R.id.tv_read_writer);
        this.timeText = (TextView) findViewById(R.id.tv_read_time);
        this.contentText = (TextView) findViewById(R.id.tv_Content);
    }

    /**
     * On failure only a toast is shown. If parsing yields null, the views keep their layout
     * values.
     */
    private void loadNotification() {
        if (notificationId != 0) {
            ApiClient.getInstance().fetchAttention(String.valueOf(notificationId), new JsonResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    notification = new JsonUtils<NotificationBean>().parseObject(response, NotificationBean.class);
                    if (notification != null) {
                        readTitleText.setText(notification.getTitle());
                        // The author line puts a fixed label before the name of the notification's
                        // user.
                        writerText.setText("作者：" + notification.getUser().getName());
                        timeText.setText(notification.getTime());
                        contentText.setText(notification.getContent());
                    }
                }

                @Override
                public void onFailure(String response) {
                    Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notify_detail);

        // Read before loadNotification, which skips the request when the id is 0.
        this.notificationId = getIntent().getIntExtra("id", 0);

        initViews();
        loadNotification();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                finish();
                break;
        }
    }
}
