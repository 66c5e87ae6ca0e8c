package com.solnera.e_clinicapp.customer.upload;

import com.solnera.e_clinicapp.base.bean.DiseaseTypeBean;
import com.solnera.e_clinicapp.base.bean.UploadPicBean;

import java.io.File;
import java.util.List;

/**
 * Image upload contract. Progress and the parsed UploadPicBean arrive on UploadCallback, while
 * failure is reported only through FailListener, so callers need both to learn the outcome.
 */
public interface PicUploader {
    /**
     * @param file         image file to upload
     * @param callback     upload progress and success
     * @param failListener called when the upload fails
     */
    void upload(String url, File file, UploadCallback callback, FailListener failListener);


    interface Finished {
        void onFinished();
    }
    interface FailListener{
        void onFail();
    }

    /**
     * Upload progress and result callback
     */
    interface UploadCallback {
        void inProgress(final float progress);

        void onSuccess(UploadPicBean data);
    }

    interface UrlCallback {
        void onUrl(String url);
    }

    interface DiseaseTypesCallback {
        void onLoaded(List<DiseaseTypeBean> diseaseTypeBeanList);
    }
}
