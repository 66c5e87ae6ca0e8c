/*
 * Runs one questionnaire upload per start command. onStartCommand reads the image files, the
 * message and the question from the intent, shows a notification keyed by the start id and starts
 * an image upload controller. The controller's progress drives the notification. When the image
 * URLs return, they are set on the question, which is sent to the doctor and announced in chat.
 * Any failure hands the original extras to RepushQuestionActivity, and both endings cancel that
 * start's notification and stop the service for that start id.
 */
package com.solnera.e_clinicapp.customer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.solnera.e_clinicapp.R;
import com.solnera.e_clinicapp.base.bean.QuestionMessage;
import com.solnera.e_clinicapp.base.utils.NotificationHelper;
import com.solnera.e_clinicapp.chat.ChatHelper;
import com.solnera.e_clinicapp.customer.activity.RepushQuestionActivity;
import com.solnera.e_clinicapp.customer.bean.Question;
import com.solnera.e_clinicapp.customer.bean.QuestionImgUploadController;
import com.solnera.e_clinicapp.customer.net.CustomerApiImpl;
import com.solnera.e_clinicapp.customer.upload.PicUploader;
import com.solnera.e_clinicapp.session.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台上传问卷: uploads the images, then sends the questionnaire to the doctor, with a progress
 * notification. On a failure it opens RepushQuestionActivity with the same extras.
 */
public class QuestionnaireUploadService extends Service {
    /**
     * One helper for the whole service, replaced on every start command; the notifications stay
     * apart by start id.
     */
    private NotificationHelper notificationHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // All four extras must be present. The file lists are copied and the beans are used below,
        // so a missing one throws.
        final ArrayList<File> patFiles = (ArrayList<File>) intent.getSerializableExtra("patFiles");
        final ArrayList<File> tonFiles = (ArrayList<File>) intent.getSerializableExtra("tonFiles");
        final QuestionMessage messageBean = (QuestionMessage) intent.getSerializableExtra("messageBean");
        final Question question = (Question) intent.getSerializableExtra("question");
        Log.i("onStartCommand<--", patFiles + " " + tonFiles);
        notificationHelper = new NotificationHelper(this);
        notificationHelper.showNotification(startId);
        // The controller uploads from its own copies, so the extras stay whole for a re-send.
        new QuestionImgUploadController(new ContextThemeWrapper(this, R.style.AppTheme),
                new ArrayList<>(patFiles), new ArrayList<>(tonFiles)) {
            @Override
            public void progress(int progress) {
                notificationHelper.updateProgress(startId, progress);
            }

            @Override
            public void returnPath(List<String> patUrl, List<String> tonUrl) {
                // The URLs are joined with "|", so two images give "urlA|urlB" and an empty list
                // gives an empty string.
                question.setAchePlaceImg(TextUtils.join("|", patUrl));
                question.setTongueImg(TextUtils.join("|", tonUrl));
                messageBean.setUserContent(question);
                new CustomerApiImpl().putQuestionToUser("http://203.0.113.45/api/question", messageBean, new PicUploader.UrlCallback() {
                    @Override
                    public void onUrl(String questionId) {
                        // The doctor opens the questionnaire from this chat text.
                        ChatHelper.sendMessage(AppConfig.encDoctorPrefix + messageBean.getDNumber(), questionId, 1);
                        finishUpload(startId);
                    }
                }, new PicUploader.FailListener() {
                    @Override
                    public void onFail() {
                        // A failed questionnaire request takes the same path as a failed image
                        // upload, so the user can resend in either case.
                        uploadFailed();
                    }
                }, new PicUploader.Finished() {
                    @Override
                    public void onFinished() {
                    }
                });
            }

            @Override
            public void uploadFailed() {
                Intent repush = new Intent(QuestionnaireUploadService.this, RepushQuestionActivity.class);
                // The untouched extras, including the original file lists, let the resend screen
                // start over.
                repush.putExtras(intent.getExtras());
                // Needed because the activity is started from a service, which has no task of its
                // own.
                repush.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(repush);
                finishUpload(startId);
            }
        }.start();
        // The service is not restarted after being killed, so onStartCommand is never handed a
        // null intent by a restart.
        return START_NOT_STICKY;
    }

    private void finishUpload(int startId) {
        notificationHelper.cancelNotification(startId);
        // stopSelf with a start id stops the service only if no later start command has arrived,
        // so a newer upload keeps running.
        stopSelf(startId);
    }
}
