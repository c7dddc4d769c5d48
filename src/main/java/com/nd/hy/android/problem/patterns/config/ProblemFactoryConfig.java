package com.nd.hy.android.problem.patterns.config;

import com.nd.hy.android.problem.patterns.view.bar.BarFactory;
import com.nd.hy.android.problem.patterns.view.quiz.QuizViewFactory;

import java.io.Serializable;

/**
 * What a problem page is made of: the factory of its bars and the factory of each quiz's views.
 */
public class ProblemFactoryConfig implements Serializable {

    private Class<? extends BarFactory> mBarFactoryClass;
    private Class<? extends QuizViewFactory> mQuizViewFactoryClass;

    public Class<? extends BarFactory> getBarFactoryClass() {
        return mBarFactoryClass;
    }

    public Class<? extends QuizViewFactory> getQuizViewFactoryClass() {
        return mQuizViewFactoryClass;
    }

    public static class Builder {
        private final ProblemFactoryConfig mConfig = new ProblemFactoryConfig();

        public Builder setBarFactoryClass(Class<? extends BarFactory> barFactoryClass) {
            mConfig.mBarFactoryClass = barFactoryClass;
            return this;
        }

        public Builder setQuizViewFactoryClass(Class<? extends QuizViewFactory> quizViewFactoryClass) {
            mConfig.mQuizViewFactoryClass = quizViewFactoryClass;
            return this;
        }

        public ProblemFactoryConfig build() {
            return mConfig;
        }
    }
}
