/*
 * Static helpers behind the cache feature. They parse cache path lists from event replies, reduce
 * them to existing directories that are not nested, and measure and recursively delete those
 * directories. They also format sizes, apply the megabyte threshold, and start the clearing
 * service or set and cancel the alarm that wakes ClearCacheReceiver. scheduleAutoClear and
 * cancelAutoClear build the same intent (same receiver, action and request code 0), so the
 * PendingIntent matches and the cancel finds the earlier alarm.
 */
package com.nd.setting.module.cache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CacheUtils {
    private static final String TAG = CacheUtils.class.getSimpleName();

    private CacheUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 过滤掉包含在目录里面的目录 合并到同一个容器里去
     */
    public static Set<String> filterNestedFolders(Set<String> source) {
        // Compares every pair of existing directories by absolute path; the result holds absolute
        // paths.
        Logger.e(TAG, "filter function start");
        HashSet<String> target = new HashSet<>();
        if (source != null) {
            for (String outPath : source) {
                File outFile = new File(outPath);
                // Plain files and missing paths are dropped entirely, not just skipped as parents.
                if (!outFile.exists() || !outFile.isDirectory())
                    continue;
                boolean ingnore = false;
                for (String innerPath : source) {
                    File innerFile = new File(innerPath);
                    if (!innerFile.exists() || !innerFile.isDirectory())
                        continue;
                    String outAbsPath = outFile.getAbsolutePath();
                    String innerAbsPath = innerFile.getAbsolutePath();
                    // This is a substring test. Example: out /d/x/cache and inner /d/x have
                    // different parents, so out is dropped. Out /d/ab and inner /d/a share the
                    // parent /d, so both are kept.
                    if (!outAbsPath.equals(innerAbsPath) && outAbsPath.contains(innerAbsPath)) {
                        // 不同父目录需要过滤
                        if (!outFile.getParent().equals(innerFile.getParent())) {
                            ingnore = true;
                            break;
                        }
                    }
                }
                if (!ingnore) {
                    target.add(outFile.getAbsolutePath());
                }
            }
        }
        return target;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(File file) {
        // Sums file lengths recursively. A missing path counts as 0.
        long size = 0L;
        if (file.exists()) {
            //目录
            if (file.isDirectory()) {
                File[] fl = file.listFiles();
                // A directory that cannot be listed counts as 0 rather than failing.
                if (null == fl) {
                    return 0L;
                }
                for (File f : fl) {
                    size += getFileSize(f);
                }
            }else{
                size = file.length();
            }
        }
        return size;
    }

    /**
     * 获取总缓存文件大小
     */
    public static long getTotalSize(Set<String> set){
        long totalSize = 0L;
        // The set must not be null. calculateCacheSizeText passes the field that setCacheFiles
        // always fills.
        for (String path : set){
            File file = new File(path);
            totalSize += getFileSize(file);
        }
        return totalSize;
    }

    public static Set<String> parseCachePaths(MapScriptable... arr) {
        HashSet<String> tmpSet = new HashSet<>();
        if (arr != null) {
            for (MapScriptable scriptable : arr) {
                // A cache_info value that is not a JSON array is treated as empty.
                Object o = scriptable.get("cache_info");
                JSONArray jsonArray;
                if (o instanceof JSONArray) {
                    jsonArray = (JSONArray) o;
                } else {
                    jsonArray = new JSONArray();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is cast to JSONObject, so an element of another type throws.
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    int type = jsonObject.optInt("type");
                    JSONArray paths = jsonObject.optJSONArray("paths");
                    // Entries of type 1 are skipped, and entries without a paths array add
                    // nothing.
                    if (type != 1 && paths != null) {
                        for (int j = 0; j < paths.length(); j++) {
                            // optString gives an empty string for a missing value. Blank entries
                            // survive here but are later dropped by filterNestedFolders, since
                            // they are not existing directories.
                            String p = paths.optString(j);
                            if (p != null) {
                                tmpSet.add(p.trim());
                            }
                        }
                    }
                }
            }
        }
        return tmpSet;
    }

    public static void deleteRecursively(File file) {
        // Children go first, so a directory is empty by the time it is itself deleted.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Children are walked whenever the directory can be listed.
            if (children != null) {
                for (File child : children) {
                    Logger.d(TAG, "delete:" + child.getAbsolutePath());
                    deleteRecursively(child);
                }
            }
        }
        // The file is renamed by appending the current millis, then deleted under the new name. If
        // the rename fails, the delete targets a missing path and the original stays.
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(to);
        to.delete();
    }

    /**
     * 格式化文件大小
     * 不足0.1M时显示0.1 M
     * 小于1024M以M为单位，否则以G为单位
     */
    public static String formatSize(long size) {
        String sizeText;
        // This is 0.1 MB, 104857.6 bytes. Example: 50000 bytes gives "0.1 M", 300 MiB gives "300.0
        // M", and 5 GiB is 5120 MiB, which gives "5.0 G".
        double MB = 1024 * 1024 * 0.1;

        String unitM = " M";
        String unitG = " G";
        if (size - MB >= 0) {
            float divide = size / 1048576F;
            if (divide - 1024.0 >= 0) {
                divide /= 1024.0F;
                sizeText = String.format(Locale.US, "%.1f%s", divide, unitG);
            } else {
                sizeText = String.format(Locale.US, "%.1f%s", divide, unitM);
            }
        } else {
            sizeText = "0.1" + unitM;
        }
        return sizeText;
    }

    /**
     * 根据最大值判断是否需要自动清理缓存
     */
    public static boolean shouldAutoClear(long size, long maxValue) {
        // Example: 600 MiB with maxValue 500 returns true. A maxValue of 0 or less never clears.
        double totalM = size / (1024 * 1024 * 1.0);
        Logger.e(TAG, "cache size: " + totalM);
        if (totalM > maxValue && maxValue > 0) {
            return true;
        }
        return false;
    }

    public static void startAutoClearService(Context context, long maxValue) {
        Logger.e(TAG, "start to auto clear cache");
        // A RuntimeException from starting the service is logged and not rethrown, so the alarm
        // receiver keeps going.
        try {
            Intent intent = new Intent(context, AutoClearCacheService.class);
            intent.putExtra("MAX_CLEAR_CACHE_TRIGGER_VALUE", maxValue);
            intent.putExtra("AUTO_CLEAR_CACHE_KEY", "ATUO_CLEAR_CACHE_TAG");
            context.startService(intent);
        } catch (RuntimeException e) {
            Logger.e(TAG, "启动服务失败");
        }
    }


    /**
     * 设置定时清理缓存的闹钟
     */
	public static void scheduleAutoClear(Context context, long startTick, long intervalMillis) {
        Intent intent = new Intent(context, ClearCacheReceiver.class);
        intent.setAction("com.nd.social.setting.clear.cache.clock");
        intent.putExtra("intervalMillis", intervalMillis);

        PendingIntent pendingIntent;
        // Request code 0 and flags 0 must stay the same as in cancelAutoClear for the cancel to
        // match.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setWindow fires once within startTick to startTick plus intervalMillis and does not
        // repeat, so ClearCacheReceiver re-arms it on these releases. Older releases get a
        // repeating alarm instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setWindow(AlarmManager.RTC_WAKEUP, startTick, intervalMillis, pendingIntent);
        } else {
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTick, intervalMillis, pendingIntent);
        }
    }

    /**
     * 取消定时任务
     */
	public static void cancelAutoClear(Context context) {
        Intent intent = new Intent(context, ClearCacheReceiver.class);
        intent.setAction("com.nd.social.setting.clear.cache.clock");

        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }


}
