package com.nd.qrcode.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.qrcode.client.RedirectConfigStore;
import com.nd.qrcode.config.ConfigLoader;
import com.nd.qrcode.config.impl.ConfigLoaderImpl;
import com.nd.qrcode.model.AppConfigItem;
import com.nd.qrcode.rbac.InterceptCallback;
import com.nd.qrcode.zxing.activity.CaptureActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Starts the scan page and handles what was scanned or decoded: an address the redirect service
 * has an Android config for (when opening applications is on) opens where the config leads;
 * anything else is handed on to the other components (qrcode_processcontent), through the RBAC
 * check of intercepted addresses.
 */
public final class InvitationPresenterImpl {
    private static final InvitationPresenterImpl INSTANCE = new InvitationPresenterImpl();

    private InvitationPresenterImpl() {
    }

    public static InvitationPresenterImpl getInstance() {
        return INSTANCE;
    }

    public void startScan(Context context, boolean shouldHandleResult, String identification) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra(QRCodeComponent.PARAMS_KEY_SHOULDHANDLERESULT, shouldHandleResult);
        intent.putExtra(QRCodeComponent.QRCODE_IS_START_FOR_RESULT, false);
        intent.putExtra(QRCodeComponent.CODE_MODE, QRCodeComponent.CODE_MODE_QRCODE_OR_BARCODE);
        intent.putExtra(QRCodeComponent.PARAMS_KEY_IDENTIFICATION, identification);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public MapScriptable handleResult(final Context context, final String content, final boolean isScan,
                                      final String identification, final InterceptCallback callback) {
        if (!RedirectConfigStore.isEnabled() || !isWebAddress(content)) {
            return QRCodeComponent.handleScanResultWithRBAC(context, content, isScan, identification, true, callback);
        }
        AppConfigItem config = RedirectConfigStore.getInstance().getConfig(content);
        if (config != null) {
            AppFactory.instance().goPage(context, config.getUrl());
        } else {
            new ConfigLoaderImpl(new ConfigLoader.LoadCallback() {
                @Override
                public void onSuccess(Context loaded, String path) {
                    AppConfigItem item = RedirectConfigStore.getInstance().getConfig(path);
                    if (item != null) {
                        AppFactory.instance().goPage(loaded, item.getUrl());
                    } else {
                        QRCodeComponent.handleScanResultWithRBAC(loaded, content, isScan, identification, true, callback);
                    }
                }

                @Override
                public void onFailure(Context failed, String error, String configPath) {
                    QRCodeComponent.handleScanResultWithRBAC(failed, content, isScan, identification, true, callback);
                }

                @Override
                public void onComplete() {
                }
            }).loadConfig(context, content);
        }
        MapScriptable scriptable = new MapScriptable();
        scriptable.put("result", true);
        scriptable.put("content", content);
        scriptable.put("isScan", isScan);
        return scriptable;
    }

    private static boolean isWebAddress(String content) {
        return !TextUtils.isEmpty(content) && (content.startsWith("http://") || content.startsWith("https://"));
    }
}
