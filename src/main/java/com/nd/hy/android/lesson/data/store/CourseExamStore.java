/*
 * Caches a course's exam list per user as individual item rows, and serves it either from the
 * server page by page or from those rows. network(offset, limit) fetches a page and, for the first
 * page only, replaces the cached rows through saveToDisk; query rebuilds a BusinessCourseExam from
 * the rows. An empty result would leave no rows, so saveToDisk stores a single placeholder item
 * instead, and query recognises it to tell a cached empty list apart from no cache at all.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.BusinessCourseExam;
import com.nd.hy.android.lesson.data.model.BusinessCourseExamItem;
import com.nd.hy.android.lesson.data.model.BusinessCourseExamItem_Table;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class CourseExamStore extends BaseCourseStore<BusinessCourseExam> {
    private String mCourseId;
    private String mUserId;

    private CourseExamStore(String courseId, String userId) {
        mCourseId = courseId;
        mUserId = userId;
    }

    public static CourseExamStore get(String courseId, String userId) {
        return new CourseExamStore(courseId, userId);
    }

    /**
     * Filters by course and user, the same pair that saveToDisk deletes by and stamps onto each
     * item.
     */
    private BaseModelQueriable<BusinessCourseExamItem> createQueryObj() {
        return new Select().from(BusinessCourseExamItem.class)
                .where(BusinessCourseExamItem_Table.course_id.eq(mCourseId),
                        BusinessCourseExamItem_Table.user_id.eq(mUserId));
    }

    public Observable<BusinessCourseExam> network(final int offset, final int limit) {
        return getClientApi().getBusinessCourseExam(mCourseId, offset, limit)
                .doOnNext(new Action1<BusinessCourseExam>() {
                    @Override
                    public void call(BusinessCourseExam courseExam) {
                        // Only offset 0 is cached, so the stored rows mirror the first page;
                        // saving a later page would replace it, because saveToDisk deletes before
                        // inserting.
                        if (courseExam != null && offset == 0)
                            saveToDisk(courseExam);
                    }
                });
    }

    @Override
    @Deprecated
    public Observable<BusinessCourseExam> network() {
        // Fetches the first page of ten items.
        return network(0, 10);
    }


    /**
     * 获取课程考试列表
     */
    @Override
    public Observable<BusinessCourseExam> query() {
        return Observable.defer(new Func0<Observable<BusinessCourseExam>>() {
            @Override
            public Observable<BusinessCourseExam> call() {
                return (Observable.just(createQueryObj().queryList())
                .map(new Func1<List<BusinessCourseExamItem>, BusinessCourseExam>() {
                    @Override
                    public BusinessCourseExam call(List<BusinessCourseExamItem> courseExamItems) {
                        BusinessCourseExam businessCourseExam = null;
                        // No rows yields null, meaning nothing is cached. A placeholder first row
                        // yields an exam with total 0 and no items. Otherwise total is the row
                        // count; for example, three stored rows give total 3.
                        if (courseExamItems != null && courseExamItems.size() > 0) {
                            if (containEmptyItem(courseExamItems))
                                courseExamItems.clear();
                            businessCourseExam = new BusinessCourseExam();
                            businessCourseExam.setTotal(courseExamItems.size());
                            businessCourseExam.setItems(courseExamItems);
                        }
                        return businessCourseExam;
                    }
                }));
            }
        });
    }

    @Override
    @Deprecated
    public Observable<BusinessCourseExam> bind() {
        return null;
    }

    @Override
    public void saveToDisk(BusinessCourseExam data) {
        // Clears this course and user's rows first, so the new page replaces the old one rather
        // than merging with it.
        SQLite.delete(BusinessCourseExamItem.class)
                .where(BusinessCourseExamItem_Table.course_id.eq(mCourseId))
                .and(BusinessCourseExamItem_Table.user_id.eq(mUserId))
                .query();
        // With no items, one placeholder is stored whose exam id is the marker that
        // containEmptyItem checks, so query can report an empty cached list. The list is cleared
        // after saving, so the emitted exam still shows no items.
        if (data.getItems() == null || data.getItems().size() == 0) {
            BusinessCourseExamItem necessaryEntityItem = new BusinessCourseExamItem();
            necessaryEntityItem.setCourseExamId("");
            if (data.getItems() == null) {
                List<BusinessCourseExamItem> necessaryEntityItems = new ArrayList<>();
                necessaryEntityItems.add(necessaryEntityItem);
                data.setItems(necessaryEntityItems);
            } else {
                data.getItems().add(necessaryEntityItem);
            }
            addCourseAndUserId(data.getItems());
            DbflowBrite.save(BusinessCourseExamItem.class, data.getItems());
            data.getItems().clear();
        } else {
            addCourseAndUserId(data.getItems());
            DbflowBrite.save(BusinessCourseExamItem.class, data.getItems());
        }
    }

    /**
     * Checks only the first item, which is where the placeholder sits when the list was saved
     * empty.
     */
    private boolean containEmptyItem(List<BusinessCourseExamItem> courseExamItems) {
        BusinessCourseExamItem necessaryEntityItem = courseExamItems.get(0);
        return necessaryEntityItem.getCourseExamId().equals("");

    }

    private void addCourseAndUserId(List<BusinessCourseExamItem> items) {
        for (BusinessCourseExamItem item : items) {
            item.setCourseId(mCourseId);
            item.setUserId(mUserId);
        }
    }

}
