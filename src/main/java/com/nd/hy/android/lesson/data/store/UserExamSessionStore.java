/*
 * Creates and looks up a user's exam sessions through the exam API. The three get() overloads fix
 * which ids are set. With a paper id, network() creates a session tied to that paper through an
 * ExamPaperStrategy; without one, it sends an empty parameter map instead.
 * getUserExamSessionList() fetches at most one session for an exam and a user, and
 * getUserExamSession() fetches one session's record at a given timestamp. Nothing is cached
 * locally, as saveToDisk has no body.
 */
package com.nd.hy.android.lesson.data.store;

import android.net.Uri;

import com.nd.hy.android.lesson.data.model.ExamPaperStrategy;
import com.nd.hy.android.lesson.data.model.PagerContainer;
import com.nd.hy.android.lesson.data.model.UserExamSession;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 描述：创建用户试卷考试Store
 *
 */
public class UserExamSessionStore extends BaseCourseStore<UserExamSession> {

    private String mExamId;
    private String mPaperId;

    private UserExamSessionStore(String examId, String paperId) {
        mExamId = examId;
        mPaperId = paperId;
    }

    /**
     * 获取实例->用于创建考试,有试卷ID情况
     *
     * @param examId  考试ID
     * @param paperId 试卷ID
     * @return UserExamSessionStore
     */
    public static UserExamSessionStore get(String examId, String paperId) {

        return new UserExamSessionStore(examId, paperId);
    }

    /**
     * 获取实例->用于创建考试,无试卷ID情况
     *
     * @param examId 考试ID
     * @return UserExamSessionStore
     */
    public static UserExamSessionStore get(String examId) {

        return new UserExamSessionStore(examId, null);
    }

    /**
     * 获取实例->用于获取用户考试session列表
     *
     * @return UserExamSessionStore
     */
    public static UserExamSessionStore get() {

        return new UserExamSessionStore(null, null);
    }

    @Override
    public Observable<UserExamSession> bind() {
        return null;
    }

    @Override
    public Observable<UserExamSession> query() {
        return null;
    }

    /**
     * 网络获取数据源
     *
     * @return 考试Seesion数据（UserExamSession）
     */
    @Override
    public Observable<UserExamSession> network() {
        Observable<UserExamSession> paperSessionObservable;
        // Only mPaperId decides the branch, so a store from get(examId) or from get() takes the
        // empty-map branch.
        if (mPaperId != null) {
            ExamPaperStrategy examPaperStrategy = new ExamPaperStrategy(0, mPaperId);
            paperSessionObservable = getExamApi().createUserExamSession(mExamId, examPaperStrategy);
        } else {
            Map<String, Object> params = new HashMap<>();
            paperSessionObservable = getExamApi().createUserExamSession(mExamId, params);
        }
        return paperSessionObservable;
    }

    // 根据userId 、考试Id，查询UserExamSession数据
    public Observable<PagerContainer<UserExamSession>> getUserExamSessionList(String userId) {
        //			1 正在考试/未提交，2 已提交
        String filter = Uri.encode("exam_id eq " + mExamId + " and user_id eq " + userId + " and status in (1 ,2)");
        // Offset 0 with size 1 and the order submit_time desc returns at most one session: the one
        // with status 1 or 2 and the latest submit_time.
        int offset = 0;
        int size = 1;
        // Uri.encode percent-encodes the spaces, so "submit_time desc" is sent as
        // submit_time%20desc, in the same way as the filter above.
        String order = Uri.encode("submit_time desc");
        return getExamApi().getUserExamSessionList(
                filter,
                offset,
                size,
                order,
                "pager");
    }

    // 获取历史某一时刻，某试卷答题记录
    public Observable<UserExamSession> getUserExamSession(String userExamSessionId, long timeStamp) {
        return getExamApi().getUserExamSession(userExamSessionId, timeStamp);
    }

    @Override
    public void saveToDisk(UserExamSession data) {
    }
}
