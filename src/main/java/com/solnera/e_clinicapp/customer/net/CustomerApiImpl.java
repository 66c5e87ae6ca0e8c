/*
 * Performs the customer-side HTTP calls through OkHttpUtils: posting a question as JSON, fetching
 * the disease type list and uploading a picture as multipart form data. Each call turns the
 * library's callback into the caller's own listeners: a failure always goes to FailListener, and
 * success goes to a typed callback. The nested Callback subclasses read the response body on the
 * library's side and parse it with Gson, so onResponse already receives beans.
 * RecommendListCallback is public and static so that other classes can reuse it; it unwraps the
 * "docData" field and yields null when that field is -1.
 */
package com.solnera.e_clinicapp.customer.net;

import android.util.Log;

import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;
import com.solnera.e_clinicapp.base.bean.QuestionMessage;
import com.solnera.e_clinicapp.base.bean.UploadPicBean;
import com.solnera.e_clinicapp.customer.bean.RecommendListBean;
import com.solnera.e_clinicapp.customer.upload.PicUploader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class CustomerApiImpl implements PicUploader {
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

	//OKhttputils第三方
	private int maxRetries = 3;

	//向医生提问
	public void putQuestionToUser(String url, QuestionMessage message, final UrlCallback urlCallback, final FailListener failListener, final Finished finished){
		// The whole QuestionMessage is serialized with Gson's default settings, so null fields are
		// left out of the posted JSON.
		String json = new Gson().toJson(message);
		Log.i("putQuestionToUser",json);
		OkHttpUtils.postString()
				.url(url)
				.content(json)
				.mediaType(JSON_MEDIA_TYPE)
				.build()
				.execute(new StringCallback() {
					// Only the failure listener runs here; urlCallback is not called on this path.
					@Override
					public void onError(Call call, Exception e) {
						failListener.onFail();
						Log.i("putQuestionToUser", "onError-->"+e.toString());
					}


					@Override
					public void onResponse(String response) {
						// The server's reply is handed on as a raw string, without parsing.
						urlCallback.onUrl(response);
					}



					@Override
					public void onAfter() {
						super.onAfter();
						// finished is notified once, after the answer or the error was handed on.
						finished.onFinished();
					}
				});

	}

	/**
	 * Unlike putQuestionToUser, this call has no completion callback; callers learn of the outcome
	 * only through onLoaded or onFail.
	 */
	public void getDiseaseList(String url, final DiseaseTypesCallback diseaseTypesCallback, final FailListener failListener) {

		OkHttpUtils.get()
				.url(url)
				.build()
				.execute(new DiseaseListCallback() {
					@Override
					public void onResponse(List<DiseaseTypeBean> diseaseTypes) {
						diseaseTypesCallback.onLoaded(diseaseTypes);
					}

					@Override
					public void onError(Call call, Exception e) {
						failListener.onFail();
						System.out.println("错误:"+e);
					}

				});
	}

	@Override
	public void upload(String url, File file, final UploadCallback uploadCallback, final FailListener failListener) {



		// The file goes in a single form part named "image" and keeps its own file name.
		OkHttpUtils.post()
				.addFile("image", file.getName(), file)
				.url(url)
				.build()
				.execute(new UploadPicCallback() {
					@Override
					public void onResponse(UploadPicBean uploadPicBean) {
						System.out.println(uploadPicBean.toString());
						uploadCallback.onSuccess(uploadPicBean);
					}

					@Override
					public void inProgress(float progress) {
						// Upload progress is forwarded unchanged to the caller's UploadCallback.
						super.inProgress(progress);
						uploadCallback.inProgress(progress);
					}

					@Override
					public void onError(Call call, Exception e) {
						failListener.onFail();
						e.printStackTrace();
					}

				});
	}


	/**
	 * Non-static inner class, so each instance keeps a reference to the enclosing CustomerApiImpl.
	 */
	abstract class UploadPicCallback extends Callback<UploadPicBean> {


		@Override
		public UploadPicBean parseNetworkResponse(Response response) throws IOException {
			// body().string() consumes the response stream, so the body is read once and then
			// parsed from this string.
			String body = response.body().string();
			Gson gson = new Gson();
			UploadPicBean uploadPicBean = gson.fromJson(body, UploadPicBean.class);
			return uploadPicBean;
		}
	}
	abstract class DiseaseListCallback extends Callback<List<DiseaseTypeBean>> {


		@Override
		public List<DiseaseTypeBean> parseNetworkResponse(Response response) throws IOException {
			String body = response.body().string();
			Log.i("DiseaseTypeBean",body);
			Gson gson = new Gson();
			// The TypeToken makes Gson build a LinkedList, rather than its default list type, for
			// a JSON array of disease types.
			Type diseaseType= new TypeToken<LinkedList<DiseaseTypeBean>>() {}.getType();
			List<DiseaseTypeBean> diseaseTypeBeans = gson.fromJson(body,diseaseType);
			return diseaseTypeBeans;
		}
	}


	public abstract static class RecommendListCallback extends Callback<RecommendListBean>{
		@Override
		public RecommendListBean parseNetworkResponse(Response response) throws IOException {
			String body = response.body().string();
			JsonParser parser = new JsonParser();
			JsonElement element = parser.parse(body);
			JsonObject root = element.getAsJsonObject();
			// toString() re-serializes the element to JSON text, so the numeric value -1 becomes
			// "-1", while an object becomes its JSON and is parsed again below.
			String data = root.get("docData").toString();
			RecommendListBean recommendListBean = null;
			// Example: {"docData":-1} gives data "-1" and the method returns null;
			// {"docData":{...}} is parsed into a RecommendListBean.
			if (!"-1" .equals(data)){
				Gson gson = new Gson();
				Type recomType= new TypeToken<RecommendListBean>() {}.getType();
				recommendListBean = gson.fromJson(data,recomType);
			}
			return recommendListBean ;
		}
	}
}
