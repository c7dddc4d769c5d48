/*
 * Video message body that adds type, duration, width and height attributes to the file fields. A
 * local video is validated by reading its media info, and a non-positive duration rejects the
 * file. When compression is flagged, getActualUploadFile compresses the video through the
 * extension service callback into a video cache file and refills the file data from it before
 * upload. The constructor is package-private, so instances are created only inside this package.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.content.Context;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.interfaces.ICreateThumbCallback;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageVideoInfo;
import com.nd.android.coresdk.message.upload.IUploadListener;
import com.nd.android.coresdk.service.ExtensionServiceImpl;
import com.nd.smartcan.content.base.bean.Dentry;

import java.io.File;

@XmlSerializable(root = "video")
public class VideoBody extends FileBody<IMessageVideoInfo, VideoBody> implements IUploadListener<Dentry, String> {

    @XmlAttribute(name = "type")
    private String videoType;

    @XmlAttribute(name = "dura")
    private int duration;

    @XmlAttribute(name = "width")
    private int width;

    @XmlAttribute(name = "height")
    private int height;

    /**
     * Holds the compressed copy once one has been produced or found; it is not serialized as an
     * attribute.
     */
    private File compressedFile;

    VideoBody() {
        mContentType = "video/xml";
    }

    @Override
    public TransmitFileType getFileType() {
        return TransmitFileType.VIDEO;
    }

    private String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Uses the same gate as images: a compression flag and a registered callback. The cache file
     * reuses the video's file name. If that resolves to mPath itself, "compress_" is prefixed so
     * the source is not overwritten; for example, cache/clip.mp4 becomes cache/compress_clip.mp4.
     * An existing cache file is reused. Otherwise the callback's result replaces the field, so a
     * failed compression leaves it null and the next call retries. After a result is stored, later
     * calls return null.
     */
    private File getCompressedFile() {
        ICreateThumbCallback callback = ((ExtensionServiceImpl) CoreSdkImpl.getExtensionService()).getCreateThumbCallback();
        if (!needCompress || callback == null) {
            return null;
        }
        Context context = IMSDKGlobalVariable.getContext();
        // 仅在首次获取时生成压缩文件
        if (compressedFile == null) {
            if (context == null)
                return null;
            File file = new File(mPath);
            compressedFile = FilePathManager.getVideoCacheFile(context, file.getName(), false);
            if (compressedFile != null && compressedFile.getAbsolutePath().equals(mPath)) {
                compressedFile = FilePathManager.getVideoCacheFile(context, "compress_" + file.getName(), false);
            }
            if (compressedFile != null && !compressedFile.exists()) {
                compressedFile = callback.compressVideoFile(mPath, compressedFile.getAbsolutePath());
            }
            return compressedFile;
        } else {
            return null;
        }
    }


    @Override
    public IFile getActualUploadFile() {
        // When a compressed copy exists, its file data replaces the original's, so the upload
        // sends the smaller file.
        File file = getCompressedFile();
        if (file != null) {
            IMFileUtils.initIMFileData(this, file);
        }
        return this;
    }

    /**
     * The superclass may already have filled these fields through the overridden initFromPath, so
     * the info's values are used only while duration is still 0.
     */
    @Override
    public void initFromInfo(IMessageVideoInfo fileInfo) throws IMCoreException {
        super.initFromInfo(fileInfo);
        if (duration == 0) {
            duration = fileInfo.getDuration();
            width = fileInfo.getWidth();
            height = fileInfo.getHeight();
        }
    }

    @Override
    public void initFromPath(String path) throws IMCoreException {
        // The file fields are filled before the media check, so a rejected video still leaves them
        // set on this body. data holds duration, width and height in that order.
        super.initFromPath(path);
        int[] data = IMFileUtils.getMediaInfo(path);
        if (data == null || data[0] <= 0) {
            throw new IMCoreException("Video file invalid exception");
        }
        duration = data[0];
        width = data[1];
        height = data[2];
    }

    /**
     * Also copies videoType through the private getter; the compressed file is not copied.
     */
    @Override
    public void initFromBody(VideoBody newBody) {
        super.initFromBody(newBody);
        this.width = newBody.getWidth();
        this.height = newBody.getHeight();
        this.duration = newBody.getDuration();
        this.videoType = newBody.getVideoType();
    }

    @Override
    public void setBurn() {
        // Replaces the content type; the attributes stay the same.
        mContentType = "video-burnAfterRead/xml";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Adds duration, width, height and video type to the superclass comparison; the compressed
        // file does not take part.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        VideoBody videoBody = (VideoBody) o;

        if (duration != videoBody.duration) return false;
        if (width != videoBody.width) return false;
        if (height != videoBody.height) return false;
        return videoType != null ? videoType.equals(videoBody.videoType) : videoBody.videoType == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + duration;
        result = 31 * result + (videoType != null ? videoType.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
