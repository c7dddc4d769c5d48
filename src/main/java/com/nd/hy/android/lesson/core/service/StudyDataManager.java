/*
 * Thin facade over StudyClientApi: every data method forwards its arguments unchanged to the api
 * injected by BaseManager and returns that Observable as is, so caching, threading and errors come
 * from the api. The bind and get methods map one to one, except that bindResourcesByLesson and
 * bindResourceByKnowledge forward to the api's query methods. The manager travels in a Parcel by
 * serializing itself. Because BaseManager is not Serializable, its constructor runs again on
 * deserialization and injects the api afresh instead of restoring it.
 */
package com.nd.hy.android.lesson.core.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.nd.hy.android.lesson.core.model.PlatformActionRule;
import com.nd.hy.android.lesson.core.model.PlatformCatalogVo;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformCoursePk;
import com.nd.hy.android.lesson.core.model.PlatformKnowledgeVo;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.model.resource.PanoramaResource;
import com.nd.hy.android.lesson.core.model.resource.UrlResource;
import com.nd.hy.android.lesson.core.model.resource.VRResource;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * 学习管理类
 */

public class StudyDataManager extends BaseManager implements Parcelable, Serializable {

    /**
     * Reads back the object that writeToParcel stored with writeSerializable; the cast fails if
     * the parcel holds another type at that position.
     */
    public static final Creator<StudyDataManager> CREATOR = new Creator<StudyDataManager>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public StudyDataManager createFromParcel(Parcel source) {
            return (StudyDataManager) source.readSerializable();
        }

        @Override
        public StudyDataManager[] newArray(int size) {
            return new StudyDataManager[size];
        }
    };

    /**
     * Nothing to set here: super() has already injected the api, so every delegating method works
     * once construction returns.
     */
    public StudyDataManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Observable<PlatformCatalogVo> bindChapterCatalog(String courseId) {
        return getApi().bindChapterCatalog(courseId);
    }

    public Observable<PlatformCatalogVo> getChapterCatalog(String courseId) {
        return getApi().getChapterCatalog(courseId);
    }

    public Observable<List<PlatformCoursePk>> bindCoursePks(String courseId) {
        return getApi().bindCoursePks(courseId);
    }

    public Observable<List<PlatformCoursePk>> getCoursePks(String courseId) {
        return getApi().getCoursePks(courseId);
    }

    public Observable<List<PlatformKnowledgeVo>> bindKnowledge(String courseId) {
        return getApi().bindKnowledge(courseId);
    }

    public Observable<List<PlatformKnowledgeVo>> getKnowledge(String courseId) {
        return getApi().getKnowledge(courseId);
    }

    public Observable<List<PlatformResourceVo>> getResourcesByLesson(String courseId,
                                                                    String lessonId) {
        return getApi().getResourcesByLesson(courseId, lessonId);
    }

    /**
     * Forwards to the api's queryResourcesByLesson, the counterpart of the getResourcesByLesson
     * call above.
     */
    public Observable<List<PlatformResourceVo>> bindResourcesByLesson(String courseId, String lessonId) {
        return getApi().queryResourcesByLesson(courseId, lessonId);
    }

    public Observable<List<PlatformResourceVo>> getResourceByKnowledge(String courseId, String lessonId, String knowledgeId) {
        return getApi().getResourceByKnowledge(courseId, lessonId, knowledgeId);
    }

    /**
     * Forwards to queryResourceByKnowledge with the same three ids in the same order.
     */
    public Observable<List<PlatformResourceVo>> bindResourceByKnowledge(String courseId, String lessonId, String knowledgeId) {
        return getApi().queryResourceByKnowledge(courseId, lessonId, knowledgeId);
    }

    public Observable<PlatformCourseInfo> bindCourseInfo(String courseId) {
        return getApi().bindCourseInfo(courseId);
    }

    @NonNull
    public Observable<PlatformCourseInfo> getCourseInfo(String courseId) {
        return getApi().getCourseInfo(courseId);
    }


    /**
     * The lessonId argument is passed as the api's last parameter, which the api declares as
     * chapterId.
     */
    @NonNull
    public Observable<VideoResource> getVideo(String courseId, String resourceId, boolean forceOnline, ResourceType resourceType, String lessonId) {
        return getApi().getVideo(courseId, resourceId, forceOnline, resourceType, lessonId);
    }

    @NonNull
    public Observable<DocumentResource> getDocument(String courseId, String resourceId, boolean forceOnline, ResourceType resourceType) {
        return getApi().getDocument(courseId, resourceId, forceOnline, resourceType);
    }

    @NonNull
    public Observable<UrlResource> getUrl(String courseId, String resourceId) {
        return getApi().getUrl(courseId, resourceId);
    }

    @NonNull
    public Observable<VRResource> getVR(String courseId, String resourceId) {
        return getApi().getVR(courseId, resourceId);
    }

    @NonNull
    public Observable<PlatformActionRule> requestActionRule(String courseId) {
        return getApi().requestActionRule(courseId);
    }

    @NonNull
    public Observable<PlatformActionRule> queryActionRule(String courseId) {
        return getApi().queryActionRule(courseId);
    }

    @NonNull
    public Observable<PanoramaResource> getPanoramaResource(String catalogId, String resourceId) {
        return getApi().getPanoramaResource(catalogId, resourceId);
    }

    /**
     * Zero: the parcel carries only a serialized object and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object graph through Java serialization; this class's own fields are
        // kept, while BaseManager's mApi is left out and injected again on read.
        dest.writeSerializable(this);
    }
}
