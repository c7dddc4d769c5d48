package com.nd.sdp.android.common.search_widget.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistoryItem;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistoryResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The search widget's requests and helpers: each search portal's history (the last ten keywords,
 * newest first, a keyword kept once, in the program's preferences), the first results of a list,
 * a keyword shortened with an ellipsis.
 */
public final class SearchRequestHelper {

    private static final String PREFERENCES = "search_widget_history";
    private static final int MAX_HISTORY = 10;
    private static final SearchRequestHelper INSTANCE = new SearchRequestHelper();

    private SearchRequestHelper() {
    }

    public static SearchRequestHelper getInstance() {
        return INSTANCE;
    }

    public Observable<SearchHistoryResult> getSearchHistory(final Context context, final String portalCode) {
        return Observable.fromCallable(new Callable<SearchHistoryResult>() {
            @Override
            public SearchHistoryResult call() {
                return new SearchHistoryResult(readHistory(context, portalCode));
            }
        });
    }

    public Observable<SearchHistoryResult> appendSearchHistory(final Context context, final String portalCode,
                                                              final SearchHistoryItem item) {
        return Observable.fromCallable(new Callable<SearchHistoryResult>() {
            @Override
            public SearchHistoryResult call() {
                synchronized (INSTANCE) {
                    List<SearchHistoryItem> items = readHistory(context, portalCode);
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getKeyword().equals(item.getKeyword())) {
                            items.remove(i);
                        }
                    }
                    items.add(0, item);
                    items = take(items, MAX_HISTORY);
                    writeHistory(context, portalCode, items);
                    return new SearchHistoryResult(items);
                }
            }
        });
    }

    public Observable<SearchHistoryResult> clearSearchHistory(final Context context, final String portalCode) {
        return Observable.fromCallable(new Callable<SearchHistoryResult>() {
            @Override
            public SearchHistoryResult call() {
                preferences(context).edit().remove(portalCode).apply();
                return new SearchHistoryResult(new ArrayList<SearchHistoryItem>());
            }
        });
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static List<SearchHistoryItem> readHistory(Context context, String portalCode) {
        List<SearchHistoryItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences(context).getString(portalCode, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SearchHistoryItem item = new SearchHistoryItem();
                item.setKeyword(object.getString("keyword"));
                item.setTimestamp(object.getLong("timestamp"));
                items.add(item);
            }
        } catch (JSONException e) {
            items.clear();
        }
        return items;
    }

    private static void writeHistory(Context context, String portalCode, List<SearchHistoryItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (SearchHistoryItem item : items) {
                array.put(new JSONObject().put("keyword", item.getKeyword()).put("timestamp", item.getTimestamp()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences(context).edit().putString(portalCode, array.toString()).apply();
    }

    /** The first count items of list (all of them when it has fewer), as a new list. */
    public static <T> List<T> take(List<T> list, int count) {
        List<T> taken = new ArrayList<>();
        if (list != null) {
            taken.addAll(list.subList(0, Math.max(0, Math.min(count, list.size()))));
        }
        return taken;
    }

    /** text cut to its first max characters with symbol after them when it is longer. */
    public static String ellipsize(String text, String symbol, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + (symbol == null ? "" : symbol);
    }
}
