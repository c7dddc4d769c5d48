/*
 * Generic file message body. The annotated fields are the attributes of a "file" XML element,
 * while the local path and the compression flag are never serialized. A body is filled in one of
 * three ways: from a local path through IMFileUtils, from an IMessageFileInfo, or by copying
 * another body. After an upload, TransmitBody writes the server's md5, size, dentry id and name
 * back through the setters. Message extensions restore the local path and the compression flag,
 * and the subclasses reuse this class's naming, init and equality logic.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.IFile;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageFileInfo;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.io.File;
import java.util.UUID;

/**
 * INFO is the info type accepted by initFromInfo and BODY is the body type copied by initFromBody,
 * which lets the image and video subclasses narrow both.
 */
@XmlSerializable(root = "file")
public class FileBody<INFO extends IMessageFileInfo, BODY extends FileBody> extends TransmitBody implements IFile {
    // =========== 以下是消息的xml映射数据
    @XmlAttribute(name = "name")
    protected String mName;
    @XmlAttribute(name = "size")
    long fileSize;
    @XmlAttribute(name = "md5")
    private String md5;
    @XmlAttribute(name = "src")
    String dentryId;
    @XmlAttribute(name = "mime")
    String mime;
    @XmlAttribute(name = "encryption")
    private String encryption;
    @XmlAttribute(name = "encoding")
    String encoding;
// =========== 以上是消息的xml映射数据

    protected String mPath;// 本地路径
    // 扩展字段 不序列化
    boolean needCompress = false;

    public FileBody() {
        mContentType = "file/xml";
    }

    @Override
    public TransmitFileType getFileType() {
        return TransmitFileType.FILE;
    }

    /**
     * With no name set, a dentry id gives "random_" plus its hash code; otherwise an md5 gives
     * "random_" plus the md5. Those two results are recomputed on each call. Only the UUID
     * fallback is stored in mName, so repeated calls return the same random name. Example:
     * dentryId "abc" yields "random_96354".
     */
    @Override
    public String getName() {
        if (TextUtils.isEmpty(mName)) {
            if (!TextUtils.isEmpty(dentryId)) {
                return "random_" + dentryId.hashCode();
            }
            if (!TextUtils.isEmpty(md5)) {
                return "random_" + md5;
            }
            mName = "random_" + UUID.randomUUID().toString();
        }
        return mName;
    }

    @Override
    public String getDentryId() {
        return dentryId;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getMimeType() {
        return mime;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    /**
     * The body itself is the IFile handed to the uploader, so the upload result can be cast back
     * to FileBody.
     */
    @Override
    public IFile getUploadFile() {
        return this;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getEncryption() {
        return encryption;
    }

    /**
     * A non-empty "local_path" extension replaces mPath. needCompress is true exactly when the
     * "compress" extension has a non-empty value, so without that extension the flag is reset to
     * false.
     */
    @Override
    public void addExtIfNeed(IMMessage msg) {
        super.addExtIfNeed(msg);
        String ext = msg.getExtValue("local_path");
        if (!TextUtils.isEmpty(ext)) {
            mPath = ext;
        }
        needCompress = !TextUtils.isEmpty(msg.getExtValue("compress"));
    }

    /**
     * The path goes through IMFileUtils.fileCheck, and the resulting file then fills this body
     * through initIMFileData. Any IMCoreException from either call propagates.
     */
    public void initFromPath(String path) throws IMCoreException {
        IMFileUtils.initIMFileData(this, IMFileUtils.fileCheck(path));
    }

    @SuppressWarnings("unchecked")
    public void initFromInfo(INFO fileInfo) throws IMCoreException {
        if (fileInfo == null) {
            throw new IMCoreException("file info can't be null");
        }
        String path = fileInfo.getPath();
        if (TextUtils.isEmpty(fileInfo.getDentryId())) {
            boolean fileExist = !TextUtils.isEmpty(path) && new File(path).exists();
            if (fileExist) {
                initFromPath(path);
                return;
            }
            if (TextUtils.isEmpty(fileInfo.getMd5())) {
                throw new IMCoreException("empty md5 and local path");
            }
        }
        mPath = path;
        md5 = fileInfo.getMd5();
        fileSize = fileInfo.getSize();
        encryption = fileInfo.getEncryption();
        mName = fileInfo.getName();
        mime = fileInfo.getMime();
        // An empty mime falls back to IMFileUtils.getExtensionName applied to the name.
        if (TextUtils.isEmpty(mime)) {
            mime = IMFileUtils.getExtensionName(mName);
        }
        dentryId = fileInfo.getDentryId();
    }

    /**
     * Only an exact FileBody exposes its name as search text. Each subclass gets null unless it
     * overrides this method.
     */
    @Override
    public String getSearchText() {
        // 避免被继承
        return getClass() == FileBody.class ? mName : null;
    }

    public void setNeedCompress() {
        needCompress = true;
    }

    /**
     * Copies dentry id, path, name, size, md5 and mime; encryption, encoding and needCompress keep
     * their current values. getName on the source may return a generated random name.
     */
    public void initFromBody(BODY newBody) {
        setDentryId(newBody.getDentryId());
        setPath(newBody.getPath());
        setName(newBody.getName());
        setFileSize(newBody.getFileSize());
        setMd5(newBody.getMd5());
        setMime(newBody.getMimeType());
    }

    /**
     * Requires the same runtime class and superclass equality, then compares only md5 and local
     * path. Name, size and dentry id do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileBody)) return false;
        if (o.getClass() != getClass()) return false;
        if (!super.equals(o)) return false;

        FileBody fileBody = (FileBody) o;

        if (md5 != null ? !md5.equals(fileBody.md5) : fileBody.md5 != null) return false;
        return mPath != null ? mPath.equals(fileBody.mPath) : fileBody.mPath == null;
    }

    /**
     * Mixes in the same md5 and path fields that equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        result = 31 * result + (mPath != null ? mPath.hashCode() : 0);
        return result;
    }
}
