/*
 * Shows a doctor the reply form for one medical record passed in as JSON through the intent, and
 * submits the completed reply. The record's prescription entries become a list of RepliesBean;
 * only entries of type 7 get an editable row, and each row's view is kept in replyViews under its
 * list index. Text edits come back through EventBus: eventListener is registered under each row
 * index and under codes 24578 and 24579, and it writes the posted text into both the bean and the
 * row. Unsubmitted text is saved per treatment in SharedPreferences on pause and restored on the
 * next load. Submitting validates required rows, posts the list to the server, then notifies the
 * patient over Hyphenate chat and refreshes the current doctor's details.
 */
package com.solnera.e_clinicapp.doctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.customer.activity.EditDataActivity;
import com.solnera.e_clinicapp.doctor.bean.RepliesBean;
import com.solnera.e_clinicapp.session.AppConfig;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生端回复页
 */

public class DoctorRepliesActivity extends FontAppCompatActivity implements
        View.OnClickListener {
    /**
     * 标题栏
     */
    private TextView titleView;
    private TextView rightButton;
    private LinearLayout backButton;
    /**
     * Raw record JSON from the "myMedicalRecordsJson" extra; initViews reads it and
     * populateReplies parses it, so initViews must run first.
     */
    private String medicalRecordsJson;
    private MyMedicalRecords medicalRecords;
    /**
     * Both come from the parsed record; isPresced == 1 puts the page in read-only mode, and
     * treatId names the SharedPreferences file that holds the drafts.
     */
    private int treatId, isPresced;
    private String userId;
    /**
     * Every parsed entry, in server order; list indices double as EventBus codes and draft keys,
     * so the order must not change after loading.
     */
    private List<RepliesBean> replies;
    private LinearLayout repliesContainer;
    /**
     * Created lazily by showLoading and set back to null by hideLoading, so each loading cycle
     * gets a new dialog.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Row views keyed by index into replies; only type-7 indices have entries, so lookups are
     * guarded by a type-7 check.
     */
    private SparseArray<View> replyViews = new SparseArray<>();
    /**
     * Prescription JSON from the record; when non-empty it is the source of replies and of their
     * saved content, otherwise the prescpage object is used and defaults are shown.
     */
    private String presc;
    private int isUser;

    /**
     * Binds the title bar and the replies container, and makes this activity the click handler for
     * the back and submit controls.
     */
    private void initViews() {
        medicalRecordsJson = getIntent().getStringExtra(
                "myMedicalRecordsJson");
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
        rightButton = (TextView) findViewById(R.id.tv_right);
        rightButton.setText("");
        backButton = (LinearLayout) findViewById(R.id.view_back);
        backButton.setOnClickListener(this);
        repliesContainer = (LinearLayout) findViewById(R.id.ll_replies);
        rightButton.setOnClickListener(this);
        isUser = getIntent().getIntExtra("isUser", -1);
    }

    /**
     * Builds replies from the record JSON and inflates one row per type-7 entry into
     * repliesContainer, choosing the row text from saved content, a default, or a local draft.
     */
    private void populateReplies() {
        // Starting from an empty list lets registerListeners, onPause and onDestroy loop safely
        // when the extra is missing or the record fails to parse.
        replies = new ArrayList<>();

        if (!ValidateUtils.isEmpty(medicalRecordsJson)) {
            medicalRecords = new JsonUtils<MyMedicalRecords>().parseObject(
                    medicalRecordsJson, MyMedicalRecords.class);
            if (medicalRecords != null) {

                treatId = medicalRecords.getTreat_id();
                isPresced = medicalRecords.getIs_presced();
                userId = medicalRecords.getUser_id();
                presc = medicalRecords.getPresc();
                if (!ValidateUtils.isEmpty(presc)) {
                    // A record with presc already holds filled-in answers, so those are parsed
                    // directly.
                    replies = new JsonUtils<RepliesBean>().parseList(presc, RepliesBean.class);
                } else {
                    // Without presc, the prescpage object is turned back into JSON so the same
                    // list parser can read it.
                    Gson gson = new Gson();
                    String prescPageJson = gson.toJson(medicalRecords.getPrescpage());
                    replies = new JsonUtils<RepliesBean>().parseList(prescPageJson, RepliesBean.class);
                }
                for (int i = 0; i < replies.size(); i++) {
                    // Only type-7 entries get a view; every other entry stays in replies untouched
                    // and is still sent on submit.
                    if (7 == replies.get(i).getType()) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        View view = LayoutInflater.from(this).inflate(
                                R.layout.view_doctor_replies_type7, null);
                        TextView title = (TextView) view
                                .findViewById(R.id.tv_title_name);
                        ImageView more = (ImageView) view
                                .findViewById(R.id.iv_more);
                        final TextView content = (TextView) view
                                .findViewById(R.id.tv_replies);
                        final RepliesBean bean = replies.get(i);
                        if (1 == replies.get(i).getMust()) {
                            title.setText(replies.get(i).getNotation() + "");
                        } else {
                            title.setText(replies.get(i).getNotation());
                        }
                        // Only the row whose notation is exactly "建议用药与用量" gets the overflow menu
                        // with template type 0; "注意事项" below uses type 1.
                        if ("建议用药与用量".equals(replies.get(i).getNotation())) {
                            more.setVisibility(View.VISIBLE);
                            final int index = i;
                            more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String items[] = {"", ""};
                                    new AlertDialog.Builder(DoctorRepliesActivity.this).setItems
                                            (items, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The first menu item opens the template list for
                                                    // this template type; any other item opens the
                                                    // template editor seeded with this row's current
                                                    // content.
                                                    if (which == 0) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(DoctorRepliesActivity.this, TemplateListActivity.class);
                                                        intent.putExtra("type", 0);
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent();
                                                        intent.setClass(DoctorRepliesActivity.this, EditTempletActivity.class);
                                                        intent.putExtra("type", 0);
                                                        // The content is read when the item is clicked, not
                                                        // when the row is built, so text updated later
                                                        // through eventListener is what reaches the editor.
                                                        intent.putExtra("content", replies.get(index).getContent());
                                                        startActivity(intent);
                                                    }
                                                }
                                            }).create().show();
                                }
                            });
                        }
                        if ("注意事项".equals(replies.get(i).getNotation())) {
                            more.setVisibility(View.VISIBLE);
                            final int index = i;
                            more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String items[] = {"", ""};
                                    new AlertDialog.Builder(DoctorRepliesActivity.this).setItems
                                            (items, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (which == 0) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(DoctorRepliesActivity.this, TemplateListActivity.class);
                                                        intent.putExtra("type", 1);
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent();
                                                        intent.setClass(DoctorRepliesActivity.this, EditTempletActivity.class);
                                                        intent.putExtra("type", 1);
                                                        intent.putExtra("content", replies.get(index).getContent());
                                                        startActivity(intent);
                                                    }
                                                }
                                            }).create().show();
                                }
                            });
                        }
                        // When presc exists, saved content wins and the default text fills in only
                        // for empty answers.
                        if (!ValidateUtils.isEmpty(presc)) {
                            if (!ValidateUtils.isEmpty(replies.get(i).getContent())) {
                                content.setText(replies.get(i).getContent());
                            } else {
                                content.setText(replies.get(i).getDefaultX());
                            }
                        } else {
                            content.setText(replies.get(i).getDefaultX());
                            // Drafts are restored only for records that are not prescribed yet; a
                            // stored value of exactly "0" is skipped and the default stays.
                            if (isPresced != 1) {
                                if (!"0".equals(SharedPrefsUtil.getStringPreference(this, String
                                        .valueOf(treatId), "content" + i))) {
                                    // The draft is copied into the bean as well as the view, so a
                                    // submit with no further edit still sends the restored text.
                                    replies.get(i).setContent(SharedPrefsUtil.getStringPreference
                                            (this, String.valueOf(treatId), "content" + i));
                                    content.setText(replies.get(i).getContent());
                                }
                            }
                        }

                        // The row index is passed to the editor as TYPE; eventListener matches
                        // incoming codes against the same index to find this row.
                        final int position = i;
                        content.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openEditor(bean.getNotation(),
                                        content.getText().toString().trim(),
                                        200, position);
                            }
                        });
                        if (isPresced == 1) {
                            rightButton.setVisibility(View.GONE);
                            // setOnClickListener marks a view clickable, so clickability has to be
                            // turned off after the listener is attached for the row to become
                            // read-only.
                            content.setClickable(false);
                            more.setVisibility(View.INVISIBLE);
                        } else {
                            rightButton.setVisibility(View.VISIBLE);
                        }
                        // The row view is inflated without a parent, so explicit full-width,
                        // wrap-height params are set before adding it.
                        view.setLayoutParams(params);

                        repliesContainer.addView(view);
                        // Stored under i rather than a running count, so replyViews.get(i) lines
                        // up with replies.get(i) even when non-type-7 entries come between rows.
                        replyViews.put(i, view);
                    }
                }
            }
        }
    }

    /**
     * Must run after populateReplies, because it registers only the indices of type-7 rows that
     * exist at that point.
     */
    private void registerListeners() {
        for (int i = 0; i < replies.size(); i++) {
            if (7 == replies.get(i).getType()) {
                EventBus.getInstance()
                        .register(i, eventListener);
            }
        }

        // The codes 24578 and 24579 route to the rows noted "建议用药与用量" and "注意事项" respectively in
        // eventListener.
        EventBus.getInstance().register(
                24578,
                eventListener);
        EventBus.getInstance().register(
                24579,
                eventListener);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, "");
        }
        loadingDialog.show();
    }

    /**
     * Nulling the field after dismissing means the next showLoading builds a new dialog rather
     * than reshowing the old one.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 发送文案消息
     */
    public void sendChatMessage(final String to, String text, int treatId) {
        // Builds a text message addressed to `to` and attaches the current doctor's id, name and
        // image, a sender type of "doctor", and the treatment id as extra attributes.
        final EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setAttribute("uid", AppConfig.currentDoctor.getDoctor()
                .getId());
        message.setAttribute("name", AppConfig.currentDoctor.getDoctor()
                .getName());
        message.setAttribute("img", AppConfig.currentDoctor.getDoctor()
                .getImg());
        message.setAttribute("type", "doctor");
        message.setAttribute("treat_id", treatId);
        EMClient.getInstance().chatManager().sendMessage(message);
        // On a successful send, the message is removed from the local conversation with `to`, so
        // it does not stay in the doctor's own chat history.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatManager().getConversation(to)
                        .removeMessage(message.getMsgId());
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });
        // After sending, the recipient's contact invitation is accepted and the recipient is added
        // to the doctor's Hyphenate group; a HyphenateException from either call is only printed.
        try {
            EMClient.getInstance().contactManager().acceptInvitation(to);
            EMClient.getInstance()
                    .groupManager()
                    .addUsersToGroup(
                            AppConfig.currentDoctor.getDoctor().getHx_groupid(),
                            new String[]{to});
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of prescribeTreat; both branches hide the loading dialog and re-enable
     * the submit button that onClick disabled.
     */
    JsonResponseCallback sendCallback = new JsonResponseCallback() {

        @Override
        public void onSuccess(String response) {

            // Once the reply is accepted, every draft saved under this treatment id is dropped, so
            // reopening the record does not restore stale text.
            SharedPrefsUtil.clearPreferences(getApplicationContext(),
                    String.valueOf(treatId));

            // Posts event codes 65537 and 65538 with zero arguments and no payload, for whatever
            // listeners are registered elsewhere.
            EventBus.getInstance().post(65537, 0, 0, 0);
            EventBus.getInstance().post(65538, 0, 0, 0);

            // 删除触发本次回复的会话消息
            String groupId = getIntent().getStringExtra("groupId");
            String messageId = getIntent().getStringExtra("messageId");
            // Both extras are needed to find the message; if either is missing, no conversation
            // message is removed.
            if (!ValidateUtils.isEmpty(groupId) && !ValidateUtils.isEmpty(messageId)) {
                EMClient.getInstance().chatManager().getConversation(groupId).removeMessage(messageId);
            }
            // 通知用户医生已回复
            sendChatMessage(AppConfig.encUserPrefix + userId, AppConfig.currentDoctor.getDoctor().getName() + "回复了您的问卷，请点击查看", treatId);
            // The doctor's details are fetched again and, if they parse, replace
            // AppConfig.currentDoctor before event 8195 is posted; the page does not wait for this
            // request before finishing.
            ApiClient.getInstance().fetchDoctor(AppConfig.currentDoctor.getDoctor().getId(),
                    AppConfig.currentDoctor.getDoctor().getId(),
                    new JsonResponseCallback() {

                        @Override
                        public void onSuccess(String response) {
                            DoctorDetails doctorDetails = new JsonUtils<DoctorDetails>()
                                    .parseObject(response, DoctorDetails.class);
                            if (doctorDetails != null) {
                                AppConfig.currentDoctor = doctorDetails;
                                EventBus.getInstance().post(
                                        8195, 0,
                                        0, 0);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                        }
                    });
            hideLoading();
            rightButton.setEnabled(true);
            Toast.makeText(getApplicationContext(), "",
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onFailure(String error) {
            hideLoading();
            Toast.makeText(getApplicationContext(), "",
                    Toast.LENGTH_SHORT).show();
            rightButton.setEnabled(true);
        }
    };

    /**
     * Applies edited text posted through EventBus: code i sets row i, code 24578 or 24579 sets the
     * row with the matching notation, and obj must be a String.
     */
    ResultListener eventListener = new ResultListener() {

        @Override
        public void onResult(int code, int arg1, int arg2, Object obj) {
            for (int i = 0; i < replies.size(); i++) {
                if (7 == replies.get(i).getType()) {
                    // A code below 24578 only ever matches one index, because every type-7 row is
                    // checked against the same code.
                    if (code == i) {
                        TextView content = ((TextView) replyViews.get(i)
                                .findViewById(R.id.tv_replies));
                        replies.get(i).setContent((String) obj);
                        content.setText(replies.get(i).getContent());
                    }
                    // Each row is checked by notation, so if two rows share the notation, both get
                    // the posted text.
                    if (code == 24578) {
                        if ("建议用药与用量".equals(replies.get(i).getNotation())) {
                            TextView content = ((TextView) replyViews.get(i)
                                    .findViewById(R.id.tv_replies));
                            replies.get(i).setContent((String) obj);
                            content.setText(replies.get(i).getContent());
                        }
                    }
                    if (code == 24579) {
                        if ("注意事项".equals(replies.get(i).getNotation())) {
                            TextView content = ((TextView) replyViews.get(i)
                                    .findViewById(R.id.tv_replies));
                            replies.get(i).setContent((String) obj);
                            content.setText(replies.get(i).getContent());
                        }
                    }
                }
            }
        }
    };

    /**
     * 文本框编辑页面
     */
    public void openEditor(String title, String data, int max, int type) {
        Intent intent = new Intent();
        intent.setClass(this, EditDataActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("data", data);
        intent.putExtra("MAX", max);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The button is disabled right away to block double submits, and re-enabled on a
                // validation failure or by sendCallback.
                rightButton.setEnabled(false);
                for (int i = 0; i < replies.size(); i++) {
                    if (7 == replies.get(i).getType()) {
                        TextView content = ((TextView) replyViews.get(i)
                                .findViewById(R.id.tv_replies));
                        // Required rows (getMust() == 1) are checked against their visible,
                        // trimmed text; the first empty one shows its notation in a toast and
                        // stops the submit.
                        if (1 == replies.get(i).getMust()) {
                            if (ValidateUtils.isEmpty(content.getText().toString().trim())) {
                                Toast.makeText(getApplicationContext(),
                                        replies.get(i).getNotation() + "",
                                        Toast.LENGTH_SHORT).show();
                                rightButton.setEnabled(true);
                                return;
                            }
                        }
                    }
                }
                showLoading();
                // The whole replies list is posted, non-type-7 entries included, and the result
                // goes to sendCallback.
                ApiClient.getInstance().prescribeTreat(replies, treatId,
                        sendCallback);
                break;
            case R.id.view_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_replies);
        // Order matters: initViews loads the JSON extra, populateReplies builds replies and
        // replyViews, and registerListeners relies on both.
        initViews();
        populateReplies();
        registerListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters every list index, not only the type-7 ones, along with the two notation
        // codes.
        for (int i = 0; i < replies.size(); i++) EventBus.getInstance().unregister(i, eventListener);
        EventBus.getInstance().unregister(
                24578,
                eventListener);
        EventBus.getInstance().unregister(
                24579,
                eventListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drafts are kept only while the record is not prescribed, which is also the only case in
        // which populateReplies restores them.
        if (isPresced != 1) {
            for (int i = 0; i < replies.size(); i++) {
                if (7 == replies.get(i).getType()) {
                    TextView content = ((TextView) replyViews.get(i)
                            .findViewById(R.id.tv_replies));
                    // Empty rows are not written, so a draft saved earlier for that row stays in
                    // SharedPreferences and comes back on the next load.
                    if (!ValidateUtils.isEmpty(content.getText().toString().trim
                            ())) {
                        // Keys are "content" plus the list index inside the file named after
                        // treatId, the same keys populateReplies reads and sendCallback clears.
                        SharedPrefsUtil.putStringPreference(
                                getApplicationContext(), String
                                        .valueOf(treatId), "content" + i, content
                                        .getText().toString().trim());
                    }
                }
            }
        }

    }


}
