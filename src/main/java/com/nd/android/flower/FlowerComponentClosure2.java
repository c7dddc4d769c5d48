/*
 * Shows a toast saying the user's VIP level is too low, filling the flower_rebate_vip_too_low
 * string with the required rebate level; the emitted item is ignored, so any value, such as the
 * false that FlowerComponentClosure3 emits, triggers it.
 */
package com.nd.android.flower;

import android.content.Context;

import com.nd.android.flower.sendutil.ToastUtils2;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

class FlowerComponentClosure2 implements Action1<Object> {
    final FlowerComponent flowerComponent;
    final Context context;
    final int vipRebateLevel;

    FlowerComponentClosure2(FlowerComponent flowerComponent, Context context, int vipRebateLevel) {
        this.flowerComponent = flowerComponent;
        this.context = context;
        this.vipRebateLevel = vipRebateLevel;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Object o) {
        ToastUtils2.showToast(context, String.format(context.getString(R.string.flower_rebate_vip_too_low), new Object[]{Integer.valueOf(this.vipRebateLevel)}));
    }
}
