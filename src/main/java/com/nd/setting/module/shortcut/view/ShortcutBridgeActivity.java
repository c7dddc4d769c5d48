/*
 * Opens the page a home-screen shortcut points to, then closes itself. The shortcut's title and
 * URL are read from the launching intent in initIntent, and initView and initData then use them,
 * so they rely on initIntent having been called first. initData starts the jump, which shows a
 * toast instead of navigating when the URL is empty or AppFactory does not accept it.
 */
package com.nd.setting.module.shortcut.view;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.base.SettingBaseActivity;
import com.nd.setting.utils.ToastHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.sdp.nd.social.settingui.ShortcutCreator;

/**
 * 桌面快捷方式桥接界面.
 */
public class ShortcutBridgeActivity extends SettingBaseActivity {
    private static final String TAG = ShortcutBridgeActivity.class.getSimpleName();

    /**
     * Either field is null when the intent lacks that extra; TextUtils.isEmpty treats a null URL
     * the same as an empty one.
     */
    private String shortcutTitle;
    private String shortcutUrl;

    public ShortcutBridgeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.setting_shortcut_bridge_activity;
    }

    @Override
    protected void initIntent() {
        shortcutTitle = getIntent().getStringExtra(ShortcutCreator.SHORTCUT_NAME_EXTRA);
        shortcutUrl = getIntent().getStringExtra(ShortcutCreator.SHORTCUT_URL_EXTRA);
    }

    @Override
    protected void initView() {
        setToolBarTitle(shortcutTitle);
    }

    @Override
    protected void initData() {
        jumpToShortcutUrl();
    }

    /**
     * 跳转到快捷方式链接.
     */
    public void jumpToShortcutUrl() {
        // There are three outcomes: navigate, toast for an unavailable URL, or toast for an empty
        // one. All three fall through to finish().
        if (!TextUtils.isEmpty(shortcutUrl)) {
            if (AppFactory.instance().urlAvailable(shortcutUrl)) {
                AppFactory.instance().goPage(this, shortcutUrl);
                Log.d(TAG, "jumpToShortcutUrl, jump to " + shortcutUrl);
            } else {
                Log.i(TAG, "jumpToShortcutUrl, shortcut url is not available.");
                ToastHelper.showToast(getString(R.string.setting_invalid_shortcut_url));
            }
        } else {
            Log.i(TAG, "jumpToShortcutUrl, shortcut url is empty.");
            ToastHelper.showToast(getString(R.string.setting_empty_shortcut_url));
        }

        // Reached on every path, including after goPage has started the target, so this bridge
        // never stays in the back stack.
        finish();
    }

}
