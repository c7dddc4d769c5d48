/*
 * Background job that asks the server for splash pictures sized to the device screen. It
 * overwrites SplashPicDb with the new list, deletes local files of old entries that are no longer
 * listed, and downloads each image not yet on disk. The old list is read before the overwrite, and
 * deletion happens before any download. Local names are the MD5 of the image URL, so an entry
 * whose URL is unchanged keeps its file. Deletion and download share the class lock.
 */
package com.nd.pbl.startup.splash.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.WorkerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.nd.pbl.startup.base.BaseDao;
import com.nd.pbl.startup.base.UrlParam;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.pbl.startup.splash.domain.SplashPicResponseInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.commons.util.security.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 检查启动图是否更新，并下载
 */
public class SplashPicCheckDownloadTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public SplashPicCheckDownloadTask(Context ctx) {
        context = ctx.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {

        List<SplashPicInfo> picInfoList = new ArrayList<>();
        try {
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics, available from API 17, reports the full display size; older devices
            // use getMetrics.
            if (Build.VERSION.SDK_INT >= 17) {
                wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                wm.getDefaultDisplay().getMetrics(displayMetrics);
            }
            UrlParam urlParam = UrlParam.getGlobalParam();
            urlParam.put("width", displayMetrics.widthPixels);
            urlParam.put("height", displayMetrics.heightPixels);
            // The ${height} and ${width} placeholders are filled from the values just put into the
            // global UrlParam.
            SplashPicResponseInfo responseInfo = BaseDao
                    .getInstance().doGet("${_url}/v0.1/startpages/${height}/${width}?limit=2&showDefault=true",
                            urlParam, SplashPicResponseInfo.class);

            //添加图片信息
            if (responseInfo != null) {
                if (responseInfo.items != null) {
                    // Server items come first and the default picture last; SplashPicDb later
                    // reorders them by start_time.
                    Collections.addAll(picInfoList, responseInfo.items);
                }
                if (responseInfo.defInfo != null) {
                    picInfoList.add(responseInfo.defInfo);
                }
            }

            //设置本地路径
            for (SplashPicInfo picInfo : picInfoList) {
                picInfo.file_path = getFilePath(this.context, picInfo.image_url);
            }
        } catch (Exception e) {
            Log.e("Exception", this.getClass().getSimpleName(), e);
            return null;
        }

        SplashPicDb db = new SplashPicDb(this.context);
        // Read before createOrUpdate overwrites the same key, so the old paths can still be
        // compared with the new ones.
        List<SplashPicInfo> oldPicInfoList = db.queryForAll();

        db.createOrUpdate(picInfoList);

        // Old paths and their .tmp partials, minus the new ones, leave only the files of dropped
        // pictures. For old A,B and new B,C, this deletes A and A.tmp.
        Set<String> deleteSet = new HashSet<>();
        for (SplashPicInfo info : oldPicInfoList) {
            deleteSet.add(info.file_path);
            deleteSet.add(info.file_path + ".tmp");
        }

        for (SplashPicInfo picInfo : picInfoList) {
            deleteSet.remove(picInfo.file_path);
            deleteSet.remove(picInfo.file_path + ".tmp");
        }

        if (!deleteSet.isEmpty()) {
            // Uses the same class lock as download, so deletion does not run while any instance of
            // this task is writing a file.
            synchronized (SplashPicCheckDownloadTask.class) {
                for (String path : deleteSet) {
                    File f = new File(path);
                    if (f.exists()) {
                        if (!f.delete()) {
                            Log.e("SplashPicCheckDownload", "删除文件失败:" + f);
                        }
                    }
                }
            }
        }

        for (SplashPicInfo picInfo : picInfoList) {
            download(picInfo.image_url, picInfo.file_path);
        }

        return null;
    }

    /**
     * Uses a "splash" folder in external cache when storage is mounted and the folder exists or
     * can be created, otherwise in internal cache. A null url is hashed as the text "null".
     * Returns null if the canonical path fails, and download then skips the entry.
     */
    private static String getFilePath(Context ctx, String url) {
        File root = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            root = new File(ctx.getExternalCacheDir(), "splash");
            if (!root.exists()) {
                if (!root.mkdirs()) {
                    root = null;
                }
            }
        }

        if (root == null) {
            root = new File(ctx.getCacheDir(), "splash");
        }

        String md5 = MD5.getMD5(String.valueOf(url));

        String filePath = null;
        try {
            filePath = new File(root, md5).getCanonicalPath();
        } catch (IOException e) {
            Log.e("Exception", "StartupPicCheckDownload", e);
        }

        return filePath;
    }

    @SuppressWarnings("all")
    @WorkerThread
    private static void download(String url, String filePath) {

        if (url == null || filePath == null) {
            return;
        }

        // The URL is rewritten with 960 only for fetching; the file name was already derived from
        // the original image_url.
        url = ImagePreProcessUtils.preProcessingImageUrl(url, 960);

        File localFile = new File(filePath);

        // An existing final file means a complete earlier download, so repeat runs skip it.
        if (localFile.exists()) {
            return;
        }

        File folder = localFile.getParentFile();
        // The internal cache folder is never created by getFilePath, so it may first appear here;
        // if it cannot be created, the picture is skipped.
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return;
            }
        }

        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;

        // Data goes to a .tmp file and is renamed at the end, so the final path exists only for a
        // complete image, which is what getLivingInfo checks.
        File tmpFile = new File(filePath + ".tmp");

        try {
            // Holding the class lock for the whole transfer runs downloads one at a time across
            // all instances.
            synchronized (SplashPicCheckDownloadTask.class) {
                URL apkUrl = new URL(url);
                conn = (HttpURLConnection) apkUrl.openConnection();
                is = conn.getInputStream();

                fos = new FileOutputStream(tmpFile);
                byte[] buff = new byte[4096];
                int len;
                while ((len = is.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                }
                fos.flush();
                fos.close();
                // Nulled after the explicit close so the finally block does not close it again.
                fos = null;
                // A failed rename is logged through the catch; the leftover .tmp is overwritten on
                // the next attempt.
                if (!tmpFile.renameTo(localFile)) {
                    throw new IOException("重命名异常");
                }
            }
        } catch (RuntimeException | IOException e) {
            Log.e("Exception", "StartupPicCheckDownload", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("Exception", "StartupPicCheckDownload", e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("Exception", "StartupPicCheckDownload", e);
                }
            }
        }
    }

}
