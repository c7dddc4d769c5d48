/*
 * Models a smiley/xml message. The forwardable flag and summary sit on the root element, src and
 * mime on the thumb and original child elements, and the size on thumb only. newInstance validates
 * its inputs before building a body to send. Parsed bodies get their fields from the XML
 * annotations, and BaseXmlBody encodes them back.
 */
package com.nd.android.coresdk.message.body.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>表情消息</p>
 * <p><smiley forwardable="1" summary="表情表情" width="20" height="20">
 * <thumb src="dentry:dfs://9800ea12-9a9b-473a-8813-cb4e5d22fd44" width="20" height="20" mime="image/png" />
 * <original src="dentry:dfs://eda0d98b-770e-4749-bf2c-ca56a4fb1307" mime="image/png" />
 * </smiley></p>
 */
@XmlSerializable(root = "smiley")
public class SmileyMessageBody extends BaseXmlBody {
    /**
     * Starts as false; newInstance sets it from its argument.
     */
    @XmlAttribute(name = "forwardable")
    private boolean forwardable = false;    //默认情况下不能转发
    /**
     * Both fields use the same attribute name src, and the tag picks the child element, so thumb
     * and original each keep their own src and mime pair.
     */
    @XmlAttribute(isUrlEncode = true, name = "src", tag = "thumb")
    private String  thumbSrc;
    @XmlAttribute(isUrlEncode = true, name = "src", tag = "original")
    private String  originalSrc;
    @XmlAttribute(name = "mime", tag = "thumb")
    private String  thumbMime;
    @XmlAttribute(name = "mime", tag = "original")
    private String  originalMime;
    @XmlAttribute(name = "width", tag = "thumb")
    private int     thumbWidth;
    @XmlAttribute(name = "height", tag = "thumb")
    private int     thumbHeight;
    @XmlAttribute(name = "summary")
    private String  summary;

    /**
     * Throws IMCoreException when either dentry id or either mime is empty, or when width or
     * height is below 1. For example, width 20 with height 0 fails. Width and height become the
     * thumb size only, because the original element has no size fields.
     */
    public static SmileyMessageBody newInstance(String thumbDentryId, String originalDentryId, String thumbMime, String originalMime, String summary, int width, int height, boolean forwardable) throws IMCoreException {
        if (TextUtils.isEmpty(thumbDentryId) || TextUtils.isEmpty(originalDentryId)) {
            throw new IMCoreException("smiley thumbSrc or originalSrc can't be null");
        }
        if (TextUtils.isEmpty(thumbMime) || TextUtils.isEmpty(originalMime)) {
            throw new IMCoreException("smiley thumbMime or originalMime can't be null");
        }
        if (width < 1 || height < 1) {
            throw new IMCoreException("smiley width or height can't be 0 or less ");
        }
        SmileyMessageBody body = new SmileyMessageBody();
        body.thumbWidth = width;
        body.thumbHeight = height;
        body.forwardable = forwardable;
        body.thumbSrc = thumbDentryId;
        body.originalSrc = originalDentryId;
        body.thumbMime = thumbMime;
        body.originalMime = originalMime;
        body.summary = summary;
        return body;
    }

    public String getThumbSrc() {
        return thumbSrc;
    }

    public String getOriginalSrc() {
        return originalSrc;
    }

    public String getThumbMime() {
        return thumbMime;
    }

    public String getOriginalMime() {
        return originalMime;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }

    public boolean isForwardable() {
        return forwardable;
    }

    public String getSummary() {
        return summary;
    }

    public SmileyMessageBody() {
        mContentType = "smiley/xml";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
