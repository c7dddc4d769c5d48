/*
 * Routes every avatar operation to a provider chosen by the runtime class of the first argument.
 * MessageEntity values go to one provider, EntityGroupType values to another, and null or any
 * other class to a newly made UnknownAvatarProvider. Each public method looks up the handler and
 * forwards its arguments unchanged. The shorter displayAvatar overloads pass null for the file
 * size, and also for the options in the four-argument form.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nd.module_im.common.singleton.avatar.AbstractAvatarProvider;
import com.nd.module_im.common.singleton.avatar.GroupAvatarProvider;
import com.nd.module_im.common.singleton.avatar.MessageAvatarProvider;
import com.nd.module_im.common.singleton.avatar.UnknownAvatarProvider;
import com.nd.module_im.viewInterface.common.IAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;

/**
 * 统一获取头像的接口类 不同种类的头像使用各自的处理器
 */
public enum AvatarManger {
    instance;

    /**
     * Keyed by the class of the value callers pass, not by the value itself. It is filled once in
     * the constructor and not changed afterwards.
     */
    private HashMap<Class<?>, AbstractAvatarProvider> handlers = new HashMap<>();

    AvatarManger() {
        handlers.put(MessageEntity.class, new MessageAvatarProvider());
        handlers.put(EntityGroupType.class, new GroupAvatarProvider());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 给每个类型的头像注册默认管理类
     */
    public <T> void registerAvatarManager(T cls, IAvatarManager manager) {
        // The manager is registered with the provider picked for cls's class. For a null or
        // unmapped value it goes to a freshly created UnknownAvatarProvider that no field keeps.
        getHandler(cls).registerManager(cls, manager);
    }

    /**
     * 获取一个头像处理器
     */
    @SuppressWarnings("unchecked")
    private <T> AbstractAvatarProvider<T> getHandler(T cls) {
        AbstractAvatarProvider handler;
        if (cls == null) {
            // A new UnknownAvatarProvider is built on every such call, so no state set on one
            // carries over to the next call.
            handler = new UnknownAvatarProvider();
        } else {
            // Lookup is by exact runtime class, so a subclass of a mapped type falls through to
            // the unknown provider.
            handler = handlers.get(cls.getClass());
            if (handler == null) {
                handler = new UnknownAvatarProvider();
            }
        }
        return handler;
    }

    public <T> void displayAvatar(T cls, String uri, ImageView view, boolean needSmall) {
        displayAvatar(cls, uri, view, needSmall, null);
    }

    public <T> void displayAvatar(T cls, String uri, ImageView view, boolean needSmall, DisplayImageOptions options) {
        displayAvatar(cls, uri, view, needSmall, null, options);
    }

    /**
     * 显示图片
     */
    public <T> void displayAvatar(T cls, String uri, ImageView view, boolean needSmall, CsManager.CS_FILE_SIZE size, DisplayImageOptions options) {
        getHandler(cls).displayAvatar(cls, uri, view, needSmall, size, options);
    }

    /**
     * 点击处理
     */
    public <T> void clickAvatar(T cls, String uri, Context context) {
        getHandler(cls).clickAvatar(cls, uri, context);
    }

    /**
     * 获取头像Bitmap的Observable
     */
    public <T> Observable<? extends Bitmap> getAvatarBitmapObservable(T cls, Context context, String uri) {
        return getHandler(cls).getAvatarBitmapObservable(cls, context, uri);
    }

    /**
     * 清理缓存
     */
    public <T> void removeCache(T cls, String uri) {
        getHandler(cls).removeCache(cls, uri);
    }

    /**
     * 获取头像的显示地址
     */
    public <T> String getDisplayUri(T cls, String uri) {
        return getHandler(cls).getDisplayUri(cls, uri);
    }

    public <T> String getDisplayUri(T cls, String uri,CsManager.CS_FILE_SIZE csFileSize) {
        return getHandler(cls).getDisplayUri(cls, uri,csFileSize);
    }

    public <T> Bitmap getAvatarBitmap(T cls, Context context, String uri) {
        return getHandler(cls).getAvatarBitmap(cls, context, uri);
    }

    /**
     * 清理缓存
     */
    public <T> void clearCache(T cls){
        getHandler(cls).clearCache(cls);
    }
}
