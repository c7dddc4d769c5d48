/*
 * Remembers which VR resource was last opened, and in which course, in a SharedPrefCache named
 * "VRProgress". Only OPEN actions on LESSON_VR resources write to it, and each write overwrites
 * fixed keys, so only the latest pair is kept.
 */
package com.nd.hy.android.lesson.plugins.expand;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 记录vr播放进度
 *
 */
public class CourseVRProgressPlugin extends AbsCsPlugin {

    /**
     * Initialised during construction, after the superclass constructor has run, using the context
     * that constructor received.
     */
    SharedPrefCache<String, String> mSharedPrefCache = new SharedPrefCache<>(getContext(), "VRProgress", String.class);

    public CourseVRProgressPlugin(PluginContext pContext, PluginEntry pPluginEntry) {
        super(pContext, pPluginEntry);
    }

    @Override
    public void onResourceAction(OnResourceListener.Action pAction, PlatformResource pResource) {
        super.onResourceAction(pAction, pResource);
        if (pAction == OnResourceListener.Action.OPEN) {
            //	判断是否VR课程资源
            if (pResource.getType() == ResourceType.LESSON_VR) {
                // The course id and resource id are written under the fixed keys "CourseId" and
                // "ResId", so a later VR open replaces both.
                mSharedPrefCache.put("CourseId", getPlatformCourseInfo().getCourseId());
                mSharedPrefCache.put("ResId",pResource.getResourceId());
            }
        }
    }
}
