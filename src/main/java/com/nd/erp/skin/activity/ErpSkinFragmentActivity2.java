/*
 * Concrete activity built on the skin library's BaseFragmentActivity. Its only member is a
 * constructor with no effect on state.
 */
package com.nd.erp.skin.activity;

import com.nd.android.skin.base.BaseFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

public class ErpSkinFragmentActivity2 extends BaseFragmentActivity {
    public ErpSkinFragmentActivity2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
