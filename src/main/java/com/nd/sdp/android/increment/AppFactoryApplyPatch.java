package com.nd.sdp.android.increment;

/**
 * Applies a binary patch to the installed package. The native patch library it runs on does not
 * ship with this build, so it reports that it can't be used and the full package is downloaded
 * instead.
 */
public final class AppFactoryApplyPatch {

    private AppFactoryApplyPatch() {
    }

    public static boolean canUseNative() {
        return false;
    }

    public static int applyPatch(String oldApkPath, String patchPath, String newApkPath) {
        throw new UnsupportedOperationException("no native patch library");
    }
}
