package com.nd.ele.android.exp.questionnaire.inject.component;

import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseFragment;

/**
 * Hands the questionnaire pages their data layer.
 */
public interface AppComponent {

    void inject(QuestionnaireBaseActivity target);

    void inject(QuestionnaireBaseFragment target);

    class Instance {

        private static AppComponent sComponent;

        public static AppComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }
    }
}
