/*
 * Sets up screens that show a single fragment. The generate methods inflate a layout and make it
 * the activity's whole content view, using a default layout with or without a toolbar unless a
 * layout resource is given. addFragmentToContentView then places a fragment in the view with id
 * vw_container, so that id must be present in the current content view when the transaction runs.
 */
package com.nd.hy.android.hermes.frame.view.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class FragmentUtils {

    public FragmentUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 统一生成带有Toolbar Activity的container
     */
    public static void generateContainerForToolbarActivity(Activity activity) {
        generateContainerForToolbarActivity(activity, R.layout.hms_activity_single_fragment_with_toolbar);
    }

    /**
     * 统一生成带有Toolbar Activity的container
     */
    public static void generateContainerForToolbarActivity(Activity activity, int layoutRes) {
        // The toolbar variant differs only in its default layout; given a layoutRes, it behaves
        // exactly like generateContainerForActivity.
        generateContainerForActivity(activity, layoutRes);
    }

    private static void generateContainerForActivity(Activity activity, int layoutRes) {
        // Inflating with a null root drops the root element's own layout parameters;
        // setContentView(View) then lays the view out to fill the window.
        View contentView = activity.getLayoutInflater().inflate(layoutRes, null, false);
        activity.setContentView(contentView);
    }

    /**
     * 统一生成带有Fragment Activity的container
     */
    public static void generateContainerForActivity(Activity activity) {
        generateContainerForActivity(activity, R.layout.hms_activity_single_fragment);
    }

    public static void addFragmentToContentView(FragmentActivity activity, Fragment fragment, String tag) {
        FragmentManager fmManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fmManager.beginTransaction();
        // replace removes any fragment already in vw_container; the tag lets findFragmentByTag
        // find this fragment later.
        ft.replace(R.id.vw_container, fragment, tag);
        // commit schedules the transaction instead of running it now, and throws
        // IllegalStateException if the activity has already saved its state.
        ft.commit();
    }
}
