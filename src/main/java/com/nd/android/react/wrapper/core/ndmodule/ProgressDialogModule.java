package com.nd.android.react.wrapper.core.ndmodule;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * The progress dialog every React Native page offers its JS (entry "progressdialog"):
 * show({message, cancelable}) puts up a spinning dialog over the page, dismiss() takes it down.
 */
public class ProgressDialogModule implements IJsModule {

    public static final String ENTRY_NAME = "progressdialog";

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mDialog;

    public ProgressDialogModule(Context context) {
        mContext = context;
    }

    @Override
    public String getEntryName() {
        return ENTRY_NAME;
    }

    @JsMethod
    public void show(INativeContext context, JSONObject param) {
        final String message = param == null ? null : param.optString("message", null);
        final boolean cancelable = param != null && param.optBoolean("cancelable", false);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    mDialog = new ProgressDialog(mContext);
                    mDialog.setIndeterminate(true);
                }
                mDialog.setMessage(message);
                mDialog.setCancelable(cancelable);
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
    }

    @JsMethod
    public void dismiss(INativeContext context) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
