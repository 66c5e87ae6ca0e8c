/*
 * Full-screen screen that only shows a non-cancelable alert telling the user the account was
 * signed in elsewhere; either button logs out through LogoutUtils and closes the screen.
 */
package com.solnera.e_clinicapp.base.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.utils.LogoutUtils;

public class DialogActivity extends FontAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设为全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dialog);

        showKickoutDialog("您的帐号已在别处登录!如非本人操作,请及时修改密码");
    }

    private void showKickoutDialog(String mKickoutMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DialogActivity.this);
        builder.setMessage(mKickoutMessage);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons do the same thing, so the user cannot stay signed in from this
                // dialog.
                LogoutUtils.logout(DialogActivity.this);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogoutUtils.logout(DialogActivity.this);
                finish();
            }
        });
        Dialog dialog = builder.create();
        // Back and outside touches cannot dismiss the dialog, so the two buttons are the only way
        // out.
        dialog.setCancelable(false);
        dialog.show();
    }
}
