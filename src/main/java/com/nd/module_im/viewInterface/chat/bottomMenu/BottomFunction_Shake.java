/*
 * A menu item for shaking: a click checks the network and, if it is up, runs the action given to
 * the constructor; otherwise it shows a toast. Instances compare equal to each other.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.functions.Action0;

/**
 * 底部菜单 功能项:抖一抖
 */
@Keep
public class BottomFunction_Shake extends BaseBottomFunction {
    /**
     * Runs the shake itself; this class only adds the network check in front of it.
     */
    @NonNull
    private Action0 mAction0;

    public BottomFunction_Shake(@NonNull Action0 mAction0) {
        this.mAction0 = mAction0;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_shake);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_shake;
    }

    @Override
    public void onClick(Context context) {
        //判断网络连接情况
        if (!NetWorkUtils.isNetworkAvaiable(context)) {
            // Without a network the action is never called.
            ToastUtils.display(context, R.string.im_chat_shake_network_error);
            return;
        }

        mAction0.call();
    }

    @Override
    public String getServerConfigCode() {
        return "shakewindow";
    }

    /**
     * Any two instances are equal, and hashCode uses the class name, so duplicates collapse in
     * sets and lists.
     */
    @Override
    public boolean equals(Object o) {
        return null != o && o instanceof BottomFunction_Shake || super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }

}
