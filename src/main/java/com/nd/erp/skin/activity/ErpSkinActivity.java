/*
 * Concrete activity built on the skin library's BaseAppCompatActivity. It adds no behaviour of its
 * own.
 */
package com.nd.erp.skin.activity;

import com.nd.android.skin.base.BaseAppCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ErpSkinActivity extends BaseAppCompatActivity {
    public ErpSkinActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
