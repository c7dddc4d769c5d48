package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.TableName;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One adapter per model type marked with {@link TableName}; a class is served by the adapter of
 * the type in its hierarchy that names the table (an implementation shares its interface's).
 */
public final class SearchAdapterFactory {
    private static final SearchAdapterFactory INSTANCE = new SearchAdapterFactory();
    private final Map<Class<?>, ISearchAdapter> adapters = new ConcurrentHashMap<>();

    private SearchAdapterFactory() {
    }

    public static SearchAdapterFactory getInstance() {
        return INSTANCE;
    }

    /** The adapter of the class, null where no type in its hierarchy names a table. */
    public synchronized ISearchAdapter getAdapter(Class<?> type) {
        Class<?> modelType = findModelType(type);
        if (modelType == null) {
            return null;
        }
        ISearchAdapter adapter = adapters.get(modelType);
        if (adapter == null) {
            adapter = new BaseSearchAdapter(modelType);
            adapters.put(modelType, adapter);
        }
        return adapter;
    }

    private static Class<?> findModelType(Class<?> type) {
        if (type == null) {
            return null;
        }
        if (type.getAnnotation(TableName.class) != null) {
            return type;
        }
        for (Class<?> i : type.getInterfaces()) {
            Class<?> found = findModelType(i);
            if (found != null) {
                return found;
            }
        }
        return findModelType(type.getSuperclass());
    }
}
