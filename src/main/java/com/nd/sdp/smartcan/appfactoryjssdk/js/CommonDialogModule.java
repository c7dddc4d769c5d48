/*
 * Exposes a JS-callable alert dialog under the name sdp.dialog. showAlert builds an AlertDialog
 * from the call's title, message, cancelable flag and up to two button labels. It then posts
 * show() to the UI thread of the hosting Activity. Each button gets an AlertOnClickListener that
 * reports the pressed label back through the same native context, so the JS callback receives the
 * label of the button tapped.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonDialogModule implements IJsModule {
    /**
     * 此插件名字，供f.plugin调用
     */
    public static final String MODULE_NAME = "sdp.dialog";

    /**
     * TAG
     */
    public static final String TAG = "CommonDialogModule";
    public static final String ERROR_CONTENT_PARA = "context or param is null";
    public static final String TITLE = "title"; // 输入title标题，如果没传则不显示title标题栏
    public static final String MESSAGE = "message"; // 输入消息内容
    public static final String CANCELABLE = "cancelable"; // 是否可以通过点击按钮取消 optional
    public static final String ACTIONS = "actions"; // 创建按钮,第0个是左边按钮，第1个是右边按钮,采用JsonArray的，第0个是左边按钮，第1个是右边按钮
    public final static String ACTION = "action";

    public CommonDialogModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod(sync = false)
    public void showAlert(final INativeContext context, final JSONObject param) {
        // With a null context or param, only a warning is logged, and the JS side gets neither
        // success nor fail.
        if (context != null && param != null) {

            // The builder is filled on the calling thread; only show() is moved to the UI thread
            // below.
            final AlertDialog.Builder dialog = new AlertDialog.Builder(context.getContext());
            //设置title
            String title = param.optString(TITLE);
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            //设置message
            String message = param.optString(MESSAGE);
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            //设置是否可取消
            boolean isCancelable = param.optBoolean(CANCELABLE, true);
            // Cancelable defaults to true, so the dialog can be dismissed without pressing a
            // button. This module sets no cancel listener, so such a dismissal sends nothing back
            // to JS.
            dialog.setCancelable(isCancelable);
            JSONArray actions = param.optJSONArray(ACTIONS);
            // Only indexes 0 and 1 are read, and empty labels create no button. So ["OK"] gives a
            // single negative button, ["", ""] gives a dialog with no buttons, and later entries
            // are ignored.
            if (actions != null && actions.length() != 0) {
                // optString里空string是正常输出
                String strLeft = actions.optString(0);
                String strRight = actions.optString(1);
                if (!TextUtils.isEmpty(strLeft)) {
                    dialog.setNegativeButton(strLeft, new AlertOnClickListener(context, strLeft));
                }

                if (!TextUtils.isEmpty(strRight)) {
                    dialog.setPositiveButton(strRight, new AlertOnClickListener(context, strRight));
                }
            } else {
                //如果什么都不填，默认是只有个确定按钮的
                String strRight = context.getContext().getString(R.string.appfactory_sure);
                dialog.setPositiveButton(strRight, new AlertOnClickListener(context, strRight));
            }

            //show
            Context realContext = context.getContext();
            // The dialog is only shown when the context is an Activity; otherwise JS gets fail.
            if (realContext instanceof Activity) {
                Activity ac = (Activity) realContext;
                ac.runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        dialog.show();
                    }
                });

            } else {
                // Reached when the native context wraps a non-Activity Context; the builder is
                // discarded without being shown.
                context.fail("context.getContext() must be Activity");
            }
        } else {
            Logger.w(TAG, ERROR_CONTENT_PARA);
        }
    }

    /**
     * name of jSplugin
     *
     * @return the name of jSipplugin
     */
    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }


    /**
     * Both buttons share this listener. The result carries only the label, not which button was
     * pressed, so two equal labels cannot be told apart.
     */
    private class AlertOnClickListener implements DialogInterface.OnClickListener {

        private INativeContext mContext;
        private String mBtText;

        public AlertOnClickListener(final INativeContext context, String btText) {
            mContext = context;
            mBtText = btText;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                // The success payload is {"action": label}, for example {"action":"Cancel"}. If
                // the put fails, the error is only logged and JS gets no answer.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(ACTION, mBtText);
                mContext.success(jsonObject);
            } catch (JSONException e) {
                Logger.w(TAG, "AlertOnClickListener json 解析出错 " + e.getMessage());
            }
        }
    }

}
