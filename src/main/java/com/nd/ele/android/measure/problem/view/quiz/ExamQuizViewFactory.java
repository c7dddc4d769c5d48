package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.patterns.view.widget.PbmRichTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of a measure's quiz on the problem page: the quiz (its content and its options, an
 * option taken answering it) and the divider below it.
 */
public class ExamQuizViewFactory implements com.nd.hy.android.problem.patterns.view.quiz.QuizViewFactory {

    @Override
    public List<QuizView> getQuizViews(ProblemContext problemContext, int quizPosition) {
        List<QuizView> quizViews = new ArrayList<>();
        quizViews.add(new ExamQuizBodyView());
        quizViews.add(new ExamQuizDividerView());
        return quizViews;
    }

    /**
     * A quiz's content and options; an option taken is the answer of a single choice, or added to
     * (or taken from) the answer of another, whose options are kept in their order ("AC"); the
     * quiz is done while its answer holds an option.
     */
    private static class ExamQuizBodyView implements QuizView {

        @Override
        public View onCreateView(final Context context, final ProblemContext problemContext, ProblemDataConfig problemDataConfig,
                                 final int quizPosition, int subQuizPosition) {
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            final Quiz quiz = problemContext.getQuiz(quizPosition);
            if (quiz == null) {
                return body;
            }
            PbmRichTextView content = new PbmRichTextView(context);
            content.setHtmlFromString(quiz.getContent());
            body.addView(content);
            Answer userAnswer = problemContext.getUserAnswer(quizPosition);
            final String answered = userAnswer == null ? "" : userAnswer.getContentStr();
            for (int i = 0; i < quiz.getOptionSize(); i++) {
                final String letter = String.valueOf((char) ('A' + i));
                CheckedTextView option = new CheckedTextView(context);
                option.setText(letter + ". " + quiz.getOptions().get(i));
                option.setChecked(answered.contains(letter));
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Answer answer = problemContext.getUserAnswerIfNullCreate(quizPosition);
                        String content = answer.getContentStr();
                        if (quiz.isSingleChoice()) {
                            content = letter;
                        } else if (content.contains(letter)) {
                            content = content.replace(letter, "");
                        } else {
                            StringBuilder letters = new StringBuilder();
                            for (char c = 'A'; c < 'A' + quiz.getOptionSize(); c++) {
                                if (content.indexOf(c) >= 0 || c == letter.charAt(0)) {
                                    letters.append(c);
                                }
                            }
                            content = letters.toString();
                        }
                        answer.syncSetContentAndSetWaitSubmitState(content);
                        // done (not judged) while an option is taken, as the quiz types count it
                        answer.setResult(content.isEmpty() ? Answer.UNDO : Answer.DONE);
                        ((NotifyListener) context).postEvent(FlowEvent.create("problem.ON_UPDATE_ANSWER",
                                Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition).get()));
                    }
                });
                body.addView(option);
            }
            return body;
        }
    }
}
