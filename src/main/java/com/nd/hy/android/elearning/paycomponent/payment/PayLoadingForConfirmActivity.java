package com.nd.hy.android.elearning.paycomponent.payment;

import android.support.v4.app.Fragment;

import com.nd.hy.android.elearning.paycomponent.view.base.BaseSingleFragmentActivity;

/**
 * 支付确认: asks the order's payment state after the payment answered.
 */
public class PayLoadingForConfirmActivity extends BaseSingleFragmentActivity<Fragment> {

    @Override
    protected Fragment onCreateFragment() {
        return PayLoadingForConfirmFrament.newInstance();
    }
}
