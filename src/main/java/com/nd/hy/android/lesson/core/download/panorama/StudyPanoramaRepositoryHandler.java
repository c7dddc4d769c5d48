/*
 * Turns a panorama repository into one download entry. queryResource checks the repository name
 * and loads the PanoramaResource by the two comma-separated ids in the URI, blocking for the last
 * emitted value. It saves that resource into the repository's JSON extra data before parsing.
 * parsePanoramaResource probes the resource's URLs and emits a single titled entry for the first
 * URL that answers with a 2xx code.
 */
package com.nd.hy.android.lesson.core.download.panorama;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.lesson.core.download.base.AbsStudyRepositoryHandler;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.model.resource.PanoramaResource;
import com.nd.hy.android.lesson.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;

/**
 * 全景图（视频）资源全局构建者
 */
public class StudyPanoramaRepositoryHandler extends AbsStudyRepositoryHandler {

    public static final String PANORAMA_NAME = ResourceType.LESSON_PANORAMA.name();

    public static final Parcelable.Creator<StudyPanoramaRepositoryHandler> CREATOR
                                                                    = new Parcelable.Creator<StudyPanoramaRepositoryHandler>() {
        @Override
        public StudyPanoramaRepositoryHandler createFromParcel(Parcel source) {
            return ((StudyPanoramaRepositoryHandler) source.readSerializable());
        }

        @Override
        public StudyPanoramaRepositoryHandler[] newArray(int size) {
            return new StudyPanoramaRepositoryHandler[size];
        }
    };

    private StudyDataManager mStudyDataManager;       // 课程数据访问者

    public StudyPanoramaRepositoryHandler() {
    }

    @Override
    protected ResourceCreator queryResource(ResourceRepository resourceRepository,
                                            long taskId) throws Exception {
        String resourceRepositoryName = resourceRepository.getName();
        // A null or non-panorama name is rejected before any data is loaded.
        if (resourceRepositoryName == null
                || !PANORAMA_NAME.equals(resourceRepositoryName)) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        String[] ids = resourceRepository.getUri().split(",");

        PanoramaResource panoramaResource =
                getStudyDataManager().getPanoramaResource(ids[0], ids[1]).toBlocking().
                        lastOrDefault(null);
        if (panoramaResource == null) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // The extra data is set before parsing, so the repository keeps the resource even if the
        // URL probing below throws.
        resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(), "repoExtraDataPanorama", panoramaResource));
        return parsePanoramaResource(panoramaResource);
    }

    private ResourceCreator parsePanoramaResource(PanoramaResource panoramaResource) throws DownloadException {
            if(panoramaResource == null) { //没有全景图
                return null;
            }

        // A null or empty URL list gives null rather than an empty creator.
        if (panoramaResource.getUrls() == null || panoramaResource.getUrls().isEmpty()) { //没有数据
            return null;
        }

        ResourceCreator resourceCreator = ResourceCreator.creator();

        // The suffix is empty, so each URL is probed as a full address and the one returned
        // becomes the download path; a DownloadException follows if none answers with 2xx. Any
        // type other than 402 is labelled "panorama_video".
        String path = detectUrlValidity(
                panoramaResource.getUrls(), "");

        // 类型 402 为全景图片
        resourceCreator.addResource(DownloadResource.Builder(path).title(panoramaResource.getTitle())
                .extraData(panoramaResource.getType() == 402 ? "panorama_photo" : "panorama_video"));
        return resourceCreator;
    }

    /**
     * Creates the StudyDataManager on first use and reuses it for later queries.
     */
    private StudyDataManager getStudyDataManager() {
        if (mStudyDataManager == null) {
            mStudyDataManager = new StudyDataManager();
        }
        return mStudyDataManager;
    }

}
