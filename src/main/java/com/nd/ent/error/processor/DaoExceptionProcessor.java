package com.nd.ent.error.processor;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.error.IDaoError;
import com.nd.ent.error.IProcessor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

/**
 * Maps DaoException error codes to localized strings by rewriting a code prefix into a resource
 * name, e.g. "WAF/AUTH" becomes "ent_error_waf_AUTH".
 */
public class DaoExceptionProcessor implements IProcessor<DaoException>, IDaoError {
    private static final int ILLEGAL_RESOURCE_ID = 0;

    private final HashMap<String, String> mPrefixToReplace = new HashMap<>();

    private final Context mContext;

    /**
     * @param pContext     context
     * @param pComponentId componentID
     */
    public DaoExceptionProcessor(Context pContext, String pComponentId) {
        // componentId is validated but not stored by this processor.
        if (pContext == null || TextUtils.isEmpty(pComponentId)) {
            throw new IllegalArgumentException("context or componentId is null");
        }

        // config context
        mContext = pContext;

        // set default prefix
        setDaoProcessorPrefix(String.valueOf(R.id.ent_error_dao_empty_prefix_key), "ent_error_waf_");
        setDaoProcessorPrefix("WAF/", "ent_error_waf_");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Class<DaoException> getClazz() {
        return DaoException.class;
    }

    /**
     * Replaces the first matching prefix of the error code and looks the result up in strings.xml;
     * falls back to the server message, or to the default maf status message when no code is present.
     *
     * @param pExp DaoException
     */
    @Nullable
    @Override
    public String getErrorHint(@NonNull DaoException pExp) {
        // Order of fallbacks: resource string for the rewritten code, else the server message,
        // else an empty string; without a code, the status-based message or empty string.
        String ret;

        // validate status & extraErrorInfo
        Status status = pExp.getStatus();
        ExtraErrorInfo extraErrorInfo = pExp.getExtraErrorInfo();
        if ((status == null) || (extraErrorInfo == null) || TextUtils.isEmpty(extraErrorInfo.getCode())) {
            // 根据maf的Status进行处理
            ret = getDefaultMafErrorMsg(mContext, status, "");
        } else {
            // 根据Status中的拼装不同的Key
            ret = "";
            // 优先设置为兜底将错误信息返回给客户
            String message = extraErrorInfo.getMessage();
            if (!TextUtils.isEmpty(message)) {
                ret = message;
            }

            // 获取错误码(maf里面抛出来的错误码可能出现空格，处理一下)
            String code = extraErrorInfo.getCode().trim();

            // HashMap iteration order is unspecified, so when two prefixes both match, which one
            // wins is not fixed; only the first match found is tried.
            for (String prefix : mPrefixToReplace.keySet()) {
                if (code.startsWith(prefix)) {
                    // replace() substitutes every occurrence of the prefix in the code, not only
                    // the leading one.
                    String keyUpdated = code.replace(prefix, mPrefixToReplace.get(prefix));

                    // 根据拼装的key获取strings.xml里面的字符床
                    String strUpdated = getErrorStringByKey(mContext, "", keyUpdated);
                    if (!TextUtils.isEmpty(strUpdated)) {
                        ret = strUpdated;
                    }
                    // Stops after the first matching prefix even when no string resource exists
                    // for it.
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 设置dao异常的Key对应关系，例如 "WAF/", "ent_error_waf_"
     *
     * @param pPrefixOriginal 原始的错误码的前缀
     * @param pPrefixUpdated  新的错误码的前缀
     * @see #addDaoProcessorPrefix(String, String)
     */
    @Override
    public void setDaoProcessorPrefix(@NonNull String pPrefixOriginal, @NonNull String pPrefixUpdated) {
        addDaoProcessorPrefix(pPrefixOriginal, pPrefixUpdated);
    }

    /**
     * 添加dao异常的Key对应关系，例如 "WAF/", "ent_error_waf_"
     *
     * @param pPrefixOriginal 原始的错误码的前缀
     * @param pPrefixUpdated  新的错误码的前缀
     */
    @Override
    public void addDaoProcessorPrefix(@NonNull String pPrefixOriginal, @NonNull String pPrefixUpdated) {
        // Empty prefixes are silently ignored; an existing original prefix is overwritten by the
        // new mapping.
        if (!TextUtils.isEmpty(pPrefixOriginal) && !TextUtils.isEmpty(pPrefixUpdated)) {
            mPrefixToReplace.put(pPrefixOriginal, pPrefixUpdated);
        }
    }

    /**
     * 获取maf默认的错误信息
     *
     * @param pContext        context
     * @param pStatus         maf 状态
     * @param pDefaultMessage 原始信息
     * @return 返回错误信息
     */
    private static String getDefaultMafErrorMsg(Context pContext, Status pStatus, String pDefaultMessage) {
        String ret = pDefaultMessage;
        // Returns pDefaultMessage for a null status or any status code not listed below.
        if (pStatus != null) {
            int code = pStatus.getCode();
            if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                // 网络连接异常
                ret = pContext.getString(R.string.ent_error_waf_status_network_connection_failed);
            } else if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                // 网络连接超时
                ret = pContext.getString(R.string.ent_error_waf_status_network_connection_timeout);
            } else if (code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                // 网络请求被中断
                ret = pContext.getString(R.string.ent_error_waf_status_cancel_by_interceptor);
            } else if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                // 未知错误
                ret = pContext.getString(R.string.ent_error_waf_status_unknown_error);
            }
        }
        return ret;
    }

    /**
     * 根据key去strings.xml文件中获取相应的字符串
     *
     * @param pContext        context
     * @param pDefaultMessage 对应的字符串
     * @param pKey            字符串所在的key
     * @return
     */
    private static String getErrorStringByKey(Context pContext, String pDefaultMessage, String pKey) {
        String ret = pDefaultMessage;
        // 通过maf错误吗去字符串表里面去查找自定义的string
        int strId = getStrIdByName(pContext, pKey.trim());
        // getIdentifier returns 0 when no string by that name exists, which ILLEGAL_RESOURCE_ID
        // mirrors.
        if (strId != ILLEGAL_RESOURCE_ID) {
            try {
                ret = pContext.getString(strId);
            } catch (Resources.NotFoundException e) {
                // res id 非法，逻辑不可能走到这里，兜底
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * key转string id
     *
     * @param pContext context
     * @param pKey     key
     * @return
     */
    private static int getStrIdByName(Context pContext, String pKey) {
        // validate res is exists or not, if not, return 0x0 instead.
        return ((pContext == null) || TextUtils.isEmpty(pKey)) ? ILLEGAL_RESOURCE_ID : pContext.getResources().getIdentifier(pKey, "string", pContext.getPackageName());
    }
}
