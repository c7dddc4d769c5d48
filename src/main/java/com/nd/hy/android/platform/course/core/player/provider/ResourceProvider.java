/*
 * Carries course info, resource metadata, the saved play position and the download task between
 * players, and is Serializable so it can travel in a Bundle. An online instance is built from
 * course info and resource, with an optional location. An offline instance is built from a
 * DownloadTask whose first repository holds both objects as JSON strings, which Jackson parses.
 * getDownloadTask returns the stored task when offline, and otherwise looks one up by resource
 * type and uuid.
 */
package com.nd.hy.android.platform.course.core.player.provider;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据提供者，用来在各播放器之间传递数据
 */
public class ResourceProvider implements Serializable {


    private StudyDataManager mDataManager;

    /**
     * A value of -1 means no saved position. The document reader only applies positions of 0 or
     * more.
     */
    private long mLocation = -1;

    /**
     * Package-private and set only by the DownloadTask constructor.
     */
    boolean isOffline = false;

    private PlatformCourseInfo mPlatformCourseInfo;

    private PlatformResource mPlatformResource;

    private DownloadTask mDownloadTask;

    public ResourceProvider(PlatformCourseInfo courseInfo, PlatformResource platformResource) {
        // Uses -1 as the location, meaning playback starts without a saved position.
        this(courseInfo, platformResource, -1);
    }

    public ResourceProvider(PlatformCourseInfo courseInfo, PlatformResource platformResource, long location) {

        mPlatformResource = platformResource;
        mPlatformCourseInfo = courseInfo;
        mLocation = location;
    }

    /**
     * In offline mode, location stays at -1 because the task carries no position.
     */
    public ResourceProvider(DownloadTask downloadTask) {
        isOffline = true;
        mDownloadTask = downloadTask;
        try {

            // Only the first repository is read. An empty list throws IndexOutOfBoundsException,
            // which none of the catches below handle.
            ResourceRepository resourceRepository = mDownloadTask.getRepositories().get(0);
            String s = resourceRepository.getExtraData();

            JSONObject jsonObject =  new JSONObject(s);
            // The extra data is a JSON object whose string values are themselves JSON documents.
            // Each one is handed to the shared Jackson mapper.
            String courseInfo = jsonObject.getString("repoExtraDataPlatformCourseInfo");

            mPlatformCourseInfo = DownloadHelper.getMapperInstance().readValue(courseInfo, PlatformCourseInfo.class);

            String resorce = jsonObject.getString("repoExtraDataPlatformResource");
            mPlatformResource = DownloadHelper.getMapperInstance().readValue(resorce,PlatformResource.class);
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

    public StudyDataManager getDataManager() {
        // Created on first request and reused afterwards.
        if (mDataManager == null) {
            mDataManager = new StudyDataManager();
        }
        return mDataManager;
    }

    /**
     * 完整课程内容
     */
    public PlatformCourseInfo getPlatformCourseInfo() {
        return mPlatformCourseInfo;
    }

    /**
     * 课程资源元数据
     */
    public PlatformResource getPlatformResource() {
        return mPlatformResource;
    }


    public DownloadTask getDownloadTask(){
        if(isOffline()){
            return mDownloadTask;
        }else{
            // Online, the task is looked up again on every call, which requires a non-null
            // resource.
            return DownloadHelper.getDownloadTask(getPlatformResource().getType(), mPlatformResource.getUuid());
        }
    }



    public boolean isOffline(){
        return isOffline;
    }

    /**
     * 获取播放到的历史位置
     */
    public long getLocation() {
        return mLocation;
    }

    /**
     * 设置播放位置
     *
     * @param location 历史位置
     */
    public void setLocation(long location) {
        mLocation = location;
    }

}
