/*
 * Starts a WeChat voucher payment only when the WeChat app is installed on the device. If the app
 * is missing, the page is closed through PaymentCloseListener and ClosePaymentEvent, the context
 * is finished as an Activity, and a localized failure is reported through PayResultNotifier.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.PaymentCenterHelper;
import com.nd.sdp.android.ndpayment.pay.PaymentCloseListener;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WechatPayChannel extends CashPayBase {
	
	public WechatPayChannel(Context mContext) {
		super(mContext);
	}

    @Override
    public void startPay(MapScriptable<String, Object> payCert) {
        String sourceComid = (String)payCert.get("source_component_id");
        PayResultNotifier.sourceComponentId = sourceComid;
        String payment_channel = (String)payCert.get("payment_channel");
        String internalOrderId = (String)payCert.get("order_id");

        Logger.i("CashPay", "check wechat installed");
        if(isWechatInstalled()){
            Logger.i("CashPay", "installed! just pay it");
            payByVoucher(sourceComid, payment_channel, internalOrderId);
        }else{
            if(context instanceof PaymentCloseListener) {
                ((PaymentCloseListener) context).onClose();
            }
            EventBus.getDefault().post(
                    new ClosePaymentEvent());
            // This cast requires the context given to the constructor to be an Activity; any other
            // Context throws ClassCastException on this not-installed path.
            Activity ac = (Activity) context;
            ac.finish();
            PayResultNotifier.notifyPayFail(context, "PAYMENT/PAY_FAIL",
                    context.getResources().getString(R.string.module_ndpayment_please_installed_wechat_app), componentId);
        }

    }

    /**
     * Assigns the inherited listener field.
     */
    public void setPayStateListener(PaymentCenterHelper.PayStateListener callBack) {
        listener = callBack;
    }

    /**
     * Collects the names of all installed packages and checks for the WeChat package
     * com.tencent.mm; a null package list counts as not installed.
     */
    private boolean isWechatInstalled(){
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        if(pName.contains("com.tencent.mm")){
            return  true;
        }else{
            return false;
        }
    }
}
