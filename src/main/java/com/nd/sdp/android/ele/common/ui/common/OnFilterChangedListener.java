/*
 * Callback through which a filter view reports its current list of single filter results after
 * they change.
 */
package com.nd.sdp.android.ele.common.ui.common;

import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.android.ele.common.ui.filter.view.AbsFilterView;

import java.util.List;

/**
 * filter条件存在变化的Listener.
 */

public interface OnFilterChangedListener {
    void onFilterResultChanged(AbsFilterView absView, List<SingleFilterResult> resultList);
}
