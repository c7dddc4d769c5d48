package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.ref.SoftReference;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class PictureItemPresenter {
    /**
     * Passed to setTagUri in place of a URI when the smiley path or the animated-gif path drew the
     * image; the static-thumbnail path passes its display URI instead.
     */
    public static final String TAG_SMILEY = "smiley";
    public static final String TAG_GIF = "gif";
    /** 屏幕宽度 */
    private final int mScreenWidth;
    /** 屏幕高度 */
    private final int mScreenHeight;
    /** 缩略图宽度 */
    private final int mThumbWidth;
    /** 缩略图高度 */
    private int mThumbHeight;
    private ISDPMessage mMessage;
    private View mView;
    private String mSender;

    /**
     * displayImageWithUtil takes the listener type from the assist package, while the second
     * displayImage overload takes the core.listener type imported above.
     */
    public interface View {
        void displayImage(String uri);

        void displayImage(String uri, ImageLoadingListener mLoadingListenerRescale);

        RelativeLayout.LayoutParams getImageViewLayoutParams();
        void setImageParam(RelativeLayout.LayoutParams laParams);
        void setTagUri(String tagUri);
        void setGifIconVisibility(boolean visible);
        void displayImageWithUtil(String url, com.nostra13.universalimageloader.core.assist.ImageLoadingListener loadListener);
        void goneShap();
    }

    /**
     * The thumbnail width is a quarter of the screen width in pixels, e.g. 270 px on a 1080 px
     * screen. The minimum thumbnail height is 50 dp converted to pixels.
     */
    public PictureItemPresenter(Context context, View view) {
        mView = view;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mThumbWidth = mScreenWidth / 4;
        mThumbHeight = DisplayUtil.dip2px(context, 50.0F);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The message is stored first because getPictureFile reads it from mMessage. The IMException
     * that showGif declares is logged, and the view keeps whatever earlier calls already set.
     */
    public void setData(ISDPMessage message) {
        mMessage = message;
        try {
            IPictureFile imageFile = getPictureFile();

            // The smiley check runs first. When showGif declines, control falls through to the
            // static thumbnail path.
            if (showSmiley(message)) {
                mView.setTagUri(TAG_SMILEY);
            } else {
                // A null mime type counts as not gif; the match ignores case.
                boolean isGif = imageFile.getMimeType() != null && imageFile.getMimeType().equalsIgnoreCase("gif");
                if (isGif && showGif(message, imageFile)) {
                    mView.setTagUri(TAG_GIF);
                } else {
                    String uri = getDisplayUri(imageFile, isGif, IMConst.DEFAULT_THUMB_SIZE);
                    // A gif that reaches this static path with a non-local URI gets the gif badge.
                    // A null URI, meaning no file and no URL, skips the badge.
                    if (uri != null && !uri.startsWith("file://") && isGif) {
                        mView.setGifIconVisibility(true);
                    }
                    // With no stored dimensions the size is unknown until decoding, so
                    // ImageLoaderResizeListener sizes the view after the load. Otherwise the
                    // layout is set up front and the rescale listener only changes the scale type.
                    if (imageFile.getWidth() == 0 || imageFile.getHeight() == 0) {
                        mView.displayImage(uri, new ImageLoaderResizeListener(mView));
                    } else {
                        RelativeLayout.LayoutParams params = getImageParam(mView, imageFile.getWidth(), imageFile.getHeight(), false);
                        mView.setImageParam(params);
                        mView.displayImage(uri, mLoadingListenerRescale);
                    }
                    mView.setTagUri(uri);
                }
            }
        } catch (IMException e) {
            e.printStackTrace();
            Logger.e("chatLog", "invalid picture message:" + mMessage.toString() + ",conversationId"
                    + mMessage.getConversationId() + ",currentUri:" + IMGlobalVariable.getCurrentUri());
        }
    }

    protected boolean showSmiley(ISDPMessage message) {
        IPictureFile file = getPictureFile();
        String localPath = file.getLocalPath();
        // 小图标
        int width = file.getWidth() == 0 ? 80 : file.getWidth();
        int height = file.getHeight() == 0 ? 80 : file.getHeight();
        if (!TextUtils.isEmpty(localPath)) {
            return false;
        } else {
            String url = file.getUrl();
            if (TextUtils.isEmpty(url)) {
                Logger.e("chatLog", "show gif message error with empty path and url:" + message.toString());
                return false;
            } else {
                if (url.startsWith("smiley://")) {
                    mView.goneShap();
                    String filePath = EmotionManager.getInstance().decodePic(url);
                    RelativeLayout.LayoutParams gifParams = getGifParams(mThumbWidth, height * mThumbWidth / width);
                    mView.setImageParam(gifParams);
                    mView.displayImage(filePath);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private boolean showGif(ISDPMessage message, IPictureFile file) throws IMException {
        String localPath = file.getLocalPath();
        int width = file.getWidth() == 0 ? 80 : file.getWidth();
        int height = file.getHeight() == 0 ? 80 : file.getHeight();
        if (!TextUtils.isEmpty(localPath)) {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                final String uri = "file://" + localPath;

                mView.displayImage(uri);
                RelativeLayout.LayoutParams param = getImageParam(mView, width, height, true);
                mView.setImageParam(param);
                return true;
            }
        }
        final String url = file.getUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.e("chatLog", "show gif message error with empty path and url:" + message.toString());
            return false;
        } else {
            if (url.startsWith("smiley://")) {
                mView.goneShap();
                String filePath = EmotionManager.getInstance().decodePic(url);
                RelativeLayout.LayoutParams gifParams = getGifParams(mThumbWidth, height * mThumbWidth / width);
                mView.setImageParam(gifParams);
                mView.displayImage(filePath);
                return true;
            } else {
                if (file.getFilesize() <= 1024 * 1024) {
                    // ImageLoaderGifListener later resizes the view from the decoded drawable,
                    // replacing the params set just below from the stored dimensions.
                    String uri = IMStringUtils.getFullImageUrlWithoutExt(file.getUrl(), 0);// 保留gif
                    mView.displayImageWithUtil(uri, new ImageLoaderGifListener(mView));

                    RelativeLayout.LayoutParams param = getImageParam(mView, width, height, true);
                    mView.setImageParam(param);
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public String getDisplayUri(IPictureFile file, boolean gif, int size) {
        final String uri;
        String path = file.getLocalPath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            uri = "file://" + path;
        } else {
            path = file.getPath();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                uri = "file://" + path;
            } else if (!TextUtils.isEmpty(file.getUrl())) {
                uri = MessageUtils.getImageUrlFromPic(file, size);
                if(gif && !uri.startsWith("assets")){
                    return uri + "&ext=webp";
                }
            } else {
                return null;
            }
        }
        return uri;
    }

    /**
     * Resets the view's own params object to WRAP_CONTENT in place; a null from the view is
     * returned unchanged.
     */
    public RelativeLayout.LayoutParams getInitLayoutParam() {
        RelativeLayout.LayoutParams layoutParams = mView.getImageViewLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        return layoutParams;
    }

    /**
     * Writes an exact size into the view's params object and returns that same object. The view
     * must return non-null params here.
     */
    private RelativeLayout.LayoutParams getGifParams(int width, int height) {
        RelativeLayout.LayoutParams param = mView.getImageViewLayoutParams();
        param.width = width;
        param.height = height;
        return param;
    }

    /**
     * Scales the picture to the thumbnail width keeping its aspect ratio, then keeps the height
     * between mThumbHeight and the screen height. A zero side uses the thumbnail default, and the
     * params are changed in place. Example with thumbnail width 270, minimum height 150 and a
     * 1080x1920 screen: 1080x1920 becomes 270x480, and 2000x100 gives height 13, which is raised
     * to 150.
     */
    private RelativeLayout.LayoutParams getImageParam(View view, int width, int height, boolean gif) {
        RelativeLayout.LayoutParams param = view.getImageViewLayoutParams();
        width = width == 0 ? mThumbWidth : width;
        height = height == 0 ? mThumbHeight : height;
        // 消息界面根据屏幕分辨率Dip2Pix后, 界面的横竖比不变，比较宽高
        if (width != mThumbWidth) {
            height = mThumbWidth * height / width;
            // This applies only to pictures narrower than the thumbnail. If stretching such a
            // picture to the thumbnail width makes it taller than the screen is wide, the height
            // is capped at the screen width. Example: 100x2000 scales to 5400 and is cut to 1080.
            if (width < mThumbWidth && height > mScreenWidth) {
                height = mScreenWidth;
            }
            width = mThumbWidth;
        }
        /** 设置最小高度 */
        if (height < mThumbHeight){
            height = mThumbHeight;
        }
        if (height > mScreenHeight) {
            height = mScreenHeight;
        }
        if (param.width != width || param.height != height) {
            param.width = width;
            param.height = height;
        }
        return param;
    }

    /**
     * setData must run first, and the stored message must be an IPictureMessage.
     */
    public IPictureFile getPictureFile() {
        return ((IPictureMessage) mMessage).getOriPicture();
    }

    public void destroy() {
    }

    /**
     * Holds the host View softly and, once a bitmap loads, resizes the host from the drawable's
     * intrinsic size. It sets FIT_START while loading and on failure, and CENTER_CROP after
     * success. If the host has been collected, only the scale type changes.
     */
    private class ImageLoaderResizeListener implements  ImageLoadingListener {

        private SoftReference<View> mSoftView;

        public ImageLoaderResizeListener(View view) {
            mSoftView = new SoftReference<>(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, android.view.View view) {
            if (view != null && view instanceof ImageView) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
            if (view != null && view instanceof ImageView) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
            if (loadedImage != null && view != null && view instanceof ImageView) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                View hostView = mSoftView.get();
                if(hostView == null)  return;
                Drawable drawable = ((ImageView)view).getDrawable();
                if(drawable == null) return;
                int height = drawable.getIntrinsicHeight();
                int width = drawable.getIntrinsicWidth();
                RelativeLayout.LayoutParams param = getImageParam(hostView, width, height, false);
                hostView.setImageParam(param);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view) {
        }

        @Override
        public void onLoadingProgress(long current, long total) {}
    };

    /**
     * On completion it resizes from the decoded gif's intrinsic size. The soft reference only
     * decides whether to go on; the params are applied to the presenter's current mView.
     */
    private class ImageLoaderGifListener implements com.nostra13.universalimageloader.core.assist.ImageLoadingListener {

        private SoftReference<View> mSoftView;

        public ImageLoaderGifListener(View view) {
            mSoftView = new SoftReference<>(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, android.view.View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
            if (loadedImage != null && view instanceof ImageView) {
                View hostView = mSoftView.get();
                if(hostView == null)  return;
                Drawable drawable = ((ImageView)view).getDrawable();
                if(drawable == null) return;
                int height = drawable.getIntrinsicHeight();
                int width = drawable.getIntrinsicWidth();
                RelativeLayout.LayoutParams param = getImageParam(hostView, width, height, true);
                mView.setImageParam(param);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view) {
        }

        @Override
        public void onLoadingProgress(long current, long total) {}
    };

    /**
     * Used when the size was fixed before loading, so it only toggles the scale type: FIT_START
     * while loading or after failure, CENTER_CROP once loaded, so the bitmap fills the precomputed
     * box.
     */
    private ImageLoadingListener mLoadingListenerRescale = new ImageLoadingListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, android.view.View view) {
            if (view != null && view instanceof ImageView) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
            if (view != null && view instanceof ImageView) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, final android.view.View view, final Bitmap loadedImage) {
            if (view != null && view instanceof ImageView) {
                ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, android.view.View view) {
        }

        @Override
        public void onLoadingProgress(long current, long total){}
    };
}
