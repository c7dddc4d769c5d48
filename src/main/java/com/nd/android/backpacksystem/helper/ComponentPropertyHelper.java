/*
 * Keeps a package name in a static field that defaults to "com.nd.social.lottery" and that init
 * overwrites.
 */
package com.nd.android.backpacksystem.helper;

public final class ComponentPropertyHelper {
    private static ComponentPropertyHelper instance = null;
    private static String packageName = "com.nd.social.lottery";

    public static void init(String packageName) {
        ComponentPropertyHelper.packageName = packageName;
    }

}
