/*
 * Holds three public string constants in a final class with a private constructor, so it cannot be
 * instantiated or subclassed from outside.
 */
package com.nd.setting.module.versionhistory;

import com.nd.sdp.imapp.fix.Hack;

public final class VersionResumeInfo {

    public static final String version_code = "";
    public static final String version_text = "";
    public static final String date = "";
    private VersionResumeInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
