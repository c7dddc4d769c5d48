/*
 * Shows a loading layout while it checks whether the order whose id is held in Constant has been
 * paid, then reports the outcome and closes the host activity. afterCreate uses
 * Constant.IS_NEW_PAY_MODE to choose between the V2 and the older status query. Each result
 * handler writes into the map shared through ElPaycomponentInitHelper.getMapScriptable(), triggers
 * "payct_event_pay_result" through AppFactory, clears the stored order id and finishes the
 * activity. A status of 1 counts as paid; any other status, or an error, is reported as not paid.
 * Only the new-mode path also posts the map on the EventBus.
 */
package com.nd.hy.android.elearning.paycomponent.payment;

import android.os.Bundle;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.ElPaycomponentInitHelper;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.module.PayOrder;
import com.nd.hy.android.elearning.paycomponent.store.GetOrdersLatestStatus;
import com.nd.hy.android.elearning.paycomponent.utils.StringUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import rx.functions.Action1;

public class PayLoadingForConfirmFrament extends BaseFragment {
    public PayLoadingForConfirmFrament() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Takes no arguments, because the order to check is read from Constant.getOrderid(). That id
     * must therefore be set before afterCreate runs, as PayLoadingFrament.sendPaymentEvent does.
     */
    public static PayLoadingForConfirmFrament newInstance() {
        Bundle bundle = new Bundle();
        PayLoadingForConfirmFrament fragment = new PayLoadingForConfirmFrament();
        return fragment;
    }

    protected int getLayoutId() {
        return R.layout.el_payct_dialog_loading;
    }

    protected void afterCreate(Bundle savedInstanceState) {
        // PayLoadingFrament sets this flag to false before it creates an order, so orders started
        // there are checked through doOldConfirmPay.
        if (Constant.IS_NEW_PAY_MODE) {
            doNewConfirmPay();
        } else {
            doOldConfirmPay();
        }
    }

