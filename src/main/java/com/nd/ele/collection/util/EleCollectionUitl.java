/*
 * Saves content to the collection component and records analytics for each save. Each add method
 * maps its typed collection object, or a caller-built map, into a MapScriptable and sends it
 * synchronously as "collection_save_event_sync". It then turns the returned array into a
 * ResultEntry through TransferResultEntryUtil. Around the save, each method derives an analytics
 * context and object id from the source id and stores the context in the EleCollectionConfig
 * singleton. It must do this before calling CloudAtlasUtil.eventFavoriteCreate, which reads that
 * shared value. The link, generic, file and image paths fire the event before saving, while text,
 * audio and video fire it after. Deleting clears the context before firing the cancel event.
 */
package com.nd.ele.collection.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ele.collection.config.EleCollectionConfig;
import com.nd.ele.collection.constant.TypeEnum;
import com.nd.ele.collection.data.AudioCollection;
import com.nd.ele.collection.data.FileCollection;
import com.nd.ele.collection.data.ImageCollection;
import com.nd.ele.collection.data.LinkCollection;
import com.nd.ele.collection.data.ResultEntry;
import com.nd.ele.collection.data.TextCollection;
import com.nd.ele.collection.data.VideoCollection;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 收藏入口类
 */
public class EleCollectionUitl {

    /**
     * 是否存在云知果组件
     *
     * @return
     */
    public static boolean hasCollectionComponent() {
        // True only when AppFactory has a component registered under this id.
        return AppFactory.instance().getComponent("com.nd.social.collection") != null;
    }

    /**
     * 去往收藏列表页
     *
     * @param context
     */
    public static void goCollectionsActivity(Context context) {
        // Passing an empty tag makes the page URL end with "tag=".
        goCollectionsActivity(context, "");
    }


    /**
     * 去往收藏列表页并打开tag
     *
     * @param context
     */
    public static void goCollectionsActivity(Context context, String tag) {
        // A null or empty tag becomes an empty value, because String.format would otherwise write
        // "null". For example, tag "work" gives ...collection_main_page?tag=work.
        String cmp = String.format("cmp://com.nd.social.collection/collection_main_page?tag=%s", TextUtils.isEmpty(tag) ? "" : tag);
        AppFactory.instance().goPage(context, cmp);
    }

    /**
     * 添加链接收藏
     *
     * @param context
     * @param linkCollection
     * @return
     */
    public static ResultEntry addLinkCollection(Context context, LinkCollection linkCollection) {
        MapScriptable params = new MapScriptable();

        // linkCollection must be non-null, since its getters are called directly.
        params.put("title", linkCollection.getTitle());
        params.put("icon", linkCollection.getIcon());
        params.put("source", linkCollection.getSource());
        params.put("source_id", linkCollection.getSourceId());
        params.put("text", linkCollection.getText());

        //链接收藏Params处理
        params.put("content_type", TypeEnum.LINK.getType());
        params.put("link", linkCollection.getLink());
        params.put("link_web", linkCollection.getLinkWeb());

        //图片地址需转义处理（个人网盘dentryid，云目录CMD地址md5等）
        String imageUrl = linkCollection.getImgUrl();
        TransferFilePathUtil.handleImagePath(params, imageUrl);

        // The tags are written only when the result has at least one element, which happens when
        // there are source tags or a project id.
        String[] tags = generalTags(linkCollection.getTags());
        if (tags != null && tags.length > 0) {
            params.put("tags", tags);
        }

        /*********************云知果统计内容start************************/
        String cloudContext = getCloudContextBySourceId(linkCollection.getSourceId());
        // For source id "course-1-2-3-4-5", the context is "course:" and the object id is
        // "1-2-3-4-5", so the combined context is "course:1-2-3-4-5". With an empty source id, the
        // context stays null and the object id is "".
        String cloudObjectId = getCloudObjectIdBySourceId(linkCollection.getSourceId());
        if (!TextUtils.isEmpty(cloudContext)) cloudContext = cloudContext + cloudObjectId;
        // This must run before eventFavoriteCreate, because triggerEvent reads this shared value
        // when building the event map.
        EleCollectionConfig.getInstance().setCloudAtlasContext(cloudContext);
        CloudAtlasUtil.eventFavoriteCreate(context, cloudObjectId);
        /*********************云知果统计内容end************************/

        MapScriptable[] resultObj = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        // triggerEventSync blocks until the collection component returns its results.
        return TransferResultEntryUtil.transferResultEntry(context, resultObj);
    }

