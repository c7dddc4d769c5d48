/*
 * Declares the inject entry points for the service manager and for the base activity, fragment and
 * dialog fragment. It also holds a static slot through which any code can reach the installed
 * component.
 */
package com.nd.hy.elearnig.certificate.sdk.request.depend;

import com.nd.hy.elearnig.certificate.sdk.request.EleCertificateServiceManager;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseActivity;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;

import org.jetbrains.annotations.NotNull;

public interface EleCertificateManagerComponent {

    void inject(EleCertificateServiceManager instance);

    void inject(BaseActivity instance);

    void inject(BaseFragment instance);

    void inject(BaseDialogFragment instance);

    class Instance {
        static EleCertificateManagerComponent sEleCourseManager;

        public static void init(@NotNull EleCertificateManagerComponent eleCourseManager) {
            sEleCourseManager = eleCourseManager;
        }

        /**
         * Returns null until init has run. Calling init again replaces the earlier component
         * without any check.
         */
        public static EleCertificateManagerComponent get() {
            return sEleCourseManager;
        }
    }
}
