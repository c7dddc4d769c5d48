package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.MatchColumn;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.TableName;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.ValueConverter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.ISearchAdapter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of a model type marked with {@link TableName}: its getters' columns ({@link MatchColumn})
 * and converters ({@link ValueConverter}), and the values its helper returned, each standing for
 * its getter's column in a condition.
 */
public class BaseSearchAdapter implements ISearchAdapter {
    private final String tableName;
    private final Map<String, String> columnsByMethod = new ConcurrentHashMap<>();
    private final Map<String, Class<? extends IValueConverter>> converterClasses = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mockedValues = new ConcurrentHashMap<>();
    private final Map<Object, String> columnsByValue = new ConcurrentHashMap<>();
    private final Map<Object, IValueConverter> convertersByValue = new ConcurrentHashMap<>();
    private Object helper;

    public BaseSearchAdapter(Class<?> modelType) {
        TableName table = modelType.getAnnotation(TableName.class);
        if (table == null) {
            throw new IllegalArgumentException(modelType + " names no table");
        }
        tableName = table.value();
        for (Method method : modelType.getMethods()) {
            MatchColumn column = method.getAnnotation(MatchColumn.class);
            if (column != null) {
                columnsByMethod.put(method.getName(), column.value());
                ValueConverter converter = method.getAnnotation(ValueConverter.class);
                if (converter != null) {
                    converterClasses.put(method.getName(), converter.value());
                }
            }
        }
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String findColumnName(Object input) {
        if (input == null) {
            throw new IllegalArgumentException("no column");
        }
        String column = columnsByValue.get(input);
        if (column == null) {
            column = columnsByMethod.get(input.toString());
        }
        return column != null ? column : input.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object convertValue(Object column, Object value) {
        IValueConverter converter = column == null ? null : convertersByValue.get(column);
        return converter == null || value == null ? value : converter.convert(value);
    }

    public Object getHelper() {
        return helper;
    }

    public void setHelper(Object helper) {
        this.helper = helper;
    }

    public Object getMockedMethodValue(String methodName) {
        return mockedValues.get(methodName);
    }

    /** Keeps the value a getter returns; where the getter has one already, that one is returned. */
    public Object addMockedMethodValue(String methodName, Object value) {
        return mockedValues.putIfAbsent(methodName, value);
    }

    public boolean contains(Object value) {
        return columnsByValue.containsKey(value);
    }

    public void register(Object value, String columnName) {
        columnsByValue.put(value, columnName);
    }

    public IValueConverter getConverter(String methodName) {
        Class<? extends IValueConverter> type = converterClasses.get(methodName);
        return type == null ? null : ReflectUtils.createNoArgumentInstanceFromClass(type);
    }

    public void addConverter(Object value, IValueConverter converter) {
        convertersByValue.put(value, converter);
    }
}
