/*
 * Loads the video exercise's questions from a JSON file in internal storage and installs them into
 * a ProblemContext. getQuestionList checks the configured question IDs. It then lazily reads the
 * file named by VideoProblemConfig, parses it into Question objects and keeps only those whose IDs
 * are configured, in configured order. getVideoQuizList adds a side effect that writes each
 * question into the context at its list index and records the index-to-ID mapping in
 * ExamCacheManager. That side effect also builds one answer card covering every index and sets the
 * total quiz count.
 */
package com.nd.ele.android.measure.problem.video.manager;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.manager.ExamQuizManager;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class VideoQuizManager {

    public static Observable<Boolean> getVideoQuizList(final ProblemContext problemContext,
                                                       final MeasureProblemConfig measureProblemConfig
    ) throws EleExamException {

        // If the configured ID list is empty, getQuestionList fails synchronously, before any
        // Observable exists. File and parse failures surface later, as errors when the returned
        // Observable is subscribed.
        return getQuestionList(measureProblemConfig.getVideoProblemConfig())
                .doOnNext(new Action1<List<Question>>() {
                    @Override
                    public void call(List<Question> analyseInfoList) {

                        if (analyseInfoList == null || analyseInfoList.isEmpty()) {
                            Ln.e("analyseInfoList is empty!");
                        } else {
                            AnswerCardInfo answerCardInfo = new AnswerCardInfo();
                            // Positions are the filtered list's indexes, so quiz i, cached quiz ID
                            // i and answer-card entry i all refer to the same question. For
                            // example, three questions give indexes 0, 1 and 2 and a total count
                            // of 3.
                            for (int i = 0; i < analyseInfoList.size(); i++) {
                                Question question = analyseInfoList.get(i);
                                ExamQuizManager.updateQuiz(problemContext, i, question);
                                ExamCacheManager.getInstance().putQuizId(i, question.getQuestionId());
                                answerCardInfo.addQuizIndexes(i);
                            }
                            ExamCacheManager.getInstance().addAnswerCardInfo(answerCardInfo);
                            problemContext.setTotalQuizCount(analyseInfoList.size());
                        }

                    }
                }).map(new Func1<List<Question>, Boolean>() {
                    @Override
                    public Boolean call(List<Question> questionList) {
                        // Emits true whenever a list arrived; since getQuestionList emits only
                        // non-empty lists, a successful load yields true.
                        return questionList != null;
                    }
                });
    }

    private static Observable<List<Question>> getQuestionList(final VideoProblemConfig videoProblemConfig
    ) throws EleExamException {

        final List<String> quizIds = videoProblemConfig.getQuestionIdList();

        if ((quizIds == null) || quizIds.isEmpty()) {
            throw new EleExamException(AppContextUtil.getString(R.string.hyee_get_quiz_fail));
        }

        // Deferred so the file is read and parsed only on subscription, and again on each
        // resubscription.
        return Observable.defer(new Func0<Observable<List<Question>>>() {
            @Override
            public Observable<List<Question>> call() {
                String fileStr = readFile(AppContextUtil.getContext(), videoProblemConfig.getQuestionFilePath());

                try {
                    List<Question> questions = ObjectMapperUtils.getMapperInstance()
                            .readValue(fileStr,
                                    ObjectMapperUtils.constructParametricType(ArrayList.class,
                                            Question.class));
                    if (questions == null) {
                        throw new EleExamException(AppContextUtil.getString(R.string.hyee_get_quiz_fail));
                    } else {
                        List<Question> newQuestions = new ArrayList<>();

                        // The outer loop runs over the configured IDs, so the result keeps the
                        // configured order rather than the file's: IDs [b, a] against file entries
                        // [a, b, c] yield [b, a]. IDs not found in the file are dropped, and two
                        // file entries sharing one ID are both kept.
                        for (String quizId : quizIds) {
                            for (Question question : questions) {
                                if (quizId.equals(question.getQuestionId())) {
                                    newQuestions.add(question);
                                }
                            }
                        }
                        // If none of the configured IDs matched, the load fails rather than
                        // emitting an empty list.
                        if (newQuestions.isEmpty()) {
                            throw new EleExamException(AppContextUtil.getString(R.string.hyee_get_quiz_fail));
                        } else {
                            return Observable.just(newQuestions);
                        }
                    }
                } catch (IOException e) {
                    // Parse errors are logged and turned into the same quiz-load failure used for
                    // the other cases.
                    ThrowableExtension.printStackTrace(e);
                    throw new EleExamException(AppContextUtil.getString(R.string.hyee_get_quiz_fail));
                }
            }
        });
    }

    /**
     * Reads a file from the app's private internal storage (Context.openFileInput) fully into a
     * String. On a missing file or a read error it prints the stack trace and returns null. The
     * finally block closes the stream on every path.
     */
    public static String readFile(Context context, String filename) {
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(filename);
            return IOUtils.readToString(inputStream);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            IOUtils.silentlyClose(inputStream);
        }
        return null;
    }
}
