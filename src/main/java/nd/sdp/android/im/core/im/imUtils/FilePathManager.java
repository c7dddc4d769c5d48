/*
 * Turns a bare file name into a File under a per-user folder for images, videos, audio or other
 * files, and builds and creates the matching parent folders. Each public file getter first tries
 * external storage, either the SD card root plus the folder held in sdCardDir or the SD card cache
 * folder from StorageUtils, and falls back to the app cache directory when that attempt yields
 * null or throws. All file getters funnel into createUniqueFile, which lays out
 * base/subDir/type/uid/name, optionally picks a free indexed name, checks the result stays inside
 * that folder and creates its parent folders. Only the folders are made; the file itself is left
 * for the caller to create and check.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.sdp.im.common.utils.storage.StorageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datatransfer.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件路径管理工具类
 * 该工具通过优先使用SD卡存储文件，用户未配置SD卡时，使用系统的cache存储文件。
 * 图片文件默认以/sdcard_dir/image/1234567的格式存储。
 * 本工具类将SD卡的存储路径封装在内部：sdcard/99U目录下
 * 同时，在创建文件时，如果用户传入的文件名已经存在，工具内部会自动为文件名增加索引。（类似于系统下载的方式xxxx(1).png,xxxx(2).png...）
 * 外部创建文件后需要检查文件是否创建成功
 * （内部磁盘空间不足时，可能创建文件失败）
 */
public final class FilePathManager {
    /**
     * Shared static folder name inserted under the SD card root by the non-cache SD card getters
     * (image, video, other files); the cache variants ignore it. Changing it affects every later
     * call.
     */
    private static String sdCardDir = "99U";

    public FilePathManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置目标文件夹
     *
     * @param dir
     */
    public static void setSDCardDir(String dir) {
        // A null or empty value is ignored, so the previous folder name stays in effect.
        if (!TextUtils.isEmpty(dir)) {
            sdCardDir = dir;
        }
    }

    /**
     * 得到图片文件的路径，
     * 该路径优先存储在SD卡的99U目录下，如果没有SD卡，存储在系统cache数据目录下
     * 文件名重复时会自动增加重复索引
     *
     * @param context
     * @param imagePath 文件名
     * @return 存储的文件，可能为空
     */
    public static File getImageFile(Context context, String imagePath, boolean isDupReName) {
        // A missing context or empty name returns null at once, without touching either storage
        // location.
        if (null == context || TextUtils.isEmpty(imagePath)) {
            return null;
        }

        File destFile = null;
        try {
            // SD card storage under sdCardDir is tried first; the app cache folder is used when
            // the SD card path yields null or throws. An IMCoreException from the app cache step
            // is swallowed, and null is returned.
            try {
                destFile = getSdCardImageFile(imagePath, isDupReName);
            } catch (IMCoreException e) {
                e.printStackTrace();
            }
            if (null == destFile) {
                destFile = getSysCacheImageFile(context, imagePath, isDupReName);
            }
        } catch (IMCoreException e) {
            e.printStackTrace();
        }

        return destFile;

    }

    /**
     * 得到视频文件的路径
     *
     * @param context
     * @param videoPath
     * @return
     */
    public static File getVideoFile(Context context, String videoPath, boolean isDupReName) {
        if (null == context || TextUtils.isEmpty(videoPath)) {
            return null;
        }

        File destFile = null;
        try {
            // Same order as getImageFile: SD card folder first, app cache when that returns null
            // or throws; an exception from the app cache ends in a null result.
            try {
                destFile = getSdCardVideoFile(videoPath, isDupReName);
            } catch (IMCoreException e) {
                e.printStackTrace();
            }
            if (null == destFile) {
                destFile = getSysCacheVideoFile(context, videoPath, isDupReName);
            }
        } catch (IMCoreException e) {
            e.printStackTrace();
        }

        return destFile;
    }

