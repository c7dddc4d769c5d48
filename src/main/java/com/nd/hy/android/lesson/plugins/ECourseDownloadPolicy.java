/*
 * Wraps whichever resource-check bridge is given to the download policy, so that a resource's
 * checkbox is enabled only when its extended data does not forbid download and the wrapped bridge
 * also enables it. setOnResourceCheckedBridge keeps the given bridge as the delegate, builds an
 * anonymous bridge that consults it, and hands that wrapper to the superclass. Checked state and
 * change events pass through to the delegate unchanged.
 */
package com.nd.hy.android.lesson.plugins;

import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.views.download.SimpleCourseDownloadPolicy;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程下载选择策略：增加资源是否允许下载的判断
 */
public class ECourseDownloadPolicy extends SimpleCourseDownloadPolicy {

    /**
     * Bridge supplied by the caller. It is assigned before the wrapper is registered with the
     * superclass, so the wrapper's forwarding calls reach it from the start.
     */
    transient SimpleCourseDownloadPolicy.OnResourceCheckedBridge mOnResourceCheckedBridgeDelegate;

    public ECourseDownloadPolicy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setOnResourceCheckedBridge(SimpleCourseDownloadPolicy.OnResourceCheckedBridge onResourceCheckedBridge) {
        mOnResourceCheckedBridgeDelegate = onResourceCheckedBridge;
        OnResourceCheckedBridge resourceCheckedBridge = new OnResourceCheckedBridge() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean isCheckBoxEnabled(PlatformResource platformResource) {
                ExtendData extendData = platformResource.getExData();
                if (extendData.containsKey("courseResource_isallowed_download")) {
                    // When the flag is present, false disables the checkbox whatever the delegate
                    // says, and true leaves the decision to the delegate. Because &&
                    // short-circuits, the delegate is not asked when the flag is false.
                    return (Boolean) extendData.get("courseResource_isallowed_download") && mOnResourceCheckedBridgeDelegate.isCheckBoxEnabled(platformResource);
                } else {
                    // Without the flag, the delegate alone decides.
                    return mOnResourceCheckedBridgeDelegate.isCheckBoxEnabled(platformResource);
                }
            }

            @Override
            public boolean isResourceChecked(PlatformResource platformResource) {
                return mOnResourceCheckedBridgeDelegate.isResourceChecked(platformResource);
            }

            @Override
            public void onCheckedChanged(PlatformResource platformResource, boolean enabled) {
                mOnResourceCheckedBridgeDelegate.onCheckedChanged(platformResource, enabled);
            }
        };
        super.setOnResourceCheckedBridge(resourceCheckedBridge);
    }
}
