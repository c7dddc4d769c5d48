/*
 * Reports success or failure of an operation on a group setting item, passing back that same item.
 */
package com.nd.module_im.group.setting.callback;

import android.support.annotation.Keep;

import com.nd.module_im.group.setting.item.IGroupSettingItem;

@Keep
public interface IOnItemOperateCallback {
    void onOperateSuccess(IGroupSettingItem item);
    void onOperateFailed(IGroupSettingItem item);
}
