/*
 * Resolves a Host descriptor for the content service and caches it at two levels. getHost and
 * getHostByServiceName build an MD5 key from the base URL, the optional service name and, on
 * Wi-Fi, the access point BSSID. They then reuse an unexpired entry from the CS_HOSTS
 * SharedPreferences file, or fetch over HTTP and store the result with an expiry time.
 * getHostByServiceName also fills the shared static LruCache, which getHostByServiceNameFromCache
 * reads without blocking and refreshes on a background thread. Only getHost prunes stored entries
 * once more than 100 keys are tracked.
 */
package com.nd.smartcan.content.base.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.Base64;
import com.nd.smartcan.content.base.bean.Host;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.HttpResponse;

/**
 * 获取Host的类
 *
 */
public class GetDownHostDao {
    /**
     * Because sizeOf charges a flat 10 KB per entry, this caps the memory cache at 5*1024*1024 /
     * (10*1024) = 512 hosts, whatever their real size.
     */
    private static final int CACHE_SIZE = 5 * 1024 * 1024;//5MB
    private static final String TAG = GetDownHostDao.class.getSimpleName();
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Static, so every instance shares it; keys are the MD5 strings from getCacheKey, so different
     * service names and access points get separate entries.
     */
    public static LruCache<String, Host> LRU_HOST_CACHE = new LruCache<String, Host>(CACHE_SIZE){
        @Override
        protected int sizeOf(String key, Host value) {
            return 1024 * 10;//Cache 10K for each value,
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Host oldValue, Host newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }
    };
    /**
     * The empty string means no service name: both the request URI and the cache key then omit the
     * serviceName query.
     */
    private String serviceName = "";
    private NetworkClient networkClient = new NetworkClientOkImpl();

    public GetDownHostDao(){}

    public GetDownHostDao(String serviceName){
        this.serviceName = serviceName;
    }

    private String getResourceUri(){
        // "hosts" is appended straight to ContentBaseUrl with no separator added, giving e.g.
        // <ContentBaseUrl>hosts?serviceName=video for serviceName video.
        return  serviceName.equals("") ? GlobalHttpConfig.getArgument("ContentBaseUrl") + "hosts" : GlobalHttpConfig.getArgument("ContentBaseUrl") + "hosts?serviceName="+serviceName;
    }

