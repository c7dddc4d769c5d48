package com.nd.module_im.group.setting.listener;

import android.view.View;

/**
 * 功能：设置页view接口
 */

public interface SettingView {
    /**
     * 获取view
     */
    View getView();
}
