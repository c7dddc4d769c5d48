/*
 * Message body for forwarding a video together with its screenshot, serialized to XML under a div
 * root with video and img child elements. Either init method creates both parts. Uploads go image
 * first, then video: getUploadFile and isAllUpload judge progress by whether each part already has
 * a dentry id. The combined local path joins the image and video paths with a fixed separator, and
 * addExtIfNeed splits the local_path extra back into the two parts.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlObject;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.constDefine.ContentTypeConst;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageVideoInfo;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 用来转发视频消息，包装了视频和其截图
 */
@XmlSerializable(root = "div")
public class VideoMessageBody extends TransmitBody {

    /**
     * Joins the two paths in getCombinedPath and splits them again in addExtIfNeed, so both sides
     * must use this same value or stored paths can no longer be split.
     */
    private static final String PATH_SEPARATOR = new String(new byte[]{1, 9, 3, 7});

    @XmlObject(tag = "video")
    private VideoBody videoBody;
    @XmlObject(tag = "img")
    private ImageBody imageBody;

    public VideoMessageBody() {
        // Starts as the plain video type; setBurn switches it to the burn-after-read type.
        mContentType = ContentTypeConst.VIDEO_XML;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取上传文件。先上传图片，最后再上传视频
     *
     * @return 待上传的文件
     */
    @Override
    public IFile getUploadFile() {
        // Hands out the image while it has no dentry id yet, and the video after that, so the
        // screenshot goes up before the video.
        return TextUtils.isEmpty(imageBody.getDentryId()) ? imageBody : videoBody;
    }

    @Override
    protected boolean isAllUpload() {
        // Only the video id is checked because the video is uploaded last, after the image already
        // has its id.
        return !TextUtils.isEmpty(videoBody.getDentryId());
    }

    public VideoBody getVideoBody() {
        return videoBody;
    }

    public ImageBody getImageBody() {
        return imageBody;
    }

    @Override
    public int getDefaultRemainTime() {
        return 6;
    }

    @Override
    public void addExtIfNeed(IMMessage message) {
        super.addExtIfNeed(message);
        // Any non-empty compress extra marks the video for compression; the extra's value itself
        // is not read.
        boolean isNeedCompress = !TextUtils.isEmpty(message.getExtValue("compress"));
        if (isNeedCompress) {
            videoBody.setNeedCompress();
        }
        String localPath = message.getExtValue("local_path");
        if (!TextUtils.isEmpty(localPath)) {
            // Index 0 is the image path and index 1 the video path, matching the order in
            // getCombinedPath; for example, a value combined from image path a and video path b
            // splits back into a and b, and any parts beyond the second are ignored.
            String[] ps = localPath.split(PATH_SEPARATOR);
            // With fewer than two parts no path is set and only an error is logged.
            if (ps.length < 2) {
                Logger.e("VideoMessageBody", "localPath err " + localPath);
            } else {
                if (imageBody != null) {
                    imageBody.setPath(ps[0]);
                }
                if (videoBody != null) {
                    videoBody.setPath(ps[1]);
                }
            }
        }
    }

    public String getCombinedPath() {
        return imageBody.getPath() + PATH_SEPARATOR + videoBody.getPath();
    }

    public void initFromPath(String videoPath, String picturePath) throws IMCoreException {
        // The video part is replaced first, so if its init throws, imageBody still holds its
        // previous value.
        videoBody = new VideoBody();
        videoBody.initFromPath(videoPath);
        imageBody = new ImageBody();
        imageBody.initFromPath(picturePath);
    }

    public void initFromInfo(IMessageVideoInfo videoInfo,
                             IMessagePictureInfo pictureInfo) throws IMCoreException {
        videoBody = new VideoBody();
        videoBody.initFromInfo(videoInfo);
        imageBody = new ImageBody();
        imageBody.initFromInfo(pictureInfo);
    }

    @Override
    public void setBurn() {
        mContentType = ContentTypeConst.VIDEO_XML_BURN;
    }

    @Override
    public boolean isValid() {
        // True only once both parts exist, as after either init method.
        return videoBody != null && imageBody != null;
    }
}
