package com.nd.hy.android.lesson.core.service;

import android.os.Parcelable;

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

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * 定义学习客服端接口
 */
public interface StudyClientApi extends Serializable, Parcelable {

    /**
     * 获取目录结构
     * @param courseId 课程ID
     * @return
     */
    Observable<PlatformCatalogVo> bindChapterCatalog(String courseId);

    /**
     * 获取目录结构
     * @param courseId 课程ID
     * @return
     */
    Observable<PlatformCatalogVo> getChapterCatalog(String courseId);

    /**
     * 课程大PK
     */
    Observable<List<PlatformCoursePk>> bindCoursePks(String courseId);

    /**
     * 课程大PK
     */
    Observable<List<PlatformCoursePk>> getCoursePks(String courseId);

    /**
     * 获取课程知识点
     * @param courseId
     * @return
     */
    Observable<List<PlatformKnowledgeVo>> bindKnowledge(String courseId);

    /**
     * 获取课程知识点
     * @param courseId
     * @return
     */
    Observable<List<PlatformKnowledgeVo>> getKnowledge(String courseId);

    /**
     * 根据小节ID(目录、章节、节)获取资源插件
     *
     * @param courseId 课程ID
     * @param lessonId 小节ID(目录、章节、节)
     * @return
     */
    Observable<List<PlatformResourceVo>> queryResourcesByLesson(String courseId,
                                                                String lessonId);

    /**
     * 根据小节ID(目录、章节、节)获取资源插件
     *
     * @param courseId 课程ID
     * @param lessonId 小节ID(目录、章节、节)
     * @return
     */
    Observable<List<PlatformResourceVo>> getResourcesByLesson(String courseId,
                                                                String lessonId);

    /**
     * 根据知识点以及小节ID获取资源
     *
     * @param courseId   课程ID
     * @param lessonId   小节ID
     * @param knowledgeId 知识点ID
     * @return
     */
    Observable<List<PlatformResourceVo>> queryResourceByKnowledge(String courseId,
                                                                  String lessonId,
                                                                  String knowledgeId);

    /**
     * 根据知识点以及小节ID获取资源
     *
     * @param courseId   课程ID
     * @param lessonId   小节ID
     * @param knowledgeId 知识点ID
     * @return
     */
    Observable<List<PlatformResourceVo>> getResourceByKnowledge(String courseId,
                                                                  String lessonId,
                                                                  String knowledgeId);

    /**
     * 读取课程信息
     */
    Observable<PlatformCourseInfo> bindCourseInfo(String courseId);

    /**
     * 读取课程信息
     */
    Observable<PlatformCourseInfo> getCourseInfo(String courseId);

    /**
     * 获取音视频资源
     * @param courseId
     * @param resourceId
     * @param forceOnline
     * @param resourceType
     * @return
     */
    Observable<VideoResource> getVideo(String courseId, String resourceId, boolean forceOnline, ResourceType resourceType, String chapterId);

    /**
     * Same arguments as getVideo without the trailing chapter ID; forceOnline and resourceType are
     * passed through unchanged by StudyDataManager.
     */
    Observable<DocumentResource> getDocument(String courseId, String resourceId, boolean forceOnline, ResourceType resourceType);

    /**
     * 获取 url 资源
     */
    Observable<UrlResource> getUrl(String courseId, String resourceId);

    /**
     * 获取 VR 资源
     */
    Observable<VRResource> getVR(String courseId, String resourceId);

    /**
     * 查询动作行为配置表,服务器拉取
     */
    Observable<PlatformActionRule> requestActionRule(String courseId);

    /**
     * 查询动作行为配置表
     */
    Observable<PlatformActionRule> queryActionRule(String courseId);

    /**
     * 全景图
     */
    Observable<PanoramaResource> getPanoramaResource(String catalogId, String resourceId);
}
