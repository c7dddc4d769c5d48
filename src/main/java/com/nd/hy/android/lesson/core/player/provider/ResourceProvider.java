/*
 * Holds the course and resource a player works on, taken either directly from the caller or
 * rebuilt from a download task. The two-model constructors take an optional resume location. The
 * DownloadTask constructor marks the instance offline and parses both models out of the task's
 * first repository. getDownloadTask returns the stored task when offline and otherwise looks one
 * up by resource type and uuid. getDataManager lazily creates one StudyDataManager per instance.
 */
package com.nd.hy.android.lesson.core.player.provider;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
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
 * 资源提供者， 如果有需要进行初始化的操作， 都可以放在这里
 */
public class ResourceProvider implements Serializable {

    private PlatformCourseInfo mPlatformCourseInfo;
    private PlatformResource mPlatformResource;
    private DownloadTask mDownloadTask;
    private StudyDataManager mDataManager;

    /**
     * 进度
     */
    private long mLocation = -1;
    /** 是否是离线资源 */
    boolean isOffline = false;
    /**
     * 构造函数
     *
     * @param courseInfo 课程信息
     * @param resource 资源信息
     */
    public ResourceProvider(PlatformCourseInfo courseInfo, PlatformResource resource) {
        // Passes -1 as the location; readers in this code apply only values of 0 or more, so no
        // starting page is set.
        this(courseInfo, resource, -1);
    }

    public ResourceProvider(PlatformCourseInfo courseInfo, PlatformResource resource, long location) {
        mPlatformResource = resource;
        mPlatformCourseInfo = courseInfo;
        mLocation = location;
    }

    public ResourceProvider(DownloadTask task) {
        isOffline = true;
        mDownloadTask = task;

        try {
            // The task must hold at least one repository. The first one's extra data is a JSON
            // object whose two string fields carry the serialized course info and resource, each
            // read with the shared mapper.
            ResourceRepository rr = mDownloadTask.getRepositories().get(0);
            String extraData = rr.getExtraData();
            JSONObject extraJson = new JSONObject(extraData);
            String pcijStr = extraJson.getString("repoExtraDataPlatformCourseInfo");
            mPlatformCourseInfo = DownloadHelper.getMapperInstance().readValue(pcijStr, PlatformCourseInfo.class);
            String prStr = extraJson.getString("repoExtraDataPlatformResource");
            mPlatformResource = DownloadHelper.getMapperInstance().readValue(prStr, PlatformResource.class);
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
        if (mDataManager == null) {
            mDataManager = new StudyDataManager();
        }
        return mDataManager;
    }

    public PlatformCourseInfo getPlatformCourseInfo() {
        return mPlatformCourseInfo;
    }

    public PlatformResource getPlatformResource() {
        return mPlatformResource;
    }

    public DownloadTask getDownloadTask() {
        // When not offline, each call queries DownloadHelper again, so the result follows the
        // current download state; this needs mPlatformResource to be non-null.
        return isOffline() ? mDownloadTask : DownloadHelper.getDownloadTask(
                mPlatformResource.getType().toString(), mPlatformResource.getUuid());
    }

    public boolean isOffline() {
        return isOffline;
    }

    public long getLocation() {
        return mLocation;
    }

    public void setLocation(long location) {
        this.mLocation = location;
    }
}
