package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action0;

@Keep
public class BottomFunction_Burn extends BaseBottomFunction {

    @NonNull
    private Action0 mAction0;
    /**
     * Set only at construction, so the label stays the same until a new instance is built with the
     * other value.
     */
    private boolean mIsBurnNow;

    public BottomFunction_Burn(@NonNull Action0 action0, boolean isBurnNow) {
        mAction0 = action0;
        mIsBurnNow = isBurnNow;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return mIsBurnNow ? context.getString(R.string.im_chat_attach_burn_exit) : context.getString(R.string.im_chat_attach_burn);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_burn;
    }

    @Override
    public void onClick(Context context) {
        // The callback performs the mode switch; this class changes no state on click.
        mAction0.call();
    }

    @Override
    public String getServerConfigCode() {
        return "ephemerality";
    }
}
