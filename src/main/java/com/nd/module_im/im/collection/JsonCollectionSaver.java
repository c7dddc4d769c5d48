/*
 * Builds a nested JSON collection entry for video messages and saves it through the collection
 * component's JSON entry point. buildJson handles only video. Every other message type gives null,
 * as does a video lacking its thumbnail, its video file, or a usable source for either, and a null
 * result stops saveToCollection. saveToCollection adds the icon, source id and cloud-sharing flag
 * the same way as the map-based saver. It then saves once the sender's display-name lookup emits
 * or fails.
 */
package com.nd.module_im.im.collection;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import org.json.JSONObject;

import rx.Subscriber;

public enum JsonCollectionSaver {

    INSTANCE;

    public JSONObject buildJson(ISDPMessage msg) throws Exception {
        // Returns null for a null message, for any non-video message, and when videoToJson gives
        // null.
        JSONObject data = null;

        if (msg != null) {
            if (msg instanceof IVideoMessage) {
                data = videoToJson((IVideoMessage) msg);
            }

            if (data != null) {
                return data;
            }

        }

        return null;
    }


    private JSONObject videoToJson(IVideoMessage msg) throws Exception {
        IPictureFile pictureFile = msg.getThumb();
        IVideoFile videoFile = msg.getVideoFile();
        // Both the thumbnail and the video file are required; if either is missing the whole entry
        // is null rather than partial.
        if (pictureFile == null || videoFile == null) {
            return null;
        }

        // The resulting shape is {type, content:{capture:{source, mime, width, height, alt, size},
        // video:{source}, mime, duration, size, width, height}}. Here source is one key, either
        // md5, local path or dentryId, chosen by fillFileJson.
        JSONObject json = new JSONObject();
        json.put(CollectionHelper.INSTANCE.KEY_CONTNET_TYPE, CollectionHelper.INSTANCE.TYPE_VIDEO);

        JSONObject content = new JSONObject();
        JSONObject capture = new JSONObject();
        capture = fillFileJson(capture, pictureFile);
        if (capture != null) {
            capture.put(CollectionHelper.INSTANCE.KEY_MIME, pictureFile.getMimeType());
            capture.put(CollectionHelper.INSTANCE.KEY_WIDTH, pictureFile.getWidth());
            capture.put(CollectionHelper.INSTANCE.KEY_HEIGHT, pictureFile.getHeight());
            capture.put("alt", pictureFile.getName());
            capture.put(CollectionHelper.INSTANCE.KEY_SIZE, pictureFile.getFilesize());
        } else {
            return null;
        }
        content.put("capture", capture);


        JSONObject video = new JSONObject();
        // The video object holds only its source key. The video's mime, duration, size and
        // dimensions sit one level up, in content.
        video = fillFileJson(video, videoFile);
        if (video == null) {
            return null;
        }
        content.put("video", video);

        content.put(CollectionHelper.INSTANCE.KEY_MIME, videoFile.getMimeType());
        content.put(CollectionHelper.INSTANCE.KEY_DURATION, videoFile.getDuration());
        content.put(CollectionHelper.INSTANCE.KEY_SIZE, videoFile.getFilesize());
        content.put(CollectionHelper.INSTANCE.KEY_WIDTH, videoFile.getWidth());
        content.put(CollectionHelper.INSTANCE.KEY_HEIGHT, videoFile.getHeight());

        json.put("content", content);
        return json;
    }

    /**
     * 文件内容填充（不包括消息类型字段）
     */
    @Nullable
    private JSONObject fillFileJson(@Nullable JSONObject content, @Nullable ISDPFile sdpFile) throws Exception {
        // Uses the same source order as fillFileFields in the map saver: md5, then an existing
        // local path, then the url as dentryId. Unlike fillFileFields it adds no name, mime or
        // size, so the caller adds the ones it needs. JSONObject.put can throw JSONException,
        // which is why the method is declared to throw.
        if (content == null || sdpFile == null) return null;

        if (!TextUtils.isEmpty(sdpFile.getMd5())) {
            content.put(CollectionHelper.INSTANCE.KEY_MD5, sdpFile.getMd5());
        } else if (!TextUtils.isEmpty(sdpFile.getPath()) && new File(sdpFile.getPath()).exists()) {
            content.put(CollectionHelper.INSTANCE.KEY_LOCAL_PATH, sdpFile.getPath());
        } else if (!TextUtils.isEmpty(sdpFile.getUrl())) {
            content.put("dentryId", sdpFile.getUrl());
        } else {
            Logger.e("SDPFile", "get file collection content fail, file data is empty");
            return null;
        }
        return content;
    }


    public void saveToCollection(@NonNull final Context context, @NonNull ISDPMessage src, final boolean isCloudSharing) throws Exception {
        if (src == null) {
            Logger.w("ChatCollectionMessageManager", "The collection content from massage is empty");
            return;
        }

        // Non-video messages stop here with an error log, so this saver never stores them.
        JSONObject json = buildJson(src);
        if (json == null) {
            Logger.e("ChatCollectionMessageManager2", "The collection content from massage is empty");
            return;
        }

        String iconUrl;
        String from = src.getSender();
        // Avatar and source id follow the same rules as in CollectionMessageSaver: the group
        // avatar comes from the chatter URI, with the sender URI as fallback, and the icon is an
        // empty string when no avatar is found.
        if (MessageUtils.isGroupMessage(src)) {
            IConversation conversation = _IMManager.instance.getConversation(src.getConversationId());
            if (conversation != null) {
                from = conversation.getChatterURI();
            }
            iconUrl = AvatarManger.instance.getDisplayUri(EntityGroupType.GROUP, from);
        } else {
            iconUrl = AvatarManger.instance.getDisplayUri(MessageEntity.getType(from), from);
        }

        if (iconUrl == null) {
            iconUrl = "";
        }
        json.put("icon", iconUrl);

        StringBuffer sourceId = new StringBuffer();
        sourceId.append("com.nd.social.im").append("_").append(src.getConversationId())
                .append("_").append(src.getMsgId());
        json.put("source_id", sourceId.toString());
        json.put("tagview_enable", isCloudSharing);

        //获取发送者名称
        ContactCacheType types = CommonUtils.getContactCacheTypeFromUri(src.getSender());

        ContactCacheManagerProxy proxy = ContactCacheManagerProxy.getInstance();
        // The entry is saved when a display name is emitted, or with the sender URI as title on
        // error. Empty completion is ignored silently.
        proxy.getDisplayNameExceptKey(types, src.getSender()).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                saveWithTitle(null);
            }

            @Override
            public void onNext(CharSequence charSequence) {
                saveWithTitle(charSequence);
            }

            // The title is put on the captured json just before saving. A null or empty name falls
            // back to the sender URI, and any exception is printed and swallowed.
            public void saveWithTitle(CharSequence name) {
                String from = src.getSender();
                String title = !TextUtils.isEmpty(name) ? name.toString() : from;
                try {
                    json.put("title", title);
                    IMComponent.saveMessageToCollection2(context, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
