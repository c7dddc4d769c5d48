package com.nd.smartcan.datalayer.interfaces;

import java.util.List;
import java.util.Map;

/**
 * 一个数据源的结果：带游标的项列表（游标起始在第一项之前），分页信息与全局数据
 */
public interface IDataResult {

    /** 游标移到下一项，没有下一项时为false */
    boolean next();

    /** 游标移到index（-1为第一项之前） */
    void moveTo(int index);

    boolean isPointerAtBegin();

    int count();

    /** 游标所在项的字段；游标还未移动过（next/moveTo）时为第一项 */
    Map<String, Object> resultDictionary();

    /** 游标所在项转成的对象 */
    <T> T getPojo(Class<T> clazz);

    List<IDataObject> allItems();

    void addItem(IDataObject item);

    void addResult(List<IDataObject> items);

    int total();

    void setTotal(int total);

    int getPage();

    void setPage(int page);

    void setPageSize(int pageSize);

    boolean hasNextSource();

    void setHasNextSource(boolean hasNextSource);

    boolean canLoadMoreInCurrentDs();

    void setCanLoadMoreInCurrentDs(boolean canLoadMore);

    /** 字段别名：结果字段名 → 数据中的字段名 */
    void setAlias(Map<String, String> alias);

    void setActionField(Map<String, String> actionField);

    Map<String, Object> getGlobal();

    void setGlobal(Map<String, Object> global);

    void setJsConvertFile(String jsConvertFile);

    void setJsContext(Object jsContext);
}
