/*
 * Holds the nine string attributes of a bless message and converts them between the raw XML a chat
 * message carries, a Parcel, and XML again. createFromXml and isValidBlessRawMessage both scan for
 * the first start tag named bless, ignoring case; the first copies its attributes and the second
 * only reports the match. parseToXml writes a single bless element and leaves out null fields, so
 * a null field reads back as null. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Xml;

import com.nd.module_bless_msg_plugin.sdk.utils.CommonUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
* <p> 建立xml解析的model.
*/
public class BlessInfo implements Parcelable {

    private static final String ATTR_ANDROID_RESOURCE_SIZE = "android_resource_size";
    private static final String ATTR_ANDROID_DENTRY_ID = "android_dentry_id";
    private static final String ATTR_IOS_RESOURCE_SIZE = "ios_resource_size";
    private static final String ATTR_IOS_DENTRY_ID = "ios_dentry_id";
    private static final String ATTR_PREVIEW_IMG_DENTRY_ID = "preview_img_dentry_id";
    private static final String ATTR_THUMB_IMG_DENTRY_ID = "thumb_img_dentry_id";
    private static final String ATTR_HEADER = "header";
    private static final String ATTR_TITLE = "title";
    private static final String ATTR_TYPE = "type";

    private static final String TAG_BLESS = "bless";

    /**
     * Each field holds the raw string of the XML attribute with the same name, sizes included, and
     * is null when that attribute was absent.
     */
    private String title;
    private String header;
    private String thumb_img_dentry_id;
    private String preview_img_dentry_id;
    private String ios_dentry_id;
    private String ios_resource_size;
    private String android_dentry_id;
    private String android_resource_size;
    private String type;


    public BlessInfo() {
    }


    /*********** 基本getter 和 setter方法  ****/

