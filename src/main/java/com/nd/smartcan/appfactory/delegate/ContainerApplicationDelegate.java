/*
 * Process and startup helpers used by the application delegates. quickStart recognizes ":mini"
 * processes by name. needWait, installFinish and waitForDexopt share a marker stored in
 * SharedPreferences. waitForDexopt starts the given activity and polls needWait until the stored
 * marker equals the current versionCode-plus-package string written by installFinish, or until ten
 * seconds pass. isVMMultidexCapable parses a VM version string, and its result for the running VM
 * is computed once when the class loads.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContainerApplicationDelegate {
    private static final String KEY_DEX2_SHA1 = "nd_appfactory_dex_sha";
    private static final String TAG = "ContainerApplicationDelegate";
    private static final int VM_WITH_MULTIDEX_VERSION_MAJOR = 2;
    private static final int VM_WITH_MULTIDEX_VERSION_MINOR = 1;
    /**
     * Evaluated and logged once, at class initialization.
     */
    public static final boolean IS_VM_MULTIDEX_CAPABLE = isVMMultidexCapable(System.getProperty("java.vm.version"));

    private ContainerApplicationDelegate(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public static boolean quickStart(Context context) {
        boolean isMini = false;
        String processName = getCurProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            // Any process name containing ":mini" counts, for example "com.x:mini"; an empty or
            // null name gives false.
            if (processName.contains(":mini")) {
                Log.d("loadDex", ":mini start!");
                isMini = true;
            }
        }

        return isMini;
    }

    public static boolean needWait(Context context) {
        String flag = get2thDexSHA1(context);

        // The preferences file name is the package name plus KEY_DEX2_SHA1, and installFinish
        // writes the same file and key. MODE_MULTI_PROCESS makes this lookup reload values
        // committed by another process.
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName() + KEY_DEX2_SHA1, Context.MODE_MULTI_PROCESS);
        String saveValue = sp.getString(KEY_DEX2_SHA1, "");

        // A missing marker reads as "", and a null flag never equals the saved string, so in both
        // cases waiting is reported as needed.
        if (!saveValue.equals(flag)) {
            return true;
        }

        return false;
    }

    public static String get2thDexSHA1(Context context) {

        Log.w("appPerformance", " begin app  get2thDexSHA1 ");

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            // The marker is not a hash but versionCode followed by the package name, so 57 and
            // "com.x" give "57com.x" and the marker changes with each version upgrade; any
            // exception yields null.
            String flag = pi.versionCode + context.getPackageName();
            Log.w("appPerformance", " end app  get2thDexSHA1 define file "+flag);
            return flag;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 保存完成的标志
    public static void installFinish(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName() + KEY_DEX2_SHA1, Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the marker is stored before pollers in other processes
        // reload it.
        sp.edit().putString(KEY_DEX2_SHA1, get2thDexSHA1(context)).commit();
    }

    public static String getCurProcessName(Context context) {
        return Tools.getCurProcessName(context);
    }


    public static void waitForDexopt(Context base,String LoadDexActivityName) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(base.getPackageName(),
                LoadDexActivityName);
        intent.setComponent(componentName);
        // NEW_TASK lets the activity be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);

        long startWait = System.currentTimeMillis();
        long waitTime = 10000;

        // Polls every 200 ms and checks the timeout before each sleep, so it returns after about
        // 10 to 10.2 seconds at most, whether or not the marker was written. An interrupt is
        // logged and polling continues.
        while (needWait(base)) {
            try {
                // 最多等待waitTime后继续执行
                long nowWait = System.currentTimeMillis() - startWait;
                Log.d("loadDex", "wait ms :" + nowWait);

                if (nowWait >= waitTime) {
                    return;
                }
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return whether current VM has multidex support.
     */
    private static boolean isVmMultidexCapable() {
        return IS_VM_MULTIDEX_CAPABLE;
    }

    /**
     * Parses the VM version used to decide if multidex support is available.
     *
     * @param versionString vm version ,{@code System.getProperty("java.vm.version")}
     * @return true if the current vm has multidex capability.
     */
    public static boolean isVMMultidexCapable(String versionString) {
        boolean isMultidexCapable = false;
        if (versionString != null) {
            // The whole string must match major.minor with an optional third part. "2.1.0" yields
            // 2 and 1 and so true, "1.6.0" yields false, and "2.1.0-x" fails the match and stays
            // false.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
            if (matcher.matches()) {
                try {
                    // Digit groups too long for an int throw NumberFormatException, which leaves
                    // the result false.
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    isMultidexCapable = major > VM_WITH_MULTIDEX_VERSION_MAJOR
                            || (major == VM_WITH_MULTIDEX_VERSION_MAJOR && minor >= VM_WITH_MULTIDEX_VERSION_MINOR);
                } catch (NumberFormatException e) {
                    // let isMultidexCapable be false
                }
            }
        }
        Log.i("ContainerApplication", "VM with version " + versionString +
                (isMultidexCapable ? " has multidex support" : " does not have multidex support"));
        return isMultidexCapable;
    }
}
