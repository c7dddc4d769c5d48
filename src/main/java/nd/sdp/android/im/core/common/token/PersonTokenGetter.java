/*
 * Obtains a private-conversation file token as an RxJava Observable. It posts the operation type,
 * business type, dentry id and optional params to a token DAO created for the conversation. The
 * constructor requires every field except params to be non-empty, so the request built at
 * subscription time is complete. Work starts only on subscription. A null or token-less response
 * and DAO failures are both delivered through onError.
 */
package nd.sdp.android.im.core.common.token;

import android.text.TextUtils;

import com.nd.android.coresdk.common.transmit.request.normal.dao.GetTokenDao;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.core.common.token.rest.TokenRequestParams;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 私聊获取器
 *
 */
public class PersonTokenGetter implements ITokenGetter {

    private String conversationId; // 文件会话ID 非空
    private String fileType; // 文件业务类型 非空
    private String type; // 操作类型 非空
    private String dentryId; // 非空
    private String params; // 附加参数, 可为空

    /**
     * Checks run in the order fileType, conversationId, type, dentryId, so when several arguments
     * are empty the message names the first one checked.
     */
    public PersonTokenGetter(String conversationId, String type, String fileType, String dentryId, String params) {
        if (TextUtils.isEmpty(fileType)) {
            throw new IllegalArgumentException("fileType empty");
        }

        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId empty");
        }

        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("type empty");
        }

        if (TextUtils.isEmpty(dentryId)) {
            throw new IllegalArgumentException("dentryId empty");
        }

        this.conversationId = conversationId;
        this.type = type;
        this.fileType = fileType;
        this.dentryId = dentryId;
        this.params = params;
    }

    @Override
    public Observable<TokenInfo> getToken() {
        // Building the request here defers it until subscription; this stage emits exactly one
        // item and never signals an error.
        return Observable.create(new Observable.OnSubscribe<TokenRequestParams>() {
            @Override
            public void call(Subscriber<? super TokenRequestParams> subscriber) {
                TokenRequestParams requestParams = buildRequestParams();
                subscriber.onNext(requestParams);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<TokenRequestParams, Observable<TokenInfo>>() {
            @Override
            public Observable<TokenInfo> call(final TokenRequestParams requestParams) {
                return Observable.create(new Observable.OnSubscribe<TokenInfo>() {
                    @Override
                    public void call(Subscriber<? super TokenInfo> subscriber) {
                        try {
                            TokenInfo info = requestToken(requestParams);
                            // A response without a token counts as failure, so subscribers receive
                            // onNext only with a non-empty token.
                            if (info == null || TextUtils.isEmpty(info.token)) {
                                TokenException e = new TokenException("get conversation token null or field empty");
                                subscriber.onError(e);
                            } else {
                                subscriber.onNext(info);
                                subscriber.onCompleted();
                            }
                        } catch (DaoException e) {
                            e.printStackTrace();
                            ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
                            // When the error info carries a code, only that code becomes the
                            // TokenException message; otherwise the original DaoException is
                            // forwarded unchanged.
                            if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getCode())) {
                                subscriber.onError(new TokenException(errorInfo.getCode()));
                            } else {
                                subscriber.onError(e);
                            }
                        }
                    }
                });
            }
        });
    }

    private TokenRequestParams buildRequestParams() {
        TokenRequestParams params = new TokenRequestParams();
        // Field mapping: type to mType, fileType to mBiz, dentryId to mId and params to mParams;
        // conversationId is not part of the body.
        params.mType = type;
        params.mBiz = fileType;
        params.mId = dentryId;
        params.mParams = this.params;

        return params;
    }

    private TokenInfo requestToken(TokenRequestParams params) throws DaoException {
        // The conversation id is passed to the DAO constructor instead of the request body.
        GetTokenDao dao = new GetTokenDao(conversationId);
        return dao.post(params);
    }
}
