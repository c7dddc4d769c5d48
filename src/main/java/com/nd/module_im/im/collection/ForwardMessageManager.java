/*
 * Builds an ISDPMessage from a Map form of a collected message, choosing a builder for text, file,
 * audio, picture, link or aggregated forward by its content_type. Values are read with
 * String.valueOf, so a missing key or null value becomes the string "null", which isEmptyValue
 * treats as empty. The file, audio and picture builders first try to build from md5 metadata. If
 * that fails, they fall back to a local file when local_path names one that exists. The public
 * final fields hold the Map key and type names the builders read.
 */
package com.nd.module_im.im.collection;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

/**
 * 会话内收藏消息管理类 - 负责生成消息
 */
@Deprecated
public enum ForwardMessageManager {
    INSTANCE;
    /** 文本消息类型值 */
    public final String textType = "TEXT";
    /** 文件消息类型值*/
    public final String fileType = "FILE";
    /** 音频消息类型值*/
    public final String audioType = "AUDIO";
    /** 图片消息类型值*/
    public final String imageType = "IMAGE";
    /** 视频消息类型*/
    public final String videoType = "VIDEO";
    /** 链接消息类型值*/
    public final String linkType = "LINK";

    /** 消息内容 Key值*/
    public final String contentKey = "content";
    /** 消息类型 Key值*/
    public final String contentTypeKey = "content_type";
    /** 文本消息 Key值*/
    public final String textKey = "text";
    /** 图片消息 Key值*/
    public final String imageKey = "image";
    /*描述*/
    public final String altKey = "alt";
    /** 文件消息 Key值*/
    public final String fileKey = "file";
    /**音频消息 Key值*/
    public final String audioKey = "audio";
    /** 文件/音频/图片消息md5 Key值*/
    public final String md5Key = "md5";
    /**
     * File or picture name. The audio builder only uses this key's presence as a trigger and
     * always generates its own name.
     */
    public final String fileNameKey = "filename";
    /** 快传使用 */
    public final String dentryIdKey = "dentryId";
    /**
     * Local file path; it is stored as the path of md5-built messages and is the only source for
     * the fallback routes.
     */
    public final String localPathKey = "local_path";
    /** 图片类型 Key值*/
    public final String mimeKey = "mime";
    /** 宽度 Key值*/
    public final String widthKey = "width";
    /*高度*/
    public final String heightKey = "height";
    /** 音频时长*/
    public final String durationKey = "dura";
    /**文件/视频、音频消息大小size*/
    public final String sizeKey = "size";
    /** 链接 Key值*/
    public final String linkKey = "link";
    /** 新链接 Key值*/
    public final String linkWebKey = "link_web";
    /*链接标题 Key值*/
    public final String titleKey = "title";
    /** 链接图片消息dentryId Key值*/
    public final String imgDentryIdKey = "img_dentryid";
    /** 链接图片消息md5 Key值*/
    public final String imgMd5Key = "img_md5";
    /** 链接图片消息宽度 Key值*/
    public final String imgWidthKey = "img_width";
    /**
     * Read only by createLinkMessage, as the link picture's height; a non-numeric value aborts the
     * remaining picture reads.
     */
    public final String imgHeightKey = "img_height";
    /**链接图片消息大小size*/
    public final String imgSizeKey = "img_size";

    /**
     * Summary text passed to the link message; it may stay null.
     */
    public final String summaryKey = "summary";
    /** 收藏来源 */
    public final String fromKey = "from";
    /** 链接图片消息localpath*/
    public final String imgLocalPathKey = "img_local_path";
    public final String linkTitleKey = "link_title";
    public final String sourceKey = "source";
    public final String imgMimeKey = "img_mime";
    public final String imgAltKey = "img_alt";

    /**
     * Lowercase form of the link picture dentryId, read only when img_dentryid is missing or
     * empty.
     */
    public final String lowerDentryIdKey = "dentryid";

    ForwardMessageManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构建消息
     * @param jsonObject 消息Map
     * @return 消息
     */
    public ISDPMessage createMessage(Map jsonObject) {

        // Null or empty input returns null before any type lookup.
        if (jsonObject == null || jsonObject.isEmpty()) {
            Logger.w("ChatForwardMessageManager", "createMessageByForward fail : param is empty");
            return null;
        }
        //首先判断参数类型是否为空
        String type = "";
        if (jsonObject.containsKey(contentTypeKey)) {
            // A key that holds null becomes "null", which is not empty, matches no type and ends
            // in the unknown-type warning.
            type = String.valueOf(jsonObject.get(contentTypeKey));
        }
        if (TextUtils.isEmpty(type)) {
            Logger.w("ChatForwardMessageManager", "createMessageByForward content_type is empty");
            return null;
        }
        ISDPMessage msg = null;
        // Type names are compared exactly. VIDEO has a constant but no branch here, so a VIDEO
        // record gets the warning and null.
        if (textType.equals(type)) {
            msg = createTextMessage(jsonObject);
        } else if (fileType.equals(type)) {
            msg = createFileMessage(jsonObject);
        } else if (audioType.equals(type)) {
            msg = createAudioMessage(jsonObject);
        } else if (imageType.equals(type)) {
            msg = createPictureMessage(jsonObject);
        } else if (linkType.equals(type)) {
            // 会话内转发的聚合消息,链接是cmp://com.nd.social.im/multiforwardmsg?content=...
            String link = String.valueOf(jsonObject.get(linkKey));
            if(link != null && link.startsWith("cmp://com.nd.social.im/multiforwardmsg")){
                msg = createAssociateMessage(jsonObject);
            }else{
                msg = createLinkMessage(jsonObject);
            }

        } else {
            Logger.w("ChatForwardMessageManager", "createMessageByForward fail : unkonw message type");
        }
        // Null when the type is unknown or the chosen builder failed.
        return msg;
    }

    /**
     * 构造文本消息
     * @param jsonObject 消息Map
     * @return 文本消息
     */
    private ISDPMessage createTextMessage(Map jsonObject) {
        String text = null;
        if (jsonObject.containsKey(textKey)) {
            // A key with a null value gives "null", which isEmptyValue rejects just like a missing
            // or empty text.
            text = String.valueOf(jsonObject.get(textKey));
        }
        //判断参数是否为空
        if (isEmptyValue(text)) {
            Logger.w("ChatForwardMessageManager", "createTextMessage fail : text is empty");
            return null;
        }
        return MessageFactory.createTextMessage(text).create();
    }

