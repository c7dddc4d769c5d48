/*
 * Gives JS a key-value store with expiry, persisted through LocalStorageBeanOrmDao. setValue turns
 * every key of the call, except the reserved _ttl, into a record. Each record carries one shared
 * expiry plus the current boot-elapsed and wall-clock times, and replaces any records with the
 * same key. getValue reads a key back through queryKey, which treats a record as expired once
 * either clock shows more than its ttl has passed, and deletes it. Both methods return their
 * result as a JSON object rather than through context callbacks.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.LocalStorageBean;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.LocalStorageBeanOrmDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsLocalStorageInterface implements IJsModule {

    private static final String MODULE_NAME = "sdp.localstorage";
    public static final String TAG = "JsLocalStorageInterface";
    /**
     * value是永不过期
     */
    public static final int PERMANENT = -1;

    private static final String TTL = "_ttl";

    /**
     * Sentinel returned by formatTtlToMilliseconds for a _ttl string that fits neither pattern;
     * setValue rejects the call when it sees it.
     */
    public static final int NOT_FORMAT = -100;

    /**
     * REGEX0 accepts a plain non-negative integer without leading zeros, read as seconds. REGEX1
     * accepts the same integer followed by one unit character.
     */
    private static final String REGEX0 = "^[1-9][0-9]*|0$";
    private static final String REGEX1 = "^([1-9][0-9]*|0)[s|m|h|d|M]{1}$";

    public JsLocalStorageInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod
    public JSONObject setValue(INativeContext context, JSONObject param) {
        JSONObject jsonObject = new JSONObject();
        // A null or empty object is rejected before any _ttl lookup.
        if (param == null || param.length() == 0) {
            return jsonReturn(jsonObject, "invalid params", context, false);
        }
        //key value 为手册中规定的值
        String key = null;
        String value = null;
        String _ttl = null;
        try {
            // _ttl is removed from the passed param so it is not stored as a key. When _ttl is
            // missing it stays null, which later means permanent.
            _ttl = param.get("_ttl").toString();
            param.remove("_ttl");
        } catch (JSONException e) {
            Logger.w(TAG, "获取不到 _ttl 值 " + e.getMessage());
        }

        long ttl = formatTtlToMilliseconds(_ttl);
        if (ttl == NOT_FORMAT) {
            Logger.e(TAG, "传入的参数 _ttl 不符合规范");
            return jsonReturn(jsonObject, "SetValue Fail: _ttl not format", context, false);
        }

        // Both clocks are stored so queryKey can also check wall time, which keeps
        // counting across a reboot when the elapsed-since-boot value starts again.
        long bootTime = SystemClock.elapsedRealtime();
        long systemTime = System.currentTimeMillis();

        // One record is made per remaining key, and all of them share the ttl and both timestamps
        // taken above.
        List<LocalStorageBean> list = new ArrayList<>();
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            key = keys.next();
            if (key == null) {
                Logger.w(TAG, "传入的key为空");
                return jsonReturn(jsonObject, "SetValue Fail: Cannot find $key", context, false);
            }
            try {
                // Any JSON value is stored in its string form, so 5 becomes "5" and a nested
                // object becomes its JSON text.
                value = param.get(key).toString();
            } catch (JSONException e) {
                Logger.w(TAG, "获取不到key对应的value值 " + e.getMessage());
            }
            //保存到数据库中
            LocalStorageBean localStorageBean = new LocalStorageBean();
            localStorageBean.setKey(key);
            localStorageBean.setValue(value);
            localStorageBean.setTtl(ttl);
            localStorageBean.setBootTime(bootTime);
            localStorageBean.setSystemTime(systemTime);
            list.add(localStorageBean);
        }

        // Database errors are logged and the caller gets result false.
        try {
            // A call carrying only _ttl leaves the list empty, touches no database and still
            // reports success.
            if (!list.isEmpty()) {
                checkAndInsert(context, list);
            }
        } catch (SQLException e) {
            Logger.w(TAG, "消息插入数据库异常 : " + e.getMessage());
            return jsonReturn(jsonObject, "SetValue Fail: " + e.getMessage(), context, false);
        }

        Logger.i(TAG, "setValue 数据库保存成功!");
        return jsonReturn(jsonObject, context, true);
    }

    /**
     * 检测是否有key相同的数据，有则删除（可能要用到事务）
     * @param context 上下文
     * @param list 消息数据
     * @throws SQLException Sql异常
     */
    private void checkAndInsert(INativeContext context, List<LocalStorageBean> list) throws SQLException {
        // For each record, every stored row with the same key is deleted and then the record is
        // inserted, leaving one row per key. Rows written for earlier keys stay written if a later
        // key throws.
        LocalStorageBeanOrmDao ormDao = new LocalStorageBeanOrmDao();
        Iterator<LocalStorageBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            LocalStorageBean localStorageBean = iterator.next();
            List<LocalStorageBean> queryList = ormDao.query("key", localStorageBean.getKey());
            Iterator<LocalStorageBean> it = queryList.iterator();
            List<Integer> ids = new ArrayList<>();
            while (it.hasNext()) {
                LocalStorageBean lsb = it.next();
                int id = lsb.getId();
                ids.add(id);
            }
            if (!ids.isEmpty()) {
                ormDao.deletes(ids);
            }
            ormDao.insert(localStorageBean);
        }
    }

    /**
     * 解析前端传入的_ttl的字符串格式
     *
     * @param ttl 前端传入的过期时间字符串
     * @return ttl 过期时间，单位毫秒
     */
    public long formatTtlToMilliseconds(String ttl) {
        // Null or blank input means no expiry and returns PERMANENT (-1).
        if (ttl == null || ttl.trim().length() == 0) {
            //为null则永不过期PERMANENT
            return PERMANENT;
        }
        // A bare number is read as seconds, so "3600" gives 3,600,000 ms.
        if (ttl.matches(REGEX0)) {
            //数字串 例如：3600  长整型
            //本地时间过期时间为全功能app发送后的值，单位是秒，需要做单位转换为ms
            String timeStr = ttl.substring(0, ttl.length());
            long time = Long.parseLong(timeStr);
            return time * 1000;
        } else if (ttl.matches(REGEX1)) {
            //数字加字符串 例如：60m 长整型+字母（单位）
            long time = Long.parseLong(ttl.substring(0, ttl.length() - 1));
            char timeUnit = ttl.toCharArray()[ttl.length() - 1];
            switch (timeUnit) {
                case 's':
                    //单位秒
                    time *= 1000;
                    break;
                case 'm':
                    //单位分钟
                    time = time * 60 * 1000;
                    break;
                case 'h':
                    //单位小时
                    time = time * 60 * 60 * 1000;
                    break;
                case 'd':
                    //单位天
                    time = time * 24 * 60 * 60 * 1000;
                    break;
                // A month counts as 30 days, so "1M" is 2,592,000,000 ms. That exceeds the int
                // range but fits because time is a long.
                case 'M':
                    //单位月，按30一个月算
                    time = time * 30 * 24 * 60 * 60 * 1000;
                    break;
                default:
                    break;
            }
            return time;
        }
        // Anything else, such as "-5", "1.5", "05" or "10x", gives NOT_FORMAT.
        return NOT_FORMAT;
    }

    private JSONObject jsonReturn(JSONObject jsonObject, INativeContext context, boolean isSuccess) {
        return jsonReturn(jsonObject, "", context, isSuccess);
    }

    /**
     * Writes {"msg": info, "result": isSuccess} into the given object and returns null if a put
     * fails; the context argument is not used.
     */
    private JSONObject jsonReturn(JSONObject jsonObject, String info, INativeContext context, boolean isSuccess) {
        try {
            jsonObject.put("msg", info);
            if (isSuccess) {
                jsonObject.put("result", true);
            } else {
                jsonObject.put("result", false);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "jsonObject put出错" + e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    @JsMethod
    public JSONObject getValue(INativeContext context, JSONObject param) {
        //key value 为手册中规定的值
        String key = null;
        try {
            // A missing key leaves key null, which is still passed to queryKey.
            key = param.get("key").toString();
        } catch (JSONException e) {
            Logger.w(TAG, "获取不到 key 值 " + e.getMessage());
        }

        String value = queryKey(context, key);
        JSONObject json = new JSONObject();
        // Missing or expired keys come back as an empty string, so JS cannot tell them apart from
        // a stored empty value.
        if (value == null) {
            try {
                json.put("value", "");
            } catch (JSONException e) {
                Logger.e(TAG, "jsonObject put出错" + e.getMessage());
                json = null;
            }
        } else {
            try {
                json.put("value", value);
            } catch (JSONException e) {
                Logger.e(TAG, "jsonObject put出错" + e.getMessage());
                json = null;
            }
        }
        return json;
    }

    /**
     * 查询key对应的未过期的值，已过期的记录会被删除
     */
    private String queryKey(INativeContext context, String key) {
        LocalStorageBeanOrmDao ormDao = new LocalStorageBeanOrmDao();
        // Only the first row returned for the key is examined.
        List<LocalStorageBean> list = ormDao.query("key", key);
        Iterator<LocalStorageBean> iterator = list.iterator();

        String value = null;
        boolean isFindKey = true;
        if (isFindKey && iterator.hasNext()) {
            LocalStorageBean localStorageBean = iterator.next();
            if (localStorageBean == null) {
                isFindKey = false;
            } else {
                long currentBootTime = SystemClock.elapsedRealtime();
                // A non-permanent record expires when more than its ttl has passed on either
                // clock. For example, with a ttl of 60,000 and 70,000 ms elapsed since storing,
                // the row is deleted and null is returned.
                if (localStorageBean.getTtl() == PERMANENT) {
                    //永久
                    value = localStorageBean.getValue();
                } else {
                    //非永久
                    if (currentBootTime - localStorageBean.getBootTime() > localStorageBean.getTtl()
                            || System.currentTimeMillis() - localStorageBean.getSystemTime() > localStorageBean.getTtl()) {
                        //过期，删除掉
                        ormDao.delete(localStorageBean.getId());
                        isFindKey = false;
                    } else {
                        Logger.i(TAG, "bootTime ok!");
                        value = localStorageBean.getValue();
                    }
                }
            }
        } else {
            isFindKey = false;
        }
        // Any path that did not find a live record returns null.
        if (!isFindKey) {
            value = null;
        }
        return value;
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

}
