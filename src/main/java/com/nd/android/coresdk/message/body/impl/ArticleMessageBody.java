/*
 * Models an article/xml message as a list of ArticleItem nodes plus two ads attributes, with XML
 * encoding inherited from BaseXmlBody. The first item drives both the search text and the display
 * text, so the order of items matters.
 */
package com.nd.android.coresdk.message.body.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlObject;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * <p>图文消息实体对应的消息体</p>
 * <item src="dentry:dfs://asdasdasdasdasdasdasd221q124" width="334" height="100" id="item1">
 * <item src="dentry:dfs://asdasdasdasdasdasdasd221q1214" width="334" height="100" id="item2">
 * <item src="dentry:dfs://asdasdasdasdasdasdasd22124h" width="334" height="100" id="item7">
 */
@XmlSerializable(root = "article")
public class ArticleMessageBody extends BaseXmlBody {
     /**
      * getItems recreates an empty list if this field is ever null, so callers of the getter
      * always get a non-null list.
      */
     @XmlObject(tag = "item")
     private ArrayList<ArticleItem> items = new ArrayList<>();

     @XmlAttribute(name = "ads-icon")
     private String adsIcon;
     @XmlAttribute(name = "ads")
     private String ads;

     @NonNull
     public ArrayList<ArticleItem> getItems() {
          if (items == null) {
               items = new ArrayList<>();
          }
          return items;
     }

     public String getAdsIcon() {
          return adsIcon;
     }

     public String getAds() {
          return ads;
     }

     public ArticleMessageBody() {
          mContentType = "article/xml";
          if (Boolean.FALSE) {
               System.out.println(Hack.class);
          }
     }

     /**
      * Joins the first item's title and summary with a CRLF. For example, title News and summary
      * Today give News\r\nToday. With no items the result is null.
      */
     @Override
     public String getSearchText() {
          return ArrayUtils.isEmpty(items) ? null : items.get(0).title + "\r\n" + items.get(0).summary;
     }

     /**
      * With no items, falls back to the raw content string; otherwise it shows only the first
      * item's title.
      */
     public String getDisplayText() {
          return items.isEmpty() ? mContent : items.get(0).title;
     }
}
