/*
 * Loads graded analysis data for a QTI paper and writes it into a ProblemContext as quizzes and
 * answers. getAnalyseQuizzes pages through base quiz ids first and then, once that chain emits,
 * through courseware ids. getQuestionAndAnswers pages through base ids only, using a different
 * service call. Each page of ids comes from QtiPaperManager, and each response page passes through
 * transferAnalyseUserAnswer before the next page is requested. Paging stops when QtiPaperManager
 * returns no ids, and the only shared state is the ProblemContext, updated by index as pages
 * arrive.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.exp.core.data.manager.ExpCodeTableManager;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Has no fields; all work is done in static methods, so callers never need an instance.
 */
public class QtiQuizAnalyseManager {

    public QtiQuizAnalyseManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取试题解析，先获取基础题，再获取课件题
     * @param problemContext            问题上下文对象
     * @param measureProblemConfig      theater的配置
     * @param itemIndex                 起始题目index（未使用，始终从0开始）
     * @return
     */
    public static Observable<Boolean> getAnalyseQuizzes(final ProblemContext problemContext,
                                                        final MeasureProblemConfig measureProblemConfig,
                                                        int itemIndex) {
        // Paging starts at page 0 with 20 ids per request; hasAll makes each page request the next
        // one until the id list runs out.
        final int pageNo = 0;
        final int pageSize = 20;
        final boolean hasAll = true;
        // Base items are loaded first. The courseware request is made inside flatMap, so it starts
        // only after the base chain emits; the emitted value itself is ignored.
        return getAnalyseDetailList(problemContext, measureProblemConfig, 0, pageNo, pageSize, hasAll, "assessment_item_ref")
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return getAnalyseDetailList(problemContext, measureProblemConfig, 0, pageNo, pageSize, hasAll, "assessment_courseware_object");
                    }
                });
    }

    /**
     * Fetches one page of analysis details for resourceType and, when getAll is set, recurses for
     * the next page. Ids come from getCourseWareQuizIds for the courseware type and from
     * getBaseQuizIds for any other string. The start passed to QtiPaperManager is itemIndex, which
     * becomes (pageNo + 1) * pageSize on recursion; with pageSize 20 the requests start at 0, 20,
     * 40 and so on. A null or empty id list emits true without a network call, which ends the
     * recursion.
     */
    private static Observable<Boolean> getAnalyseDetailList(final ProblemContext problemContext,
                                                            final MeasureProblemConfig measureProblemConfig,
                                                            final int itemIndex,
                                                            final int pageNo,
                                                            final int pageSize, final boolean getAll, final String resourceType) {
        List<String> quizIds = null;
        if ("assessment_courseware_object".equals(resourceType)) {
            quizIds = QtiPaperManager.getCourseWareQuizIds(itemIndex, pageSize);
        } else {
            quizIds = QtiPaperManager.getBaseQuizIds(itemIndex, pageSize);
        }
        if (quizIds != null && !quizIds.isEmpty()) {
            return ExamDataLayerHelper.INSTANCE.getProblemService().getAnalyseDetailListV2(measureProblemConfig.getExamId(),
                    measureProblemConfig.getSessionId(), resourceType, quizIds)
                    .doOnNext(new Action1<List<QtiAnalyseDetail>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(List<QtiAnalyseDetail> qtiAnalyseDetails) {
                            // Runs before flatMap, so each page is written into the context before
                            // the next page is requested.
                            transferAnalyseUserAnswer(problemContext, qtiAnalyseDetails);
                        }
                    }).flatMap(new Func1<List<QtiAnalyseDetail>, Observable<Boolean>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Observable<Boolean> call(List<QtiAnalyseDetail> qtiAnalyseDetails) {
                            // With getAll, the whole chain emits whatever the final empty-page
                            // call emits, which is true; otherwise it reports whether this page
                            // returned any details.
                            if (getAll) {
                                return getAnalyseDetailList(problemContext, measureProblemConfig, (pageNo + 1) * pageSize, pageNo + 1, pageSize, true, resourceType);
                            } else {
                                return Observable.just(qtiAnalyseDetails != null && !qtiAnalyseDetails.isEmpty());
                            }
                        }
                    });
        }
        return Observable.just(true);
    }

    /**
     * 获取试题及答案
     * @param problemContext            问题上下文对象
     * @param measureProblemConfig      theater的配置
     * @return
     */
    public static Observable<Boolean> getQuestionAndAnswers(final ProblemContext problemContext,
                                                            final MeasureProblemConfig measureProblemConfig) {
        // Starts at index 0 and page 0 with 50 ids per request; getAll is passed as true, so every
        // base id is paged through.
        int itemIndex = 0;
        int pageNo = 0;
        int pageSize = 50;
        return getQuestionAndAnswers(problemContext, measureProblemConfig, itemIndex, pageNo, pageSize, true);
    }

    /**
     * Uses the same paging as getAnalyseDetailList, but only over base quiz ids and through
     * getQuestionAndAnswersV2, which takes no resource type. With pageSize 50 the starts run 0,
     * 50, 100 until QtiPaperManager returns no ids, and then true is emitted.
     */
    private static Observable<Boolean> getQuestionAndAnswers(final ProblemContext problemContext,
                                                            final MeasureProblemConfig measureProblemConfig,
                                                            final int itemIndex,
                                                            final int pageNo,
                                                            final int pageSize, final boolean getAll) {
        List<String> quizIdList = QtiPaperManager.getBaseQuizIds(itemIndex, pageSize);
        if (quizIdList != null && !quizIdList.isEmpty()) {
            return ExamDataLayerHelper.INSTANCE.getProblemService().getQuestionAndAnswersV2(measureProblemConfig.getExamId(),
                    measureProblemConfig.getSessionId(), quizIdList).doOnNext(new Action1<List<QtiAnalyseDetail>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(List<QtiAnalyseDetail> qtiAnalyseDetails) {
                    // Writes this page into the context before the flatMap below requests the next
                    // page.
                    transferAnalyseUserAnswer(problemContext, qtiAnalyseDetails);
                }
            }).flatMap(new Func1<List<QtiAnalyseDetail>, Observable<Boolean>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Observable<Boolean> call(List<QtiAnalyseDetail> qtiAnalyseDetails) {
                    if (getAll) {
                        return getQuestionAndAnswers(problemContext, measureProblemConfig, (pageNo + 1) * pageSize, pageNo + 1, pageSize, true);
                    } else {
                        return Observable.just(qtiAnalyseDetails != null && !qtiAnalyseDetails.isEmpty());
                    }
                }
            });
        }
        return Observable.just(true);
    }


    /**
     * Turns each detail into a Quiz and, when the detail carries a correct answer, an Answer, then
     * stores both at the index QtiPaperManager maps the detail id to. A null list does nothing.
     */
    private static void transferAnalyseUserAnswer(ProblemContext problemContext, List<QtiAnalyseDetail> qtiAnalyseDetails) {
        if (qtiAnalyseDetails != null) {
            for (QtiAnalyseDetail qtiAnalyseDetail : qtiAnalyseDetails) {
                Object quizContent = null;
                try {
                    // Courseware details take their content from the courseware object and all
                    // others from the item; the chosen object is serialized to JSON. If
                    // serialization fails, the exception is printed and the content stays null.
                    Object itemObj = "assessment_courseware_object".equals(qtiAnalyseDetail.getResourceType())
                            ? qtiAnalyseDetail.getCourseWareObject() : qtiAnalyseDetail.getItem();
                    String content = ObjectMapperUtils.getMapperInstance().writeValueAsString(itemObj);
                    quizContent = content;
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                // The question type code is mapped once and reused for both the quiz and its
                // answer.
                QuizType quizType = ExpCodeTableManager.transferQuizType(qtiAnalyseDetail.getQuestionType());
                Quiz quiz = new Quiz(quizType);
                quiz.setContent((String) quizContent);
                Answer answer = null;
                // An answer is built only when a correct answer is present. It holds that answer's
                // JSON plus the user's result, score and time; details without one get a quiz but
                // no answer update.
                Object rightAnswer = qtiAnalyseDetail.getQtiAnswer();
                if (rightAnswer != null) {
                    answer = new Answer(quizType);
                    try {
                        String answerJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(rightAnswer);
                        answer.setContent(answerJson);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    answer.setSubmitted(true);
                    answer.setResult(ExpCodeTableManager.transformAnswerResult(qtiAnalyseDetail.getQuestionAnswerStatus()));
                    answer.setScore((float) qtiAnalyseDetail.getUserScore());
                    answer.setCostSecond(qtiAnalyseDetail.getCostSeconds());
                }
                // Each child item becomes a sub-quiz in list order. A sub-answer with its own
                // result and score, but no content, is added only when the parent answer exists.
                List<QtiAnalyseDetail.Items> items = qtiAnalyseDetail.getItems();
                if (items != null) {
                    for (QtiAnalyseDetail.Items item : items) {
                        QuizType subQuizType = ExpCodeTableManager.transferQuizType(item.getQuestionType());
                        Quiz subQuiz = new Quiz(subQuizType);
                        quiz.addSubQuiz(subQuiz);
                        if (answer != null) {
                            Answer subUserAnswer = new Answer(subQuizType);
                            subUserAnswer.setSubmitted(true);
                            subUserAnswer.setResult(ExpCodeTableManager.transformAnswerResult(item.getQuestionAnswerStatus()));
                            subUserAnswer.setScore(item.getUserScore());
                            answer.addSubAnswer(subUserAnswer);
                        }
                    }
                }
                int itemIndex = QtiPaperManager.getQuizIndexById(qtiAnalyseDetail.getId());
                // An answer is always marked submitted when it is created, so any detail that has
                // an answer gets showResult set on its quiz.
                if (answer != null) {
                    if (answer.isSubmitted()) {
                        quiz.setShowResult(true);
                    }
                    // The answer is stored before the quiz at the same index.
                    problemContext.updateAnswerByIndex(itemIndex, answer);
                }
                problemContext.updateQuizByIndex(itemIndex, quiz);
            }
        }
    }
}
