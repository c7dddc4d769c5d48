package com.nd.hy.android.elearning.mystudy.request.depend;

import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.view.base.BaseActivity;
import com.nd.hy.android.elearning.mystudy.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;

public interface EleMyStudyManagerComponent {

    void inject(EleMyStudyServiceManager eleMyStudyServiceManager);

    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    void inject(BaseDialogFragment baseDialogFragment);

    /**
     * Process-wide holder of the component; get() returns null until init has been called.
     */
    class Instance {

        private static EleMyStudyManagerComponent sComponent;

        public synchronized static void init(EleMyStudyManagerComponent component) {
            sComponent = component;
        }

        public static EleMyStudyManagerComponent get() {
            return sComponent;
        }
    }
}
