package com.solnera.e_clinicapp.api;

import com.solnera.e_clinicapp.base.bean.DoctorDetails;
import com.solnera.e_clinicapp.base.bean.MyMedicalRecords;
import com.solnera.e_clinicapp.base.bean.UserInfo;
import com.solnera.e_clinicapp.doctor.bean.RepliesBean;
import com.solnera.e_clinicapp.net.callback.JsonBody;
import com.solnera.e_clinicapp.callback.JsonResponseCallback;
import com.d.a.a.a.c;
import com.d.a.a.a_2;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;

public class ApiClient {

    public final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    private static ApiClient instance;
    public static String url;

    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    // Each request is tagged with its own URL (the Object overload sets the tag).
    public void reportTreatPayment(int treat_id, int is_payed, String pay_id, JsonResponseCallback callback) {
        final String REPORT_TREAT_PAYMENT = "http://203.0.113.45/api/treat_payed";
        JsonBody json = new JsonBody();
        try {
            json.put("treat_id", treat_id);
            json.put("is_payed", is_payed);
            json.put("pay_id", pay_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(REPORT_TREAT_PAYMENT).a((Object) REPORT_TREAT_PAYMENT).a(jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchTreat(int treat_id, JsonResponseCallback callback) {
        final String FETCH_TREAT = "http://203.0.113.45/api/get_treat";
        a_2.d().a(FETCH_TREAT).a((Object) FETCH_TREAT)
                .a("treat_id", String.valueOf(treat_id)).a().b(callback);
    }

    public void fetchAttentionList(JsonResponseCallback callback) {
        final String FETCH_ATTENTION_LIST = "http://203.0.113.45/api/attentionList";
        a_2.d().a(FETCH_ATTENTION_LIST).a((Object) FETCH_ATTENTION_LIST)
                .a().b(callback);
    }

    public void updateDoctor(DoctorDetails doctor, JsonResponseCallback callback) {
        final String UPDATE_DOCTOR = "http://203.0.113.45/api/doctor";
        String json = new Gson().toJson(doctor.getDoctor());
        a_2.e().b(UPDATE_DOCTOR).a((Object) UPDATE_DOCTOR)
                .a(jsonMediaType)
                .a(json)
                .a()
                .b(callback);
    }

    public void updateUser(UserInfo user, JsonResponseCallback callback) {
        final String UPDATE_USER = "http://203.0.113.45/api/user";
        String json = new Gson().toJson(user);
        a_2.e().b(UPDATE_USER).a((Object) UPDATE_USER)
                .a(jsonMediaType)
                .a(json)
                .a()
                .b(callback);
    }

    public void uploadFile(File file, JsonResponseCallback callback) {
        final String UPLOAD_URL = "http://203.0.113.45/upload";
        c request = a_2.f().a(UPLOAD_URL).a((Object) UPLOAD_URL)
                .a("file", file.getName(), file);
        request.a().b(callback);
    }

    public void fetchDictList(String doctor_id, int page, JsonResponseCallback callback) {
        final String FETCH_DICT_LIST = "http://203.0.113.45/api/dictList";
        a_2.d().a(FETCH_DICT_LIST).a((Object) FETCH_DICT_LIST)
                .a("doctor_id", doctor_id)
                .a("type", String.valueOf(page))
                .a().b(callback);
    }

    public void submitEvaluation(String user_id, int treat_id, String evaluate, JsonResponseCallback callback) {
        final String EVALUATE = "http://203.0.113.45/api/evaluate";
        JsonBody json = new JsonBody();
        try {
            json.put("user_id", user_id);
            json.put("treat_id", treat_id);
            json.put("evaluate", evaluate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(EVALUATE).a((Object) EVALUATE).a(jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void saveDict(String doctor_id, int id, String title, String content, int type, JsonResponseCallback callback) {
        final String POST_SAVE_DICT = "http://203.0.113.45/api/dict";
        JsonBody json = new JsonBody();
        try {
            json.put("doctor_id", doctor_id);
            json.put("id", id);
            json.put("title", title);
            json.put("content", content);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(POST_SAVE_DICT).a((Object) POST_SAVE_DICT).a(jsonMediaType).a(
                json.toString()).a().b(callback);
    }

    public void fetchUser(String id, JsonResponseCallback callback) {
        final String FETCH_USER = "http://203.0.113.45/api/user";
        a_2.d().a(FETCH_USER).a((Object) FETCH_USER)
                .a("id", id)
                .a().b(callback);
    }

    public void login(String user_id, String passwd, JsonResponseCallback callback) {
        final String LOGIN_URL = "http://203.0.113.45/api/login";
        a_2.d().a(LOGIN_URL).a((Object) LOGIN_URL)
                .a("user_id", user_id)
                .a("passwd", passwd)
                .a()
                .b(callback);
    }

    public void addDict(String doctor_id, String title, String content, int type, JsonResponseCallback callback) {
        final String POST_ADD_DICT = "http://203.0.113.45/api/dict";
        JsonBody json = new JsonBody();
        try {
            json.put("doctor_id", doctor_id);
            json.put("title", title);
            json.put("content", content);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(POST_ADD_DICT).a((Object) POST_ADD_DICT).a(jsonMediaType).a(
                json.toString()).a().b(callback);
    }

    public void searchDoctor(String name, String area, String hospital, String office, JsonResponseCallback callback) {
        final String SEARCH_DOCTOR_URL = "http://203.0.113.45/api/searchDoctor";
        a_2.d().a(SEARCH_DOCTOR_URL).a((Object) SEARCH_DOCTOR_URL)
                .a("name", name)
                .a("area", area)
                .a("hospital", hospital)
                .a("office", office)
                .a()
                .b(callback);
    }

    public void publishArticle(String user_id, String title, String content, String img, String type, JsonResponseCallback callback) {
        final String POST_PUBLISH_URL = "http://203.0.113.45/api/article";
        JsonBody json = new JsonBody();
        try {
            json.put("user_id", user_id);
            json.put("title", title);
            json.put("content", content);
            json.put("img", img);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(POST_PUBLISH_URL).a((Object) POST_PUBLISH_URL).a(jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void answerTreat(List<MyMedicalRecords.AskpageBean> answer, int treat_id, int page_id, JsonResponseCallback callback) {
        final String POST_ANSWER_TREAT_URL = "http://203.0.113.45/api/answer_treat";
        String ans = new Gson().toJson(answer);
        JsonBody json = new JsonBody();
        try {
            json.put("answer", ans.toString());
            json.put("treat_id", treat_id);
            json.put("page_id", page_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(POST_ANSWER_TREAT_URL).a((Object) POST_ANSWER_TREAT_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void prescribeTreat(List<RepliesBean> presc, int treat_id, JsonResponseCallback callback) {
        final String POST_PRESC_TREAT_URL = "http://203.0.113.45/api/presc_treat";
        String pres_replies = new Gson().toJson(presc);
        JsonBody json = new JsonBody();
        try {
            json.put("presc", pres_replies);
            json.put("treat_id", treat_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        a_2.e().b(POST_PRESC_TREAT_URL).a((Object) POST_PRESC_TREAT_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchOffices(JsonResponseCallback callback) {
        final String OFFICES_URL = "http://203.0.113.45/api/offices";
        a_2.d().a(OFFICES_URL).a((Object) OFFICES_URL)
                .a().b(callback);
    }

    public void uploadImage(File file, JsonResponseCallback callback) {
        final String UPLOAD_URL = "http://203.0.113.45/upload";
        c request = a_2.f().a(UPLOAD_URL).a((Object) UPLOAD_URL)
                .a("file", file.getName(), file).a("width", "345").a("height", "222");
        request.a().b(callback);
    }

    public void requestSmsCode(String mobile, JsonResponseCallback callback) {
        final String REQUEST_SMSCODE_URL = "http://203.0.113.45/api/smscode";
        a_2.d().a(REQUEST_SMSCODE_URL).a((Object) REQUEST_SMSCODE_URL)
                .a("id", mobile)
                .a().b(callback);
    }

    public void loginDoctor(String doctor_id, String passwd, JsonResponseCallback callback) {
        final String LOGIN_URL = "http://203.0.113.45/api/login";
        a_2.d().a(LOGIN_URL).a((Object) LOGIN_URL)
                .a("doctor_id", doctor_id)
                .a("passwd", passwd)
                .a()
                .b(callback);
    }

    public void fetchArticleTypes(JsonResponseCallback callback) {
        final String ARTICLETYPES_URL = "http://203.0.113.45/api/articleTypes";
        a_2.d().a(ARTICLETYPES_URL).a((Object) ARTICLETYPES_URL)
                .a().b(callback);
    }

    public void fetchAttention(String follow_id, JsonResponseCallback callback) {
        final String ATTENTION_URL = "http://203.0.113.45/api/attention";
        a_2.d().a(ATTENTION_URL).a((Object) ATTENTION_URL)
                .a("id", follow_id)
                .a()
                .b(callback);
    }

    public void verifySmsCode(String phone, String smscode, JsonResponseCallback callback) {
        final String VALIDATESMS_URL = "http://203.0.113.45/api/smscode";
        JsonBody json = new JsonBody();
        try {
            json.put("id", phone);
            json.put("smscode", smscode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(VALIDATESMS_URL).a((Object) VALIDATESMS_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchArticleList(String article_type, JsonResponseCallback callback) {
        final String ARTICLELIST_URL = "http://203.0.113.45/api/articleList";
        a_2.d().a(ARTICLELIST_URL).a((Object) ARTICLELIST_URL)
                .a("type", article_type)
                .a().b(callback);
    }

    public void registerUser(String id, String passwd, JsonResponseCallback callback) {
        final String REGISTER_USER_URL = "http://203.0.113.45/api/user";
        JsonBody json = new JsonBody();
        try {
            json.put("id", id);
            json.put("passwd", passwd);
            json.put("type", "register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(REGISTER_USER_URL).a((Object) REGISTER_USER_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchLikeList(String card_id, JsonResponseCallback callback) {
        final String LIKELIST_URL = "http://203.0.113.45/api/likeList";
        a_2.d().a(LIKELIST_URL).a((Object) LIKELIST_URL)
                .a("id", card_id)
                .a().b(callback);
    }

    public void loginUser(String id, String passwd, JsonResponseCallback callback) {
        final String LOGIN_USER_URL = "http://203.0.113.45/api/user";
        JsonBody json = new JsonBody();
        try {
            json.put("id", id);
            json.put("passwd", passwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(LOGIN_USER_URL).a((Object) LOGIN_USER_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void searchArticle(String word, JsonResponseCallback callback) {
        final String SEARCH_ARTICLE_URL = "http://203.0.113.45/api/searchArticle";
        a_2.d().a(SEARCH_ARTICLE_URL).a((Object) SEARCH_ARTICLE_URL)
                .a("word", word)
                .a().b(callback);
    }

    public void registerDoctor(String id, String passwd, JsonResponseCallback callback) {
        final String REGISTER_DOCTOR_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", id);
            json.put("passwd", passwd);
            json.put("type", "register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(REGISTER_DOCTOR_URL).a((Object) REGISTER_DOCTOR_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchAppText(String text_title, JsonResponseCallback callback) {
        final String APP_TXT_URL = "http://203.0.113.45/api/apptxt";
        a_2.d().a(APP_TXT_URL).a((Object) APP_TXT_URL)
                .a("title", text_title)
                .a().b(callback);
    }

    public void updateDoctorPassword(String doctor_id, String passwd, JsonResponseCallback callback) {
        final String POST_PASSWD_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", doctor_id);
            json.put("passwd", passwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(POST_PASSWD_URL).a((Object) POST_PASSWD_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchMyTreat(String user_id, JsonResponseCallback callback) {
        final String MYTREATS_URL = "http://203.0.113.45/api/mytreat";
        a_2.d().a(MYTREATS_URL).a((Object) MYTREATS_URL)
                .a("user_id", user_id)
                .a().b(callback);
    }

    public void fetchArticle(String article_id, String doctor_id, JsonResponseCallback callback) {
        final String ARTCILE_URL = "http://203.0.113.45/api/article";
        a_2.d().a(ARTCILE_URL).a((Object) ARTCILE_URL)
                .a("user_id", article_id)
                .a("id", doctor_id)
                .a().b(callback);
    }

    public void fetchMyArticles(String doctor_id, JsonResponseCallback callback) {
        final String MYARTICLES_URL = "http://203.0.113.45/api/myArticles";
        a_2.d().a(MYARTICLES_URL).a((Object) MYARTICLES_URL)
                .a("doctor_id", doctor_id)
                .a().b(callback);
    }

    public void likeArticle(String doctor_id, String article_id, JsonResponseCallback callback) {
        final String LIKEACT_URL = "http://203.0.113.45/api/like";
        a_2.d().a(LIKEACT_URL).a((Object) LIKEACT_URL)
                .a("id", doctor_id)
                .a("article_id", article_id)
                .a()
                .b(callback);
    }

    public void fetchGroupList(String doctor_id, JsonResponseCallback callback) {
        final String GROUPS_URL = "http://203.0.113.45/api/groupList";
        a_2.d().a(GROUPS_URL).a((Object) GROUPS_URL)
                .a("id", doctor_id)
                .a().b(callback);
    }

    public void cancelLike(String doctor_id, String article_id, JsonResponseCallback callback) {
        final String CANCEL_LIKE_URL = "http://203.0.113.45/api/cancelLike";
        a_2.d().a(CANCEL_LIKE_URL).a((Object) CANCEL_LIKE_URL)
                .a("id", doctor_id)
                .a("article_id", article_id)
                .a()
                .b(callback);
    }

    public void fetchTeamMembers(String team_id, JsonResponseCallback callback) {
        final String TEAM_MEMBERS_URL = "http://203.0.113.45/api/teamMembers";
        a_2.d().a(TEAM_MEMBERS_URL).a((Object) TEAM_MEMBERS_URL)
                .a("id", team_id)
                .a().b(callback);
    }

    public void deleteArticle(String doctor_id, String article_id, JsonResponseCallback callback) {
        final String DEL_ARTICLE_URL = "http://203.0.113.45/api/delArticle";
        a_2.d().a(DEL_ARTICLE_URL).a((Object) DEL_ARTICLE_URL)
                .a("doctor_id", doctor_id)
                .a("article_id", article_id)
                .a()
                .b(callback);
    }

    public void fetchEvaluateList(String doctor_id, JsonResponseCallback callback) {
        final String GET_EVALUATE_URL = "http://203.0.113.45/api/evaluateList";
        a_2.d().a(GET_EVALUATE_URL).a((Object) GET_EVALUATE_URL)
                .a("id", doctor_id)
                .a().b(callback);
    }

    public void fetchDoctor(String doctor_id, String user_id, JsonResponseCallback callback) {
        final String GET_DOCTOR_URL = "http://203.0.113.45/api/doctor";
        a_2.d().a(GET_DOCTOR_URL).a((Object) GET_DOCTOR_URL)
                .a("id", doctor_id)
                .a("user_id", user_id)
                .a().b(callback);
    }

    public void deleteEvaluate(String treat_id, JsonResponseCallback callback) {
        final String DEL_EVALUATE_URL = "http://203.0.113.45/api/delEvaluate";
        a_2.d().a(DEL_EVALUATE_URL).a((Object) DEL_EVALUATE_URL)
                .a("treat_id", treat_id)
                .a().b(callback);
    }

    public void startTreat(String user_id, String doctor_id, JsonResponseCallback callback) {
        final String START_TREAT_URL = "http://203.0.113.45/api/start_treat";
        a_2.d().a(START_TREAT_URL).a((Object) START_TREAT_URL)
                .a("user_id", user_id)
                .a("doctor_id", doctor_id)
                .a().b(callback);
    }

    public void fetchUserMedicalHistory(String user_id, JsonResponseCallback callback) {
        final String MEDICALHIS_URL = "http://203.0.113.45/api/medicalHistory";
        a_2.d().a(MEDICALHIS_URL).a((Object) MEDICALHIS_URL)
                .a("user_id", user_id)
                .a().b(callback);
    }

    public void updateDoctorImage(String doctor_id, String img, JsonResponseCallback callback) {
        final String UPDATE_IMG_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", doctor_id);
            json.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(UPDATE_IMG_URL).a((Object) UPDATE_IMG_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchDoctorMedicalHistory(String doctor_id, JsonResponseCallback callback) {
        final String GET_MEDICALHIS_URL = "http://203.0.113.45/api/medicalHistory";
        a_2.d().a(GET_MEDICALHIS_URL).a((Object) GET_MEDICALHIS_URL)
                .a("doctor_id", doctor_id)
                .a().b(callback);
    }

    public void updateDoctorSpecialty(String doctor_id, String special, JsonResponseCallback callback) {
        final String SPEC_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", doctor_id);
            json.put("special", special);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(SPEC_URL).a((Object) SPEC_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchUnpayedList(String doctor_id, JsonResponseCallback callback) {
        final String UNPAYED_URL = "http://203.0.113.45/api/unpayedList";
        a_2.d().a(UNPAYED_URL).a((Object) UNPAYED_URL)
                .a("doctor_id", doctor_id)
                .a().b(callback);
    }

    public void updateDoctorCost(String doctor_id, String cost, JsonResponseCallback callback) {
        final String UPDATE_COST_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", doctor_id);
            json.put("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(UPDATE_COST_URL).a((Object) UPDATE_COST_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void fetchDoctorDictList(String doctor_id, JsonResponseCallback callback) {
        final String DOC_DICT_LIST_URL = "http://203.0.113.45/api/dictList";
        a_2.d().a(DOC_DICT_LIST_URL).a((Object) DOC_DICT_LIST_URL)
                .a("doctor_id", doctor_id)
                .a().b(callback);
    }

    public void updateDoctorLeftNum(String doctor_id, String leftNum, JsonResponseCallback callback) {
        final String UPDATE_LEFTNUM_URL = "http://203.0.113.45/api/doctor";
        JsonBody json = new JsonBody();
        try {
            json.put("id", doctor_id);
            json.put("left_num", leftNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(UPDATE_LEFTNUM_URL).a((Object) UPDATE_LEFTNUM_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }

    public void deleteDict(String dictId, JsonResponseCallback callback) {
        final String DEL_DICT_URL = "http://203.0.113.45/api/delDict";
        a_2.d().a(DEL_DICT_URL).a((Object) DEL_DICT_URL)
                .a("id", dictId)
                .a().b(callback);
    }

    public void enterGroup(String group_id, String doctor_id, JsonResponseCallback callback) {
        final String ENTER_GROUP_URL = "http://203.0.113.45/api/enterGroup";
        a_2.d().a(ENTER_GROUP_URL).a((Object) ENTER_GROUP_URL)
                .a("id", group_id)
                .a("doctor_id", doctor_id)
                .a().b(callback);
    }

    public void exitGroup(String group_id, String doctor_id, JsonResponseCallback callback) {
        final String EXIT_GROUP_URL = "http://203.0.113.45/api/exitGroup";
        a_2.d().a(EXIT_GROUP_URL).a((Object) EXIT_GROUP_URL)
                .a("id", group_id)
                .a("doctor_id", doctor_id)
                .a().b(callback);
    }

    public void tryMedicalHistory(String type, String id, JsonResponseCallback callback) {
        final String TRY_MEDICALHISTORY_URL = "http://203.0.113.45/api/tryMedicalHistory";
        a_2.d().a(TRY_MEDICALHISTORY_URL).a((Object) TRY_MEDICALHISTORY_URL)
                .a("user_id", type)
                .a("doctor_id", id)
                .a().b(callback);
    }

    public void updateUserImage(String user_id, String img, JsonResponseCallback callback) {
        final String UPDATE_USER_URL = "http://203.0.113.45/api/user";
        JsonBody json = new JsonBody();
        try {
            json.put("id", user_id);
            json.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.e().b(UPDATE_USER_URL).a((Object) UPDATE_USER_URL).a(
                jsonMediaType).a(json.toString()).a().b(callback);
    }
}