    /**
     * Unlike the request URI, the key also carries the BSSID on Wi-Fi, so the same service
     * resolved on two access points is cached separately; the text is hashed to 32 uppercase hex
     * characters.
     */
    private String getCacheKey(){
        StringBuffer keySb = new StringBuffer(GlobalHttpConfig.getArgument("ContentBaseUrl").toString());
        if(serviceName.equals("")){
            keySb.append("hosts?");
        }else{
            keySb.append("hosts?serviceName=").append(serviceName);
        }

        if(isWifi(AppContextUtils.getContext())){
            String mBSSID  = getBSSID(AppContextUtils.getContext());
            keySb.append("&bssid=").append(mBSSID);
        }
        return encodeByMD5(keySb.toString());
    }
    /**
     * 获取 Host，同时会做缓存
     */
    public final Host getHost(){
    	Logger.i(TAG,"getHost()");
        Host host = null;
        // Without a BSSID the key would have no network identity, so this path bypasses the cache
        // entirely and stores nothing.
        if(isWifi(AppContextUtils.getContext())){
            String mBSSID  = getBSSID(AppContextUtils.getContext());
            if(mBSSID == null){//WIFI开启但得不到热点名称则采用通用流程
                host =  getHostByHttp();
                return host;
            }
        }
        SharedPreferences mSharedPreferences = AppContextUtils.getContext().getSharedPreferences("CS_HOSTS", Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        long currentTimeMillis = System.currentTimeMillis();
        String hostKey = getCacheKey();
        Logger.i(TAG,"getHost(), hostKey:" + hostKey);
        // A missing key returns the empty default, which counts as no cache.
        String mHostStr = mSharedPreferences.getString(hostKey, "");
        if(mHostStr != null && !mHostStr.equals("")){
        	Logger.i(TAG, "getHost(), mHostStr:"+Base64.encode(mHostStr)+" ,hostKey:"+hostKey);
        	try {
	        	// A parse failure leaves host null, so the code falls through to a fresh fetch.
	        	host = ClientResourceUtils.stringToObj(mHostStr, Host.class);
			} catch (ResourceException e) {
				Logger.e(TAG, "解析成host对象异常:" + Log.getStackTraceString(e));
			} 

        	// expire_at is an absolute epoch-millisecond time set when the entry was stored; a
        	// cached host already past it is discarded and refetched.
        	if(host != null && host.getExpire_at() < currentTimeMillis){
        		Logger.i(TAG, "getHost(), host expire, hostKey:"+hostKey);
        		host = null;
        	}else
        		Logger.i(TAG, "getHost(), host not expire, hostKey:"+hostKey);
        }else
        	Logger.i(TAG, "getHost(), no cache, hostKey:"+hostKey);

        if(host == null){
        	host = getHostByHttp();
        	// Only replies with a data section are stored, since the expiry is derived from it;
        	// other results are returned without caching.
        	if (host != null && host.getData() != null) {
                try {
                    String hostKeysCache = "HOST_KEYS_CACHE_1";
                    host.setHost_key(hostKey);
                    // expires is in seconds: expires 3600 fetched at time t gives expire_at = t +
                    // 3,600,000 ms.
                    host.setExpire_at(host.getData().getExpires()*1000L + currentTimeMillis);
                    // update_at is the ordering used by the oldest-first pruning below.
                    host.setUpdate_at(currentTimeMillis);
                    editor.putString(hostKey, ClientResourceUtils.turnObjectToJsonParams(host)).apply();
                    //更新 keysSet
                    String mKeySetStr = mSharedPreferences.getString(hostKeysCache, "");
                    // The key list is one comma-joined string of stored keys under
                    // HOST_KEYS_CACHE_1; a key is appended only if the string does not already
                    // contain it.
                    if (mKeySetStr.equals("")) {
                        mKeySetStr = hostKey;
                    }else{
                        if(!mKeySetStr.contains(hostKey)){
                            mKeySetStr = mKeySetStr+","+hostKey;
                        }
                    }
                    editor.putString(hostKeysCache, mKeySetStr).apply();
                    //检查并清除缓存  ,默认最多为100条缓存
                    String[] mKeySetArray = mKeySetStr.split(",");
                    Set<String> mKeySet = new  CopyOnWriteArraySet<String>(Arrays.asList(mKeySetArray));
                    // Pruning starts only above 100 tracked keys. Example: 101 keys that all have
                    // stored text are loaded, sorted by update_at, and the 20 oldest are removed,
                    // leaving 81.
                    if(mKeySet.size() > 100){
                         ArrayList<Host> tmpHostList = new ArrayList<>();
                         ArrayList<String> delKeyList = new ArrayList<>();
                         for(Iterator<String> it = mKeySet.iterator();it.hasNext();){
                             String indexKey = it.next().toString();
                             String tempHostStr = mSharedPreferences.getString(indexKey, "");
                             // Keys whose stored text is empty are not loaded; they are collected
                             // and dropped from the set so the rewritten list no longer names
                             // them.
                             if(!TextUtils.isEmpty(tempHostStr)){
                                 Host cachedHost = ClientResourceUtils.stringToObj(tempHostStr, Host.class);
                                 tmpHostList.add(cachedHost);
                             } else {
                                 //如果此key对应的文本不存在则标记删除
                                 delKeyList.add(indexKey);
                             }
                         }
                        //找出已经被删除的文本对应的key，从set中清除
                        for(int i=0;i<delKeyList.size();i++){
                            mKeySet.remove(delKeyList.get(i).toString());
                        }
                         //按更新时间升序排列，更新时间最早的排在前面。
                         if(!tmpHostList.isEmpty()){
                             Collections.sort(tmpHostList, new Comparator<Host>() {
                                 @Override
                                 public int compare(Host lhs, Host rhs) {
                                     return Long.valueOf(lhs.getUpdate_at()).compareTo(Long.valueOf(rhs.getUpdate_at()));
                                 }
                             });
                         }
                         // Only the first 20 of the ascending list, the oldest, are removed from
                         // both the preferences and the key set; if fewer than 20 hosts loaded,
                         // all of them go.
                         for(int i = 0;i<tmpHostList.size();i++){
                             if(i < 20){
                                Host tempHost = tmpHostList.get(i);
                                editor.remove(tempHost.getHost_key()).apply();
                                mKeySet.remove(tempHost.getHost_key());
                             }
                         }
                        //把set中的key组合成字符串存入sharedPerference中。
                        StringBuilder mKeySetSb = new StringBuilder();
                        for(Iterator<String> it = mKeySet.iterator();it.hasNext();){
                            String tempStr = it.next();
                            mKeySetSb.append(tempStr.toString()).append(",");
                        }
                        // Strips the trailing comma left by the join loop.
                        mKeySetSb.deleteCharAt(mKeySetSb.length()-1);
                        editor.putString(hostKeysCache, mKeySetSb.toString()).apply();
                    }
                } catch (Exception e) {
                	// Storage and parsing errors are only logged; the freshly fetched host is
                	// still returned.
                	Logger.e(TAG, Log.getStackTraceString(e));
                }
            }
            return host;
        }

    	// Reached only with an unexpired host read from preferences.
    	return host;
    }

    /**
     * Same lookup as getHost, but serialized on the class lock, without pruning old keys, and it
     * also publishes the result to LRU_HOST_CACHE.
     */
    public final Host getHostByServiceName() {
        synchronized (GetDownHostDao.class) {
            Host host = null;
            if (isWifi(AppContextUtils.getContext())) {
                String mBSSID = getBSSID(AppContextUtils.getContext());
                if (mBSSID == null) {//WIFI开启但得不到热点名称则采用通用流程
                    Logger.i(TAG, "getHostByServiceName(),mBSSID == null");
                    host = getHostByHttp();
                    // Returning here skips both caches, LRU_HOST_CACHE included.
                    return host;
                }
            }
            SharedPreferences mSharedPreferences = AppContextUtils.getContext().getSharedPreferences("CS_HOSTS", Context.MODE_PRIVATE);
            Editor editor = mSharedPreferences.edit();
            long currentTimeMillis = System.currentTimeMillis();
            String hostKey = getCacheKey();
            Logger.i(TAG, "getHostByServiceName(), hostKey:" + hostKey);
            String mHostStr = mSharedPreferences.getString(hostKey, "");
            if (mHostStr != null && !mHostStr.equals("")) {
                Logger.i(TAG, "getHostByServiceName(), mHostStr:" + Base64.encode(mHostStr) + " , hostKey:" + hostKey);
                try {
                    host = ClientResourceUtils.stringToObj(mHostStr, Host.class);
                } catch (ResourceException e) {
                    Logger.e(TAG, "解析成host对象异常:" + Log.getStackTraceString(e));
                }

                if (host != null && host.getExpire_at() < currentTimeMillis) {
                    Logger.i(TAG, "getHostByServiceName(), host expire, hostKey:" + hostKey);
                    host = null;
                } else
                    Logger.i(TAG, "getHostByServiceName(), host not expire, hostKey:" + hostKey);
            } else
                Logger.i(TAG, "getHostByServiceName(), no cache, hostKey:" + hostKey);

            if (host == null) {
                host = getHostByHttp();
                if (host != null && host.getData() != null) {
                    try {
                        String hostKeysCache = "HOST_KEYS_CACHE_1";
                        host.setHost_key(hostKey);
                        host.setExpire_at(host.getData().getExpires() * 1000L + currentTimeMillis);
                        host.setUpdate_at(currentTimeMillis);
                        editor.putString(hostKey, ClientResourceUtils.turnObjectToJsonParams(host)).apply();
                        //更新 keysSet
                        String mKeySetStr = mSharedPreferences.getString(hostKeysCache, "");
                        if (mKeySetStr.equals("")) {
                            mKeySetStr = hostKey;
                        } else {
                            if (!mKeySetStr.contains(hostKey)) {
                                mKeySetStr = mKeySetStr + "," + hostKey;
                            }
                        }
                        editor.putString(hostKeysCache, mKeySetStr).apply();
                    } catch (Exception e) {
                        Logger.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }

            // Runs for cached and fetched hosts alike; LruCache.put throws on a null value, which
            // the catch logs, so a failed fetch leaves the previous memory entry in place.
            try {
                if (LRU_HOST_CACHE != null) {
                    LRU_HOST_CACHE.put(hostKey, host);
                }
            } catch (Exception e) {
                Logger.e(TAG, Log.getStackTraceString(e));
            }
            return host;
        }
    }

    /**
     * Reads the memory cache only: on a miss or an expired entry it returns null at once and
     * starts a refresh, so a later call can find the updated host.
     */
    public final Host getHostByServiceNameFromCache() {
        String hostKey = getCacheKey();
        Host host = null;
        try{
            if(LRU_HOST_CACHE != null){
                host = LRU_HOST_CACHE.get(hostKey);
            }
            if(host != null && host.getExpire_at() < System.currentTimeMillis()){
                host = null;
            }
            if(host == null){
                Logger.i(TAG,"getHostByServiceNameFromCache(), LRU_HOST_CACHE no exist, hostKey:"+hostKey);
                // Each miss starts its own thread; the class lock in getHostByServiceName makes
                // concurrent refreshes run one after another, and their exceptions are discarded.
                Thread iThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            getHostByServiceName();
                        }catch (Exception e){
                        }
                    }
                });
                iThread.start();
            }
        }catch (Exception e){
            Logger.e(TAG, Log.getStackTraceString(e));
        }

