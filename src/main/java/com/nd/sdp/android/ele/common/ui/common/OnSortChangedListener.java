/*
 * Callback for a sort view's new selection, with a flag saying whether the popup should close.
 */
package com.nd.sdp.android.ele.common.ui.common;

import com.nd.sdp.android.ele.common.ui.sort.data.SortResult;
import com.nd.sdp.android.ele.common.ui.sort.view.AbsSortView;

/**
 * sort选中条件存在变化的Listener.
 */

public interface OnSortChangedListener {
    void onSortChanged(AbsSortView absView, SortResult result, boolean closePopup);
}
