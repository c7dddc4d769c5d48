package com.nd.android.mycontact.inter;

import android.widget.CheckBox;

import java.util.List;

/**
 * The users ticked in an org tree: which are ticked or may not be, and the ticking itself.
 */
public interface IOrgTreeViewCheck {
    void initCheck(List<Long> checkUserIds, List<Long> invalidUserIds);

    void setCheck(long uid, boolean isCheck);

    boolean isExistUser(long uid);

    void addUser(long uid, boolean isNeedNotity);

    void removeUser(long uid, boolean isNeedNotity);

    void removeOrAdd(long uid, boolean isAdd, boolean isNeedNotity);

    void setAdapterCheckBox(CheckBox checkBox, long uid);

    void setOnOrgTreeDataChangeListener(OnOrgTreeDataChangeListener listener);
}
