/*
 * Wraps a Star callback so that a request failing on a certificate problem refreshes the stored
 * certificate once and is sent again. initParams must run before the request starts, because it
 * stores the request to resend and the refresh URL, and clears the one-time flag. onFail walks the
 * cause chain looking for a CertificateException. On the first such failure it fetches a new
 * certificate, whose callback saves it and reissues mRequest with this same callback. Every other
 * outcome reaches the subclass through onHttpSuccess or onHttpFail.
 */
package com.nd.sdp.walletpaycommon.cmd;

import android.text.TextUtils;

import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.walletpaycommon.cert.PaymentCertHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.security.cert.CertificateException;

/**
 * 钱包http请求回调封装，用于自动集成证书更新功能
 */
public abstract class WalletPaymentHttpCallback<T> extends StarCallBack<T> {

    private static final String TAG = "WalletPaymentHttpCallback";
    private StarRequest<T> mRequest = null;
    private String mstrUpdateCertUrl = null;          //证书更新服务地址

    /**
     * true: 该次请求已经更新过一次证书，不可再次更新
     */
    private boolean mbEverUpdateCert = false;


    /**
     * 重置
     *
     * @param request
     * @param strUpdateCertUrl
     */
    public void initParams(StarRequest<T> request, String strUpdateCertUrl) {
        mRequest = request;
        mbEverUpdateCert = false;
        mstrUpdateCertUrl = strUpdateCertUrl;
    }

    @Override
    public void onSuccess(T result) {
        onHttpSuccess(result);
    }

    @Override
    public void onFail(Exception e) {
        // The search starts from e.getCause(), so e itself is never tested for being a
        // CertificateException.
        Throwable lastException = e.getCause();
        Throwable throwable = lastException;
        boolean isCertFailedException = false;
        while (throwable != null) {

            if (throwable instanceof java.security.cert.CertificateException) {//证书异常
                isCertFailedException = true;
                Logger.w(TAG, "证书类异常");
                break;
            }
            throwable = throwable.getCause();
        }
        // CertificateException异常不区分是否过期，都请求最新证书，成功后用新证书再次请求
        if (!mbEverUpdateCert && isCertFailedException) {   //证书异常
            Logger.i(TAG, "开始请求最新证书");
            PaymentCertHelper.fetchCertificate(mstrUpdateCertUrl, mCertUpdateCallBack);
            mbEverUpdateCert = true;
        }
       else {
            // Non-certificate failures, and certificate failures after the one refresh, reach the
            // subclass only after parseException.
            onHttpFail(parseException(e));
        }
    }

    /**
     * 证书更新回调
     */
    private StarCallBack<String> mCertUpdateCallBack = new StarCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            Logger.i(TAG, "请求最新证书成功");
            if (!TextUtils.isEmpty(s)) {  // 有安全证书返回，保存证书
                PaymentCertHelper.saveCertificate(s);
                Logger.i(TAG, "用新证书重新请求");
                // The retry passes this same callback instance, so its flag is still true and its
                // onFail handles the second result.
                StarCommandHelper.doHttpCommand(mRequest, WalletPaymentHttpCallback.this);
            } else {
                // An empty reply is reported as a CertificateException and is not retried.
                onHttpFail(new CertificateException("empty certificate"));
            }

        }

        @Override
        public void onFail(Exception e) {
            Logger.e(TAG, "请求最新证书失败");
            onHttpFail(e);
        }
    };


    public abstract void onHttpSuccess(T result);

    public abstract void onHttpFail(Exception e);

}
