package com.nd.sdp.im.imcore.callback;

import android.support.annotation.NonNull;

import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;

import java.util.List;

/**
 * 查询自己登录点信息接口回调
 */
public interface OnQuerySelfLoginDetailListener extends ICommonCallback {

    /**
     * 查询到登录点列表回调
     * @param pLoginPointItems LoginDetailItem 数组
     */
    void onResponse(@NonNull List<LoginDetailItem> pLoginPointItems);
    
}
