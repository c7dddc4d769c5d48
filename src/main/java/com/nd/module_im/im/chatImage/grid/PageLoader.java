/*
 * Contract for asynchronously loading limit records from an offset and reporting them to a
 * callback; the page size is 100.
 */
package com.nd.module_im.im.chatImage.grid;

import java.util.List;

public interface PageLoader<T> {
    final static int PAGE_SIZE = 100;

    interface Callback2<T> {
        void onPageLoaded(List<T> list, int pageSize, boolean moveNext);
        void onError(Throwable throwable);
    }
    // 加载 offset 开始的 limit 条
    void load(int offset, int limit, boolean moveNext);
}
