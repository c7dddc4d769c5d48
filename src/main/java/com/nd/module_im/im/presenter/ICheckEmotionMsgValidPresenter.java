package com.nd.module_im.im.presenter;

import android.content.Context;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Checks that an emotion (a sent picture of an emotion package) may be forwarded or shared.
 */
public interface ICheckEmotionMsgValidPresenter {
    void cancel();

    void checkForward(Context context, IPictureMessage message);

    interface IView {
        void doOnAllowClick(Context context, ISDPMessage keyMessage);

        void onGetCheckResultError(Context context, Throwable e);

        void onGetCheckResult(Context context, ISDPMessage keyMessage, boolean isValid, String error);

        String getLabel(Context context);

        void showProgress(Context context);

        void dismissProgress();

        int getIConResId();
    }
}
