/*
 * Turns an IM message into a MapScriptable collection entry and hands it to the app's collection
 * component. buildScriptable picks a builder for each message type by testing the message's
 * interface. File-backed types share fillFileFields, and link, article and forwarded messages
 * share the link layout. saveToCollection then adds the avatar icon, a source id and the
 * cloud-sharing flag. It saves only after the sender's display-name lookup emits or fails, and a
 * null builder result stops the save before any lookup starts.
 */
package com.nd.module_im.im.collection;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ArticleItem;
import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Subscriber;

public enum  CollectionMessageSaver {
    INSTANCE;
    /**
     * 构建发送内容
     */
    @Nullable
    public MapScriptable buildScriptable(ISDPMessage msg) {
        // Returns null for a null message, for any type not matched below, and whenever the chosen
        // builder yields null, for example a file message whose file has no md5, existing local
        // path or url.
        MapScriptable content = null;
        if (msg == null) {
            return null;
        }

        // The first matching interface wins, so a message that implements more than one of these
        // types is serialized by the earliest branch.
        if (msg instanceof ITextMessage) {
            content = textScriptable((ITextMessage) msg);
        } else if (msg instanceof IPictureMessage) {
            content = pictureScriptable((IPictureMessage) msg);

        } else if (msg instanceof IAudioMessage) {
            content = audioScriptable((IAudioMessage) msg);

        } else if (msg instanceof IVideoMessage) {
            content = videoScriptable((IVideoMessage) msg);

        } else if (msg instanceof IFileMessage) {
            content = fileScriptable((IFileMessage) msg);
        } else if (msg instanceof ILinkMessage) {
            ILinkMessage linkMessage = (ILinkMessage) msg;
            content = linkScriptable(linkMessage.getUrl(), linkMessage.getPcUrl(), linkMessage.getTitle(), linkMessage.getSummary(),
                    linkMessage.getFrom(), linkMessage.getPictureFile());
        } else if (msg instanceof IArticleMessage) {
            // Only the first article item is collected. Its href serves as both the mobile and web
            // link, and no source is set. A null or empty item list leaves the result null.
            ArrayList<ArticleItem> items = ((IArticleMessage) msg).getItems();
            if (items != null && !items.isEmpty()) {
                ArticleItem firstItem = items.get(0);
                content = linkScriptable(firstItem.href, firstItem.href, firstItem.title, firstItem.summary, null, firstItem.getImg());
            }
        } else if (msg instanceof IAssociateMessage) {
            IAssociateMessage associateMessage = (IAssociateMessage) msg;
            content = associateScriptable(associateMessage);
        }

        return content;
    }


    /**
     * Text entries carry only the content type and the message text; no emptiness check is made
     * here.
     */
    private MapScriptable textScriptable(ITextMessage msg) {
        MapScriptable content = new MapScriptable();
        content.put(CollectionHelper.INSTANCE.KEY_CONTNET_TYPE, CollectionHelper.INSTANCE.TYPE_TEXT);
        content.put(CollectionHelper.INSTANCE.KEY_TEXT, msg.getText());
        return content;
    }


    private MapScriptable pictureScriptable(IPictureMessage msg) {
        MapScriptable content = new MapScriptable();
        IPictureFile pic = msg.getOriPicture();
        // The original picture, not a thumbnail, supplies the file fields. If it is null or has no
        // md5, existing local path or url, fillFileFields returns null and the picture is not
        // collected.
        content = fillFileFields(content, pic);

        if (content == null || content.isEmpty()) {
            return null;
        }

        // A missing key, a null name or an empty name gets a generated "<uuid>.jpg".
        if (!content.containsKey(CollectionHelper.INSTANCE.KEY_FILENAME) || content.get(CollectionHelper.INSTANCE.KEY_FILENAME) == null || TextUtils.isEmpty(String.valueOf(content.get(CollectionHelper.INSTANCE.KEY_FILENAME)))) {
            content.put(CollectionHelper.INSTANCE.KEY_FILENAME, UUID.randomUUID() + ".jpg");
        }

        // The picture is non-null here, because fillFileFields would otherwise have returned null
        // and the method would already have returned.
        content.put(CollectionHelper.INSTANCE.KEY_WIDTH, pic.getWidth());
        content.put(CollectionHelper.INSTANCE.KEY_HEIGHT, pic.getHeight());
        content.put(CollectionHelper.INSTANCE.KEY_CONTNET_TYPE, CollectionHelper.INSTANCE.TYPE_IMAGE);
        return content;
    }