    /**
     * 添加收藏
     *
     * @param context
     * @param params
     * @return
     */
    public static ResultEntry addCollection(Context context, MapScriptable params) {
        // A null map returns null without saving or sending analytics.
        if (params == null) return null;
        //云知果收藏Params处理
        String[] sourceTags = new String[]{};
        // Becomes false only when the "tags" value cannot be cast to String[]. In that case the
        // value is not normalized.
        boolean tagsReadable = true;
        try {
            // A non-String[] value is left in params as the caller passed it.
            sourceTags = (String[]) params.get("tags");
        } catch (Exception e) {
            tagsReadable = false;
        }

        // A null "tags" value casts without error, so it is replaced by only the project id, or by
        // null.
        if (tagsReadable) {
            String[] tags = generalTags(sourceTags);
            // Overwrites "tags", possibly with null when there are no tags and no project id.
            params.put("tags", tags);
        }

        String imageUrl = null;
        try {
            // A non-String "image_url" leaves imageUrl null before it is passed on.
            imageUrl = (String) params.get("image_url");
        } catch (Exception e) {
        }
        TransferFilePathUtil.handleImagePath(params, imageUrl);

        /*********************云知果统计内容start************************/
        String sourceId = (String) params.get("source_id");
        // Unlike tags and image_url, the source_id cast is not guarded, so a non-String value
        // throws here before anything is saved.
        String cloudContext = getCloudContextBySourceId(sourceId);
        String cloudObjectId = getCloudObjectIdBySourceId(sourceId);
        if (!TextUtils.isEmpty(cloudContext)) cloudContext = cloudContext + cloudObjectId;
        EleCollectionConfig.getInstance().setCloudAtlasContext(cloudContext);
        CloudAtlasUtil.eventFavoriteCreate(context, cloudObjectId);
        /*********************云知果统计内容end************************/

        MapScriptable[] resultObj = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        return TransferResultEntryUtil.transferResultEntry(context, resultObj);
    }

    /**
     * 在原有标签后追加项目id作为标签
     *
     * @param sourceTags
     * @return
     */
    private static String[] generalTags(String[] sourceTags) {
        // Despite the variable name, this is the project id, and it is always appended as the last
        // tag.
        String appKey = ElearningConfigs.getProjectId();
        String[] tags = null;
        if (sourceTags != null && sourceTags.length > 0) {
            //创建新的数组并拷贝原始标签
            tags = new String[sourceTags.length + (TextUtils.isEmpty(appKey) ? 0 : 1)];
            for (int i = 0; i < sourceTags.length; i++) {
                tags[i] = sourceTags[i];
            }
        }

        if (!TextUtils.isEmpty(appKey)) {
            // Without source tags, the project id becomes the only tag.
            if (tags == null || tags.length <= 0) {
                tags = new String[1];
            }
            tags[tags.length - 1] = appKey;
        }

        // If the project id is empty but source tags exist, only the source tags are returned.
        // Returns null when both are absent.
        return tags;
    }


    /**
     * 文本收藏
     *
     * @param context
     * @param textCollection
     * @return
     */
    public static ResultEntry addTextCollection(Context context, TextCollection textCollection) {
        MapScriptable params = new MapScriptable();

        params.put("title", textCollection.getTitle());
        params.put("icon", textCollection.getIcon());
        params.put("source", textCollection.getSource());
        params.put("source_id", textCollection.getSourceId());
        params.put("text", textCollection.getText());

        params.put("content_type", TypeEnum.TEXT.getType());

        // The save runs before the analytics block, so the event fires whatever the save result
        // was.
        MapScriptable[] resultObj = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);

        /*********************云知果统计内容start************************/
        String cloudContext = getCloudContextBySourceId(textCollection.getSourceId());
        String cloudObjectId = getCloudObjectIdBySourceId(textCollection.getSourceId());
        if (!TextUtils.isEmpty(cloudContext)) cloudContext = cloudContext + cloudObjectId;
        EleCollectionConfig.getInstance().setCloudAtlasContext(cloudContext);
        CloudAtlasUtil.eventFavoriteCreate(context, cloudObjectId);
        /*********************云知果统计内容end************************/