    /**
     * 得到图片文件缓存的存储路径
     *
     * @param context
     * @param imagePath 文件名
     * @return 存储的文件，可能为空
     */
    public static File getImageCacheFile(Context context, String imagePath, boolean isDupReName) {
        if (null == context || TextUtils.isEmpty(imagePath)) {
            return null;
        }

        File destFile = null;
        try {
            // Here the first choice is the SD card cache folder given by StorageUtils rather than
            // sdCardDir; the app cache is the fallback when that folder name is empty or it throws.
            try {
                destFile = getSdCardCacheImageFile(context, imagePath, isDupReName);
            } catch (IMCoreException e) {
                e.printStackTrace();
            }
            if (null == destFile) {
                destFile = getSysCacheImageFile(context, imagePath, isDupReName);
            }
        } catch (IMCoreException e) {
            e.printStackTrace();
        }

        return destFile;

    }

    /**
     * 得到视频文件的缓存路径
     *
     * @param context
     * @param videoPath
     * @return
     */
    public static File getVideoCacheFile(Context context, String videoPath, boolean isDupReName) {
        if (null == context || TextUtils.isEmpty(videoPath)) {
            return null;
        }

        File destFile = null;
        try {
            // SD card cache first, app cache as fallback when it returns null or throws; an
            // IMCoreException from the app cache ends in null.
            try {
                destFile = getSdCardCacheVideoFile(context, videoPath, isDupReName);
            } catch (IMCoreException e) {
                e.printStackTrace();
            }
            if (null == destFile) {
                destFile = getSysCacheVideoFile(context, videoPath, isDupReName);
            }
        } catch (IMCoreException e) {
            e.printStackTrace();
        }

        return destFile;
    }

    /**
     * 得到文件类型的存储路径
     *
     * @param context
     * @param fileName
     * @return
     */
    public static File getDownloadFile(Context context, String fileName, boolean isDupReName) {
        if (null == context || TextUtils.isEmpty(fileName)) {
            return null;
        }

        File destFile = null;
        try {
            // Other file types follow the same order, under a "file" type folder: SD card root
            // plus sdCardDir first, then the app cache.
            try {
                destFile = getSdCardFile(fileName, isDupReName);
            } catch (IMCoreException e) {
                e.printStackTrace();
            }
            if (null == destFile) {
                destFile = getSysCacheFile(context, fileName, isDupReName);
            }
        } catch (IMCoreException e) {
            e.printStackTrace();
        }

        return destFile;
    }

    /**
     * 得到音频文件的缓存路径
     *
     * @param context
     * @param audioFileName
     * @return
     */
    public static File getAudioCacheFile(Context context, String audioFileName, boolean isDupReName) {
        if (null == context || TextUtils.isEmpty(audioFileName)) {
            return null;
        }

        File destFile = null;
        try {
            try {
                // Audio uses the SD card cache folder first and the app cache's "audio" folder as
                // fallback; there is no sdCardDir variant for audio.
                destFile = getSdCardCacheAudioFile(context, audioFileName, isDupReName);
            } catch (IMCoreException e) {
                e.printStackTrace();
            }
            if (null == destFile) {
                destFile = getSysCacheAudioFile(context, audioFileName, isDupReName);
            }
        } catch (IMCoreException e) {
            e.printStackTrace();
        }

        return destFile;
    }

    /**
     * 得到音频文件的缓存路径，
     * 该路径存储在系统cache数据目录下
     *
     * @param context
     * @param audioFileName
     * @return
     */
    private static File getSysCacheAudioFile(Context context, String audioFileName, boolean isDupReName)
            throws IMCoreException {
        // An empty subDir puts the file at cacheDir/audio/uid/name, with no sdCardDir segment.
        return createUniqueFile("", audioFileName, context.getCacheDir(), "audio", isDupReName);
    }

    /**
     * 得到视频的文件路径
     * 该路径存储在系统cache数据目录下
     * 文件名重复时会自动增加重复索引
     *
     * @param context
     * @param videoPath
     * @return
     */
    private static File getSysCacheVideoFile(Context context, String videoPath, boolean isDupReName)
            throws IMCoreException {
        return createUniqueFile("", videoPath, context.getCacheDir(), "video", isDupReName);
    }

    /**
     * 得到系统cache下其他格式文件的路径
     * 文件名重复时会自动增加重复索引
     *
     * @param context
     * @param fileName
     * @param isDupReName
     * @return
     * @throws IMCoreException
     */
    private static File getSysCacheFile(Context context, String fileName, boolean isDupReName) throws IMCoreException {
        return createUniqueFile("", fileName, context.getCacheDir(), "file", isDupReName);
    }

