/*
 * Looks up course items for a list of course ids through the client API. bind(), query() and
 * network() all return that single request, and saveToDisk() stores nothing, so there is no cache.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseQueryByIdItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CourseQueryByIdStore extends BaseCourseStore<List<CourseQueryByIdItem>> {

    private List<String> mCourseIds;

    private CourseQueryByIdStore(List<String> courseIds) {
        // Copies the ids, so later changes to the caller's list do not alter the request. A null
        // list throws NullPointerException in the ArrayList constructor.
        mCourseIds = new ArrayList<>(courseIds);
    }

    public static CourseQueryByIdStore get(List<String> courseIds) {
        return new CourseQueryByIdStore(courseIds);
    }

    @Override
    public Observable<List<CourseQueryByIdItem>> bind() {
        return network();
    }

    @Override
    public Observable<List<CourseQueryByIdItem>> query() {
        return network();
    }

    @Override
    public Observable<List<CourseQueryByIdItem>> network() {
        return getClientApi().queryCourseById(mCourseIds);
    }

    @Override
    public void saveToDisk(List<CourseQueryByIdItem> data) {
        //不缓存
    }
}
