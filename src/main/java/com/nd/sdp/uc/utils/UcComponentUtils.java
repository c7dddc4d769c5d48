/*
 * Static helpers for the user-center login component: they read its configuration from AppFactory,
 * turn account errors into localized messages, broadcast login, logout and result events, and
 * convert display units, email addresses and organisation data. Login flows through
 * afterLogin(context, listener). It asks AppFactory to run its post-login step, and on either
 * outcome sends the login event, may move to the next page through the component, then calls the
 * listener. Commands queued earlier with addLoginSuccessCommand are drained once that AppFactory
 * call returns. Static state is shared by every caller in the process: the command queue, the
 * guest-jump flag read by the private afterLogin, and the analytics switch set by useDataAnalytics
 * and checked by sentDataAnalyticsEvent.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.UcComponent;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.thirdLogin.IThirdPlatformAuthFactory;
import com.nd.uc.thirdLogin.ThirdLoginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UcComponent 辅助函数
 */
public final class UcComponentUtils {
    /**
     * Besides this tag, the class keeps process-wide static state: a FIFO of at most 1000
     * login-success commands, an analytics switch that starts true, and an email pattern that
     * needs a top-level domain of 2 to 4 letters.
     */
    private static final String TAG = "UcComponentUtils";

    // 是否使用了AppFactory的数据采集总线。
    private static boolean mIsUseDataAnalytics = true;

    // 登录成功后需要额外执行的命令列表。
    private static Queue<ApfCommand> mLoginSuccessCommands = new ArrayBlockingQueue<ApfCommand>(1000);

    // 判断用户名（邮箱）有效
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$");

    /**
     * Only the private afterLogin reads this flag. When true, a guest-mode app still jumps to the
     * next page after login, and it stays set until setGuestLoginForce changes it.
     */
    private static boolean mGuestLoginForce = false;//游客模式是否立即跳转

    /**
     * The constructor is private and empty, so the class is used only through its static members.
     */
    private UcComponentUtils() {
    }

    public static IConfigBean getLoginPageConfig() {
        // Looks up the login page's config bean by its component page URI; getEmailHost reads the
        // email suffix and host lists from it.
        return AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
    }

    public static String getErrorMessage(Context context, ResourceException e) {
        // UcErrorCodeUtil maps the exception to a string resource and is given the generic
        // login-failure text as its default. A locked-account code in the extra error info then
        // overrides whatever it chose.
        int messageId = UcErrorCodeUtil.getMessageId(e, R.string.uc_component_login_fail_chs);
        if (null != e.getExtraErrorInfo()) {
            //返回错误具体信息
            if (TextUtils.equals(e.getExtraErrorInfo().getCode(), "UC/ACCOUNT_LOCKED")) {
                messageId = R.string.uc_component_login_failed_too_many_times;
            }
        }
        return context.getString(messageId);
    }

    public static String getErrorMessage(Context context, AccountException e) {
        // Same mapping as the ResourceException overload, except that the lock code is read from
        // getErrorInfo.
        int messageId = UcErrorCodeUtil.getMessageId(e, R.string.uc_component_login_fail_chs);
        if (null != e.getErrorInfo()) {
            //返回错误具体信息
            if (TextUtils.equals(e.getErrorInfo().getCode(), "UC/ACCOUNT_LOCKED")) {
                messageId = R.string.uc_component_login_failed_too_many_times;
            }
        }
        return context.getString(messageId);
    }

    /**
     * 登录成功之后的处理：发送登录成功事件，非游客模式或游客模式需要立即跳转时跳转到下个页面。
     */
    private static void afterLogin(final Context context) {
        // A null context skips all post-login work, including the login event.
        if (null != context) {

            sendLoginEvent(context);

            // parseBoolean gives true only for "true" in any letter case. A missing or empty
            // property therefore means guest mode is off, and the app always jumps on.
            boolean openGuestMode = Boolean.parseBoolean(getProperty("open_guest_mode", ""));
            if (!openGuestMode || mGuestLoginForce) {
                //非游客模式 或 游客模式需要快速跳转
                //跳转到下个app
                goToNextPage(context);
            }

        }
    }

