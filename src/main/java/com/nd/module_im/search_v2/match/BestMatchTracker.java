/*
 * Keeps the best MatchResult found for one query: each consider call matches the query against one
 * value and replaces the held result only on a strictly higher priority, so on a tie the value
 * considered first wins.
 */
package com.nd.module_im.search_v2.match;

import android.support.annotation.NonNull;

/**
 * 最佳匹配选择器
 *
 */
public class BestMatchTracker {
    @NonNull
    private String query;
    private MatchResult bestMatch = MatchResult.NO_MATCH;


    public BestMatchTracker(@NonNull String query) {
        this.query = query;
    }

    /**
     * 计算当前字符串能否命中搜索文本，如果比原最佳命中结果更优，则更新命中结果。
     *
     * @param value 要判断的字符串。
     * @return 当前对象，便于链式调用
     */
    public BestMatchTracker consider(String value) {
        MatchResult match = MatchResult.match(query, value);
        if (match.getPriority() > bestMatch.getPriority()) {
            bestMatch = match;
        }
        return this;
    }

    public MatchResult getBestMatch() {
        return bestMatch == null ? MatchResult.NO_MATCH : bestMatch;
    }

}
