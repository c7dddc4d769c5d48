/*
 * Routes avatar requests to an IAvatarManager chosen by a key of type T. Subclasses fill the
 * shared managers map through registerManager and decide in findManager how a key becomes a
 * manager. Every public method looks up the manager first and then delegates display, click,
 * bitmap loading, cache removal or URI building to it. When no manager is found, the methods do
 * nothing, fall back to the app icon bitmap, or return an empty string.
 */
package com.nd.module_im.common.singleton.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.viewInterface.common.IAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 头像显示接口
 *
 */
public abstract class AbstractAvatarProvider<T> {

    /**
     * Key-to-manager registry filled by registerManager; it is package-visible so subclasses can
     * read it directly in their findManager.
     */
    HashMap<T, IAvatarManager> managers = new HashMap<>();

    public AbstractAvatarProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void registerManager(T type, IAvatarManager manager){
        // Null keys and null managers are ignored, and a key that is already present keeps its
        // first manager, so registering it a second time has no effect.
        if(null != type && null != manager && !managers.containsKey(type)){
            managers.put(type, manager);
        }
    }

    /**
     * May return null; every caller below checks for null before using the result.
     */
    abstract IAvatarManager findManager(T type);

    public void displayAvatar(T type, String id, final ImageView imageView, boolean isUser, CsManager.CS_FILE_SIZE fileSize, DisplayImageOptions options) {
        IAvatarManager manager = findManager(type);
        // With no manager, the ImageView is left as it was.
        if(null != manager){
            manager.displayAvatar(id, imageView, isUser, fileSize, options);
        }
    }

    public void clickAvatar(T type, String entityId, Context context){
        // A null type returns before any lookup, so findManager never sees null from this path.
        if(null == type)
            return ;

        IAvatarManager manager = findManager(type);
        if(null != manager){
            manager.clickAvatar(context, entityId, null);
        }
    }


    /**
     * 获取头像
     *
     * @param type
     * @param context
     * @param entityId
     * @return
     */
    public Bitmap getAvatarBitmap(T type, Context context, String entityId) {
        Bitmap avatarBitmap;
        // Both a null type and a missing manager fall back to the application's launcher icon, not
        // to the circle default used by the observable below.
        if (null == type){
            avatarBitmap = getDefaultBitmap(context);
        }else {
            IAvatarManager manager = findManager(type);
            if (null != manager) {
                avatarBitmap = manager.getAvatarBitmap(context, entityId);
            } else {
                avatarBitmap = getDefaultBitmap(context);
            }
        }

        return avatarBitmap;
    }

    /**
     * 获取头像
     */
    public Observable<? extends Bitmap> getAvatarBitmapObservable(final T type, final Context context, final String entityId) {
        // The first attempt uses the application context. If the bitmap comes back null or
        // recycled, the cached entry for entityId is removed and the load is retried with the
        // caller's context. If that still fails, the bundled circle default drawable is used.
        final Context appContext = context.getApplicationContext();
        return Observable.create(new Observable.OnSubscribe() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Object o) {
                loadBitmap((Subscriber<? super Bitmap>) o);
            }

            public void loadBitmap(Subscriber<? super Bitmap> subscriber) {
                Bitmap avatarBitmap = getAvatarBitmap(type, appContext, entityId);
                // A recycled bitmap can no longer be drawn, so it is treated the same as a missing
                // one.
                if (avatarBitmap == null || avatarBitmap.isRecycled()) {
                    removeCache(type, entityId);
                    avatarBitmap = getAvatarBitmap(type, context, entityId);
                }
                if (avatarBitmap == null || avatarBitmap.isRecycled()) {
                    // The cast assumes the drawable resource is a BitmapDrawable.
                    avatarBitmap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.common_ui_avatar_ic_circle_default))
                            .getBitmap();
                }
                // Emits exactly one bitmap and then completes. No scheduler is set here, so the
                // loading runs on whichever thread subscribes.
                subscriber.onNext(avatarBitmap);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 清除缓存
     * @param type
     * @param entityId
     */
    public void removeCache(T type, String entityId){
        IAvatarManager manager = findManager(type);
        if(null != manager){
            manager.removeCache(entityId);
        }
    }
    /**
     * 清除全部缓存
     */
    public void clearCache(T type){
        IAvatarManager manager = findManager(type);
        if(null != manager){
            manager.clearCache();
        }
    }

    /**
     * 获取默认头像Bitmap
     * @param context
     */
    private Bitmap getDefaultBitmap(Context context) {
        // Assumes the launcher icon resolves to a BitmapDrawable; any other drawable type fails
        // the cast.
        return ((BitmapDrawable) ContextCompat.getDrawable(context, context.getApplicationInfo().icon)).getBitmap();
    }

    /**
     * 获取图片URL
     * @param type
     * @param uid
     * @return
     */
    public String getDisplayUri(T type, String uid){
        IAvatarManager manager = findManager(type);
        // An empty string, not null, signals that no manager handles this type.
        return null== manager?"":manager.getDisplayUri(uid);
    }

    /**
     * 获取图片URL
     * @param type
     * @param uid
     * @param csFileSize
     * @return
     */
    public String getDisplayUri(T type, String uid, CsManager.CS_FILE_SIZE csFileSize){
        IAvatarManager manager = findManager(type);
        return null== manager?"":manager.getDisplayUri(uid, csFileSize);
    }
}
