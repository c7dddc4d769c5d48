/*
 * Shows an APK file's own icon in an ImageView and falls back to a file-type default icon when the
 * icon can't be read. load reads the icon on the calling thread, while loadAsync sets the default
 * first and reads the icon inside an RxJava observable composed with
 * RxJavaUtils.applyDefaultSchedulers, swapping it in when it arrives. Both paths choose the
 * default through getDefaultIconByName, using the file path for local files and the mime string
 * otherwise, so a subclass can change the fallback set by overriding that one method.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.iconLoader.IconLoader;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ApkIconLoader implements IconLoader {
    public ApkIconLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void load(Context ctx, boolean isLocalFile, String filePath, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        Drawable icon = null;
        try {
            // Any exception here is swallowed, leaving icon null, so a failed read shows the
            // default just as a missing icon does.
            icon = FileExplorerUtil.getApkIcon(ctx, filePath);
        } catch (Exception ignored) {}
        if(icon == null) {
            // A local file is looked up by its path, a remote one by its mime string;
            // getDefaultIconByName receives whichever applies.
            int defaultImageId = getDefaultIconByName(ctx, isLocalFile?filePath:mime);
            ivFileIcon.setImageResource(defaultImageId);

        } else {
            ivFileIcon.setImageDrawable(icon);
        }
    }

    @Override
    public Subscription loadAsync(final Context ctx, boolean isLocalFile, final String filePath, String mime, final ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        // The default goes in before the read starts, so the view shows something at once and
        // keeps it if the read fails or yields no icon.
        int defaultImageId = getDefaultIconByName(ctx, isLocalFile?filePath:mime);
        ivFileIcon.setImageResource(defaultImageId);

        // Unsubscribing the returned Subscription before the icon arrives keeps onNext from
        // setting it into the view.
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
            @Override
            public void call(final Subscriber<? super Drawable> subscriber) {
                try {
                    Drawable icon = FileExplorerUtil.getApkIcon(ctx, filePath);
                    // A null icon is not passed on, so the image the default had set stays.
                    if (icon != null) {
                        subscriber.onNext(icon);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxJavaUtils.applyDefaultSchedulers())
                .subscribe(new Subscriber<Drawable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                    @Override
                    public void onCompleted() {

                    }

                    // Errors from the read end here and do nothing, so a failure leaves the
                    // default icon in place.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Drawable drawable) {
                        ivFileIcon.setImageDrawable(drawable);
                    }
                });


    }

    @Override
    public int getDefaultIconByName(Context pContext, String pFileName) {
        // Maps the given name to a drawable resource id through the shared FileIconManager
        // instance.
        return FileIconManager.INSTANCE.getIconByFileName(pContext, pFileName);
    }
}
