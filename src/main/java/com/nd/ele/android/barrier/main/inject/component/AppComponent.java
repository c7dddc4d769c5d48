/*
 * Declares the injection entry point for barrier presenters. Instance keeps one process-wide
 * component, which get creates lazily from DaggerProAppComponent unless init supplied another
 * first.
 */
package com.nd.ele.android.barrier.main.inject.component;

import android.support.annotation.NonNull;

import com.nd.ele.android.barrier.main.vp.base.presenter.BaseBarrierPresenterImpl;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierView;

public interface AppComponent {

    void inject(BaseBarrierPresenterImpl<BaseBarrierView> baseSamplePresenter);

    class Instance {

        private static AppComponent sComponent;

        public static void init(@NonNull AppComponent component) {
            // Replaces the held component, so later get calls return it. Objects injected earlier
            // keep the dependencies they already received.
            sComponent = component;
        }

        /**
         * 未初始化时创建默认的 ProAppComponent
         */
        public static AppComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }

    }

}
