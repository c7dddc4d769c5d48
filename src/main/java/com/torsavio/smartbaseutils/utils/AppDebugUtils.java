package com.torsavio.smartbaseutils.utils;

/**
 * The live component's debug log (category "smartlive").
 */
public class AppDebugUtils {
    private static final L LOG = L.instance.makeCategory("smartlive");

    public static L get() {
        return LOG;
    }
}