    /**
     * BlessInfo的标题.
     * @return BlessInfo标题
     */
    public String getTitle() {
        // Only the title getter passes the value through CommonUtils.replaceBlank. The stored
        // field, writeToParcel and parseToXml all use the raw title, so XML or parcel output can
        // differ from what getTitle returns.
        return CommonUtils.replaceBlank(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getThumb_img_dentry_id() {
        return thumb_img_dentry_id;
    }

    public void setThumb_img_dentry_id(String thumb_img_dentry_id) {
        this.thumb_img_dentry_id = thumb_img_dentry_id;
    }

    public String getPreview_img_dentry_id() {
        return preview_img_dentry_id;
    }

    public void setPreview_img_dentry_id(String preview_img_dentry_id) {
        this.preview_img_dentry_id = preview_img_dentry_id;
    }

    public String getIos_dentry_id() {
        return ios_dentry_id;
    }

    public void setIos_dentry_id(String ios_dentry_id) {
        this.ios_dentry_id = ios_dentry_id;
    }

    public String getIos_resource_size() {
        return ios_resource_size;
    }

    public void setIos_resource_size(String ios_resource_size) {
        this.ios_resource_size = ios_resource_size;
    }

    public String getAndroid_dentry_id() {
        return android_dentry_id;
    }

    public void setAndroid_dentry_id(String android_dentry_id) {
        this.android_dentry_id = android_dentry_id;
    }

    public String getAndroid_resource_size() {
        return android_resource_size;
    }

    public void setAndroid_resource_size(String android_resource_size) {
        this.android_resource_size = android_resource_size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /*********** IM系统Parcelable相关 **************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. A new field
        // has to be added at the same position in both.
        dest.writeString(this.title);
        dest.writeString(this.header);
        dest.writeString(this.thumb_img_dentry_id);
        dest.writeString(this.preview_img_dentry_id);
        dest.writeString(this.ios_dentry_id);
        dest.writeString(this.ios_resource_size);
        dest.writeString(this.android_dentry_id);
        dest.writeString(this.android_resource_size);
        dest.writeString(this.type);
    }

    /**
     * Reads the fields back in writeToParcel's order. readString returns null for a string written
     * as null, so absent attributes stay null across a parcel round trip.
     */
    protected BlessInfo(Parcel in) {
        this.title = in.readString();
        this.header = in.readString();
        this.thumb_img_dentry_id = in.readString();
        this.preview_img_dentry_id = in.readString();
        this.ios_dentry_id = in.readString();
        this.ios_resource_size = in.readString();
        this.android_dentry_id = in.readString();
        this.android_resource_size = in.readString();
        this.type = in.readString();
    }

    public static final Creator<BlessInfo> CREATOR = new Creator<BlessInfo>() {
        @Override
        public BlessInfo createFromParcel(Parcel source) {
            return new BlessInfo(source);
        }

        @Override
        public BlessInfo[] newArray(int size) {
            return new BlessInfo[size];
        }
    };


    /** 静态解析xml成BlessInfo对象的方法
     * <p> 输入的xml是消息内xml标签格式.
     * @param input xml解析源
     * @return BlessInfo对象， 空则说明解析失败
     */
    public static final BlessInfo createFromXml(String input) {
        // A null input makes the StringReader constructor throw, and malformed XML makes the
        // parser throw. Both are caught below and the method returns null, as it also does when no
        // bless tag occurs.
        try {
            XmlPullParser xrp = Xml.newPullParser();
            StringReader reader = new StringReader(input);
            xrp.setInput(reader);
            int evtType = xrp.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xrp.getName();
                        // The first matching element wins wherever it is nested, and later bless
                        // tags are never read. Because the method returns at that tag, malformed
                        // text after it is never parsed and causes no failure.
                        if (tagName.equalsIgnoreCase(TAG_BLESS)) {
                            // Attributes are looked up without a namespace, and a missing one
                            // yields null. For example, <bless title="Hi"/> gives the title Hi and
                            // null for the other eight fields.
                            String title = xrp.getAttributeValue(null, ATTR_TITLE);
                            String header = xrp.getAttributeValue(null, ATTR_HEADER);
                            String thumb_img_dentry_id = xrp.getAttributeValue(null, ATTR_THUMB_IMG_DENTRY_ID);
                            String preview_img_dentry_id = xrp.getAttributeValue(null, ATTR_PREVIEW_IMG_DENTRY_ID);
                            String ios_dentry_id = xrp.getAttributeValue(null, ATTR_IOS_DENTRY_ID);
                            String ios_resource_size = xrp.getAttributeValue(null, ATTR_IOS_RESOURCE_SIZE);
                            String android_dentry_id = xrp.getAttributeValue(null, ATTR_ANDROID_DENTRY_ID);
                            String android_resource_size = xrp.getAttributeValue(null, ATTR_ANDROID_RESOURCE_SIZE);
                            String type = xrp.getAttributeValue(null, ATTR_TYPE);

                            BlessInfo info = new BlessInfo();
                            info.title = title;
                            info.header = header;
                            info.thumb_img_dentry_id = thumb_img_dentry_id;
                            info.preview_img_dentry_id = preview_img_dentry_id;
                            info.ios_dentry_id = ios_dentry_id;
                            info.ios_resource_size = ios_resource_size;
                            info.android_dentry_id = android_dentry_id;
                            info.android_resource_size = android_resource_size;
                            info.type = type;
                            return info;
                        }
                        break;
                }
                evtType = xrp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p> 将BlessInfo对象转成xml文本.
     * @param info model对象
     * @return xml文本.
     */
    public static final String parseToXml(BlessInfo info) {
        // Delegates with withHead set to true, so the result starts with the XML declaration.
        return parseToXml(info, true);
    }

    /**
     * <p> xml标签之间无换行符.
     * @param info model对象
     * @param withHead 是否写入xml文档头
     * @return xml文本
     */
    public static final String parseToXml(BlessInfo info, boolean withHead) {
        // A null info throws when its fields are read. Like any serializer failure, it ends in the
        // catch below, which returns an empty string instead of null.
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            // With a head, the serializer writes a declaration with UTF-8 encoding and standalone
            // set to true, and endDocument later closes the document. Without a head, only the
            // bless element is produced.
            if (withHead) {
                serializer.startDocument("UTF-8", true);
            }
            serializer.startTag(null, TAG_BLESS);
            // Attributes appear in the output in the order of these calls, and a null field writes
            // no attribute at all.
            attributeSafe(serializer, ATTR_TITLE, info.title);
            attributeSafe(serializer, ATTR_HEADER, info.header);
            attributeSafe(serializer, ATTR_THUMB_IMG_DENTRY_ID, info.thumb_img_dentry_id);
            attributeSafe(serializer, ATTR_PREVIEW_IMG_DENTRY_ID, info.preview_img_dentry_id);
            attributeSafe(serializer, ATTR_IOS_DENTRY_ID, info.ios_dentry_id);
            attributeSafe(serializer, ATTR_IOS_RESOURCE_SIZE, info.ios_resource_size);
            attributeSafe(serializer, ATTR_ANDROID_DENTRY_ID, info.android_dentry_id);
            attributeSafe(serializer, ATTR_ANDROID_RESOURCE_SIZE, info.android_resource_size);
            attributeSafe(serializer, ATTR_TYPE, info.type);
            serializer.endTag(null, TAG_BLESS);
            if (withHead) {
                serializer.endDocument();
            }
            // Pushes buffered serializer output into the StringWriter. This matters when withHead
            // is false, because endDocument, which also flushes, is skipped.
            serializer.flush();
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Skips the write when the serializer is missing, the name is empty or the value is null. An
     * IOException on one attribute is printed and the remaining attributes are still written,
     * while other exceptions propagate to the catch in parseToXml.
     */
    private static final void attributeSafe(XmlSerializer serializer, String name, String value) {
        if (serializer != null && !TextUtils.isEmpty(name) && value != null) {
            try {
                serializer.attribute(null, name, value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <p> xml是否是bless.
     * @param input xml解析源
     * @return 是否为bless消息
     */
    public static final boolean isValidBlessRawMessage(String input) {
        // Runs the same scan as createFromXml but only reports whether a bless start tag exists.
        // It returns true on the first match even if the rest of the input is malformed, and false
        // on null input, unparseable XML or no match.
        try {
            XmlPullParser xrp = Xml.newPullParser();
            StringReader reader = new StringReader(input);
            xrp.setInput(reader);
            int evtType = xrp.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xrp.getName();
                        if (tagName.equalsIgnoreCase(TAG_BLESS)) {
                            return true;
                        }
                        break;
                }
                evtType = xrp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
