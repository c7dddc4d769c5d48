package com.nd.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The pay SDK's entry: a charge (the JSON the payment server signed) is paid through the SDK's
 * native core; its outcome reaches the PayCallBack.
 */
public final class Pay {

    private Pay() {
    }

    public static void doPay(Context context, String chargeData, PayCallBack callBack) {
        PayManager.getInstance().pay(context, chargeData, callBack);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static String getSdkVersion() {
        return PayManager.getVersion();
    }
}
