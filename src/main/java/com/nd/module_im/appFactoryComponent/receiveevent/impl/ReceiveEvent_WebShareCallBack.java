package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The end of a share from the browser (data: result): a toast says whether it was shared.
 */
public class ReceiveEvent_WebShareCallBack extends ReceiveEvent_Base {

    public ReceiveEvent_WebShareCallBack() {
        super("", "webShareCallBack", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        Object shared = data == null ? null : data.get("result");
        ToastUtils.display(context, Boolean.TRUE.equals(shared) || "true".equals(String.valueOf(shared))
                ? R.string.im_chat_share_complete : R.string.im_chat_share_faild);
        return null;
    }
}
