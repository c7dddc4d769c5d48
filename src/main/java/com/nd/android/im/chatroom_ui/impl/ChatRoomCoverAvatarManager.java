/*
 * Shows chat room cover images, one per room, building on the base avatar manager. Its
 * initOptions, run from the base constructor, turns off memory caching and points the circle and
 * plain option sets at two folders under the external cache directory. displayAvatar replaces the
 * base listener: for circle requests it paints a circle-cropped copy of the default drawable when
 * loading starts or fails, and cancels that work once the real image has loaded. Cover URLs depend
 * only on the room id.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.im.chatroom_sdk.sdk.utils.CSUtils;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ChatRoomCoverAvatarManager extends ChatRoomBaseAvatarManager {

    public ChatRoomCoverAvatarManager(int defaultImageRes) {
        super(defaultImageRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initOptions(int defaultImageRes) {
        // This is set before the builders read it, so covers are cached on disk only.
        cacheInMemory = false;
        File cacheDir = IMGlobalVariable.getContext().getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable. In that case
        // both folders stay null and no discCache is set on either option set.
        if (null != cacheDir) {
            circleCacheDir = new File(cacheDir, "chatRoomCircleCache");
            normalCacheDir = new File(cacheDir, "chatRoomNormalCache");
            // The folders are created ahead of time so UnlimitedDiscCache gets existing
            // directories. clearCache later deletes their files but keeps the folders.
            if (!circleCacheDir.exists()) {
                circleCacheDir.mkdirs();
            }
            if (!normalCacheDir.exists()) {
                normalCacheDir.mkdirs();
            }
        }

        // Unlike the plain set, circle options have no on-loading image. The listener in
        // displayAvatar paints a circle-cropped default in its place.
        DisplayImageOptions.Builder circleBuilder = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .cacheOnDisk(cacheOnDisk).cacheInMemory(cacheInMemory)
                .preProcessor(new CircleProcessor())
                .setNeedCheckExpired(true);
        if (circleCacheDir != null) {
            circleBuilder.discCache(new UnlimitedDiscCache(circleCacheDir));
        }
        circleOptions = circleBuilder.build();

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

    /**
     * 获取聊天室群头像
     *
     * @param chatroomId 聊天室id
     * @return 头像地址
     */
    @Override
    public String getDisplayUri(String chatroomId) {
        // SIZE_320 is the default variant, although the size does not affect the URL.
        return getDisplayUri(chatroomId, CS_FILE_SIZE.SIZE_320);
    }

    @Override
    public String getDisplayUri(String chatroomId, CS_FILE_SIZE cs_file_size) {
        // A null id maps to an empty URI, which the options display using the empty-URI image.
        if (chatroomId == null) {
            return "";
        }

        // The cover URL is built from the room id alone, so every size resolves to the same
        // string.
        return CSUtils.getRoomCoverUrl(chatroomId);
    }

    @Override
    protected String[] getDisplayUris(String uri) {
        // The variants are SIZE_320 and SIZE_80. Because the size is ignored, both entries are
        // equal and removeCache evicts the same URI twice.
        String defaultSizeUri = getDisplayUri(uri);
        String size80Uri = getDisplayUri(uri, CS_FILE_SIZE.SIZE_80);
        return new String[]{defaultSizeUri, size80Uri};
    }

    @Override
    public void displayAvatar(String uri, ImageView view, final boolean circle, CS_FILE_SIZE size, DisplayImageOptions newOptions) {
        try {
            DisplayImageOptions options = newOptions;
            if (options == null) {
                options = getDisplayOptions(circle);
            }

            final String displayUri;
            if (size != null) {
                displayUri = getDisplayUri(uri, size);
            } else {
                displayUri = getDisplayUri(uri);
            }
            ImageLoader.getInstance().displayImage(displayUri, view, options, new ImageLoadingListener() {

                // There is one placeholder job per listener. The isSubscribed checks stop a second
                // start or failure event from launching another job while one is still running.
                private Subscription loadSubscription;

                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View targetView) {
                    // Only circle requests for this URI on an ImageView get the cropped
                    // placeholder.
                    if (isTargetViewEnabled(displayUri, imageUri, targetView, circle) &&
                            !RxJavaUtils.isSubscribed(loadSubscription)) {
                        loadSubscription = loadCircleCover(targetView);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
                    // A failure paints the same cropped default, unless the job started when
                    // loading began is still running.
                    if (isTargetViewEnabled(displayUri, imageUri, targetView, circle) &&
                            !RxJavaUtils.isSubscribed(loadSubscription)) {
                        loadSubscription = loadCircleCover(targetView);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View targetView, Bitmap loadedImage) {
                    // When the real image arrives, a placeholder job that is still running is
                    // cancelled so it cannot overwrite the loaded bitmap.
                    if (isTargetView(displayUri, imageUri, targetView) &&
                            RxJavaUtils.isSubscribed(loadSubscription)) {
                        loadSubscription.unsubscribe();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingProgress(long current, long total) {

                }
            });
        } catch (Exception e) {
            Logger.e("AbstractAvatarManager", "displayAvatar error : " + e.toString());
        }
    }

    private boolean isTargetViewEnabled(String targetUri, String loadingUri, View loadingView, boolean circle) {
        // Returns true only for circle requests whose reported URI and view match this call.
        return isTargetView(targetUri, loadingUri, loadingView) && circle;
    }

    private boolean isTargetView(String targetUri, String loadingUri, View loadingView) {
        // Ignores events for a different URI and makes sure the cast to ImageView in
        // loadCircleCover is valid.
        return targetUri.equals(loadingUri) && loadingView != null && loadingView instanceof ImageView;
    }

    /**
     * Decodes defaultImageRes from the view's resources, crops it with CircleProcessor and sets it
     * on the view. The returned Subscription is what the listener checks and cancels.
     */
    private Subscription loadCircleCover(final View view) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = new CircleProcessor().process(BitmapFactory.decodeResource(view.getResources(), defaultImageRes));
                // If the result is null, nothing is emitted and the stream just completes, leaving
                // the view unchanged.
                if (bitmap != null) {
                    subscriber.onNext(bitmap);
                }
                subscriber.onCompleted();
            }
        }).compose(RxJavaUtils.<Bitmap>applyDefaultSchedulers())
                .subscribe(new Subscriber<Bitmap>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted, onError and onNext all unsubscribe, so isSubscribed turns
                        // false and a later event can start a new job.
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        showBitmap(bitmap);
                    }

                    private void showBitmap(Bitmap bitmap) {
                        ((ImageView) view).setImageBitmap(bitmap);
                        unsubscribe();
                    }
                });
    }
}
