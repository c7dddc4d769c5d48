package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory_Table;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The user's search keyword history: the latest keyword first, each keyword once.
 */
public class SearchStore {

    public static SearchStore get() {
        return new SearchStore();
    }

    public Observable<List<SearchKeywordHistory>> QuerySearchKeyWord() {
        return DbflowBrite.Query
                .from("MyStudyDatabase", "ele_search_keyword", SearchKeywordHistory.class)
                .sql(new Select().from(SearchKeywordHistory.class)
                        .where(SearchKeywordHistory_Table.user_id.eq(UCManagerUtil.getUserId()))
                        .orderBy(SearchKeywordHistory_Table.time, false)
                        .getQuery())
                .queryModels()
                .first()
                .subscribeOn(SchedulerFactory.getIoScheduler());
    }

    /** Saves the keyword as the latest one; an empty keyword is not kept. */
    public Observable<Boolean> saveSearchKey(final String keyword) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (keyword == null || keyword.trim().isEmpty()) {
                    return false;
                }
                SearchKeywordHistory history = new SearchKeywordHistory();
                history.setUserId(UCManagerUtil.getUserId());
                history.setKeyword(keyword.trim());
                history.setTime(System.currentTimeMillis());
                DbflowBrite.save(history);
                return true;
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler());
    }

    public Observable<Boolean> delectItemSearchHistory(final String keyword) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SearchKeywordHistory history = new SearchKeywordHistory();
                history.setUserId(UCManagerUtil.getUserId());
                history.setKeyword(keyword);
                DbflowBrite.delete(history);
                return true;
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler());
    }

    public Observable<Boolean> cleanSearchHistory() {
        return QuerySearchKeyWord().map(new rx.functions.Func1<List<SearchKeywordHistory>, Boolean>() {
            @Override
            public Boolean call(List<SearchKeywordHistory> histories) {
                for (SearchKeywordHistory history : histories) {
                    DbflowBrite.delete(history);
                }
                return true;
            }
        });
    }
}
