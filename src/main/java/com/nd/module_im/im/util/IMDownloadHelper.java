/*
 * Builds download options for a file attached to a chat message, adding an access token when the
 * message needs one. buildDownloadOptions starts a builder with the target file's name, its parent
 * directory and the download logger. fetchTokenIfNeeded then either forwards the builder unchanged
 * or asks TokenProvider for a token for the message's conversation and attaches it through
 * attachToken. Finally the options are built. Nothing runs until the returned Observable is
 * subscribed, and an error from the token request reaches the subscriber's onError through
 * flatMap.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.module_im.common.helper.CSDownloadLogger;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import java.io.File;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.TokenProvider;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public final class IMDownloadHelper {
    /**
     * 将token信息填充到下载参数
     *
     * @param downloadOptionsBuilder {@link DownloadOptionsBuilder}
     * @param token token信息
     * @return {@link DownloadOptionsBuilder}
     */
    public static DownloadOptionsBuilder attachToken(DownloadOptionsBuilder downloadOptionsBuilder, TokenInfo token) {
        // A null builder fails fast. A null or empty token only logs a warning, so the download
        // goes ahead without token parameters.
        if (downloadOptionsBuilder == null) {
            throw new IllegalArgumentException("builder null");
        }

        if (!isTokenValid(token)) {
            Log.w("IMDownloadManagerHelper", "token info is invalid");
        } else {
            // The token, policy and expiry are added as URL parameters named token, policy and
            // expireAt.
            downloadOptionsBuilder = downloadOptionsBuilder
                    .urlParam("token", token.token)
                    .urlParam("policy", token.policy)
                    .urlParam("expireAt", token.expireAt)
                    .downloadLogger(CSDownloadLogger.INSTANCE);
        }

        return downloadOptionsBuilder;
    }

    /**
     * A token counts as valid when it is present and its token string is non-empty. Policy and
     * expireAt are not checked.
     */
    private static boolean isTokenValid(TokenInfo token) {
        return token != null && !TextUtils.isEmpty(token.token);
    }

    /**
     * 生成下载信息
     *
     * @param msg 消息
     * @param fileKey 文件key
     * @param target 输出文件
     * @param fileType 文件类型
     * @return Observable
     */
    public static Observable<DownloadOptions> buildDownloadOptions(
            final ISDPMessage msg,
            final String fileKey,
            final File target,
            final TransmitFileType fileType) {
        return Observable.create(new Observable.OnSubscribe<DownloadOptionsBuilder>() {
            @Override
            public void call(Subscriber<? super DownloadOptionsBuilder> subscriber) {
                DownloadOptionsBuilder builder = new DownloadOptionsBuilder()
                        .fileName(target.getName())
                        .parentDirPath(target.getParent())
                        .downloadLogger(CSDownloadLogger.INSTANCE);
                // Exactly one builder is emitted, so each subscription yields a single
                // DownloadOptions.
                subscriber.onNext(builder);
                subscriber.onCompleted();
            }
        }).flatMap(fetchTokenIfNeeded(msg, fileKey, fileType))
                .map(new Func1<DownloadOptionsBuilder, DownloadOptions>() {
                    @Override
                    public DownloadOptions call(DownloadOptionsBuilder builder) {
                        return builder.build();
                    }
                });
    }

    private static Func1<DownloadOptionsBuilder, Observable<DownloadOptionsBuilder>> fetchTokenIfNeeded(
            final ISDPMessage msg, final String fileKey, final TransmitFileType fileType) {

        return new Func1<DownloadOptionsBuilder, Observable<DownloadOptionsBuilder>>() {
            @Override
            public Observable<DownloadOptionsBuilder> call(
                    final DownloadOptionsBuilder downloadOptionsBuilder) {
                Observable<DownloadOptionsBuilder> result;

                if (needsNoToken(msg)) {
                    Log.w("IMDownloadManagerHelper", "download file without token");
                    result = Observable.just(downloadOptionsBuilder);
                } else {
                    Log.w("IMDownloadManagerHelper", "download file with token");
                    result = TokenProvider.INSTANCE.getTokenByConversationId(
                            msg.getConversationId(),
                            fileKey,
                            fileType)
                        .map(new Func1<TokenInfo, DownloadOptionsBuilder>() {
                            @Override
                            public DownloadOptionsBuilder call(TokenInfo tokenInfo) {
                                // An invalid token still lets the builder pass on, so the chain
                                // ends in a tokenless download rather than an error.
                                attachToken(downloadOptionsBuilder, tokenInfo);
                                return downloadOptionsBuilder;
                            }
                        });
                }

                return result;
            }
        };
    }

    /**
     * No token is used when the local IM manager has no conversation for the message's id. The
     * same holds when the message's extra value KEY_DOWNLOAD_WITHOUT_TOKEN equals "true" in any
     * letter case.
     */
    private static boolean needsNoToken(ISDPMessage msg) {
        String convId = msg.getConversationId();
        return _IMManager.instance.getConversation(convId) == null
                || "true".equalsIgnoreCase(msg.getExtraValue("KEY_DOWNLOAD_WITHOUT_TOKEN"));
    }

}