    /**
     * 得到图片的文件路径
     * 该路径存储在系统cache数据目录下
     * 文件名重复时会自动增加重复索引
     *
     * @param context
     * @param imagePath
     * @return
     */
    private static File getSysCacheImageFile(Context context, String imagePath, boolean isDupReName)
            throws IMCoreException {
        return createUniqueFile("", imagePath, context.getCacheDir(), "image", isDupReName);
    }

    /**
     * 得到视频的存储路径
     *
     * @param videoPath
     * @param isDupReName
     * @return
     * @throws IMCoreException
     */
    private static File getSdCardVideoFile(String videoPath, boolean isDupReName) throws IMCoreException {

        // Returning null here, rather than throwing, is what makes getVideoFile move on to the app
        // cache.
        if (!StorageUtils.isSdCardExist()) {
            return null;
        }

        // Example: sdCardDir "99U", name "a.mp4", uid 42 gives a path ending in 99U/video/42/a.mp4
        // under the SD card root.
        return createUniqueFile(sdCardDir, videoPath, FileUtils.getSDPath(), "video", isDupReName);
    }

    /**
     * 得到SD卡下其他格式文件的存储路径
     *
     * @param fileName
     * @param isDupReName
     * @return
     */
    private static File getSdCardFile(String fileName, boolean isDupReName) throws IMCoreException {

        if (!StorageUtils.isSdCardExist()) {
            return null;
        }

        return createUniqueFile(sdCardDir, fileName, FileUtils.getSDPath(), "file", isDupReName);
    }

    private static File getSdCardImageFile(String imagePath, boolean isDupReName) throws IMCoreException {

        if (!StorageUtils.isSdCardExist()) {
            return null;
        }

        return createUniqueFile(sdCardDir, imagePath, FileUtils.getSDPath(), "image", isDupReName);
    }

    /**
     * 得到图片文件的存储路径，
     * 该路径存储在SD卡的缓存目录下
     *
     * @param imagePath 文件名
     * @return 存储的文件，可能为空
     */
    private static File getSdCardCacheImageFile(Context context, String imagePath, boolean isDupReName)
            throws IMCoreException {

        // StorageUtils supplies the cache folder as a String; an empty one means no usable SD card
        // cache, and null sends the caller to the app cache.
        String sdCardCacheDir = StorageUtils.getSDCardCacheDir(context);

        if (TextUtils.isEmpty(sdCardCacheDir)) {
            return null;
        }

        // The SD card cache path carries no sdCardDir segment: sdCardCacheDir/image/uid/name.
        return createUniqueFile("", imagePath, new File(sdCardCacheDir), "image", isDupReName);
    }

    /**
     * 得到语音文件的存储路径，
     * 该路径存储在SD卡的缓存目录下
     *
     * @param voicePath 文件名
     * @return 存储的文件，可能为空
     */
    private static File getSdCardCacheAudioFile(Context context, String voicePath, boolean isDupReName)
            throws IMCoreException {
        String sdCardCacheDir = StorageUtils.getSDCardCacheDir(context);

        if (TextUtils.isEmpty(sdCardCacheDir)) {
            return null;
        }

        return createUniqueFile("", voicePath, new File(sdCardCacheDir), "audio", isDupReName);
    }

    /**
     * 得到视频文件的存储路径，
     * 该路径存储在SD卡的缓存目录下
     *
     * @param videoPath 文件名
     * @return 存储的文件，可能为空
     */
    private static File getSdCardCacheVideoFile(Context context, String videoPath, boolean isDupReName)
            throws IMCoreException {
        String sdCardCacheDir = StorageUtils.getSDCardCacheDir(context);

        if (TextUtils.isEmpty(sdCardCacheDir)) {
            return null;
        }

        return createUniqueFile("", videoPath, new File(sdCardCacheDir), "video", isDupReName);
    }

