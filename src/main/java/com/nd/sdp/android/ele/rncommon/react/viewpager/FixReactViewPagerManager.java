/*
 * Registers under the name "AndroidViewPager", the same name the stock React Native view pager
 * manager uses, but creates FixReactViewPager instances, which get the attach-time layout pass.
 */
package com.nd.sdp.android.ele.rncommon.react.viewpager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.viewpager.ReactViewPager;
import com.facebook.react.views.viewpager.ReactViewPagerManager;
import com.nd.sdp.imapp.fix.Hack;

public class FixReactViewPagerManager extends ReactViewPagerManager {

    public FixReactViewPagerManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        // The name is what JS components use to find this manager.
        return "AndroidViewPager";
    }

    @Override
    protected ReactViewPager createViewInstance(ThemedReactContext reactContext) {
        return new FixReactViewPager(reactContext);
    }

}
