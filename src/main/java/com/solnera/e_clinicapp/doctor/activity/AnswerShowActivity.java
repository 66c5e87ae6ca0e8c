/*
 * Shows a doctor's reply screen with five answer text views and a toolbar menu with one collect
 * item. On create it binds the views, reads the answer id from the "AId" intent extra, and routes
 * clicks on the collect item to readToolbarConfig. Whether that item stays visible depends on the
 * "Flag" extra, which is checked each time the options menu is prepared.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.BaseAppCompatActivity;

public class AnswerShowActivity extends BaseAppCompatActivity {
    private TextView answerOne;
    private TextView answerTwo;
    private TextView answerThree;
    private TextView answerFour;
    private TextView answerFive;

    private int answerId;
    private String flag;
    /**
     * The only "Flag" extra value that keeps the collect menu item visible.
     */
    private String expectedFlag="2";

    @Override
    public String getToolbarTitleName() {
        return "医生回复";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_show;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar_grean;
    }

    @Override
    public Toolbar getToolbar() {
        return super.getToolbar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLayoutId();
        super.onCreate(savedInstanceState);

        bindViews();

        loadAnswerId();

        // Only the collect item is handled. Returning false reports every click as not consumed by
        // this listener.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_ques_collect:
                        readToolbarConfig();
                        break;
                }
                    return false;
              }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is made visible here, so it stays visible when no "Flag" extra was passed and
        // onPrepareOptionsMenu leaves it alone.
        getMenuInflater().inflate(R.menu.activity_ques_collect, menu);
        //设置ToolBar最右侧menu的可见性
        menu.findItem(R.id.item_ques_collect).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The flag is re-read from the intent on every menu preparation. A null flag changes
        // nothing, "2" shows the item, and any other value such as "1" hides it.
        flag = this.getIntent().getStringExtra("Flag");
        Log.i("Flag","flag---"+flag);
        if (flag!=null){
            if (flag.equals(expectedFlag)){
                menu.findItem(R.id.item_ques_collect).setVisible(true);
            }else {
                menu.findItem(R.id.item_ques_collect).setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }


    private void loadAnswerId() {

        Intent intent = getIntent();
        // A missing "AId" extra yields 0.
        answerId = intent.getIntExtra("AId", 0);


    }

    private void bindViews() {

        answerOne = (TextView)findViewById(R.id.tv_answer_one);
        answerTwo = (TextView)findViewById(R.id.tv_answer_two);
        answerThree = (TextView)findViewById(R.id.tv_answer_three);
        answerFour = (TextView)findViewById(R.id.tv_answer_four);
        answerFive = (TextView)findViewById(R.id.tv_answer_five);

    }


    private void readToolbarConfig() {

    }

}
