/*
 * Creates a pay order for a unit and hands it to the payment component. The unit, source component
 * and context ids come from the setters or are restored through the @Restore keys. afterCreate
 * checks the two required ids, switches Constant to the old pay mode, records the source component
 * and calls createOrder. On success, sendPaymentEvent stores the order id and account id in
 * Constant and triggers "payment_event_consume_pay_certificate" with the voucher and an order
 * detail string. On failure, it emits a failed "payct_event_pay_result" and finishes the activity.
 * PayLoadingForConfirmFrament later reads the stored order id.
 */
package com.nd.hy.android.elearning.paycomponent.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.module.OrderForCreateVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderResultVo;
import com.nd.hy.android.elearning.paycomponent.store.CreateOrdersStore;
import com.nd.hy.android.elearning.paycomponent.utils.StringUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.functions.Action1;

public class PayLoadingFrament extends BaseFragment {
    /**
     * unit_id and source_component_id are required by afterCreate, while context_id is never
     * checked and may be null.
     */
    @Restore("unit_id")
    private String mUnitId;
    @Restore("source_component_id")
    private String mSourceComponentId;
    @Restore("context_id")
    private String mContextId;

    public PayLoadingFrament() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PayLoadingFrament newInstance() {
        Bundle bundle = new Bundle();
        PayLoadingFrament fragment = new PayLoadingFrament();
        return fragment;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setSourceComponentId(String sourceComponentId) {
        mSourceComponentId = sourceComponentId;
    }

    public void setContextId(String contextId) {
        mContextId = contextId;
    }

    protected int getLayoutId() {
        return R.layout.el_payct_dialog_loading;
    }

    protected void afterCreate(Bundle savedInstanceState) {
        // When either required id is blank, it shows the parameter error and finishes the activity
        // 300 ms later, but only if the activity exists and is not already finishing. No order is
        // created.
        if (StringUtil.isBlank(mUnitId) || StringUtil.isBlank(mSourceComponentId)) {
            showMessage(getString(R.string.el_payct_parameter_err));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (PayLoadingFrament.this.getActivity() != null && !PayLoadingFrament.this.getActivity().isFinishing()) {
                        PayLoadingFrament.this.getActivity().finish();
                    }
                }
            }, 300);
            return;
        }
        // Forces the old pay mode, so a later PayLoadingForConfirmFrament checks this order with
        // getOrdersLateStatus.
        Constant.IS_NEW_PAY_MODE = false;
        Constant.setSourceComponentValueFromLoc(mSourceComponentId);
        createOrder();
    }

    public void createOrder() {
        OrderForCreateVo orderVo = new OrderForCreateVo();
        orderVo.setPaySource(2);
        orderVo.setUnitId(mUnitId);
        // The context id is passed as it is, even when blank or null.
        orderVo.setContextId(mContextId);
        Ln.d("createOrder:mUnitId:" + mUnitId);
        Ln.d("createOrder:mContextId:" + mContextId);
        bindLifecycle(CreateOrdersStore.get().createOrderStore(orderVo)).subscribe(new Action1<OrderResultVo>() {
            public void call(OrderResultVo resultvo) {
                sendPaymentEvent(resultvo);
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable) {
                // If the activity is gone or finishing, the failure is dropped completely and no
                // result event is sent.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Ln.e(throwable.getMessage() + getString(R.string.el_payct_create_order_err));
                    if (Constant.getsOpenReminder()) {
                        showMessage(getString(R.string.el_payct_create_order_err));
                    }
                    // Builds a fresh map rather than the shared one, with result false and
                    // result_code "PAYMENT/ORDER_FAIL", so no keys from earlier payments leak into
                    // it.
                    MapScriptable mapData = new MapScriptable();
                    mapData.put("source_component_id", Constant.getSourceComponentValueFromLoc());
                    mapData.put("result", false);
                    mapData.put("result_code", "PAYMENT/ORDER_FAIL");
                    mapData.put("name", PayLoadingFrament.this.getString(R.string.el_payct_create_order_err));
                    AppFactory.instance().triggerEvent(getContext(), "payct_event_pay_result", mapData);
                    getActivity().finish();
                }
            }
        });
    }

    protected void sendPaymentEvent(OrderResultVo resultvo) {
        // Does nothing when the activity is gone or finishing, in which case no order id is stored
        // and no payment event fires.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Context context = getContext();
            MapScriptable param = new MapScriptable();
            // In this event, source_component_id is the result's account id, not
            // mSourceComponentId. It is stored through setSourceComponentValue, separately from
            // the value afterCreate saved with setSourceComponentValueFromLoc.
            param.put("source_component_id", resultvo.getAccountId());
            Constant.setSourceComponentValue(resultvo.getAccountId());
            String pay_params = resultvo.getVoucher();
            param.put("pay_params", pay_params);
            String buildOrderDetailsByResultVo = toOrderDetailString(resultvo);
            param.put("order_detail", buildOrderDetailsByResultVo);
            // The order id is stored before the event fires, so the confirm fragment can read it
            // once payment returns.
            Constant.setOrderid(resultvo.getOrderId());
            AppFactory.instance().triggerEvent(context, "payment_event_consume_pay_certificate", param);
        }
    }

    /**
     * Builds a JSON-shaped string by concatenation. For example, picture "a.png", amount 9.9, name
     * "Math" and description "Intro" give
     * {"pic":"a.png","money":9.9,"name":"Math","desc":"Intro"}. money is left unquoted, and a null
     * string field appears as "null" inside its quotes.
     */
    public static String toOrderDetailString(OrderResultVo resultvo) {
        StringBuffer sb = new StringBuffer("{");
        sb.append("\"pic\":\"");
        sb.append(resultvo.getPictureUrl());
        sb.append("\",");
        sb.append("\"money\":");
        sb.append(resultvo.getDisplayAmount());
        sb.append(",");
        sb.append("\"name\":\"");
        sb.append(resultvo.getName());
        sb.append("\",");
        sb.append("\"desc\":\"");
        sb.append(resultvo.getDescription());
        sb.append("\"}");
        return sb.toString();
    }
}
