/*
 * Gives every conversation the same prefix-1 key, built from the top time held by a FoldedTopStore
 * rather than from anything in the conversation itself.
 */
package com.nd.module_im.im.viewmodel.sort;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.viewInterface.folded.FoldedTopStore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 使用对应的值作为排序依据的排序请求
 */
public class ValueSortKeyStrategy extends BaseSortKeyStrategy {

    /**
     * Must not be null, since computeSortValue dereferences it without a check.
     */
    private FoldedTopStore source;

    /**
     * 构造方法
     *
     * @param source 对应的数据源
     */
    public ValueSortKeyStrategy(FoldedTopStore source) {
        this.source = source;
        prefix = 1;
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected long computeSortValue(IRecentConversation conversation) {
        // The conversation argument is ignored, so all keys from one instance are equal until the
        // store's top time changes. A top time of 0 makes the key 0.
        return source.getTopTime();
    }
}
