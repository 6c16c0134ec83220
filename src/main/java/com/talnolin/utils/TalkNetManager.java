/*
 * Wraps a RecordManger to start and stop voice recording. It also stores upload and download URLs,
 * a Context and two OnRecordStateListener callbacks through plain accessors. startRecord turns an
 * IOException from creating the recording file into a false result, and both stopRecord variants
 * return the File the RecordManger yields.
 */
package com.talnolin.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 对外提供一个录音管理类
 *
 */

public class TalkNetManager {

    private String uploadFileServerUrl;         // 上传文件接口
    private String downloadFileServerUrl;      // 下载文件接口

    private Context context;
    /**
     * Created eagerly so startRecord works without setRecordManger. Replacing it between start and
     * stop sends the stop to a different instance than the start.
     */
    private RecordManger recordManger = new RecordManger();		//录音辅助类

    private OnRecordStateListener uploadFileStateListener;
    private OnRecordStateListener downloadFileFileStateListener;

    private ProgressDialog progressDialog;

    public RecordManger getRecordManger() {
        return recordManger;
    }

    public void setRecordManger(RecordManger recordManger) {
        this.recordManger = recordManger;
    }

    public TalkNetManager() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDownloadFileServerUrl(String downloadFileServerUrl) {
        this.downloadFileServerUrl = downloadFileServerUrl;
    }

    public String getUploadFileServerUrl() {
        return uploadFileServerUrl;
    }

    public void setUploadFileServerUrl(String uploadFileServerUrl) {
        this.uploadFileServerUrl = uploadFileServerUrl;
    }

    public OnRecordStateListener getUploadFileStateListener() {
        return uploadFileStateListener;
    }

    public void setUploadFileStateListener(OnRecordStateListener uploadFileStateListener) {
        this.uploadFileStateListener = uploadFileStateListener;
    }

    public OnRecordStateListener getDownloadFileFileStateListener() {
        return downloadFileFileStateListener;
    }

    public void setDownloadFileFileStateListener(OnRecordStateListener downloadFileFileStateListener) {
        this.downloadFileFileStateListener = downloadFileFileStateListener;
    }

    /**
     * 开始创建录音文件开始录音
     * @return false when the file could not be created and recording did not start
     */
    public boolean startRecord() {
        try {
            recordManger.startRecordCreateFile();
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is logged with this class's simple name and the exception message, and
            // false tells the caller recording did not start.
            Log.i("wan","开始录音的错误"+this.getClass().getSimpleName()+"e"+e.getMessage());
            return false;
        }
        return true;

    }

    public void downloadFileAndPlay(String uploadFilename) {
    }

    /**
     * 结束录音
     * @return 录音文件
     */
    public File stopRecord() {
        return recordManger.stopRecord();
    }

    /**
     * 结束录音
     * @return 录音文件
     */
    public File stopRecord(Context context, String fileDesc) {
        File file = recordManger.stopRecord();

        // The returned file is dereferenced here, so this variant needs RecordManger.stopRecord to
        // return a non-null File; the no-argument variant passes null through.
        Log.i("wan","结束录音后返回的文件是==="+file.getAbsolutePath()+"文件大小是-"+file.length());
        return file;

    }

    

}
