/*
 * Holds one item node of an article message: title, summary, subtitle, link and an image, each
 * bound to an XML tag or attribute by annotations that the XML utilities read. ArticleMessageBody
 * keeps a list of these and reads the first one's title and summary for its display and search
 * text.
 */
package com.nd.android.coresdk.message.body.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlObject;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 图文消息content/ITEM节点
 */
@XmlSerializable(root = "item")
public class ArticleItem implements Serializable {
    @XmlAttribute(tag = "title")
    public String title;
    @XmlAttribute(tag = "summary")
    public String summary;
    @XmlObject(tag = "img")
    private ImageBody img;
    @XmlAttribute(tag = "subtitle")
    public String subTitle;            //子标题
    @XmlAttribute(isUrlEncode = true, name = "data-href")
    public String href;

    public ArticleItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    public ImageBody getImg() {
        return img;
    }
}
