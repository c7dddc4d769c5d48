/*
 * Mutable holder that bundles what one animation needs: a Lottie composition, a JSON object, a
 * resource path and a file name. Every field starts null and changes only through its setter.
 * Nothing here checks that the four values belong together.
 */
package com.nd.module_bless_msg_plugin.sdk.animation;

import com.airbnb.lottie.LottieComposition;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONObject;

public class AnimationData {
    /**
     * Stays null until setComposition is called, so readers must handle an animation without a
     * composition.
     */
    private LottieComposition mComposition;
    private JSONObject mAnimData;
    private String mResourcePath;
    private String mFileName;

    public AnimationData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LottieComposition getComposition() {
        return mComposition;
    }

    public void setComposition(LottieComposition composition) {
        mComposition = composition;
    }

    public JSONObject getAnimData() {
        return mAnimData;
    }

    public void setAnimData(JSONObject animData) {
        mAnimData = animData;
    }

    public String getResourcePath() {
        return mResourcePath;
    }

    public void setResourcePath(String resourcePath) {
        mResourcePath = resourcePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }
}
