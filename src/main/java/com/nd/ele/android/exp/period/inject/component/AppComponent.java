/*
 * Declares the injection entry points for period fragments, dialog fragments, the compat activity
 * and the drama director, and keeps one process-wide component in a static field. A caller may set
 * that component through Instance.init; otherwise Instance.get builds a default one with a fresh
 * DataLayerModule on first use.
 */
package com.nd.ele.android.exp.period.inject.component;

import android.support.annotation.NonNull;

import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseDialogFragment;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment;
import com.nd.ele.android.exp.period.vp.director.PeriodDramaAnalyseDirector;
import com.nd.sdp.imapp.fix.Hack;

public interface AppComponent {

    void inject(PeriodBaseFragment fragment);

    void inject(PeriodBaseDialogFragment dialogFragment);

    void inject(PeriodBaseCompatActivity activity);

    void inject(PeriodDramaAnalyseDirector director);

    class Instance{

        /**
         * Null until init or the first get runs, after which get always returns the stored
         * component.
         */
        private static AppComponent sComponent;

        public Instance(){
            if (Boolean.FALSE) {if (Boolean.FALSE) {System.out.println(Hack.class);}}
        }

        /**
         * Replaces any component already stored, including one get built earlier; objects injected
         * before the switch keep what the previous component gave them.
         */
        public static void init(@NonNull AppComponent component){
            sComponent = component;
        }

        public static AppComponent get(){
            if (sComponent == null){
                sComponent = DaggerProAppComponent.builder().build();
            }

            return sComponent;
        }


    }

}
