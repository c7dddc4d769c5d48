/*
 * Queues course resources on the shared DownloadManager and reads back the tasks and the extra
 * data stored with them. Each task is found by a description of the form type_uuid together with
 * an extraData equal to the current task filter, so creation, duplicate checks and lookups all
 * depend on setTaskFilter being set the same way each time. download turns each course and
 * resource pair into a JSON string stored on the task's repository and starts the task unless it
 * is already completed. getExtendDataFromTask and updateTaskExtendData read and write single keys
 * in that same repository JSON.
 */
package com.nd.hy.android.lesson.core.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.sdp.ele.android.download.core.DownloadListener;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.TaskCreator;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Title:DownloadHelper.java </p>
 * <p> Description: 下载助手类 </p>
 *
 */
public class DownloadHelper {

    public static final String RES_TYPE_DOCUMENT = "document";
    public static final String RES_TYPE_VIDEO = "video";
    public static final String RES_TYPE_SUBTITLE = "subtitle";
    public static final String RES_TYPE_EXERCISE = "exercise";
    public static final String RES_TYPE_VIDEO_EXERCISE = "videoExercise";
    public static final String RES_TYPE_PANORAMA_VIDEO = "panorama_video";
    public static final String RES_TYPE_PANORAMA_PHOTO = "panorama_photo";

    public static final String REPO_EXTRA_DATA_TYPE = "repoExtraDataType";
    public static final String REPO_EXTRA_DATA_PLATFORM_COURSEINFO = "repoExtraDataPlatformCourseInfo";
    public static final String REPO_EXTRA_DATA_PLATFORM_RESOURCE = "repoExtraDataPlatformResource";
    public static final String REPO_EXTRA_DATA_VIDEO = "repoExtraDataVideo";
    public static final String REPO_EXTRA_DATA_DOCUMENT = "repoExtraDataDocument";
    public static final String REPO_EXTRA_DATA_PANORAMA = "repoExtraDataPanorama";

    public static final String REPO_EXTRA_DATA_DOWNLOAD_TASK_ID = "repoExtraDataDownloadTaskId";

    /**
     * Null until setTaskFilter is called; it is used both as each new task's extraData and as a
     * condition in every task query.
     */
    private static String sTaskFilter;

    /**
     * Defaults to "image"; this class only stores and returns it.
     */
    private static String mVideoDocType = "image";
    private static Document.Type mDocType = Document.Type.IMAGE;

    /**
     * Shared by every read and write here. The static block makes it ignore unknown properties
     * when reading and accept unquoted control characters inside JSON strings.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    static {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        OBJECT_MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
    }

    public DownloadHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ObjectMapper getMapperInstance() {
        return OBJECT_MAPPER;
    }

    public static void setVideoDocType(String type) {
        mVideoDocType = type;
    }

    public static String getVideoDocType() {
        return mVideoDocType;
    }

    public static void setDocType(Document.Type type) {
        mDocType = type;
    }

    /**
     * For example PDF gives "pdf"; null, or any type other than IMAGE, PDF and HTML, gives
     * "unknown".
     */
    public static String getDocType() {
        return mDocType == Document.Type.IMAGE ? "image"
                : (mDocType == Document.Type.PDF ? "pdf"
                : (mDocType == Document.Type.HTML ? "html"
                : "unknown"));
    }

    public static void setTaskFilter(String filter) {
        // A null filter is stored as "", so later queries compare extraData with the empty string.
        sTaskFilter = filter == null ? "" : filter;
    }

    public static boolean isSupportExercise() {
        // True only when a handler has been registered under the LESSON_EXERCISE name.
        return DownloadManager.getInstance().hasRepositoryHandler(ResourceType.LESSON_EXERCISE.name());
    }

    /**
     * Returns null when either argument is null or no task matches; for example ("video", "u1")
     * looks for the description "video_u1" under the current filter.
     */
    public static DownloadTask getDownloadTask(@Nullable String platformResourceType, @Nullable String platformResourceUuid) {
        DownloadTask task = null;
        if (platformResourceType != null && platformResourceUuid != null) {
            String description = DownloadHelper.genResourceDuplicateRule(platformResourceType, platformResourceUuid);
            task = SQLite.select().from(DownloadTask.class)
                    .where(DownloadTask_Table.description.eq(description),
                            DownloadTask_Table.extraData.eq(DownloadHelper.sTaskFilter))
                    .querySingle();
        }
        return task;
    }

