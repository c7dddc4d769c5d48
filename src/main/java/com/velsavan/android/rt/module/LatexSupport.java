package com.velsavan.android.rt.module;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import org.scilab.forge.jlatexmath.android.core.AjLatexMath;

public class LatexSupport {

    /**
     * Computed once during class initialisation and never changes afterwards.
     */
    public static final boolean HAS_SUPPORT = hasSupport();

    private static boolean sHasInit = false;

    public LatexSupport() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static boolean hasSupport() {
        try {
            Class<?> latexModule = Class.forName("com.velsavan.android.latex.glide.LatexModule");
            return latexModule != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 初始化公式库，只初始化一次
     *
     * @param context Context
     */
    public static void init(Context context) {
        // When support is absent this does nothing, and sHasInit stays false.
        if (HAS_SUPPORT && !sHasInit) {
            AjLatexMath.init(context);
            sHasInit = true;
        }
    }

    public static boolean checkLatexUrl(String url) {
        return HAS_SUPPORT && url.startsWith("latex://");
    }
}
