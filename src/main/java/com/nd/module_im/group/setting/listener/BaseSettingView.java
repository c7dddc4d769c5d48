/*
 * Base for the setting page's views. The constructor keeps the context and an inflater themed with
 * the IM module style, and getView inflates the layout id that each subclass supplies.
 */
package com.nd.module_im.group.setting.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 功能：设置页view基类
 */

public abstract  class BaseSettingView implements SettingView {

    protected LayoutInflater inflater;
    protected Context context;

    public BaseSettingView(Context context) {
        this.context = context;
        this.inflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取具体的view样式
     */
    @Override
    public View getView() {
        // A new view is inflated on every call. With no parent, the root's layout parameters from
        // the XML are not applied.
        return inflater.inflate(getLayoutId(), null, false);

    }

    /**
     * 获取各个view的layoutid
     */
    protected abstract int getLayoutId();
}
