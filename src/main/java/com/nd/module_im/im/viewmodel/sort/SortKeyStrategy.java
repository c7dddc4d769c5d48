package com.nd.module_im.im.viewmodel.sort;

import com.nd.module_im.im.viewmodel.IRecentConversation;

/**
 * 会话排序的分组键与分组组内排序键的计算策略
 */
public interface SortKeyStrategy {
    /**
     * 计算排序键
     *
     * @param conversation 参考的会话
     * @return 排序键，排序字段为0时返回0
     */
    long computeSortKey(IRecentConversation conversation);
}
