/*
 * Names the classes the pay component injects, BaseActivity, BaseFragment and
 * ElPayComponentServiceManager, and keeps one process-wide component in the static holder Instance
 * so those classes can reach it without passing it around.
 */
package com.nd.hy.android.elearning.paycomponent.request.depend;

import com.nd.hy.android.elearning.paycomponent.request.ElPayComponentServiceManager;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseActivity;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.sdp.imapp.fix.Hack;

import org.jetbrains.annotations.NotNull;

public interface ElPayComponentManagerComponent {

    void inject(BaseActivity activity);

    void inject(BaseFragment fragment);

    void inject(ElPayComponentServiceManager recorder);

    class Instance {
        private static ElPayComponentManagerComponent sEleCourseManager;

        public Instance() {
            if(Boolean.FALSE){ System.out.println(Hack.class);}
        }

        /**
         * init has to run before get, which returns null until then. init is synchronized but get
         * is not, and a later init replaces the component stored by an earlier one.
         */
        public static synchronized void init(@NotNull ElPayComponentManagerComponent eleCourseManager) {
            sEleCourseManager = eleCourseManager;
        }

        public static ElPayComponentManagerComponent get() {
            return sEleCourseManager;
        }
    }
}
