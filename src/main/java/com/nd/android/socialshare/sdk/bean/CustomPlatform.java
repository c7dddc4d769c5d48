package com.nd.android.socialshare.sdk.bean;

/**
 * A share panel item the program adds itself (message, more, a component's menu, a platform).
 */
public class CustomPlatform extends SnsPlatform {
    public CustomPlatform(String showWord, int icon) {
        super(showWord, icon);
    }
}
