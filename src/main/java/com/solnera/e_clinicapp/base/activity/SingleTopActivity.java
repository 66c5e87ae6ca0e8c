/*
 * Opens LaunchActivity when created and again on each new intent delivered to this instance. The
 * newIntentReceived flag links onNewIntent to onRestart: a restart finishes the activity unless
 * onNewIntent has set the flag since the previous restart check, and the flag is cleared after
 * every check.
 */
package com.solnera.e_clinicapp.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnera.e_clinicapp.R;

/**
 * singleTop模式的activity，创建或收到新Intent时启动LaunchActivity
 */
public class SingleTopActivity extends Activity {

    private boolean newIntentReceived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singletop);
        // 启动Launch activity
        Intent intent = new Intent(this, LaunchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentReceived = true;
        // 重新启动Launch activity
        Intent launchIntent = new Intent(this, LaunchActivity.class);
        startActivity(launchIntent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 未收到新Intent时结束Activity
        if (!newIntentReceived) {
            finish();
        }
        newIntentReceived = false;
    }
}
