/*
 * Fallback question type that judges an answer only from the result code already stored on it,
 * ignoring any standard answer.
 */
package com.nd.hy.android.problem.core.model.quiz;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 未知结构的题型
 */
public class UnknownQuizType implements QuizType {

    public UnknownQuizType() {
        if ( Boolean.FALSE ) {
            System.out.println( Hack.class );
        }
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public QuizTypeKey getTypeKey() {
        return QuizTypeKey.UNKNOWN;
    }

    @Override
    public Answer createUserAnswer( Quiz quiz ) {
        // The answer is bound to this type, so its isRight and isDone delegate to the two methods
        // below.
        return new Answer( this );
    }

    @Override
    public boolean isRight( Answer standardAnswer, Answer userAnswer ) {
        // Right only after setResult(RIGHT); standardAnswer is never read, so a null one is fine.
        return userAnswer.getResult() == Answer.RIGHT;
    }

    @Override
    public boolean isDone( Answer userAnswer ) {
        // Any stored result other than UNDO (0) counts as done, e.g. ERROR (2) or DISPENSE (4); a
        // fresh Answer holds 0 and so is not done.
        return userAnswer.getResult() != Answer.UNDO;
    }

}