        return TransferResultEntryUtil.transferResultEntry(context, resultObj);
    }

    /**
     * 文件收藏
     *
     * @param context
     * @param fileCollection
     * @return
     */
    public static ResultEntry addFileCollection(Context context, FileCollection fileCollection) {
        MapScriptable params = new MapScriptable();

        params.put("title", fileCollection.getTitle());
        params.put("icon", fileCollection.getIcon());
        params.put("source", fileCollection.getSource());
        params.put("source_id", fileCollection.getSourceId());

        //文件收藏Params处理
        params.put("content_type", TypeEnum.FILE.getType());

        String filepath = fileCollection.getFilePath();
        if (!TextUtils.isEmpty(filepath)) {
            if (filepath.startsWith("md5://")) {
                params.put("md5", filepath.substring(6));
            } else if (filepath.startsWith("file://")) {
                params.put("local_path", filepath.substring(7));
            } else if (filepath.startsWith("dentryid://")) {
                params.put("dentryid", filepath.substring(11));
            }
        }

        /*********************云知果统计内容start************************/
        String cloudContext = getCloudContextBySourceId(fileCollection.getSourceId());
        String cloudObjectId = getCloudObjectIdBySourceId(fileCollection.getSourceId());
        if (!TextUtils.isEmpty(cloudContext)) cloudContext = cloudContext + cloudObjectId;
        EleCollectionConfig.getInstance().setCloudAtlasContext(cloudContext);
        CloudAtlasUtil.eventFavoriteCreate(context, cloudObjectId);
        /*********************云知果统计内容end************************/

        params.put("filename", fileCollection.getFileName());
        params.put("mime", fileCollection.getMime());

        params.put("size", fileCollection.getFileSize());

        // filename, mime and size are added after the analytics block, but all of them are in
        // params before the save is sent.
        MapScriptable[] resultObj = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        return TransferResultEntryUtil.transferResultEntry(context, resultObj);
    }


    /**
     * 图片收藏
     *
     * @param context
     * @param imageCollection
     * @return
     */
    public static ResultEntry addImageCollection(Context context, ImageCollection imageCollection) {
        MapScriptable params = new MapScriptable();

        params.put("title", imageCollection.getTitle());
        params.put("icon", imageCollection.getIcon());
        params.put("source", imageCollection.getSource());
        params.put("source_id", imageCollection.getSourceId());

        //图片收藏Params处理
        params.put("content_type", TypeEnum.IMAGE.getType());

        //图片地址需转义处理（个人网盘dentryid，云目录CMD地址md5等）
        String filepath = imageCollection.getImagePath();
        // The image path is handed to TransferFilePathUtil together with params, as on the link
        // and generic paths.
        TransferFilePathUtil.handleImagePath(params, filepath);

        /*********************云知果统计内容start************************/
        String cloudContext = getCloudContextBySourceId(imageCollection.getSourceId());
        String cloudObjectId = getCloudObjectIdBySourceId(imageCollection.getSourceId());
        if (!TextUtils.isEmpty(cloudContext)) cloudContext = cloudContext + cloudObjectId;
        EleCollectionConfig.getInstance().setCloudAtlasContext(cloudContext);
        CloudAtlasUtil.eventFavoriteCreate(context, cloudObjectId);
        /*********************云知果统计内容end************************/

        params.put("filename", imageCollection.getFileName());
        params.put("mime", imageCollection.getMime());
        params.put("size", imageCollection.getFileSize());
        // Width and height are sent only for images and videos.
        params.put("width", imageCollection.getWidth());
        params.put("height", imageCollection.getHeight());

        MapScriptable[] resultObj = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        return TransferResultEntryUtil.transferResultEntry(context, resultObj);
    }

    /**
     * 音频收藏
     *
     * @param context
     * @param audioCollection
     * @return
     */
    public static ResultEntry addAudioCollection(Context context, AudioCollection audioCollection) {
        MapScriptable params = new MapScriptable();

        params.put("title", audioCollection.getTitle());
        params.put("icon", audioCollection.getIcon());
        params.put("source", audioCollection.getSource());
        params.put("source_id", audioCollection.getSourceId());

        //音频收藏Params处理
        params.put("content_type", TypeEnum.AUDIO.getType());

        //音频地址需转义处理（个人网盘dentryid，云目录CMD地址md5等）
        String path = audioCollection.getAudioPath();
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("md5://")) {
                params.put("md5", path.substring(6));
            } else if (path.startsWith("file://")) {
                params.put("local_path", path.substring(7));
            } else if (path.startsWith("dentryid://")) {
                params.put("dentryid", path.substring(11));
            }
        }

        params.put("filename", audioCollection.getFileName());
        params.put("mime", audioCollection.getMime());
        params.put("size", audioCollection.getFileSize());
        // Duration is sent only for audio and video.
        params.put("dura", audioCollection.getDura());

        // The save runs before the analytics block here, as it does for text and video.
        MapScriptable[] resultObj = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);

        /*********************云知果统计内容start************************/
        String cloudContext = getCloudContextBySourceId(audioCollection.getSourceId());
        String cloudObjectId = getCloudObjectIdBySourceId(audioCollection.getSourceId());
        if (!TextUtils.isEmpty(cloudContext)) cloudContext = cloudContext + cloudObjectId;
        EleCollectionConfig.getInstance().setCloudAtlasContext(cloudContext);
        CloudAtlasUtil.eventFavoriteCreate(context, cloudObjectId);
        /*********************云知果统计内容end************************/

        return TransferResultEntryUtil.transferResultEntry(context, resultObj);
    }

    /**
     * 视频收藏
     *
     * @param context
     * @param videoCollection
     * @return
     */
    public static ResultEntry addVideoCollection(Context context, VideoCollection videoCollection) {
        MapScriptable params = new MapScriptable();

        params.put("title", videoCollection.getTitle());
        params.put("icon", videoCollection.getIcon());
        params.put("source", videoCollection.getSource());
        params.put("source_id", videoCollection.getSourceId());

        //视频收藏Params处理
        params.put("content_type", TypeEnum.VIDEO.getType());

        //视频地址需转义处理（个人网盘dentryid，云目录CMD地址md5等）
        String path = videoCollection.getVideoPath();
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("md5://")) {
                params.put("md5", path.substring(6));
            } else if (path.startsWith("file://")) {
                params.put("local_path", path.substring(7));
            } else if (path.startsWith("dentryid://")) {
                params.put("dentryid", path.substring(11));
            }
        }

        params.put("filename", videoCollection.getFileName());
        params.put("mime", videoCollection.getMime());
        params.put("size", videoCollection.getFileSize());
        params.put("dura", videoCollection.getDura());
        params.put("width", videoCollection.getWidth());
        params.put("height", videoCollection.getHeight());
        // Video alone sends a capture value.
        params.put("capture", videoCollection.getCapture());

        MapScriptable[] resultObj = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        /*********************云知果统计内容start************************/
        String cloudContext = getCloudContextBySourceId(videoCollection.getSourceId());
        String cloudObjectId = getCloudObjectIdBySourceId(videoCollection.getSourceId());
        if (!TextUtils.isEmpty(cloudContext)) cloudContext = cloudContext + cloudObjectId;
        EleCollectionConfig.getInstance().setCloudAtlasContext(cloudContext);
        CloudAtlasUtil.eventFavoriteCreate(context, cloudObjectId);
        /*********************云知果统计内容end************************/

        return TransferResultEntryUtil.transferResultEntry(context, resultObj);
    }

    /**
     * 删除收藏
     *
     * @param context
     * @param collectionId
     * @return
     */
    public static ResultEntry deleteCollection(Context context, long collectionId) {
        MapScriptable params = new MapScriptable();
        // The delete is keyed only by the numeric favorite id. No source id is sent, so no
        // analytics context can be derived.
        params.put("fav_id", collectionId);

        // This uses "collection_delete_event", not the save event, and the result is converted
        // with the extra true flag.
        MapScriptable[] resultObj = AppFactory.instance().triggerEventSync(context, "collection_delete_event", params);
        /*********************云知果统计内容start************************/
        EleCollectionConfig.getInstance().setCloudAtlasContext(null);
        // The context is cleared first, so the cancel event carries no stale context from an
        // earlier save. The object id is the collection id as a decimal string.
        CloudAtlasUtil.eventFavoriteCancel(context, collectionId + "");
        /*********************云知果统计内容end************************/
        return TransferResultEntryUtil.transferResultEntry(context, resultObj, true);
    }


    /**
     * 根据各种通用CloudAtlas通用context
     *
     * @param sourceId
     * @return
     */
    public static String getCloudContextBySourceId(String sourceId) {
        String cloudContext = null;
        // The checks are substring matches, tried in order. "open_course" and "businesscourse"
        // both contain "course", so they must come before it. For example, "x_businesscourse_9"
        // gives "businesscourse:", and an unmatched id such as "doc7" gives "doc7:". An empty id
        // gives null.
        if (!TextUtils.isEmpty(sourceId)) {
            if (sourceId.contains("open_course")) {
                cloudContext = "open_course" + ":";
            } else if (sourceId.contains("businesscourse")) {
                cloudContext = "businesscourse" + ":";
            } else if (sourceId.contains("course")) {
                cloudContext = "course" + ":";
            } else if (sourceId.contains("exam")) {
                cloudContext = "exam" + ":";
            } else if (sourceId.contains("train")) {
                cloudContext = "train" + ":";
            } else cloudContext = sourceId + ":";
        }
        return cloudContext;
    }

    /**
     * 根据各种通用CloudAtlas通用objectId
     *
     * @param sourceId
     * @return
     */
    public static String getCloudObjectIdBySourceId(String sourceId) {
        String cloudObjectId = "";
        if (!TextUtils.isEmpty(sourceId)) {
            // Keeps the last five dash-separated parts, such as a UUID at the end of the id. For
            // "exam-a-b-c-d-e", the result is "a-b-c-d-e". An id with fewer than five parts, such
            // as "exam-12", is returned whole. An empty id gives "".
            String[] splitStr = sourceId.split("-");
            if (splitStr.length < 5) {
                cloudObjectId = sourceId;
            } else {
                int len = splitStr.length;
                cloudObjectId = splitStr[len - 5] + "-" + splitStr[len - 4] + "-" + splitStr[len - 3] + "-" + splitStr[len - 2] + "-" + splitStr[len - 1];
            }
        }
        return cloudObjectId;
    }
}
