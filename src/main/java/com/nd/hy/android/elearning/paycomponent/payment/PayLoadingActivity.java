package com.nd.hy.android.elearning.paycomponent.payment;

import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;

/**
 * 支付加载: makes the order of the unit in the intent and hands it to the payment.
 */
public class PayLoadingActivity extends BaseSingleFragmentActivity<Fragment> {

    @Override
    protected Fragment onCreateFragment() {
        return PayLoadingFrament.newInstance();
    }
}