    /**
     * 得到sd卡语音存储根文件夹并创建文件夹，
     * 该路径存储在SD卡的缓存目录下
     *
     * @param subDir 子目录
     * @return String
     */
    public static String getAudioParentPathInSDCardCache(Context context, String subDir) throws IMCoreException {

        // Unlike the file getters, a null context throws instead of returning null.
        if (null == context) {
            throw new IMCoreException("empty context exception");
        }

        // Gives the SD card cache audio folder with subDir appended, e.g. cache "/c", subDir "x"
        // gives "/c/audio/x". It returns "" when the cache folder is empty or cannot be created.
        return makeParentPath(StorageUtils.getSDCardCacheDir(context), "audio", subDir);
    }

    /**
     * 得到sd卡缓存文件类型存储根文件夹并创建文件夹
     *
     * @return String
     */
    public static String getFileParentPathInSDCardCache(Context context) throws IMCoreException {

        if (null == context) {
            throw new IMCoreException("empty context exception");
        }

        return makeParentPath(StorageUtils.getSDCardCacheDir(context), "file", "");
    }

    /**
     * 得到sd卡缓存图片类型存储根文件夹并创建文件夹
     *
     * @return String
     */
    public static String getImageParentPathInSDCardCache(Context context) throws IMCoreException {

        if (null == context) {
            throw new IMCoreException("empty context exception");
        }

        return makeParentPath(StorageUtils.getSDCardCacheDir(context), "image", "");
    }

    /**
     * 得到sd卡缓存视频类型存储根文件夹并创建文件夹
     *
     * @return String
     */
    public static String getVideoParentPathInSDCardCache(Context context) throws IMCoreException {

        if (null == context) {
            throw new IMCoreException("empty context exception");
        }

        return makeParentPath(StorageUtils.getSDCardCacheDir(context), "video", "");
    }

    /**
     * 得到系统缓存文件类型存储根文件夹并创建文件夹
     *
     * @return String
     */
    public static String getFileParentPathInSysCache(Context context) throws IMCoreException {

        if (null == context) {
            throw new IMCoreException("empty context exception");
        }

        // The app cache variants use context.getCacheDir() as the anchor, so they succeed even
        // without an SD card unless mkdirs fails.
        return makeParentPath(context.getCacheDir().getAbsolutePath(), "file", "");
    }

    /**
     * 得到系统缓存图片类型存储根文件夹并创建文件夹
     *
     * @return String
     */
    public static String getImageFileParentPathInSysCache(Context context) throws IMCoreException {

        if (null == context) {
            throw new IMCoreException("empty context exception");
        }

        return makeParentPath(context.getCacheDir().getAbsolutePath(), "image", "");
    }

    /**
     * 得到系统缓存语音类型存储根文件夹并创建文件夹
     *
     * @return String
     */
    public static String getAudioParentPathInSysCache(Context context) throws IMCoreException {

        if (null == context) {
            throw new IMCoreException("empty context exception");
        }

        return makeParentPath(context.getCacheDir().getAbsolutePath(), "audio", "");
    }

    /**
     * 得到系统缓存视频类型存储根文件夹并创建文件夹
     *
     * @return String
     */
    public static String getVideoParentPathInSysCache(Context context) throws IMCoreException {

        if (null == context) {
            throw new IMCoreException("empty context exception");
        }

        return makeParentPath(context.getCacheDir().getAbsolutePath(), "video", "");
    }

    /**
     * 建立不同类型文件的parent path
     *
     * @param anchor
     * @param subFolder
     * @param childPath
     * @return
     */
    private static String makeParentPath(String anchor, String subFolder, String childPath) {
        // Callers get "" rather than null on every failure, so they must test for an empty string.
        if (TextUtils.isEmpty(anchor))
            return "";

        StringBuffer sb = new StringBuffer();
        // The result ends in a separator when childPath is empty ("/c/image/") but not when
        // childPath is given ("/c/audio/x").
        sb.append(IMFileUtils.makesureFileSepInTheEnd(anchor))
                .append(subFolder).append(File.separator);
        if (!TextUtils.isEmpty(childPath))
            sb.append(childPath);

        if (TextUtils.isEmpty(sb))
            return "";

        File pathFile = new File(sb.toString());
        // An existing folder is reused; a failed mkdirs makes the whole result "" so no half-valid
        // path is returned.
        if (!pathFile.exists()) {
            if (!pathFile.mkdirs())
                return "";
        }

        return sb.toString();
    }

