/*
 * Static helpers for the main component and for outside code. They build a newline-separated list
 * of page entries from the app config and rewrite page URIs and their query parameters. They also
 * read and write SharedPreferences values under trimmed keys; parse colors, soft-input modes and
 * JSON params; check the signing certificate and a trial period; and pick tab indexes and intent
 * flags. Config lookups go through AppFactory.instance().getConfigManager(). For each item,
 * getAllItemConfig calls dealWithWebTab (which uses getUrlFromWebTab and isContainPage) and then
 * parseMap2UriStr. The only mutable shared state is the start timestamp, which setBeginTimeMills
 * writes only while it still holds 0.
 */
package com.nd.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.ICertificate;
import com.nd.component.MainComManager;
import com.nd.component.mvc.data.ITabInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * MainComponent提供给外部项目使用的工具类集合
 */
public final class MainComponentUtils {

    /**
     * Value that getIntFromStorage returns for missing input or a missing key, so a stored -1
     * cannot be told apart from "not stored".
     */
    public static final int NOT_EXISTS = -1;

    /**
     * Config key names. TAB_ITEM_KEY and TAB_TEXT_KEY together address items[index].text in
     * getTabTextByIndex.
     */
    private static final String TAB_CONFIG_BEAN_KEY = "tab";

    private static final String TAB_ITEM_KEY = "items";

    private static final String TAB_TEXT_KEY = "text";

    /**
     * Log tag shared by every log call in this class except those in the signature helpers, which
     * log with an empty tag.
     */
    private static final String TAG = "MainComponentUtils";

    public static final String FINISH_ALL_ACTIVITY = "finish all activity";

    //APP启动时间
    private static long mAppStartTimeMills = 0;

    /**
     * Private constructor, so the class is used only through its static members. The guarded
     * branch never runs, because Boolean.FALSE unboxes to false.
     */
    private MainComponentUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 遍历所有属性，按group里面的cell总数去循环生成页面字符串
     * @param context 上下文
     * @param pageId  页面的id
     * @param groupProName    页面中包含属性的id名字，例如Tab内包含items；
     * @return 总的进入页面字符串
     */
    public static String getAllItemConfig(Context context, String pageId, String groupProName) {
        // Each guard returns null rather than an empty string, so callers can tell bad input from
        // a page with zero items.
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(pageId)||pageId==null||TextUtils.isEmpty(pageId.trim())) {
            LogHandler.w(TAG, "使用新的page方式生成Page pageId 是空 返回 null");
            return null;
        }

        if (TextUtils.isEmpty(groupProName)||groupProName==null||TextUtils.isEmpty(groupProName.trim())) {
            LogHandler.w(TAG, "使用新的page方式生成Page groupProName 是空 返回 null");
            return null;
        }

        // A null bean means the pageId is not in the config. The loop is then skipped and an empty
        // string is returned.
        IConfigBean mConfigBean = AppFactory.instance().getConfigManager().getPageConfigBean(pageId);
        StringBuilder data = new StringBuilder();
        boolean isVisitWeb = false; // 避免重复逻辑遍历所有的属性看看是否有web开头的，有表示访问web的页面那么需要重新初始化x5
        if (mConfigBean != null) {
            int mItemCount = mConfigBean.getGroupItemCount(groupProName);
            for (int i = 0; i < mItemCount; i++) {
                try {
                    // A web tab's page is replaced by the url resolved from its web page config.
                    // When that gives nothing, the raw "page" property is used as written.
                    String mPage = dealWithWebTab(mConfigBean, groupProName, i);
                    if (TextUtils.isEmpty(mPage)) {
                        mPage = mConfigBean.getProperty(groupProName, i, "page");
                    }

                    // The check runs on the resolved page, so a tab whose web config supplies an
                    // http url also sets the flag.
                    if (!TextUtils.isEmpty(mPage) &&
                            (mPage.startsWith("http") || mPage.startsWith("local") || mPage.startsWith
                                    ("online"))) {
                        isVisitWeb = true;
                    }

                    Map<String, Object> mParamObject = mConfigBean.getPropertyMap(groupProName, i, "param");
                    data.append("page:").append(parseMap2UriStr(mParamObject, mPage)).append("\n");
                } catch (Exception e) {
                    LogHandler.w(TAG,
                            "解析问题出现错误  configId " + pageId + " groupProName=" + groupProName+" 第 "+ i + "个属性");
                }
            }
        } else {
            LogHandler.w(TAG, "没有找到当前页面数据，要查询的页面id是 " + pageId+" groupProName="+groupProName);
        }