    public static void sendLoginEvent(Context context) {
        // Builds one event map with the current user id and the component's guest-mode flag. It
        // sends that map twice: first synchronously as uc_on_login_success, then to
        // SystemEventCom's login event, so handlers of both see the same values.
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("uid", UCManager.getInstance().getCurrentUserId());
        ComponentBase ucComponent = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        mapScriptable.put("open_guest_mode", ucComponent.getComponentConfigBean().getPropertyBool("open_guest_mode",false));
        LogHandler.d(TAG,"uc登录成功事件消息开始-------------------------------------");
        Log.w("appPerformance", "  UcComponent  uc登录成功事件消息开始 ");
        AppFactory.instance().triggerEventSync(context.getApplicationContext(), "uc_on_login_success", mapScriptable);
        Log.w("appPerformance", "  UcComponent  end uc登录成功事件消息同步 ");
        LogHandler.d(TAG,"uc登录成功事件消息同步-------------------------------------");
        // The component registered under this key is cast to SystemEventCom; a component of
        // another type here makes the cast throw ClassCastException.
        ComponentBase systemEventCom = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        ((SystemEventCom) systemEventCom).sentLoginEvent(context.getApplicationContext(), mapScriptable);
        LogHandler.d(TAG,"uc登录成功事件消息（和基类方法loginInEvent均）结束-------------------------------------");
        Log.w("appPerformance", "  UcComponent  uc登录成功事件消息（和基类方法loginInEvent均）结束 ");
    }

    public static void sendLogoutEvent(Context context) {
        // Delegates with asyncWaitDone set to false, so no wait marker is added.
        sendLogoutEvent(context, false);
    }

    public static void sendLogoutEvent(Context context, boolean asyncWaitDone) {
        LogHandler.i(TAG, "send logout success event");
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("success", "true");
        // The __wait_done key is present only when the flag is true; otherwise the map carries
        // just success.
        if(asyncWaitDone){
            mapScriptable.put("__wait_done", asyncWaitDone);
        }
        // Like the login event, this fires the synchronous uc_on_logout event first, then
        // SystemEventCom's logout event with the same map.
        AppFactory.instance().triggerEventSync(context.getApplicationContext(), "uc_on_logout", mapScriptable);
        ComponentBase systemEventCom = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        ((SystemEventCom) systemEventCom).sentLogOutEvent(context.getApplicationContext(), mapScriptable);
    }