    /**
     * A null or empty list gives null, not an empty list, so callers must check for null.
     */
    public static List<DownloadTask> getDownloadTask(@Nullable List<Pair<String, String>> resourceTypeUuidPairs) {
        List<DownloadTask> tasks = null;
        if (resourceTypeUuidPairs != null && !resourceTypeUuidPairs.isEmpty()) {
            String[] descriptions = new String[resourceTypeUuidPairs.size()];
            for (int i = 0; i < resourceTypeUuidPairs.size(); i++) {
                descriptions[i] = DownloadHelper.genResourceDuplicateRule(resourceTypeUuidPairs.get(i).first,
                        resourceTypeUuidPairs.get(i).second);

            }
            // descriptions[0] is passed both as the first value and again inside the array;
            // repeating a value in IN does not change which rows match.
            tasks = SQLite.select().from(DownloadTask.class)
                    .where(DownloadTask_Table.description.in(descriptions[0], descriptions),
                            DownloadTask_Table.extraData.eq(DownloadHelper.sTaskFilter))
                    .queryList();
        }
        return tasks;
    }

    /**
     * Wraps the single pair in a list and takes the same path as a batch download.
     */
    public static void download(PlatformCourseInfo courseInfo, PlatformResourceVo resource, DownloadListener callback) {
        List<Pair<PlatformCourseInfo, PlatformResourceVo>> courseResourcePairs = new ArrayList();
        courseResourcePairs.add(new Pair<>(courseInfo, resource));
        download(courseResourcePairs, callback);
    }

    /**
     * The listener is added to the shared manager before any task is added; each call that passes
     * a listener adds it again.
     */
    public static void download(List<Pair<PlatformCourseInfo, PlatformResourceVo>> courseResourcePairs, DownloadListener downloadListener) {
        if (downloadListener != null) {
            DownloadManager.getInstance().addDownloadListener(downloadListener);
        }
        for (Pair<PlatformCourseInfo, PlatformResourceVo> courseResourcePair : courseResourcePairs) {
            HashMap<String, Serializable> cusRepoExtraData = new HashMap<>(); // 缓存到数据库中的拓展数据集合
            // courseInfo.getExData() must not be null, or this loop throws before creating the
            // task for that pair.
            cusRepoExtraData.putAll(courseResourcePair.first.getExData().getPersistentData());
            DownloadHelper.createDownloadTask(courseResourcePair.first, courseResourcePair.second, cusRepoExtraData);
        }
    }

    /**
     * Writes the three reserved keys first and the custom keys after them, so a custom key with
     * the same name as a reserved one replaces it in the stored JSON.
     */
    private static void createDownloadTask(PlatformCourseInfo courseInfo, PlatformResourceVo resource, HashMap<String, Serializable> cusRepoExtraData) {
        final String resourceDuplicateRule = genResourceDuplicateRule(resource.getTypeStr(), resource.getResourceId());
        JSONObject repoExtraData = new JSONObject();
        try {
            repoExtraData.put(REPO_EXTRA_DATA_TYPE, resource.getTypeStr());
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_COURSEINFO, getMapperInstance().writeValueAsString(courseInfo));
            PlatformResource res = ResTransformUtil.mapToResource(resource);
            // res is a separate PlatformResource built from resource, so zeroing its duration and
            // size changes only the stored copy.
            res.setDuration(0);
            res.setFileSize(0);
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_RESOURCE, getMapperInstance().writeValueAsString(res));
            if (cusRepoExtraData != null) {
                for (Iterator<String> keyIt = cusRepoExtraData.keySet().iterator(); keyIt.hasNext(); ) {
                    String key = keyIt.next();
                    Serializable data = cusRepoExtraData.get(key);
                    // Strings and wrapper values such as Integer 5 are stored as plain JSON
                    // values; anything else, including a List or null, is stored as Jackson JSON
                    // text, so null becomes the string "null".
                    if (data != null && (data instanceof String || isWrapClass(data.getClass()))) {
                        repoExtraData.put(key, data);
                    } else {
                        repoExtraData.put(key, getMapperInstance().writeValueAsString(data));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // The repository id joins course and resource ids with a comma: course "c1" and resource
        // "r9" give "c1,r9".
        DownloadTask downloadTask = DownloadManager.getInstance().add(
                TaskCreator.creator().setTitle(resource.getName()).setDescription(resourceDuplicateRule).setExtraData(sTaskFilter).addRepository(resource.getTypeStr(),
                        courseInfo.getCourseId() + "," + resource.getResourceId(), repoExtraData.toString())
                        .setDuplicateChecker(new TaskCreator.DuplicateChecker() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public List<SQLCondition> getConditions() {
                                List<SQLCondition> conditions = new ArrayList<>();
                                conditions.add(DownloadTask_Table.extraData.eq(sTaskFilter));
                                conditions.add(DownloadTask_Table.description.eq(resourceDuplicateRule));
                                return conditions;
                            }

                            @Override
                            public boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask) {
                                return true;
                            }
                        })
        );
        // A null result is skipped, and completed tasks are not started again.
        if (downloadTask != null && downloadTask.getStatus() != DownloadStatus.STATUS_COMPLETED) {
            DownloadManager.getInstance().start(downloadTask.getTaskId());
        }
    }

