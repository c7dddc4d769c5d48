/*
 * Groups static start-up helpers: checking that the installed APK's signing key matches a
 * configured RSA modulus, holding start-up timestamps and reporting the provider start duration to
 * data collection, warning component builds that run as a 64-bit process, and installing a file
 * logger. The certificate check reads the first signature from PackageManager, parses it as X.509
 * and compares its RSA modulus with the hex string from AppICerManager. The timestamps are
 * unsynchronised static fields; saveProviderTime reads the provider start and end values, so both
 * setters should run before it.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLoggerStrategyImp;
import com.nd.smartcan.commons.util.system.SDCardUtils;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

/**
 * 证书校验工具类
 */
public final class AppCertUtils {

    private static final String TAG = "AppCertUtils";
    /**
     * Each timestamp defaults to 0, so a getter returns 0 if its setter never ran.
     */
    private static long mAppStartTimeMills = 0;//app开始启动时间
    private static long mProviderStartTimeMills = 0;
    private static long mProviderEndTimeMills = 0;

    private AppCertUtils(){}

    /**
     * Returns false unless the app certificate exists, its key is RSA and the configured hex
     * parses to an equal modulus; e.g. a configured "1f" is 31 and matches only a modulus of 31.
     */
    public static boolean isAPKNotBeChange(Context context){
        boolean result = false;
        X509Certificate x509Certificate = getSingInfo(context); //app证书
        IAppCertificate appCertificate = AppICerManager.instance().getICertificate();
        Log.d(TAG, "config publicKey Modulus:" + appCertificate.getPublicKey());
        if(x509Certificate != null && appCertificate != null
                && x509Certificate.getPublicKey() != null
                && x509Certificate.getPublicKey() instanceof RSAPublicKey){
            RSAPublicKey rsaPublicKey = (RSAPublicKey) x509Certificate.getPublicKey(); //app 公钥
            try {
                // The configured key is read as a base-16 integer; a non-hex string throws, is
                // caught and leaves the result false.
                BigInteger bigInteger = new BigInteger(appCertificate.getPublicKey(),16); //配置的公钥模数
                if(bigInteger.compareTo(rsaPublicKey.getModulus()) == 0){
                    result = true;
                }else{
                    result = false;
                }
            } catch (Exception e) {
                Logger.e(TAG, "key格式不正确：" + e.getMessage());
            }
        }
        return result;
    }

    public static X509Certificate getSingInfo(Context context){
        X509Certificate cert = null;
        if(null != context) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                // Only the first signature is used when the package has several; any failure while
                // reading it is logged and yields null.
                if(signatures.length >= 1) {
                    cert=parseSignature(signatures[0].toByteArray());
                }
            } catch (Exception e) {
                LogHandler.e("", "获取失败" + e.getMessage());
            }
        }
        return cert;
    }

    public static X509Certificate parseSignature(byte[] signature) {
        X509Certificate cert = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // A parse failure is logged and gives null, which isAPKNotBeChange treats as a
            // mismatch.
            cert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(signature));
        } catch (CertificateException e) {
            LogHandler.e("", "获取失败ct" + e.getMessage());
        }
        return cert;
    }

    /**
     * app开始启动的时间
     */
    public static void setBeginTimeMills(long appStartTimeMills) {
        AppCertUtils.mAppStartTimeMills = appStartTimeMills;
    }
    /**
     * 获得app开始启动的时间
     */
    public static long getBeginTimeMills() {
        return mAppStartTimeMills;
    }

    /**
     * ClProvider开始启动时间
     */
    public static void setProviderBeginTimeMills(long beginTimeMills) {
        AppCertUtils.mProviderStartTimeMills = beginTimeMills;
    }

    public static long getProviderBeginTimeMills() {
        return AppCertUtils.mProviderStartTimeMills;
    }
    /**
     * ClProvider结束启动时间
     */
    public static void setProviderEndTimeMills(long endTimeMills) {
        AppCertUtils.mProviderEndTimeMills = endTimeMills;
    }

    /**
     * 初始化CLProvider启动时间的写入
     */
    public static void saveProviderTime() {
        // Reports the duration only when end is after start, e.g. start 1000 and end 1250 send
        // "250", and otherwise sends "0"; the event name is the one PerformanceEventSave stores as
        // a begin row with upload time 0.
        if (AppCertUtils.mProviderEndTimeMills > AppCertUtils.mProviderStartTimeMills) {
            DataCollection.stopMethodTracing(null, "appFactoryPerformance",
                    "app_life_timeend_provider",  "" + (AppCertUtils.mProviderEndTimeMills - AppCertUtils.mProviderStartTimeMills));
        } else {
            DataCollection.stopMethodTracing(null, "appFactoryPerformance",
                    "app_life_timeend_provider",  "0");
        }

    }

    /**
     * 获得ClProvider结束启动时间
     */
    public static long getProviderEndTimeMills() {
        return AppCertUtils.mProviderEndTimeMills;
    }

    /**
     * toast 提示当前 构建环境 是64位
     */
    public static void toastCurrentProcessEnv(Context context) {
        String envType = null;
        if (null != context) {
            // 如果是组件开发调用这个方法，弹出提示框
            envType = AppFactory.instance().getEnvironment("scope");
            if (TextUtils.equals(envType, "component_function") || TextUtils.equals(envType, "component_integration")) {
                if (isProcessEnv64()) {
                    Toast.makeText(context, R.string.appfactory_oncreate_currentEnv_toast, Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.i(TAG, "当前构建环境是 应用，不弹出提示");
            }
        }
    }
    public static boolean isProcessEnv64() {
        boolean isCurrentOs64 = false;
        // From API 23 the process's own bitness decides; on 21 and 22 a first supported ABI
        // containing arm64 counts as 64-bit; below 21 the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           isCurrentOs64 = android.os.Process.is64Bit();
        }
        // 兼容5.0, 5.1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            final String[] CPU_ABIS = Build.SUPPORTED_ABIS;

            if (CPU_ABIS.length > 0) {
                String CPU_ABI = CPU_ABIS[0];
                if (CPU_ABI != null &&  CPU_ABI.contains("arm64")) {
                    isCurrentOs64 = true;
                }
            }
        }
        return isCurrentOs64;
    }

    /**
     * 配置日志输出
     */
    public static void initLogStrategy(Context context){
        // Without a log directory path the current logger strategy stays in place; any exception
        // is logged and swallowed so start-up continues.
        try {
            String path = SDCardUtils.getLogDirPath(context);
            if(!TextUtils.isEmpty(path)){
                com.nd.smartcan.commons.util.logger.Logger.setStrategy(new PrinterLoggerStrategyImp(context,path));
            }else{
                Log.e(TAG,"initLogStrategy -- SDCardUtils.getLogDirPath(context) is null");
            }
        }catch (Exception e){
            Log.e(TAG,"初始化 AsyCycleThreadConfig 时发生错误 ，请检查参数");
        }

    }
}
