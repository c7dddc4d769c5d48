/*
 * Minimal test screen that only shows the order-list layout when created; it holds no state and
 * attaches no listeners to that layout.
 */
package com.nd.hy.android.elearning.paycomponent.view.test;

import android.app.Activity;
import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 另一个测试Activity
 */
public class ELPayActivity extends Activity{

    public ELPayActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs and only a reference to the Hack
        // class remains; the same pattern recurs in the other constructors and anonymous
        // initializers.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_payct_fragment_orderlist);
    }
}
