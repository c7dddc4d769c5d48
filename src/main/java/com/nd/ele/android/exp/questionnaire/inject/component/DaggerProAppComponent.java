package com.nd.ele.android.exp.questionnaire.inject.component;

import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.questionnaire.inject.module.DataLayerModule;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseFragment;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity_MembersInjector;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * The component Dagger generates from ProAppComponent: one data layer, injected into the pages.
 */
public final class DaggerProAppComponent implements ProAppComponent {
    private Provider<DataLayer> provideDataLayerProvider;
    private MembersInjector<QuestionnaireBaseActivity> questionnaireBaseActivityMembersInjector;
    private MembersInjector<QuestionnaireBaseFragment> questionnaireBaseFragmentMembersInjector;

    private DaggerProAppComponent(final Builder builder) {
        this.provideDataLayerProvider = ScopedProvider.create(new dagger.internal.Factory<DataLayer>() {
            @Override
            public DataLayer get() {
                return builder.dataLayerModule.provideDataLayer();
            }
        });
        this.questionnaireBaseActivityMembersInjector = QuestionnaireBaseActivity_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
        this.questionnaireBaseFragmentMembersInjector = QuestionnaireBaseFragment_MembersInjector.create((MembersInjector) MembersInjectors.noOp(), provideDataLayerProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(QuestionnaireBaseActivity target) {
        questionnaireBaseActivityMembersInjector.injectMembers(target);
    }

    @Override
    public void inject(QuestionnaireBaseFragment target) {
        questionnaireBaseFragmentMembersInjector.injectMembers(target);
    }

    public static final class Builder {
        private DataLayerModule dataLayerModule;

        private Builder() {
        }

        public ProAppComponent build() {
            if (dataLayerModule == null) {
                this.dataLayerModule = new DataLayerModule();
            }
            return new DaggerProAppComponent(this);
        }

        public Builder dataLayerModule(DataLayerModule dataLayerModule) {
            if (dataLayerModule == null) {
                throw new NullPointerException("dataLayerModule");
            }
            this.dataLayerModule = dataLayerModule;
            return this;
        }
    }
}
