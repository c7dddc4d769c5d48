/*
 * Callback delivering the combined sort result and list of filter results whenever either of them
 * changes.
 */
package com.nd.sdp.android.ele.common.ui.common;

import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.sort.data.SortResult;

import java.util.List;

/**
 * Sort/Filter 条件存在变化的Listener.
 */

public interface OnSortFilterChangedListener {
    void onSortFilterChanged(SortResult sortResult, List<SingleFilterResult> list);
}
