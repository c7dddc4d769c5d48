/*
 * Combines a grouping prefix and a per-conversation sort value into one long key. Each subclass
 * sets prefix in its constructor and implements computeSortValue, and computeSortKey places the
 * prefix from bit 50 upward and adds the value below it.
 */
package com.nd.module_im.im.viewmodel.sort;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 排序键的默认计算策略，把前缀字段放在高位
 */
public abstract class BaseSortKeyStrategy implements SortKeyStrategy {

    /**
     * 前缀
     */
    protected long prefix;

    public BaseSortKeyStrategy() {
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 默认计算策略，把前缀字段左移50位放入排序键的高位，再加上排序字段的值；排序字段为0时返回0
     * @param conversation 参考的会话
     * @return 排序键
     */
    @Override
    public long computeSortKey(IRecentConversation conversation) {
        long sortValue = computeSortValue(conversation);
        if (sortValue != 0L) {
            // With prefix 1 and a sort value of 7, the key is 1 << 50 plus 7, which is
            // 1125899906842631. A nonzero key from a higher prefix compares above any key from a
            // lower prefix, as long as sort values stay below 2^50.
            return (prefix << 50) + sortValue;
        }
        return 0;
    }

    /**
     * 获取排序字段的值
     * @param conversation 参考的会话
     * @return 排序字段的值
     */
    protected abstract long computeSortValue(IRecentConversation conversation);
}
