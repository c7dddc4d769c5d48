/*
 * Base avatar manager that loads avatars through NDAvatarLoader, keyed by uid. Subclasses change
 * the behaviour through a few hooks: getUrlFactory (required), plus the optional
 * getDefaultAvatarSize, getAvatarTransformation and isForceRefresh. displayAvatar builds an
 * asynchronous display request from these hooks and the placeholder resource. getAvatarBitmap
 * fetches synchronously with a fixed size and a circle transform. removeCache invalidates through
 * the URL factory when there is one, otherwise through the user-avatar path. Every loader call is
 * wrapped so that a failure is only logged and never thrown to the caller.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.nd.module_im.IMConst;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarDisplay;
import com.nd.sdp.android.common.ui.avatar.loader.impl.NDAvatarGet;
import com.nd.sdp.android.common.ui.avatar.transformation.AvatarTransformation;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class AbstractAvatarManager implements IAvatarManager {

    protected int defaultAvatarRes;

    public AbstractAvatarManager(int defaultAvatarRes) {
        this.defaultAvatarRes = defaultAvatarRes;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle) {
        displayAvatar(uid, view, isCircle, null);
    }


    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle, DisplayImageOptions options) {
        displayAvatar(uid, view, isCircle, null, options);
    }

    /**
     * Both shorter overloads end here with a null size. The options argument is accepted but never
     * passed to the loader.
     */
    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle, CsManager.CS_FILE_SIZE cs_file_size, DisplayImageOptions options) {
        try {
            Context context = AppFactory.instance().getApplicationContext();
            int defaultSize = getDefaultAvatarSize().getSize();
            // A null size falls back to the subclass default, for example SIZE_120 for groups and
            // SIZE_80 otherwise.
            int forceSize = cs_file_size != null ? cs_file_size.getSize() : defaultSize;
            NDAvatarDisplay display = NDAvatarLoader.with(context)
                    .placeHolder(context.getResources().getDrawable(defaultAvatarRes))
                    .forceSize(forceSize)
                    .uid(uid);
            // Returning null from the hook skips transformation entirely; the hook is called
            // twice, so it should be cheap and stable.
            if (null != getAvatarTransformation()) {
                display.transform(getAvatarTransformation());
            }
            // The loader is only told to skip rounding when isCircle is false, so round appears to
            // be its default.
            if (!isCircle) {
                display.noCircle();
            }
            if (isForceRefresh()) {
                display.invalidateCache();
            }
            // Without a factory, the loader resolves the uid with its own default URL scheme.
            if (getUrlFactory() != null) {
                display.urlFactory(getUrlFactory());
            }

            // Any exception, such as a missing placeholder resource, lands in the catch below and
            // leaves the view untouched.
            display.into(view);
         } catch (Exception e) {
            Logger.e("AbstractAvatarManager", "displayAvatar error : " + e.toString());
        }
    }

    /**
     * 头像默认大小，不同头像自定义的话自己修改
     */
    protected CsManager.CS_FILE_SIZE getDefaultAvatarSize() {
        return CsManager.CS_FILE_SIZE.SIZE_80;
    }

    /**
     * 需要变换的返回对应的变换实现,不需要变换的返回null
     */
    protected AvatarTransformation getAvatarTransformation() {
        return null;
    }

    /**
     * 无论是否有缓存，都重新拉取一次图片。默认不用修改。
     */
    protected boolean isForceRefresh() {
        return false;
    }

    @Override
    public void clickAvatar(Context context, String uid, Bundle b) {
    }

    /**
     * Blocking fetch that always uses IMConst.DEFAULT_AVATAR_SIZE and a circle transform, ignoring
     * getDefaultAvatarSize. It returns null when loading throws.
     */
    @Override
    public Bitmap getAvatarBitmap(Context context, String uid) {
        Bitmap bitmap = null;
        try {
            NDAvatarGet imp = NDAvatarLoader.withSync(context).
                    uid(uid).
                    forceSize(IMConst.DEFAULT_AVATAR_SIZE).
                    transform(NDAvatarLoader.getCircleTransformation(context));
            if (getUrlFactory() != null) {
                imp.urlFactory(getUrlFactory());
            }

            bitmap = imp.get();
        } catch (Exception e) {
            Logger.e("AbstractAvatarManager", "getAvatarBitmap error : " + e.toString());
        }
        return bitmap;
    }
    /**
     * The invalidation route must match the one displayAvatar used, so it is chosen by the same
     * getUrlFactory test.
     */
    @Override
    public void removeCache(String uid) {
        try {
            Context context = AppFactory.instance().getApplicationContext();
            if (getUrlFactory() != null) {
                NDAvatarLoader.invalidateAvatar(context, uid, getUrlFactory());
            } else {
                NDAvatarLoader.invalidateUserAvatar(context, uid);
            }
        } catch (Exception e) {
            Logger.e("AbstractAvatarManager", "removeCache error : " + e.toString());
        }
    }

    /**
     * The factory maps (id, pixel size) to a URL. Returning null makes every method in this class
     * use the loader's user-avatar defaults.
     */
    protected abstract com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory getUrlFactory();

    /**
     * Linear search over the enum for a constant whose getSize equals the pixel size. If none
     * matches, it returns the subclass default instead of null.
     */
    protected CsManager.CS_FILE_SIZE getCSFileSize(int size) {
        for (CsManager.CS_FILE_SIZE fileSize : CsManager.CS_FILE_SIZE.values()) {
            if (fileSize.getSize() == size) {
                return fileSize;
            }
        }
        return getDefaultAvatarSize();
    }

    protected String getDefaultDisplayUri() {
        return "drawable://" + defaultAvatarRes;
    }

    /**
     * No-op; nothing is cached by this class itself.
     */
    @Override
    public void clearCache() {

    }
}