        return host;
    }

    
    /**
     * Returns null when the request throws, the body is empty, or the JSON cannot be mapped to
     * Host; nothing is cached here.
     */
    private final Host getHostByHttp(){
    	Host host = null;
    	String response = null;

        try {
            response = get(getResourceUri());
            Logger.i(TAG, "getHostByHttp(),result:" + Base64.encode(response));
        } catch (PerformException e) {
            Logger.e(TAG,"getHostByHttp()出现异常,url:"+getResourceUri()+",message:"+e.getMessage());

        }
		
		if(!TextUtils.isEmpty(response)){
			try {
				host = Json2Std.getObectMapper().readValue(response, Host.class);
			} catch (IOException e) {
				if(e != null)
					Log.e(TAG,Log.getStackTraceString(e));
			}
		}

    	return host;
    }
    
    /**
     * True only when the active network is Wi-Fi; no active network counts as not Wi-Fi.
     */
    private boolean isWifi(Context mContext) {  
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
        if (activeNetInfo != null  
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
            return true;  
        }  
        return false;  
    }
    
    /**
     * 执行Get请求
     */
    private String get(String url) throws PerformException {
        NetworkRequest networkRequest = new NetworkRequest();
        networkRequest.resetUrl(url);
        networkRequest.method(0);
        HttpResponse response = networkClient.performRequest(networkRequest);
        // Reads the whole response body into a string; request failures surface as
        // PerformException for getHostByHttp to log.
        return ClientResourceUtils.readFromInputStream(response);
    }
    
    
    /**
     * Any exception or error from the Wi-Fi service yields null, which the host lookups treat as
     * no usable BSSID.
     */
    private String getBSSID(Context mContext) {
        String mBSSID = null;
        try{
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);  
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mBSSID = wifiInfo.getBSSID();
        }catch (Exception e){

        }catch (Throwable e){

        }

        return mBSSID;  
    }
    
    // MD5加密，32位
    private static String encodeByMD5(String originString) {
        // Null input or a digest failure yields null instead of a hash; bytes come from the
        // platform default charset.
        if (originString != null) {
            try {
                // 创建具有指定算法名称的信息摘要
                MessageDigest md = MessageDigest.getInstance("MD5");
                // 使用指定的字节数组对摘要进行最后更新，然后完成摘要计算
                byte[] results = md.digest(originString.getBytes());
                // 将得到的字节数组变成字符串返回
                String resultString = byteArrayToHexString(results);
                // The 16 digest bytes become 32 hex characters, uppercased here.
                return resultString.toUpperCase();
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
        }
        return null;
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Java bytes are signed, so negatives are shifted into 0..255: byte -1 becomes 255, giving
        // digits 15 and 15, "ff"; byte 10 gives "0a", always two characters per byte.
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int highDigit = n / 16;
        int lowDigit = n % 16;
        return hexDigits[highDigit] + hexDigits[lowDigit];
    }

}
