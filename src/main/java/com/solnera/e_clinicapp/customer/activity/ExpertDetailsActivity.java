/*
 * Shows the details of a doctor passed in the intent, lists that doctor's evaluations, and lets a
 * logged-in user pay for a consultation or join the doctor's chat group. Slow work runs on
 * background threads or network callbacks: comment loading, the Alipay PayTask call and Hyphenate
 * group calls. Results come back to the main thread through handler's message codes: 1 for
 * comments ready, -1 for a network error, 5 for a payment result and 4 for a count refresh.
 * doctorBean and residualCount, set during onCreate, decide what the clickable areas do. A
 * successful payment leads on to QuestionnaireActivity.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.activity.GroupActivity;
import com.solnera.e_clinicapp.base.application.ContentApplication;
import com.solnera.e_clinicapp.base.bean.DoctorBean;
import com.solnera.e_clinicapp.base.bean.Evaluate;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SimpleImageLoader;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.customer.adapter.CommentAdapter;
import com.solnera.e_clinicapp.customer.alipay.PayResult;
import com.solnera.e_clinicapp.session.AppConfig;
import com.solnera.e_clinicapp.customer.bean.AlipayBean;
import com.solnera.e_clinicapp.customer.view.AttentionHelper;
import com.solnera.e_clinicapp.customer.view.ExpertDetailsHelper;
import com.solnera.e_clinicapp.doctor.bean.DoctorCommentBean;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;

public class ExpertDetailsActivity extends FontAppCompatActivity implements View.OnClickListener{

    private  final String TAG="ExpertDetailsActivity";
    private GoogleApiClient googleApiClient;
    private TextView titleView;//标题
    private LinearLayout backView;
    private DoctorBean doctorBean;
    private ImageView avatarView;
    private TextView nameView,jobView,hospitalView,consultCountView,introView,commentCountView,favoriteView,costView,questionView;
    private AlipayBean alipayBean;
    private RecyclerView commentRecycler;
    private CommentAdapter commentAdapter;
    private RelativeLayout questionLayout,groupLayout,doctorDetailsLayout;
    /**
     * Copied from the doctor's remaining consultation count in initViews. Zero blocks the consult
     * click and switches the button text to "名额已满".
     */
    private int residualCount;
    private LoadingDialog loadingDialog;
    /**
     * Filled by openGroupChat from the server's group data before it is passed to GroupActivity.
     */
    private String groupName = "";
    private ContentApplication app;
    private ArrayList<DoctorCommentBean> comments = new ArrayList<>();
    /**
     * Starts at 1 and is incremented each time the comment list is pulled up to load more.
     */
    private int pageNum = 1;
    private MaterialRefreshLayout refreshLayout;
    /**
     * Handed to the refresh layout in setupCommentList to enable pull-up loading.
     */
    private boolean canLoadMore = true;

    /**
     * doctorBean stays null when the intent has no extras; initViews and the group click both
     * check for that.
     */
    private void loadDoctorFromIntent() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            doctorBean = (DoctorBean) data.get("DoctorBean");
            System.out.println(doctorBean);
        }
    }

    /**
     * msg.obj is the raw string returned by PayTask.pay in pay(String). It is parsed by PayResult,
     * and the status is compared as a string: "9000" shows the success toast and opens
     * QuestionnaireActivity with the doctor's DNumber, "8000" shows the "confirming" toast, and
     * anything else shows the failure toast.
     */
    private void handlePayResult(Message msg) {
        loadingDialog.dismiss();
        PayResult result = new PayResult((String) msg.obj);
        result.parseResult();
        String status = result.getResultStatus();
        if (TextUtils.equals(status, "9000")) {
            Toast.makeText(ExpertDetailsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), QuestionnaireActivity.class);
            intent.putExtra("DNumber", doctorBean.getDNumber());
            // The intent is started with the application context, not the activity, so it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (TextUtils.equals(status, "8000")) {
            Toast.makeText(ExpertDetailsActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(ExpertDetailsActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        titleView= (TextView) findViewById(R.id.tv_title);
        titleView.setText("专家详情");

        backView= (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        // The one LoadingDialog instance is created here. It is later shown by showLoadingDialog
        // before a payment and dismissed in handlePayResult.
        loadingDialog = LoadingDialog.show(this, "请稍候,正在查询您的支付记录");

        favoriteView= (TextView) findViewById(R.id.tv_right);
        favoriteView.setText("收藏");

        avatarView= (ImageView) findViewById(R.id.expert_details_avatar);
        nameView= (TextView) findViewById(R.id.expert_details_name);
        jobView= (TextView) findViewById(R.id.expert_details_job);
        hospitalView= (TextView) findViewById(R.id.expert_details_hospital);
        consultCountView= (TextView) findViewById(R.id.expert_details_sumber);
        introView= (TextView) findViewById(R.id.expert_details_doctorDetails);
        commentCountView= (TextView) findViewById(R.id.expert_details_commentnum);
        questionView= (TextView) findViewById(R.id.tv_to_question);
        costView= (TextView) findViewById(R.id.tv_cost);
        commentRecycler= (RecyclerView) findViewById(R.id.expert_details_rv);
        refreshLayout= (MaterialRefreshLayout) findViewById(R.id.expert_details_refresh);
        questionLayout= (RelativeLayout) findViewById(R.id.rv_to_question);
        doctorDetailsLayout= (RelativeLayout) findViewById(R.id.ll_details_doc);

        // With no doctor, the detail views stay empty and neither the consult nor the
        // doctor-details listener is set.
        if (doctorBean != null) {
            Log.i(TAG,doctorBean.toString());
            residualCount = doctorBean.getResidualConultingNumber();

            nameView.setText(doctorBean.getDName());
            jobView.setText(doctorBean.getTName() + " " + doctorBean.getDJob());
            hospitalView.setText(doctorBean.getDHospital());
            consultCountView.setText("" + doctorBean.getResidualConultingNumber());
            introView.setText(doctorBean.getDIntrouce());
            SimpleImageLoader.loadAvatarImage(this, doctorBean.getDImage(), avatarView);
            int money = doctorBean.getSalary();
            // A salary of 50 shows " (¥50.00)". A salary of 0 shows " (¥0.01)" instead of a zero
            // price.
            costView.setText(" (¥" + doctorBean.getSalary() + "." + (money == 0 ? "01" : "00") + ")");
            if (residualCount==0) {
                questionView.setText("名额已满");
                costView.setVisibility(View.GONE);
            }
            questionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // Not logged in shows the login prompt. A residualCount of 0 does nothing.
                        // Otherwise the order string is built from the doctor's number and salary,
                        // e.g. "DNumber=D1&total_fee=50", and sent to pay.
                        if (AppConfig.currentUser == null) {
                            showLoginRequired();
                        } else if (residualCount==0){
                    } else {
                        showLoadingDialog();
                        app=((ContentApplication)getApplication());
                        pay("DNumber=" + doctorBean.getDNumber() + "&total_fee=" + doctorBean.getSalary());
                    }
                }
            });

            doctorDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent toDoctorDetailsIntent = new Intent(getApplicationContext(), DocDetailsActivity.class);
                    toDoctorDetailsIntent.putExtra("doctorId", doctorBean.getDNumber());
                    startActivity(toDoctorDetailsIntent);
                }
            });

        }

        groupLayout = (RelativeLayout) findViewById(R.id.expert_details_groub);
        // Checks run in order: missing doctor, missing login, then a null or empty group id; each
        // ends with a dialog or toast and no group call.
        groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doctorBean!=null){
                if (AppConfig.currentUser == null) {
                    showLoginRequired();
                } else if (doctorBean.getChatgroupId()!=null&&!doctorBean.getChatgroupId().isEmpty()){
                    // The Hyphenate calls run on a new thread, and toasts are posted back with
                    // runOnUiThread. If joinGroup or sending the greeting throws, openGroupChat is
                    // tried next on the same thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMClient.getInstance().groupManager().joinGroup(doctorBean.getChatgroupId());
                                app=((ContentApplication)getApplication());
                                ChatHelper.sendMessage(doctorBean.getChatgroupId(),"大家好我是"+AppConfig.currentUser.getName(),2);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ExpertDetailsActivity.this, "入群成功!!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                openGroupChat();
                            }
                        }
                    }).start();

                }else {
                    Toast.makeText(ExpertDetailsActivity.this, "医生还未建群", Toast.LENGTH_SHORT).show();
                }
            }else {
                    Toast.makeText(ExpertDetailsActivity.this, "医生数据为空,请重新进入", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    /**
     * Created on the main thread, so each branch runs on the UI thread no matter which thread sent
     * the message.
     */
    private  Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setupCommentList();
                    break;
                case -1:
                    Toast.makeText(ExpertDetailsActivity.this, "网络错误", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    ExpertDetailsActivity.this.handlePayResult(msg);
                    break;
                case 4:
                    refreshCount();
                    break;
            }
        }
    };

    private void initPending() {
    }


    /**
     * Unlike the first setup in initViews, this also restores "立即咨询" and the cost label when slots
     * are available again. It runs on message code 4.
     */
    private void refreshCount() {
        consultCountView.setText(""+residualCount);
        if (residualCount==0) {
            questionView.setText("名额已满");
            costView.setVisibility(View.GONE);
        }else {
            questionView.setText("立即咨询");
            costView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingDialog() {
        loadingDialog.show();
    }

    /**
     * Called from the group-joining thread after a failed join. It fetches the group from the
     * server and opens GroupActivity with the group name, id and type 1. A failed fetch shows its
     * toast on the UI thread.
     */
    private void openGroupChat(){
        EMGroup group = null;
        try {
            group = EMClient.getInstance().groupManager().getGroupFromServer(doctorBean.getChatgroupId());
            groupName = group.getGroupName();
            Intent intent =new Intent(this,GroupActivity.class);
            intent.putExtra("name",groupName);
            intent.putExtra("groupId",doctorBean.getChatgroupId());
            intent.putExtra("type",1);
            startActivity(intent);
        } catch (HyphenateException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ExpertDetailsActivity.this, "获取群信息失败!稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Runs on code 1 after loadComments has built commentAdapter. Pull-down only ends the refresh
     * animation. Pull-up bumps pageNum, starts another loadComments and ends the load-more
     * animation at once, without waiting for the reply.
     */
    private void setupCommentList() {
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setLoadMore(canLoadMore);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                Log.e("onRefresh", "刷新");
                refreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                Log.e("onRefresh", "下拉");
                pageNum++;
                loadComments();
                refreshLayout.finishRefreshLoadMore();

            }
        });
    }

    /**
     * Needs a non-null doctorBean. On success the JSON is parsed into Evaluate objects and a new
     * adapter is built in the callback, then code 1 is posted so the RecyclerView is updated from
     * the main thread. On failure code -1 shows the network-error toast.
     */
    private void loadComments() {
        ApiClient.getInstance().fetchEvaluateList(doctorBean.getDNumber(), new JsonResponseCallback() {
            @Override
            public void onSuccess(String response) {
                commentAdapter = new CommentAdapter(ExpertDetailsActivity.this, new JsonUtils<Evaluate>().parseList(response, Evaluate.class), commentRecycler);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String message) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Only the back view is registered with this listener, so every other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_back:
                finish();
                break;
        }
    }

    /**
     * The doctor is read before initViews, which fills the views from it. Comments are requested
     * after the views exist, because the adapter needs commentRecycler. The two helpers get the
     * same doctor plus the comment-count and favorite views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_details);
        loadDoctorFromIntent();
        initViews();
        loadComments();
        new ExpertDetailsHelper(doctorBean,commentCountView);
        new AttentionHelper(doctorBean,favoriteView,this);
        initPending();
        googleApiClient = new GoogleApiClient.Builder(this).addApi(com.google.android.gms.appindexing.AppIndex.API).build();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Confirming opens LoginActivity and closes this screen. Cancel just dismisses the dialog.
     */
    private void showLoginRequired() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请登录后再操作");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ExpertDetailsActivity.this, LoginActivity.class));
                        finish();
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Builds an AlipayBean from the doctor's number and the uid of the application's current
     * CustomerBean.
     */
    private void pay() {
        app=((ContentApplication)getApplication());
        alipayBean = new AlipayBean(doctorBean.getDNumber(), (app).getCustomerBean().getUId());
    }

    /**
     * PayTask.pay blocks until the payment flow returns, so it runs on a new thread. Its result
     * string goes to handler as code 5 and is handled by handlePayResult.
     */
    private void pay(final String orderInfo) {
        Log.i("TAG", "完整的签名后的订单消息：" + orderInfo);
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ExpertDetailsActivity.this);

                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 5;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
