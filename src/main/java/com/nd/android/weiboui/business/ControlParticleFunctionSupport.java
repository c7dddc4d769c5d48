/*
 * Helpers for showing a microblog as a view outside the list: one returns the mood view proxy from
 * MicroblogViewFactory, and the other builds a microblog view from a string parsed by
 * WeiboViewUtils and reports its height in dip.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;

public class ControlParticleFunctionSupport {

    private static final String TAG = ControlParticleFunctionSupport.class.getSimpleName();

    public ControlParticleFunctionSupport() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static MicroblogViewFactory.MicroblogMoodViewProxy getWeiboView(@NonNull Context context) {
        return MicroblogViewFactory.getMicroblogMoodView(context);
    }

    /**
     * Measures with UNSPECIFIED width and height, so the height is the view's natural size with no
     * width limit, converted from pixels to dip. Returns 0 for an empty string or when no view is
     * created.
     */
    public static int getHeightView(@NonNull Context context, String info) {
        int height = 0;

        if (!TextUtils.isEmpty(info)) {
            MicroblogInfoExt infoExt = WeiboViewUtils.parseMicroblogJson(info);
            View view = WeiboViewUtils.createMicroblogView(context, infoExt, true);

            if (null != view) {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                view.measure(widthSpec, heightSpec);

                height = Tools.pxToDip(context, view.getMeasuredHeight());
            }
        }

        return height;
    }
}
