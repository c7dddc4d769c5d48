/*
 * Helpers for showing and opening files in the collection UI. They turn byte counts into readable
 * sizes, split file names or URLs into extension and base name, and check whether a path exists.
 * openFile routes a local path to an image viewer, a system app, an AMR audio player or a
 * not-supported toast. It uses isBitmapFile to decide when the image viewer applies.
 */
package com.nd.android.im.filecollection.ui.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.recorder.library.player.SensorPlayerCallback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.QRDetectClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SystemShareClickItem;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 文件工具类
 *
 **/

public class FileUiUtils {

    /**
     * Binary units, each 1024 times the last; getSize picks the largest unit the size reaches.
     */
    private static final long KB_SIZE = 1024;
    private static final long MB_SIZE = 1024 * 1024;
    private static final long GB_SIZE = 1024 * 1024 * 1024;

    public FileUiUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取文件大小的显示字符串
     * @param size 文件大小（单位：字节）
     * @return
     */
    public static String getSize(long size) {
        String ret;
        if (size >= GB_SIZE) {
            // Dividing by a float keeps one rounded decimal: 1,572,864 bytes is 1.5 times MB_SIZE
            // and prints "1.5M".
            ret = String.format("%.1fG", size / (GB_SIZE + 0.0f));
        } else if (size >= MB_SIZE) {
            ret = String.format("%.1fM", size / (MB_SIZE + 0.0f));
        } else if (size >= KB_SIZE) {
            ret = String.format("%.1fK", size / (KB_SIZE + 0.0f));
        } else {
            // Below one KB the byte count is printed whole, such as "512B".
            ret = size + "B";
        }

        // Drops a zero decimal so whole values read shorter: 2048 bytes formats as "2.0K" and
        // becomes "2K".
        return ret.replace(".0", "");
    }

    /**
     * 得到小写文件扩展,如文件名是xx.JPG?xxx, 则返回 jpg
     * @param name - 文件名
     * @return - 小写文件扩展名
     */
    public static String getFileExt(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        // Text from the first "?" on is cut so a URL query string does not end up in the
        // extension.
        if (name.contains("?")) {
            name = name.substring(0, name.indexOf("?"));
        }

        // A name with no dot returns null, while empty or null input returns an empty string, so
        // callers must handle both.
        if (name.lastIndexOf(".") == -1) {
            return null;
        }

        String ret = name.substring(name.lastIndexOf(".") + 1);

        // Text from "%" or "/" on is also cut from the tail; for "a/b.JPG?x=1" the query goes, the
        // tail is "JPG" and the result is "jpg".
        if (ret.contains("%")) {
            ret = ret.substring(0, ret.indexOf("%"));
        }

        if (ret.contains("/")) {
            ret = ret.substring(0, ret.indexOf("/"));
        }

        return ret.toLowerCase(Locale.getDefault());
    }

    /**
     * 得到文件扩展
     * @param name 文件名
     * @return 文件扩展名,如果没有扩展名,则返回""
     */
    public static String getFileExtName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String ret ;
        int pos = name.lastIndexOf(".");
        // A trailing dot counts as no extension, and the dot is kept in the result: "a.txt" gives
        // ".txt", "a." gives "", and ".cfg" gives ".cfg".
        if (pos >= 0 && pos != name.length() - 1) {
            ret = name.substring(pos);
        } else {
            ret = "";
        }

        return ret;
    }

    /**
     * 得到文件名
     * @param name 文件名
     * @return 去掉扩展名的文件名
     */
    public static String getFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String ret;
        int pos = name.lastIndexOf(".");
        // Mirrors getFileExtName, so for any non-empty name getFileName plus getFileExtName
        // rebuilds it: "a.txt" gives "a", "a." stays "a.", and ".cfg" gives "".
        if (pos >= 0 && pos != name.length() - 1) {
            ret = name.substring(0, pos);
        } else {
            ret = name;
        }

        return ret;
    }

    /**
     * 文件是否存在
     * @return
     */
    public static boolean isFileExist(String path){
        boolean isFileExist = false;
        // A null path makes the File constructor throw NullPointerException, which is caught so
        // the result stays false.
        try {
            File imgFile = new File(path);
            isFileExist = imgFile.exists();
        }
        catch (Exception e){

        }

        return isFileExist;
    }

    /**
     * 打开文件，图片用图片浏览器查看，其他文件用系统应用打开
     * @param context
     * @param filePath
     */
    public static void openFile(Context context, String filePath) {
        try {
            File file = new File(filePath);
            // A missing file only shows a toast and nothing is opened.
            if (!file.exists()) {
                Toast.makeText(context, context.getString(R.string.cscollection_tips_file_not_exist), Toast.LENGTH_SHORT).show();
            }else {
                //如果是图片，用图片浏览器打开
                if(isBitmapFile(filePath)){
                    // The path is wrapped as a file-scheme URI for the image loader and used as
                    // both preview and full image.
                    String uri = ImageDownloader.Scheme.FILE.wrap(filePath);
                    ArrayList<Info> picInfos = new ArrayList<>();
                    Info info = PicInfo.newBuilder()
                            .previewUrl(uri)
                            .url(uri).build();
                    picInfos.add(info);
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
                    // The image viewer needs an Activity; when the context does not unwrap to one,
                    // control falls through to the intent path below.
                    if (activity != null) {

                        PluginPictureLongClickListener pictureLongClickListener =
                                new PluginPictureLongClickListener.Builder()
                                        .addLongClickItem(new SaveClickItem())//保存图片
                                        .addLongClickItem(new SystemShareClickItem())//分享
                                        .addLongClickItem(new QRDetectClickItem())//扫描二维码
                                        .build();

                        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder()
                                .onPictureLongClick(pictureLongClickListener)
                                .build();
                        PhotoViewPagerManager.startView(activity, picInfos, photoViewOptions);
                        return;
                    }
                }

                // Non-images, and images without an Activity, go to FileUtil's intent; when it
                // returns null, only AMR recordings still have a way to open.
                Intent intent = FileUtil.getOpenFileIntent(file);

                if (intent != null) {
                    context.startActivity(intent);
                }else if(filePath.endsWith(".amr")){
                    try {
                        AudioRecordPlayerConfig config = new AudioRecordPlayerConfig.Builder(context)
                                .setAudioRecordPlayerCallback(new SensorPlayerCallback(context))
                                .setFilePath(filePath)
                                .build();
                        AudioRecordManager.play(context, config);
                    }
                    catch (Exception e){
                        // A playback failure is only logged, with no toast, unlike the other
                        // failure paths.
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.cscollection_tips_not_support_file_type), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Any other exception, such as a null path or ActivityNotFoundException from
            // startActivity, ends in the not-supported toast.
            Toast.makeText(context, context.getString(R.string.cscollection_tips_not_support_file_type), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断文件是否位图
     * @param filePath
     * @return
     */
    private static boolean isBitmapFile(String filePath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so no pixel memory is allocated; a file that cannot
        // be decoded leaves width and height at -1 and counts as not a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth != -1 && options.outHeight != -1;
    }
}
