/*
 * Holds process-wide static state for the ERP service layer and offers helpers built on it. The
 * state covers server URLs pushed into SysContext, the application Context, cached user and device
 * ids, and image-loader options. Most helpers read the static context, so fakeonCreate must have
 * stored it before they are called. getAuthHeader and getMacAuther ask UCManager for MAC signing
 * data through the private WebRequestDelegate, and replaceJson reshapes the returned JSON into a
 * MAC authorization string. stringToMethod maps HTTP verb names to the integer codes the delegate
 * reports.
 */
package com.erp.service.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NDApp extends Application {
    public static boolean isStart = true;


    public static String USERLOGINSP_KEY = "userInfo"; // 用户名的SharedPreference的key
    /**
     * 线程池-不确定同一时间需要多少条线程时，可用线程池。
     * 线程池按需创建新线程，并重用现有线程（线程不足时）。
     * 对于不确定同一时间需要多少线程，但是希望有现成及时处理，且短生存周期的任务。
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Null until fakeonCreate runs; getDeviceUUID, getShareConfig and the XML array lookups
     * dereference it.
     */
    public static Context context;
    private static DisplayImageOptions imgLoaderOptions;
    /**
     * Cached by getDeviceUUID; an empty or null device id is stored as "", which is non-null, so
     * the lookup is never retried.
     */
    private static String deviceUUID = null;

    // 用于安全的UUian
    private static String deviceUUIDSHA = null;
    public static boolean isService = false;
    public static long departmentid = 0;
    public static String sid = "";
    public static String uname = null;
    public static long unitid = 0;
    /**
     * 记录uid
     */
    public static long uid = 0;

    /**
     * 记录该用户所属的工号信息
     */
    public static String workid = null;

    /**
     * I M是否已经注册
     */
    public static boolean isIMRegister = true;

    public NDApp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A non-zero cached uid wins. With 0, the uid is read from UCManager's current user, and any
     * exception on that chain (for example no logged-in user) yields 0. The fallback result is not
     * cached back into uid.
     */
    public static long uid() {
        long ret = uid;
        if(0L == ret) {
            try {
                UCManager uc = UCManager.getInstance();
                ret = uc.getCurrentUser().getUser().getUid();
            } catch (Exception ucE) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * 设置uid
     * @param uid
     */
    public static void uid(long uid) {
        NDApp.uid = uid;
    }


    public void fakeonCreate(Context app, String erp, String service, String oldService) {
        // 设置erp服务器url
        if (TextUtils.isEmpty(erp)) {
            erp = "http://office.example";
        }
        // 设置NDAPP服务器url
        if (TextUtils.isEmpty(service)) {
            service = "http://mobile.office.example/ServiceHost";
        } else if (!service.endsWith("ServiceHost")) {
            service += "/ServiceHost";
        }
        // 旧版服务器url

        if (TextUtils.isEmpty(oldService)) {
            oldService = "http://office.example/Ajax";
        }

        SysContext.erpUrl = erp;
        SysContext.serverUrl = service;
        SysContext.oldServerUrl = oldService;
        context = app;
    }

    /**
     * 系统级常量、变量 初始化
     */
    public static void init() {
        // 用户登陆-SharedPreferences
        USERLOGINSP_KEY = "userInfo";

        // 系统变量初始化
        SysContext.initSysContext();
    }



    public static String getDeviceUUID() {
        if (deviceUUID == null) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceUUID = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceUUID)) {
                deviceUUID = "";
            }
        }

        return deviceUUID;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }


    /**
     * 读取用户存储的参数
     * @param key
     * @param defValue
     */
    public static String getShareConfig(String key, String defValue) {
        // Reads the default SharedPreferences of the stored context, so defValue is returned when
        // the key has never been written.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, defValue);
    }

    public static boolean getShareConfig(String key, boolean defValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(key, defValue);
    }

    /**
     * 根据文本数组的ID，和值数组的ID，获取指定文本所对应的指定的XML中定义的值
     * @param text
     * @param textArrayResId 文本数组资源的ID
     * @param valueArrayResId 值数组资源的ID
     */
    public static String getXMLArrayValueByText(String text, int textArrayResId,
                                                int valueArrayResId) {
        // Returns "" when text is null or not found; the arrays are treated as parallel, so a text
        // at index i maps to valueArray[i], and the first match wins.
        String value = "";
        String[] textArray = context.getResources().getStringArray(textArrayResId);
        String[] valueArray = context.getResources().getStringArray(valueArrayResId);

        for(int i = 0; i < textArray.length; i++) {
            if(textArray[i].equals(text)) {
                value = valueArray[i];
                break;
            }
        }
        return value;
    }

    /**
     * 根据值数组的ID，和文本数组的ID， 获取指定值所对应的指定的XML中定义的文本
     * @param value
     * @param textArrayResId 文本数组资源的ID
     * @param valueArrayResId 值数组资源的ID
     */
    public static String getXMLArrayTextByValue(String value, int textArrayResId,
                                                int valueArrayResId) {
        // Mirror of getXMLArrayValueByText: it searches valueArray, returns textArray at the same
        // index, and returns "" when nothing matches.
        String text = "";
        String[] textArray = context.getResources().getStringArray(textArrayResId);
        String[] valueArray = context.getResources().getStringArray(valueArrayResId);

        for(int i = 0; i < valueArray.length; i++) {
            if(valueArray[i].equals(value)) {
                text = textArray[i];
                break;
            }
        }
        return text;
    }

    public static String getMacKey(){
        UCManager uc = UCManager.getInstance();
        // Throws if there is no current user or token, since nothing on this chain is
        // null-checked.
        return uc.getCurrentUser().getMacToken().getMacKey();
    }

    public static String getAuthHeader(String smethod,String url){
        UCManager uc = UCManager.getInstance();
        WebRequestDelegate delegate = null;
        if (url.contains("?")) {
            int index = url.indexOf('?');
            url = url.substring(0, index);
        }
        delegate = new WebRequestDelegate(smethod, url);
        String sAuth = uc.getMACContent(delegate, false);
        // 将access_token和MAC中的各组成元素进行解析
        if (!TextUtils.isEmpty(sAuth)) {
            sAuth = replaceJson(sAuth,delegate);
        }
        // The header text is prefixed with "Authorization:" and then Base64-encoded with DEFAULT
        // flags, which wrap long output with line breaks.
        return Base64.encodeToString(("Authorization:" + sAuth).getBytes(), Base64.DEFAULT);
    }

    /**
     * 获取MAC字符串
     * @param smethod 请求方法，"GET","POST"
     * @param url 请求url,自动去参数部分，只处理串的
     * @return  MAC字符串,注意，没有base64位编码
     */
    public static String getMacAuther(String smethod,String url){
        UCManager uc = UCManager.getInstance();
        WebRequestDelegate delegate = null;
        if (url.contains("?")) {
            int index = url.indexOf('?');
            url = url.substring(0, index);
        }
        delegate = new WebRequestDelegate(smethod, url);
        String sAuth = uc.getMACContent(delegate, false);
        // 将access_token和MAC中的各组成元素进行解析
        if (!TextUtils.isEmpty(sAuth)) {
            sAuth = replaceJson(sAuth,delegate);
        }
        // Same flow as getAuthHeader, but the MAC string is returned without the prefix or Base64
        // encoding.
        return sAuth;
    }




    /**
     * Parses the JSON from UCManager and rebuilds it as MAC
     * id="token",nonce="n",mac="m",request_uri="...",host="h". request_uri comes from
     * delegate.getURI() and host from the parsed URL. If parsing fails or any of the three keys is
     * missing, the stack trace is printed and the input string is returned unchanged.
     */
    static String replaceJson(String json,WebRequestDelegate delegate ){
        try {
            JSONObject deviceJson = new JSONObject(json);

            String id = deviceJson.getString("access_token");
            String mac = deviceJson.getString("mac");
            String nonce = deviceJson.getString("nonce");

            json = "MAC id=\"" + id + "\",nonce=\"" + nonce
                    + "\",mac=\"" + mac + "\",request_uri=\"" + delegate.getURI() +"\",host=" +"\""+ delegate.getHost() +"\"";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Minimal IRequestDelegate that hands UCManager the request method and URL to sign; it stores
     * nothing else.
     */
    private static class WebRequestDelegate implements IRequestDelegate{

        private URI mURI;
        private int mMethod;
        public WebRequestDelegate(String smethod,String url){
            // URI.create throws IllegalArgumentException for a malformed url, so an invalid url
            // fails here before any signing.
            mURI = URI.create(url);

            mMethod = stringToMethod(smethod);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void setRequestHead(String name, String value) {

        }

        @Override
        public int getMethod() {
            return mMethod;
        }

        @Override
        public String getHost() {
            // URI.getHost returns null for a URL with no host part, so this can still return null
            // despite the "" initial value.
            String host="";
            try {
                host = mURI.getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return host;
        }

        @Override
        public String getURI() {
            // The value is File.separator whatever the request path was.
            return File.separator;
        }

    }

    /**
     * @param method
     * @return 0:HttpWebRequest.GET;<br>1:HttpWebRequest.POST;<br>2:HttpWebRequest.PUT;<br>3:HttpWebRequest.DELETE;<br>
     */

    public static int stringToMethod(String method) {
        // Null and unrecognised names fall into the final else and map to 0, the same code as GET;
        // the name match is case-sensitive, so "get" also yields 0.
        int ret;

        if ("GET".equals(method)) {
            ret = 0;
        } else if ("PUT".equals(method)) {
            ret = 2;
        } else if ("POST".equals(method)) {
            ret = 1;
        } else if ("DELETE".equals(method)) {
            ret = 3;
        } else if ("PATCH".equals(method)) {
            ret = 7;
        } else if ("HEAD".equals(method)) {
            ret = 4;
        } else if ("OPTIONS".equals(method)) {
            ret = 5;
        } else if ("TRACE".equals(method)) {
            ret = 6;
        } else if ("DEPRECATED_GET_OR_POST".equals(method)) {
            ret = -1;
        } else {
            ret = 0;
        }
        return ret;
    }

    /**
     * 获取 ImageLoader options
     * 设置图片显示时的 处理。
     */
    public static DisplayImageOptions getImgLoaderOptions() {
        // Built lazily on first call with memory and disk caching, then the same instance is
        // returned on every later call.
        if (imgLoaderOptions == null) {
            initImageLoaderOptions(R.drawable.shape_transparent_solid);
        }
        return imgLoaderOptions;
    }

    private static void initImageLoaderOptions(int loadDefaultPicResId) {
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }
}
