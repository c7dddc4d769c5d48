/*
 * Registers ReactCmpView with React Native as the view type RCNCmpView and forwards its cmp prop
 * to the view, which then loads the matching page.
 */
package com.nd.sdp.android.rncommon.module.cmpview;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.nd.sdp.imapp.fix.Hack;

public class ReactCmpViewManager extends SimpleViewManager<ReactCmpView> {

    public static final String REACT_CLASS = "RCNCmpView";

    public ReactCmpViewManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactCmpView createViewInstance(ThemedReactContext reactContext) {
        return new ReactCmpView(reactContext);
    }

    /**
     * Each prop update goes straight to setCmp, which ignores a repeat of the current value.
     */
    @ReactProp(name = "cmp")
    public void setCmp(ReactCmpView view, String cmp) {
        view.setCmp(cmp);
    }

}
