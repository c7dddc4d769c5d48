/*
 * After an activity is created, sets the height of its toolbar_divider view, if it has one, to the
 * common_toolbar_divider_height dimension read from the system skin context. Any exception is
 * caught and ignored, so activity creation goes on.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.loader.SkinManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * Description:对toolbar底部的分隔线进行资源换肤
 */

@Service(IActivityLifeCycle.class)
public class DividerApplyLifeCycle extends ActivityLifeCycleAdapter {

    @Override
    public void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        super.onActivityPostCreated(activity, savedInstanceState);
        try {
            // Activities whose layout lacks the divider id get null and are left untouched.
            View view = activity.findViewById(R.id.toolbar_divider);
            if (view != null) {
                //分隔线按照dimen属性进行换肤
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The height comes from the system skin context, not from the activity's own
                // resources, so the skin's dimen value wins.
                int dividerHeight = SkinManager.getInstance().getSystemSkinContext()
                        .getDimensionPixelSize(R.dimen.common_toolbar_divider_height);
                // With no layout params yet, new ones are built with MATCH_PARENT width and the
                // skin height.
                if (params == null) {
                    params =
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    dividerHeight);
                }
                params.height = dividerHeight;
            }
        } catch (Exception e) {
        }

    }

}
