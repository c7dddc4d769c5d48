/*
 * Concrete activity built on the skin library's BaseActivity, with nothing added to what it
 * inherits.
 */
package com.nd.erp.skin.activity;

import com.nd.android.skin.base.BaseActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ErpSkinActivity2 extends BaseActivity {
    public ErpSkinActivity2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
