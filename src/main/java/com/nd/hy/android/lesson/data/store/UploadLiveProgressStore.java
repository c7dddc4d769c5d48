/*
 * Uploads live-session progress through the progress API, using the session id, the macBody string
 * and the list of upload parameters given to get(). network() sends the request, and each non-null
 * UserLiveVo the server returns is passed to saveToDisk, which writes it to the local database
 * with DbflowBrite. The write runs in doOnNext, so it happens before the value reaches the
 * subscriber.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.LiveUploadDataParam;
import com.nd.hy.android.lesson.data.model.UserLiveVo;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class UploadLiveProgressStore extends BaseCourseStore<UserLiveVo> {

    private String mSessionId;
    private String macBody;
    private List<LiveUploadDataParam> mUploadDataParamList;

    private UploadLiveProgressStore(String sessionId, String macBody, List<LiveUploadDataParam> uploadDataParamList) {
        mSessionId = sessionId;
        this.macBody = macBody;
        mUploadDataParamList = uploadDataParamList;
    }

    public static UploadLiveProgressStore get(String sessionId, String macBody, List<LiveUploadDataParam> uploadDataParamList) {
        return new UploadLiveProgressStore(sessionId, macBody, uploadDataParamList);
    }

    @Override
    public Observable<UserLiveVo> bind() {
        return null;
    }

    @Override
    public Observable<UserLiveVo> query() {
        return null;
    }

    @Override
    public Observable<UserLiveVo> network() {
        // Because doOnNext runs before the item is emitted downstream, a subscriber that reads the
        // database on onNext already finds the saved row.
        return getProgressApi().uploadLiveProgress(mSessionId, macBody, mUploadDataParamList)
                .doOnNext(new Action1<UserLiveVo>() {
                    @Override
                    public void call(UserLiveVo userLiveVo) {
                        // A null reply is still emitted, but it is never handed to
                        // DbflowBrite.save.
                        if (userLiveVo != null) {
                            saveToDisk(userLiveVo);
                        }
                    }
                });
    }

    @Override
    public void saveToDisk(UserLiveVo data) {
        DbflowBrite.save(data);
    }
}
