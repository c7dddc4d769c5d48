/*
 * Loads the question content of a QTI paper from the resource gateway and writes it into a
 * ProblemContext, with base questions first and courseware objects second. Both loaders take pages
 * of 20 ids from QtiPaperManager and fetch them. They serialize each returned object back to JSON
 * as the content of a Quiz with an unknown QTI type, and store it at the index QtiPaperManager
 * gives for its id. Each page is written before the next is requested, and a loader stops when
 * QtiPaperManager returns no ids. No answers are produced here.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.qti.data.quiztype.QtiUnknownQuizType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.ele.exam.data.model.CourseWareObject;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Has no fields; callers use the static entry point getResponseQuizzes.
 */
public class QtiQuizResponseManager {

    public QtiQuizResponseManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取Quiz的题目内容，先获取基础题，再获取课件题
     * @param problemContext    试卷上下文对象
     * @return
     */
    public static Observable<Boolean> getResponseQuizzes(final ProblemContext problemContext) {
        // Both chains start at position 0 and page 0, with pageSize 20 and getAll true. Courseware
        // loading starts inside flatMap only after the base chain emits, and the emitted value is
        // ignored.
        return getResponseBaseQuizzes(problemContext, 0, 0, 20, true).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Boolean> call(Boolean aBoolean) {
                return getResponseCourseWareQuizzes(problemContext, 0, 0, 20, true);
            }
        });
    }

    /**
     * Pages through base question ids, with startPosition computed as (pageNo + 1) * pageSize on
     * each recursion, giving 0, 20, 40 and so on. A null or empty id list emits true without a
     * request and ends the recursion.
     */
    private static Observable<Boolean> getResponseBaseQuizzes(final ProblemContext problemContext, final int startPosition, final int pageNo, final int pageSize, final boolean getAll) {
        List<String> quizIds = QtiPaperManager.getBaseQuizIds(startPosition, pageSize);
        if (quizIds != null && !quizIds.isEmpty()) {
            return ExamDataLayerHelper.INSTANCE.getResGatewayService().getQuestions(quizIds)
                    .doOnNext(new Action1<List<Object>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(List<Object> questions) {
                            if (questions != null) {
                                for (Object question : questions) {
                                    String quizId = null;
                                    // Base questions arrive as untyped objects. Only Map entries
                                    // yield an id, from their identifier key; any other entry
                                    // leaves quizId null and is skipped.
                                    if (question instanceof Map) {
                                        Map<String, Object> quizMap = (Map<String, Object>) question;
                                        quizId = String.valueOf(quizMap.get("identifier"));
                                    }
                                    if (quizId != null) {
                                        String questionJson = null;
                                        try {
                                            // If serialization fails, the exception is printed and
                                            // the quiz is still stored, with null content.
                                            questionJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(question);
                                        } catch (JsonProcessingException e) {
                                            e.printStackTrace();
                                        }
                                        Quiz quiz = new Quiz(new QtiUnknownQuizType());
                                        quiz.setContent(questionJson);
                                        // The quiz replaces whatever the context holds at the
                                        // index mapped from the returned identifier, so results
                                        // can come back in any order.
                                        int itemIndex = QtiPaperManager.getQuizIndexById(quizId);
                                        problemContext.updateQuizByIndex(itemIndex, quiz);
                                    }
                                }
                            }
                        }
                    }).flatMap(new Func1<List<Object>, Observable<Boolean>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Observable<Boolean> call(List<Object> questionJsons) {
                            // With getAll, the chain emits whatever the final empty-page call
                            // emits, which is true; without it, whether this page returned
                            // anything.
                            if (getAll) {
                                return getResponseBaseQuizzes(problemContext, (pageNo + 1) * pageSize, pageNo + 1, pageSize, true);
                            } else {
                                return Observable.just(questionJsons != null && !questionJsons.isEmpty());
                            }
                        }
                    });
        }
        return Observable.just(true);
    }

    /**
     * Pages the same way as the base loader, but ids come from getCourseWareQuizIds, and the
     * gateway returns typed CourseWareObject values whose getId gives the index.
     */
    private static Observable<Boolean> getResponseCourseWareQuizzes(final ProblemContext problemContext, final int startPosition, final int pageNo, final int pageSize, final boolean getAll) {
        List<String> quizIds = QtiPaperManager.getCourseWareQuizIds(startPosition, pageSize);
        if (quizIds != null && !quizIds.isEmpty()) {
            return ExamDataLayerHelper.INSTANCE.getResGatewayService().getCourseWareObject(quizIds)
                    .doOnNext(new Action1<List<CourseWareObject>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(List<CourseWareObject> courseWareObjects) {
                            if (courseWareObjects != null) {
                                // Unlike the base loader, there is no id check here; every
                                // returned object is stored.
                                for (CourseWareObject courseWareObject : courseWareObjects) {
                                    String questionJson = null;
                                    try {
                                        questionJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(courseWareObject);
                                    } catch (JsonProcessingException e) {
                                        e.printStackTrace();
                                    }
                                    Quiz quiz = new Quiz(new QtiUnknownQuizType());
                                    quiz.setContent(questionJson);
                                    int questionIndex = QtiPaperManager.getQuizIndexById(courseWareObject.getId());
                                    problemContext.updateQuizByIndex(questionIndex, quiz);
                                }
                            }
                        }
                    }).flatMap(new Func1<List<CourseWareObject>, Observable<Boolean>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public Observable<Boolean> call(List<CourseWareObject> questionJsons) {
                            if (getAll) {
                                return getResponseCourseWareQuizzes(problemContext, (pageNo + 1) * pageSize, pageNo + 1, pageSize, true);
                            } else {
                                return Observable.just(questionJsons != null && !questionJsons.isEmpty());
                            }
                        }
                    });
        }
        return Observable.just(true);
    }

}
