package com.nd.module_im.im.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息转换待办工具类
 */
public enum MessageTodoManager {

    /**
     * Single shared instance; the enum keeps no state, so each call works only from its arguments.
     */
    INSTANCE;

    MessageTodoManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Flattens the message to plain text with MessageUtils.rich2Text, so a rich message loses its
     * formatting here; ctx is not used. The result has the shape {content_type: TEXT, content:
     * {text}}.
     */
    private JSONObject buildTextJson(Context ctx, ISDPMessage message) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content_type", "TEXT");

        JSONObject jsonContent = new JSONObject();
        jsonContent.put("text", MessageUtils.rich2Text(message));
        jsonObject.put("content", jsonContent);
        return jsonObject;
    }

    /**
     * Builds the AUDIO payload, or returns null when no existing local copy of the audio is found,
     * which createTodoTask treats as nothing to create.
     */
    private JSONObject buildAudioJson(Context ctx, IAudioMessage message) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content_type", "AUDIO");

        JSONObject jsonContent = new JSONObject();
        JSONObject jsonAudio = new JSONObject();
        IAudioFile audioFile = message.getAudioFile();
        File file;
        String localPath = audioFile.getLocalPath();
        // An empty or null local path leaves file null, so the fallback below runs.
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath);
        } else {
            file = null;
        }

        if (file == null || !file.exists()) {
            try {
                // Falls back to the file location CommonUtils derives from the conversation
                // download URL. Any exception is only printed and leaves file as it was, so the
                // existence check below decides.
                file = CommonUtils.getDownloadFile(ctx, IMStringUtils.getConversationFileDownloadUrl(
                        message.getConversationId(), message.getAudioFile().getFileType(), message.getAudioFile().getUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Either the stored path or the fallback location must point at an existing file;
        // otherwise the payload is abandoned.
        if (file == null || !file.exists()) {
            Logger.e("getAudioMsgTodoJson", "file not exist " + audioFile.toString());
            return null;
        }

        jsonAudio.put("md5", audioFile.getMd5());// 文件md5
        // This is the path that was found to exist, which may be the fallback location rather than
        // audioFile.getLocalPath().
        jsonAudio.put("local_path", file.getPath());// 文件本地路径
        jsonAudio.put("dentryId", audioFile.getUrl());// 文件dentryId
        jsonContent.put("audio", jsonAudio);
        jsonContent.put("title", audioFile.getName());// 文件名
        jsonContent.put("mime", audioFile.getMimeType());// 文件mime
        jsonContent.put("dura", audioFile.getDuration());// 语音时长
        jsonContent.put("size", audioFile.getFilesize());// 文件大小
        jsonObject.put("content", jsonContent);

        return jsonObject;
    }

    /**
     * Same two-step lookup as buildAudioJson, applied to a generic file and giving a FILE payload
     * without a duration. It returns null when neither location holds an existing file.
     */
    private JSONObject buildFileJson(Context ctx, IFileMessage message) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content_type", "FILE");

        JSONObject jsonContent = new JSONObject();
        JSONObject jsonFile = new JSONObject();
        ISDPFile file = message.getFile();
        File fFile;
        String localPath = file.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            fFile = new File(localPath);
        } else {
            fFile = null;
        }


        if (fFile == null || !fFile.exists()) {
            try {
                fFile = CommonUtils.getDownloadFile(ctx, IMStringUtils.getConversationFileDownloadUrl(
                        message.getConversationId(), file.getFileType(), file.getUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (fFile == null || !fFile.exists()) {
            Logger.e("getFileMsgTodoJson", "file not exist " + file.toString());
            return null;
        }

        jsonFile.put("md5", file.getMd5());// 文件md5
        jsonFile.put("local_path", fFile.getPath());// 文件本地路径
        jsonFile.put("dentryId", file.getUrl());// 文件dentryId
        jsonContent.put("file", jsonFile);
        jsonContent.put("title", file.getName());// 文件名
        jsonContent.put("mime", file.getMimeType());// 文件mime
        jsonContent.put("size", file.getFilesize());// 文件大小
        jsonObject.put("content", jsonContent);

        return jsonObject;
    }

    /**
     * Dispatches on the message's runtime type; anything other than text, rich, audio or file,
     * such as a picture message, yields null. Text and rich are checked first, so a message that
     * also implements the audio or file interface is sent as text.
     */
    private JSONObject buildJsonForMessage(Context ctx, ISDPMessage message) throws JSONException {
        JSONObject jsonObject = null;
        if (message instanceof ITextMessage || message instanceof IRichMessage) {
            jsonObject = buildTextJson(ctx, message);
        } else if (message instanceof IAudioMessage) {
            jsonObject = buildAudioJson(ctx, (IAudioMessage) message);
        } else if (message instanceof IFileMessage) {
            jsonObject = buildFileJson(ctx, (IFileMessage) message);
        }

        return jsonObject;
    }

    /**
     * 根据图片消息创建待办的Json串，并触发创建待办事件
     *
     * @param ctx        上下文
     * @param message    消息
     * @param resultPath 图片本地路径
     */
    private void createImageTask(Context ctx, IPictureMessage message, String resultPath) {
        // Created outside the try so the catch can log whatever was filled in before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content_type", "IMAGE");

            JSONObject jsonContent = new JSONObject();
            JSONObject jsonImage = new JSONObject();
            // Metadata always comes from the original picture, even when resultPath points at a
            // cached copy of another size.
            IPictureFile file = message.getOriPicture();
            jsonImage.put("md5", file.getMd5());// 文件md5
            jsonImage.put("local_path", resultPath);// 文件本地路径
            jsonImage.put("dentryId", file.getUrl());// 文件dentryId
            jsonContent.put("image", jsonImage);
            jsonContent.put("mime", file.getMimeType());// 文件mime
            jsonContent.put("width", file.getWidth());// 图片宽度
            jsonContent.put("height", file.getHeight());// 图片高度
            jsonContent.put("size", file.getFilesize());// 文件大小
            jsonContent.put("alt", file.getName());// 文件名
            jsonObject.put("content", jsonContent);


            StringBuffer sb = new StringBuffer();
            // Example: conversation 123 and message id 45 give source_id com.nd.social.im_123_45,
            // the same format createTodoTask uses.
            sb.append("com.nd.social.im_").append(message.getConversationId())
                    .append("_").append(message.getMsgId());// 来源组件id+日程发起方id+_+对应发起方id中的编号
            jsonObject.put("source", "IM");

            jsonObject.put("source_id", sb.toString());// 来源id
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("Message2TodoManager", "message 2 json is empty " + jsonObject.toString());
            // On any failure no event is fired.
            return;
        }

        MapScriptable<String, Object> map = new MapScriptable<String, Object>();
        map.put("param", jsonObject.toString());
        AppFactory.instance().triggerEvent(ctx, "com.nd.sdp.component.todolist/createTask", map);
    }

    /**
     * 查询大图缓存，命中时创建待办，否则提示先下载
     *
     * @param ctx
     * @param message
     */
    private void cachePictureThenCreateTask(Context ctx, IPictureMessage message) {
        // Second lookup, reached only after the size-0 cache check in createPictureTask missed; it
        // asks the gallery loader whether the IMConst.DEFAULT_BIG_SIZE version is cached.
        IPictureFile file = message.getOriPicture();
        String uri = MessageUtils.getImageUrlFromPic(file, IMConst.DEFAULT_BIG_SIZE);
        GalleryImageLoader loader = GalleryImageLoaderManager.getInstance(ctx).getGalleryImageLoader();
        loader.checkCache(ctx, Uri.parse(uri), new GalleryImageLoader.CheckCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onChecked(boolean cached) {
                if (!cached) {
                    // Neither the local file nor either cached size exists, so no task is created
                    // and the user is asked to download the picture first.
                    ToastUtils.display(ctx, R.string.im_chat_download_file_first);
                }
            }

            @Override
            public void onCacheHit(File file) {
                // The cached file's path becomes local_path in the IMAGE payload.
                createImageTask(ctx, message, file.getPath());
            }
        });
    }

    /**
     * 根据图片消息创建待办
     *
     * @param ctx
     * @param message
     */
    public void createPictureTask(Context ctx, IPictureMessage message) {

        // Lookup order: the original's local path, then the cache entry for the URL built with
        // size 0, then the big-size entry via cachePictureThenCreateTask; the first file found is
        // used.
        File file = null;
        IPictureFile pictureFile = message.getOriPicture();
        String localPath = pictureFile.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            file = new File(localPath);
        }
        if (file != null && file.exists()) {
            createImageTask(ctx, message, file.getPath());
        } else {
            //若本地文件不存在，则查询缓存
            String uri = MessageUtils.getImageUrlFromPic(pictureFile, 0);
            GalleryImageLoader loader = GalleryImageLoaderManager.getInstance(ctx).getGalleryImageLoader();
            loader.checkCache(ctx, Uri.parse(uri), new GalleryImageLoader.CheckCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onChecked(boolean cached) {
                    if (!cached) {
                        // A miss at this size hands over to the big-size check, which shows a
                        // toast if that misses too.
                        cachePictureThenCreateTask(ctx, message);
                    }
                }

                @Override
                public void onCacheHit(File file) {
                    createImageTask(ctx, message, file.getPath());
                }
            });
        }
    }


    /**
     * 根据消息创建待办的Json串，并触发创建待办事件
     *
     * @param ctx     上下文
     * @param message 消息
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void createTodoTask(Context ctx, ISDPMessage message) {
        // A null message is logged and ignored; no event fires.
        if (message == null) {
            Logger.w("Message2TodoManager", "The content from massage is empty");
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = buildJsonForMessage(ctx, message);

            // null here means an unsupported message type or a missing audio or file attachment.
            if (jsonObject == null) {
                Logger.w("Message2TodoManager", "message 2 json is empty " + message.toString());
                return;
            }

            // source and source_id are added after the type-specific payload, so they sit at the
            // top level beside content_type and content.
            StringBuffer sb = new StringBuffer();
            sb.append("com.nd.social.im_").append(message.getConversationId())
                    .append("_").append(message.getMsgId());// 来源组件id+日程发起方id+_+对应发起方id中的编号
            jsonObject.put("source", "IM");

            jsonObject.put("source_id", sb.toString());// 来源id
        } catch (Exception e) {
            // A JSONException or any runtime exception from the builders ends the call without
            // firing the event.
            e.printStackTrace();
            Logger.w("Message2TodoManager", "message 2 json is empty " + message.toString());
            return;
        }

        MapScriptable<String, Object> map = new MapScriptable<String, Object>();
        map.put("param", jsonObject.toString());
        AppFactory.instance().triggerEvent(ctx, "com.nd.sdp.component.todolist/createTask", map);

    }

}
