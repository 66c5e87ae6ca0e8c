/*
 * Uploads the patient images and then the tongue images one at a time, collecting each returned
 * path into a matching URL list. start begins the chain, and each successful upload records its
 * path, raises the counter, calls progress and starts the next file from inside the callback, so
 * uploads run one after another. An empty path or a failed request is retried up to five times in
 * a row before uploadFailed runs. When the success count reaches the total file count, returnPath
 * gets both URL lists.
 */
package com.solnera.e_clinicapp.customer.bean;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.solnera.e_clinicapp.base.bean.UploadPicBean;
import com.solnera.e_clinicapp.base.view.LoadingDialog;
import com.solnera.e_clinicapp.customer.net.CustomerApiImpl;
import com.solnera.e_clinicapp.customer.upload.PicUploader;
import com.solnera.e_clinicapp.customer.adapter.QuestionnaireImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交问卷的时候,应该上传图片,而且应该保证图片全部上传完毕
 */
public abstract class QuestionImgUploadController{

    private Context context;
    /**
     * Counts consecutive failures; it is reset only on a successful upload, so the limit of five
     * applies to each run of failures, not to the whole batch.
     */
    private int reTryCount=0;      //重试上传次数
    /**
     * Holds the caller's list itself, not a copy, so the remove(0) calls below shrink the caller's
     * list as uploads start.
     */
    private List<File> patFiles;
    private List<File> tonFiles;
    private List<String> patUrl;
    private List<String> tonUrl;
    private PicUploader uploader;
    private int fileSize;
    private int hasUploadFile=0;
    private LoadingDialog dialog;

    //构造方法,当controller被初始化的时候,收集将要进行提交的照片和舌苔照片
    public QuestionImgUploadController(Context context,List<File> patientFile,List<File> tongueFile){
        this.context=context;
        patUrl=new ArrayList<>();
        tonUrl=new ArrayList<>();
        uploader=new CustomerApiImpl();
        patFiles=patientFile;
        tonFiles=tongueFile;
        fileSize=patFiles.size()+tonFiles.size();
        // LoadingDialog.show only builds the dialog (0 of fileSize); it is never shown here.
        dialog= LoadingDialog.show(context,"正在上传问卷图片,已上传"+hasUploadFile+"/"+fileSize);
    }


    /**
     * 图片全部上传完毕之后的操作,返回图片的url
     */
    private void optionFinish(){
        returnPath(patUrl,tonUrl);

    }


    /**
     * 上传下一张等待上传的图片
     */
    private void optionUploadWait(){
        //开始上传图片,先判断患者问卷图片是否存在
        if(!patFiles.isEmpty()){
            putPhoto(patFiles.get(0), QuestionnaireImageAdapter.ImgType.PAT_IMG);
            // The file is removed as soon as its upload starts; a retry re-sends the File held by
            // the callback rather than reading the list again.
            patFiles.remove(0);
        }else {
            //若不存在,则判断舌苔照片是否存在
            if(!tonFiles.isEmpty()){
                putPhoto(tonFiles.get(0),QuestionnaireImageAdapter.ImgType.TON_IMG);
                tonFiles.remove(0);
            }
        }
    }




    /**
     * 存入服务器的图片
     * @param photoFile 存入的图片
     * @param imgType 存入的图片的类型
     */
    private void putPhoto(final File photoFile, final QuestionnaireImageAdapter.ImgType imgType){

        uploader.upload("http://203.0.113.45/upload", photoFile, new PicUploader.UploadCallback() {
            @Override
            public void inProgress(float progress) {

            }

            @Override
            public void onSuccess(UploadPicBean bean) {
                Log.i("ImgUploadController",bean.getImgpath());
                if(!"".equals(bean.getImgpath())){
                    reTryCount=0;
                    //添加链接
                    if(imgType== QuestionnaireImageAdapter.ImgType.PAT_IMG){
                        patUrl.add(bean.getImgpath());
                    }else {
                        tonUrl.add(bean.getImgpath());
                    }
                    hasUploadFile++;
                    setProgress();
                    Log.i("ImgUploadController","hasUploadFile:"+hasUploadFile);
                    //全部上传完毕则返回链接
                    if(hasUploadFile==fileSize){
                        optionFinish();
                    }
                    optionUploadWait();
                }else{
                    Log.i("ImgUploadController","上传失败,开始重试!");
                    if(!reTry(photoFile,imgType)){
                        uploadFailed();
                        Toast.makeText(context,"图片上传失败,请重新提交",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new PicUploader.FailListener() {
            @Override
            public void onFail() {
                Log.i("ImgUploadController","上传失败,开始重试!");
                if(!reTry(photoFile,imgType)){
                    //重试失败的后续操作
                    uploadFailed();
                    Toast.makeText(context,"图片上传失败,请重新提交",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * 重试的方法
     * @param photoFile 重试的图片
     * @param imgType 图片对应的类型
     */
    private boolean reTry(File photoFile, QuestionnaireImageAdapter.ImgType imgType){
        boolean retrying;
        reTryCount++;
        // Starting from 0 after a success, failures 1 to 5 re-upload and the sixth makes
        // reTryCount 6 and stops, so one file is sent at most six times.
        if(reTryCount<=5){
            Log.i("ImgUploadController","当前重试次数为:"+reTryCount);
            putPhoto(photoFile,imgType);
            retrying=true;
        }else {
            Log.i("ImgUploadController","重试结束,当前重试次数为:"+reTryCount);
            retrying=false;
        }
        return retrying;
    }

    /**
     * 设置进度信息
     */
    private void setProgress(){
        // The divisor is fileSize+1, so with 2 files progress reports 33 then 66 after truncation
        // to int, never 100 from here, and the divisor is at least 1.
        int progress=(int)(((float)hasUploadFile/(float)(fileSize+1)) * 100);
        progress(progress);
    }




    //The following are abstract methods

    public abstract void progress(int progress);

    /**
     *
     * @param patUrl 患者访问图片的链接
     * @param tonUrl 舌苔照片的访问链接
     */
    public abstract void returnPath(List<String> patUrl,List<String> tonUrl);


    public abstract void uploadFailed();


    //begin to upload
    public void start(){
        // With both lists empty returnPath gets two empty lists at once and progress is never
        // called.
        if(patFiles.isEmpty() && tonFiles.isEmpty()){
            //如果上传的文件不存在,直接return url
            optionFinish();
        }else {
            optionUploadWait();
        }


    }
}
