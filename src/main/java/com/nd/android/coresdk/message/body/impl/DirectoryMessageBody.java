/*
 * Models a directory message read from the src, name and url attributes of a directory element. It
 * exposes them through getters and relies on BaseXmlBody for encoding.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>文件夹消息</p>
 * <directory src="dentry:..." name="..." url="..." />
 */
@XmlSerializable(root = "directory")
public class DirectoryMessageBody extends BaseXmlBody {
    @XmlAttribute(name = "src")
    private       String  src;
    @XmlAttribute(name = "name")
    private       String  name;
    @XmlAttribute(name = "url")
    private       String  url;
    private final String srcKey  = "src";
    private final String nameKey = "name";
    private final String urlKey  = "url";

    public DirectoryMessageBody(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Exposes the src attribute under the dentry-id name that callers use.
     */
    public String getDentryId() {
        return src;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
