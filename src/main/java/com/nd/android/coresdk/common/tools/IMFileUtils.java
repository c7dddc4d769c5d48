/*
 * Static helpers for the messaging core's local file handling. They validate a path, fill file and
 * image message bodies with size, name, extension and pixel dimensions, read media duration and
 * video size, sniff GIF headers, and copy single files or whole folder trees. Most methods swallow
 * I/O failures and report them as an empty string, null, false or a logged stack trace, while
 * fileCheck throws IMCoreException instead. copyDb is a debug path triggered by a text message: it
 * copies the app's database folder to external storage through the recursive folder copy.
 */
package com.nd.android.coresdk.common.tools;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.storage.StorageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class IMFileUtils {
    private IMFileUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取文件后缀名
     */
    @Nullable
    public static String getExtensionName(@Nullable String path) {
        // Takes everything after the last dot, so "photo.JPG" gives "JPG" and "a.tar.gz" gives
        // "gz". An empty path or one without a dot yields "" rather than null. Letter case is kept
        // as it is.
        String pic = "";
        if (!TextUtils.isEmpty(path)) {
            int ix = path.lastIndexOf(".");
            if (ix >= 0) {
                pic = path.substring(ix).replace(".", "");
            }
        }

        return pic;
    }

    /**
     * 文件检查
     */
    public static File fileCheck(String path) throws IMCoreException {
        // Checks run in this order, and the first one that fails decides the message: empty path,
        // missing file, zero length, directory. A file that passes every check is returned so the
        // caller can use it directly.
        if (TextUtils.isEmpty(path)) {
            throw new IMCoreException("empty path exception");
        }
        File file = new File(path);
        if (!file.exists()) {
            throw new IMCoreException("file not exist exception");
        }
        if (file.length() == 0) {
            throw new IMCoreException("file lengh 0 exception");
        }
        if (file.isDirectory()) {
            throw new IMCoreException("create dirctory exception");
        }
        return file;
    }

    /**
     * Does nothing when either argument is null. The mime field gets the bare extension of the
     * file name, such as "pdf", not a full MIME type. The extension comes from getName, so dots in
     * parent folders never affect it.
     */
    public static void initIMFileData(FileBody body, File file) {
        if (body == null || file == null) {
            return;
        }
        body.setFileSize(file.length());
        String name = file.getName();
        body.setMime(getExtensionName(name));
        body.setName(name);
        body.setPath(file.getAbsolutePath());
        body.setDentryId("");
    }


    /**
     * Returns {duration in milliseconds, video width, video height}. It returns null for an empty
     * path or when the source cannot be opened or prepared. For audio-only files both size slots
     * are 0. Runtime exceptions other than IllegalStateException still propagate, and the finally
     * block releases the player on every path.
     */
    public static int[] getMediaInfo(String path) {
        // 如果文件路径为空，return null
        if (TextUtils.isEmpty(path))
            return null;

        int[] info = new int[3];
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            info[0] = duration;

            int videoWidth = mediaPlayer.getVideoWidth();
            info[1] = videoWidth;

            int videoHeight = mediaPlayer.getVideoHeight();
            info[2] = videoHeight;

            mediaPlayer.stop();
        } catch (IOException pE) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        } finally {
            mediaPlayer.release();
        }

        return info;

    }

    /**
     * Reads the first three bytes and compares them to "gif" ignoring case, so a file starting
     * with "GIF89a" returns true. A file shorter than three bytes cannot match because the unread
     * slots stay zero. Any open or read error is logged and gives false.
     */
    public static boolean isGifFile(String path) {
        boolean isGif = false;
        if (!TextUtils.isEmpty(path)) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                byte[] byteArray = new byte[3];
                int result = fis.read(byteArray);
                if (result > -1) {
                    String header = new String(byteArray, "UTF-8");
                    isGif = header.equalsIgnoreCase("gif");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException pE) {
                        ThrowableExtension.printStackTrace(pE);
                    }
                }
            }
        }
        return isGif;
    }

    /**
     * Appends the platform separator only when it is missing: "/sdcard/im" becomes "/sdcard/im/",
     * while "/sdcard/im/" is returned unchanged. Null and "" come back as given.
     */
    public static String makesureFileSepInTheEnd(String oldPath) {
        if (!TextUtils.isEmpty(oldPath) && !oldPath.endsWith(File.separator)) {
            oldPath = oldPath + File.separator;
        }
        return oldPath;
    }

    /**
     * Returns false when either path is empty, the source does not exist, or any exception occurs.
     * Otherwise the destination is created or truncated and then overwritten. A failure midway
     * leaves a partially written destination file in place.
     */
    public static boolean copyFile(String srcFilePathName, String destFilePathName) {
        boolean isSucc = true;
        if (!TextUtils.isEmpty(srcFilePathName) && !TextUtils.isEmpty(destFilePathName)) {
            int totalLength = 0;
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                File srcFile = new File(srcFilePathName);
                if (srcFile.exists()) {
                    inputStream = new FileInputStream(srcFilePathName);
                    outputStream = new FileOutputStream(destFilePathName);
                    // Copies in 1444-byte chunks and prints the running byte total to standard
                    // output after each read. For example, a 3000-byte file prints 1444, 2888,
                    // 3000.
                    byte[] buffer = new byte[1444];

                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        totalLength += length;
                        System.out.println(totalLength);
                        outputStream.write(buffer, 0, length);
                    }

                    outputStream.flush();
                } else {
                    isSucc = false;
                }
            } catch (Exception pE) {
                isSucc = false;
                System.out.println("复制单个文件操作出错");
                ThrowableExtension.printStackTrace(pE);
            } finally {
                // Each stream is closed in its own try block, so a failure closing the input still
                // lets the output be closed.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException pE) {
                        ThrowableExtension.printStackTrace(pE);
                    }
                }

                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException pE) {
                        ThrowableExtension.printStackTrace(pE);
                    }
                }

            }
        } else {
            isSucc = false;
        }

        return isSucc;
    }

    /***
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    private static void copyFolderContents(String oldPath, String newPath) {
        // Recursively copies regular files and subfolders from oldPath into newPath, but only when
        // mkdirs creates newPath during this call. If newPath already exists, mkdirs returns false
        // and nothing is copied. Any exception is logged and ends the copy at that entry; files
        // copied before it stay in place.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if ((new File(newPath)).mkdirs()) {
                String[] fileList = (new File(oldPath)).list();
                if (fileList != null) {
                    for (String file : fileList) {
                        File oldFile;
                        // Adds the platform separator only when oldPath lacks one, so "/data/db"
                        // and "/data/db/" both resolve to "/data/db/name".
                        if (oldPath.endsWith(File.separator)) {
                            oldFile = new File(oldPath + file);
                        } else {
                            oldFile = new File(oldPath + File.separator + file);
                        }

                        if (oldFile.isFile()) {
                            inputStream = new FileInputStream(oldFile);
                            outputStream = new FileOutputStream(newPath + "/" + oldFile.getName());
                            byte[] buffer = new byte[5 * 1024];
                            int val;
                            while ((val = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, val);
                            }

                            outputStream.flush();
                            inputStream.close();
                            outputStream.close();
                        }

                        if (oldFile.isDirectory()) {//如果是子文件夹
                            // Recurses into the subfolder. The nested call's mkdirs creates the
                            // matching target folder before that folder's entries are copied.
                            copyFolderContents(oldPath + "/" + file, newPath + "/" + file);
                        }
                    }
                }
            }
        } catch (Exception pE) {
            System.out.println("复制整个文件夹内容操作出错");
            ThrowableExtension.printStackTrace(pE);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException pE) {
                    ThrowableExtension.printStackTrace(pE);
                }
            }

            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException pE) {
                    ThrowableExtension.printStackTrace(pE);
                }
            }
        }
    }

    /**
     * Acts only on a text message whose content is exactly "#send#db#". Such a message returns
     * true even if the copy fails, and every other message returns false. The source is the parent
     * of the database path, meaning the app's whole database directory. It is copied into a new
     * folder named "copyDb" plus the current milliseconds, under the external storage root when an
     * SD card is present and under the external cache directory otherwise.
     */
    public static boolean copyDb(IMMessage msg) {
        boolean isHandle = false;
        if (msg.getBody() instanceof TextMessageBody) {
            TextMessageBody msgBody = (TextMessageBody) msg.getBody();
            if (msgBody.getContent().equals("#send#db#")) {
                isHandle = true;
                String path = IMSDKGlobalVariable.getContext().getDatabasePath("test").getParent();
                try {
                    File cacheDirFile = IMSDKGlobalVariable.getContext().getExternalCacheDir();
                    // A missing external cache directory aborts the copy even when the SD card
                    // root would be the target, because this check runs before the target is
                    // chosen.
                    if (cacheDirFile == null) {
                        throw new Exception("can\'t find cache dir on copy db");
                    }

                    String cacheDir = cacheDirFile.toString();
                    String targetPath = (StorageUtils.isSdCardExist() ? Environment.getExternalStorageDirectory().getPath() : cacheDir) + "/" + "copyDb" + System.currentTimeMillis();
                    copyFolderContents(path, targetPath);
                } catch (Exception pE) {
                    ThrowableExtension.printStackTrace(pE);
                }
            }
        }
        return isHandle;
    }

    /**
     * 为图片消息添加宽度、高度信息
     */
    public static void initFlipData(String path, ImageBody img) {
        // Decodes only the image bounds, so no pixel memory is allocated. When the EXIF
        // orientation is a quarter turn, width and height are swapped: a 4000x3000 photo rotated
        // 90 degrees is recorded as width 3000, height 4000. Does nothing for an empty path or a
        // null body.
        if (!TextUtils.isEmpty(path) && img != null) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, op);
            if (isExifRotated(path)) {
                img.setHeight(op.outWidth);
                img.setWidth(op.outHeight);
            } else {
                img.setHeight(op.outHeight);
                img.setWidth(op.outWidth);
            }
        }
    }

    /**
     * 判断图片是否旋转过
     */
    private static boolean isExifRotated(String path) {
        // EXIF orientation values 6 and 8 are the 90-degree clockwise and counter-clockwise
        // rotations. Any other value, a missing tag (read as -1), or a file that cannot be read
        // gives false.
        ExifInterface localExifInterface = null;
        try {
            localExifInterface = new ExifInterface(path);
        } catch (IOException pE) {
        }
        if (localExifInterface != null) {
            int i = localExifInterface.getAttributeInt("Orientation", -1);
            if (i != -1) {
                switch (i) {
                    case 6:
                    case 8:
                        return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }
}
