/*
 * Builds and sends every HTTP call the app makes to one fixed backend. Each method turns its
 * arguments into query parameters on a GET, a JSON body on a POST, or a multipart form for file
 * uploads, then hands the built request to OkHttpUtils together with the caller's
 * JsonResponseCallback. Nothing is returned: results and failures reach the caller only through
 * that callback, after the method itself has returned. The methods keep no state between calls, so
 * callers may use them in any order through the single instance from getInstance.
 */
package com.solnera.e_clinicapp.api;

import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.doctor.bean.RepliesBean;
import com.solnera.e_clinicapp.net.callback.JsonBody;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;

public class ApiClient {

    /**
     * Reused by every JSON POST below, so each string body is declared as UTF-8 JSON.
     */
    public final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created on the first getInstance call and reused after that; the class holds no other
     * instance state.
     */
    private static ApiClient instance;
    public static String deviceId;

    /**
     * Lazy creation: the first call constructs the object and every later call returns that same
     * object.
     */
    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    // Each request is tagged with its own URL.
    public void reportTreatPayment(int treat_id, int is_payed, String pay_id, JsonResponseCallback callback) {
        // The two ints go into the body as JSON numbers and pay_id as a JSON string, so treat_id
        // 12 is sent as 12, not "12".
        final String REPORT_TREAT_PAYMENT = "http://203.0.113.45/api/treat_payed";
        JsonBody json = new JsonBody();
        try {
            json.put("treat_id", treat_id);
            json.put("is_payed", is_payed);
            json.put("pay_id", pay_id);
        } catch (JSONException e) {
            // If a put throws, the trace is printed and the method carries on, so the request is
            // still sent with only the fields added before the failure; every JSON builder below
            // follows the same pattern.
            e.printStackTrace();
        }
        // execute only queues the call and returns at once; the callback runs later with the
        // response or the error.
        OkHttpUtils.postString().url(REPORT_TREAT_PAYMENT).tag(REPORT_TREAT_PAYMENT).mediaType(jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchTreat(int treat_id, JsonResponseCallback callback) {
        final String FETCH_TREAT = "http://203.0.113.45/api/get_treat";
        // addParams takes only strings, so the int id is converted first; treat_id 42 is sent as
        // treat_id=42 in the query.
        OkHttpUtils.get().url(FETCH_TREAT).tag(FETCH_TREAT)
                .addParams("treat_id", String.valueOf(treat_id)).build().execute(callback);
    }

    public void fetchAttentionList(JsonResponseCallback callback) {
        final String FETCH_ATTENTION_LIST = "http://203.0.113.45/api/attentionList";
        // Sends no parameters, so the request carries no argument from the caller, only the shared
        // tag and URL.
        OkHttpUtils.get().url(FETCH_ATTENTION_LIST).tag(FETCH_ATTENTION_LIST)
                .build().execute(callback);
    }

    public void updateDoctor(DoctorDetails doctor, JsonResponseCallback callback) {
        final String UPDATE_DOCTOR = "http://203.0.113.45/api/doctor";
        // Only the object returned by doctor.getDoctor() is serialized, not the whole
        // DoctorDetails. A null doctor throws NullPointerException before any request exists. Gson
        // omits null fields by default, so a null field is absent from the body rather than sent
        // as null.
        String json = new Gson().toJson(doctor.getDoctor());
        OkHttpUtils.postString().url(UPDATE_DOCTOR).tag(UPDATE_DOCTOR)
                .mediaType(jsonMediaType)
                .content(json)
                .build()
                .execute(callback);
    }

    public void updateUser(UserInfo user, JsonResponseCallback callback) {
        final String UPDATE_USER = "http://203.0.113.45/api/user";
        // The whole UserInfo is serialized by Gson. The same URL also receives registerUser,
        // updateUserPassword and updateUserImage posts and fetchUser's GET, so all of these share
        // one tag.
        String json = new Gson().toJson(user);
        OkHttpUtils.postString().url(UPDATE_USER).tag(UPDATE_USER)
                .mediaType(jsonMediaType)
                .content(json)
                .build()
                .execute(callback);
    }

    public void uploadFile(File file, JsonResponseCallback callback) {
        final String UPLOAD_URL = "http://203.0.113.45/upload";
        // Sends a multipart POST with one part named "file", using the file's own name as the
        // upload file name; a null file fails at getName before anything is sent. uploadImage
        // posts to the same URL and adds two fixed form fields.
        PostFormBuilder request = OkHttpUtils.post().url(UPLOAD_URL).tag(UPLOAD_URL)
                .addFile("file", file.getName(), file);
        request.build().execute(callback);
    }

    public void fetchDictList(String doctor_id, int type, JsonResponseCallback callback) {
        final String FETCH_DICT_LIST = "http://203.0.113.45/api/dictList";
        // The int type is converted to text, so type 2 goes out as type=2. fetchDoctorDictList
        // hits the same URL and leaves this parameter out.
        OkHttpUtils.get().url(FETCH_DICT_LIST).tag(FETCH_DICT_LIST)
                .addParams("doctor_id", doctor_id)
                .addParams("type", String.valueOf(type))
                .build().execute(callback);
    }

    public void submitEvaluation(String user_id, int treat_id, String evaluate, JsonResponseCallback callback) {
        final String EVALUATE = "http://203.0.113.45/api/evaluate";
        JsonBody json = new JsonBody();
        try {
            // user_id and evaluate go out as JSON strings, while treat_id stays a JSON number.
            json.put("user_id", user_id);
            json.put("treat_id", treat_id);
            json.put("evaluate", evaluate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(EVALUATE).tag(EVALUATE).mediaType(jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void saveDict(String doctor_id, int id, String title, String content, int type, JsonResponseCallback callback) {
        final String POST_SAVE_DICT = "http://203.0.113.45/api/dict";
        JsonBody json = new JsonBody();
        try {
            json.put("doctor_id", doctor_id);
            // Same URL and fields as addDict, plus the id field; that field is the only part of
            // the body that separates saving an existing entry from adding a new one.
            json.put("id", id);
            json.put("title", title);
            json.put("content", content);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(POST_SAVE_DICT).tag(POST_SAVE_DICT).mediaType(jsonMediaType).content(
                json.toString()).build().execute(callback);
    }

    public void fetchUser(String id, JsonResponseCallback callback) {
        final String FETCH_USER = "http://203.0.113.45/api/user";
        // A GET to the URL that updateUser, registerUser and the other user updates POST to; only
        // the HTTP method tells the calls apart.
        OkHttpUtils.get().url(FETCH_USER).tag(FETCH_USER)
                .addParams("id", id)
                .build().execute(callback);
    }

    public void login(String user_id, String passwd, JsonResponseCallback callback) {
        final String LOGIN_URL = "http://203.0.113.45/api/login";
        // Both the id and the password travel as query parameters. loginDoctor uses the same URL,
        // and only the parameter name user_id versus doctor_id tells the two logins apart.
        OkHttpUtils.get().url(LOGIN_URL).tag(LOGIN_URL)
                .addParams("user_id", user_id)
                .addParams("passwd", passwd)
                .build()
                .execute(callback);
    }

    public void addDict(String doctor_id, String title, String content, int type, JsonResponseCallback callback) {
        final String POST_ADD_DICT = "http://203.0.113.45/api/dict";
        JsonBody json = new JsonBody();
        try {
            // Unlike saveDict, no id is sent, so the body is the saveDict body without that one
            // field.
            json.put("doctor_id", doctor_id);
            json.put("title", title);
            json.put("content", content);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(POST_ADD_DICT).tag(POST_ADD_DICT).mediaType(jsonMediaType).content(
                json.toString()).build().execute(callback);
    }

    public void searchDoctor(String name, String area, String hospital, String office, JsonResponseCallback callback) {
        final String SEARCH_DOCTOR_URL = "http://203.0.113.45/api/searchDoctor";
        // All four filters are always added, whatever their values, so the caller decides what to
        // pass for a filter it does not want to apply.
        OkHttpUtils.get().url(SEARCH_DOCTOR_URL).tag(SEARCH_DOCTOR_URL)
                .addParams("name", name)
                .addParams("area", area)
                .addParams("hospital", hospital)
                .addParams("office", office)
                .build()
                .execute(callback);
    }

    public void publishArticle(String user_id, String title, String content, String img, String type, JsonResponseCallback callback) {
        final String POST_PUBLISH_URL = "http://203.0.113.45/api/article";
        JsonBody json = new JsonBody();
        try {
            json.put("user_id", user_id);
            json.put("title", title);
            json.put("content", content);
            json.put("img", img);
            // type is a String here and is sent as a JSON string, unlike the int type in the dict
            // bodies, which goes out as a number.
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(POST_PUBLISH_URL).tag(POST_PUBLISH_URL).mediaType(jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void answerTreat(List<MyMedicalRecords.AskpageBean> answer, int treat_id, int page_id, JsonResponseCallback callback) {
        final String POST_ANSWER_TREAT_URL = "http://203.0.113.45/api/answer_treat";
        // The list is first turned into JSON text, and that text is then stored as a plain string
        // value in the outer body. One bean therefore arrives as "answer":"[{...}]", a quoted
        // string rather than an array; an empty list gives "[]" and a null list gives the text
        // "null".
        String ans = new Gson().toJson(answer);
        JsonBody json = new JsonBody();
        try {
            // ans is already a String, so toString returns it unchanged.
            json.put("answer", ans.toString());
            json.put("treat_id", treat_id);
            json.put("page_id", page_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(POST_ANSWER_TREAT_URL).tag(POST_ANSWER_TREAT_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void prescribeTreat(List<RepliesBean> presc, int treat_id, JsonResponseCallback callback) {
        final String POST_PRESC_TREAT_URL = "http://203.0.113.45/api/presc_treat";
        // Same double encoding as answerTreat: the reply list becomes JSON text stored as the
        // string value of "presc", next to the numeric treat_id.
        String pres_replies = new Gson().toJson(presc);
        JsonBody json = new JsonBody();
        try {
            json.put("presc", pres_replies);
            json.put("treat_id", treat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(POST_PRESC_TREAT_URL).tag(POST_PRESC_TREAT_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchOffices(JsonResponseCallback callback) {
        final String OFFICES_URL = "http://203.0.113.45/api/offices";
        // Sends no parameters; the list depends only on the endpoint.
        OkHttpUtils.get().url(OFFICES_URL).tag(OFFICES_URL)
                .build().execute(callback);
    }

    public void uploadImage(File file, JsonResponseCallback callback) {
        final String UPLOAD_URL = "http://203.0.113.45/upload";
        PostFormBuilder request = OkHttpUtils.post().url(UPLOAD_URL).tag(UPLOAD_URL)
                .addFile("file", file.getName(), file).addParams("width", "345").addParams("height", "222");
        request.build().execute(callback);
    }

    public void requestSmsCode(String mobile, JsonResponseCallback callback) {
        final String REQUEST_SMSCODE_URL = "http://203.0.113.45/api/smscode";
        OkHttpUtils.get().url(REQUEST_SMSCODE_URL).tag(REQUEST_SMSCODE_URL)
                .addParams("id", mobile)
                .build().execute(callback);
    }

    public void loginDoctor(String doctor_id, String passwd, JsonResponseCallback callback) {
        final String LOGIN_URL = "http://203.0.113.45/api/login";
        // Same URL as login, with the id under doctor_id instead of user_id; the password again
        // travels in the query string.
        OkHttpUtils.get().url(LOGIN_URL).tag(LOGIN_URL)
                .addParams("doctor_id", doctor_id)
                .addParams("passwd", passwd)
                .build()
                .execute(callback);
    }

    public void fetchArticleTypes(JsonResponseCallback callback) {
        final String ARTICLETYPES_URL = "http://203.0.113.45/api/articleTypes";
        // Sends no parameters.
        OkHttpUtils.get().url(ARTICLETYPES_URL).tag(ARTICLETYPES_URL)
                .build().execute(callback);
    }

    public void fetchAttention(String notification_id, JsonResponseCallback callback) {
        final String ATTENTION_URL = "http://203.0.113.45/api/attention";
        OkHttpUtils.get().url(ATTENTION_URL).tag(ATTENTION_URL)
                .addParams("id", notification_id)
                .build()
                .execute(callback);
    }

    public void verifySmsCode(String phone, String smscode, JsonResponseCallback callback) {
        final String VALIDATESMS_URL = "http://203.0.113.45/api/smscode";
        JsonBody json = new JsonBody();
        try {
            // The phone uses the same key "id" as in requestSmsCode, with the code under
            // "smscode"; both values are JSON strings.
            json.put("id", phone);
            json.put("smscode", smscode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(VALIDATESMS_URL).tag(VALIDATESMS_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchArticleList(String article_type, JsonResponseCallback callback) {
        final String ARTICLELIST_URL = "http://203.0.113.45/api/articleList";
        OkHttpUtils.get().url(ARTICLELIST_URL).tag(ARTICLELIST_URL)
                .addParams("type", article_type)
                .build().execute(callback);
    }

    public void registerUser(String id, String passwd, JsonResponseCallback callback) {
        final String REGISTER_USER_URL = "http://203.0.113.45/api/user";
        JsonBody json = new JsonBody();
        try {
            json.put("id", id);
            json.put("passwd", passwd);
            // The literal "type":"register" is what sets this body apart from updateUserPassword,
            // which posts the same id and passwd to the same URL without it.
            json.put("type", "register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(REGISTER_USER_URL).tag(REGISTER_USER_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchCollectList(String user_id, JsonResponseCallback callback) {
        final String LIKELIST_URL = "http://203.0.113.45/api/likeList";
        OkHttpUtils.get().url(LIKELIST_URL).tag(LIKELIST_URL)
                .addParams("id", user_id)
                .build().execute(callback);
    }

    public void updateUserPassword(String id, String passwd, JsonResponseCallback callback) {
        final String POST_PASSWD_URL = "http://203.0.113.45/api/user";
        JsonBody json = new JsonBody();
        try {
            json.put("id", id);
            // Only id and passwd are sent; without a "type" field, this body differs from
            // registerUser's.
            json.put("passwd", passwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(POST_PASSWD_URL).tag(POST_PASSWD_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void searchArticle(String word, JsonResponseCallback callback) {
        final String SEARCH_ARTICLE_URL = "http://203.0.113.45/api/searchArticle";
        OkHttpUtils.get().url(SEARCH_ARTICLE_URL).tag(SEARCH_ARTICLE_URL)
                .addParams("word", word)
                .build().execute(callback);
    }

    public void registerDoctor(String id, String passwd, JsonResponseCallback callback) {
        final String REGISTER_DOCTOR_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", id);
            json.put("passwd", passwd);
            // Same pattern as registerUser: only "type":"register" separates this body from
            // updateDoctorPassword on the same doctor URL.
            json.put("type", "register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(REGISTER_DOCTOR_URL).tag(REGISTER_DOCTOR_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchAppText(String text_title, JsonResponseCallback callback) {
        final String APP_TXT_URL = "http://203.0.113.45/api/apptxt";
        OkHttpUtils.get().url(APP_TXT_URL).tag(APP_TXT_URL)
                .addParams("title", text_title)
                .build().execute(callback);
    }

    public void updateDoctorPassword(String doctor_id, String passwd, JsonResponseCallback callback) {
        final String POST_PASSWD_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            // The doctor id is sent under "id", the same key every doctor update below uses.
            json.put("id", doctor_id);
            json.put("passwd", passwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(POST_PASSWD_URL).tag(POST_PASSWD_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchMyTreat(String user_id, JsonResponseCallback callback) {
        final String MYTREATS_URL = "http://203.0.113.45/api/mytreat";
        OkHttpUtils.get().url(MYTREATS_URL).tag(MYTREATS_URL)
                .addParams("user_id", user_id)
                .build().execute(callback);
    }

    public void fetchArticle(String user_id, String article_id, JsonResponseCallback callback) {
        final String ARTCILE_URL = "http://203.0.113.45/api/article";
        OkHttpUtils.get().url(ARTCILE_URL).tag(ARTCILE_URL)
                .addParams("user_id", user_id)
                .addParams("id", article_id)
                .build().execute(callback);
    }

    public void fetchMyArticles(String doctor_id, JsonResponseCallback callback) {
        final String MYARTICLES_URL = "http://203.0.113.45/api/myArticles";
        OkHttpUtils.get().url(MYARTICLES_URL).tag(MYARTICLES_URL)
                .addParams("doctor_id", doctor_id)
                .build().execute(callback);
    }

    public void collectArticle(String user_id, String article_id, JsonResponseCallback callback) {
        final String LIKEACT_URL = "http://203.0.113.45/api/like";
        // Collect and cancel are both GETs with identical parameters; only the endpoint decides
        // whether the article is collected or uncollected.
        OkHttpUtils.get().url(LIKEACT_URL).tag(LIKEACT_URL)
                .addParams("id", user_id)
                .addParams("article_id", article_id)
                .build()
                .execute(callback);
    }

    public void fetchGroupList(String user_id, JsonResponseCallback callback) {
        final String GROUPS_URL = "http://203.0.113.45/api/groupList";
        OkHttpUtils.get().url(GROUPS_URL).tag(GROUPS_URL)
                .addParams("id", user_id)
                .build().execute(callback);
    }

    public void cancelCollectArticle(String user_id, String article_id, JsonResponseCallback callback) {
        final String CANCEL_LIKE_URL = "http://203.0.113.45/api/cancelLike";
        OkHttpUtils.get().url(CANCEL_LIKE_URL).tag(CANCEL_LIKE_URL)
                .addParams("id", user_id)
                .addParams("article_id", article_id)
                .build()
                .execute(callback);
    }

    public void fetchTeamMembers(String doctor_id, JsonResponseCallback callback) {
        final String TEAM_MEMBERS_URL = "http://203.0.113.45/api/teamMembers";
        OkHttpUtils.get().url(TEAM_MEMBERS_URL).tag(TEAM_MEMBERS_URL)
                .addParams("id", doctor_id)
                .build().execute(callback);
    }

    public void deleteArticle(String doctor_id, String article_id, JsonResponseCallback callback) {
        final String DEL_ARTICLE_URL = "http://203.0.113.45/api/delArticle";
        // Deletion is a GET that carries both the doctor_id and the article_id.
        OkHttpUtils.get().url(DEL_ARTICLE_URL).tag(DEL_ARTICLE_URL)
                .addParams("doctor_id", doctor_id)
                .addParams("article_id", article_id)
                .build()
                .execute(callback);
    }

    public void fetchEvaluateList(String doctor_id, JsonResponseCallback callback) {
        final String GET_EVALUATE_URL = "http://203.0.113.45/api/evaluateList";
        OkHttpUtils.get().url(GET_EVALUATE_URL).tag(GET_EVALUATE_URL)
                .addParams("id", doctor_id)
                .build().execute(callback);
    }

    public void fetchDoctor(String doctor_id, String user_id, JsonResponseCallback callback) {
        final String GET_DOCTOR_URL = "http://203.0.113.45/api/doctor";
        // Sends the doctor id under "id" along with the requesting user_id. This GET shares its
        // URL, and so its tag, with every doctor POST in this class.
        OkHttpUtils.get().url(GET_DOCTOR_URL).tag(GET_DOCTOR_URL)
                .addParams("id", doctor_id)
                .addParams("user_id", user_id)
                .build().execute(callback);
    }

    public void deleteEvaluate(String treat_id, JsonResponseCallback callback) {
        final String DEL_EVALUATE_URL = "http://203.0.113.45/api/delEvaluate";
        // treat_id is a String here, unlike the int in fetchTreat, so the caller must already
        // supply it as text.
        OkHttpUtils.get().url(DEL_EVALUATE_URL).tag(DEL_EVALUATE_URL)
                .addParams("treat_id", treat_id)
                .build().execute(callback);
    }

    public void startTreat(String user_id, String doctor_id, JsonResponseCallback callback) {
        final String START_TREAT_URL = "http://203.0.113.45/api/start_treat";
        OkHttpUtils.get().url(START_TREAT_URL).tag(START_TREAT_URL)
                .addParams("user_id", user_id)
                .addParams("doctor_id", doctor_id)
                .build().execute(callback);
    }

    public void fetchUserMedicalHistory(String user_id, JsonResponseCallback callback) {
        final String MEDICALHIS_URL = "http://203.0.113.45/api/medicalHistory";
        // fetchDoctorMedicalHistory uses the same URL; sending user_id here instead of doctor_id
        // is what selects the user's view.
        OkHttpUtils.get().url(MEDICALHIS_URL).tag(MEDICALHIS_URL)
                .addParams("user_id", user_id)
                .build().execute(callback);
    }

    public void updateDoctorImage(String doctor_id, String img, JsonResponseCallback callback) {
        final String UPDATE_IMG_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            // A partial update: only id and img are in the body, posted to the doctor URL shared
            // with updateDoctor, registration, password, specialty, cost and left_num updates.
            json.put("id", doctor_id);
            json.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(UPDATE_IMG_URL).tag(UPDATE_IMG_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchDoctorMedicalHistory(String doctor_id, JsonResponseCallback callback) {
        final String GET_MEDICALHIS_URL = "http://203.0.113.45/api/medicalHistory";
        // Same URL as fetchUserMedicalHistory, with the id under doctor_id instead of user_id.
        OkHttpUtils.get().url(GET_MEDICALHIS_URL).tag(GET_MEDICALHIS_URL)
                .addParams("doctor_id", doctor_id)
                .build().execute(callback);
    }

    public void updateDoctorSpecialty(String doctor_id, String special, JsonResponseCallback callback) {
        final String SPEC_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", doctor_id);
            // A partial update that carries only the id and the specialty text.
            json.put("special", special);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(SPEC_URL).tag(SPEC_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchUnpayedList(String doctor_id, JsonResponseCallback callback) {
        final String UNPAYED_URL = "http://203.0.113.45/api/unpayedList";
        OkHttpUtils.get().url(UNPAYED_URL).tag(UNPAYED_URL)
                .addParams("doctor_id", doctor_id)
                .build().execute(callback);
    }

    public void updateDoctorCost(String doctor_id, String cost, JsonResponseCallback callback) {
        final String UPDATE_COST_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", doctor_id);
            // cost is a String, so it is sent quoted: "50" arrives as the string "50", not the
            // number 50.
            json.put("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(UPDATE_COST_URL).tag(UPDATE_COST_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void fetchDoctorDictList(String doctor_id, JsonResponseCallback callback) {
        final String DOC_DICT_LIST_URL = "http://203.0.113.45/api/dictList";
        OkHttpUtils.get().url(DOC_DICT_LIST_URL).tag(DOC_DICT_LIST_URL)
                .addParams("doctor_id", doctor_id)
                .build().execute(callback);
    }

    public void updateDoctorLeftNum(String doctor_id, String leftNum, JsonResponseCallback callback) {
        final String UPDATE_LEFTNUM_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", doctor_id);
            // leftNum is sent as a JSON string under the snake-case key "left_num".
            json.put("left_num", leftNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(UPDATE_LEFTNUM_URL).tag(UPDATE_LEFTNUM_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }

    public void deleteDict(String dictId, JsonResponseCallback callback) {
        final String DEL_DICT_URL = "http://203.0.113.45/api/delDict";
        OkHttpUtils.get().url(DEL_DICT_URL).tag(DEL_DICT_URL)
                .addParams("id", dictId)
                .build().execute(callback);
    }

    public void enterGroup(String user_id, String doctor_id, JsonResponseCallback callback) {
        final String ENTER_GROUP_URL = "http://203.0.113.45/api/enterGroup";
        OkHttpUtils.get().url(ENTER_GROUP_URL).tag(ENTER_GROUP_URL)
                .addParams("id", user_id)
                .addParams("doctor_id", doctor_id)
                .build().execute(callback);
    }

    public void exitGroup(String user_id, String doctor_id, JsonResponseCallback callback) {
        final String EXIT_GROUP_URL = "http://203.0.113.45/api/exitGroup";
        OkHttpUtils.get().url(EXIT_GROUP_URL).tag(EXIT_GROUP_URL)
                .addParams("id", user_id)
                .addParams("doctor_id", doctor_id)
                .build().execute(callback);
    }

    public void tryMedicalHistory(String user_id, String doctor_id, JsonResponseCallback callback) {
        final String TRY_MEDICALHISTORY_URL = "http://203.0.113.45/api/tryMedicalHistory";
        OkHttpUtils.get().url(TRY_MEDICALHISTORY_URL).tag(TRY_MEDICALHISTORY_URL)
                .addParams("user_id", user_id)
                .addParams("doctor_id", doctor_id)
                .build().execute(callback);
    }

    public void updateUserImage(String user_id, String img, JsonResponseCallback callback) {
        final String UPDATE_USER_URL = "http://203.0.113.45/api/user";
        JsonBody json = new JsonBody();
        try {
            json.put("id", user_id);
            // A partial user update with only id and img, posted to the same URL and tag as
            // updateUser and the other user posts.
            json.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(UPDATE_USER_URL).tag(UPDATE_USER_URL).mediaType(
                jsonMediaType).content(json.toString()).build().execute(callback);
    }
}
