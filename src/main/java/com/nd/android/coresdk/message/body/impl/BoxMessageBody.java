/*
 * Models a box/xml message whose summary, link, forward flag, replaced message id, style,
 * replace-time flag and business tag are read from the box element. Unlike the other XML bodies,
 * encode returns the stored content string instead of generating XML, so the body is sent as
 * whatever content was set on it.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>盒子消息</p>
 * <box data-biz="tarce" data-forward="false" data-replaceid="100" data-mode="readandfeedback" data-href="baidwritybox">
 * <item>    无法显示盒子内容</item>
 * </box>
 */
@SuppressWarnings("unused")
@XmlSerializable(root = "box")
public class BoxMessageBody extends BaseXmlBody {
    @XmlAttribute(name = "data-summary")
    private String summary;

    @XmlAttribute(isUrlEncode = true, name = "data-href")
    private String dataHref;              //活动业务的跳转页面的链接

    //被转发特性,0或false是不能被转发，1或true是可以被转发
    @XmlAttribute(name = "data-forward")
    private String dataForward;
    public static final String TABLE_BLOCK = "display:table-block";
    public static final String CELL = "display:table-cell";
    @XmlAttribute(name = "data-replaceid")
    private String replaceId;   //需要替换的消息id

    @XmlAttribute(name = "style")
    private String style;  //盒子弹窗样式，style 属性

    @XmlAttribute(name = "data-replacetime")
    private String replaceTime; //交易消息盒子是否需要更新时间 (更新时间：InsertTime & UpdateTime)  true or false

    @XmlAttribute(name = "data-biz")
    private String business;

    /**
     * Returns true unless the attribute equals false, ignoring case, so a missing (null) attribute
     * also gives true.
     */
    public boolean isNeedReplaceTime() {
        return !"FALSE".equalsIgnoreCase(replaceTime);
    }

    public String getReplaceId() {
        return replaceId;
    }

    /**
     * Returns an empty string rather than null when no style was parsed.
     */
    public String getStyle() {
        return style == null ? "" : style;
    }

    public String getSummary() {
        return summary;
    }

    public String getDataHref() {
        return dataHref;
    }

    public String getDataForward() {
        return dataForward;
    }

    public BoxMessageBody() {
        mContentType = "box/xml";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBusiness() {
        return business;
    }

    /**
     * Returns the stored content. If none was set, the getContent method in BaseXmlBody caches
     * null and keeps returning null.
     */
    @Override
    public String encode() {
        return mContent;
    }
}
