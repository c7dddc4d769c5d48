/*
 * Declares the injection entry point for EOMSServiceManager and a static holder for the component
 * that the manager looks up.
 */
package com.nd.hy.android.eoms.service.depend;

import com.nd.hy.android.eoms.service.EOMSServiceManager;

public interface EOMSServiceComponent {

	void inject(EOMSServiceManager eOMSServiceManager);

	class Instance {

		static EOMSServiceComponent sEleCourseManager;

		/**
		 * A later call replaces the stored component, but a ClientApi that was already injected is
		 * kept.
		 */
		public static void init(EOMSServiceComponent eoc) {
			sEleCourseManager = eoc;
		}

		public static EOMSServiceComponent get() {
			return sEleCourseManager;
		}
	}
}
