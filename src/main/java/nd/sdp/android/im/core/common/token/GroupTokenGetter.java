/*
 * Produces a group-file operation token as an RxJava Observable. On subscription it serializes the
 * group id, operation type, dentry id and optional path and params into a JSON key. It then reads
 * the JSON token string stored under that key in a key-value data provider and converts it to
 * TokenInfo. Nothing runs until subscription. Each failing stage ends the stream through onError,
 * using a TokenException for lookup and parse failures, instead of throwing.
 */
package nd.sdp.android.im.core.common.token;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 群文件 token 获取器
 *
 */
public class GroupTokenGetter implements ITokenGetter {

    private long groupId;
    private String type; // 操作类型
    private String path;
    private String params;
    private String dentryId;

    /**
     * Rejects non-positive group ids and empty types immediately; path, params and dentryId may be
     * null or empty.
     */
    public GroupTokenGetter(long groupId, String type, String path, String params, String dentryId) {
        if (groupId <= 0) {
            throw new IllegalArgumentException("gid <= 0");
        }
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("type empty");
        }
        this.groupId = groupId;
        this.type = type;
        this.path = path;
        this.params = params;
        this.dentryId = dentryId;
    }

    @Override
    public Observable<TokenInfo> getToken() {
        // The first stage only builds the request key; a JSONException here ends the stream with
        // that exception before any provider lookup happens.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String key = buildRequestJson();
                    subscriber.onNext(key);
                    subscriber.onCompleted();
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<String, Observable<TokenInfo>>() {
            @Override
            public Observable<TokenInfo> call(String key) {
                return Observable.create(new Observable.OnSubscribe<TokenInfo>() {
                    @Override
                    public void call(Subscriber<? super TokenInfo> subscriber) {

                        // Each check below returns right after onError, so onNext is emitted only
                        // for a token that is non-empty.
                        String jsonTokenInfo = readShareToken(key);
                        if (TextUtils.isEmpty(jsonTokenInfo)) {
                            subscriber.onError(new TokenException("group share token json empty"));
                            return;
                        }

                        TokenInfo info = TokenConverter.jsonToTokenInfo(jsonTokenInfo);
                        if (info == null) {
                            subscriber.onError(new TokenException("group share token null"));
                            return;
                        }

                        // A parsed object without a token is still a failure; the provider's
                        // errorInfo, when present, becomes the exception message so callers see
                        // its reason instead of a generic one.
                        if (TextUtils.isEmpty(info.token)) {
                            if (TextUtils.isEmpty(info.errorInfo)) {
                                subscriber.onError(new TokenException("group share token filed empty"));
                            } else {
                                subscriber.onError(new TokenException(info.errorInfo));
                            }
                            return;
                        }

                        subscriber.onNext(info);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    private String readShareToken(String key) {
        Log.e("gshare", "getGroupShareToken");
        String jsonTokenInfo = "";

        // A missing provider leaves the result as the empty string, which getToken turns into the
        // "json empty" error.
        IKvDataProvider dataProvider = AppFactory.instance().getDataCenter().getKvProvider(
                "com.nd.sdp.component.groupshareplug-in.TokenTaker");
        if (dataProvider != null) {
            jsonTokenInfo = dataProvider.getString(key);
        }

        return jsonTokenInfo;
    }

    private String buildRequestJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Android's JSONObject.put drops a key whose value is null, so dentry_id appears only when
        // set; path and params are added only when non-empty. For example gid 5, type "upload", no
        // dentry, path or params gives {"gid":5,"type":"upload"}.
        jsonObject.put("gid", groupId);
        jsonObject.put("type", type);
        jsonObject.put("dentry_id", dentryId);

        if (!TextUtils.isEmpty(path)) {
            jsonObject.put("path", path);
        }

        if (!TextUtils.isEmpty(params)) {
            jsonObject.put("params", params);
        }

        return jsonObject.toString();
    }
}
