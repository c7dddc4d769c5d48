/*
 * Static file helpers for the birthday-wishes module: they pick a storage root, create media
 * subfolders under it, copy assets and files with a 1 KB buffer, report sizes, and delete or test
 * paths. getBaseDir stores its root in a static field on the first call, and the Video, Photo and
 * Tape getters build on that root, so later directory lookups all resolve against the same choice
 * of external storage or app cache. I/O failures are logged and turned into false, zero or a
 * silent return instead of being thrown.
 */
package com.nd.module_birthdaywishes.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;
import com.nostra13.universalimageloader.utils.L;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil2 {
    /**
     * Root folder set by getBaseDir; it stays null until the first call and is never replaced
     * after that, even if the storage state changes later.
     */
    private static File baseDir;

    /**
     * Synchronized so that two first calls cannot both resolve and assign the root. With external
     * storage mounted, the result is a "Birthdaywishes" folder at the top of storage, created if
     * absent; otherwise it is a "_" folder inside the app cache dir, which this method does not
     * create.
     */
    public static synchronized File getBaseDir() {
        if (baseDir == null){
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                baseDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +"Birthdaywishes");
                if (!baseDir.exists()) {
                    baseDir.mkdirs();
                }
            } else {
                File baseTempDir = AppFactory.instance().getApplicationContext().getCacheDir();
                baseDir = new File(baseTempDir, "_");
            }
        }
        return baseDir;
    }

    /**
     * Asks the content service to build a ranged download URL for the given dentry id.
     */
    public static String getDownloadUrl(String dentryId) {
        RangeDownUrlBuild builData = new RangeDownUrlBuild();
        builData.setDentryId(dentryId);
        return CsManager.getDownCsUrlByRange(builData);
    }

    /**
     * Copies an asset to an absolute target path; does nothing when either name is empty. A
     * missing asset or an unwritable target is logged, and the caller gets no exception.
     */
    public static void copyAssetFile(Context context,String assetFileName,String targetFullFileName){

        if (!TextUtils.isEmpty(assetFileName) && !TextUtils.isEmpty(targetFullFileName)){
            InputStream assetInputStream = null;
            FileOutputStream outputStream = null;
            try {
                assetInputStream = context.getAssets().open(assetFileName);
                outputStream = new FileOutputStream(new File(targetFullFileName));
                byte[] buffer = new byte[1024];
                // Reads until read returns -1; each write covers only the len bytes just read, so
                // the last partial chunk is not padded.
                while (true){
                    int len = assetInputStream.read(buffer);

                    if (len == -1){
                        break;
                    }

                    outputStream.write(buffer,0,len);
                }

                // The streams are closed here on the success path; the finally block closes them
                // when an exception skips these closes.
                outputStream.flush();
                outputStream.close();
                assetInputStream.close();
            } catch (FileNotFoundException e) {
                Log.e("FileUtil", "copyFilesFromAssets: ",e );
            } catch (IOException e) {
                Log.e("FileUtil", "copyFilesFromAssets: ",e );
            } finally {
                closeQuietly(outputStream);
                closeQuietly(assetInputStream);
            }
        }
    }

    /**
     * Closes a stream if it is non-null and logs any close failure instead of throwing it, so the
     * finally blocks can pass streams that were never opened or are already closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FileUtil", "closeQuietly: ", e);
            }
        }
    }



    /**
     * 复制文件

     * @param fromFile 输入文件
     * *
     * @param toFile   输出文件
     * *
     * *
     * @param rewrite  是否覆盖
     */
    public static boolean copyFile(File fromFile, File toFile, Boolean rewrite) {

        // Returns false at once for a missing source, a directory or an unreadable file.
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {

            return false;

        }

        // Creates any missing parent folders of the target; toFile must have a parent, because
        // getParentFile() is dereferenced directly.
        if (!toFile.getParentFile().exists()) {

            toFile.getParentFile().mkdirs();

        }

        // With rewrite true, an existing target is deleted before the copy starts.
        if (toFile.exists() && rewrite) {

            toFile.delete();

        }

        FileInputStream fosfrom = null;

        FileOutputStream fosto = null;

        try {

            fosfrom = new FileInputStream(fromFile);

            fosto = new FileOutputStream(toFile);

            byte bt[] = new byte[1024];

            int c;

            // The loop stops when read returns 0 or -1.
            while ((c = fosfrom.read(bt)) > 0) {

                fosto.write(bt, 0, c); //将内容写到新文件当中

            }

            fosfrom.close();

            fosto.close();

        } catch (Exception ex) {

            // Copy errors are logged and reported by returning false.
            L.e(ex.toString());

            return false;

        } finally {

            closeQuietly(fosfrom);

            closeQuietly(fosto);

        }

        return true;

    }

    /**
     * Returns the count that available() reports for a newly opened stream on the file, or 0 for
     * an empty path, a missing file or an open or read error.
     */
    public static int getFileSize(String sFile) {
        int fileSize = 0;
        if (!TextUtils.isEmpty(sFile)){
            File file = new File(sFile);
            if (file.exists()) {
                FileInputStream fis = null;

                try {
                    fis = new FileInputStream(file);
                    fileSize = fis.available();
                } catch (FileNotFoundException e) {
                    Log.e("FileUtil", "getFileSize: ", e);
                } catch (IOException e) {
                    Log.e("FileUtil", "getFileSize: ", e);
                }finally {
                    if (fis != null){
                        try {
                            fis.close();
                        } catch (IOException e) {
                            Log.e("FileUtil", "getFileSize: ",e );
                        }
                    }
                }
            }
        }
        return  fileSize;
    }


    /**
     * Returns <root>/Video, creating it and, through mkdirs, any missing root folder above it;
     * getPhotoDir and getTapeDir do the same for Photo and Tape.
     */
    public static File getVideoDir(){
        File f = new File(getBaseDir().toString() + "/Video");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getPhotoDir(){
        File f = new File(getBaseDir().toString() + "/Photo");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    /**
     * Returns the text after the last dot: "clip.v2.mp4" gives "mp4", "name." gives "" and
     * "README" gives null. filename must not be null.
     */
    public static String getFileExtension(String filename) {
        String result = null;
        int lastIndexOfDot = filename.lastIndexOf(".");
        if (lastIndexOfDot >= 0) {
            result = filename.substring(lastIndexOfDot + 1);
        }

        return result;
    }

    public static File getTapeDir() {
        File f = new File(getBaseDir().toString() + "/Tape");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    /**
     * Null or empty names are ignored; any other path goes to removeFile.
     */
    public static void deleteFile(String fileName){
        if(TextUtils.isEmpty(fileName))
            return;
        removeFile(fileName);
    }

    /**
     * 判断某路径文件是否存在
     *
     * @param fileUrl 文件的Url
     * @return true or false
     */
    public static final boolean fileExists(final String fileUrl) {

        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }

        File file = new File(fileUrl);
        return file.exists();
    }

    /**
     * 删除文件
     *
     * @param url 删除文件的URL
     */
    private static final void removeFile(final String url) {

        // A SecurityException from the existence check or the delete is swallowed and the delete
        // result is discarded, so this method reports nothing either way.
        try {
            File file = new File(url);
            if (file.exists()) {
                file.delete();
            }
        } catch (SecurityException e) {
        }
    }
}
