/*
 * Backs the shortcut list: BaseListAdapter asks getProxy for row views, and each call returns a
 * new ShortcutItemView built with the adapter's context.
 */
package com.nd.setting.module.shortcut.view;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.base.BaseListAdapter;
import com.nd.setting.base.IViewProxy;
import com.nd.setting.models.bean.SettingCategoryItem;

/**
 * 快捷方式列表适配器.
 */
public class ShortcutListAdapter extends BaseListAdapter<SettingCategoryItem> {

    public ShortcutListAdapter(Context ctx) {
        super(ctx);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IViewProxy<SettingCategoryItem> getProxy() {
        return new ShortcutItemView(mContext);
    }
}
