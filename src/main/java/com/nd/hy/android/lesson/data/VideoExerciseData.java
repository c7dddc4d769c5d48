/*
 * Bundles the inputs for a video exercise: course, video and word ids, a resource UUID and a
 * ResourceType. The constructor sets nothing, so every field starts as null and whoever builds the
 * object must fill each value through the setters. The getters do no checks and return whatever
 * was set, including null.
 */
package com.nd.hy.android.lesson.data;

import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 视频习题的入参数据结构
 */

public class VideoExerciseData {
    private String courseId;
    private String videoId;
    private String wordId;
    private String resourceUuid;
    private ResourceType resourcesType;

    public VideoExerciseData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getResourceUuid() {
        return resourceUuid;
    }

    public void setResourceUuid(String resourceUuid) {
        this.resourceUuid = resourceUuid;
    }

    public ResourceType getResourcesType() {
        return resourcesType;
    }

    public void setResourcesType(ResourceType resourcesType) {
        this.resourcesType = resourcesType;
    }
}
