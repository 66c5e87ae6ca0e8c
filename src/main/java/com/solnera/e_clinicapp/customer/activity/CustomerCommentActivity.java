/*
 * Shows the signed-in customer's doctors as a list of rows to comment on or rate, each with doctor
 * details and one of two action buttons. onCreate creates an empty list and posts message 1 to the
 * handler, which builds the views and adapter once onCreate has returned. A row tap opens
 * CommentDialog or RatingDialog depending on which button is visible, and hands both buttons to
 * the dialog. A GoogleApiClient built in onCreate records an App Indexing view action between
 * onStart and onStop.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.adapter.BaseRecyclerAdapter;
import com.solnera.e_clinicapp.base.adapter.BaseViewHolder;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.base.utils.TimeUtils;
import com.solnera.e_clinicapp.customer.bean.AtentionBean;
import com.solnera.e_clinicapp.customer.view.CommentDialog;
import com.solnera.e_clinicapp.customer.view.RatingDialog;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class CustomerCommentActivity extends FontAppCompatActivity implements View.OnClickListener{

    /**
     * Rows bound by the adapter; it is created empty by initComments, and nothing in this class
     * adds items to it.
     */
    private List<AtentionBean> comments;
    private LinearLayout backView;
    private TextView titleView;
    private RecyclerView rvComments;
    private GoogleApiClient client;
    private final String tag = "CustomerCommentActivity";//TAG
    private BaseRecyclerAdapter<AtentionBean, BaseViewHolder> adapter;

    /**
     * The list is created before message 1 is queued, so initViews finds a non-null list when it
     * builds the adapter.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_comment);
        super.onCreate(savedInstanceState);

        Log.i(tag, "时间："+ TimeUtils.getCurrentTime());

        initComments();
        // The handler processes message 1 from the main looper queue after onCreate finishes, so
        // view lookup and adapter setup run in a later step than the layout inflation.
        handler.sendEmptyMessage(1);

        //App Indexing 客户端
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i(tag, "onWindowFocusChanged");
        // Each focus change assigns a new empty list to comments, replacing the reference the
        // activity holds.
        initComments();
    }


    protected void initComments(){//初始化评价信息
        comments = new ArrayList<>();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity; only
     * what == 1 does any work, and every other code is ignored.
     */
    private Handler handler = new Handler(){
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    initViews();

                    break;

                default:
                    break;
            }

        }
    };

    protected void initViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的评价");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        rvComments = (RecyclerView)findViewById(R.id.rv_customer_comment);

        // The adapter inflates item_customer_comment for each bean and calls bindItem to fill the
        // row and wire its click.
        adapter = new BaseRecyclerAdapter<AtentionBean, BaseViewHolder>(this, comments, R.layout.item_customer_comment) {
            @Override protected void bindItem(BaseViewHolder holder, final AtentionBean bean) {
                /*查找关注信息容器*/
                LinearLayout layout = (LinearLayout)holder.getView(R.id.item_customer_linearLayout).
                        findViewById(R.id.item_customer_linearLayout);

                final TextView commentButton = (TextView)holder.getView(R.id.item_customer_linearLayout).
                        findViewById(R.id.item_comment_button);
                final TextView ratedButton = (TextView)holder.getView(R.id.item_customer_linearLayout).
                        findViewById(R.id.item_comment_button_1);

                // A commId of -1 marks a row with no comment yet, so commentButton shows. Any
                // other id shows ratedButton. Exactly one button is visible, and INVISIBLE
                // keeps the row layout fixed.
                if (bean.getCommId()!=-1){
                    commentButton.setVisibility(View.INVISIBLE);
                    ratedButton.setVisibility(View.VISIBLE);
                }else {
                    ratedButton.setVisibility(View.INVISIBLE);
                    commentButton.setVisibility(View.VISIBLE);
                }


                bindDoctorInfo(holder,bean);

                // Visibility is read at tap time rather than from the bean, so a dialog that
                // toggles the two buttons it receives changes which dialog the next tap opens.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                /*按评价状态弹出对应的对话框*/
                        if (commentButton.getVisibility() == View.VISIBLE){
                            // The comment dialog is keyed by the doctor number, while the rating
                            // dialog below is keyed by the existing comment id.
                            new CommentDialog(CustomerCommentActivity.this,commentButton,ratedButton,bean.getDNumber()).show();
                        }
                        if (ratedButton.getVisibility() == View.VISIBLE){
                            new RatingDialog(CustomerCommentActivity.this,bean.getCommId(),commentButton,ratedButton).show();
                        }
                    }
                });

            }
        };

        rvComments.setAdapter(adapter);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Every widget is found through the row's item_customer_linearLayout container. The doctor
     * name gets a space and 医生 appended, so "X" shows as "X 医生". Room and job are joined with a
     * single space.
     */
    public void bindDoctorInfo(BaseViewHolder holder, AtentionBean bean) {
        ImageView avatar = (ImageView)holder.getView(R.id.item_customer_linearLayout).
                findViewById(R.id.item_comment_avatar);
        TextView name = (TextView) holder.getView(R.id.item_customer_linearLayout).
                findViewById(R.id.item_comment_dname);
        TextView room = (TextView)holder.getView(R.id.item_customer_linearLayout).
                findViewById(R.id.item_comment_room);
        TextView hospital = (TextView) holder.getView(R.id.item_customer_linearLayout).
                findViewById(R.id.item_hospital_name);
        TextView profile = (TextView) holder.getView(R.id.item_customer_linearLayout).
                findViewById(R.id.item_comment_profile);

        SimpleImageLoader.loadUrlImage(this,bean.getDImage(),avatar);

        name.setText(bean.getDName()+" "+ "医生");
        room.setText(bean.getDRoom()+" "+bean.getDJob());
        hospital.setText(bean.getDHospital());

        profile.setText("医生简介："+bean.getDIntrouce());
    }


    /**
     * The client connects before the start call, and onStop ends the action before disconnecting,
     * mirroring this order.
     */
    @Override public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexAction());
    }

    @Override public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexAction());
        client.disconnect();
    }

    /**
     * A new Action is built on each call, so the start and end calls each receive their own
     * instance describing the same page view with a completed status.
     */
    public Action getIndexAction() {
        Thing thing = new Thing.Builder()
                .setName("CustomerComment Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();

        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(thing)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    /**
     * Only the back view has a handler; taps on any other view are ignored.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_back:
                finish();
                break;
            default:
                break;
        }
    }
}
