/*
 * Pages through the course list from the client API and caches only the first page in the
 * CourseQueryItem table. network(offset, limit) saves a result only when offset is 0, replacing
 * the whole table. query() rebuilds a CourseQuery from the cached rows. To tell an empty server
 * result apart from no cache at all, saveToDisk() writes a single placeholder row with an empty
 * id, and query() turns it back into an empty result with total 0.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.CourseQuery;
import com.nd.hy.android.lesson.data.model.CourseQueryItem;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 获取课程列表
 */
public class CourseQueryStore extends BaseCourseStore<CourseQuery> {

    private CourseQueryStore() {
    }

    public static CourseQueryStore get() {
        return new CourseQueryStore();
    }

    private BaseModelQueriable<CourseQueryItem> createQueryObj() {
        return new Select()
                .from(CourseQueryItem.class);

    }

    public Observable<CourseQuery> network(final int offset, int limit) {
        return getClientApi().queryCourse(offset, limit)
            .doOnNext(new Action1<CourseQuery>() {
                @Override
                public void call(CourseQuery courseQueryResult) {
                    // Only page one refreshes the cache, because saveToDisk() deletes every cached
                    // item. Saving page two would drop page one.
                    if ((courseQueryResult != null) && (offset == 0)) {
                        saveToDisk(courseQueryResult);
                    }
                }
            });
    }

    @Deprecated
    @Override
    public Observable<CourseQuery> network() {
        // Fetches the first ten items, and because the offset is 0 it also replaces the cache.
        return network(0, 10);
    }

    @Override
    public Observable<CourseQuery> query() {
        return Observable.defer(new Func0<Observable<CourseQuery>>() {
            @Override
            public Observable<CourseQuery> call() {
                return Observable.just(createQueryObj().queryList())
                        .map(new Func1<List<CourseQueryItem>, CourseQuery>() {
                            @Override
                            public CourseQuery call(List<CourseQueryItem> courseQueryItems) {
                                // No cached rows means nothing was ever saved, so null is emitted
                                // instead of an empty result.
                                if (courseQueryItems != null && courseQueryItems.size() > 0) {
                                    CourseQuery courseQuery = new CourseQuery();
                                    if (containEmptyItem(courseQueryItems))
                                    {
                                        // The placeholder is the only row, so clearing the list
                                        // yields zero items with total 0.
                                        courseQueryItems.clear();
                                        courseQuery.setTotal(0);
                                    }else {
                                        // Every saved item carries the page total. For example, a
                                        // server result with total 37 and 10 items rebuilds as 10
                                        // items with total 37.
                                        courseQuery.setTotal(courseQueryItems.get(0).getTotal());
                                    }

                                    courseQuery.setItems(courseQueryItems);
                                    return courseQuery;
                                }
                                return null;
                            }
                        });
            }
        });
    }

    @Deprecated
    @Override
    public Observable<CourseQuery> bind() {
        return null;
    }

    @Override
    public void saveToDisk(CourseQuery data) {
        // Clears every cached item first, so the table holds only the newest first page.
        DbflowBrite.deleteAll(CourseQueryItem.class);
        if (data.getItems().size()==0){
            CourseQueryItem emptyItem=new CourseQueryItem();
            // The empty id marks the placeholder that containEmptyItem() looks for.
            emptyItem.setId("");
            data.getItems().add(emptyItem);
            DbflowBrite.save(CourseQueryItem.class, data.getItems());
            // Removes the placeholder again, because the same object continues downstream from
            // doOnNext and must still show zero items.
            data.getItems().clear();
        }else{
            for (CourseQueryItem item : data.getItems()) {
                item.setTotal(data.getTotal());
            }

            DbflowBrite.save(CourseQueryItem.class, data.getItems());
        }
    }
    /**
     * Checks only the first item. That is enough because the placeholder is only ever saved alone.
     */
    private boolean containEmptyItem(List<CourseQueryItem> courseQueryItems){
        CourseQueryItem courseQueryItem=courseQueryItems.get(0);
        return  courseQueryItem.getId().equals("");
    }
}
