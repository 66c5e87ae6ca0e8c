/*
 * Builds a patient questionnaire at runtime from a medical-records JSON passed in the intent, lets
 * the user answer it and attach photos, and submits it. buildQuestionViews inflates one view per
 * question into questionContainer and adds it to questionViews in the same order as the question
 * list; the submit handler and refreshViewState look views up by question index. When the records
 * are already answered, the views are filled from the stored answers and then disabled. On submit,
 * onClick validates each answer and copies it into the records. startUpload then sends the
 * attached photos one at a time, and submitQuestionnaire stores the returned names, posts the
 * answers, sends a chat message and closes the page. Picker, camera and preview results return
 * through onActivityResult and go to the question held in currentIndex.
 */
package com.solnera.e_clinicapp.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.activity.FontAppCompatActivity;
import com.solnera.e_clinicapp.base.bean.AnswerBean;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.event.EventBus;
import com.solnera.e_clinicapp.base.event.ResultListener;
import com.solnera.e_clinicapp.base.utils.ImagePagerUtil;
import com.solnera.e_clinicapp.base.utils.ImageUtils;
import com.solnera.e_clinicapp.base.utils.JsonUtils;
import com.solnera.e_clinicapp.base.utils.PhotoHelper;
import com.solnera.e_clinicapp.base.utils.SharedPrefsUtil;
import com.solnera.e_clinicapp.base.utils.TimeUtils;
import com.solnera.e_clinicapp.base.utils.ValidateUtils;
import com.solnera.e_clinicapp.base.view.FlowRadioGroup;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.customer.adapter.QuestionnaireImageAdapter;
import com.solnera.e_clinicapp.customer.adapter.QuestionnaireUrlImageAdapter;
import com.solnera.e_clinicapp.doctor.activity.DoctorRepliesActivity;
import com.solnera.e_clinicapp.doctor.activity.HistoryQuestionnaireListActivity;
import com.solnera.e_clinicapp.doctor.bean.CheckBean;
import com.solnera.e_clinicapp.api.ApiClient;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.solnera.e_clinicapp.session.AppConfig;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles the back view, the right-hand title text (submit or open replies), and the
 * personal and history rows, switching on the clicked view's id.
 */
