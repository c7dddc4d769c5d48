/*
 * Fetches a UC display entity from getUcInfo(), which takes no arguments, on each network() call,
 * and nothing is written to disk.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseUserDisplayItem;

import rx.Observable;

/**
 * 用户Uc信息
 */
public class UcInfoStore extends BaseCourseStore<CourseUserDisplayItem.UcUserDisplayEntity> {
    @Override
    public Observable<CourseUserDisplayItem.UcUserDisplayEntity> bind() {
        return null;
    }

    @Override
    public Observable<CourseUserDisplayItem.UcUserDisplayEntity> query() {
        return null;
    }

    @Override
    public Observable<CourseUserDisplayItem.UcUserDisplayEntity> network() {
        // No identifiers are kept on this store, so every instance makes the same request.
        return getClientApi().getUcInfo();
    }

    @Override
    public void saveToDisk(CourseUserDisplayItem.UcUserDisplayEntity data) {
    }
}