    private MapScriptable videoScriptable(IVideoMessage msg) {
        MapScriptable content = new MapScriptable();
        content = fillFileFields(content, msg.getVideoFile());

        if (content == null || content.isEmpty()) {
            return null;
        }

        // The video file is read a second time for its duration; it is non-null because the
        // earlier fill succeeded.
        IVideoFile videoFile = msg.getVideoFile();
        content.put(CollectionHelper.INSTANCE.KEY_DURATION, videoFile.getDuration());
        content.put(CollectionHelper.INSTANCE.KEY_CONTNET_TYPE, CollectionHelper.INSTANCE.TYPE_VIDEO);
        return content;
    }

    private MapScriptable audioScriptable(IAudioMessage msg) {
        MapScriptable content = new MapScriptable();
        content = fillFileFields(content, msg.getAudioFile());

        if (content == null || content.isEmpty()) {
            return null;
        }

        // Same fallback as for pictures, but the generated name ends in .amr, so a blank name
        // becomes "<random uuid>.amr".
        if (!content.containsKey(CollectionHelper.INSTANCE.KEY_FILENAME) || content.get(CollectionHelper.INSTANCE.KEY_FILENAME) == null || TextUtils.isEmpty(String.valueOf(content.get(CollectionHelper.INSTANCE.KEY_FILENAME)))) {
            content.put(CollectionHelper.INSTANCE.KEY_FILENAME, UUID.randomUUID() + ".amr");
        }
        content.put(CollectionHelper.INSTANCE.KEY_DURATION, msg.getAudioFile().getDuration());
        content.put(CollectionHelper.INSTANCE.KEY_CONTNET_TYPE, CollectionHelper.INSTANCE.TYPE_AUDIO);
        return content;
    }


    /**
     * Plain files keep whatever name fillFileFields stored, because no generated name is
     * substituted here.
     */
    private MapScriptable fileScriptable(IFileMessage msg) {
        MapScriptable content = new MapScriptable();
        content = fillFileFields(content, msg.getFile());

        if (content == null || content.isEmpty()) {
            return null;
        }

        content.put(CollectionHelper.INSTANCE.KEY_CONTNET_TYPE, CollectionHelper.INSTANCE.TYPE_FILE);
        return content;
    }

