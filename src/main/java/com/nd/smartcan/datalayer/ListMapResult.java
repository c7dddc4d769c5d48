package com.nd.smartcan.datalayer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 以Map列表保存的数据结果
 */
public class ListMapResult implements IDataResult {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private final List<IDataObject> mItems = new ArrayList<IDataObject>();
    private int mPointer = -1;
    /** 游标还未移动过：此时读取的是第一项（详情结果不经next()直接读取） */
    private boolean mUnmoved = true;
    private int mTotal;
    private int mPage;
    private int mPageSize;
    private boolean mHasNextSource;
    private boolean mCanLoadMore;
    private Map<String, String> mAlias;
    private Map<String, String> mActionField;
    private Map<String, Object> mGlobal = new HashMap<String, Object>();
    private String mJsConvertFile;
    private Object mJsContext;

    public ListMapResult() {
    }

    public ListMapResult(List<Map<String, Object>> rows) {
        if (rows != null) {
            for (Map<String, Object> row : rows) {
                mItems.add(new MapObject(row));
            }
        }
    }

    @Override
    public synchronized boolean next() {
        mUnmoved = false;
        if (mPointer + 1 < mItems.size()) {
            mPointer++;
            return true;
        }
        return false;
    }

    @Override
    public synchronized void moveTo(int index) {
        mUnmoved = false;
        mPointer = Math.max(-1, Math.min(index, mItems.size() - 1));
    }

    @Override
    public synchronized boolean isPointerAtBegin() {
        return mPointer < 0;
    }

    @Override
    public synchronized int count() {
        return mItems.size();
    }

    @Override
    public synchronized Map<String, Object> resultDictionary() {
        int index = mUnmoved ? 0 : mPointer;
        if (index < 0 || index >= mItems.size()) {
            return null;
        }
        Map<String, Object> row = mItems.get(index).resultMap();
        if (mAlias == null || mAlias.isEmpty() || row == null) {
            return row;
        }
        Map<String, Object> aliased = new LinkedHashMap<String, Object>(row);
        for (Map.Entry<String, String> e : mAlias.entrySet()) {
            if (row.containsKey(e.getValue())) {
                aliased.put(e.getKey(), row.get(e.getValue()));
            }
        }
        return aliased;
    }

    @Override
    public <T> T getPojo(Class<T> clazz) {
        Map<String, Object> row = resultDictionary();
        return row == null ? null : MAPPER.convertValue(row, clazz);
    }

    @Override
    public synchronized List<IDataObject> allItems() {
        return new ArrayList<IDataObject>(mItems);
    }

    @Override
    public synchronized void addItem(IDataObject item) {
        mItems.add(item);
    }

    @Override
    public synchronized void addResult(List<IDataObject> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public int total() {
        return mTotal;
    }

    @Override
    public void setTotal(int total) {
        mTotal = total;
    }

    @Override
    public int getPage() {
        return mPage;
    }

    @Override
    public void setPage(int page) {
        mPage = page;
    }

    @Override
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public boolean hasNextSource() {
        return mHasNextSource;
    }

    @Override
    public void setHasNextSource(boolean hasNextSource) {
        mHasNextSource = hasNextSource;
    }

    @Override
    public boolean canLoadMoreInCurrentDs() {
        return mCanLoadMore;
    }

    @Override
    public void setCanLoadMoreInCurrentDs(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    @Override
    public void setAlias(Map<String, String> alias) {
        mAlias = alias;
    }

    @Override
    public void setActionField(Map<String, String> actionField) {
        mActionField = actionField;
    }

    @Override
    public Map<String, Object> getGlobal() {
        return mGlobal;
    }

    @Override
    public void setGlobal(Map<String, Object> global) {
        mGlobal = global == null ? new HashMap<String, Object>() : global;
    }

    @Override
    public void setJsConvertFile(String jsConvertFile) {
        mJsConvertFile = jsConvertFile;
    }

    @Override
    public void setJsContext(Object jsContext) {
        mJsContext = jsContext;
    }
}