    /**
     * 调用核心的afterLogin接口，完成（成功或失败）后进行登录成功处理并回调监听；
     * 然后依次执行队列中的登录成功命令。
     *
     * @param context              上下文对象。
     * @param onAfterLoginListener 登录处理完成后的回调，可为空。
     */
    public static void afterLogin(final Context context, final OnAfterLoginListener onAfterLoginListener) {
        // Start time for the elapsed milliseconds that each callback logs and reports.
        final long t = System.currentTimeMillis();
        Logger.i(TAG, "AppFactory.instance().afterLogin start");
        // Passes the current user id. The listener treats success and failure alike, so post-login
        // handling and the caller's callback run either way.
        AppFactory.instance().afterLogin(UCManager.getInstance().getCurrentUserId(), new ILoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                Logger.i(TAG, "AppFactory.instance().afterLogin success 处理时间:" + (System.currentTimeMillis() - t) + "ms");
                Log.i("testper","动态换肤afterLogin----------------------"+(System.currentTimeMillis() - t));
                // Reports the elapsed time as a string for the skin loader trace; a callback after
                // 250 ms sends "250".
                DataCollection.stopMethodTracing(
                        context,
                        "appFactoryPerformance",
                        "app_life_timeskin_loader",
                        (System.currentTimeMillis() - t) + ""
                );
                // Sends the login event and may jump to the next page before the caller's listener
                // runs.
                afterLogin(context);
                if (null != onAfterLoginListener) {
                    onAfterLoginListener.onAfterLogin(context);
                }
            }

            @Override
            public void onFailed() {
                Logger.i(TAG, "AppFactory.instance().afterLogin failed 处理时间:" + (System.currentTimeMillis() - t) + "ms");
                Log.i("testper","动态换肤afterLogin----------------------"+(System.currentTimeMillis() - t));
                DataCollection.stopMethodTracing(
                        context,
                        "appFactoryPerformance",
                        "app_life_timeskin_loader",
                        (System.currentTimeMillis() - t) + ""
                );
                // A failure still completes login handling, with the same steps in the same order
                // as onSuccess.
                afterLogin(context);
                if (null != onAfterLoginListener) {
                    onAfterLoginListener.onAfterLogin(context);
                }
            }
        });

        // 处理队列LoginSuccessCommand
        ApfCommand loginSuccessCommand = mLoginSuccessCommands.poll();
        // The loop runs as soon as the AppFactory call returns, whether or not a callback has
        // fired yet. poll removes each command before it runs, so every command runs at most once,
        // and commands added during the loop are run too. An exception is logged and the loop
        // moves on to the next command.
        while (null != loginSuccessCommand) {
            final long startTime = System.currentTimeMillis();
            try {
                loginSuccessCommand.execute();
            } catch (Exception e) {
                Logger.w(TAG, "LoginSuccessCommand.execute:" + e.getMessage());
            } finally {
                // The finally block logs each command's class name and duration even when the
                // command threw.
                Logger.i(TAG, "命令" + loginSuccessCommand.getClass().getName() + "处理时间:" + (System.currentTimeMillis() - startTime) + "ms");
            }

            loginSuccessCommand = mLoginSuccessCommands.poll();
        }
    }

    public static void sendSetCurrentUserResultEvent(Context context, boolean result) {
        LogHandler.d(TAG, "sendSetCurrentUserResultEvent");

        // Sends the set-current-user result with __wait_done set to true. It fires synchronously
        // on the given context itself, not on its application context.
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("result", result);
        mapScriptable.put("__wait_done", true);

        AppFactory.instance().triggerEventSync(context, "uc_set_current_user_result", mapScriptable);
    }

    /**
     * 跳转到下一个页面
     */
    private static void goToNextPage(Context context) {
        // Only a UcComponent can navigate; a missing component or one of another type leaves the
        // user on the current page without any error.
        ComponentBase ucComponent = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (null != ucComponent && ucComponent instanceof UcComponent) {
            ((UcComponent) ucComponent).goToNextPage(context);
        }
    }

    /**
     * 读取文件信息。
     *
     * @param file 读取的文件。
     * @return 文件的byte数组。
     */
    @Deprecated
    public static byte[] getBytes(File file) {
        // Stays null when the file cannot be opened or read, so callers get null rather than an
        // exception.
        byte[] bytes = null;
        // 打开输入流
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // 字节数组输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1000);
            try {
                // 缓存
                byte[] buffer = new byte[1000];
                // 全部读入到字节数组输出流
                for (int length = 0; (length = fis.read(buffer)) != -1; ) {
                    // Copies only the bytes read in this round, so a short final read of 300 bytes
                    // adds 300 bytes, not 1000.
                    baos.write(buffer, 0, length);
                }
                // 提取字节数组
                bytes = baos.toByteArray();
            } finally {
                baos.close();
            }
        } catch (IOException e) {
            Logger.w(TAG, "getBytes:" + e.getMessage());
        } finally {
            // The file stream is closed on every path. A close failure is only logged, and any
            // bytes already gathered are still returned.
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.w(TAG, "getBytes:" + e.getMessage());
                }
            }
        }

        return bytes;
    }

    public static String getImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal. Names take the form IMG_, then year, month and day, an
        // underscore, then hour, minute and second in the default time zone, plus .jpg. Two calls
        // in the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public static int dipToPx(Context context, int dipValue) {
        // The cast truncates toward zero: 3 dip at density 1.5 gives 4.5, which is returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue
                , context.getResources().getDisplayMetrics());
    }

    public static float getDiminesSpValue(Context context, int id) {
        // getDimension returns the resource already scaled to pixels, and it is then converted
        // back to sp; 24 px at scaledDensity 1.5 gives 16.
        float orginalValue = context.getResources().getDimension(id);
        return getDiminesOriginalValue(context, TypedValue.COMPLEX_UNIT_SP, orginalValue);
    }

    /**
     * 把px(像素)值转换成指定单位的值
     *
     * @param unit  TypedValue.COMPLEX_UNIT_PX
     *              TypedValue.COMPLEX_UNIT_DIP
     *              TypedValue.COMPLEX_UNIT_SP
     *              TypedValue.COMPLEX_UNIT_PT
     *              TypedValue.COMPLEX_UNIT_IN
     *              TypedValue.COMPLEX_UNIT_MM
     *              其他单位返回0
     */
    public static float getDiminesOriginalValue(Context context, int unit, float value) {
        // Stays 0 for any unit the switch does not handle.
        float result = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        // The display metrics of the context's resources supply the density, scaledDensity and
        // xdpi used below.
        metrics = context.getResources().getDisplayMetrics();
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                result = value;
                break;
            case TypedValue.COMPLEX_UNIT_DIP:
                // For example, 30 px at density 2.0 gives 15 dip.
                result = value / (metrics.density);
                break;
            case TypedValue.COMPLEX_UNIT_SP:
                result = value / (metrics.scaledDensity);
                break;
            case TypedValue.COMPLEX_UNIT_PT:
                // A point is 1/72 inch, so there are xdpi/72 pixels per point; at xdpi 288, 40 px
                // gives 10 pt.
                result = value / (metrics.xdpi * (1.0f / 72));
                break;
            case TypedValue.COMPLEX_UNIT_IN:
                result = value / (metrics.xdpi);
                break;
            case TypedValue.COMPLEX_UNIT_MM:
                // A millimetre is 1/25.4 inch; at xdpi 254, 100 px gives 10 mm.
                result = value / (metrics.xdpi * (1.0f / 25.4f));
                break;
        }
        return result;
    }

    public static boolean JudgeNetWorkStatus(Context context) {

        // Returns false for a null context or when there is no active network; otherwise it
        // reports whether the active network is available.
        boolean netStatus = false;
        if (null != context) {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (null != networkInfo) {
                netStatus = networkInfo.isAvailable();
            }
        }
        return netStatus;
    }

    public static SpannableStringBuilder processTip(Context ctx, String tip, int endIndex) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ctx.getResources().getColor(R.color.skin_uc_component_orange));
        // Colours the last endIndex characters with the skin's orange. endIndex must lie between 0
        // and the tip's length, because setSpan rejects a negative start. A 20-character tip with
        // endIndex 11 colours characters 9 to 19.
        spannableStringBuilder.setSpan(colorSpan, tip.length() - endIndex, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder processTip(Context ctx, String tip) {
        // Colours the last 11 characters by default.
        return processTip(ctx, tip, 11);
    }

    public static boolean isChinese(String str) {
        // Returns false for every input, including null.
        return false;
    }

    public static void sentDataAnalyticsEvent(Context ctx, String operateName, Object operateParam) {
        // Skipped entirely once useDataAnalytics has turned the switch off. Unlike the login
        // events, this uses the asynchronous triggerEvent, and any exception while sending is
        // logged rather than thrown.
        if (mIsUseDataAnalytics) {
            try {
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("operate_name", operateName);
                mapScriptable.put("operate_param", operateParam);
                AppFactory.instance().triggerEvent(ctx, "appfactory_data_analytics_event", mapScriptable);
                Logger.i(TAG, "event:" + "appfactory_data_analytics_event" + ", operateName:" + operateName);
            } catch (Exception e) {
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * 读取是否使用 appfactory 的数据采集总线；如果使用，发送 openActivityDurationTrack 事件。
     * **/
    public static void useDataAnalytics(Context ctx) {
        // A null context is only logged; the component lookup and the event still go ahead.
        if (null == ctx) {

            Logger.w(TAG, "参数为空");
        }

        try {
            UcComponent ucComponent = (UcComponent) AppFactory.instance().getComponent("com.nd.sdp.uc_component");
            // Defaults to true when the property is absent. A failed lookup or cast leaves the
            // previous value in place.
            mIsUseDataAnalytics = ucComponent.getPropertyBool("is_use_data_analytics", true);
            if (mIsUseDataAnalytics) {
                sentDataAnalyticsEvent(ctx, "openActivityDurationTrack", false);
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
    }

    /**
     * 从当前用户的组织扩展信息中获取节点列表。
     */
    @SuppressWarnings("unchecked")
    public static List<OrgNode> getNodeItems() {
        // Returns null, not an empty list, when any of these hold: there is no current user, user
        // info or org info; node_items is missing or empty; or reading the user throws
        // AccountException.
        ArrayList<OrgNode> arrResult = null;
        ArrayList<LinkedHashMap<String, Object>> arrayOrg = null;
        try {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                return arrResult;
            }

            User userInfo = currentUser.getUserInfo(true);
            if (userInfo == null) {
                return arrResult;
            }

            Map<String, Object> mapORGInfo = userInfo.getOrgExInfo();
            if (mapORGInfo == null || mapORGInfo.size() <= 0) {
                return arrResult;
            }

            if (mapORGInfo.containsKey("node_items")) {
                Object node = mapORGInfo.get("node_items");
                // Only an ArrayList value is accepted; a value of any other type leaves arrayOrg
                // null.
                if (node != null && node instanceof ArrayList) {
                    arrayOrg = (ArrayList) node;
                }
            }
        } catch (AccountException e) {
            e.printStackTrace();
        }

        if (arrayOrg == null || arrayOrg.isEmpty()) {
            return arrResult;
        }

        // From here on the result is non-null, but it may be empty if every entry fails.
        arrResult = new ArrayList<>();
        for (LinkedHashMap<String, Object> map : arrayOrg) {
            if (null != map) {
                try {
                    // node_id must be a numeric string, so "1024" becomes 1024L. A missing,
                    // non-string or non-numeric value throws, is caught below, and only that entry
                    // is skipped.
                    String nodeid = (String) map.get("node_id");
                    String node_name = (String) map.get("node_name");
                    String node_full_name = (String) map.get("node_full_name");

                    OrgNode oneOrg = new OrgNode();
                    oneOrg.setNodeId(Long.valueOf(nodeid));
                    oneOrg.setNodeName(node_name);
                    oneOrg.setNodeFullName(node_full_name);
                    arrResult.add(oneOrg);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHandler.e(TAG, "从用户信息获取nodeitems发生异常，请确认服务端数据是否有误");
                }
            }
        }

        return arrResult;
    }

    public static long getNodeId() {
        // Returns 0 when there is no current user or user info, when reading throws, or when the
        // org info has no node_id.
        long nodeId = 0;

        if (null != UCManager.getInstance().getCurrentUser()) {
            try {
                User currentUserInfo = UCManager.getInstance().getCurrentUser().getUserInfo(true);

                if (null != currentUserInfo) {
                    // The current value of 0 is passed as the default for a missing key.
                    nodeId = MapHelper.getLongValueByKey(currentUserInfo.getOrgExInfo(), "node_id", nodeId);
                }
            } catch (final AccountException e) {
                Logger.w(TAG, "getNodeId:" + e.getMessage());
            }
        }
        return nodeId;
    }

    public static boolean isValidEmail(String email) {
        boolean result = false;
        Matcher m = EMAIL_PATTERN.matcher(email);
        if(m.matches()){
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    public static String getEmailHost(String email) {
        /*
         * 形如a@b.c.com的传递格式，捕获b.c.com
         */

        //获取email的后缀
        String emailSuffix = getSuffixFormEmail(email);
        // A null or empty email, or one that ends in @, yields an empty string.
        if(TextUtils.isEmpty(emailSuffix)){
            return "";
        }
        String result = "";

        // Suffixes and hosts are paired by position in their comma-separated lists. A suffix list
        // "a.com,b.com" with a host list "hostA,hostB" maps b.com to hostB.
        String emailSuffixList = getLoginPageConfig().getProperty("email_suffix_list", "");
        String emailHostList = getLoginPageConfig().getProperty("email_host_list", "");
        if (TextUtils.isEmpty(emailSuffixList) || TextUtils.isEmpty(emailHostList)) {
            //配置不全
        } else {
            //配置齐全
            List<String> listSuffix = Arrays.asList(emailSuffixList.split(","));
            List<String> listHost = Arrays.asList(emailHostList.split(","));

            // Lists of different lengths are ignored with a warning, so the fallback host is used.
            if (listSuffix.size() == listHost.size()) {
                for (int i = 0; i < listSuffix.size(); i++) {
                    // Matching ignores case and does not stop at the first hit, so with duplicate
                    // suffixes the host paired with the last one wins.
                    if (emailSuffix.equalsIgnoreCase(listSuffix.get(i))) {
                        result = listHost.get(i);
                    }
                }
            } else {
                Logger.w(TAG, "邮件后缀列表和邮件主页列表数量不一致，请检查配置");
            }
        }
        if (TextUtils.isEmpty(result)) {
            // The fallback builds the host from the suffix alone with the fixed prefix. It applies
            // when no pair matched or the configuration was incomplete.
            result = "http://mail." + emailSuffix;
        }
        return result;
    }
    /**
     * 获取email的后缀
     */
    private static String getSuffixFormEmail(String email){

        if(!TextUtils.isEmpty(email)) {
            // Everything after the first @ is kept. An email without @ is returned whole, and null
            // is returned unchanged.
            int xiaMaindex = email.indexOf("@");
            if(xiaMaindex>=0){
                email = email.substring(xiaMaindex+1,email.length());
            }
        }

        return email;
    }

    /**
     * 获取第三方登录适配器工厂。
     * @return 第三方登录适配器工厂列表。
     */
    public static List<IThirdPlatformAuthFactory> getThirdPlatformAuthFactorys() {
        // 初始化所有第三方登录
        AppFactory.instance().getIApfEvent().triggerEvent(AppContextUtils.getContext(), "event_third_login_init", null);

        // The init event is triggered before the factories are fetched, on every call.
        List<IThirdPlatformAuthFactory> factorys = ThirdLoginManager.getInstance().getFactorys();
        // 排序。按照sortList中平台的顺序。
        Collections.sort(factorys, new Comparator<IThirdPlatformAuthFactory>() {
            @Override
            public int compare(IThirdPlatformAuthFactory o1, IThirdPlatformAuthFactory o2) {
                List<String> sortList = Arrays.asList(new String[]{"qq", "weixin", "sinawb", "facebook", "twitter", "nd99", "google"});
                // Order follows the fixed list, so google (index 6) comes after nd99 (index 5). A
                // platform not in the list gets index -1 and sorts before qq; the stable sort
                // keeps such platforms in their original relative order.
                return sortList.indexOf(o1.getPlatform()) - sortList.indexOf(o2.getPlatform());
            }
        });

        return factorys;
    }

    /**
     * 添加登录成功事件之后的额外业务逻辑。
     * @param loginSuccessCommand 实现ApfCommand接口的命令。
     */
    public static void addLoginSuccessCommand(final ApfCommand loginSuccessCommand) {
        // Null commands are ignored. The queue holds at most 1000 commands, and add throws
        // IllegalStateException when it is full.
        if (null != loginSuccessCommand) {
            //直接添加到队列尾部。
            mLoginSuccessCommands.add(loginSuccessCommand);
        }
    }

    /**
     * 清空登录成功后的后续操作。
     */
    public static void clearLoginSuccessCommand() {
        // Drops pending commands so that the next afterLogin does not run them.
        mLoginSuccessCommands.clear();
    }

    public static String getProperty(String key, String defaultValue) {
        ComponentBase ucComponent = AppFactory.instance().getComponent("com.nd.sdp.uc_component");

        // Reads a string property from the component's config bean; the org, v_org and
        // open_guest_mode lookups all go through here.
        return ucComponent.getComponentConfigBean().getProperty(key, defaultValue);
    }

    public static String getPropertyOrgName() {
        return getProperty("org", "");
    }

    public static String getPropertyOrgNameOrVOrgName(){
        String result = getPropertyOrgName();
        // An empty org falls back to v_org; if both are empty the result is an empty string.
        if(TextUtils.isEmpty(result)){
            result = getPropertyVOrgName();
        }
        return result;
    }

    public static String getPropertyVOrgName() {
        return getProperty("v_org", "");
    }

    /**
     * 获取应用appid
     */
    public static String getAppId(){
        return AppFactory.instance().getEnvironment("appid","");
    }
    /**
     * 获取图片验证用appid
     */
    public static String getCaptchaAppId(){
        // Tries the environment appid, then org, then v_org, and takes the first non-empty one.
        String appid = getAppId();
        if(TextUtils.isEmpty(appid)){
            appid = getPropertyOrgName();
        }
        if(TextUtils.isEmpty(appid)){
            appid = getPropertyVOrgName();
        }
        return appid;
    }

    public static boolean isGuestLoginForce() {
        return mGuestLoginForce;
    }

    public static void setGuestLoginForce(boolean guestLoginForce) {
        UcComponentUtils.mGuestLoginForce = guestLoginForce;
    }


    /**
     * 判断游客模式开关是否开启
     */
    public static boolean isGuestMode(){
        boolean isGuestMode = false;
        ComponentBase ucComponent = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        // Reads the same flag as the private afterLogin, but as a boolean property that defaults
        // to false.
        isGuestMode = ucComponent.getComponentConfigBean().getPropertyBool("open_guest_mode",false);
        return isGuestMode;
    }

    /**
     * 发送token登录结果事件。
     * @param context appFactory ApfContext 上下文对象。
     * @param result 结果。
     */
    public static void sendTokenLoginResultEvent(Context context, boolean result) {
        Logger.i(TAG, "sendTokenLoginResultEvent");

        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("result", result);
        // Same shape as the set-current-user result event, sent under uc_token_login_result.
        mapScriptable.put("__wait_done", true);

        AppFactory.instance().triggerEventSync(context, "uc_token_login_result", mapScriptable);
    }

    //设置登录信息：账号、用户id、自动登录、组织名及是否第三方登录
    public static void setLoginInfo(String account){
        // A null account means a third-party login: the stored account is left as it is and the
        // third-party flag is set to true. Any non-null account sets the flag to false.
        // Auto-login, user id and both org names are saved on every call.
        if(account!=null){
            PreferencesConfig.getInstance(AppContextUtils.getContext()).setAccount(account);
        }
        PreferencesConfig.getInstance(AppContextUtils.getContext()).setUId(UCManager.getInstance().getCurrentUserId());
        PreferencesConfig.getInstance(AppContextUtils.getContext()).setAutoLogin(true);
        PreferencesConfig.getInstance(AppContextUtils.getContext()).setOrgName(UcComponentUtils.getPropertyOrgName());
        PreferencesConfig.getInstance(AppContextUtils.getContext()).setVOrgName(UcComponentUtils.getPropertyVOrgName());
        PreferencesConfig.getInstance(AppContextUtils.getContext()).setLoginThirdPlatform(account!=null?false:true);
    }

    public static boolean isSdpMigrated() {
        // Only "true", in any letter case, counts; an unset variable means not migrated.
        return Boolean.parseBoolean(AppFactory.instance().getEnvironment("sdp-migrated", ""));
    }

    public static String getRegisterExtraInfo(String vorgName, String orgName, long nodeId) {
        // Empty when the app is migrated or the map is empty; otherwise the map as JSON, such as
        // {"org_name":"o"}, with key order not fixed. A serialization failure is logged and an
        // empty string is returned.
        String extraInfo = "";

        try {
            Map<String, String> extraMap = getRegisterExtraMap(vorgName, orgName, nodeId);
            if (null != extraMap && !extraMap.isEmpty()) {
                extraInfo = Json2Std.getObectMapper().writeValueAsString(extraMap);
            }
        } catch (JsonProcessingException e) {
            Logger.e(TAG, "getRegisterExtraInfo:" + e.getMessage());
        }

        return extraInfo;
    }

    public static Map<String, String> getRegisterExtraMap(String vorgName, String orgName, long nodeId) {
        Map<String, String> extraMap = null;

        boolean isSdpMigrated = UcComponentUtils.isSdpMigrated();
        // Migrated apps get null, not an empty map.
        if(!isSdpMigrated){
            extraMap = new ConcurrentHashMap<>();

            // vorgName takes precedence as org_name, and orgName is then kept as
            // default_register_org_name; ("v","o",5) gives org_name v, default_register_org_name o
            // and node_id "5". When vorgName is empty, orgName must be non-null, because
            // ConcurrentHashMap rejects null values.
            if (TextUtils.isEmpty(vorgName)) {
                extraMap.put("org_name", orgName);
            } else {
                extraMap.put("org_name", vorgName);
                if (!TextUtils.isEmpty(orgName)) {
                    extraMap.put("default_register_org_name", orgName);
                }
            }

            // Node ids of zero or below are left out.
            if (nodeId > 0L) {
                extraMap.put("node_id", String.valueOf(nodeId));
            }
        }

        return extraMap;
    }
}
