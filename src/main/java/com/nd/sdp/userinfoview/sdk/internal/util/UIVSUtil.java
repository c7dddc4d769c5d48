/*
 * Static helpers for the user-info pipeline. They fill URL templates, turn server models (SM*)
 * into domain (DM*) and database (DB*) records, and fill or check NAME items. They also validate
 * items by type and rebuild status objects with a new data status. sm2dm builds the records that
 * handleNickName, isDataExtValid and changeUidStatus then read. Error codes missing from the
 * server throw UIVUnCatchableException in debuggable builds and are only logged otherwise.
 */
package com.nd.sdp.userinfoview.sdk.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMFilter;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfos;
import com.nd.sdp.userinfoview.sdk.internal.name.INameCache;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UIVSUtil {

    public UIVSUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Substituted keys are removed from the caller's map through the key-set iterator, so the map
     * is changed. For example, "/u/${uid}" with {uid=7, lang=en} becomes "/u/7?lang=en".
     */
    public static String bindParam(String uri, Map<String, String> param) {
        Set<String> keySet = param.keySet();
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            // Only a key that appears as a ${key} placeholder is substituted and removed; other
            // keys are appended as query parameters below.
            int index = uri.indexOf("${" + key + "}");
            if (index >= 0) {
                // 有参数
                uri = uri.replaceAll(String.format("\\$\\{%s\\}", key), param.get(key));
                iterator.remove();
            }
        }

        // Uses "&" when the URI already has a query, so the new parameters extend it rather than
        // starting a second one.
        StringBuilder stringBuilder = new StringBuilder(uri);
        if (uri.contains("?")) {
            stringBuilder.append("&");
        } else {
            stringBuilder.append("?");
        }

        for (String key : keySet) {
            stringBuilder.append(key)
                    .append("=")
                    .append(param.get(key))
                    .append("&");
        }
        String rtv = stringBuilder.toString();
        // Drops the separator left by the last parameter, or the bare "?" when no keys remained.
        if (rtv.endsWith("?") || rtv.endsWith("&")) {
            rtv = rtv.substring(0, rtv.length() - 1);
        }
        return rtv;
    }

    /**
     * Builds one DMUserInfo per server user. Each user's items become DBUserInfo rows, and the
     * user's update time is the oldest cache timestamp among its valid items.
     */
    public static List<DMUserInfo> sm2dm(final String component, final Map<String, String> extParams, final SMUserInfos smUserInfos) {

        final ArrayList<DMUserInfo> dmUserInfos = new ArrayList<>();

        final List<SMUserInfo> smUserInfosList = smUserInfos.getSMUserInfos();

        for (SMUserInfo smUserInfo : smUserInfosList) {
            final long uid = smUserInfo.getUserId();
            final List<SMInfo> smInfos = smUserInfo.getSMInfos();
            final ArrayList<DBUserInfo> dbUserInfos = new ArrayList<>();
            long updateTime = 0L;
            for (int i = 0; i < smInfos.size(); i++) {
                final SMInfo smInfo = smInfos.get(i);
                final SMFilter filter = smInfo.getFilter();

                // Skipped items still use up an index, so the position stored in each row is the
                // server index, which can have gaps.
                if (!isDataValid(smInfo)) continue;

                // The min starts at the first valid item, whatever its index.
                if (dbUserInfos.isEmpty()) {
                    updateTime = smInfo.getCacheTimestamp();
                } else {
                    // For example, valid timestamps 500 and 300 give 300, so the user's age
                    // follows its oldest item.
                    updateTime = Math.min(updateTime, smInfo.getCacheTimestamp());
                }

                DBUserInfo dbUserInfo = new DBUserInfo(
                        smInfo.getId(),
                        smInfo.getErrorCode(),
                        i,
                        component,
                        uid,
                        filter.getType(),
                        filter.getText(),
                        smInfo.getSourceType(),
                        filter.getDentryId(),
                        filter.getFontSize(),
                        filter.getIconSize(),
                        filter.getFgColor(),
                        filter.getBgColor(),
                        filter.getMask(),
                        filter.isMono(),
                        filter.isAuto(),
                        filter.getOverflow(),
                        filter.getRowLimit(),
                        filter.isHasLink(),
                        filter.getLink(),
                        smInfo.getCacheTimestamp(),
                        flat(extParams));
                dbUserInfos.add(dbUserInfo);
            }

            // A result of 0, from no valid items, is replaced by the current time, so
            // the user looks fresh.
            if (updateTime == 0L) {
                updateTime = System.currentTimeMillis();
            }
            // New records start as unprocessed, with status 0 and request source "normal".
            DMUserInfo userInfo = new DMUserInfo(component, uid, extParams, dbUserInfos, updateTime, false, 0, "normal");
            dmUserInfos.add(userInfo);
        }


        return dmUserInfos;
    }

    /**
     * Before processing, empty NAME texts are filled from the name cache. After processing, an
     * empty NAME text is an error and is handled as shown below. Null or empty input returns at
     * once.
     */
    public static void handleNickName(List<DMUserInfo> dmUserInfos, INameCache iNameCache, Context context) {
        if (dmUserInfos == null || dmUserInfos.isEmpty()) return;

        for (DMUserInfo dmUserInfo : dmUserInfos) {
            // The item list is cast without a check, so it must hold DBUserInfo objects.
            final List<DBUserInfo> dbUserInfos = (List<DBUserInfo>) dmUserInfo.getUserInfoItemList();
            if (!dmUserInfo.hasProcessed()) {
                for (DBUserInfo dbUserInfo : dbUserInfos) {
                    if ("NAME".equals(dbUserInfo.getType()) && EntStringUtil.isEmpty(dbUserInfo.getText())) {
                        // 从缓存中设置一个默认 name
                        dbUserInfo.setText(iNameCache.getName(dbUserInfo.getUid()));
                    }
                }
            } else {
                for (DBUserInfo dbUserInfo : dbUserInfos) {
                    if ("NAME".equals(dbUserInfo.getType()) && EntStringUtil.isEmpty(dbUserInfo.getText())) {
                        // 处理后名称仍为空：调试包抛出异常，否则使用 uid 作为名称
                        final String err = context.getString(R.string.uivs_error_after_process_name_empty);
                        if (isApkDebugger()) {
                            throw new UIVUnCatchableException(err);
                        } else {
                            Log.e("UserInfoView", err);
                            dbUserInfo.setText(String.valueOf(dbUserInfo.getUid()));
                        }
                    }
                }
            }
        }
    }

    public static String flat(Map<String, String> extParams) {
        if (extParams == null) return "";

        StringBuilder sb = new StringBuilder();
        Set<String> keySet = extParams.keySet();
        ArrayList<String> keys = new ArrayList<>(keySet);
        Collections.sort(keys);
        for (String key : keys) {
            String value = extParams.get(key);
            sb.append(key)
                    .append("@@")
                    .append(value)
                    .append("@@");
        }
        return sb.toString();
    }

    /**
     * true 有效，false 无效
     */
    public static boolean validateUid(long uid) {
        return uid > 0;
    }

    /**
     * true 有效，false 无效
     */
    public static boolean validateCount(int count) {
        return count > 0;
    }

    @android.support.annotation.NonNull
    public static String getUidStrings(List<StatusUid> ids) {
        StringBuilder stringBuilder = new StringBuilder();

        for (Iterator<StatusUid> iterator = ids.iterator(); iterator.hasNext(); ) {
            StatusUid next = iterator.next();
            Long uid = next.getUid();
            stringBuilder.append(uid);
            if (iterator.hasNext()) {
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * When the app language is "default", the system language is used instead. Only the part
     * before the first "-" is returned, so "zh-CN" becomes "zh".
     */
    public static String getLanguage() {
        String languageType = AppFactory.instance().getIApfApplication().getAppLanguage();
        if (languageType.equals("default")) {
            languageType = ConfigUtils.getCurrentSystemLanguage(true);
        }

        if (languageType.contains("-")) {
            languageType = languageType.substring(0, languageType.indexOf("-"));
        }

        return languageType;
    }

    /**
     * Any nonzero error code makes an item invalid. LABEL, TEXT and ORG_USER_CODE need text.
     * ICON_TEXT needs text, a dentry id and a positive icon size. BIRTHDAY and ICON need a dentry
     * id and a positive icon size. AVATAR needs a positive icon size. Every other type counts as
     * valid.
     */
    public static boolean isDataExtValid(DBUserInfo dbUserInfo) {

        if (dbUserInfo.getErrorCode() != 0) return false;

        String type = dbUserInfo.getType();
        if ("LABEL".equals(type) || "TEXT".equals(type) || "ORG_USER_CODE".equals(type)) {

            return !EntStringUtil.isEmpty(dbUserInfo.getText());
        } else if ("ICON_TEXT".equals(type)) {

            return !(EntStringUtil.isEmpty(dbUserInfo.getText()) || EntStringUtil.isEmpty(dbUserInfo.getDentryId()) ||
                    !isIconSizeValid(dbUserInfo.getIconSize()));
        } else if ("BIRTHDAY".equals(
                type) || "ICON".equals(type)) {

            return !(EntStringUtil.isEmpty(dbUserInfo.getDentryId()) || !isIconSizeValid(dbUserInfo.getIconSize()));
        } else if ("AVATAR".equals(type)) {
            return isIconSizeValid(dbUserInfo.getIconSize());
        }

        return true;
    }

    private static boolean isIconSizeValid(int iconSize) {

        return iconSize > 0;
    }

    /**
     * Returns true only for a non-null item with a filter whose error code is not
     * Integer.MIN_VALUE.
     */
    private static boolean isDataValid(SMInfo smInfo) {
        if (smInfo == null || smInfo.getFilter() == null) return false;

        return isDataError(smInfo);
    }

    private static boolean isDataError(@NonNull SMInfo smInfo) {

        // Integer.MIN_VALUE marks an error code the server did not send.
        if (smInfo.getErrorCode() == Integer.MIN_VALUE) {
            if (isApkDebugger()) {
                throw new UIVUnCatchableException("server not return error_code");
            } else {
                Log.e("UserInfoView", "server not return error_code");
            }
            return false;
        }
        return true;
    }

    /**
     * Copies before wrapping, so later changes to the argument do not show through the returned
     * list.
     */
    public static <T> List<T> immutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    /**
     * Returns null, not an empty list, when no entry has the given status, so callers must check
     * for null.
     */
    public static List<StatusUid> getStatusUidList(@NonNull List<StatusUid> statusUidList, final int dataStatus) {
        List<StatusUid> expiredUidList = null;
        for (StatusUid statusUid : statusUidList) {
            if (statusUid.getDataStatus() == dataStatus) {
                if (expiredUidList == null) {
                    expiredUidList = new ArrayList<>();
                }
                expiredUidList.add(statusUid);
            }
        }
        return expiredUidList;
    }

    /**
     * Each matching StatusUid is replaced by a rebuilt copy: DATA_STATUS_EXPIRED if the user data is
     * older than dbExpiredTimeStamp, otherwise DATA_STATUS_VALID. Every entry with the same uid is
     * updated.
     */
    public static void changeUidStatus(List<StatusUid> statusUidList, List<DMUserInfo> dmUserInfoList, long dbExpiredTimeStamp) {
        for (DMUserInfo dmUserInfo : dmUserInfoList) {
            // Strict comparison: an update time equal to the threshold counts as valid.
            if (dmUserInfo.getUpdateTime() < dbExpiredTimeStamp) {
                for (int i = 0; i < statusUidList.size(); i++) {
                    StatusUid statusUid = statusUidList.get(i);
                    if (statusUid.getUid() == dmUserInfo.getUid()) {
                        StatusUid.Builder builder = new StatusUid.Builder(statusUid);
                        builder.setStatus(Const.DATA_STATUS_EXPIRED);
                        StatusUid statusUid1 = builder.createStatusUid();
                        statusUidList.set(i, statusUid1);
                    }
                }
            } else {
                for (int i = 0; i < statusUidList.size(); i++) {
                    StatusUid statusUid = statusUidList.get(i);
                    if (statusUid.getUid() == dmUserInfo.getUid()) {
                        StatusUid.Builder builder = new StatusUid.Builder(statusUid);
                        builder.setStatus(Const.DATA_STATUS_VALID);
                        StatusUid statusUid1 = builder.createStatusUid();
                        statusUidList.set(i, statusUid1);
                    }
                }
            }
        }
    }

    /**
     * Returns new records carrying the given status, each keeping its own request source type; the
     * input list is not changed.
     */
    public static List<DMUserInfo> setDMUserInfoStatus(List<DMUserInfo> dmUserInfoList, int status) {
        List<DMUserInfo> resultList = new ArrayList<>();
        for (DMUserInfo dmUserInfo : dmUserInfoList) {
            DMUserInfo userInfo = setDMStatusRequestSourceType(dmUserInfo, status, dmUserInfo.getRequestSourceType());
            resultList.add(userInfo);
        }
        return resultList;
    }

    /**
     * Copies every field except the status and the request source type, which come from the
     * arguments.
     */
    public static DMUserInfo setDMStatusRequestSourceType(DMUserInfo dmUserInfo, @Const.DataCallbackStatusEnum int status, String requestSourceType) {
        DMUserInfo userInfo = new DMUserInfo(dmUserInfo.getComponentId(),
                dmUserInfo.getUid(),
                dmUserInfo.getExtraParam(),
                dmUserInfo.getUserInfoItemList(),
                dmUserInfo.getUpdateTime(),
                dmUserInfo.hasProcessed(),
                status,
                requestSourceType);
        return userInfo;
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception while reaching it gives
     * false, so release behaviour applies.
     */
    private static boolean isApkDebugger() {
        try {
            ApplicationInfo info = AppFactory.instance().getIApfApplication().getApplicationContext().getApplicationInfo();
            return (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            return false;
        }
    }
}
