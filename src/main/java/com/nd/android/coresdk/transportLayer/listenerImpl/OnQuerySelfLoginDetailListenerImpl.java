package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;
import com.nd.android.coresdk.business.ip.MultiLoginImpl;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnQuerySelfLoginDetailListener;
import com.nd.sdp.im.transportlayer.aidl.instream.LoginDetail;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;

import java.util.ArrayList;
import java.util.List;

/** The devices the user is logged in on, as the IM server listed them, to the multi-login business. */
@Keep
@Service(OnQuerySelfLoginDetailListener.class)
public class OnQuerySelfLoginDetailListenerImpl implements OnQuerySelfLoginDetailListener {
    @Override
    public void onResponse(@NonNull List<LoginDetailItem> pLoginPointItems) {
        List<LoginDetailInfo> infos = new ArrayList<>();
        for (LoginDetailItem item : pLoginPointItems) {
            LoginDetailInfo info = new LoginDetailInfo();
            info.platform = Platform.getType(item.getPlatform());
            info.pointId = item.getPointId();
            LoginDetail detail = item.getLoginDetail();
            if (detail != null) {
                info.deviceName = detail.getDeviceName();
                info.networkType = detail.getNetworkType();
                info.version = detail.getVersion();
                info.encrypt = detail.getEncrypt();
                info.isAgent = detail.getIsAgent();
                info.loginTime = detail.getLoginTime();
                info.loginAddress = detail.getLoginAddress();
                info.lastActiveTime = detail.getLastActiveTime();
            }
            infos.add(info);
        }
        Instance.get(MultiLoginImpl.class).onQuerySelfLoginInfoResult(infos);
    }
}
