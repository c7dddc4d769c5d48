package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.module.PayOrder;
import com.nd.hy.android.elearning.paycomponent.store.GetOrdersLatestStatus;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 支付结果: whether the order of the intent ("key_order_id") is paid.
 */
public class ElpayResultFragment extends BaseFragment {

    public static ElpayResultFragment newInstance() {
        return new ElpayResultFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_fragment_pay_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        final TextView tvResult = findViewCall(R.id.el_payct_tv_pay_result);
        String orderId = getActivity().getIntent().getStringExtra("key_order_id");
        bindLifecycle(GetOrdersLatestStatus.get().getOrdersLateStatus(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayOrder>() {
                    @Override
                    public void call(PayOrder payOrder) {
                        tvResult.setText(payOrder.getStatus() == Constant.ORDER_PAY_SUCCESS
                                ? R.string.el_payct_pay_result_paid : R.string.el_payct_pay_result_unpaid);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }
}
