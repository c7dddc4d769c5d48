/*
 * Helpers for an Android file browser: they check storage state, filter entries, build
 * FileExplorerInfo records from disk, split names and paths, format sizes, numbers and dates, look
 * up MediaStore ids and classify files. All methods are static and keep no state, so call order
 * does not matter. getFileInfo(File) uses isValidFile and isNormalFile to decide which children of
 * a directory it counts. isHtthUri reads its prefix list from an app string-array resource.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class FileExplorerUtil {

    /**
     * 根目录
     */
    public static final String ROOT_PATH = "/";

    /**
     * Path fragment that marks hidden entries; isNormalFile matches it anywhere in the string, not
     * only as a whole segment.
     */
    private static String ANDROID_SECURE = ".android_secure";

    public FileExplorerUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断手机的外部存储是否可用
     *
     * @return 返回手机的外部存储是否可用
     */
    public static boolean isSDCardReady() {
        // Only the fully mounted state counts; read-only and other states return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断文件是否为正常文件
     *
     * @param fullName 带路径的文件名
     * @return 是，返回ture;不是，返回false
     */
    public static boolean isNormalFile(String fullName) {

        // Plain substring test: "/sdcard/.android_secure/a.apk" gives false, "/sdcard/a.apk" gives
        // true.
        return !fullName.contains(ANDROID_SECURE);
    }

    /**
     * 获取文件信息（路径等）
     *
     * @param filePath 文件的路径
     * @return 文件信息
     */
    @Nullable
    public static FileExplorerInfo getFileInfo(String filePath) {

        FileExplorerInfo lFileInfo = null;
        File lFile = new File(filePath);
        // Returns null for a missing path. Otherwise it fills name, date, directory flag, path and
        // length, but never Count, unlike the File overload.
        if (!lFile.exists()) {
            return null;
        }
        lFileInfo = new FileExplorerInfo();
        // The name is the text after the last '/', so "/a/b.txt" gives "b.txt" and a path with no
        // slash gives an empty name.
        lFileInfo.fileName = getNameFromFilepath(filePath);
        lFileInfo.ModifiedDate = lFile.lastModified();
        lFileInfo.IsDir = lFile.isDirectory();

        lFileInfo.filePath = filePath;
        lFileInfo.fileSize = lFile.length();

        return lFileInfo;
    }

    /**
     * For a directory, Count is the number of children that are readable, non-empty if they are
     * regular files, and outside .android_secure; fileSize is left unset. For a file, fileSize is
     * set and Count is left unset. Null, missing, empty-path or unlistable input returns null.
     */
    @Nullable
    public static FileExplorerInfo getFileInfo(File f) {
        if (f == null
                || !f.exists()) {
            return null;
        }
        FileExplorerInfo lFileInfo = new FileExplorerInfo();

        String filePath = f.getPath();
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File lFile = new File(filePath);
        lFileInfo.fileName = f.getName();
        lFileInfo.ModifiedDate = lFile.lastModified();
        lFileInfo.IsDir = lFile.isDirectory();

        lFileInfo.filePath = filePath;
        if (lFileInfo.IsDir) {
            int lCount = 0;

            // listFiles gives null when the directory cannot be listed, and then the whole record
            // is dropped instead of being reported with a zero count.
            File[] files = lFile.listFiles();
            if (files == null) {
                return null;
            }
            for (File child : files) {
                if (isValidFile(child)
                        && FileExplorerUtil.isNormalFile(child.getAbsolutePath())) {
                    lCount++;
                }
            }
            lFileInfo.Count = lCount;
        } else {
            lFileInfo.fileSize = lFile.length();
        }

        return lFileInfo;
    }

    /**
     * 获取apk的icon
     *
     * @param context context
     * @param apkPath apk的路径
     * @return drawable icon
     */
    @Nullable
    public static Drawable getApkIcon(Context context, String apkPath) {
        Drawable d = null;
        PackageManager pm = context.getPackageManager();
        // Reads the archive's package info without installing it; a null result leaves the icon
        // null.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // The ApplicationInfo of an uninstalled archive needs its source paths pointed at the
            // archive before loadIcon can read the icon resource from it.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable probedIcon = appInfo.loadIcon(pm);
                // An icon larger than 300 px in either intrinsic dimension is rejected and null is
                // returned. An accepted icon is loaded a second time for the returned drawable. On
                // OutOfMemoryError the result stays null.
                if (probedIcon != null && probedIcon.getIntrinsicWidth() <= 300
                        && probedIcon.getIntrinsicHeight() <= 300)
                    d = appInfo.loadIcon(pm);
            } catch (OutOfMemoryError e) {
                System.gc();
            }

        }
        return d;
    }

    /**
     * 获取文件名中的扩展名
     *
     * @param filename 文件名
     * @return 扩展名
     */
    public static String getExtFromFilename(String filename) {
        // Uses the last dot: "a.tar.gz" gives "gz", while "README" and "a." both give "".
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return filename.substring(dotPosition + 1, filename.length());
        }
        return "";
    }

    /**
     * 获取文件名中的名（无扩展名）
     *
     * @param filename 文件名
     * @return 文件名
     */
    public static String getNameFromFilename(String filename) {
        // Keeps everything before the last dot: "a.tar.gz" gives "a.tar". A name with no dot
        // yields an empty string, not the name itself.
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition != -1) {
            return filename.substring(0, dotPosition);
        }
        return "";
    }

    /**
     * 获取去路径中的路径名（无文件名）
     *
     * @param filepath 文件名
     * @return 路径
     */
    public static String getPathFromFilepath(String filepath) {
        // Cuts before the last '/': "/sdcard/a.txt" gives "/sdcard", "/a" gives "" and a bare name
        // gives "".
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            return filepath.substring(0, pos);
        }
        return "";
    }

    /**
     * 获取文件路径中的文件名
     *
     * @param filepath 文件路径名
     * @return 文件名
     */
    public static String getNameFromFilepath(String filepath) {
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            return filepath.substring(pos + 1);
        }
        return "";
    }

    /**
     * 格式化数字，增加'，'
     *
     * @param number 数字
     * @return 格式化后的数字
     */
    public static String convertNumber(long number) {
        // Grouping follows the default locale, e.g. 1234567 gives "1,234,567" where the separator
        // is a comma.
        return String.format("%,d", number);
    }

    /**
     * 空间转换
     *
     * @param size 字节
     * @return 转化后的文件大小
     */
    public static String convertStorage(long size) {
        // Binary units: 512 gives "512 B", 1536 gives "1.5 K", 150 MiB gives "150 M" because
        // values above 100 drop the decimal, and 2.5 GiB gives "2.5 G"; G always keeps one
        // decimal.
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return String.format("%.1f G", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f M" : "%.1f M", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f K" : "%.1f K", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * 格式化长整形时间
     *
     * @param context context
     * @param time    长整形时间
     * @return 格式化后的时间
     */
    public static String formatDateString(Context context, long time) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        return dateFormat.format(date) + " " + timeFormat.format(date);
    }

    /**
     * 通过文件路径获取数据库的id
     *
     * @param ctx     context
     * @param path    文件路径
     * @param isVideo 是不是视频
     * @return 数据库id
     */
    public static long getDbId(Context ctx, String path, boolean isVideo) {
        Uri uri;
        if (isVideo) {
            uri = MediaStore.Video.Media.getContentUri("external");
        } else {
            uri = MediaStore.Images.Media.getContentUri("external");
        }
        // Matches the DATA column, which holds the file path, against the exact path string. Only
        // the first row's _ID (column 0) is used, and 0 means no match or no cursor.
        String selection = MediaStore.MediaColumns.DATA + "=?";
        String[] selectionArgs = {path};
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        Cursor c = ctx.getContentResolver().query(uri, columns, selection,
                selectionArgs, null);
        long id = 0;
        if (c != null) {
            if (c.moveToNext()) {
                id = c.getLong(0);
            }
            c.close();
        }
        return id;
    }

    /**
     * 获取文件类型
     *
     * @param uri  uri
     * @param mime mime
     * @return 文件类型
     */
    @Nullable
    public static FileCategoryHelper.FileCategory getFileCategory(String uri, String mime) {
        FileCategoryHelper.FileCategory category;
        // A non-empty mime wins over the uri. The uri is classified by its path only when mime is
        // empty, and null is returned when both are empty.
        if (TextUtils.isEmpty(mime)) {
            if (TextUtils.isEmpty(uri)) {
                return null;
            } else {
                category = FileCategoryHelper.getCategoryFromPath(uri);
            }
        } else {
            category = FileCategoryHelper.getCategoryFromMime(mime);
        }
        return category;
    }

    /**
     * 判断uri是不是以http开头的
     *
     * @param pContext context
     * @param pUri     uri
     * @return 是：true，否：false
     */
    public static boolean isHtthUri(Context pContext, String pUri) {
        if (null == pContext
                || TextUtils.isEmpty(pUri)) {
            return false;
        }
        String[] httpList = pContext.getResources()
                .getStringArray(R.array.file_explorer_http_list);
        if (httpList.length > 0) {
            for (String http : httpList) {
                if (pUri.startsWith(http)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断文件是否可用
     *
     * @param file 文件
     * @return boolean
     */
    public static boolean isValidFile(File file) {
        // Unreadable entries fail. Regular files also fail when they are zero bytes long, while
        // directories pass whatever their length.
        return file.canRead() && (!file.isFile() || file.length() != 0);
    }
}
