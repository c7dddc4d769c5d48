/*
 * Models an event/xml message with name and eventkey child elements for a subscribe or unsubscribe
 * event. The constructor marks the body as not saved, not needing feedback and not shown in the
 * conversation, and attaches a NoNeedFeedBackMessageSender. setData fills the two fields before
 * BaseXmlBody encodes them.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.message.messageSender.impl.NoNeedFeedBackMessageSender;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 公众号，订阅号订阅和取消订阅的消息
 */
//        <event>
//        <name></name>
//        <eventkey></eventkey>
//        </event>

@XmlSerializable(root = "event")
public class PspEventMessageBody extends BaseXmlBody {

    /**
     * The parent names the enclosing event element, matching the event/name and event/eventkey
     * layout in the class comment.
     */
    @XmlAttribute(parent = "event", tag = "name")
    private String name;

    @XmlAttribute(parent = "event", tag = "eventkey")
    private String eventKey;

    /**
     * 设置 订阅事件的名字和时间的key
     *
     * @param name     eg.e_psp
     * @param eventkey 关注 subscribe 取消 unsubscribe
     */
    public void setData(String name, String eventkey) {
        this.name = name;
        this.eventKey = eventkey;
    }

    public PspEventMessageBody() {
        mContentType = "event/xml";
        mIsNeedSaveDb = false;
        mIsNeedFeedback = false;
        mIsNeedShowInConversation = false;
        mSender = new NoNeedFeedBackMessageSender();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getName() {
        return name;
    }

    public String getEventKey() {
        return eventKey;
    }

}
