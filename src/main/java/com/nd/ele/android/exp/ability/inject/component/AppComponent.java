/*
 * Declares the injection entry points for the base activity, fragment and dialog fragment, and
 * keeps one shared component in Instance. Instance.get falls back to a DaggerProAppComponent built
 * with its default module when init was never called.
 */
package com.nd.ele.android.exp.ability.inject.component;

import android.support.annotation.NonNull;

import com.nd.ele.android.exp.ability.vp.base.AbilityBaseCompatActivity;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseDialogFragment;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 提供各种service的组件
 */
public interface AppComponent {
    /**
     * 组件单例持有者，未初始化时使用默认组件
     */
    class Instance {
        /**
         * This is shared across the process. It stays null until init runs or get is first called.
         */
        private static AppComponent sComponent;

        public Instance() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Replaces the held component for later get calls. Objects injected before this call keep
         * what the previous component gave them.
         */
        public static void init(@NonNull AppComponent component) {
            sComponent = component;
        }

        /**
         * Builds the default component lazily on the first call, so later calls return that same
         * instance until init replaces it.
         */
        public static AppComponent get() {
            if (sComponent == null) {
                sComponent = DaggerProAppComponent.builder().build();
            }
            return sComponent;
        }
    }

    /**
     * 注入Activity依赖
     *
     * @param baseActivity BaseActivity
     */
    void inject(AbilityBaseCompatActivity baseActivity);

    /**
     * 注入Fragment依赖
     *
     * @param baseFragment BaseFragment
     */
    void inject(AbilityBaseFragment baseFragment);

    /**
     * 注入Fragment依赖
     *
     * @param baseFragment BaseDialogFragment
     */
    void inject(AbilityBaseDialogFragment baseFragment);
}
