/*
 * When a fragment's view is created, sets the height of the toolbar_divider inside that view to
 * the common_toolbar_divider_height dimension from the Skin attached to its activity. Nothing
 * happens unless the activity is a CommonBaseCompatActivity with a Skin, and any exception is
 * caught and ignored.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * Description: fragment中的分隔线换肤
 */
@Service(IFragmentLifeCycle.class)
public class FragmentDividerApplyLifeCycle extends FragmentLifeCycleAdapter {

    @Override
    public void onViewCreated(CommonBaseFragment fragment, View view, @Nullable Bundle savedInstanceState) {
        try {
            FragmentActivity activity = fragment.getActivity();
            // getActivity can be null for a detached fragment; instanceof is false for null, so
            // that case is skipped too.
            if (activity instanceof CommonBaseCompatActivity) {
                Skin skin = Skin.getSkin(activity);
                if (skin != null) {
                    // Searches only the fragment's own view tree, not the whole activity, so an
                    // activity-level divider is handled separately.
                    View dividerView = view.findViewById(R.id.toolbar_divider);
                    if (dividerView != null) {
                        ViewGroup.LayoutParams params = dividerView.getLayoutParams();
                        // Unlike the activity version, this reads the dimension from the
                        // activity's skin resources, so a page skin can override the system skin
                        // value.
                        int dividerHeight = skin.getSkinResources().getDimensionPixelSize(R.dimen.common_toolbar_divider_height);
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                        }
                        params.height = dividerHeight;
                    }
                }

            }
        } catch (Exception e) {
        }
    }
}
