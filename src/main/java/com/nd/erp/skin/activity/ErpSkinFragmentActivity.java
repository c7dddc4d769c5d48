/*
 * Concrete activity built on the skin library's BaseAppCompatActivity. Its only member is a
 * constructor with no effect on state.
 */
package com.nd.erp.skin.activity;

import com.nd.android.skin.base.BaseAppCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ErpSkinFragmentActivity extends BaseAppCompatActivity {
    public ErpSkinFragmentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
