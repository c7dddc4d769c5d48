/*
 * A menu item that sends photos: a click logs an event and, if there is a context, asks for the
 * needed permissions before opening photo selection. Instances compare equal to each other.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.PermissionUtils;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 底部菜单 功能项:照片
 */
@Keep
public class BottomFunction_Photo extends BaseBottomFunction {

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_picture);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_picture;
    }

    @Override
    public void onClick(Context context) {
        //log--选择图片
        EventAspect.triggerEvent("IM_talk_input", "发送照片");
        // The event is logged before this check, so a click is counted even when there is no
        // context.
        if (null == context) {
            return;
        }

        //先确认所需权限再打开选图
        PermissionUtils.ensurePhotoAndStart(StyleUtils.contextThemeWrapperToActivity(context));
    }

    @Override
    public String getServerConfigCode() {
        return "photo";
    }

    /**
     * Any two BottomFunction_Photo instances are equal, so a list or set holds at most one photo
     * item.
     */
    @Override
    public boolean equals(Object o) {
        return null != o && o instanceof BottomFunction_Photo || super.equals(o);
    }

    /**
     * Built from the class name, so it stays consistent with equals for every instance.
     */
    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
