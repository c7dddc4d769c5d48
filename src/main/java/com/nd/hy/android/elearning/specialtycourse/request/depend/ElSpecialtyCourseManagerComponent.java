package com.nd.hy.android.elearning.specialtycourse.request.depend;

import com.nd.hy.android.elearning.specialtycourse.request.ElSpecialtyCourseServiceManager;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseActivity;
import com.nd.hy.ele.common.widget.base.BaseDialogFragment;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;

/**
 * Injection entry points for the specialty course's base pages and its service manager; the
 * component built at start is registered through Instance.
 */
public interface ElSpecialtyCourseManagerComponent {

    void inject(ElSpecialtyCourseServiceManager serviceManager);

    void inject(BaseActivity activity);

    void inject(BaseFragment fragment);

    void inject(BaseDialogFragment dialogFragment);

    class Instance {
        private static ElSpecialtyCourseManagerComponent sComponent;

        public static synchronized void init(ElSpecialtyCourseManagerComponent component) {
            sComponent = component;
        }

        /** Null until ElSpecialtyCourseInitHelper.onInit has built the component. */
        public static ElSpecialtyCourseManagerComponent get() {
            return sComponent;
        }
    }
}
