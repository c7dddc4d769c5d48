/*
 * Sets up course study in two steps: initBase stores the injection component, and initMore
 * prepares the shared DownloadManager. initMore starts the manager in local mode, adds an
 * encrypting thread factory, and registers a repository handler for each lesson resource type
 * under that type's enum name. The download code elsewhere looks up handlers and factories by
 * those names.
 */
package com.nd.hy.android.lesson.core;

import android.content.Context;

import com.nd.hy.android.lesson.core.download.StudyDownloadThreadFactory;
import com.nd.hy.android.lesson.core.download.doc.StudyDocumentRepositoryHandler;
import com.nd.hy.android.lesson.core.download.panorama.StudyPanoramaRepositoryHandler;
import com.nd.hy.android.lesson.core.download.video.StudyVideoRepositoryHandler;
import com.nd.hy.android.lesson.core.inject.CourseStudyComponent;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p> Title:CourseStudyModule </p>
 * <p> Description: 课程学习系统服务模块</p>
 *
 */
public class CourseStudyModule {

    /**
     * Passed unchanged to StudyDownloadThreadFactory as the flag given to its encrypting emitters.
     */
    private static final String DEFAULT_ENCRYPT_FLAG = "coursestudy_encrypt_flagyou";

    public CourseStudyModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Hands the component to CourseStudyComponent.Instance so the rest of the module can reach it.
     */
    public static void initBase(CourseStudyComponent courseStudyComponent) {
        CourseStudyComponent.Instance.init(courseStudyComponent);
    }

    public static void initMore(Context context) {
        // Must come first: the getInstance calls below use the manager set up by this init.
        DownloadManager.init(context, ServiceType.LOCAL);
        DownloadManager.getInstance().addDownloadThreadFactory(
                new StudyDownloadThreadFactory(true, DEFAULT_ENCRYPT_FLAG));
        // 初始化资源库
        DownloadManager.getInstance().setRepositoryHandler(ResourceType.LESSON_VIDEO.name(), new StudyVideoRepositoryHandler());
        DownloadManager.getInstance().setRepositoryHandler(ResourceType.LESSON_DOCUMENT.name(), new StudyDocumentRepositoryHandler());
        // The NDR video and document types get new instances of the same handler classes as the
        // plain lesson types, because the key is the enum name and each name needs its own entry.
        DownloadManager.getInstance().setRepositoryHandler(ResourceType.LESSON_NDR_VIDEO.name(), new StudyVideoRepositoryHandler());
        DownloadManager.getInstance().setRepositoryHandler(ResourceType.LESSON_NDR_DOCUMENT.name(), new StudyDocumentRepositoryHandler());
        DownloadManager.getInstance().setRepositoryHandler(ResourceType.LESSON_PANORAMA.name(), new StudyPanoramaRepositoryHandler());
    }

}
