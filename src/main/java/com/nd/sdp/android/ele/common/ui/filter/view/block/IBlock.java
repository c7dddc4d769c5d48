/*
 * Lifecycle contract for a filter panel block: bind a condition under a button id, handle reset
 * and confirm, validate input, and release.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.block;

import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;

public interface IBlock {
    void onBindData(int btnId, AbsFilterCondition data);

    boolean onClickReset();

    boolean onClickOK();

    boolean onCheckLegal();

    void onDestroy();
}