public class UserQuestionnaireActivity extends FontAppCompatActivity implements View.OnClickListener {
    /**
     * Taken from the parsed records. It is sent with the answers, attached to the chat message,
     * and used as the SharedPreferences name that onDestroy clears.
     */
    private int treatId;
    /**
     * The records' is_presced value. refreshViewState shows the right-hand text for identity 1
     * only when this is 0.
     */
    private int prescribedFlag;
    /**
     * Passed as "user_id" to the profile and history screens opened from onClick.
     */
    private String userId;
    private String doctorId;
    private String recordsJson;
    private TextView titleView;
    private TextView rightText;
    private LinearLayout backView;
    /**
     * Parsed from recordsJson in buildQuestionViews. It stays null when the JSON is empty or
     * unparsable, and onBackPressed and the back click read it without a check.
     */
    private MyMedicalRecords records;
    /**
     * The questions from the records. In the unanswered branch, question i is shown by
     * questionViews.get(i), provided every question has one of the handled types (0, 1, 3, 4, 5, 6
     * or 7), since other types get no view.
     */
    private List<MyMedicalRecords.AskpageBean> askPages;
    /**
     * Stored answers parsed from records.getAnswer(). They are used only when the records are
     * marked as answered.
     */
    private List<AnswerBean> answers;
    private LinearLayout questionContainer;
    private List<RecyclerView> imageRecyclerViews = new ArrayList<>();
    /**
     * One inflated view per handled question, in build order. It is read by index in
     * refreshViewState, compressAndSaveImages, onActivityResult and the submit handler.
     */
    private List<View> questionViews = new ArrayList<>();
    private RelativeLayout personalLayout;
    private RelativeLayout historyLayout;
    /**
     * Parallel to checkKeys: checkGroups.get(j) is the radio group built for checkKeys.get(j).
     * Each matrix (type 6) question owns one contiguous range of both lists.
     */
    private List<RadioGroup> checkGroups = new ArrayList<>();
    /**
     * Row keys of every matrix question, appended in build order and sorted within each question's
     * own range.
     */
    private List<String> checkKeys = new ArrayList<>();
    private List<File> pendingFiles;
    private List<File> pendingFilesExtra;
    private List<String> photoPaths;
    private List<String> photoPathsExtra;
    private List<String> uploadedNames;
    private List<String> uploadedNamesExtra;
    private List<List<File>> imageFileLists = new ArrayList<>();
    private List<List<String>> imageUrlLists = new ArrayList<>();
    /**
     * Question index to the paths of that question's compressed image copies. The preview reads
     * it, and onActivityResult may replace the list after a preview.
     */
    private HashMap<Integer, List<String>> selectedPathsByIndex = new HashMap<>();
    /**
     * Question index to that question's compressed files. Each value is the list object passed to
     * the question's QuestionnaireImageAdapter. startUpload walks this map, and successful uploads
     * remove files from these lists.
     */
    private HashMap<Integer, List<File>> fileListsByIndex = new HashMap<>();
    /**
     * Index of the image question whose add button or image was tapped last. Picker, camera and
     * preview results are applied to this question.
     */
    private int currentIndex = 0;
    /**
     * Scratch list holding the files of one pick or preview result before compression.
     * loadImageFiles and the camera branch clear it each time.
     */
    private ArrayList<File> imageFiles;
    /**
     * Null whenever no dialog is showing. hideLoading resets it, so the next showLoading creates a
     * new one.
     */
    private LoadingDialog loadingDialog = null;
    private GoogleApiClient googleClient;
    private PhotoHelper photoHelper;
    /**
     * Set by each background decode. The bitmap that is saved is the onPostExecute argument of the
     * same task, not this field.
     */
    private Bitmap bitmap;
    /**
     * Question index to the server names of its uploaded photos. It is filled by uploadNextPhoto
     * and written into the questions by submitQuestionnaire.
     */
    private HashMap<Integer, List<String>> answersByIndex = new HashMap<>();
    /**
     * Server names gathered for the image question currently being uploaded.
     */
    private List<String> questionUploadedNames = new ArrayList<>();
    /**
     * Question index of the map entry currently being uploaded.
     */
    private int currentKey = 0;
    /**
     * The file whose upload is in flight. The success callback removes exactly this file from
     * currentFiles.
     */
    private File currentFile;
    /**
     * The file list of the entry being uploaded. It is the same list object as in
     * fileListsByIndex, so it shrinks as uploads succeed.
     */
    private List<File> currentFiles = new ArrayList<>();
    /**
     * Number of finished compression tasks in the current batch. It is compared with the batch
     * size and reset to 0 once the batch completes.
     */
    private int compressedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_questionnaire);
        // initViews builds the whole questionnaire synchronously, so all question views exist
        // before the first frame.
        initViews();
        // The App Indexing client is only built here; onStart connects it and onStop disconnects
        // it.
        googleClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initViews() {
        // Source of the whole page. If it is missing or empty, buildQuestionViews shows only a
        // toast and builds no questions.
        recordsJson = getIntent().getStringExtra("myMedicalRecordsJson");
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
        backView = (LinearLayout) findViewById(R.id.view_back);
        backView.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText("");
        rightText.setOnClickListener(this);

        // Container that receives every question view, in question order.
        questionContainer = (LinearLayout) findViewById(R.id.ll_user_info);

        personalLayout = (RelativeLayout) findViewById(R.id.rl_personal);
        historyLayout = (RelativeLayout) findViewById(R.id.rl_history);
        personalLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);

        // These lists must exist before buildQuestionViews runs, since the image adapters and
        // upload code use them.
        pendingFiles = new ArrayList<>();
        pendingFilesExtra = new ArrayList<>();
        imageFiles = new ArrayList<File>();
        photoHelper = new PhotoHelper();
        photoPaths = new ArrayList<>();
        photoPathsExtra = new ArrayList<>();
        uploadedNames = new ArrayList<>();
        uploadedNamesExtra = new ArrayList<>();
        // Runs after the header views are looked up, because in the answered branch it calls
        // refreshViewState, which changes personalLayout, historyLayout and rightText.
        buildQuestionViews();
        // Listens for event id 65538, which hides rightText. onDestroy unregisters with the same
        // id.
        EventBus.getInstance().register(65538, eventListener);
    }

    /**
     * Puts the page into read-only mode after the answered views are built. It sets header
     * visibility from AppConfig.currentIdentity and disables every input by question type. For
     * identity 1, the right-hand text stays visible only while prescribedFlag is 0.
     */
    private void refreshViewState() {
        if (AppConfig.currentIdentity == 1) {
            personalLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            if (prescribedFlag == 0) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText("");
            }else{
                rightText.setVisibility(View.GONE);
            }
        } else {
            // For other identities, the right text and personal row are hidden; historyLayout
            // keeps its visibility.
            rightText.setVisibility(View.GONE);
            personalLayout.setVisibility(View.GONE);
        }
        // Walks askPages by index and looks each view up at the same index in questionViews, so
        // both lists must line up.
        for (int i = 0; i < askPages.size(); i++) {
            if (askPages.get(i).getType() == 0 || 4 == askPages.get(i).getType() || 5 == askPages.get(i).getType()) {
                EditText et = (EditText) questionViews.get(i).findViewById(R.id.et_input_content1);
                et.setEnabled(false);
            } else if (1 == askPages.get(i).getType()) {
                RadioGroup rg = (RadioGroup) questionViews.get(i).findViewById(R.id.rg_questionnaire_check);
                disableRadioGroup(rg);
            } else if (7 == askPages.get(i).getType()) {
                EditText et = (EditText) questionViews.get(i).findViewById(R.id.et_questionnaire_content);
                et.setEnabled(false);
            } else if (6 == askPages.get(i).getType()) {
                // Each matrix question disables every group in checkGroups, covering all matrix
                // questions at once.
                for (int j = 0; j < checkKeys.size(); j++) {
                    RadioGroup group = checkGroups.get(j);
                    disableRadioGroup(group);
                }
            }
        }
    }

    /**
     * Parses recordsJson into records and builds one view per question. If is_answered is 0, it
     * builds editable views from askpage. Otherwise it builds filled-in views from the answer JSON
     * and disables them through refreshViewState. Each branch appends to questionViews in list
     * order, and to the image or matrix lists where needed.
     */
    private void buildQuestionViews() {
        if (!ValidateUtils.isEmpty(recordsJson)) {
            records = new JsonUtils<MyMedicalRecords>().parseObject(recordsJson, MyMedicalRecords.class);
            if (records != null) {
                // These values are copied out for later use by submit, navigation, chat and
                // onDestroy.
                treatId = records.getTreat_id();
                prescribedFlag = records.getIs_presced();
                userId = records.getUser_id();
                doctorId = records.getDoctor_id();
                askPages = records.getAskpage();
                // Unanswered questionnaire: build editable views from the question definitions.
                if (records.getIs_answered() == 0) {
                    for (int i = 0; i < askPages.size(); i++) {
                        // Types 0, 4 and 5 share a single-line input layout; only their input
                        // type, filters and hint differ.
                        if (askPages.get(i).getType() == 0 || 4 == askPages.get(i).getType() || 5 == askPages.get(i).getType()) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type1, null);
                            TextView tvName = (TextView) v.findViewById(R.id.tv_type_name1);
                            EditText et = (EditText) v.findViewById(R.id.et_input_content1);
                            if (1 == askPages.get(i).getMust()) {
                                tvName.setText(askPages.get(i).getQuestion() + "");
                            } else {
                                tvName.setText(askPages.get(i).getQuestion());
                            }
                            // Type 4 gets numeric input. One branch allows decimals with at most 4
                            // characters; the other allows digits only, with at most 3.
                            if (4 == askPages.get(i).getType()) {
                                if ("".equals(askPages.get(i).getQuestion())) {
                                    et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    InputFilter[] filters = {new InputFilter.LengthFilter(4)};
                                    et.setFilters(filters);
                                }else{
                                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    InputFilter[] filters = {new InputFilter.LengthFilter(3)};
                                    et.setFilters(filters);
                                }
                            }
                            // By default, the hint is the question's suffix text.
                            et.setHint(askPages.get(i).getQuestion_suffix());
                            if ("".equals(askPages.get(i).getQuestion())) {
                                et.setHint("请输入日期(例：2017/01/01)");
                                et.setInputType(InputType.TYPE_CLASS_DATETIME);
                                InputFilter[] filters = {new InputFilter.LengthFilter(10)};
                                et.setFilters(filters);
                            }
                            if ("".equals(askPages.get(i).getQuestion())) {
                                et.setHint(R.string.input_blood_pressure);
                                et.setInputType(InputType.TYPE_CLASS_DATETIME);
                                InputFilter[] filters = {new InputFilter.LengthFilter(7)};
                                et.setFilters(filters);
                            }
                            // The view is added to the screen and to questionViews together,
                            // keeping both in question order.
                            v.setLayoutParams(params);
                            questionContainer.addView(v);
                            questionViews.add(v);
                        } else if (1 == askPages.get(i).getType()) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type2, null);
                            TextView tvName = (TextView) v.findViewById(R.id.tv_type_name2);
                            if (1 == askPages.get(i).getMust()) {
                                tvName.setText(askPages.get(i).getQuestion() + "");
                            } else {
                                tvName.setText(askPages.get(i).getQuestion());
                            }
                            RadioGroup rg = (RadioGroup)v.findViewById(R.id.rg_questionnaire_check);
                            try {
                                // The display JSON gives the two labels under keys "0" and "1".
                                // The second button is checked only when the stored content equals
                                // label "1". For example, with display {"0":"No","1":"Yes"} and
                                // content "Yes" the second button is checked; with any other
                                // content, including null, the first is checked.
                                JSONObject json = new JSONObject(askPages.get(i).getDisplay());
                                RadioButton rb1 = (RadioButton) rg.getChildAt(0);
                                rb1.setText(json.get("0").toString());
                                RadioButton rb2 = (RadioButton) rg.getChildAt(1);
                                rb2.setText(json.get("1").toString());
                                if(json.get("1").toString().equals(askPages.get(i).getContent())) {
                                    rb2.setChecked(true);
                                }else{
                                    rb1.setChecked(true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            v.setLayoutParams(params);
                            questionContainer.addView(v);
                            questionViews.add(v);
                        } else if (7 == askPages.get(i).getType()) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type8, null);
                            TextView tvName = (TextView) v.findViewById(R.id.tv_title_name);
                            TextView tvHint = (TextView) v.findViewById(R.id.tv_title_hint);
                            EditText et = (EditText) v.findViewById(R.id.et_questionnaire_content);
                            if (1 == askPages.get(i).getMust()) {
                                tvName.setText(askPages.get(i).getQuestion() + "");
                            } else {
                                tvName.setText(askPages.get(i).getQuestion());
                            }

                            tvHint.setText(askPages.get(i).getQuestion_suffix());
                            et.setText(askPages.get(i).getContent());
                            v.setLayoutParams(params);
                            questionContainer.addView(v);
                            questionViews.add(v);
                        } else if (6 == askPages.get(i).getType()) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type7, null);
                            TextView tvName = (TextView) v.findViewById(R.id.tv_title_name7);
                            if (1 == askPages.get(i).getMust()) {
                                tvName.setText(askPages.get(i).getQuestion() + "");
                            } else {
                                tvName.setText(askPages.get(i).getQuestion());
                            }
                            LinearLayout ll = (LinearLayout) v.findViewById(R.id.rl_questionnaire_check);
                            // This question's keys and groups follow those of the matrix questions before
                            // it; the view keeps their range for the submit
                            int firstKey = checkKeys.size();
                            try {
                                JSONObject json = new JSONObject(askPages.get(i).getDisplay());
                                // JSONObject key iteration has no fixed order, so the keys are
                                // sorted next.
                                Iterator<?> it = json.keys();
                                while (it.hasNext()) {
                                    String key = it.next().toString();
                                    checkKeys.add(key);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only this question's slice is sorted, so the key and group positions
                            // of earlier matrix questions stay put. The sort must happen before
                            // the rows are built, because row j and checkGroups entry j are
                            // created in checkKeys order. For example, with 2 earlier keys and
                            // display keys "b","a", positions 2 and 3 become "a","b".
                            Collections.sort(checkKeys.subList(firstKey, checkKeys.size()), new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return ((String) o1).compareTo((String) o2);
                                }
                            });
                            // Builds one horizontal row per key: the key label, then a
                            // FlowRadioGroup of that key's choices.
                            for (int j = firstKey; j < checkKeys.size(); j++) {
                                LinearLayout layoutItem = new LinearLayout(UserQuestionnaireActivity.this);
                                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                itemParams.leftMargin = 40;
                                itemParams.bottomMargin = 40;
                                layoutItem.setLayoutParams(itemParams);
                                layoutItem.setOrientation(LinearLayout.HORIZONTAL);
                                ll.addView(layoutItem);
                                TextView tvKey = new TextView(UserQuestionnaireActivity.this);
                                LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tvKey.setLayoutParams(tvParam);
                                tvKey.setText(checkKeys.get(j));
                                tvKey.setGravity(Gravity.CENTER_VERTICAL);
                                tvKey.setTextColor(getResources().getColor(R.color.black_two));
                                tvKey.setTextSize(14);
                                layoutItem.addView(tvKey);
                                FlowRadioGroup rg = new FlowRadioGroup(UserQuestionnaireActivity.this);
                                LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                rgParams.leftMargin = 40;
                                rg.setLayoutParams(rgParams);
                                layoutItem.addView(rg);
                                try {
                                    JSONObject jsonQuestion = new JSONObject(askPages.get(i).getDisplay());
                                    JsonUtils<CheckBean> jsonUtils = new JsonUtils<CheckBean>();
                                    // Each key's value in the display JSON is parsed as a
                                    // CheckBean, and its choice list gives one radio button per
                                    // choice, in list order.
                                    CheckBean checkBeanQuestion = jsonUtils.parseObject(jsonQuestion.get(checkKeys.get(j)).toString(), CheckBean.class);
                                    for (int k = 0; k < checkBeanQuestion.getChoice().size(); k++) {
                                        RadioButton rbKey = new RadioButton(UserQuestionnaireActivity.this);
                                        rbKey.setText(checkBeanQuestion.getChoice().get(k));
                                        rbKey.setTextColor(getResources().getColor(R.color.black_two));
                                        rbKey.setTextSize(16);
                                        rbKey.setPadding(0, 0, 30, 0);
                                        rg.addView(rbKey, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                checkGroups.add(rg);
                            }
                            // Stores this question's key range [start, end) on the view. The
                            // submit handler reads it back, e.g. {2, 4} for keys at positions 2
                            // and 3.
                            v.setTag(new int[]{firstKey, checkKeys.size()});
                            v.setLayoutParams(params);
                            questionContainer.addView(v);
                            questionViews.add(v);
                        } else if (3 == askPages.get(i).getType()) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type4, null);
                            TextView tvName = (TextView) v.findViewById(R.id.tv_title_name);
                            TextView tvHint = (TextView) v.findViewById(R.id.tv_title_hint);
                            if (1 == askPages.get(i).getMust()) {
                                tvName.setText(askPages.get(i).getQuestion() + "");
                            } else {
                                tvName.setText(askPages.get(i).getQuestion());
                            }

                            tvHint.setText(askPages.get(i).getQuestion_suffix());
                            RecyclerView imageRecyclerView = (RecyclerView) v.findViewById(R.id.rv_questionnaire_img1);
                            ArrayList<String> selectedPaths = new ArrayList<>();
                            ArrayList<File> fileList = new ArrayList<>();
                            // The adapter is built on fileList, and the same object goes into
                            // fileListsByIndex. Compression adds to that list, and uploads remove
                            // from it.
                            QuestionnaireImageAdapter adapter = new QuestionnaireImageAdapter(fileList, UserQuestionnaireActivity.this, QuestionnaireImageAdapter.ImgType.PAT_IMG);
                            // The listener captures i, so taps on this grid set currentIndex to
                            // this question.
                            bindImageAdapter(imageRecyclerView, adapter, i);
                            selectedPathsByIndex.put(i, selectedPaths);
                            fileListsByIndex.put(i, fileList);
                            imageFileLists.add(fileList);
                            imageRecyclerViews.add(imageRecyclerView);
                            v.setLayoutParams(params);
                            questionContainer.addView(v);
                            questionViews.add(v);
                        }
                    }

                } else {
                    // Answered questionnaire: build the views from the stored answer list instead
                    // of the question definitions.
                    String answerJson = records.getAnswer();
                    if (!ValidateUtils.isEmpty(answerJson)) {
                        answers = new JsonUtils<AnswerBean>().parseList(answerJson, AnswerBean.class);
                        for (int i = 0; i < answers.size(); i++) {
                            if (answers.get(i).getType() == 0 || 4 == answers.get(i).getType() || 5 == answers.get(i).getType()) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type1, null);
                                TextView tvName = (TextView) v.findViewById(R.id.tv_type_name1);
                                EditText et = (EditText) v.findViewById(R.id.et_input_content1);
                                if (1 == answers.get(i).getMust()) {
                                    tvName.setText(answers.get(i).getQuestion() + "");
                                } else {
                                    tvName.setText(answers.get(i).getQuestion());
                                }
                                et.setHint(answers.get(i).getQuestion_suffix());
                                // Shows the stored answer text; the suffix remains as the hint.
                                et.setText(answers.get(i).getContent());
                                v.setLayoutParams(params);
                                questionContainer.addView(v);
                                questionViews.add(v);
                            } else if (1 == answers.get(i).getType()) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type2, null);
                                TextView tvName = (TextView) v.findViewById(R.id.tv_type_name2);
                                if (1 == answers.get(i).getMust()) {
                                    tvName.setText(answers.get(i).getQuestion() + "");
                                } else {
                                    tvName.setText(answers.get(i).getQuestion());
                                }
                                RadioGroup rg = (RadioGroup)v.findViewById(R.id.rg_questionnaire_check);
                                try {
                                    JSONObject json = new JSONObject(answers.get(i).getDisplay());
                                    RadioButton rb1 = (RadioButton) rg.getChildAt(0);
                                    rb1.setText(json.get("0").toString());
                                    RadioButton rb2 = (RadioButton) rg.getChildAt(1);
                                    rb2.setText(json.get("1").toString());
                                    // Same preselection rule as the editable branch: the second
                                    // button is checked only if content equals label "1".
                                    if(json.get("1").toString().equals(answers.get(i).getContent())) {
                                        rb2.setChecked(true);
                                    }else{
                                        rb1.setChecked(true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                v.setLayoutParams(params);
                                questionContainer.addView(v);
                                questionViews.add(v);
                            } else if (7 == answers.get(i).getType()) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type8, null);
                                TextView tvName = (TextView) v.findViewById(R.id.tv_title_name);
                                TextView tvHint = (TextView) v.findViewById(R.id.tv_title_hint);
                                EditText et = (EditText) v.findViewById(R.id.et_questionnaire_content);
                                if (1 == answers.get(i).getMust()) {
                                    tvName.setText(answers.get(i).getQuestion() + "");
                                } else {
                                    tvName.setText(answers.get(i).getQuestion());
                                }

                                tvHint.setText(answers.get(i).getQuestion_suffix());
                                et.setText(answers.get(i).getContent());
                                v.setLayoutParams(params);
                                questionContainer.addView(v);
                                questionViews.add(v);
                            } else if (6 == answers.get(i).getType()) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type7, null);
                                TextView tvName = (TextView) v.findViewById(R.id.tv_title_name7);
                                if (1 == answers.get(i).getMust()) {
                                    tvName.setText(answers.get(i).getQuestion() + "");
                                } else {
                                    tvName.setText(answers.get(i).getQuestion());
                                }
                                LinearLayout ll = (LinearLayout) v.findViewById(R.id.rl_questionnaire_check);
                                // This question's keys and groups follow those of the matrix questions before it
                                int firstKey = checkKeys.size();
                                try {
                                    JSONObject json = new JSONObject(answers.get(i).getDisplay());
                                    Iterator<?> it = json.keys();
                                    while (it.hasNext()) {
                                        String key = it.next().toString();
                                        checkKeys.add(key);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Collections.sort(checkKeys.subList(firstKey, checkKeys.size()), new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        return ((String) o1).compareTo((String) o2);
                                    }
                                });
                                for (int j = firstKey; j < checkKeys.size(); j++) {
                                    LinearLayout layoutItem = new LinearLayout(UserQuestionnaireActivity.this);
                                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    itemParams.leftMargin = 40;
                                    itemParams.bottomMargin = 40;
                                    layoutItem.setLayoutParams(itemParams);
                                    layoutItem.setOrientation(LinearLayout.HORIZONTAL);
                                    ll.addView(layoutItem);
                                    TextView tvKey = new TextView(UserQuestionnaireActivity.this);
                                    LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    tvKey.setLayoutParams(tvParam);
                                    tvKey.setText(checkKeys.get(j));
                                    tvKey.setGravity(Gravity.CENTER_VERTICAL);
                                    tvKey.setTextColor(getResources().getColor(R.color.black_two));
                                    tvKey.setTextSize(14);
                                    layoutItem.addView(tvKey);
                                    FlowRadioGroup rg = new FlowRadioGroup(UserQuestionnaireActivity.this);

                                    LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    rgParams.leftMargin = 40;
                                    rg.setLayoutParams(rgParams);
                                    layoutItem.addView(rg);
                                    // Stored result JSON for the whole matrix, keyed by row key,
                                    // in the same shape the submit handler writes.
                                    String answerContent = answers.get(i).getContent();
                                    try {
                                        JSONObject jsonQuestion = new JSONObject(answers.get(i).getDisplay());
                                        JsonUtils<CheckBean> jsonUtils = new JsonUtils<CheckBean>();
                                        CheckBean checkBeanQuestion = jsonUtils.parseObject(jsonQuestion.get(checkKeys.get(j)).toString(), CheckBean.class);
                                        for (int k = 0; k < checkBeanQuestion.getChoice().size(); k++) {
                                            RadioButton rbKey = new RadioButton(UserQuestionnaireActivity.this);
                                            rbKey.setText(checkBeanQuestion.getChoice().get(k));
                                            rbKey.setTextColor(getResources().getColor(R.color.black_two));
                                            rbKey.setTextSize(16);
                                            rbKey.setPadding(0, 0, 30, 0);
                                            // Pre-check the choice that was stored as the answer's result
                                            if (!ValidateUtils.isEmpty(answerContent)) {
                                                // Each button re-parses this row's stored entry and
                                                // checks itself if its choice appears as a key of
                                                // the entry's "resualt" map.
                                                JSONObject jsonAnswer = new JSONObject(answers.get(i).getContent());
                                                JsonUtils<CheckBean> jsonAnswerUtils = new JsonUtils<CheckBean>();
                                                CheckBean checkBeanAnswer = jsonAnswerUtils.parseObject(jsonAnswer.get(checkKeys.get(j)).toString(), CheckBean.class);
                                                try {
                                                    JSONObject json = new JSONObject(jsonAnswer.get(checkKeys.get(j)).toString());
                                                    Iterator<?> it = json.keys();
                                                    while (it.hasNext()) {
                                                        String key = it.next().toString();
                                                        if ("resualt".equals(key)) {
                                                            // The result map's keys are chosen labels. For
                                                            // example, a stored {"resualt":{"no":1}} checks the
                                                            // button labelled "no".
                                                            for (Map.Entry entry : (Set<Map.Entry>) checkBeanAnswer.getResualt().entrySet()) {
                                                                if (checkBeanQuestion.getChoice().get(k).equals(entry.getKey())) {
                                                                    rbKey.setChecked(true);
                                                                }
                                                            }
                                                        }

                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                            rg.addView(rbKey, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    checkGroups.add(rg);
                                }
                                v.setLayoutParams(params);
                                questionContainer.addView(v);
                                questionViews.add(v);
                            } else if (3 == answers.get(i).getType()) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                View v = LayoutInflater.from(UserQuestionnaireActivity.this).inflate(R.layout.view_user_questionnaire_type4, null);
                                TextView tvName = (TextView) v.findViewById(R.id.tv_title_name);
                                TextView tvHint = (TextView) v.findViewById(R.id.tv_title_hint);
                                if (1 == answers.get(i).getMust()) {
                                    tvName.setText(answers.get(i).getQuestion() + "");
                                } else {
                                    tvName.setText(answers.get(i).getQuestion());
                                }

                                tvHint.setText(answers.get(i).getQuestion_suffix());

                                RecyclerView imageRecyclerView = (RecyclerView) v.findViewById(R.id.rv_questionnaire_img1);
                                String answerContent = answers.get(i).getContent();
                                List<String> imgList = new ArrayList<String>();
                                QuestionnaireUrlImageAdapter adapter = new QuestionnaireUrlImageAdapter(imgList, UserQuestionnaireActivity.this, QuestionnaireUrlImageAdapter.ImgType.PAT_IMG);
                                bindUrlImageAdapter(imageRecyclerView, adapter);
                                if (!ValidateUtils.isEmpty(answerContent)) {
                                    try {
                                        // Each array element is added to imgList, which backs the
                                        // adapter, and one notify then refreshes the grid. A parse
                                        // failure leaves the grid empty.
                                        JSONArray arrayQuestion = new JSONArray(new String(answerContent));
                                        for (int k = 0; k < arrayQuestion.length(); k++) {
                                            imgList.add((String) arrayQuestion.get(k));
                                        }
                                        adapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                imageUrlLists.add(imgList);
                                imageRecyclerViews.add(imageRecyclerView);
                                v.setLayoutParams(params);
                                questionContainer.addView(v);
                                questionViews.add(v);
                            }
                        }
                        // Called only after every answered view exists, because it looks views up
                        // by index.
                        refreshViewState();
                    }
                }
            }

        } else {
            // Reached when the intent carried no records JSON; no questions are built.
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server to enter the doctor's group for the current user. Both callbacks are empty,
     * so submitQuestionnaire's flow does not wait on this call.
     */
    private void joinDoctorGroup() {
        ApiClient.getInstance().enterGroup(AppConfig.currentUser.getId(), doctorId, new JsonResponseCallback() {
            @Override
            public void onFailure(String response) {
            }

            @Override
            public void onSuccess(String response) {
            }
        });
    }

    /**
     * Starts the sequential photo upload that precedes submission. It takes a fresh iterator over
     * fileListsByIndex and begins with the first image question. HashMap order does not matter
     * here, because the names are stored per question key.
     */
    private void startUpload() {
        entryIterator = fileListsByIndex.entrySet().iterator();
        // No image questions means nothing to upload, so the answers are submitted at once.
        if (!entryIterator.hasNext()) {
            submitQuestionnaire();
            return;
        }
        currentEntry = entryIterator.next();
        currentKey = currentEntry.getKey();
        currentFiles = currentEntry.getValue();
        uploadNextPhoto();
    }

    // Uploads the images of each question in turn, then submits the questionnaire
    private void uploadNextPhoto() {
        // Uploads the head of currentFiles; the callback removes it and calls back in here, so
        // files go one at a time in list order.
        if (currentFiles != null && currentFiles.size() > 0) {
            File file = currentFiles.get(0);
            if (file.exists()) {
                currentFile = file;
                ApiClient.getInstance().uploadFile(file, pathUploadCallback);
            } else {
                // If a listed file no longer exists, the dialog is hidden and the chain ends here
                // without submitting.
                hideLoading();
            }
        } else {
            // Once the current question's list is empty, its collected names are stored under its
            // index.
            answersByIndex.put(currentKey, questionUploadedNames);
            if (entryIterator.hasNext()) {
                // A new list is started so the list just stored in answersByIndex is not appended
                // to by the next question.
                questionUploadedNames = null;
                questionUploadedNames = new ArrayList<>();
                currentEntry = entryIterator.next();
                currentKey = currentEntry.getKey();
                currentFiles = currentEntry.getValue();
                uploadNextPhoto();
            } else {
                submitQuestionnaire();
            }
        }
    }

    /**
     * Handles each upload response. It reads the server file name from "name", records it, removes
     * the sent file and continues with uploadNextPhoto.
     */
    JsonResponseCallback pathUploadCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                String filename = json.getString("name");
                if (!TextUtils.isEmpty(filename)) {
                    questionUploadedNames.add(filename);
                    currentFiles.remove(currentFile);
                    uploadNextPhoto();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String response) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
            hideLoading();
        }
    };

    private void uploadFirstFiles() {
        if (pendingFiles != null && pendingFiles.size() > 0) {
            File file = pendingFiles.get(0);
            if (file.exists()) {
                currentFile = file;
                ApiClient.getInstance().uploadFile(file, imageUploadCallback);
            } else {
                hideLoading();
            }
        } else {
            uploadSecondFiles();
        }
    }

    JsonResponseCallback imageUploadCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                String filename = json.getString("name");
                if (!TextUtils.isEmpty(filename)) {
                    uploadedNames.add(filename);
                    pendingFiles.remove(currentFile);
                    uploadFirstFiles();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String response) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
            hideLoading();
        }
    };

    private void uploadSecondFiles() {
        if (pendingFilesExtra != null && pendingFilesExtra.size() > 0) {
            File file = pendingFilesExtra.get(0);
            if (file.exists()) {
                currentFile = file;
                ApiClient.getInstance().uploadFile(file, otherUploadCallback);
            } else {
                hideLoading();
            }
        } else {
            submitQuestionnaire();
        }
    }

    JsonResponseCallback otherUploadCallback = new JsonResponseCallback() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                String filename = json.getString("name");
                if (!TextUtils.isEmpty(filename)) {
                    uploadedNamesExtra.add(filename);
                    pendingFilesExtra.remove(currentFile);
                    uploadSecondFiles();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String response) {
            Toast.makeText(getApplicationContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
            hideLoading();
        }
    };

    /**
     * Creates the dialog only when none is held, then shows it.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(this, "");
        }
        loadingDialog.show();
    }

    /**
     * Dismisses and forgets the dialog, so calling this twice is harmless.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Writes each image question's uploaded names into its content as a JSON array, then posts all
     * questions to answerTreat. For example, two uploads for question 4 give content
     * ["a.jpg","b.jpg"]. On success, it messages the doctor, asks to join the group, and shows a
     * dialog whose button closes the page.
     */
    public void submitQuestionnaire() {
        for (Map.Entry<Integer, List<String>> entry : answersByIndex.entrySet()) {
            List<String> pathList = entry.getValue();
            // This replaces any content the submit handler set for these questions; image
            // questions get their content only here.
            records.getAskpage().get(entry.getKey()).setContent(new Gson().toJson(pathList).toString());
        }
        ApiClient.getInstance().answerTreat(records.getAskpage(), treatId, records.getPage_id(), new JsonResponseCallback() {
            @Override
            public void onFailure(String response) {
                // On failure, the dialog is hidden and the page stays open with its answers, so
                // the user can submit again.
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                // The recipient id is AppConfig.encDoctorPrefix followed by the doctor id.
                sendChatMessage(AppConfig.encDoctorPrefix + doctorId, AppConfig.currentUser.getName() + "" +
                        TimeUtils.getNowTime() + "提交了问卷,请点击查看", treatId);
                joinDoctorGroup();
                hideLoading();
                // The dialog cannot be cancelled, so the page is left only through its button.
                new AlertDialog.Builder(UserQuestionnaireActivity.this).setTitle("")
                        .setMessage("您已成功提交问卷，医生将尽快为您回复，请等候")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setCancelable(false).show();
            }
        });
    }

    /**
     * Disables each child button; the group view itself stays enabled.
     */
    public void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Sends a text message with user and treatment attributes to the given id, then adds that id
     * as a contact. The userId parameter shadows the field of the same name.
     */
    public void sendChatMessage(final String userId, String body, int treatId) {
        final EMMessage message = EMMessage.createTxtSendMessage(body, userId);
        message.setAttribute("uid", AppConfig.currentUser.getId());
        message.setAttribute("name", AppConfig.currentUser.getName());
        message.setAttribute("img", AppConfig.currentUser.getImg());
        message.setAttribute("type", "user");
        message.setAttribute("treat_id", treatId);
        EMClient.getInstance().chatManager().sendMessage(message);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // After a successful send, the message is removed from the local conversation with
                // that id.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
                conversation.removeMessage(message.getMsgId());
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        try {
            // Contact errors are only printed; they do not affect the submission.
            EMClient.getInstance().contactManager().addContact(userId, "");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a raw map with the given key mapped to 1. The matrix answers use it as the "resualt"
     * of a row, e.g. {"no":1}.
     */
    private Map singleEntryMap(String key) {
        Map map = new HashMap();
        map.put(key, 1);
        return map;
    }

    /**
     * Lets the user choose between the album picker, limited to maxCount photos, and the camera.
     * The switch compares the tapped item's label with the same array entries.
     */
    private void showPickDialog(final int maxCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserQuestionnaireActivity.this);
        builder.setTitle("请选择上传图片方式");
        final String items[] = {"本地相册上传", "拍照上传"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                switch (items[i]) {
                    case "本地相册上传":
                        photoHelper.openPicker(UserQuestionnaireActivity.this, maxCount);
                        break;
                    case "拍照上传":
                        photoHelper.openCamera(UserQuestionnaireActivity.this);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a preview of the given paths at index, with request code 11, which onActivityResult
     * uses to apply removals.
     */
    private void openPhotoPreview(int index, ArrayList<String> list) {
        PhotoPreview.builder()
                .setPhotos(list)
                .setCurrentItem(index)
                .start(UserQuestionnaireActivity.this, 11);
    }

    /**
     * Sets up a 4-column image grid for question index. Both taps first store index in
     * currentIndex, so later results go to this question.
     */
    private void bindImageAdapter(RecyclerView recyclerView, QuestionnaireImageAdapter adapter, final int index) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.setOnImageClickListener(new QuestionnaireImageAdapter.OnImageClickListener() {
            @Override
            public void onAddClick(int maxTotal, QuestionnaireImageAdapter.ImgType imgType) {
                currentIndex = index;
                // Above Jelly Bean, a dialog offers album or camera; otherwise the album picker
                // opens directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    showPickDialog(maxTotal);
                } else {
                    photoHelper.openPicker(UserQuestionnaireActivity.this, maxTotal);
                }
            }

            @Override
            public void onImageClick(File file, int position, QuestionnaireImageAdapter.ImgType imgType) {
                currentIndex = index;
                // The path list is read from the map on every tap, because onActivityResult can
                // replace it after a preview.
                openPhotoPreview(position, (ArrayList<String>) selectedPathsByIndex.get(currentIndex));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets up a 4-column grid of already uploaded images. Tapping one opens ImagePagerUtil with a
     * single-element array, made by putting a fixed base address in front of the stored name,
     * starting at position 0.
     */
    private void bindUrlImageAdapter(RecyclerView recyclerView, QuestionnaireUrlImageAdapter adapter) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.setOnUrlImageClickListener(new QuestionnaireUrlImageAdapter.OnUrlImageClickListener() {
            @Override
            public void onUrlImageClick(String url, int index, QuestionnaireUrlImageAdapter.ImgType imgType) {
                String[] urlList = new String[]{"http://203.0.113.10/" + url};
                new ImagePagerUtil(UserQuestionnaireActivity.this, urlList, 0);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Decodes each file on a background thread, then on the main thread saves it as a new JPEG and
     * appends the new file to destination and its path to selectedPaths. When as many tasks have
     * finished as filesList holds, the grid of the current question is refreshed once.
     */
    public void compressAndSaveImages(final List<File> filesList, final List<File> destination, final List<String> selectedPaths) {
        for (final File file : filesList) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    bitmap = ImageUtils.loadBitmapFromUri(Uri.fromFile(file), UserQuestionnaireActivity.this);
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    try {
                        // The file name comes from ImageUtils.getCurrentTimeString() plus ".jpg",
                        // and the code records the copy as getFilesDir()/name.
                        String imagename = ImageUtils.getCurrentTimeString() + ".jpg";
                        ImageUtils.saveBitmap(UserQuestionnaireActivity.this, imagename, bitmap);
                        String path = getFilesDir() + "/" + imagename;
                        destination.add(new File(path));
                        // selectedPaths is null when the caller has already put the final path
                        // list in place.
                        if (selectedPaths != null) {
                            selectedPaths.add(path);
                        }
                        // onPostExecute runs on the main thread, so this counter is only changed
                        // there.
                        compressedCount ++ ;
                        if(compressedCount == filesList.size()) {
                            // The grid to refresh is found through currentIndex at completion
                            // time.
                            RecyclerView rv = (RecyclerView) questionViews.get(currentIndex).findViewById(R.id.rv_questionnaire_img1);
                            rv.getAdapter().notifyDataSetChanged();
                            compressedCount = 0;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        }
    }

    /**
     * Replaces the contents of imageFiles with one File per selected path.
     */
    private void loadImageFiles(List<String> result) {
        imageFiles.clear();
        for (String selectedPath : result) {
            Log.i("ImageAdapter", selectedPath);
            imageFiles.add(new File(selectedPath));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album picker result: the chosen paths are compressed into the current question's file
        // and path lists.
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                loadImageFiles(photos);
                compressAndSaveImages(imageFiles, fileListsByIndex.get(currentIndex), selectedPathsByIndex.get(currentIndex));
            }
        } else if (requestCode == 1) {
            Log.i("onActivityResult", Environment.getExternalStorageDirectory().getPath());
            File file = new File(Environment.getExternalStorageDirectory(), PhotoHelper.photoFileName);
            if (file != null && file.exists()) {
                imageFiles.clear();
                imageFiles.add(file);
                compressAndSaveImages(imageFiles, fileListsByIndex.get(currentIndex), selectedPathsByIndex.get(currentIndex));
            }
        } else if (requestCode == 11 && data != null) {
            ArrayList<String> newSelectedPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // If the user kept no photos, both lists of the current question are cleared and its
            // grid refreshed.
            if (newSelectedPaths == null || newSelectedPaths.size() == 0) {
                fileListsByIndex.get(currentIndex).clear();
                selectedPathsByIndex.get(currentIndex).clear();
                RecyclerView rv = (RecyclerView) questionViews.get(currentIndex).findViewById(R.id.rv_questionnaire_img1);
                rv.getAdapter().notifyDataSetChanged();
            } else {
                // Only a change in count triggers a rebuild. The file list is cleared and refilled
                // from the kept paths, and the returned list replaces the old path list. A result
                // of the same size changes nothing.
                if (newSelectedPaths.size() != selectedPathsByIndex.get(currentIndex).size()) {
                    fileListsByIndex.get(currentIndex).clear();
                    selectedPathsByIndex.put(currentIndex, newSelectedPaths);
                    loadImageFiles(newSelectedPaths);
                    // Null is passed because the kept paths are already the path list; appending
                    // again would duplicate them.
                    compressAndSaveImages(imageFiles, fileListsByIndex.get(currentIndex), null);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An unanswered questionnaire asks for confirmation before leaving, while an answered one
        // closes at once.
        if (records.getIs_answered() == 0) {
            new AlertDialog.Builder(UserQuestionnaireActivity.this).setMessage("您的问卷还未提交,是否返回?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", null).show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: profile, history, right-hand text (replies or submit) and back.
        switch (view.getId()) {
            case R.id.rl_personal:
                Intent intent_personal = new Intent(UserQuestionnaireActivity.this, MyProfileActivity.class);
                intent_personal.putExtra("user_id", userId);
                startActivity(intent_personal);
                break;
            case R.id.rl_history:
                Intent intent_history = new Intent(UserQuestionnaireActivity.this, HistoryQuestionnaireListActivity.class);
                intent_history.putExtra("user_id", userId);
                startActivity(intent_history);
                break;
            case R.id.tv_right:
                // For identity 1, the right-hand text opens the replies screen with the same
                // records JSON and returns, so nothing is validated or submitted.
                if (AppConfig.currentIdentity == 1) {
                    String groupId = getIntent().getStringExtra("groupId");
                    String messageId = getIntent().getStringExtra("messageId");
                    int isUserFlag = SharedPrefsUtil.getIntPreference(UserQuestionnaireActivity.this, "isUser", "identity", -1);
                    Intent intent = new Intent(UserQuestionnaireActivity.this, DoctorRepliesActivity.class);
                    intent.putExtra("isUser", isUserFlag);
                    // groupId and messageId are forwarded only when both are non-empty.
                    if (!ValidateUtils.isEmpty(groupId) && !ValidateUtils.isEmpty(messageId)) {
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("messageId", messageId);
                    }
                    intent.putExtra("myMedicalRecordsJson", recordsJson);
                    startActivity(intent);
                    return;
                }
                // Validates questions in list order and copies each answer into records. The first
                // required question left empty shows its question text and returns, before any
                // upload starts. Content already copied for earlier questions stays set and is
                // rewritten on the next try.
                for (int i = 0; i < askPages.size(); i++) {
                    if (askPages.get(i).getType() == 0 || 4 == askPages.get(i).getType() || 5 == askPages.get(i).getType()) {
                        EditText et = (EditText) questionViews.get(i).findViewById(R.id.et_input_content1);
                        if (1 == askPages.get(i).getMust() && ValidateUtils.isEmpty(et.getText().toString().trim())) {
                            Toast.makeText(getApplicationContext(), askPages.get(i).getQuestion() + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            records.getAskpage().get(i).setContent(et.getText().toString().trim());
                        }
                    } else if (1 == askPages.get(i).getType()) {
                        RadioGroup rg = (RadioGroup)questionViews.get(i).findViewById(R.id.rg_questionnaire_check);
                        RadioButton rbOne = (RadioButton)rg.getChildAt(0);
                        RadioButton rbTwo = (RadioButton)rg.getChildAt(1);
                        String rbString = "";
                        // The text of whichever of the two buttons is checked becomes the answer.
                        if(rbOne.getId() == rg.getCheckedRadioButtonId()) {
                            rbString = rbOne.getText().toString();
                        }else if(rbTwo.getId() == rg.getCheckedRadioButtonId()) {
                            rbString = rbTwo.getText().toString();
                        }

                        if (1 == askPages.get(i).getMust() && ValidateUtils.isEmpty(rbString)) {
                            Toast.makeText(getApplicationContext(), askPages.get(i).getQuestion() + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            records.getAskpage().get(i).setContent(rbString);
                        }
                    }else if (7 == askPages.get(i).getType()) {
                        EditText et = (EditText) questionViews.get(i).findViewById(R.id.et_questionnaire_content);
                        if (1 == askPages.get(i).getMust() && ValidateUtils.isEmpty(et.getText().toString().trim())) {
                            Toast.makeText(getApplicationContext(), askPages.get(i).getQuestion() + "", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            records.getAskpage().get(i).setContent(et.getText().toString().trim());
                        }
                    } else if (3 == askPages.get(i).getType()) {
                        RecyclerView rv = (RecyclerView) questionViews.get(i).findViewById(R.id.rv_questionnaire_img1);
                        QuestionnaireImageAdapter adapter = (QuestionnaireImageAdapter) rv.getAdapter();
                        // Reads the adapter's public files list, which is the same list kept in
                        // fileListsByIndex.
                        List<File> list = adapter.files;
                        if (1 == askPages.get(i).getMust() && (list == null || list.size() == 0)) {
                            Toast.makeText(getApplicationContext(), askPages.get(i).getQuestion() + "", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (6 == askPages.get(i).getType()) {
                        HashMap map = new HashMap<>();
                        // The key range saved on the view at build time selects this question's
                        // rows in checkKeys and checkGroups.
                        int[] keyRange = (int[]) questionViews.get(i).getTag();
                        for (int j = keyRange[0]; j < keyRange[1]; j++) {
                            try {
                                JSONObject json = new JSONObject(askPages.get(i).getDisplay());
                                JsonUtils<CheckBean> jsonUtils = new JsonUtils<CheckBean>();
                                CheckBean checkBean = jsonUtils.parseObject(json.get(checkKeys.get(j)).toString(), CheckBean.class);

                                String choice = "";
                                for (int k = 0; k < checkBean.getChoice().size(); k++) {

                                    // Scans the first choice-count buttons of row j and keeps the
                                    // text of the checked one.
                                    choice = checkGroups.get(j).getChildAt(k).getId() == checkGroups.get(j).getCheckedRadioButtonId() ? ((RadioButton) checkGroups.get(j).getChildAt(k)).getText().toString() : choice;
                                }
                                // For example, if row "a" has "no" checked, its bean gets result
                                // {"no":1}.
                                Map choice_map = singleEntryMap(choice);
                                checkBean.setResualt(choice_map);
                                map.put(checkKeys.get(j), checkBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        records.getAskpage().get(i).setContent(new Gson().toJson(map));
                    }
                }
                // A logged-in user gets a confirm dialog, which shows the loading dialog and
                // starts the uploads; otherwise the login screen opens.
                if (AppConfig.currentUser != null) {
                    new AlertDialog.Builder(UserQuestionnaireActivity.this)
                            .setTitle("").setMessage("")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showLoading();
                                    startUpload();
                                }
                            }).setNegativeButton("取消", null).setCancelable(false).show();
                } else {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.view_back:
                // Same rule as onBackPressed: confirm before leaving an unanswered questionnaire.
                if (records.getIs_answered() == 0) {
                    new AlertDialog.Builder(UserQuestionnaireActivity.this).setMessage("您的问卷还未提交,是否返回?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setNegativeButton("取消", null).show();
                    break;
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Registered in initViews for event id 65538. That event hides the right-hand text.
     */
    ResultListener eventListener = new ResultListener() {

        @Override
        public void onResult(int action, int arg1, int arg2, Object obj) {
            switch (action) {
                case 65538:
                    rightText.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener with the id it was registered under, so the bus keeps no
        // reference to the finished activity.
        EventBus.getInstance().unregister(65538, eventListener);
        // Clears the SharedPreferences file named after this treatment's id.
        SharedPrefsUtil.clearPreferences(getApplicationContext(), String.valueOf(treatId));
    }

    /**
     * State of the sequential upload: the iterator over fileListsByIndex and the entry being
     * uploaded. startUpload sets both.
     */
    private Iterator<Map.Entry<Integer, List<File>>> entryIterator = null;
    private Map.Entry<Integer, List<File>> currentEntry = null;

    @Override
    public void onStart() {
        super.onStart();
        // Connects the App Indexing client and starts the view action; onStop ends the same action
        // and disconnects.
        googleClient.connect();
        AppIndex.AppIndexApi.start(googleClient, getIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(googleClient, getIndexAction());
        googleClient.disconnect();
    }

    /**
     * Builds the App Indexing view action, marked as completed, that onStart and onStop pass to
     * the indexing API.
     */
    public Action getIndexAction() {
        Thing object = new Thing.Builder().setName("UserQuestionnaire Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
        return new Action.Builder("http://schema.org/ViewAction").setObject(object).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }
}
