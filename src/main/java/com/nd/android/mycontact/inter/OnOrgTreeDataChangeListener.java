package com.nd.android.mycontact.inter;

import java.util.List;

/**
 * The page behind an org tree: it may refuse another ticked user (a limit), and hears each tick
 * and each single click.
 */
public interface OnOrgTreeDataChangeListener {
    boolean isNumberLimit(List<Long> checkUserIds, long uid);

    void onUserClickCheckChange(long uid, boolean isCheck);

    void onSingleClick(long uid);
}
