/*
 * Fetches a user's info through the client API and turns a null emission into an
 * EmptyDataException, so subscribers get an error rather than a null value. Nothing is cached, and
 * get returns a new instance each time.
 */
package com.nd.hy.elearnig.certificate.sdk.store;

import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.request.exception.EmptyDataException;
import com.nd.hy.elearnig.certificate.sdk.store.base.BaseCertificateStore;

import rx.Observable;
import rx.functions.Action1;

/**
 * Description:获取UcUsers信息的Store
 */
public class GetUcUsersInfo extends BaseCertificateStore {
    public static GetUcUsersInfo get() {
        return new GetUcUsersInfo();
    }

    public Observable<UserInfoVo> GetUcUsersInfoStore(String useId) {
        return getClientApi().GetUcUsersInfo(useId).doOnNext(new Action1<UserInfoVo>() {
            @Override
            public void call(UserInfoVo userInfoVo) {
                // An exception thrown inside doOnNext is routed by RxJava to the subscriber's
                // onError, which ends the stream.
                if (userInfoVo == null) {
                    throw new EmptyDataException();
                }
            }
        });
    }
}
