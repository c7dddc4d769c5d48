/*
 * Adapter that keeps the older avatar singleton behind the IAvatarManager interface. Each method
 * first classifies the uid with MessageEntity.getType. It then forwards the same arguments, plus
 * that type, to the matching method of AvatarManger.instance. The type therefore has to be
 * derivable from the uid string alone. Nothing is stored here, so all state and behaviour live in
 * the singleton.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 兼容老的头像管理方式
 *
 */
@Deprecated
public class LegacyAvatarManager implements IAvatarManager{

    public LegacyAvatarManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle) {
        // The uid alone decides which entity kind the legacy manager handles, so no
        // caller-supplied type is used.
        MessageEntity type = MessageEntity.getType(uid);
        AvatarManger.instance.displayAvatar(type, uid, view, isCircle);
    }

    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle, DisplayImageOptions options) {
        MessageEntity type = MessageEntity.getType(uid);
        // Unlike AbstractAvatarManager, this path does hand the DisplayImageOptions on to the
        // loader.
        AvatarManger.instance.displayAvatar(type, uid, view, isCircle,options);
    }

    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle, CsManager.CS_FILE_SIZE cs_file_size, DisplayImageOptions options) {
        MessageEntity type = MessageEntity.getType(uid);
        AvatarManger.instance.displayAvatar(type, uid, view, isCircle, cs_file_size, options);
    }

    @Override
    public void clickAvatar(Context context, String uid, Bundle b) {
        // The Bundle argument is dropped; the legacy click handler takes only type, uid and
        // context.
        MessageEntity type = MessageEntity.getType(uid);
        AvatarManger.instance.clickAvatar(type, uid, context);
    }

    @Override
    public Bitmap getAvatarBitmap(Context context, String uid) {
        MessageEntity type = MessageEntity.getType(uid);
        // Argument order differs from this interface: the legacy call takes type and context
        // before uid.
        return AvatarManger.instance.getAvatarBitmap(type, context, uid);
    }

    @Override
    public void removeCache(String uid) {
        MessageEntity type = MessageEntity.getType(uid);
        AvatarManger.instance.removeCache(type, uid);
    }

    @Override
    public String getDisplayUri(String uid) {
        MessageEntity type = MessageEntity.getType(uid);
        return AvatarManger.instance.getDisplayUri(type, uid);
    }

    @Override
    public String getDisplayUri(String uid, CsManager.CS_FILE_SIZE cs_file_size) {
        MessageEntity type = MessageEntity.getType(uid);
        return AvatarManger.instance.getDisplayUri(type, uid, cs_file_size);
    }

    /**
     * No-op; the legacy singleton is not asked to clear anything here.
     */
    @Override
    public void clearCache() {

    }
}
