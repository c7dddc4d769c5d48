package com.nd.ele.android.exp.ability.store;

import com.nd.ele.android.exp.data.model.ability.SearchKeywordHistory;
import com.nd.ele.android.exp.data.model.ability.SearchKeywordHistory_Table;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The keywords the signed-in user searched ability tests with, kept on the device.
 */
public class SearchStore {

    public static Observable<List<SearchKeywordHistory>> querySearchKeyWord() {
        return Observable.fromCallable(new Callable<List<SearchKeywordHistory>>() {
            @Override
            public List<SearchKeywordHistory> call() {
                return SQLite.select().from(SearchKeywordHistory.class)
                        .where(SearchKeywordHistory_Table.user_id.is(UcManagerUtil.getUserId()))
                        .orderBy(SearchKeywordHistory_Table.id, false)
                        .queryList();
            }
        });
    }

    /**
     * Keeps a keyword once: a second search with it moves it to the top.
     */
    public static Observable<Boolean> saveSearchKey(final String keyword) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SQLite.delete(SearchKeywordHistory.class)
                        .where(SearchKeywordHistory_Table.user_id.is(UcManagerUtil.getUserId()))
                        .and(SearchKeywordHistory_Table.keyword.is(keyword))
                        .query();
                SearchKeywordHistory history = new SearchKeywordHistory();
                history.setUserId(UcManagerUtil.getUserId());
                history.setKeyword(keyword);
                history.save();
                return true;
            }
        });
    }

    public static Observable<Boolean> cleanSearchHistory() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SQLite.delete(SearchKeywordHistory.class)
                        .where(SearchKeywordHistory_Table.user_id.is(UcManagerUtil.getUserId()))
                        .query();
                return true;
            }
        });
    }
}
