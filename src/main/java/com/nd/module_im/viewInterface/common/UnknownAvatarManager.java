/*
 * Fallback avatar manager for entities whose kind could not be resolved. It keeps the object that
 * triggered the fallback, and every entry point logs a 20-frame call stack naming the uid and that
 * object. Display and bitmap fetching still go through the base loader. Display URIs, however,
 * always resolve to the default drawable, and clicks and cache removal do nothing beyond logging.
 * Its URL factory calls the overridden getDisplayUri, so loader requests also end at the
 * placeholder and log again.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import nd.sdp.android.im.core.utils.LogUtils;

public class UnknownAvatarManager extends AbstractAvatarManager {

    /**
     * Held only so it can be printed in every log line.
     */
    private Object errorObject;

    public UnknownAvatarManager(Object errorObject) {
        // Always uses the default circle drawable as the placeholder, whatever the caller's
        // context.
        super(R.drawable.im_psp_default_circle);

        this.errorObject = errorObject;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory getUrlFactory() {
        return new UrlFactory() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getUrl(String id, int size) {
                // This resolves to the overridden getDisplayUri below. Every loader request
                // therefore yields the drawable URI and logs a second stack trace.
                return getDisplayUri(id, getCSFileSize(size));
            }

            @Override
            public String getId() {
                return "com.nd.android.sdp.im.module_im.avatar.unknown";
            }
        };
    }


    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle) {
        // The avatar is requested first and logging happens after it, so the trace is printed even
        // if display failed and was swallowed.
        super.displayAvatar(uid, view, isCircle);
        LogUtils.printInvokeStack("UnknownAvatarManager displayAvatar:" + uid + ",error object:" + errorObject, 20);
    }

    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle, DisplayImageOptions options) {
        super.displayAvatar(uid, view, isCircle, options);
        LogUtils.printInvokeStack("UnknownAvatarManager displayAvatar:" + uid + ",error object:" + errorObject, 20);
    }

    @Override
    public void displayAvatar(String uid, ImageView view, boolean isCircle, CsManager.CS_FILE_SIZE cs_file_size, DisplayImageOptions options) {
        super.displayAvatar(uid, view, isCircle, cs_file_size, options);
        LogUtils.printInvokeStack("UnknownAvatarManager displayAvatar:" + uid + ",error object:" + errorObject, 20);
    }

    @Override
    public void clickAvatar(Context context, String uid, Bundle b) {
        LogUtils.printInvokeStack("UnknownAvatarManager clickAvatar:" + uid + ",error object:" + errorObject, 20);
    }

    @Override
    public Bitmap getAvatarBitmap(Context context, String uid) {
        LogUtils.printInvokeStack("UnknownAvatarManager getAvatarBitmap:" + uid + ",error object:" + errorObject, 20);
        // Still performs the synchronous fetch; through the factory this yields the placeholder
        // image, circle-transformed.
        return super.getAvatarBitmap(context, uid);
    }

    @Override
    public void removeCache(String uid) {
        LogUtils.printInvokeStack("UnknownAvatarManager removeCache:" + uid + ",error object:" + errorObject, 20);
    }

    @Override
    public String getDisplayUri(String uid) {
        LogUtils.printInvokeStack("UnknownAvatarManager getDisplayUri:" + uid + ",error object:" + errorObject, 20);
        return getDefaultDisplayUri();
    }

    @Override
    public String getDisplayUri(String uid, CsManager.CS_FILE_SIZE cs_file_size) {
        LogUtils.printInvokeStack("UnknownAvatarManager getDisplayUri:" + uid + ",error object:" + errorObject, 20);
        return getDefaultDisplayUri();
    }
}
