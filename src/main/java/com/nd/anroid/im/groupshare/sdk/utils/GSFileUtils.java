/*
 * Provides two static path helpers: one builds, and creates if needed, a per-user and per-tenant
 * file folder under the SD card cache directory, and one takes the last segment of a path.
 */
package com.nd.anroid.im.groupshare.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.core.utils.SdCardUtils;

/**
 * 文件处理
 *
 */
public class GSFileUtils {

    public GSFileUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取文件在本地存储的文件夹
     * @param pContext {@link Context}
     * @param pUid 当前用户的Uid
     * @param pTenantID 租户ID
     * @return 文件夹路径，创建失败时为空字符串
     */
    public static String getFileFolder(Context pContext, String pUid, String pTenantID) {
        String sdcardPath = SdCardUtils.getSDCardCacheDir(pContext);
        String dirPath ;
        if (TextUtils.isEmpty(sdcardPath)) {
            dirPath = "";
        } else {
            // No separator is added between the cache path and the UID, so the cache path is
            // expected to end in one. With "/cache/", "u1" and "t1", the result is
            // "/cache/u1/t1/file".
            dirPath = sdcardPath + pUid + File.separator + pTenantID + File.separator + "file";
            File fPath = new File(dirPath);
            // The directories are created only if the path is missing or is not a directory; if
            // mkdirs fails, the result falls back to "".
            if(!(fPath.exists() && fPath.isDirectory())){
                boolean bOK = fPath.mkdirs();
                if(!bOK){
                    dirPath = "";
                }
            } 
        }
        
        return dirPath;
    }

    /**
     * 获取文件路径中的文件名
     * @param pFullPath 文件完整路径
     * @return 文件名
     */
    public static String getFileNameFromPath(String pFullPath) {
        // Null and empty input both give "" rather than null.
        if (TextUtils.isEmpty(pFullPath)) {
            pFullPath = "";
        } else {
            // Splits on the last File.separator: "a/b/c.txt" gives "c.txt", a path with no
            // separator is returned unchanged, and a trailing separator gives "".
            int nPos = pFullPath.lastIndexOf(File.separator);
            if (nPos >= 0) {
                pFullPath = pFullPath.substring(nPos + 1);
            }
        }

        return pFullPath;
    }
}
