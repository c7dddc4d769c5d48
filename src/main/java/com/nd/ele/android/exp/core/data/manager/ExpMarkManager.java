/*
 * Fetches every question mark of the configured session from the mark service, 100 per page. It
 * writes each mark's result, score, sub-results and remarks into the user answers held by the
 * ProblemContext. Each page is applied in doOnNext before flatMap decides whether to request the
 * next page, so the pages are fetched and applied one after another. The returned Observable emits
 * true once the last page has been handled. The stored remarks are later read by ExpExplainManager
 * under the "REMARK" key.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.net.Uri;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 标注管理器
 */
public class ExpMarkManager {

    /**
     * Page size passed to the service; it is also the step used to compute the next start offset.
     */
    private static final int PAGE_SIZE = 100;

    public ExpMarkManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Observable<Boolean> getUserQuestionMarkList(final ProblemContext context, final ExpCoreConfig expCoreConfig) {
        // Paging starts at offset 0 with page number 0.
        return getPageUserQuestionMarkList(context, expCoreConfig, 0, 0);
    }

    /**
     * 分页获取标注信息列表
     *
     * @param context
     * @param expCoreConfig
     * @param start
     * @param currentPageNo
     * @return
     */
    private static Observable<Boolean> getPageUserQuestionMarkList(final ProblemContext context, final ExpCoreConfig expCoreConfig, final int start, final int currentPageNo) {
        // The filter "session_id eq <sessionId>" is URI-encoded before it is passed as a query
        // parameter.
        String filterStr = "session_id eq " + expCoreConfig.getSessionId();
        String filterParam = Uri.encode(filterStr);
        return ExpDataLayerHelper.INSTANCE.getMarkService().getUserQuestionMarkSearch(filterParam, start, PAGE_SIZE)
                .doOnNext(new Action1<PagerContainer<UserQuestionMark>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PagerContainer<UserQuestionMark> userQuestionMarkPagerContainer) {
                        if (userQuestionMarkPagerContainer == null) {
                            return;
                        }
                        List<UserQuestionMark> userQuestionMarkList = userQuestionMarkPagerContainer.getItems();
                        if (userQuestionMarkList != null && !userQuestionMarkList.isEmpty()) {
                            for (UserQuestionMark mark :
                                    userQuestionMarkList) {
                                updateUserQuestionMark(context, mark);
                            }
                        }
                    }
                }).flatMap(new Func1<PagerContainer<UserQuestionMark>, Observable<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<Boolean> call(PagerContainer<UserQuestionMark> userQuestionMarkPagerContainer) {
                        // Items covered after page n are (n+1)*100. With a total of 250, the
                        // offsets requested are 0, 100 and 200, and then 300 ≥ 250 ends the chain
                        // with true. A null page also ends the chain.
                        int readCount = (currentPageNo + 1) * PAGE_SIZE;
                        if (userQuestionMarkPagerContainer == null || userQuestionMarkPagerContainer.getTotal() <= readCount) {
                            return Observable.just(true);
                        }
                        return getPageUserQuestionMarkList(context, expCoreConfig, readCount, currentPageNo + 1);
                    }
                });
    }


    /**
     * 将拉取到的标注进行本地上塞
     *
     * @param context
     * @param userQuestionMark
     */
    public static void updateUserQuestionMark(ProblemContext context, UserQuestionMark userQuestionMark) {
        if (userQuestionMark == null) {
            return;
        }

        // The mark's question ID is mapped to a quiz index through ExpPaperManager. If no user
        // answer exists at that index, the mark is ignored.
        int quizIndex = ExpPaperManager.findQuizIndexById(userQuestionMark.getQuestionId());
        Answer answer = context.getUserAnswer(quizIndex);
        if (answer == null) {
            return;
        }

        // The mark's status code is converted into an Answer result code by ExpCodeTableManager.
        answer.setResult(ExpCodeTableManager.transformAnswerResult(userQuestionMark.getStatus()));
        answer.setScore(userQuestionMark.getScore());

        List<UserQuestionMark.Sub> subs = userQuestionMark.getSubs();
        if (subs == null) {
            return;
        }
        for (int i = 0; i < subs.size(); i++) {
            UserQuestionMark.Sub sub = subs.get(i);

            if (sub == null) {
                continue;
            }

            // Sub-marks match sub-answers by list position. A missing sub-answer is created with
            // the sub-question's type, or with UnknownQuizType when the quiz or sub-question is
            // absent, and added at that index so later readers find it there.
            Answer preAnswer = answer.getSubAnswer(i);
            if (preAnswer == null) {
                Quiz quiz = context.getQuiz(quizIndex);
                if (quiz != null) {
                    Quiz subQuiz = quiz.getSubQuestion(i);
                    if (subQuiz != null) {
                        preAnswer = new Answer(subQuiz.getQuizType());
                    }
                }
                if (preAnswer == null) {
                    preAnswer = new Answer(new UnknownQuizType());
                }
                answer.addSubAnswer(i, preAnswer);
            }

            preAnswer.setResult(ExpCodeTableManager.transformAnswerResult(sub.getStatus()));
            preAnswer.setScore(sub.getScore());
            // The remark is stored under "REMARK"; getExplainJson renders it only when it is a
            // String.
            preAnswer.putSerialExpand("REMARK", sub.getRemark());
        }
    }
}
