// Stand-in for okhttputils' multipart POST builder: files and parameters as form parts.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    protected Request.Builder request() {
        // Always builds a multipart body here, even when no file was added, while okhttputils
        // sends a URL-encoded form body in that case.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Object[] file : files) {
            String type = URLConnection.guessContentTypeFromName((String) file[1]);
            body.addFormDataPart((String) file[0], (String) file[1], RequestBody.create(
                    MediaType.parse(type == null ? "application/octet-stream" : type), (File) file[2]));
        }
        return new Request.Builder().url(url).post(body.build());
    }
}
