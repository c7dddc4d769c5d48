/*
 * Folder variant of FileBody, serialized under a "folder" root with its own content type. It
 * differs from FileBody only in how getName adds a suffix.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;

@XmlSerializable(root = "folder")
public class FolderBody extends FileBody {

    public FolderBody() {
        mContentType = "folder/xml";
    }

    /**
     * A name without a dot gets "." plus the mime, or else "." plus the encoding. For example,
     * "docs" with mime "zip" becomes "docs.zip". Empty or dotted names fall through to FileBody's
     * naming.
     */
    @Override
    public String getName() {
        //如果没有名字则给随机文件名，名字有后缀名不再补后缀名
        if (!TextUtils.isEmpty(mName) && !mName.contains(".")) {
            if (!TextUtils.isEmpty(mime)) {
                return mName.concat(".").concat(mime);
            } else if (!TextUtils.isEmpty(encoding)) {
                return mName.concat(".").concat(encoding);
            }
        }
        return super.getName();
    }
}
