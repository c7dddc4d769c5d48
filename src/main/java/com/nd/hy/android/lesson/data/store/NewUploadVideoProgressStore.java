/*
 * Submits video progress through the progress API. The session id, macBody and parameter list
 * captured at construction are sent as they are by network(), and its UserVideoVo result is passed
 * on without being saved locally.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.data.model.UserVideoVo;

import java.util.List;

import rx.Observable;

/**
 * 提交视频进度
 */
public class NewUploadVideoProgressStore extends BaseCourseStore<UserVideoVo>{

    private String mSessionId;
    private String macBody;
    /**
     * This field stores the caller's list reference, not a copy.
     */
    private List<UploadDataParam> mUploadDataParamList;

    public NewUploadVideoProgressStore(String sessionId,String macBody,List<UploadDataParam> uploadDataParamList){
        this.mSessionId = sessionId;
        this.macBody = macBody;
        this.mUploadDataParamList = uploadDataParamList;
    }

    public static NewUploadVideoProgressStore get(String sessionId,String macBody,List<UploadDataParam> uploadDataParamList){
        return new NewUploadVideoProgressStore(sessionId,macBody,uploadDataParamList);
    }

    @Override
    public Observable<UserVideoVo> bind() {
        return null;
    }

    @Override
    public Observable<UserVideoVo> query() {
        return null;
    }

    @Override
    public Observable<UserVideoVo> network() {
        // Only network() produces data here, and the upload result is handed to the subscriber
        // unchanged.
        return getProgressApi().uploadVideoProgress(mSessionId,macBody,mUploadDataParamList);
    }

    @Override
    public void saveToDisk(UserVideoVo data) {

    }
}