    /**
     * Shared by link and article messages. Each text field is added only when it is non-empty. The
     * result is null if nothing was added, so a link with no url, text or picture is dropped.
     */
    private MapScriptable linkScriptable(String url, String pcUrl, String title, String desc, String from, IPictureFile pictureFile) {
        MapScriptable content = new MapScriptable();

        if (!TextUtils.isEmpty(url)) {
            content.put(CollectionHelper.INSTANCE.KEY_LINK, url);
        }

        if (!TextUtils.isEmpty(pcUrl)) {
            content.put(CollectionHelper.INSTANCE.KEY_LINK_WEB, pcUrl);
        }

        if (!TextUtils.isEmpty(desc)) {
            content.put(CollectionHelper.INSTANCE.KEY_TEXT, desc);
        }

        // With no description the title becomes the main text. With both, the description is the
        // text and the title moves to the link title. For example, title "News" with an empty
        // description gives text "News".
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(desc)) {
                content.put(CollectionHelper.INSTANCE.KEY_TEXT, title);
            } else {
                content.put(CollectionHelper.INSTANCE.KEY_LINK_TITLE, title);
            }
        }

        if (!TextUtils.isEmpty(from)) {
            content.put(CollectionHelper.INSTANCE.KEY_SOURCE, from);
        }

        if (pictureFile != null) {
            String mime = pictureFile.getMimeType();
            if (!TextUtils.isEmpty(mime)) {
                content.put(CollectionHelper.INSTANCE.KEY_IMG_MIME, mime);
            }

            // Dimensions and size are stored as strings even when they are zero, so any non-null
            // picture makes the entry non-empty.
            int width = pictureFile.getWidth();
            content.put(CollectionHelper.INSTANCE.KEY_IMG_WIDTH, String.valueOf(width));

            int height = pictureFile.getHeight();
            content.put(CollectionHelper.INSTANCE.KEY_IMG_HEIGHT, String.valueOf(height));

            long size = pictureFile.getFilesize();
            content.put(CollectionHelper.INSTANCE.KEY_IMG_SIZE, String.valueOf(size));

            String alt = pictureFile.getName();
            if (!TextUtils.isEmpty(alt)) {
                content.put(CollectionHelper.INSTANCE.KEY_IMG_ALT, alt);
            }

            String md5 = pictureFile.getMd5();
            String dentryUrl = pictureFile.getUrl();
            if (!TextUtils.isEmpty(md5)) {
                content.put(CollectionHelper.INSTANCE.KEY_MD5, md5);
            } else if (!TextUtils.isEmpty(dentryUrl)) {
                if (dentryUrl.startsWith("http://") || dentryUrl.startsWith("https://")) {
                    content.put("url", dentryUrl);
                } else {
                    if (dentryUrl.startsWith("dentry://")) {
                        dentryUrl = dentryUrl.replace("dentry://", "");
                    }
                    content.put("dentryid", dentryUrl);
                }
            }
        }

        if (content.isEmpty()) {
            return null;
        }

        content.put(CollectionHelper.INSTANCE.KEY_CONTNET_TYPE, CollectionHelper.INSTANCE.TYPE_LINK);
        return content;
    }

    /**
     * 链接转发，收藏
     */
    @NonNull
    public String buildForwardUrl(IAssociateMessage associateMessage) {
        StringBuffer sourceId = new StringBuffer();
        sourceId.append("com.nd.social.im").append("_").append(associateMessage.getConversationId())
                .append("_").append(associateMessage.getMsgId());

        String encodedTitle = Uri.encode(associateMessage.getTitle());
        String encodedSummary = Uri.encode(associateMessage.getSummary());
        String encodedContent = "?content=" + Uri.encode(associateMessage.getRawMessage());

        String scheme = "cmp://com.nd.social.im/multiforwardmsg";

        String link = scheme + encodedContent;

        String sourceIdParam = "&sourceId=" + sourceId.toString();

        link = link + sourceIdParam;
        return link;
    }

    /**
     * 转发消息序列化
     */
    @Nullable
    private MapScriptable associateScriptable(IAssociateMessage msg) {
        // Forwarded-message entries always carry the cmp link built by buildForwardUrl. Summary
        // and title follow the same text and link-title rule as linkScriptable.
        MapScriptable content = new MapScriptable();
        String link = buildForwardUrl(msg);
        content.put(CollectionHelper.INSTANCE.KEY_LINK, link);

        String summary = msg.getSummary();
        if (!TextUtils.isEmpty(summary)) {
            content.put(CollectionHelper.INSTANCE.KEY_TEXT, summary);
        }

        String title = msg.getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(summary)) {
                content.put(CollectionHelper.INSTANCE.KEY_TEXT, title);
            } else {
                content.put(CollectionHelper.INSTANCE.KEY_LINK_TITLE, title);
            }
        }

        IPictureFile pictureFile = msg.getImg();
        if (pictureFile != null) {
            String mime = pictureFile.getMimeType();
            if (!TextUtils.isEmpty(mime)) {
                content.put(CollectionHelper.INSTANCE.KEY_IMG_MIME, mime);
            }

            int width = pictureFile.getWidth();
            content.put(CollectionHelper.INSTANCE.KEY_IMG_WIDTH, String.valueOf(width));

            int height = pictureFile.getHeight();
            content.put(CollectionHelper.INSTANCE.KEY_IMG_HEIGHT, String.valueOf(height));

            long size = pictureFile.getFilesize();
            content.put(CollectionHelper.INSTANCE.KEY_IMG_SIZE, String.valueOf(size));

            String alt = pictureFile.getName();
            if (!TextUtils.isEmpty(alt)) {
                content.put(CollectionHelper.INSTANCE.KEY_IMG_ALT, alt);
            }

            // Unlike linkScriptable, md5 and the picture url are both stored when present. The url
            // goes under "dentryId" unchanged, with no http or dentry prefix handling.
            String md5 = pictureFile.getMd5();
            if (!TextUtils.isEmpty(md5)) {
                content.put(CollectionHelper.INSTANCE.KEY_MD5, md5);
            }

            String dentryId = pictureFile.getUrl();
            if (!TextUtils.isEmpty(dentryId)) {
                content.put("dentryId", dentryId);
            }
        }

        if (content.isEmpty()) {
            return null;
        }

        content.put(CollectionHelper.INSTANCE.KEY_CONTNET_TYPE, CollectionHelper.INSTANCE.TYPE_LINK);
        return content;
    }


    /**
     * 文件内容填充（不包括消息类型字段）
     */
    @Nullable
    private MapScriptable fillFileFields(@Nullable MapScriptable content, @Nullable ISDPFile sdpFile) {
        // Only one source key is written, chosen in this order: md5, then a local path that exists
        // on disk, then the url as dentryId. A file with none of these is logged and yields null,
        // which every caller treats as nothing to collect.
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
        // Name, mime type and size are put without checks. The picture and audio callers replace a
        // missing or empty name afterwards.
        content.put(CollectionHelper.INSTANCE.KEY_FILENAME, sdpFile.getName());
        content.put(CollectionHelper.INSTANCE.KEY_MIME, sdpFile.getMimeType());
        content.put(CollectionHelper.INSTANCE.KEY_SIZE, sdpFile.getFilesize());
        return content;
    }

    public void saveToCollection(@NonNull final Context context, @NonNull ISDPMessage src, final boolean isCloudSharing) {
        if (src == null) {
            Logger.w("ChatCollectionMessageManager", "The collection content from massage is empty");
            return;
        }

        // The entry is built first, so an unsupported or incomplete message returns before any
        // avatar or contact lookup.
        final MapScriptable content = buildScriptable(src);
        if (content == null || content.isEmpty()) {
            Logger.e("ChatCollectionMessageManager", "The collection content from massage is empty");
            return;
        }

        String iconUrl;
        String from = src.getSender();
        // For group messages the icon is the group's avatar, keyed by the conversation's chatter
        // URI. If the conversation isn't found, the sender URI is used as the key. One-to-one
        // messages use the entity type derived from the sender URI.
        if (MessageUtils.isGroupMessage(src)) {
            IConversation conversation = _IMManager.instance.getConversation(src.getConversationId());
            if (conversation != null) {
                from = conversation.getChatterURI();
            }
            iconUrl = AvatarManger.instance.getDisplayUri(EntityGroupType.GROUP, from);
        } else {
            iconUrl = AvatarManger.instance.getDisplayUri(MessageEntity.getType(from), from);
        }

        // A missing avatar becomes an empty string, so the icon key is always present.
        if (iconUrl == null) {
            iconUrl = "";
        }
        content.put("icon", iconUrl);

        // source_id links the entry back to its message as
        // com.nd.social.im_<conversationId>_<msgId>, the same form buildForwardUrl appends.
        StringBuffer sourceId = new StringBuffer();
        sourceId.append("com.nd.social.im").append("_").append(src.getConversationId())
                .append("_").append(src.getMsgId());
        content.put("source_id", sourceId.toString());
        content.put("tagview_enable", isCloudSharing);

        //获取发送者名称
        ContactCacheType types = CommonUtils.getContactCacheTypeFromUri(src.getSender());
        // The contact cache type is derived from the sender URI and passed with it to the
        // display-name lookup.
        ContactCacheManagerProxy proxy = ContactCacheManagerProxy.getInstance();

        // The save happens in onNext, or in onError with the sender URI as the title. If the lookup
        // completes without emitting, the message is not saved and nothing is reported.
        proxy.getDisplayNameExceptKey(types, src.getSender()).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                saveWithTitle(null);
            }

            // Each emitted name triggers a save, so a lookup that emits more than once saves the
            // entry once per emission.
            @Override
            public void onNext(CharSequence charSequence) {
                saveWithTitle(charSequence);
            }

            // The content map captured from the outer method gets its title just before the save.
            // A null or empty name falls back to the sender URI, and any exception from saving is
            // printed and swallowed.
            public void saveWithTitle(CharSequence name) {
                String from = src.getSender();
                String title = !TextUtils.isEmpty(name) ? name.toString() : from;
                try {
                    content.put("title", title);
                    IMComponent.saveMessageToCollection(context, content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
