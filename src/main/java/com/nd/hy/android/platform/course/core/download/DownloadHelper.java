/*
 * Creates download tasks for course resources through the shared DownloadManager and finds them
 * again with DBFlow queries on the task table. A task is matched by two columns: description holds
 * the genResourceDuplicateRule string and extraData holds the static sTaskFilter, read by
 * creation, both lookups and the duplicate check. Each task gets one repository whose extra data
 * is a JSON object with the serialized course info, resource and their persistent extra data;
 * getExtendDataFromTask and updateTaskExtendData read and rewrite keys in it through one shared
 * Jackson mapper. The filter is null until setTaskFilter runs.
 */
package com.nd.hy.android.platform.course.core.download;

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
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.sdp.ele.android.download.core.DownloadListener;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.TaskCreator;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHelper {


    public static final String RES_TYPE_VIDEO = "video";
    public static final String RES_TYPE_VIDEO_EXERCISE = "videoExercise";
    public static final String RES_TYPE_DOCUMENT = "document";
    public static final String RES_TYPE_SUBTITLE = "subtitle";
    public static final String RES_TYPE_EXERCISE = "exercise";
    public static final String RES_TYPE_PANORAMA_VIDEO = "panorama_video";
    public static final String RES_TYPE_PANORAMA_PHOTO = "panorama_photo";

    public static final String REPO_EXTRA_DATA_TYPE = "repoExtraDataType";
    public static final String REPO_EXTRA_DATA_PLATFORM_COURSEINFO = "repoExtraDataPlatformCourseInfo";
    public static final String REPO_EXTRA_DATA_PLATFORM_RESOURCE = "repoExtraDataPlatformResource";
    public static final String REPO_EXTRA_DATA_DOCUMENT = "repoExtraDataDocument";
    public static final String REPO_EXTRA_DATA_VIDEO = "repoExtraDataVideo";
    public static final String REPO_EXTRA_DATA_PANORAMA = "repoExtraDataPanorama";
    public static final String REPO_EXTRA_DATA_DOWNLOAD_TASK_ID = "repoExtraDataDownloadTaskId";


    /**
     * Written into each new task's extraData and required to match in each lookup and duplicate
     * check, so tasks created under one filter are not found while another is set.
     */
    private static String sTaskFilter;

    private static String mVideoDocType = "image";
    private static Document.Type mDocType = Document.Type.IMAGE;

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    static {
        // Ignoring unknown properties lets JSON with fields the target class lacks still map, and
        // unquoted control characters inside JSON strings are accepted instead of failing the
        // parse.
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

    public static String getVideoDocType() {
        return mVideoDocType;
    }

    public static void setVideoDocType(String docType) {
        mVideoDocType = docType;
    }

    public static String getDocType() {
        // Any type other than IMAGE, PDF or HTML, including a null set through setDocType, maps to
        // "unknown".
        return mDocType == Document.Type.IMAGE ? "image" : (mDocType == Document.Type.PDF ? "pdf" : (mDocType == Document.Type.HTML ? "html" : "unknown"));
    }

    public static void setDocType(Document.Type docType) {
        DownloadHelper.mDocType = docType;
    }

    /**
     * 设置任务过滤标识,公用
     */
    public static void setTaskFilter(String taskFilter) {
        // Null becomes the empty string, so later lookups and new tasks use "" as the filter
        // value.
        sTaskFilter = (taskFilter == null ? "" : taskFilter);
    }

    /**
     * 是否支持试题下载
     *
     * @return true 支持
     */
    public static boolean isSupportExercise() {
        // True only when the manager has a repository handler registered under the LESSON_EXERCISE
        // enum name.
        return DownloadManager.getInstance().hasRepositoryHandler(ResourceType.LESSON_EXERCISE.name());
    }

    /**
     * 获取下载任务
     *
     * @param resourceType             可空
     * @param platformResourceUuid 可空
     */
    public static DownloadTask getDownloadTask(@Nullable ResourceType resourceType, @Nullable String platformResourceUuid) {
        // Either argument null returns null without touching the database, the same result as when
        // no task matches.
        if (null == resourceType || null == platformResourceUuid) {
            return null;
        }
        String resourceDuplicateRule = genResourceDuplicateRule(resourceType, platformResourceUuid);
        // Matches both the rule and the current filter and returns at most one task; for example
        // LESSON_EXERCISE with uuid "u1" looks for description "LESSON_EXERCISE_u1".
        DownloadTask downloadTask = SQLite.select()
                .from(DownloadTask.class)
                .where(
                        DownloadTask_Table.description.eq(resourceDuplicateRule),
                        DownloadTask_Table.extraData.eq(sTaskFilter)
                )

                .querySingle();
        return downloadTask;
    }

    /**
     * 查询下载集合
     */
    @SuppressWarnings("unchecked")
    public static List<DownloadTask> getDownloadTask(@Nullable List<Pair<ResourceType, String>> resourceTypeUuidPairs) {
        // A null or empty list gives null rather than an empty list, so callers must check for
        // null.
        if (resourceTypeUuidPairs == null || resourceTypeUuidPairs.isEmpty()) {
            return null;
        }
        String[] values = new String[resourceTypeUuidPairs.size()];
        for (int i = 0; i < resourceTypeUuidPairs.size(); i++) {
            // A pair with a null type throws NullPointerException, since genResourceDuplicateRule
            // calls name() on it.
            values[i] = genResourceDuplicateRule(resourceTypeUuidPairs.get(i).first, resourceTypeUuidPairs.get(i).second);
        }
        List<DownloadTask> downloadTasks = SQLite.select()
                .from(DownloadTask.class)
                .where(
                        DownloadTask_Table.description.in(values[0], values),
                        DownloadTask_Table.extraData.eq(sTaskFilter)
                ).queryList();
        return downloadTasks;
    }

    public static void download(PlatformCourseInfo curCourseInfo, PlatformResource platformResource, DownloadListener downloadListener) {
        List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs = new ArrayList<>();
        courseResourcePairs.add(new Pair<>(curCourseInfo, platformResource));
        download(courseResourcePairs, downloadListener);
    }

    public static void download(List<Pair<PlatformCourseInfo, PlatformResource>> courseResourcePairs, DownloadListener downloadListener) {
        if (downloadListener != null) {
            // The listener is added before any task is created or started, and is added again on
            // each call that passes one.
            DownloadManager.getInstance().addDownloadListener(downloadListener);
        }
        for (Pair<PlatformCourseInfo, PlatformResource> courseResourcePair : courseResourcePairs) {
            HashMap<String, Serializable> cusRepoExtraData = new HashMap<>();
            // Course data goes in first and resource data second, so when both hold a key the
            // resource's value wins.
            cusRepoExtraData.putAll(courseResourcePair.first.getExData().getPersistentData());
            cusRepoExtraData.putAll(courseResourcePair.second.getExData().getPersistentData());
            createDownloadTask(courseResourcePair.first, courseResourcePair.second, cusRepoExtraData);
        }
    }

    /**
     * 创建下载任务
     */
    private static void createDownloadTask(PlatformCourseInfo courseInfo, PlatformResource resource, HashMap<String, Serializable> cusRepoExtraData) {
        String resourceDuplicateRule = genResourceDuplicateRule(resource.getType(), resource.getUuid());
        JSONObject repoExtraData = new JSONObject();
        try {
            // The custom entries added below can overwrite these three keys, since JSONObject.put
            // replaces an existing value.
            repoExtraData.put(REPO_EXTRA_DATA_TYPE, resource.getType().name());
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_COURSEINFO, getMapperInstance().writeValueAsString(courseInfo));
            repoExtraData.put(REPO_EXTRA_DATA_PLATFORM_RESOURCE, getMapperInstance().writeValueAsString(resource));
            if (cusRepoExtraData != null) {
                for (Iterator<String> keyIt = cusRepoExtraData.keySet().iterator(); keyIt.hasNext();) {
                    String key = keyIt.next();
                    Serializable data = cusRepoExtraData.get(key);
                    // Strings and boxed primitives are stored as they are; anything else, null
                    // included, is stored as Jackson JSON text, so null becomes the text null and
                    // a list becomes its JSON array text.
                    if (data != null && (data instanceof String || isWrapClass(data.getClass()))) {
                        repoExtraData.put(key, data);
                    } else {
                        repoExtraData.put(key, getMapperInstance().writeValueAsString(data));
                    }
                }
            }
        } catch (JSONException e) {
            // After either failure the JSON keeps whatever was put before it, and the task is
            // still created with that partial data.
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        DownloadTask downloadTask = DownloadManager.getInstance().add(
                TaskCreator.creator()
                        .setTitle(resource.getTitle())
                        .setDescription(resourceDuplicateRule)
                        .setExtraData(sTaskFilter)
                        .addRepository(resource.getType().name(), courseInfo.getCourseId() + "," + resource.getResourceId(), repoExtraData.toString())
                        .setDuplicateChecker(new TaskCreator.DuplicateChecker() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public List<SQLCondition> getConditions() {
                                // Existing tasks with the same filter and rule are the duplicate
                                // candidates; isDuplicated below accepts every candidate, so any
                                // match counts.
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
        // A null result or an already completed task is not started; any other status is passed to
        // start.
        if (downloadTask != null && downloadTask.getStatus() != DownloadStatus.STATUS_COMPLETED) {
            DownloadManager.getInstance().start(downloadTask.getTaskId());
        }
    }

    public static String genResourceDuplicateRule(@NonNull ResourceType resourceType, @NonNull String platformResourceUuid) {
        // Joins the enum name and uuid with an underscore, e.g. LESSON_EXERCISE and "u1" give
        // "LESSON_EXERCISE_u1"; a null type throws, while a null uuid yields
        // "LESSON_EXERCISE_null".
        return resourceType.name() + "_" + platformResourceUuid;
    }

    /**
     * 判断Class是否包装类
     *
     * @param clz
     * @return true:是;false:不是
     */
    private static boolean isWrapClass(Class clz) {
        boolean result = false;
        try {
            // Boxed types expose a public static TYPE field holding their primitive class, e.g.
            // Integer.TYPE is int.class, so isPrimitive() is true; classes without that field
            // throw and give false.
            result = ((Class) clz.getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getExtendDataFromTask(DownloadTask downloadTask, String key, Class clazz) {
        // Repositories are scanned in order and the first whose JSON has the key decides the
        // result; a null or empty list, or no repository with the key, gives null.
        List<ResourceRepository> repositories = downloadTask.getRepositories();
        if (repositories == null || repositories.isEmpty()) {
            return null;
        }
        for (ResourceRepository repository : repositories) {
            String extraDataStr = repository.getExtraData();
            try {
                JSONObject extraDataJson = new JSONObject(extraDataStr);
                if (extraDataJson.has(key)) {
                    // Values are read as JSON text, as updateTaskExtendData writes them; a raw
                    // string stored without quotes is returned as it is.
                    String valueStr = extraDataJson.getString(key);
                    try {
                        // Example: a String abc saved by updateTaskExtendData is stored with its
                        // JSON quotes and reads back as abc; the same text stored raw by
                        // createDownloadTask fails to parse and the fallback returns it when clazz
                        // is String; a raw Integer 5 reads back as 5.
                        return (T) getMapperInstance().readValue(valueStr, clazz);
                    } catch (JsonProcessingException e) {
                        if (!clazz.isInstance(valueStr)) {
                            // The rethrown exception is caught by the outer JsonParseException or
                            // IOException handler, printed, and the loop moves on to the next
                            // repository.
                            throw e;
                        }
                        return (T) valueStr;
                    }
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
        return null;
    }


    /**
     * Only the first repository whose extra data parses is changed and saved, then true is
     * returned; one that fails to parse is skipped, and false means none could be updated.
     */
    public static boolean updateTaskExtendData(DownloadTask downloadTask, String key, Object value) {
        List<ResourceRepository> repositories = downloadTask.getRepositories();
        if (repositories == null || repositories.isEmpty()) {
            return false;
        }
        for (ResourceRepository repository : repositories) {
            String extraDataStr = repository.getExtraData();
            try {
                JSONObject extraDataJson = new JSONObject(extraDataStr);
                // The value always goes through Jackson, so a String is stored with JSON quotes
                // and null as the text null, which is the form getExtendDataFromTask parses first.
                extraDataJson.put(key, getMapperInstance().writeValueAsString(value));
                repository.setExtraData(extraDataJson.toString());
                repository.save();
                return true;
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
        return false;
    }

    public static boolean checkDownloadFileExist(DownloadTask downloadTask) {
        // Returns false only for a completed task with at least one resource whose local file is
        // missing; a null task, an unfinished task or one without resources gives true.
        if (downloadTask != null && downloadTask.getStatus() == DownloadStatus.STATUS_COMPLETED) {
            List<DownloadResource> downloadResources = downloadTask.getResources();
            if (downloadResources != null && !downloadResources.isEmpty()) {
                for (DownloadResource downloadResource : downloadResources) {
                    File file = new File(downloadResource.getLocalPath());
                    if (!file.exists()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
