/*
 * Decodes a readable .jpg, .jpeg or .png file into a bitmap bounded by the requested width and
 * height, then writes it as a new PNG with a random name in an appfactoryTemp folder under the
 * app's SD card root. compressPicture checks its arguments and the source file first, and returns
 * the new file's path on success or null on any failed check or I/O error.
 */
package com.nd.sdp.cs.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.ImageHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片工具类
 */

public class ImageUtils {

    private final static String TAG = "ImageUtils";

    /**
     * The Boolean.FALSE condition always unboxes to false, so the print never runs and the
     * constructor only keeps a reference to the Hack class.
     */
    public ImageUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     *
     * 压缩图片
     *
     * 转换的图片压缩类型必须是（jpg,jpeg,png）
     *
     * @param sourceFilePath 源图片路径
     * @param compressSizeX 压缩后的宽 必须大于0
     * @param compressSizeY 压缩后的高 必须大于0
     * @return 指定路径下生成的压缩图片的路径,压缩后的图片为.png格式 ,出错时返回null.
     */

    public static String compressPicture(Context context, String sourceFilePath, int compressSizeX, int compressSizeY) {

        if (sourceFilePath == null || sourceFilePath.trim().length() == 0) {
            Logger.i(TAG, "compressPicture：source file path is null ");
            return null;
        }

        if (compressSizeX <= 0 || compressSizeY <= 0) {
            Logger.i(TAG, "compressPicture：compress size is invalid 必须大于0 compressSizeX " + compressSizeX + " compressSizeY " + compressSizeY);
            return null;
        }

        File sourceFile = new File(sourceFilePath);

        if (!sourceFile.exists() || !sourceFile.isFile() || !sourceFile.canRead()) {
            Logger.i(TAG, "compressPicture：source file is not exists or is not a file");
            return null;
        }

        //后缀名.jpg,.jpeg,.png
        String sourceFileName = sourceFile.getName();
        int lastIndexDot = sourceFileName.lastIndexOf(".");

        // Only the text from the last dot is compared, and the comparison is case-sensitive:
        // "a.b.png" gives ".png" and passes, while "photo.JPG" gives ".JPG" and a name with no dot
        // gives "", and both are rejected.
        String sourcePicType = lastIndexDot >= 0 ? sourceFileName.substring(lastIndexDot) : "";
        // The output is PNG whatever the source type, so a .jpg input still yields a .png file.
        String compressType = ".png";
        if (!sourcePicType.equals(".jpg") && !sourcePicType.equals(".jpeg") && !sourcePicType.equals(".png")) {
            Logger.i(TAG, "compressPicture：不支持的压缩类型：" + sourcePicType + "(当前支持的压缩类型：.jpg .png .jpeg)");
            return null;
        }

        String appRootPath = AppFactory.instance().getAppRootSdCardDir(context);
        String compressPicTempFolder = appRootPath + File.separator + "appfactoryTemp";
        File file = new File(compressPicTempFolder);

        // The result of mkdir is not checked; if the folder cannot be created, opening the output
        // stream below throws FileNotFoundException and the method returns null.
        if (!file.exists()) {
            file.mkdir();
        }

        // The random UUID gives each call its own file name, so repeated calls do not overwrite
        // earlier outputs, and every output stays in the folder after return.
        String compressPicTempFilePath = compressPicTempFolder + File.separator + "compresstemp" + UUID.randomUUID() + compressType;
        Bitmap bitmap;

        try {
            bitmap = ImageHelper.getInstance().getBitmapFromFile(sourceFile, compressSizeX, compressSizeY, 101);
        } catch (FileNotFoundException e1) {
            Logger.e(TAG, "compressPicture：File:" + sourceFile.getAbsolutePath() + " not found!" + e1.getMessage());
            return null;
        }

        File compressedFit = new File(compressPicTempFilePath);
        if (compressedFit.exists()) {
            compressedFit.delete();
        }
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(compressedFit);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            // The finally block still closes the stream after this path is chosen as the result; a
            // failure while closing is only logged and does not change what is returned.
            return compressPicTempFilePath;
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "compressPicture：File:" + sourceFile.getAbsolutePath() + " not found!" + e.getMessage());
            return null;

        } catch (IOException e) {
            Logger.e(TAG, "compressPicture：Compressed sourceFile save exception" + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e(TAG, "compressPicture：FileOutputStream close exception " + e.getMessage());
                }
            }
        }
    }

}
