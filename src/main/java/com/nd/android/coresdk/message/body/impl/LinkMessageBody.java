/*
 * Models a link/xml message with a mobile link, a PC link, title, summary, source text and an
 * optional image. newInstance is the checked way to build one for sending; parsed messages get
 * their fields through the XML annotations. The image decides whether automatic resend is allowed,
 * and the title or summary supply the display and search text.
 */
package com.nd.android.coresdk.message.body.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlObject;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * <p>链接消息消息体</p>
 */
@XmlSerializable(root = "link")
public class LinkMessageBody extends BaseXmlBody {
    @XmlAttribute(name = "data-href")
    private String    url;
    @XmlAttribute(name = "pc-href")
    private String    pcUrl;
    @XmlAttribute(tag = "title")
    private String    title;
    @XmlAttribute(tag = "summary")
    private String    summary;
    @XmlObject(tag = "img")
    private ImageBody imageBody;
    @XmlAttribute(tag = "from")
    private String    from;

    public LinkMessageBody() {
        mContentType = "link/xml";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public ImageBody getImageBody() {
        return imageBody;
    }

    public String getSummary() {
        return summary;
    }

    public String getFrom() {
        return from;
    }

    /**
     * 并不是所有的IMImageBody都可以，图片未发送成功的ImageBody是不行的
     * 因为可能连path都没有
     *
     * @return ImageBody
     */
    private ImageBody getPendingImage() {

        // An image with an empty dentry id has not been uploaded yet, so it counts as pending. An
        // uploaded or absent image gives null.
        if (imageBody != null && TextUtils.isEmpty(imageBody.getDentryId())) {
            return imageBody;
        }
        return null;
    }

    /**
     * Prefers the title, then the summary, and otherwise returns an empty string. For example, an
     * empty title with summary Hi yields Hi.
     */
    public String getDisplayText() {
        return !TextUtils.isEmpty(getTitle()) ? getTitle() : !TextUtils.isEmpty(getSummary()) ? getSummary() : "";
    }

    /**
     * pc跳转链接
     *
     * @return pc跳转链接
     */
    public String getPcUrl() {
        return pcUrl;
    }

    /**
     * Requires a non-empty link or throws IMCoreException. If the icon cannot be converted, the
     * error is printed and the body is built without an image. Title and from go through
     * StringUtils.subString with a limit of 100, and summary with a limit of 300.
     */
    public static IMessageBody newInstance(String link, String pcUrl, IMessagePictureInfo icon, String title, String summary, String logo) throws IMCoreException {
        if (TextUtils.isEmpty(link)) {
            throw new IMCoreException("a link must be assigned in a link message");
        }

        LinkMessageBody body = new LinkMessageBody();
        body.url = link;
        body.pcUrl = pcUrl;
        if (icon != null) {
            try {
                ImageBody imageBody = new ImageBody();
                imageBody.initFromInfo(icon);// 可能会抛异常
                body.imageBody = imageBody;
            } catch (IMCoreException e) {
                e.printStackTrace();
            }
        }

        body.title = StringUtils.subString(title, 100);
        body.summary = StringUtils.subString(summary, 300);
        body.from = StringUtils.subString(logo, 100);
        return body;
    }

    /**
     * Joins title and summary with a CRLF. A null part shows up as the text null through Java
     * string concatenation.
     */
    @Override
    public String getSearchText() {
        return title + "\r\n" + summary;
    }

    /**
     * Allows resend when no image is waiting for upload, and otherwise defers to the rule in the
     * base class.
     */
    @Override
    public boolean isNeedAutoResend() {
        return (getPendingImage() == null) || super.isNeedAutoResend();
    }
}