    /**
     * 构造文件消息
     * @param jsonObject 消息Map
     * @return 文件消息
     */
    private ISDPMessage createFileMessage(Map jsonObject) {
        String md5 = null;
        String fileName = null;
        long fileSize = 0;
        String localPath = null;
        try {
            // Assigned in order md5, name, then size. A missing or non-numeric size throws after
            // md5 and name are set, which leaves fileSize at 0 and blocks the md5 route.
            md5 = String.valueOf(jsonObject.get(md5Key));
            fileName = String.valueOf(jsonObject.get(fileNameKey));
            fileSize = Long.parseLong(String.valueOf(jsonObject.get(sizeKey)));
        } catch (Exception e) {
            Logger.w("ChatForwardMessageManager", "createFileMessage fail : " + e.getMessage());
        }
        try {
            // Only a non-null local_path is kept, so the fallback below never sees the string
            // "null".
            if (jsonObject.get(localPathKey) != null) {
                localPath = String.valueOf(jsonObject.get(localPathKey));
            }
        } catch (Exception e) {
            Logger.w("ChatForwardMessageManager", "createFileMessage fail : " + e.getMessage());
        }
        // The md5 route needs all three values. For example, md5 "ab12", filename "a.txt" and size
        // "2048" qualify, but size "0" or a missing filename falls through.
        if (!isEmptyValue(md5) && !isEmptyValue(fileName) && fileSize > 0) {
            try {
                MessageFileInfo fileInfo = new MessageFileInfo();
                fileInfo.md5 = md5;
                fileInfo.name = fileName;
                fileInfo.size = fileSize;
                fileInfo.path = localPath;
                return MessageFactory.createFileMessageByMd5(fileInfo).create();
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        // Reached when the md5 route is skipped or throws IMException; it succeeds only when the
        // path exists on disk.
        if (!isEmptyValue(localPath)) {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                try {
                    return MessageFactory.createFileMessage(localPath).create();
                } catch (IMException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 构造音频消息
     * @param jsonObject 音频消息Map
     * @return 音频消息
     */
    private ISDPMessage createAudioMessage(Map jsonObject) {
        String md5 = null;
        String dentryId = null;
        String fileName = null;
        int duration = 0;
        long fileSize = 0;
        String localPath = null;
        // Read before the md5 route so both routes share it; a null value becomes "null" and is
        // treated as empty later.
        if (jsonObject.containsKey(localPathKey)) {
            localPath = String.valueOf(jsonObject.get(localPathKey));
        }
        // Either key enables the md5 route, but it then needs md5, positive duration and size, and
        // a dentryId; if any is missing it goes on to the local-file fallback.
        if (jsonObject.containsKey(md5Key) || jsonObject.containsKey(fileNameKey)) {
            try {
                md5 = String.valueOf(jsonObject.get(md5Key));
                // If the duration is missing or non-numeric, the exception skips the dentryId and
                // size reads, so dentryId stays null and the check below rejects the md5 route.
                duration = Integer.parseInt(String.valueOf(jsonObject.get(durationKey)));
                dentryId = String.valueOf(jsonObject.get(dentryIdKey));
                // Size is optional for parsing, but the check below requires it to be positive, so
                // a record without size goes to the local-file fallback.
                if (jsonObject.containsKey(sizeKey)) {
                    String messageSize = String.valueOf(jsonObject.get(sizeKey));
                    if (!isEmptyValue(messageSize)) {
                        fileSize = Long.parseLong(messageSize);
                    }
                }
                // The name is always a random UUID with ".amr", whatever filename value the record
                // holds.
                fileName = UUID.randomUUID() + ".amr";
            } catch (Exception e) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
            }
            if (isEmptyValue(md5) || duration <= 0 || fileSize <= 0 || isEmptyValue(dentryId)) {
                Logger.e("ChatForwardMessageManager", "createAudioMessage fail : Sec Transfer parameter is invalid ");
            } else {
                try {
                    MessageAudioInfo audioInfo = new MessageAudioInfo();
                    audioInfo.md5 = md5;
                    audioInfo.name = fileName;
                    audioInfo.duration = duration;
                    audioInfo.size = fileSize;
                    audioInfo.dentryId = dentryId;
                    // The path may be null when local_path was absent; the md5 route does not need
                    // a local file.
                    audioInfo.path = localPath;
                    return MessageFactory.createAudioMessageByMd5(audioInfo).create();
                } catch (IMException e) {
                    Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
                }
            }
        }
        // Reached when neither md5 nor filename is present, when the md5 parameters are invalid,
        // or when the md5 route throws IMException.
        if (!isEmptyValue(localPath)) {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                try {
                    return MessageFactory.createAudioMessage(localPath).create();
                } catch (IMException e) {
                    Logger.e("ChatForwardMessageManager", "createAudioMessage fail : " + e.getMessage());
                }
            }
        }
        // Also reached when local_path is set but the file does not exist.
        Logger.e("ChatForwardMessageManager", "createAudioMessage fail : Parameter is invalid");
        return null;
    }

    /**
     * 构造分享链接消息
     * @param jsonObject 分享链接消息Map
     * @return 分享链接消息
     */
    public ISDPMessage createLinkMessage(Map jsonObject) {
        // Passed to the link message even when no picture keys exist, with its fields left at
        // their defaults.
        MessagePictureInfo info = new MessagePictureInfo();
        String link = null;
        String linkWeb = null;
        String title = null;
        String summary = null;
        String from = null;

        try {
            if (jsonObject.containsKey(linkKey)) {
                link = String.valueOf(jsonObject.get(linkKey));
            }
            if (jsonObject.containsKey(linkWebKey)) {
                linkWeb = String.valueOf(jsonObject.get(linkWebKey));
            }
            if (jsonObject.containsKey(titleKey)) {
                title = String.valueOf(jsonObject.get(titleKey));
            }
            if (jsonObject.containsKey(summaryKey)) {
                summary = String.valueOf(jsonObject.get(summaryKey));
            }

            if (jsonObject.containsKey(fromKey)) {
                from = String.valueOf(jsonObject.get(fromKey));
            }

            // Picture fields are read only when at least one of the three picture keys is present.
            if (jsonObject.containsKey(imgDentryIdKey) || jsonObject.containsKey(imgLocalPathKey)||jsonObject.containsKey(lowerDentryIdKey)) {
                String m_dentryId = "";
                if (jsonObject.containsKey(imgDentryIdKey)) {
                    m_dentryId = String.valueOf(jsonObject.get(imgDentryIdKey));
                }

                //如果不存在此dentryId
                if (TextUtils.isEmpty(m_dentryId)) {
                    // Gives "null" when neither dentryId key is present, such as when only
                    // img_local_path exists; that is not kept as the dentryId.
                    m_dentryId = String.valueOf(jsonObject.get(lowerDentryIdKey));
                }
                // Both an empty value and "null" are stored as a null dentryId.
                info.dentryId = isEmptyValue(m_dentryId) ? null : m_dentryId;

                if (jsonObject.containsKey(imgLocalPathKey)) {
                    String localPath = String.valueOf(jsonObject.get(imgLocalPathKey));
                    info.path = localPath;
                }
                if (jsonObject.containsKey(imgWidthKey)) {
                    // A non-numeric width, height or size throws to the outer catch and skips the
                    // remaining picture reads. Link, title, summary and from were read first, so
                    // the message is still built with partial picture data.
                    info.width = Integer.parseInt(String.valueOf(jsonObject.get(imgWidthKey)));
                }
                if (jsonObject.containsKey(imgHeightKey)) {
                    info.height = Integer.parseInt(String.valueOf(jsonObject.get(imgHeightKey)));
                }
                if (jsonObject.containsKey(imgMd5Key)) {
                    info.md5 = String.valueOf(jsonObject.get(imgMd5Key));
                }
                if (jsonObject.containsKey(imgSizeKey)) {
                    info.size = Long.parseLong(String.valueOf(jsonObject.get(imgSizeKey)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The link is the only required value; a record without one gives null even if it has
        // picture data.
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        try {
            // linkWeb, title, summary and from may each be null here, or the string "null" when
            // their key held null.
            return MessageFactory.createLinkMessage(link, linkWeb, info, title, summary, from).create();
        } catch (IMException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 转发的聚合消息
     */
    public ISDPMessage createAssociateMessage(Map jsonObject){
        try {
            String link = String.valueOf(jsonObject.get(linkKey));
            if(TextUtils.isEmpty(link)){
                return null;
            }

            // The record's link holds the aggregated messages as a URL-encoded "content" query
            // parameter. For example, "...?content=%7B%22a%22%3A1%7D" decodes to {"a":1}, which is
            // passed on as the JSON text.
            String content = ProtocolUtils.parseParam(link).get("content");
            if(TextUtils.isEmpty(content)){
                return null;
            }
            String jsonAssociate = Uri.decode(content);
            // Any exception from parsing the link or building the message is caught below and
            // gives null.
            return MessageFactory.createAssociateMessage(jsonAssociate).create();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 构建图片消息
     * @param jsonObject 图片消息Map
     * @return 图片消息
     */
    public ISDPMessage createPictureMessage(Map jsonObject) {
        String md5 = null;
        String fileName = null;
        long fileSize = 0;
        int fileWidth = 0;
        int fileHeight = 0;
        String mime = null;
        String localPath = null;
        try {
            // Read in order md5, name, size, width, height, mime, and the first failure stops the
            // rest. A missing size throws before width is read, which leaves both dimensions at 0
            // and blocks the md5 route even though size itself is not checked there.
            md5 = String.valueOf(jsonObject.get(md5Key));
            fileName = String.valueOf(jsonObject.get(fileNameKey));
            fileSize = Long.parseLong(String.valueOf(jsonObject.get(sizeKey)));
            fileWidth = Integer.parseInt(String.valueOf(jsonObject.get(widthKey)));
            fileHeight = Integer.parseInt(String.valueOf(jsonObject.get(heightKey)));
            mime = String.valueOf(jsonObject.get(mimeKey));
        } catch (Exception e) {
            Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
        }
        try {
            // Only a non-null local_path is kept, so the fallback below never receives "null".
            if (jsonObject.get(localPathKey) != null) {
                localPath = String.valueOf(jsonObject.get(localPathKey));
            }
        } catch (Exception e) {
            Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
        }
        // Either md5 or filename is enough, together with positive width and height and a mime.
        // For example, md5 "ab12", width "640", height "480" and mime "image/jpeg" qualify without
        // a filename.
        if ((!isEmptyValue(md5) || !isEmptyValue(fileName)) && fileWidth > 0 && fileHeight > 0 && !isEmptyValue(mime)) {
            if(isEmptyValue(fileName)){
                // A missing name becomes a random UUID with ".jpg"; when only the filename is
                // given, md5 stays "null".
                fileName = UUID.randomUUID() + ".jpg";
            }
            try {
                MessagePictureInfo info = new MessagePictureInfo();
                info.md5 = md5;
                info.name = fileName;
                info.size = fileSize;
                info.width = fileWidth;
                info.height = fileHeight;
                info.mime = mime;
                info.path = localPath;
                return MessageFactory.createPictureMessageByMd5(info).create();
            } catch (IMException e) {
                e.printStackTrace();
                Logger.e("ChatForwardMessageManager", "createPictureMessage fail : " + e.getMessage());
            }
        }
        // Used when the md5 route is skipped or throws; it needs the file to exist on disk.
        if (!isEmptyValue(localPath)) {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                try {
                    return MessageFactory.createPictureMessage(localPath).create();
                } catch (IMException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.e("ChatForwardMessageManager", "createPictureMessage fail : Parameter is invalid");
        return null;
    }
    /***
     * 判断是否是空串或"null"
     * @param value 待判断的值
     * @return 为空时返回true
     */
    private boolean isEmptyValue(String value) {
        // Matching "null" catches values that String.valueOf produced from a missing key or a null
        // value.
        return TextUtils.isEmpty(value)||"null".equals(value);
    }
}