    protected void doNewConfirmPay() {
        // The order id is read once, when the request is built; changes to Constant after this
        // point do not affect which order is queried.
        bindLifecycle(new GetOrdersLatestStatus().getOrdersLateStatusV2(Constant.getOrderid())).subscribe(new Action1<PayOrder>() {
            public void call(PayOrder orders) {
                // On the paid path only source_component_id is written. The shared map is not
                // cleared here, so it still carries any keys that earlier callers put in it, such
                // as a previous "name".
                if (orders.getStatus() == 1) {
                    ElPaycomponentInitHelper.getMapScriptable().put("source_component_id", Constant.getSourceComponentValueFromLoc());
                    AppFactory.instance().triggerEvent(getContext(), "payct_event_pay_result", ElPaycomponentInitHelper.getMapScriptable());
                } else {
                    Ln.d("err:no pay:RevcPayResult:Constant.ORDERID:" + Constant.getOrderid());
                    ElPaycomponentInitHelper.getMapScriptable().put("name", PayLoadingForConfirmFrament.this.getString(R.string.el_payct_not_paid));
                    ElPaycomponentInitHelper.getMapScriptable().put("source_component_id", Constant.getSourceComponentValueFromLoc());
                    // The toast depends on the reminder setting, but the log entry and the result
                    // event happen either way.
                    if (Constant.getsOpenReminder()) {
                        Toast.makeText(getContext(), PayLoadingForConfirmFrament.this.getString(R.string.el_payct_not_paid), Toast.LENGTH_SHORT).show();
                    }
                    Ln.e(PayLoadingForConfirmFrament.this.getString(R.string.el_payct_not_paid));
                    AppFactory.instance().triggerEvent(getContext(), "payct_event_pay_result", ElPaycomponentInitHelper.getMapScriptable());
                }
                // Posted after the AppFactory event in both the paid and the not-paid case,
                // carrying the same shared map.
                EventBus.postEventSticky("el_payct_event_pay_result_for_order", ElPaycomponentInitHelper.getMapScriptable());
                // The order id is reset to empty after each outcome, so each stored order is
                // confirmed only once.
                Constant.setOrderid("");
                // The callback can arrive after the fragment has lost its activity, so finish is
                // called only when an activity is still attached.
                if (PayLoadingForConfirmFrament.this.getActivity() != null) {
                    PayLoadingForConfirmFrament.this.getActivity().finish();
                }
            }
        }, new Action1<Throwable>() {
            // The error message becomes "name" and may be null; the toast appears only when the
            // message is not blank and reminders are on.
            public void call(Throwable throwable) {
                Ln.d("err:Action1:RevcPayResult:Constant.ORDERID:" + Constant.getOrderid());
                ElPaycomponentInitHelper.getMapScriptable().put("name", throwable.getMessage());
                ElPaycomponentInitHelper.getMapScriptable().put("source_component_id", Constant.getSourceComponentValueFromLoc());
                if (StringUtil.isNotBlank(throwable.getMessage()) && Constant.getsOpenReminder()) {
                    Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Ln.e(throwable.getMessage());
                AppFactory.instance().triggerEvent(getContext(), "payct_event_pay_result", ElPaycomponentInitHelper.getMapScriptable());
                EventBus.postEventSticky("el_payct_event_pay_result_for_order", ElPaycomponentInitHelper.getMapScriptable());
                Constant.setOrderid("");
                if (PayLoadingForConfirmFrament.this.getActivity() != null) {
                    PayLoadingForConfirmFrament.this.getActivity().finish();
                }
            }
        });
    }

    protected void doOldConfirmPay() {
        // Handles results the same way as doNewConfirmPay except that nothing is posted on the
        // EventBus, so only listeners for the AppFactory event learn the result.
        bindLifecycle(new GetOrdersLatestStatus().getOrdersLateStatus(Constant.getOrderid())).subscribe(new Action1<PayOrder>() {
            public void call(PayOrder orders) {
                if (orders.getStatus() == 1) {
                    ElPaycomponentInitHelper.getMapScriptable().put("source_component_id", Constant.getSourceComponentValueFromLoc());
                    AppFactory.instance().triggerEvent(getContext(), "payct_event_pay_result", ElPaycomponentInitHelper.getMapScriptable());
                } else {
                    Ln.d("err:no pay:RevcPayResult:Constant.ORDERID:" + Constant.getOrderid());
                    ElPaycomponentInitHelper.getMapScriptable().put("name", PayLoadingForConfirmFrament.this.getString(R.string.el_payct_not_paid));
                    ElPaycomponentInitHelper.getMapScriptable().put("source_component_id", Constant.getSourceComponentValueFromLoc());
                    if (Constant.getsOpenReminder()) {
                        Toast.makeText(getContext(), PayLoadingForConfirmFrament.this.getString(R.string.el_payct_not_paid), Toast.LENGTH_SHORT).show();
                    }
                    Ln.e(PayLoadingForConfirmFrament.this.getString(R.string.el_payct_not_paid));
                    AppFactory.instance().triggerEvent(getContext(), "payct_event_pay_result", ElPaycomponentInitHelper.getMapScriptable());
                }
                Constant.setOrderid("");
                if (PayLoadingForConfirmFrament.this.getActivity() != null) {
                    PayLoadingForConfirmFrament.this.getActivity().finish();
                }
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable) {
                Ln.d("err:Action1:RevcPayResult:Constant.ORDERID:" + Constant.getOrderid());
                ElPaycomponentInitHelper.getMapScriptable().put("name", throwable.getMessage());
                ElPaycomponentInitHelper.getMapScriptable().put("source_component_id", Constant.getSourceComponentValueFromLoc());
                if (StringUtil.isNotBlank(throwable.getMessage()) && Constant.getsOpenReminder()) {
                    Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Ln.e(throwable.getMessage());
                AppFactory.instance().triggerEvent(getContext(), "payct_event_pay_result", ElPaycomponentInitHelper.getMapScriptable());
                Constant.setOrderid("");
                if (PayLoadingForConfirmFrament.this.getActivity() != null) {
                    PayLoadingForConfirmFrament.this.getActivity().finish();
                }
            }
        });
    }
}
