/*
 * Base avatar manager that shows chat room images through the universal image loader, using one of
 * two display option sets, circle-cropped or plain, built during construction. The constructor
 * calls the overridable initOptions, so a subclass can change the cache flags and cache folders
 * there before the option sets are built. Each displayAvatar overload fills in missing options and
 * size, then hands off to the five-argument version, which gets the URI from the subclass's
 * getDisplayUri. removeCache clears cached entries for one id, and clearCache empties the cache
 * folders.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.module_im.viewInterface.common.IAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velsavan.android.monet.wrapper.Monet;

import java.io.File;
import java.io.FileNotFoundException;

import lombok.SneakyThrows;

public abstract class ChatRoomBaseAvatarManager implements IAvatarManager {
    /**
     * Both flags are read only inside initOptions, so changing them after construction has no
     * effect on option sets that are already built.
     */
    protected boolean cacheOnDisk = true;
    protected boolean cacheInMemory = true;

    /**
     * These stay null unless a subclass sets them in its initOptions. When null, the options get
     * no discCache of their own and clearCache skips them.
     */
    protected File circleCacheDir = null;
    protected File normalCacheDir = null;

    protected int defaultImageRes;

    protected DisplayImageOptions plainOptions;
    protected DisplayImageOptions circleOptions;

    public ChatRoomBaseAvatarManager(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
        // This runs from the constructor, so an overriding initOptions executes before any
        // subclass field initializers. Only base fields, already at their initial values, can be
        // relied on there.
        initOptions(this.defaultImageRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected  void initOptions(int defaultImageRes){
        // Circle options crop through CircleProcessor as a pre-processor. The default resource
        // stands in while loading, for an empty URI and on failure.
        DisplayImageOptions.Builder circleBuilder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .cacheOnDisk(cacheOnDisk).cacheInMemory(cacheInMemory)
                .preProcessor(new CircleProcessor())
                .setNeedCheckExpired(true);
        if (circleCacheDir != null) {
            circleBuilder.discCache(new UnlimitedDiscCache(circleCacheDir));
        }
        circleOptions = circleBuilder.build();

        // Uses the same placeholders and cache flags as the circle set, with no cropping and with
        // resetViewBeforeLoading turned off.
        DisplayImageOptions.Builder plainBuilder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .resetViewBeforeLoading(false)
                .cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk)
                .setNeedCheckExpired(true);
        if (normalCacheDir != null) {
            plainBuilder.discCache(new UnlimitedDiscCache(normalCacheDir));
        }
        plainOptions = plainBuilder.build();
    }

    @Override
    public void displayAvatar(String uri, ImageView view, boolean circle) {
        displayAvatar(uri, view, circle, null);
    }

    @Override
    public void displayAvatar(String uri, ImageView view, boolean circle, DisplayImageOptions newOptions) {
        displayAvatar(uri, view, circle, null, newOptions);
    }

    @Override
    public void displayAvatar(String uri, ImageView view, boolean circle, CS_FILE_SIZE size, DisplayImageOptions newOptions) {
        try {
            // Options passed by the caller take priority; only a null falls back to the prebuilt
            // circle or plain set.
            DisplayImageOptions options = newOptions;
            if (options == null) {
                options = getDisplayOptions(circle);
            }

            final String displayUri;
            // A null size lets the one-argument getDisplayUri choose the subclass's default size.
            if (size != null) {
                displayUri = getDisplayUri(uri, size);
            } else {
                displayUri = getDisplayUri(uri);
            }

            // displayUri is final so the listener can compare it with the URI that the loader
            // reports.
            ImageLoader.getInstance().displayImage(displayUri, view, options, new ImageLoadingListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Resets the view to the default resource only when the failure belongs to
                    // this request's URI and the target is an ImageView.
                    if (displayUri.equals(imageUri) && view != null && view instanceof ImageView) {
                        ((ImageView) view).setImageResource(defaultImageRes);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingProgress(long current, long total) {
                }
            });
        } catch (Exception e) {
            // Any exception while resolving the URI or starting the load is logged, and the view
            // is left as it was.
            Logger.e("AbstractAvatarManager", "displayAvatar error : " + e.toString());
        }
    }

    /**
     * 不处理头像点击事件
     */
    @Override
    public void clickAvatar(Context context, String uri, Bundle outRect) {

    }

    @Override
    public Bitmap getAvatarBitmap(Context context, String uri) {
        Bitmap bitmap = null;
        try {
            // Loads the image at SIZE_80 in both dimensions. Any exception gives null instead of
            // propagating to the caller.
            bitmap = Monet.with(context).load(uri).get(CS_FILE_SIZE.SIZE_80.getSize(), CS_FILE_SIZE.SIZE_80.getSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void removeCache(String uri){
        // For each URI variant, removes the disk entries under both option sets, because the same
        // URI may have been cached with or without cropping, and then removes the memory entry.
        String[] uris = getDisplayUris(uri);
        if(uris != null) {
            for (String uriStr : uris) {
                ImageLoader.getInstance().removeFromDiscCache(getDisplayOptions(true), uriStr);
                ImageLoader.getInstance().removeFromDiscCache(getDisplayOptions(false), uriStr);
                ImageLoader.getInstance().removeFromMemCache(uriStr);
            }
        }
    }

    /**
     * The base variants are the subclass default size and SIZE_240. For example, getDisplayUris(u)
     * returns {getDisplayUri(u), getDisplayUri(u, SIZE_240)}.
     */
    protected String[] getDisplayUris(String uri) {
        String defaultSizeUri = getDisplayUri(uri);
        String size240Uri = getDisplayUri(uri, CS_FILE_SIZE.SIZE_240);
        return new String[]{defaultSizeUri, size240Uri};
    }

    protected DisplayImageOptions getDisplayOptions(boolean circle) {
        return circle ? circleOptions : plainOptions;
    }

    @Override
    public void clearCache() {
        try {
            // Exceptions thrown during deletion are printed and not rethrown to the caller.
            if (circleCacheDir != null) {
                deleteRecursive(circleCacheDir);
            }

            if (normalCacheDir != null) {
                deleteRecursive(normalCacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     * @param fileOrDir 要删除的文件或目录
     */
    @SneakyThrows
    public static void deleteRecursive(File fileOrDir) {
        // @SneakyThrows lets this checked exception escape without a throws clause. clearCache
        // never passes null here because it checks each folder first.
        if (fileOrDir == null) {
            throw new FileNotFoundException ("file is null");
        }
        if (fileOrDir.exists()) {
            // Only regular files are deleted. Directories, including fileOrDir itself, remain, so
            // the cache folders still exist for later disk caching.
            if (fileOrDir.isDirectory()) {
                File[] children = fileOrDir.listFiles();
                for (File child : children) {
                    deleteRecursive(child);
                }
            } else {
                fileOrDir.delete();
            }
        }
    }
}
