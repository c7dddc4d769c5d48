/*
 * Submits document reading progress through the progress API and stores the returned
 * UserDocumentVo locally. The session id, macBody and parameter list captured at construction are
 * sent by network(). Each non-null response is saved as received, with no key fields added.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.sdp.android.ele.study.plan.player.model.UploadDataParam;
import com.nd.hy.android.lesson.data.model.UserDocumentVo;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 提交文档阅读进度
 */
public class UploadDocumentProgressStore extends BaseCourseStore<UserDocumentVo> {

    private String mSessionId;
    private String macBody;
    /**
     * This field keeps the caller's list reference rather than a copy.
     */
    private List<UploadDataParam> mUploadDataParamList;

    public UploadDocumentProgressStore(String sessionId,String macBody,List<UploadDataParam> uploadDataParamList){
        this.mSessionId = sessionId;
        this.macBody = macBody;
        this.mUploadDataParamList = uploadDataParamList;
    }

    public static UploadDocumentProgressStore get(String sessionId,String macBody,List<UploadDataParam> uploadDataParamList){
        return new UploadDocumentProgressStore(sessionId,macBody,uploadDataParamList);
    }

    @Override
    public Observable<UserDocumentVo> bind() {
        return null;
    }

    @Override
    public Observable<UserDocumentVo> query() {
        return null;
    }

    @Override
    public Observable<UserDocumentVo> network() {
        return getProgressApi().uploadDocumentProgress(mSessionId,macBody,mUploadDataParamList)
                .doOnNext(new Action1<UserDocumentVo>() {
                    @Override
                    public void call(UserDocumentVo userDocumentVo) {
                        // A null result is skipped, so only actual responses reach the database.
                        if (userDocumentVo != null){
                            saveToDisk(userDocumentVo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(UserDocumentVo data) {
        // The response is saved unchanged, so the row's key comes entirely from the response
        // object.
        DbflowBrite.save(data);
    }
}
