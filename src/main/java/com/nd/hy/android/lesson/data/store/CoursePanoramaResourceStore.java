/*
 * Fetches one panorama resource for a course and panorama id from the client API. bind(), query()
 * and network() all return the same network call. Each result is handed to saveToDisk(), which
 * stores nothing, so no copy of the resource is kept locally.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.PanoramaResource;

import rx.Observable;
import rx.functions.Action1;

public class CoursePanoramaResourceStore extends BaseCourseStore<PanoramaResource> {

    private String mCourseId;

    private String mPanoramaId;

    private CoursePanoramaResourceStore(String courseId, String panoramaId) {
        mCourseId = courseId;
        mPanoramaId = panoramaId;
    }

    public static CoursePanoramaResourceStore get(String courseId, String panoramaId) {
        return new CoursePanoramaResourceStore(courseId, panoramaId);
    }

    @Override
    public Observable<PanoramaResource> bind() {
        return network();
    }

    @Override
    public Observable<PanoramaResource> query() {
        return network();
    }

    @Override
    public Observable<PanoramaResource> network() {
        // Both ids go to the request unchanged, and the result is emitted downstream after the
        // empty save hook.
        return getClientApi().getPanoramaResource(mCourseId, mPanoramaId)
            .doOnNext(new Action1<PanoramaResource>() {
                @Override
                public void call(PanoramaResource panoramaResource) {
                    saveToDisk(panoramaResource);
                }
            });
    }

    @Override
    public void saveToDisk(PanoramaResource data) {
        //不缓存
    }
}
