/*
 * Passes the Intent that launched this entry point to ThirdLoginManager and finishes at once, so
 * it never shows a screen.
 */
package com.nd.app.factory.tbdx.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.nd.uc.thirdLogin.ThirdLoginManager;

/**
 * 微信登录入口
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThirdLoginManager.getInstance().handleIntent(this);
        finish();
    }
}
