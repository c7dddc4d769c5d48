/*
 * Shows a full-screen transparent loading dialog while a payment is started for one order. The
 * order arrives as a serialized argument and afterCreate checks it. initData then fetches the
 * account id from GetAccountIdStore. On success, sendPaymentEvent packs the account id, the
 * order's voucher and a summary string from toOrderDetailString into a MapScriptable and fires
 * "payment_event_consume_pay_certificate" through AppFactory. On failure the error message is
 * shown. Either path ends in dismissLoading, which closes the dialog 300 ms later. Along the way
 * the dialog sets static values on Constant: the new-pay flag, the source component value and the
 * order id.
 */
package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.module.AccountVo;
import com.nd.hy.android.elearning.paycomponent.module.GoodsSnapshotVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.store.GetAccountIdStore;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import rx.functions.Action1;

public class ElPayLoadingNewDialog extends BaseDialogFragment {

    /**
     * The key must stay equal to the one newInstance writes into the arguments bundle, or this
     * field stays null and afterCreate dismisses at once.
     */
    @Restore("key_order_info")
    private OrderListItemVoV2 orderListItemVoV2;
    ProgressBar mPbLoader;
    LinearLayout mLlErr;
    RelativeLayout mIvLoadingProcess;

    public ElPayLoadingNewDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the order with putSerializable, so the dialog relies on OrderListItemVoV2 being
     * Serializable; any other way of building the dialog leaves the order unset.
     */
    public static ElPayLoadingNewDialog newInstance(OrderListItemVoV2 orderListItemVoV2) {
        ElPayLoadingNewDialog fragment = new ElPayLoadingNewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_order_info", orderListItemVoV2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_dialog_loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate because that runs before the dialog window is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ElPayctTransparentFullScreen);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // A null order, or a null or empty goods snapshot list, closes the dialog without any
        // request. This guard also protects toOrderDetailString, which reads element 0 of that
        // list.
        if (orderListItemVoV2 == null || orderListItemVoV2.getGoodsSnapshotList() == null || orderListItemVoV2.getGoodsSnapshotList().size() == 0) {
            //非法数据
            dismiss();
            return;
        }
        //新版支付标志.
        Constant.IS_NEW_PAY_MODE = true;
        initView();
        //初始化数据
        initData();
    }

    @Override
    protected int getAnimStyle() {
        return R.style.ElPayctDialogWindowAnimFade;
    }

    public void initView() {
        mPbLoader = findViewCall(R.id.pb_loader);
        mLlErr = findViewCall(R.id.ll_err);
        mIvLoadingProcess = findViewCall(R.id.iv_loading_process);
    }

    private void initData() {
        //获取account_id
        bindLifecycle(GetAccountIdStore.get().getAccountIdStore()).subscribe(new Action1<AccountVo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(AccountVo accountVo) {
                //新支付插件
                sendPaymentEvent(accountVo);
                dismissLoading();
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                // The throwable's message is shown as it is; nothing else is done with the error.
                showMessage(throwable.getMessage());
                dismissLoading();
            }
        });


    }

    /**
     * 支付loading消失
     */
    private void dismissLoading() {
        //延迟loading 保证showNormal, 性能优化, view安全切换
        Handler handler = new Handler();
        // The Handler is created on the calling thread, so dismiss runs on that thread's looper
        // 300 ms after the callback.
        handler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    /**
     * 发送新的支付的事件
     */
    private void sendPaymentEvent(AccountVo accountVo) {
        // Nothing is sent once the activity is gone or finishing. The caller still calls
        // dismissLoading afterwards.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Context context = getContext();
        MapScriptable param = new MapScriptable();
        param.put("source_component_id", accountVo.getAccountId());
        // The account id is both passed in the event map and kept in Constant.
        Constant.setSourceComponentValue(accountVo.getAccountId());
        String voucher = orderListItemVoV2.getVoucher();
        String orderDetail = toOrderDetailString(orderListItemVoV2);
        param.put("pay_params", voucher);
        param.put("order_detail", orderDetail);
        // The order id is stored in Constant before the event is triggered.
        Constant.setOrderid(orderListItemVoV2.getId());
        AppFactory.instance().triggerEvent(context, "payment_event_consume_pay_certificate", param);
    }

    /**
     * Builds a JSON-shaped string by hand, in the form
     * {"pic":"<url>","money":<amount>,"name":"<name>","desc":"<desc>"}. pic, name and desc all
     * come from the first goods snapshot or describe it.
     */
    public String toOrderDetailString(OrderListItemVoV2 orderResultVo) {
        List<GoodsSnapshotVo> snapshotVoList = orderResultVo.getGoodsSnapshotList();
        //产品的信息.
        String desc = "";
        GoodsSnapshotVo goodsSnapshotVo = snapshotVoList.get(0);
        // One item formats el_payct_the_purchase with just the name. Three items, for example,
        // format el_payct_the_purchases with the first item's name and the count as the string
        // "3".
        if (snapshotVoList.size() == 1) {
            desc = String.format(getString(R.string.el_payct_the_purchase), goodsSnapshotVo.getName());
        } else {
            desc = String.format(getString(R.string.el_payct_the_purchases), goodsSnapshotVo.getName(), snapshotVoList.size() + "");
        }
        //拼接支付信息
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("\"pic\":\"");
        stringBuffer.append(goodsSnapshotVo.getPhotoUrl());
        stringBuffer.append("\",");
        // The money value is appended without quotes, so getDisplaySettlementAmount's text goes in
        // as a raw value. The other three fields are quoted.
        stringBuffer.append("\"money\":");
        stringBuffer.append(orderResultVo.getDisplaySettlementAmount());
        stringBuffer.append(",");
        stringBuffer.append("\"name\":");
        stringBuffer.append("\"");
        stringBuffer.append(goodsSnapshotVo.getName());
        stringBuffer.append("\",");
        stringBuffer.append("\"desc\":");
        stringBuffer.append("\"");
        stringBuffer.append(desc);
        stringBuffer.append("\"");
        stringBuffer.append("}");
        return stringBuffer.toString();
    }


}
