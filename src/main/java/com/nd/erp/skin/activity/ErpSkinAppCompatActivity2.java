/*
 * Concrete activity built on the skin library's BaseAppCompatActivity. It inherits everything and
 * overrides nothing.
 */
package com.nd.erp.skin.activity;

import com.nd.android.skin.base.BaseAppCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ErpSkinAppCompatActivity2 extends BaseAppCompatActivity {
    public ErpSkinAppCompatActivity2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
