package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.util.SdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * The backpack SDK's REST access: each request is timed and written to {@link SdkLog}.
 */
public abstract class LoggableRestDao<T> extends RestDao<T> {

    @Override
    public <R> R get(String url, Map<String, Object> params, Class<R> cls) throws DaoException {
        long start = System.currentTimeMillis();
        try {
            return super.get(url, params, cls);
        } finally {
            SdkLog.writeLog("GET", url, start);
        }
    }

    @Override
    public <R> R post(String url, Object data, Map<String, Object> params, Class<R> cls) throws DaoException {
        long start = System.currentTimeMillis();
        try {
            return super.post(url, data, params, cls);
        } finally {
            SdkLog.writeLog("POST", url, start);
        }
    }

    @Override
    public <R> R put(String url, Object data, Map<String, Object> params, Class<R> cls) throws DaoException {
        long start = System.currentTimeMillis();
        try {
            return super.put(url, data, params, cls);
        } finally {
            SdkLog.writeLog("PUT", url, start);
        }
    }

    @Override
    public <R> R delete(String url, Map<String, Object> params, Class<R> cls) throws DaoException {
        long start = System.currentTimeMillis();
        try {
            return super.delete(url, params, cls);
        } finally {
            SdkLog.writeLog("DELETE", url, start);
        }
    }
}
