/*
 * Common contract for obtaining a TokenInfo asynchronously as an RxJava Observable.
 */
package nd.sdp.android.im.core.common.token;

import com.nd.smartcan.content.base.authorize.TokenInfo;

import rx.Observable;

/**
 * token 获取器
 *
 */
public interface ITokenGetter {
    Observable<TokenInfo> getToken();
}
