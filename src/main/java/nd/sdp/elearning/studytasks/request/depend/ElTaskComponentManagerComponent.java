/*
 * Keeps one process-wide component in a static slot, so code without a direct reference can still
 * reach the inject methods: init stores the component and get returns it.
 */
package nd.sdp.elearning.studytasks.request.depend;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.studytasks.request.ElTaskComponentServiceManager;
import nd.sdp.elearning.studytasks.view.base.BaseActivity;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;

import org.jetbrains.annotations.NotNull;

public interface ElTaskComponentManagerComponent {

    void inject(ElTaskComponentServiceManager eCourseServiceManager);

    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    class Instance {

        private static ElTaskComponentManagerComponent sEleCourseManager;

        /**
         * A second init replaces the earlier component; calling get before any init returns null.
         */
        public synchronized static void init(@NotNull ElTaskComponentManagerComponent eleCourseManager) {
            sEleCourseManager = eleCourseManager;
        }

        public static ElTaskComponentManagerComponent get() {
            return sEleCourseManager;
        }

        public Instance() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
