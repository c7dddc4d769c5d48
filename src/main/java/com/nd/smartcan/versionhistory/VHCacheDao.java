/*
 * Fetches the installed app's version history list through the CacheDao framework, using a
 * templated resource URI whose placeholders match the keys of a parameter map. Callers either pass
 * no map, getting defaults built from the installed package, or pass their own map. That map is
 * repaired field by field and then sent as a request without authorization. In that caller-map
 * path, slow requests and failed requests are reported through VersionHistoryReporter.
 */
package com.nd.smartcan.versionhistory;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nd.android.exception.ExcLevel;
import com.nd.android.exception.ExceptionReporterUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.versionhistory.util.VersionHistoryReporter;
import com.nd.smartcan.versionhistory.bean.VersionBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VHCacheDao extends CacheDao<VersionBean> {

    private static final String TAG = "VHCacheDao";

    public VHCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The placeholder names are the same strings as the Constants FIELD_ and PAGE_ keys, so
        // each entry put into the parameter map below lines up with one placeholder.
        return "${host}/v0.1/app/${packageName}/histories/i18n?type=${type}&version=${version}&env=${env}&offset=${offset}&limit=${limit}";
    }

    /**
     * A null map sends the call down the default-parameter branch of the overload below.
     */
    public List<VersionBean> getVersionHistory(Context context) throws PackageManager.NameNotFoundException, DaoException {
        return getVersionHistory(context, null);
    }

    /**
     * May return null, because a RuntimeException from the caller-map request is reported and
     * swallowed; NameNotFoundException from the package lookup and DaoException are not caught
     * here.
     */
    public List<VersionBean> getVersionHistory(Context context, Map<String,Object> params) throws DaoException, PackageManager.NameNotFoundException {
        List<VersionBean> versions = null;
        String pkName = context.getPackageName();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // versionCode is an int widened to long, so the default version stored in a map is a Long,
        // matching the Long cast used when checking a caller's version.
        long version = packageInfo.versionCode;
        // In the default branch no paging keys are added, and list is called without the
        // no-authorization config and without timing or reporting.
        if (params == null || params.isEmpty()) {
            Map<String,Object> defaultParams = new HashMap<>();
            defaultParams.put(Constants.FIELD_HOST, Constants.HOST);
            defaultParams.put(Constants.FIELD_PCK_NAME, pkName);
            defaultParams.put(Constants.FIELD_TYPE, Constants.TYPE);
            defaultParams.put(Constants.FIELD_ENV, Constants.ENV);
            defaultParams.put(Constants.FIELD_VERSION, version);
            versions = list(defaultParams, false);
        } else {
            // Defaults are written into the caller's own map, so that map is changed by this call;
            // a key mapped to null fails on toString, so callers must leave a key out rather than
            // map it to null.
            if (!params.containsKey(Constants.FIELD_HOST) || (params.containsKey(Constants.FIELD_HOST) && TextUtils.isEmpty(params.get(Constants.FIELD_HOST).toString()))) {
                Logger.i(TAG, "host 不能为null, 若为空，取默认值生产环境host " + Constants.HOST);
                params.put(Constants.FIELD_HOST, Constants.HOST);
            }
            if (!params.containsKey(Constants.FIELD_PCK_NAME) || (params.containsKey(Constants.FIELD_PCK_NAME) && TextUtils.isEmpty(params.get(Constants.FIELD_PCK_NAME).toString()))) {
                Logger.i(TAG, "packageName 不能为null,若为空，取默认值当前包名packageName " + pkName);
                params.put(Constants.FIELD_PCK_NAME, pkName);
            }
            if (!params.containsKey(Constants.FIELD_TYPE) || (params.containsKey(Constants.FIELD_TYPE) && TextUtils.isEmpty(params.get(Constants.FIELD_TYPE).toString()))) {
                Logger.i(TAG, "type 不能为null， 若为空，取默认值Android " + Constants.TYPE);
                params.put(Constants.FIELD_TYPE, Constants.TYPE);
            }
            if (!params.containsKey(Constants.FIELD_ENV) || (params.containsKey(Constants.FIELD_ENV) && TextUtils.isEmpty(params.get(Constants.FIELD_ENV).toString()))) {
                Logger.i(TAG, "env 不能为null, 若为空，取默认值正式环境 " + Constants.ENV);
                params.put(Constants.FIELD_ENV, Constants.ENV);
            }
            // The version must be a Long: a value of -1 or 0 is replaced by the installed
            // versionCode, while an Integer such as 5 fails the cast before the try block, so that
            // exception reaches the caller.
            if (!params.containsKey(Constants.FIELD_VERSION) || (params.containsKey(Constants.FIELD_VERSION) && (Long)params.get(Constants.FIELD_VERSION) <= 0)) {
                Logger.i(TAG, "version 不能小于等于0,若未传，取默认值当前版本version " + version);
                params.put(Constants.FIELD_VERSION, version);
            }
            // Paging is all or nothing, and both values must be Integer: offset 0 with limit 20 is
            // kept, but a missing key, offset -1 or limit 0 removes both keys. Short-circuiting
            // means the casts run only when both keys exist.
            if (!params.containsKey(Constants.PAGE_OFFSET) || !params.containsKey(Constants.PAGE_LIMIT)
                    || (Integer)params.get(Constants.PAGE_OFFSET) < 0 || (Integer)params.get(Constants.PAGE_LIMIT) <= 0) {
                Logger.i(TAG, "offset limit < 0 参数错误,取默认不传 offset limit");
                params.remove(Constants.PAGE_OFFSET);
                params.remove(Constants.PAGE_LIMIT);
            }

            // request is sent without authorization
            Map<String, Object> httpConfig = new HashMap<>();
            httpConfig.put("_maf_no_authorization", true);
            Map<String,Object> extParams = new HashMap<>();
            extParams.put("module", Constants.EXCEPTION_KEY_VH);
            try {
                // If the request takes longer than ExceptionReporterUtils.getRequestLimit(), code
                // 1007 is reported at WARN with a fresh exception as the stack, and the result is
                // still returned.
                long cur = System.currentTimeMillis();
                versions = list(params,true, httpConfig);
                if (System.currentTimeMillis() - cur > ExceptionReporterUtils.getRequestLimit()) {
                    VersionHistoryReporter.report("maincomponentgradle", 1007, new Exception(), ExcLevel.WARN, getTraceId(), extParams);
                }
                return versions;
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
                VersionHistoryReporter.report("maincomponentgradle", 1008, e, ExcLevel.ERROR, getTraceId(), extParams);
            } catch (RuntimeException e) {
                Logger.e(TAG, e.getMessage());
                VersionHistoryReporter.report("maincomponentgradle", 1009, e, ExcLevel.ERROR, getTraceId(), extParams);
            }
            // Reached only after a caught failure, so the caller gets null instead of an
            // exception.
            versions = null;
        }
        return versions;
    }
}
