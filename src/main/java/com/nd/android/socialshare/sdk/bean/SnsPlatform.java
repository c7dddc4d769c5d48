package com.nd.android.socialshare.sdk.bean;

import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;

/**
 * One item of the share panel: its word, icon, key and what a click does.
 */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public int mIcon;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public SnsPlatform(String showWord, int icon) {
        mShowWord = showWord;
        mIcon = icon;
    }
}
