/*
 * Loads the answer-analysis data for one exam session into the ProblemContext, then reports which
 * quiz the player should open first. onStart fetches the session's answer key, which holds the
 * paper and a first batch of answer items, and uses it to set up quiz ids, questions, user answers
 * and marks. It then requests the remaining quiz ids in pages of QUIZ_PAGE_SIZE, and each page
 * updates the same context. The final true, emitted when no quiz ids are left, is mapped to the
 * quiz index of the located question. Paging reads quiz ids from ExpPaperManager, so
 * initQuizIdAndAnswerCardInfo has to run before the first page request.
 */
package com.nd.ele.android.exp.period.vp.director;

import android.os.Bundle;

import com.nd.ele.android.exp.core.data.director.BaseDramaDirector;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpMarkManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.period.UserExamSessionAnswerKey;
import com.nd.ele.android.exp.data.model.period.UserQuestionAnswerKeyItem;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.inject.component.AppComponent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PeriodDramaAnalyseDirector extends BaseDramaDirector {

    /**
     * Number of quiz ids sent in each page request for answer-key items.
     */
    public static final int QUIZ_PAGE_SIZE = 20;
    /**
     * Filled by the injection call in the constructor; every gateway request made from onStart
     * goes through it.
     */
    @Inject
    DataLayer mDataLayer;

    public PeriodDramaAnalyseDirector(ExpCoreConfig coreConfig, Bundle extras) {
        super(coreConfig, extras);
        // Injection runs after the super constructor returns, so mDataLayer is still null while
        // the base class constructor runs.
        AppComponent.Instance.get().inject(this);
    }

    @Override
    protected Observable<Integer> onStart(final ProblemContext context, final ExpCoreConfig expCoreConfig) {
        return getUserExamSessionAnswerKeys(mDataLayer, context, expCoreConfig)
                .map(new Func1<Boolean, Integer>() {
                    @Override
                    public Integer call(Boolean aBoolean) {
                        // Runs only after every page has loaded. It turns the located question id
                        // into a position in the paper's quiz list, then into the player's quiz
                        // index.
                        int quizId = ExpPaperManager.findLocationPosition(mExpCoreConfig.getLocationQuestionId());
                        return context.getQuizIndexByPosition(quizId);
                    }
                });
    }

    @Override
    protected Observable<Boolean> onPrepareQuiz(ProblemContext context, ExpCoreConfig coreConfig, int position) {
        // All data is already loaded in onStart, so preparing a single quiz needs no further work.
        return Observable.just(true);
    }

    private static Observable<Boolean> getUserExamSessionAnswerKeys(final DataLayer dataLayer, final ProblemContext context, final ExpCoreConfig expCoreConfig) {
        // First request: the answer key for the session, which carries the paper and the answer
        // items for the first quizzes.
        return dataLayer.getPeriodGatewayService().getUserExamSessionAnswerKeys(expCoreConfig.getSessionId())
                       .doOnNext(new Action1<UserExamSessionAnswerKey>() {
                           @Override
                           public void call(UserExamSessionAnswerKey userExamSessionAnswerKey) {
                               // With a null key the context is left untouched, and the flatMap
                               // below starts paging with a skip count of 0.
                               if (userExamSessionAnswerKey == null) {
                                   return;
                               }
                               Paper paper = userExamSessionAnswerKey.getPaper();
                               if (paper != null) {
                                   // Order matters: quiz ids and the answer card must exist before
                                   // answer items are applied, before initErrorAnalysePaper runs,
                                   // and before paging asks ExpPaperManager for quiz ids.
                                   ExpPaperManager.initQuizIdAndAnswerCardInfo(context, paper.getParts());
                                   updateUserQuestionAnswerKeyItem(context, userExamSessionAnswerKey.getUserQuestionAnswerKeys());
                                   ExpPaperManager.initErrorAnalysePaper(context);
                               }
                           }
                       }).flatMap(new Func1<UserExamSessionAnswerKey, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(UserExamSessionAnswerKey userExamSessionAnswerKey) {
                        // Items already delivered with the key are not requested again. For
                        // example, 5 items in the key make the first page begin at quiz offset 5.
                        int skipCount = 0;

                        if (userExamSessionAnswerKey != null) {
                            List<UserQuestionAnswerKeyItem> userQuestionAnswerKeyItemList = userExamSessionAnswerKey.getUserQuestionAnswerKeys();
                            if (userQuestionAnswerKeyItemList != null) {
                                skipCount = userQuestionAnswerKeyItemList.size();
                            }
                        }

                        return getUserExamSessionAnswerKeyItems(dataLayer, context, expCoreConfig.getSessionId(), skipCount);
                    }
                });

    }

    /**
     * Applies each item to the context in three steps: question resource, user answer, then mark.
     * An item with no question is skipped entirely, including its answer and mark.
     */
    private static void updateUserQuestionAnswerKeyItem(ProblemContext context, List<UserQuestionAnswerKeyItem> userQuestionAnswerKeyItemList) {
        if (userQuestionAnswerKeyItemList == null || userQuestionAnswerKeyItemList.isEmpty()) {
            return;
        }

        for (UserQuestionAnswerKeyItem item : userQuestionAnswerKeyItemList) {
            Question question = item.getQuestion();
            if (question == null) {
                continue;
            }

            ExpResourceManager.updateQuestion(context, question);
            ExpAnswerObtainManager.updateUserAnswer(context, item.getUserQuestionAnswer());
            ExpMarkManager.updateUserQuestionMark(context, item.getUserQuestionMark());
        }
    }

    private static Observable<Boolean> getUserExamSessionAnswerKeyItems(final DataLayer dataLayer, final ProblemContext context, final String sessionId,
                                                                        final int skipCount) {
        // Paging begins at page 0 with the default page size.
        return getUserExamSessionAnswerKeyItems(dataLayer, context, sessionId, skipCount, 0, QUIZ_PAGE_SIZE);
    }

    private static Observable<Boolean> getUserExamSessionAnswerKeyItems(final DataLayer dataLayer, final ProblemContext context, final String sessionId,
                                                                        final int skipCount, final int pageNo, final int pageSize) {
        // Takes up to pageSize quiz ids starting at skipCount. A null or empty result ends the
        // recursion with a single true.
        List<String> quizIds = ExpPaperManager.getQuizIds(skipCount, pageSize);

        if (quizIds == null || quizIds.isEmpty()) {
            return Observable.just(true);
        }

        return dataLayer.getPeriodGatewayService().getUserExamSessionAnswerKeyItems(sessionId, quizIds)
                       .doOnNext(new Action1<List<UserQuestionAnswerKeyItem>>() {
                           @Override
                           public void call(List<UserQuestionAnswerKeyItem> userQuestionAnswerKeyItems) {
                               if (userQuestionAnswerKeyItems != null) {
                                   updateUserQuestionAnswerKeyItem(context, userQuestionAnswerKeyItems);
                               }
                           }
                       }).flatMap(new Func1<List<UserQuestionAnswerKeyItem>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<UserQuestionAnswerKeyItem> userQuestionAnswerKeyItems) {
                        // The next offset comes from the page number, not from the starting
                        // skipCount. With a page size of 20, the offset is 20 after page 0 and 40
                        // after page 1.
                        int skipCount = (pageNo + 1) * pageSize;
                        // Recurses page by page, with each request chained after the previous one,
                        // until getQuizIds returns no ids.
                        return getUserExamSessionAnswerKeyItems(dataLayer, context, sessionId, skipCount, pageNo + 1, pageSize);
                    }
                });
    }
}
