package com.nd.hy.android.lesson.core.download.base;

import java.util.List;

/**
 * Resource 过滤接口
 */
public abstract class AbsResourceAnalyzer<T> {

    /**
     * 过滤出来符合条件的资源
     */
    public List<T> filter(List<T> list) {
        // Order matters: quality first, then type, then size, so filterSize only orders items that
        // already passed both earlier filters.
        return filterSize(filterType(filterQuality(list)));
    }

    /**
     * @param list 按质量进行过滤
     */
    protected abstract List<T> filterQuality(List<T> list);

    /**
     * @param list 按类型进行过滤
     */
    protected abstract List<T> filterType(List<T> list);

    /**
     * @param list 按文件大小进行处理
     */
    protected abstract List<T> filterSize(List<T> list);
}
