/*
 * Decides whether course sharing is offered and launches it. Share is shown only when the course
 * extension data enables the share module, carries a web link, and the share component is present.
 * doShare then packs the title, image, web link and component link into a map and hands it to the
 * app-factory social share event.
 */
package com.nd.hy.android.lesson.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.ExtendData;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

/**
 * <p>Title:ShareUtils </p>
 * <p>Description:分享操作</p>
 */
public class ShareUtils {

    public static void doShare(Context context, PlatformCourseInfo courseInfo, PlatformResource platformResource) {

        // If any of these is missing, the method returns without triggering anything.
        if (courseInfo == null || platformResource == null || courseInfo.getExData() == null) {
            return;
        }

        String courseId = courseInfo.getCourseId();
        MapScriptable params = new MapScriptable();
        // The title is the formatted string resource, with the course title as its argument.
        params.put("shareTitle", StringUtil.getAppContextString(R.string.e_lesson_share_course_content, courseInfo
                .getTitle()));
        params.put("shareImgURL", courseInfo.getImageUrl());
        params.put("shareJumpWebURL", getShareWebLink(courseInfo.getExData()));
        params.put("shareJumpCmpURL", CourseLaunchUtil.getCourseShareCmp(courseId, platformResource.getCataType(),
                platformResource.getCatalogId(), platformResource.getResourceId()));
        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", params);
    }

    /**
     * 获取分享网络链接
     *
     * @param courseInfoExtend 课程扩展信息
     * @return 分享网络链接
     */
    public static String getShareWebLink(ExtendData courseInfoExtend) {
        // Returns an empty string when the data or the link entry is null; a non-String entry
        // would throw ClassCastException at the cast.
        String shareWebLink = "";
        if (courseInfoExtend != null) {
            final Object shareWebLinkObj = courseInfoExtend.get("courseinfo_share_weblink");
            if (shareWebLinkObj != null) {
                shareWebLink = (String) shareWebLinkObj;
            }
        }
        return shareWebLink;
    }

    public static boolean isShowShare(PlatformCourseInfo platformCourseInfo) {
        if (platformCourseInfo != null) {
            final ExtendData extendData = platformCourseInfo.getExData();
            if (extendData != null) {
                // Unchecked cast: the entry is assumed to be a list of module settings.
                final List<com.nd.hy.android.lesson.data.serializable.ModulSettingVo> moduleSettings =
                        (List<com.nd.hy.android.lesson.data.serializable.ModulSettingVo>)
                                extendData.get("courseinfo_module_settings");
                if (moduleSettings != null) {
                    return isShowShare(moduleSettings, extendData);
                }
            }
        }
        return false;
    }

    /**
     * Unlike the overload above, this reads courseInfoExtend without a null check, so callers must
     * pass non-null data.
     */
    public static boolean isShowShare(List<com.nd.hy.android.lesson.data.serializable.ModulSettingVo> modulSettings, ExtendData
            courseInfoExtend) {

        boolean isShare = isShowModule(modulSettings, "share");
        if (isShare) {
            final Object shareWeblinkObj = courseInfoExtend.get("courseinfo_share_weblink");
            // All three conditions must hold: the share module is enabled, the link entry is
            // present, and the component is available.
            if (shareWeblinkObj != null && ComponentHelper.isEleShareComponentExist()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isShowModule(List<com.nd.hy.android.lesson.data.serializable.ModulSettingVo> modulSettings, String ModulName) {
        // A null list counts as disabled; otherwise MapPlatformUtil.isEnabled decides for the
        // given module name.
        return modulSettings != null ? MapPlatformUtil.isEnabled(modulSettings, ModulName) : false;
    }

    /**
     * Only a FragmentActivity context runs the login check; a null or any other context returns
     * true without checking.
     */
    public static boolean loginValidate(Context context) {
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (!CourseLoginValidateUtil.loginValidate(fragmentActivity.getSupportFragmentManager())) {
                return false;
            }
        }
        return true;
    }

}