    /**
     * 创建唯一的文件，文件的创建路径为：
     * baseDir/subDir/type/userId/fileName
     * allowReName：文件名重复时，是否自动增加索引
     *
     * @param baseDir     文件存储的起始根目录
     * @param fileName    文件名
     * @param allowReName 文件名重复时，是否自动增加索引
     * @return
     * @throws IMCoreException
     */
    private static File createUniqueFile(String subDir, String fileName, File baseDir, String type, boolean allowReName)
            throws IMCoreException {

        // A missing base directory yields null, which the public getters treat like an absent SD
        // card and fall back from.
        if (null == baseDir || TextUtils.isEmpty(baseDir.getAbsolutePath()))
            return null;

        // Yields subDir/type/uid; a null subDir is treated as empty.
        String path = buildUserDirPath(null == subDir ? "" : subDir, type);

        // The path string may hold a doubled separator when subDir is empty; java.io.File
        // collapses it.
        File realFile = new File(
                IMFileUtils.makesureFileSepInTheEnd(baseDir.getAbsolutePath()) + path,
                fileName);
        // With renaming on, the loop probes name(1), name(2) and so on until a name is free. With
        // it off, an existing file is returned as is.
        if (allowReName) {
            int idx = 0;
            // Only existence is checked here, nothing is reserved; the returned name is free only
            // at the moment of the check.
            while (realFile.exists()) {
                idx++;
                String reName = appendIndexToName(fileName, idx);
                realFile = new File(
                        IMFileUtils.makesureFileSepInTheEnd(baseDir.getAbsolutePath()) + path,
                        reName);
            }
        }

        File dirFile = new File(IMFileUtils.makesureFileSepInTheEnd(baseDir.getAbsolutePath()) + path);
        // Rejects names that leave the type/uid folder, e.g. "../x.png". The exception is caught
        // by the public getters, so an SD card failure falls back to the app cache, where the same
        // name also throws, and the caller finally gets null.
        if (!isInsideDir(dirFile, realFile)) {
            throw new IMCoreException(String.format("%s is not a valid file name!", fileName));
        }

        // Only the parent folders are made here; failing to create them throws rather than
        // returning a File in a missing folder.
        if (!realFile.getParentFile().exists() && !realFile.getParentFile().mkdirs()) {
            throw new IMCoreException(String.format("%s cannot be created!", realFile.toString()));
        }

        return realFile;
    }

    /**
     * 判断文件是否位于指定目录之下
     *
     * @param dir  目录
     * @param file 文件
     * @return
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve ".." segments and symbolic links, so the comparison uses the
            // real locations.
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as "/a/b2" from passing as inside
            // "/a/b", and it also rejects a file equal to the folder itself.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            // An unresolved path counts as outside, which makes createUniqueFile throw.
            return false;
        }
    }

    /**
     * 建立文件的存储路径，类似： subDir/type/userId
     *
     * @param subDir 子目录名
     * @param type   类型文件夹名
     * @return
     */
    private static String buildUserDirPath(String subDir, String type) {
        // Files are partitioned per signed-in user by the uid from IMSDKGlobalVariable, so the
        // same name for two users maps to two folders. Example: subDir "99U", type "image", uid 42
        // gives "99U/image/42".
        StringBuffer sb = new StringBuffer();
        sb.append(subDir)
                .append(File.separator)
                .append(type)
                .append(File.separator)
                .append(IMSDKGlobalVariable.getCurrentUid());

        return sb.toString();
    }

    /**
     * 为文件名添加自增长索引，“.“前添加。
     *
     * @param fileName 文件名
     * @param idx      自增长索引
     * @return
     */
    private static String appendIndexToName(String fileName, int idx) {
        String newFileName = fileName;
        // The index goes before the last dot: "photo.v2.png" with idx 2 becomes "photo.v2(2).png";
        // ".hidden" has its dot at 0 and becomes "(1).hidden".
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex > -1) {
            StringBuffer sb = new StringBuffer();
            sb.append(fileName.substring(0, lastDotIndex))
                    .append("(" + idx + ")").append(fileName.substring(lastDotIndex));

            newFileName = sb.toString();
        } else {
            // With no dot the index is appended at the end: "README" with idx 1 becomes
            // "README(1)".
            newFileName = fileName + "(" + idx + ")";
        }

        return newFileName;
    }
}
