/*
 * Keeps a user's in-progress answers and question marks in the local database through DBFlow,
 * scoping each read and delete to the user id that UcManagerUtil returns at the moment of the
 * call. Each method wraps its work in Observable.defer, so nothing touches the database until
 * subscription, and the work runs on whatever thread the subscription runs on. Both save methods
 * delete any existing row with the same key before saving, so a successful delete leaves one
 * answer per user, exam, session and question, and one mark per user, session and question.
 */
package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.AnswerMarkInfo;
import com.nd.ele.android.exp.data.model.AnswerMarkInfo_Table;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerBody_Table;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class AnswerDbManager implements DataLayer.AnswerDbService {

    @Override
    public Observable<Boolean> saveUserAnswerBody(final UserAnswerBody userAnswerBody) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // A null body counts as nothing to save and still emits true, so callers cannot
                // tell it from a real save.
                if (userAnswerBody == null) {
                    return Observable.just(true);
                }
                // The user id is stamped onto the body first so that both the delete filter below
                // and the saved row use the current user.
                userAnswerBody.setUserId(UcManagerUtil.getUserId());
                try {
                    // remove any previous answer for this question before saving
                    SQLite.delete(UserAnswerBody.class)
                            .where(UserAnswerBody_Table.user_id.is(userAnswerBody.getUserId()))
                            .and(UserAnswerBody_Table.exam_id.is(userAnswerBody.getExamId()))
                            .and(UserAnswerBody_Table.session_id.is(userAnswerBody.getSessionId()))
                            .and(UserAnswerBody_Table.question_id.is(userAnswerBody.getQuestionId()))
                            .query();
                } catch (Exception e) {
                    // A failed delete is only printed; the save below still runs.
                    e.printStackTrace();
                }
                // Example: saving an answer for question q1 in exam e1, session s1 twice leaves
                // one row, because the second call deletes the first row before saving.
                userAnswerBody.save();
                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<List<UserAnswerBody>> getUserAnswerBodyList(final String examId, final String sessionId) {
        return Observable.defer(new Func0<Observable<List<UserAnswerBody>>>() {
            @Override
            public Observable<List<UserAnswerBody>> call() {
                // Returns the stored answers of the current user in the given exam and session;
                // rows of other users on the same device are filtered out.
                List<UserAnswerBody> answerInfos = SQLite.select()
                        .from(UserAnswerBody.class)
                        .where(UserAnswerBody_Table.user_id.is(UcManagerUtil.getUserId()))
                        .and(UserAnswerBody_Table.exam_id.is(examId))
                        .and(UserAnswerBody_Table.session_id.is(sessionId))
                        .queryList();
                return Observable.just(answerInfos);
            }
        });
    }

    @Override
    public Observable<Boolean> deleteUserAnswerBody(final String examId, final String sessionId, final List<String> questionIds) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                try {
                    // Only the listed question ids are removed, within the current user, exam and
                    // session; an error is printed and true is still emitted.
                    SQLite.delete(UserAnswerBody.class)
                            .where(UserAnswerBody_Table.user_id.is(UcManagerUtil.getUserId()))
                            .and(UserAnswerBody_Table.exam_id.is(examId))
                            .and(UserAnswerBody_Table.session_id.is(sessionId))
                            .and(UserAnswerBody_Table.question_id.in(questionIds))
                            .query();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<Boolean> saveUserMark(final AnswerMarkInfo markInfo) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // Null input is skipped and reported as true, as in saveUserAnswerBody.
                if (markInfo == null) {
                    return Observable.just(true);
                }
                // This delete keys on user, session and question only, not exam, and takes the
                // user id from UcManagerUtil rather than from markInfo.
                try {
                    // remove any previous mark for this question before saving
                    SQLite.delete(AnswerMarkInfo.class)
                            .where(AnswerMarkInfo_Table.user_id.is(UcManagerUtil.getUserId()))
                            .and(AnswerMarkInfo_Table.session_id.is(markInfo.getSessionId()))
                            .and(AnswerMarkInfo_Table.question_id.is(markInfo.getQuestionId()))
                            .query();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                markInfo.save();
                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<Boolean> deleteUserMark(final String sessionId) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // Unlike the other deletes this one has no try block, so a database error reaches
                // the subscriber through onError instead of being printed.
                SQLite.delete(AnswerMarkInfo.class)
                        .where(AnswerMarkInfo_Table.user_id.is(UcManagerUtil.getUserId()))
                        .and(AnswerMarkInfo_Table.session_id.is(sessionId))
                        .query();
                return Observable.just(true);
            }
        });
    }

    @Override
    public Observable<List<AnswerMarkInfo>> getUserMarkList(final String sessionId) {
        return Observable.defer(new Func0<Observable<List<AnswerMarkInfo>>>() {
            @Override
            public Observable<List<AnswerMarkInfo>> call() {
                List<AnswerMarkInfo> markInfoList = SQLite.select()
                        .from(AnswerMarkInfo.class)
                        .where(AnswerMarkInfo_Table.user_id.is(UcManagerUtil.getUserId()))
                        .and(AnswerMarkInfo_Table.session_id.is(sessionId))
                        .queryList();
                // Emits the list once and completes; as with the other selects, a query error
                // reaches the subscriber as onError.
                return Observable.just(markInfoList);
            }
        });
    }
}
