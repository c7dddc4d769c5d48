/*
 * Fills a video chat item with its thumbnail, file size and duration, and checks whether a path
 * belongs to the thumbnail. setData stores the video file, which showSizeAndDuration and
 * isThumbPath later read, so it must run before them. Thumbnails load through a view callback that
 * uses one set of image-loader options, shared by all instances and built on first use.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class VideoItemPresenter {

    private static DisplayImageOptions videoDisplayOptions = null;

    private IVideoFile mVideoFile;
    private View mView;

    public VideoItemPresenter(View view) {
        mView = view;
    }

    public void setData(ISDPMessage message, IVideoFile videoFile) {
        mVideoFile = videoFile;

        // The thumbnail is skipped only for a burn-after-reading message sent by someone else.
        if(!(message.isBurn() && !message.isFromSelf())) {
            showThumb(message);
        }

        if(mVideoFile != null) {
            String duration = getDisplayDura(mVideoFile.getDuration());
            showSizeAndDuration(duration);
        }
    }

    /**
     * 获取视频本地地址
     */
    public String getLocalVideoPath(ISDPMessage msg) {
        if (msg != null && msg instanceof IVideoMessage) {
            IVideoFile videoFile = ((IVideoMessage) msg).getVideoFile();
            if (videoFile != null && !TextUtils.isEmpty(videoFile.getLocalPath())) {
                return videoFile.getLocalPath();
            }
        }
        return null;
    }

    /**
     *获取视频展示相关参数
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        // Built once and shared. The same default drawable stands for loading, an empty URI and
        // failure, with memory and disk caching on.
        if (videoDisplayOptions == null) {
            videoDisplayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.chat_video_message_default)
                    .showImageForEmptyUri(R.drawable.chat_video_message_default)
                    .showImageOnFail(R.drawable.chat_video_message_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .writeLog(true)
                    .build();
        }
        return videoDisplayOptions;
    }

    /**
     *
     *设置视频大小，以及时长
     * @param duration 视频时长
     */
    private void showSizeAndDuration(String duration) {
        // Any error while formatting the size or updating the view is logged and swallowed,
        // leaving both views as they were.
        try {
            if (mVideoFile != null) {
                String filesize = Util.getSize(mVideoFile.getFilesize());
                mView.setSizeView(filesize);
                mView.setDurationView(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ChatListItemVIew_Video", "makeContent error : " + e.toString());
        }
    }

    public String getDisplayDura( long duration) {
        // Rounds milliseconds up to whole seconds and formats them as minutes:seconds with
        // two-digit seconds. For example, 61500 becomes 62 s, shown as "1:02". Minutes are not
        // capped, so 3725000 shows "62:05".
        int durationFixed = (int)Math.ceil(duration / 1000.f);

        int matter = durationFixed / 60;
        int other = durationFixed % 60;

        StringBuilder strb=new StringBuilder();
        strb.append(matter);
        strb.append(":");
        if (other < 10) {
            strb.append("0");
        }
        strb.append(other);
        return strb.toString();
    }

    /**
     * 显示视频缩略图
     */
    private void showThumb(ISDPMessage msg) {
        if (msg != null && msg instanceof IVideoMessage) {
            IVideoMessage videoMsg = (IVideoMessage) msg;
            IPictureFile picFile = ((IVideoMessage) msg).getThumb();

            if (picFile != null) {
                // 生成缩略图url
                String thumbPath = videoMsg.getThumb().getLocalPath();
                String displayUrl = null;
                // A local thumbnail file that exists is used as a file URI. Otherwise the remote
                // URL is requested at IMConst.DEFAULT_THUMB_SIZE.
                if (TextUtils.isEmpty(thumbPath) == false && new File(thumbPath).exists()) {
                    displayUrl = "file://" + thumbPath;
                } else {
                    displayUrl = IMStringUtils.getFullImageUrl(picFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
                }

                mView.displayImage(displayUrl, getDisplayImageOptions());
            }
        }
    }

    /**
     * 我是否是路径的缩略图
     */
    public boolean isThumbPath(String path) {
        // Returns false for an empty path. Otherwise it returns true only when the stored video
        // file is also an IVideoMessage whose thumb path equals the given path.
        boolean matched = false;
        if (TextUtils.isEmpty(path)) {
            return matched;
        }
        if (mVideoFile instanceof IVideoMessage) {
            IVideoMessage videoMsg = (IVideoMessage) mVideoFile;
            IPictureFile f = videoMsg.getThumb();
            if (f != null && path.equals(f.getPath())) {
                matched = true;
            }
        }
        return matched;
    }

    public void destroy() {

    }

    public interface View {
        /**
         * 设置缩略图
         */
        void displayImage(String imageUri, DisplayImageOptions options);

        void setSizeView(String size);

        void setDurationView(String duration);

        void showNdLoading();

        void hideNdLoading();

        void setNdLoadingImage(@DrawableRes int loadDrawable, @DrawableRes int failDrawable, @DrawableRes int emptyDrawable);
    }
}