    public static String genResourceDuplicateRule(@NonNull String resourceType, @NonNull String resourceUuid) {
        // The left operand is a String, so '_' is joined as a character, not added as a number:
        // ("video", "u1") gives "video_u1".
        return resourceType + '_' + resourceUuid;
    }

    /**
     * Wrapper classes such as Integer have a public static TYPE field holding a primitive class
     * like int.class; String has no such field, so the lookup throws and the result stays false.
     */
    private static boolean isWrapClass(Class clz) {
        boolean result = false;
        try {
            result = ((Class) clz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            // if we can't get the 'TYPE' value, just ignore...
        }
        return result;
    }

    /**
     * 通过key获取拓展数据
     *
     * @param downloadTask
     * @param key
     * @return
     */
    public static <T> T getExtendDataFromTask(DownloadTask downloadTask, String key, Class clazz) {
        // Scans repositories in order and stops at the first whose JSON holds the key, reading its
        // value as a string and parsing it with Jackson. For example a stored number 5 reads as
        // "5" and then as Integer 5. A null task throws, and a repository whose JSON does not
        // parse is skipped after printing the trace.
        T result = null;
        List<ResourceRepository> repositories = downloadTask.getRepositories();
        if (!(repositories == null || repositories.isEmpty())) {
            for (ResourceRepository repository : repositories) {
                String extraDataStr = repository.getExtraData();
                JSONObject extraDataJson;
                try {
                    extraDataJson = new JSONObject(extraDataStr);
                    if (extraDataJson.has(key)) {
                        String valueStr = extraDataJson.getString(key);
                        try {
                            // A value saved by updateTaskExtendData, such as "\"x\"", parses here
                            // to x.
                            result = (T) getMapperInstance().readValue(valueStr, clazz);
                        } catch (JsonProcessingException e) {
                            // Plain strings are stored as raw JSON values rather than Jackson JSON
                            if (!clazz.isInstance(valueStr)) {
                                // The rethrown error is caught by the IOException handler below;
                                // the trace is printed, the scan moves on to the next repository,
                                // and result stays null.
                                throw e;
                            }
                            // Covers plain strings written as-is by createDownloadTask: "title" is
                            // not valid JSON, but String.class accepts it, so the raw text is
                            // returned.
                            result = (T) valueStr;
                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 更新任务的拓展数据
     *
     * @param downloadTask
     * @param key
     * @param value
     * @return true标识更新成功, false标识更新失败
     */
    public static boolean updateTaskExtendData(DownloadTask downloadTask, String key, Object value) {
        // Writes the key into the first repository whose JSON parses, then saves it and stops.
        // Returns false when there are no repositories or every one fails.
        boolean result = false;
        List<ResourceRepository> repositories = downloadTask.getRepositories();
        if (!(repositories == null || repositories.isEmpty())) {
            for (ResourceRepository repository : repositories) {
                String extraDataStr = repository.getExtraData();
                JSONObject extraDataJson;
                try {
                    extraDataJson = new JSONObject(extraDataStr);
                    // The value is always stored as Jackson text, so the String "a" is saved as
                    // "\"a\"", unlike the plain strings createDownloadTask writes.
                    extraDataJson.put(key, getMapperInstance().writeValueAsString(value));
                    repository.setExtraData(extraDataJson.toString());
                    repository.save();
                    result = true;
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


}
