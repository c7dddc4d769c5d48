package com.nd.hy.android.problem.core.model.answer;

/**
 * The default judge: an answer is done once it has content, and right when its stored result says so.
 */
public class AnswerResultImpl implements AnswerResult {

    @Override
    public boolean isRight(Answer answer) {
        return answer.getResult() == Answer.RIGHT;
    }

    @Override
    public boolean isDone(Answer answer) {
        return answer.getContentTrimStr().length() > 0;
    }
}
