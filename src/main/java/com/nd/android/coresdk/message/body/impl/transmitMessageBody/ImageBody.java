package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.content.Context;
import android.text.TextUtils;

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
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.service.ExtensionServiceImpl;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@XmlSerializable(root = "img")
public class ImageBody extends FileBody<IMessagePictureInfo, ImageBody> {

    @XmlAttribute(name = "width")
    private int width;

    @XmlAttribute(name = "height")
    private int height;

    @XmlAttribute(name = "alt")
    private String alt;
    /**
     * Defaults to "true". It is switched to "false" by setNeedCompress, or by addExtIfNeed when
     * the message carries a compression flag.
     */
    @XmlAttribute(name = "fullimage")
    private String fullImage = "true";

    // 扩展字段
    private File thumbFile;


    public ImageBody() {
        mContentType = "img/xml";
    }

    @Override
    public TransmitFileType getFileType() {
        return TransmitFileType.IMAGE;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAlt() {
        return alt;
    }

    /**
     * A smiley reports success, so upload calls onSuccess at once and isNeedAutoResend skips its
     * Wi-Fi and file checks.
     */
    @Override
    protected boolean isUploadSuccess() {
        //表情无需上传
        return isSmiley() || super.isUploadSuccess();
    }

    private boolean isSmiley() {
        return getDentryId() != null && getDentryId().startsWith("smiley://");
    }

    /**
     * Null for smileys. In upload this case is never reached, because isUploadSuccess is checked
     * first.
     */
    @Override
    public IFile getUploadFile() {
        if (isSmiley()) {
            return null;
        }
        return super.getUploadFile();
    }

    public String isFullImage() {
        return fullImage;
    }

    /**
     * The mime is compared case-insensitively. "gif" yields 15, and every other mime yields 10.
     */
    @Override
    public int getDefaultRemainTime() {
        return "gif".equalsIgnoreCase(getMimeType()) ? 15 : 10;
    }

    /**
     * Returns null unless compression is flagged and a callback is registered. On the first call
     * it resolves an image cache file named from the path's hash code plus "_compress.jpg"; for
     * example, path "a" gives "97_compress.jpg". An existing cache file is returned as is.
     * Otherwise the callback compresses mPath into that file, and its result, which may be null,
     * is returned. Once thumbFile is set, later calls return null.
     */
    private File getThumbFile() {
        ICreateThumbCallback callback = ((ExtensionServiceImpl) CoreSdkImpl.getExtensionService()).getCreateThumbCallback();
        if (!needCompress || callback == null) {
            return null;
        }
        Context context = IMSDKGlobalVariable.getContext();
        // 仅在首次获取时生成压缩文件
        if (thumbFile == null) {
            if (context == null)
                return null;
            if (!TextUtils.isEmpty(mPath))
                thumbFile = FilePathManager.getImageCacheFile(context, mPath.hashCode() + "_compress.jpg", false);
            if (thumbFile == null)
                return null;
        } else {
            return null;
        }
        if (thumbFile.exists())
            return thumbFile;
        return callback.createThumbFile(context, mPath, thumbFile.getAbsolutePath());
    }


    /**
     * When a compressed file is available, its file data is loaded into this body and replaces the
     * original's before upload. The body itself is returned either way.
     */
    @Override
    public IFile getActualUploadFile() {
        File file = getThumbFile();
        if (file != null) {
            IMFileUtils.initIMFileData(this, file);
        }
        return this;
    }

    /**
     * The superclass may already have filled width and height through the overridden initFromPath,
     * so the info's size is used only while width is still 0. An empty mime defaults to "jpg".
     */
    @Override
    public void initFromInfo(IMessagePictureInfo fileInfo) throws IMCoreException {
        super.initFromInfo(fileInfo);
        if (width == 0) {
            width = fileInfo.getWidth();
            height = fileInfo.getHeight();
        }

        if (TextUtils.isEmpty(mime)) {
            mime = "jpg";
        }
    }

    /**
     * The argument is first tried as a smiley JSON descriptor. Only when parsing fails is it
     * treated as a file path, with IMFileUtils.initFlipData then adding image data from that file.
     */
    @Override
    public void initFromPath(String path) throws IMCoreException {
        if (!initFromSmileyJson(path)) {
            super.initFromPath(path);
            IMFileUtils.initFlipData(path, this);
        }
    }

    private boolean initFromSmileyJson(String path) {

        try {
            JSONObject jsonObject = new JSONObject(path);
            mName = "smiley://" + jsonObject.optString("SMILEY_ID");
            dentryId = mName;
            width = jsonObject.optInt("WIDTH");
            height = jsonObject.optInt("HEIGHT");
            fileSize = jsonObject.optInt("SIZE");
            mime = jsonObject.optString("MIME");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Adds width and height to the superclass copy; alt and fullImage are not copied.
     */
    @Override
    public void initFromBody(ImageBody newBody) {
        super.initFromBody(newBody);
        setWidth(newBody.getWidth());
        setHeight(newBody.getHeight());
    }

    /**
     * Requesting compression also marks the image as not full size, which is serialized as
     * fullimage="false".
     */
    @Override
    public void setNeedCompress() {
        super.setNeedCompress();
        this.fullImage = "false";
    }

    @Override
    public void addExtIfNeed(IMMessage msg) {
        super.addExtIfNeed(msg);
        if (needCompress) {
            this.fullImage = "false";
        }
    }

    /**
     * Replaces the content type; the attributes stay the same.
     */
    @Override
    public void setBurn() {
        mContentType = "img-burnAfterRead/xml";
    }

    /**
     * Adds width, height, fullImage and alt to the superclass comparison. The cached thumbnail
     * does not take part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ImageBody imageBody = (ImageBody) o;

        if (width != imageBody.width) return false;
        if (height != imageBody.height) return false;
        if (fullImage != null ? !fullImage.equals(imageBody.fullImage) : imageBody.fullImage != null)
            return false;
        return alt != null ? alt.equals(imageBody.alt) : imageBody.alt == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (fullImage != null ? fullImage.hashCode() : 0);
        result = 31 * result + (alt != null ? alt.hashCode() : 0);
        return result;
    }
}