        Logger.i(TAG, data.toString());

        // The event fires at most once per call, after the loop, however many items are web pages.
        if (isVisitWeb) {
            String mEventName = "@http@event_init_x5";
            Logger.i(TAG, "发送事件名为: " + mEventName + "的事件, 用于apf接收然后启动x5的初始化");
            AppFactory.instance().getIApfEvent().triggerEvent(context, mEventName, null);
        }

        return data.toString();
    }

    /**
     * 解析页面中的参数
     * @param paraMap
     * @param originUrl
     * @return
     */
    public static String parseMap2UriStr(Map<String, Object> paraMap, String originUrl) {
        // With no params or no url, the url is returned unchanged, including null.
        if (paraMap == null || paraMap.isEmpty() || TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }

        StringBuilder param = new StringBuilder();
        // Parameters continue an existing query with "&" or start a new one with "?".
        if (!originUrl.contains("?")) {
            param.append("?");
        } else {
            param.append("&");
        }

        Set<String> keySet = paraMap.keySet();
        for (String  key : keySet) {
            Object ob = paraMap.get(key);
            if (ob != null && ob instanceof String) {
                param.append(key).append("=").append(ob).append("&");
            }
        }

        // 去除最后一个 & 字符 如果是存在的话
        int index = param.lastIndexOf("&");
        // This removes the trailing "&". If no String value was added to a url that already has
        // "?", the only "&" is the leading one, so it is removed and the url comes back unchanged.
        // On a url without "?", the lone "?" stays.
        if (index != -1) {
            param.deleteCharAt(index);
        }

        return originUrl + param.toString();
    }

    /**
     * 往SharedPreferences中写入string数据
     * @param context : 上下文
     * @param writeString : 需要写入的字符串数据
     * @param key : 存取数据时需要的key
     * @return 如果写入成功，返回true，否则返回false。
     */
    public static boolean wirteStringToStorage(Context context, String writeString, String key) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // Keys are trimmed, so " a " and "a" address the same entry, and a key of only spaces is
        // rejected. All the storage helpers below follow the same rule.
        String readKey = key.trim();
        if (TextUtils.isEmpty(readKey)) {
            return false;
        }

        // The application context is used so that an Activity passed in is not held by the
        // preferences helper.
        SharedPreferencesUtil preUtil = new SharedPreferencesUtil(context.getApplicationContext());
        // Returns the boolean result of putString, the write's success as the doc comment
        // describes.
        return preUtil.putString(readKey, writeString);
    }

    /**
     * 往SharedPreferences中写入string数据
     * @param context : 上下文
     * @param writeString : 需要写入的字符串数据
     * @param key : 存取数据时需要的key
     */
    public static void applyWriteStringToStorage(Context context, String writeString, String key) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        String readKey = key.trim();
        if (TextUtils.isEmpty(readKey)) {
            return;
        }

        SharedPreferencesUtil preUtil = new SharedPreferencesUtil(context.getApplicationContext());
        // Unlike wirteStringToStorage this uses applyPutString and reports no result, so a failed
        // write is invisible to the caller.
        preUtil.applyPutString(readKey, writeString);
    }

    /**
     * 从SharesPreferences中读出string数据
     * @param context : 上下文
     * @param key : 存取数据时需要的key
     * @return string数据，如果没有，返回null。
     */
    public static String getStringFromStorage(Context context, String key) {
        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String readKey = key.trim();
        if (TextUtils.isEmpty(readKey)) {
            return null;
        }

        SharedPreferencesUtil preUtil = new SharedPreferencesUtil(context.getApplicationContext());
        // Returns null both for a missing key and for a missing or blank key argument.
        return preUtil.getString(readKey, null);
    }

    /**
     * 往SharesPreferences中写入int
     * @param context : 上下文
     * @param key : 存取数据时需要的key
     * @param value  需要写入的int
     * @return 如果写入成功，返回true。
     */
    public static boolean writeIntToStorage(Context context, String key, int value) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        String readKey = key.trim();
        if (TextUtils.isEmpty(readKey)) {
            return false;
        }

        SharedPreferencesUtil preUtil = new SharedPreferencesUtil(context.getApplicationContext());
        return preUtil.putInt(readKey, value);
    }

    /**
     * 从SharedPreferences中读出int
     * @param context : 上下文
     * @param key : 存取时的key
     * @return int默认值是-1，如果没有返回-1。
     */
    public static int getIntFromStorage(Context context, String key) {

        if (context == null) {
            return NOT_EXISTS;
        }

        if (TextUtils.isEmpty(key)) {
            return NOT_EXISTS;
        }

        String readKey = key.trim();
        if (TextUtils.isEmpty(readKey)) {
            return NOT_EXISTS;
        }

        SharedPreferencesUtil preUtil = new SharedPreferencesUtil(context.getApplicationContext());
        return preUtil.getInt(readKey, NOT_EXISTS);
    }

    /**
     * 处理读取tab.json文件数据，其中param字段格式：字段名:{key1:value1, key2:value2}
     * @param rootJ : JsonObject，相当于tab.json文件中的Root字段
     * @param parseKey : 需要读取的字段名
     * @return Map<String, String>类型HashMap，如果没有数据，则返回空HashMap。
     */
    public static Map<String, String> parseParam(JSONObject rootJ, String parseKey) {
        // Null is returned only for a null root or empty key. A key that is absent or not an
        // object yields an empty map.
        if (rootJ == null) {
            return null;
        }

        if (TextUtils.isEmpty(parseKey)) {
            return null;
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        try {
            JSONObject paramJ = rootJ.optJSONObject(parseKey);
            if (paramJ != null) {
                Iterator<String> iterator = paramJ.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString turns each value into text, so {"n":1,"o":{"k":2}} gives n -> "1"
                    // and o -> "{\"k\":2}".
                    paramMap.put(key, paramJ.optString(key));
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "解析tab.json中的参数错误" + e.getMessage());
        }

        return paramMap;
    }

    /**
     * 解析color中的十六进制，将其解析为ARGB的int值。
     * @param key : 十六进制形式，例如：0099CCFF或0099CC，其中最后两位表示透明度。
     * @return ARGB的int值
     */
    public static int getColorFromHex(String key) throws Exception {
        // Digits are read as RRGGBB[AA], with alpha last, and reordered into Android's ARGB int.
        // For example, "0099CCFF" gives alpha 255, red 0, green 153, blue 204.
        LogHandler.i(TAG, "读取RGBA颜色值 " + key);

        // The three substrings are parsed before the length check, so input shorter than 6
        // characters throws StringIndexOutOfBoundsException. Non-hex digits throw
        // NumberFormatException.
        int red = Integer.valueOf(key.substring(0, 2), 16);
        int green = Integer.valueOf(key.substring(2, 4), 16);
        int blue = Integer.valueOf(key.substring(4, 6), 16);
        int i = 0;
        // Length 6 gives an opaque color. Lengths 7 or 9 and longer pass the parsing above but are
        // rejected here with an Exception.
        if (key.length() == 6) {
            i = Color.rgb(red, green, blue);
        } else if (key.length() == 8) {
            int alpha = Integer.valueOf(key.substring(6, 8), 16);
            i = Color.argb(alpha, red, green, blue);
        } else {
            LogHandler.e(TAG, "颜色值 " + key + " 输入格式有误");
            throw new Exception("颜色值 " + key + " 输入格式有误");
        }
        return i;
    }

    /**
     * 判断本地apk是否被静默修改过
     * @param context
     * @return
     */
    public static boolean isAPKNotBeChange(Context context) {
        // The check is true only if the first signing certificate carries an RSA key whose modulus
        // equals the hex string from ICertificate. A missing certificate, a non-RSA key or
        // unparsable hex all leave it false.
        long ts = System.currentTimeMillis();
        boolean isNoBeChange = false;
        X509Certificate c = getSingInfo(context);
        ICertificate mi = MainComManager.instance().getICertificate();
        if (c != null && c.getPublicKey() != null && c.getPublicKey() instanceof RSAPublicKey) {
            RSAPublicKey publickey = (RSAPublicKey) c.getPublicKey();  // 传递公钥信息
            try {
                // The hex string is read as a base-16 BigInteger and compared numerically, so
                // leading zeros or letter case in the string do not matter.
                BigInteger bg = new BigInteger(mi.getPublicKey(), 16);
                if (bg.compareTo(publickey.getModulus()) == 0) { //比较第一个参数Modulus
                    isNoBeChange = true;
                }
            } catch (Exception ex) {
                Logger.e(TAG, "key格式不正确：" + ex.getMessage());
            }
        }
        // The elapsed check time is reported whatever the outcome, as a decimal string of
        // milliseconds.
        DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timeend_check_store", "" + (System.currentTimeMillis() -
                ts));
        return isNoBeChange;
    }

    /**
     * Reads the package's own signatures and parses only the first one into an X.509 certificate.
     * Any failure is logged and yields null.
     */
    public static X509Certificate getSingInfo(Context context) {
        X509Certificate cert = null;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                if (signatures.length >= 1) {
                    byte[] cert_bytes = signatures[0].toByteArray();
                    cert = parseSignature(cert_bytes);
                }
            } catch (Exception ex) {
                LogHandler.e("", "获取失败" + ex.getMessage());
            }
        }
        return cert;
    }

    /**
     * Only CertificateException is caught here. A failed parse returns null, which getSingInfo
     * passes on.
     */
    public static X509Certificate parseSignature(byte[] signature) {
        X509Certificate cert = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));

        } catch (CertificateException e) {
            LogHandler.e("", "获取失败ct" + e.getMessage());
        }
        return cert;
    }

    /**
     * 发送给data Analytics的事件
     * @param ctx 上下文
     * @param operateName 动作名字
     * @param operateParam 动作数据，如果不需要数据，请传入null
     */
    public static void sentDataAnalyticsEvent(Context ctx, String operateName, Object operateParam) {
        // The name and payload are sent under the keys operate_name and operate_param of the
        // appfactory_data_analytics_event event. Failures are only logged, so callers never see an
        // exception.
        try {
            MapScriptable data = new MapScriptable();
            data.put("operate_name", operateName);
            data.put("operate_param", operateParam);
            AppFactory.instance().triggerEvent(ctx, "appfactory_data_analytics_event", data);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
    }

    public static void setBeginTimeMills(long timeMills) {
        // 0 means "not set": the first non-zero time wins and later calls are ignored. Passing 0
        // leaves it unset.
        if (mAppStartTimeMills == 0) {
            mAppStartTimeMills = timeMills;
        }
    }

    public static long getBeginTimeMills() {
        return mAppStartTimeMills;
    }

    /**
     * 判断是否超出试用期
     * @param trialPreKey : 从config.json中读取的key
     * @param firstTimeKey ：试用期记录的key
     * @return 是否超出时间期限
     */
    public static boolean isBeyondTrialPeriod(Context context, String trialPreKey, String firstTimeKey) {
        final boolean DEFAULT_VALUE = false;

        // The trial length in days comes from the environment value named by trialPreKey. When
        // that value is absent, the trial never expires.
        String daysString = AppFactory.instance().getEnvironment(trialPreKey);
        if (TextUtils.isEmpty(daysString)) {
            return DEFAULT_VALUE;
        }

        SharedPreferencesUtil preUtil = new SharedPreferencesUtil(context.getApplicationContext());
        // The first call with a trial configured records the current time and reports "not
        // beyond". The period counts from that call.
        if (!preUtil.contains(firstTimeKey)) {
            preUtil.putLong(firstTimeKey, System.currentTimeMillis());
            return DEFAULT_VALUE;
        }

        long firstMilTime = preUtil.getLong(firstTimeKey, 0);
        // A stored time of 0 or less counts as unset and is replaced by the current time,
        // restarting the trial.
        if (firstMilTime <= 0) {
            preUtil.putLong(firstTimeKey, System.currentTimeMillis());
            return DEFAULT_VALUE;
        }

        int days = 0;
        try {
            // Text that is not an int leaves days at 0, which the next check treats as "no trial".
            days = Integer.valueOf(daysString);
        } catch (NumberFormatException ex) {
            Logger.w(TAG, "读取并转化config.json中trial_period字段错误，它不是个int类型，正确格式是int" + ex.getMessage());
        }

        if (days <= 0) {
            return DEFAULT_VALUE;
        }

        long currentMilTime = System.currentTimeMillis();
        // For example, days = 7 gives 604,800,000 ms. The result is true only when more than that
        // has passed since the first recorded time; exactly 7 days is still inside.
        long quantumTime = days * 24 * 60 * 60 * 1000L;
        if ((currentMilTime - firstMilTime) <= quantumTime) {
            return DEFAULT_VALUE;
        }

        return true;
    }

    /**
     * 通过Handler弹出Toast提示
     * @param context
     * @param stringResId
     * @param length
     */
    public static void showMessage(final Context context, final int stringResId, final int length) {
        // The Handler binds to the calling thread's Looper, so the caller must be on a thread that
        // has one. The toast appears on a later pass of that loop, not during this call.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                Toast.makeText(context, context.getString(stringResId), length).show();
            }
        });
    }

    /**
     * 是否注册了CrashReport
     * @return
     */
    public static boolean isCrashReportRegiester() {
        // True when a component is registered under this id with AppFactory.
        ComponentBase base = AppFactory.instance().getComponent("com.nd.sdp.component.crashreport");
        return base != null;
    }

    /**
     * 通过MainComponent pageId 判断pageID是否存在，如果存在，则直接返回传入的值，否则需要返回默认值
     * @param oldPageId 原始pageId
     * @return 从config.json中获取数据，看看是否包含有传入的pageId：如果存在，则oldPageId，如果不存在，则从返回的pageId中取一个可用的返回，如果都没有就返回默认值
     */
    public static String getOptimizePageId(String oldPageId) {
        // Falls back to "tab" when there is no config manager. Otherwise it checks the ids of
        // "main" pages in the main component.
        String DEFAULT_PAGEID = "tab";

        IConfigManager mConfigManager = AppFactory.instance().getConfigManager();
        if (mConfigManager == null) {
            return DEFAULT_PAGEID;
        }

        List<String> pageIds = mConfigManager.getPageIds("com.nd.smartcan.appfactory.main_component",
                "main");
        return getOptimizePageId(oldPageId, pageIds);
    }

    public static String getOptimizePageId(String oldPageId, List<String> pageIds) {
        String DEFAULT_PAGEID = "tab";

        // With no candidate ids, the caller's id is kept without being checked, and only an empty
        // id becomes "tab".
        if (pageIds == null || pageIds.size() == 0) {
            Logger.w(TAG, "getOptimizePageId 符合条件的页面id是空，只有使用原来传入的值，如果是空就使用默认值tab,传入的值是 " + oldPageId);
            if (TextUtils.isEmpty(oldPageId)) {
                return DEFAULT_PAGEID;
            }

            return oldPageId;
        }

        // An empty or unknown id is replaced by the first non-empty candidate. For example, old
        // "x" with ids ["", "home", "me"] gives "home", while old "me" keeps "me". If every
        // candidate is empty, the result is "tab".
        if (TextUtils.isEmpty(oldPageId) || !pageIds.contains(oldPageId)) {
            String desPageId = DEFAULT_PAGEID;
            for (String pageId : pageIds) {
                if (!TextUtils.isEmpty(pageId)) {
                    desPageId = pageId;
                    break;
                }
            }

            Logger.w(TAG, "getOptimizePageId 没有找到对应值，默认使用符合条件的页面id " + desPageId);
            return desPageId;
        }

        Logger.w(TAG, "getOptimizePageId 传入的pageId 是存在 值是 " + oldPageId);
        return oldPageId;
    }

    /**
     * 根据Activity的配置属性返回拆入windowSoftInputMode， 或者在XML中配置的属性多个用 | 分隔的字符串
     * @param windowSoftInputMode
     * @return 根据是否IntputMode参数，如果有，那么返回对应的值 否则返回-1
     */
    public static int getWindowSoftInputMode(String windowSoftInputMode) {
        String tag = "MainComponentUtils";

        int DEFAULT_RETURN = -1;

        // Null or blank input gives -1, which is different from 0. An input made only of unknown
        // names gives 0.
        if (windowSoftInputMode == null || windowSoftInputMode.trim().equals("")) {
            Logger.i(tag, "XML中没有配置windowSoftInputMode，或者该属性为空");
            return DEFAULT_RETURN;
        }

        int splitArray[];
        String tempSplit[] = windowSoftInputMode.split("\\|");
        splitArray = new int[tempSplit.length];
        for (int i = 0; i < tempSplit.length; i++) {
            // Names are trimmed and compared case-sensitively. Unknown names add 0, so they drop
            // out of the final OR.
            switch (tempSplit[i].trim()) {
                case "stateUnspecified":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
                    break;
                case "stateUnchanged":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
                    break;
                case "stateHidden":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                    break;
                case "stateAlwaysHidden":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
                    break;
                case "stateVisible":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
                    break;
                case "stateAlwaysVisible":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
                    break;
                case "adjustUnspecified":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
                    break;
                case "adjustResize":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                    break;
                case "adjustPan":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                    break;
                case "adjustNothing":
                    splitArray[i] = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
                    break;
                default:
                    splitArray[i] = 0x00000000;
                    break;
            }
        }

        // The result is the OR of all flags. For example, "stateHidden | adjustResize" gives 0x02
        // | 0x10 = 0x12. The state and adjust values sit in separate bit ranges, so one of each
        // combines without clashing.
        DEFAULT_RETURN = 0x00000000;
        for (int d = 0; d < splitArray.length; d++) {
            DEFAULT_RETURN |= splitArray[d];
        }
        return DEFAULT_RETURN;
    }

    /**
     * 拿到当前的tab的html5的url
     *
     * @return
     */
    public static String dealWithWebTab(IConfigBean configBean, String groupProName, int index) {
        // Reads the raw "page" property of item index in the group and resolves it as a web tab. A
        // non-web page yields null.
        String page = configBean.getProperty(groupProName, index, "page");
        return getUrlFromWebTab(page);
    }

    /**
     * 从PageUri中获取对应的url，如果该pageUrl是web类型的tab的话，根据tab中web组件对应的配置文件获取对应的url
     *
     * @param originPage 传入的url
     * @return 如果是web类型的tab页面，那么就返回拼接了具体的url的pageUri，否则就返回null
     */
    public static String getUrlFromWebTab(String originPage) {
        // A page counts as a web tab only when its "pageid" query parameter names a page in the
        // config. Otherwise null is returned and callers use the raw page.
        if (!TextUtils.isEmpty(originPage)) {
            PageUri pageUri = new PageUri(originPage);
            Map<String, String> params = pageUri.getParam();
            if (null != params) {
                String pageid = params.get("pageid");
                if (isContainPage(pageid)) {
                    IConfigBean webConfigBean = AppFactory.instance().getConfigManager().getPageConfigBean(pageid);
                    // Each value is taken from the page's own query parameters first, URI-decoded,
                    // and from the web page's config only when the parameter is empty.
                    String url = ProtocolUtils.UriDecode(params.get("url"));
                    if (TextUtils.isEmpty(url)) {
                        url = webConfigBean.getProperty("url", null);
                    }

                    String showProgressBar = ProtocolUtils.UriDecode(params.get("_maf_show_progress_bar"));
                    if (TextUtils.isEmpty(showProgressBar)) {
                        showProgressBar = webConfigBean.getProperty("_maf_show_progress_bar", null);
                    }

                    String downStartEventName = ProtocolUtils.UriDecode(params.get("_maf_down_start_event_name"));
                    if (TextUtils.isEmpty(downStartEventName)) {
                        downStartEventName = webConfigBean.getProperty("_maf_down_start_event_name", null);
                    }

                    StringBuilder paramDate = new StringBuilder();
                    if (!TextUtils.isEmpty(showProgressBar)) {
                        paramDate.append("_maf_show_progress_bar").append("=").append(showProgressBar).append("&");
                    }

                    if (!TextUtils.isEmpty(downStartEventName)) {
                        paramDate.append("_maf_down_start_event_name").append("=").append(downStartEventName).append("&");
                    }

                    // Nothing is appended when the url is null or neither option has a value. In
                    // that case the url is returned as resolved.
                    if (paramDate.length() > 0 && url != null) {
                        int index = paramDate.lastIndexOf("&");
                        if (index != -1) {
                            paramDate.deleteCharAt(index);
                        }

                        if (!url.contains("_maf_menu_ids") && !url.contains("_maf_btn_ids") && !url.contains("_maf_webview_title") && !url.contains
                                ("_maf_left_button")) {
                            if (url.contains("?")) {
                                url = url + "&" + paramDate.toString();
                            } else {
                                url = url + "?" + paramDate.toString();
                            }
                        }else{
                            url = url + "&" + paramDate.toString() ;
                        }
                    }
                    // This can return null when neither the parameter nor the page config gives a
                    // url.
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * 判断当前传入的key是否在包含在配置文件中
     *
     * @param pageId
     * @return true 包含，false不包含
     */
    private static boolean isContainPage(String pageId) {
        // This is a linear scan over every configured page id. Because TextUtils.equals is used, a
        // null pageId matches only a null entry.
        List<String> allIds = AppFactory.instance().getConfigManager().getAllPageIds();
        for (String id : allIds) {
            if (TextUtils.equals(pageId, id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理PageUri中的带参数到url上的逻辑，在使用后面方式满足Android打开页面和获取参数的使用mapping的使用时，
     * 原始url获取的参数应该重新设置到新的url的param部分，但是不能替换掉新的url上的param的任何参数，如果有同样的key那么不会被赋值
     *
     * @param originUri 原始的PageUri
     * @return 完整的url，包含了param中原始的参数，对于那些原始的存在的key不会进行重新赋值
     */
    public static String resetUrlParam(PageUri originUri) {
        if (originUri == null) {
            return null;
        }

        Map<String, String> originParam = originUri.getParam();
        // With no original params, the bare page url is returned with nothing appended.
        if (originParam == null || originParam.size() == 0) {
            return originUri.getPageUrl();
        }

        StringBuilder wantUrl = new StringBuilder(originUri.getPageUrl());

        // The page url is parsed again to see whether it already carries params of its own. That
        // decides between starting a query and extending one.
        PageUri newPageUri = new PageUri(wantUrl.toString().trim());

        Map<String, String> newParam = newPageUri.getParam();

        Set<String> originKeys = originParam.keySet();

        // When the page url has no params, every original pair is appended after "?" and the
        // trailing "&" is removed.
        if (newParam == null || newParam.size() == 0) {
            wantUrl.append("?");
            for (String key : originKeys) {
                wantUrl.append(key + "=" + originParam.get(key) + "&");
            }
            if (wantUrl.toString().endsWith("&")) {
                int index = wantUrl.length();
                wantUrl.deleteCharAt(index - 1);
            }
        } else {
            Set<String> newKeys = newParam.keySet();
            // Otherwise only keys missing from the page url are added, so its values win. For
            // example, new {a:"9"} with original {a:"1", b:"2"} appends only "&b=2".
            for (String key : originKeys) {
                if (!newKeys.contains(key)) {
                    wantUrl.append("&").append(key + "=" + originParam.get(key));
                } else {
                    Logger.i(TAG, "key " + key + "已经存在url中，将不会被参数的值所替换");
                }
            }
        }

        return wantUrl.toString().trim();
    }

    /**
     * 获取允许游客访问的Tab：当前position需要登录时，查找第一个不需要登录的Tab，都不满足则返回-1
     * @param currentPosition 记录用户最后一次进入的position，取值范围，0 - tabItemInfos.size() -1
     * @param tabItemInfos tab下方item显示
     * @return 返回一个合理的tab的position，该position对应的页面不需要用户登录的
     */
    public static int getAllowGuestTabIndex(int currentPosition, List<ITabInfo> tabItemInfos) {
        int lastSelCurrentPosition = currentPosition;
        // A null or empty list returns currentPosition unchanged.
        if (tabItemInfos != null && !tabItemInfos.isEmpty()) {
            int itemCount = tabItemInfos.size();
            // A position past the end falls back to the first tab before the check.
            if (lastSelCurrentPosition >= itemCount) {
                lastSelCurrentPosition = 0;
            }

            boolean isNeedAuthCheck = ProtocolUtils.needAuthCheck(tabItemInfos.get(lastSelCurrentPosition).getPageUri());

            // If the chosen tab needs login, the first other tab that does not is returned. If
            // every tab needs login, the result is -1. For example, with three tabs where only
            // index 2 is open to guests, position 5 is reset to 0 and the method returns 2.
            if (isNeedAuthCheck) {
                for (int i = 0; i < itemCount; i++) {
                    if (i == lastSelCurrentPosition) {
                        continue;
                    }

                    PageUri itemUri = tabItemInfos.get(i).getPageUri();
                    if (!ProtocolUtils.needAuthCheck(itemUri)) {
                        return i;
                    }
                }
                lastSelCurrentPosition = -1;
            }
        }

        return lastSelCurrentPosition;
    }

    /**
     * 根据PageUri的参数计算打开页面时使用的intentFlags
     * @param context
     * @param timeUri
     * @param isDealWithNoParam 是否处理在没有参数的情况，true 默认处理，false不处理默认在原始的timeUri上添加标志
     * @return intentFlags的值
     */

    public static int addIntentFlags(Context context, PageUri timeUri, boolean isDealWithNoParam) {
        int intentFlags;
        // Missing or invalid input still gets the default flags rather than an error value.
        if (context == null || timeUri == null || !timeUri.isValid()) {
            intentFlags = FlagsStrategy.getDefaultFlags(context, timeUri);
            return intentFlags;
        }

        Map<String, String> param = timeUri.getParam();
        // An explicit intentFlags parameter takes precedence over the restart and context rules.
        if (param != null && param.containsKey("intentFlags")) {
            intentFlags = FlagsStrategy.getCustomFlags(context, timeUri);
        } else {
            // 处理参数为空的逻辑
            if (isDealWithNoParam) {
                // With isDealWithNoParam set, restart=true (in any case) or a non-Activity context
                // selects the restart flags. Everything else gets the defaults.
                if ((timeUri.getParam() != null && "true".equalsIgnoreCase(timeUri.getParam().get("restart"))) || !(context instanceof Activity)) {
                    intentFlags = FlagsStrategy.getResartFlags(context, timeUri);
                } else {
                    intentFlags = FlagsStrategy.getDefaultFlags(context, timeUri);
                }
            } else {
                intentFlags = FlagsStrategy.getDefaultFlags(context, timeUri);
            }
        }

        return intentFlags;
    }

    /**
     * 判断当前App环境是否是Release 打包的userdebug的判断的依据的可调试模式判断
     *
     * @param context
     * @return true 是Release， false不是Release
     */
    public static boolean isRelease(Context context) {
        // The result depends only on the debuggable bit of the installed app: release means that
        // bit is clear. A null context throws.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * Reads items[index].text from the given page's config. Each missing link is logged and yields
     * null.
     */
    public static String getTabTextByIndex(int index, String currentTabPageID) {
        if (currentTabPageID == null) {
            Logger.w(TAG, "getTabText:获取tab栏文字信息当前pageId 为空");
            return null;
        }

        IConfigManager configManager = AppFactory.instance().getConfigManager();

        if (configManager == null) {
            Logger.w(TAG, "getTabText:获取tab栏文字信息 getConfigManager 为空");
            return null;

        }

        IConfigBean configBean = configManager.getPageConfigBean(currentTabPageID);

        if (configBean == null) {
            Logger.w(TAG, "getTabText:获取tab栏文字信息 getPageConfigBean 为空");
            return null;

        }

        // An index outside the items list is handled by the config bean. A null result is only
        // logged and passed through.
        String tabText = configBean.getProperty(TAB_ITEM_KEY, index, TAB_TEXT_KEY);

        if (tabText == null) {
            Logger.w(TAG, "getTabText:获取tab栏文字信息 getProperty 为空");
        }

        return tabText;
    }
}
