/*
 * Loads question content from the resource and wrong-question services as RxJava Observables and
 * turns each returned question into a Quiz stored in ProblemContext. Paging and id lookup go
 * through ExpPaperManager's position map, so that map must be filled before any load runs.
 * getResponseAllQuizzes chains page requests of QUIZ_PAGE_SIZE until no ids remain.
 * getResponseUnreadyQuizzes fetches only quizzes near a position that are not yet ready. Both pass
 * each result to updateQuestion, which converts its content and writes the quiz at the position
 * found from its id. The remaining helpers read stored quizzes to choose a player type or build a
 * title with a score.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.model.QtiQuestion;
import com.nd.ele.android.exp.core.data.quiztype.QuizPlayerAdapterType;
import com.nd.ele.android.exp.core.data.quiztype.qti.QtiGroupQuizType;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.data.model.CourseWareObject;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExpResourceManager {
    public static final String TAG = "ExpResourceManager";
    /**
     * Size of each question request, and also the size of the window
     * ExpPaperManager.getIdsByUnreadyQuiz scans.
     */
    public static final int QUIZ_PAGE_SIZE = 20;

    public ExpResourceManager() {

    }

    /**
     * Starts paging at position 0 with the all-pages flag set. The chain ends by emitting true
     * once a page start passes the last question.
     */
    public static Observable<Boolean> getResponseAllQuizzes(final ProblemContext problemContext) {

        return getResponseQuizzes(problemContext, 0, 0, QUIZ_PAGE_SIZE, true);
    }

    /**
     * Requests wrong-question info for every question id in the paper. For each position, the
     * cache entry is first reset to null and then set to the record whose question id matches, so
     * entries from an earlier load do not survive. Emits true when the request succeeds.
     */
    public static Observable<Boolean> getWrongQuestions(final ProblemContext problemContext) {

        List<String> questionIds = ExpPaperManager.getQuizIds(0, problemContext.getQuizTotalCount());

        return ExpDataLayerHelper.INSTANCE.getWqGatewayService().getWrongQuestionInfo(UcManagerUtil.getUserIdLong(), questionIds)
                .doOnNext(new Action1<List<WrongQuestionInfo>>() {
                    @Override
                    public void call(List<WrongQuestionInfo> wrongQuestionInfos) {
                        // The labelled continue moves on to the next position as soon as a match
                        // is stored, so only the first matching record for a position is kept.
                        quizPositionFor:
                        for (int i = 0; i < problemContext.getQuizTotalCount(); i++) {

                            String questionId = ExpPaperManager.findQuizIdByIndex(i);
                            ExpCacheManager.getInstance().putWrongQuestionInfo(i, null);
                            if (wrongQuestionInfos == null || wrongQuestionInfos.isEmpty()) {
                                continue;
                            }

                            for (WrongQuestionInfo wrongQuestionInfo : wrongQuestionInfos) {
                                WrongQuestion wrongQuestion = wrongQuestionInfo.getWrongQuestion();
                                if (wrongQuestion == null || !questionId.equals(wrongQuestion.getQuestionId())) {
                                    continue;
                                }

                                ExpCacheManager.getInstance().putWrongQuestionInfo(i, wrongQuestionInfo);


                                continue quizPositionFor;
                            }
                        }
                    }
                })
                .flatMap(new Func1<List<WrongQuestionInfo>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<WrongQuestionInfo> resourceQuizModels) {
                        return Observable.just(true);
                    }
                });
    }

    /**
     * Fetches the ids of one page starting at position. With getAllQuiz set, flatMap requests the
     * next page at (pageNo + 1) * pageSize, so pages start at 0, 20, 40 and so on until getQuizIds
     * returns null or empty and the chain emits true. Only pageNo drives the next start, so
     * position must equal pageNo * pageSize. Without getAllQuiz, it emits whether the page
     * returned any questions.
     */
    private static Observable<Boolean> getResponseQuizzes(final ProblemContext problemContext, final int position, final int pageNo, final int pageSize, final boolean getAllQuiz) {

        List<String> quizIds = ExpPaperManager.getQuizIds(position, pageSize);

        if (quizIds == null || quizIds.isEmpty()) {
            return Observable.just(true);
        }

        return getQuestionList(problemContext, quizIds)
                .doOnNext(new Action1<List<Question>>() {
                    @Override
                    public void call(List<Question> resourceQuizModels) {
                        // A null response stores nothing, but flatMap still moves on to the next
                        // page.
                        if (resourceQuizModels == null) {
                            return;
                        }

                        for (Question resourceQuizModel : resourceQuizModels) {
                            updateQuestion(problemContext, resourceQuizModel);
                        }
                    }
                })
                .flatMap(new Func1<List<Question>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<Question> resourceQuizModels) {
                        if (getAllQuiz) {
                            return getResponseQuizzes(problemContext, (pageNo + 1) * pageSize, pageNo + 1, pageSize, getAllQuiz);
                        } else {

                            return Observable.just(resourceQuizModels == null || resourceQuizModels.isEmpty() ? false : true);
                        }
                    }
                });
    }

    private static Observable<List<Question>> getQuestionList(ProblemContext problemContext, List<String> quizIds) {

        // Problem types SINGLE_RESPONSE_ANALYSE, ALL_ANALYSE, ERROR_ANALYSE and REFER_ANALYSE load
        // question actions, and all other types load question stems.
        return problemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE
                || problemContext.getProblemType() == ProblemType.ALL_ANALYSE
                || problemContext.getProblemType() == ProblemType.ERROR_ANALYSE
                || problemContext.getProblemType() == ProblemType.REFER_ANALYSE ?
                ExpDataLayerHelper.INSTANCE.getResourceService().getQuestionActionList(quizIds) : ExpDataLayerHelper.INSTANCE.getResourceService().getQuestionStemList(quizIds);
    }

    /**
     * Scans a QUIZ_PAGE_SIZE window starting two before position and skips ready quizzes. It
     * always loads stems, whatever the problem type. Emits true both when nothing needs loading
     * and after the results are stored.
     */
    public static Observable<Boolean> getResponseUnreadyQuizzes(final ProblemContext problemContext, final int position) {

        List<String> quizIds = ExpPaperManager.getIdsByUnreadyQuiz(problemContext, position);

        if (quizIds == null || quizIds.isEmpty()) {
            return Observable.just(true);
        }

        return ExpDataLayerHelper.INSTANCE.getResourceService()
                .getQuestionStemList(quizIds)
                .doOnNext(new Action1<List<Question>>() {
                    @Override
                    public void call(List<Question> resourceQuizModels) {
                        if (resourceQuizModels == null) {
                            return;
                        }

                        for (Question resourceQuizModel : resourceQuizModels) {
                            updateQuestion(problemContext, resourceQuizModel);
                        }
                    }
                })
                .map(new Func1<List<Question>, Boolean>() {
                    @Override
                    public Boolean call(List<Question> resourceQuizModels) {
                        return true;
                    }
                });

    }


    /**
     * Serializes the question content to JSON and builds a Quiz of the mapped type. It then parses
     * that JSON back as a QtiQuestion and adds one sub-quiz for each item whose mapped type is not
     * a group type. A null question is ignored.
     */
    public static void updateQuestion(ProblemContext problemContext, Question resourceQuizModel) {
        if (resourceQuizModel == null) {
            return;
        }
        String questionJson = null;
        try {
            questionJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(resourceQuizModel.getContent());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        Quiz quiz = new Quiz(ExpCodeTableManager.transferQuizType(resourceQuizModel.getType()));

        quiz.setContent(questionJson);

        QtiQuestion qtiQuestion = transferQtiQuestion(quiz);

        // If the content cannot be parsed as a QtiQuestion, the quiz is not stored at all.
        if (qtiQuestion != null) {
            List<QtiQuestion.Item> items = qtiQuestion.getItems();
            if (items != null) {
                for (QtiQuestion.Item item : items) {
                    // The item count is passed with each item's type, so the mapped type can
                    // depend on how many items the question has.
                    QuizType quizType = ExpCodeTableManager.qtiTransferQuizType(item.getType(), items.size());
                    //组合型题目不需要加入quiz子项中
                    if (!(quizType instanceof QtiGroupQuizType)) {
                        Quiz qtiSubQuiz = new Quiz(quizType);
                        quiz.addSubQuiz(qtiSubQuiz);
                    }
                }
            }

            // The position is found from the question id. An unknown id gives -1, which is passed
            // unchanged to getUserAnswer and updateQuizByIndex.
            int position = ExpPaperManager.findQuizIndexById(resourceQuizModel.getId());
            if (problemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE) {
                Answer answer = problemContext.getUserAnswer(position);
                // For SINGLE_RESPONSE_ANALYSE, results are shown only for quizzes the user has
                // already answered.
                quiz.setShowResult(answer != null && answer.isDone() ? true : false);
            }
            problemContext.updateQuizByIndex(position, quiz);
        }
    }

    /**
     * 转换为固定结构的题目对象
     *
     * @param quiz 原题目对象
     * @return 题目对象
     */
    public static QtiQuestion transferQtiQuestion(Quiz quiz) {
        // Returns null for a null quiz or when the content fails to parse; the IOException is only
        // printed.
        if (quiz == null) {
            return null;
        }

        String quizJson = quiz.getContent();
        QtiQuestion qtiQuestion = null;

        try {
            qtiQuestion = ObjectMapperUtils.getMapperInstance().readValue(quizJson, QtiQuestion.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return qtiQuestion;
    }

    /**
     * Returns UNKNOWN when no quiz is stored at the position or its type does not implement
     * QuizPlayerAdapterType; otherwise the quiz type supplies the player type.
     */
    public static QuizPlayerType getQuizPlayerType(ProblemContext problemContext, int position) {
        Quiz quiz = problemContext.getQuiz(position);
        if (quiz == null) {
            return QuizPlayerType.UNKNOWN;
        }

        QuizType quizType = quiz.getQuizType();

        if (quizType == null || !(quizType instanceof QuizPlayerAdapterType)) {
            return QuizPlayerType.UNKNOWN;
        }

        QuizPlayerAdapterType quizPlayerAdapterType = (QuizPlayerAdapterType) quizType;

        return quizPlayerAdapterType.getQuizPlayerType();
    }

    /**
     * Builds "(type name) title (score)", where each part is optional. The type name is added only
     * when it is non-null, and the title comes from parsing the content as a CourseWareObject. A
     * parse failure drops only the title, and a missing quiz still gets the score part.
     */
    public static String getInteractionQuizTitle(ProblemContext problemContext, int position) {
        Quiz quiz = problemContext.getQuiz(position);
        StringBuilder stringBuilder = new StringBuilder();
        if (quiz != null) {
            QuizType quizType = quiz.getQuizType();

            // QuizTypeName为空时，则题目区不显示名称
            String quizTypeName = (quizType != null) ? quizType.getTypeName() : null;

            if (quizTypeName != null) {
                stringBuilder.append("(" + quizTypeName + ") ");
            }

            try {
                CourseWareObject courseWareObject = ObjectMapperUtils.getMapperInstance().readValue(quiz.getContent(), CourseWareObject.class);
                if (courseWareObject != null && courseWareObject.getTitle() != null) {
                    stringBuilder.append(courseWareObject.getTitle());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Scores are looked up by position, apart from the quiz. Only the first score is shown,
        // formatted to one decimal place in the score-unit resource.
        List<Float> scores = ExpPaperManager.findScoresByIndex(position);
        if (scores != null && !scores.isEmpty()) {
            //TODO 多分数？
            String scoreStr = AppContextUtil.getString(R.string.ele_exp_core_score_unit, NumberUtil.decimalFormatScore(scores.get(0).floatValue(), 1));
            if (scoreStr != null) {
                stringBuilder.append(" (" + scoreStr + ")");
            }
        }

        return stringBuilder.toString();
    }

}
