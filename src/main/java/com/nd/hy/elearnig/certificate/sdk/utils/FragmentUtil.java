package com.nd.hy.elearnig.certificate.sdk.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.hermes.frame.view.util.FragmentUtils;

/**
 * The certificate pages' fragment helpers: the frame's content container, and a page's fragment
 * put into it with the page's extras as its arguments when it was made without any (the fragments
 * restore their fields from their arguments).
 */
public class FragmentUtil extends FragmentUtils {

    public static void addFragmentToContentView(FragmentActivity activity, Fragment fragment, String tag) {
        if (fragment.getArguments() == null && activity.getIntent().getExtras() != null && !fragment.isAdded()) {
            fragment.setArguments(activity.getIntent().getExtras());
        }
        FragmentUtils.addFragmentToContentView(activity, fragment, tag);
    }
}
