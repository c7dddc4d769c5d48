package com.nd.smartcan.content;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;

/**
 * 内容服务入口：保存内容服务与下载服务的地址（由组件按配置设置），拼出下载地址，启动主机发现
 */
public final class CsManager {
    private static final String TAG = "CsManager";

    private static volatile String sContentBaseUrl = "";
    private static volatile String sDownBaseUrl = "";
    private static volatile String sEnv = "";

    /** 内容服务图片的尺寸 */
    public enum CS_FILE_SIZE {
        SIZE_80(80), SIZE_120(120), SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480),
        SIZE_640(640), SIZE_960(960);

        private final int size;

        CS_FILE_SIZE(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }

        /** 用作地址中的size参数 */
        @Override
        public String toString() {
            return String.valueOf(size);
        }
    }

    private CsManager() {
    }

    /** 内容服务地址，如 http://content.example/v0.1/ */
    public static void setContentBaseUrl(String url) {
        sContentBaseUrl = withSlash(url);
    }

    /** 下载服务地址，未设置时用内容服务地址 */
    public static void setContentDownBaseUrl(String url) {
        sDownBaseUrl = withSlash(url);
    }

    public static String getContentBaseUrl() {
        return sContentBaseUrl;
    }

    /** 下载地址的前缀 */
    public static String getRealPreHost() {
        return TextUtils.isEmpty(sDownBaseUrl) ? sContentBaseUrl : sDownBaseUrl;
    }

    public static String getCsDownPreHost() {
        return getRealPreHost();
    }

    /*
     * 环境切换：各环境的地址来自组件配置（setContentBaseUrl/setContentDownBaseUrl），这里只记下环境
     */
    public static void setAllCsSDKForFORMAL() {
        sEnv = "FORMAL";
        Logger.i(TAG, "env " + sEnv);
    }

    public static void setAllCsSDKForPreFORMAL() {
        sEnv = "PRE_FORMAL";
        Logger.i(TAG, "env " + sEnv);
    }

    public static void setAllCsSDKForAWS() {
        sEnv = "AWS";
        Logger.i(TAG, "env " + sEnv);
    }

    /** 启动内容服务主机发现（CsBaseManager），并监听网络变化 */
    public static void initialize() {
        CsBaseManager.initialize(null);
    }

    /** 同initialize，在网络线程上执行 */
    public static void initializeByAsyn() {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        });
    }

    public static void onDestroy() {
        sEnv = "";
    }

    // ---------------------------------------------------------------- download urls

    public static String getDownCsUrlByRangeDen(String dentryId) {
        return getDownCsUrlByRangeDen(dentryId, null, null);
    }

    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
        return getDownCsUrlByRangeDen(dentryId, size, null);
    }

    public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size, String ext) {
        return getRealUrl(dentryId, null, null, size == null ? null : size.toString(), null, null, ext);
    }

    public static String getDownCsUrlByRangePath(String path) {
        return getRealUrl(null, path, null, null, null, null, null);
    }

    /** 静态（公开）文件的下载地址 */
    public static String getDownCsUrlByStatic(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return getRealPreHost() + "static" + (path.startsWith("/") ? path : "/" + path);
    }

    public static String getDownCsUrlByRange(String dentryId, String path, String session, String size,
                                             String attachment, String name, String ext) {
        return getRealUrl(dentryId, path, session, size, attachment, name, ext);
    }

    public static String getDownCsUrlByRange(RangeDownUrlBuild build) {
        return getRealUrl(build.getDentryId(), build.getPath(), build.getSession(), build.getSize(),
                build.getAttachment(), build.getName(), build.getExt());
    }

    /**
     * 下载地址：按dentryId，否则按path（已编码的路径保持不变）；空参数不出现在地址中。
     * 都为空时返回""
     */
    public static String getRealUrl(String dentryId, String path, String session, String size,
                                    String attachment, String name, String ext) {
        StringBuilder url = new StringBuilder(getRealPreHost()).append("download?");
        if (!TextUtils.isEmpty(dentryId)) {
            url.append("dentryId=").append(dentryId.replace("dentry://", ""));
        } else if (!TextUtils.isEmpty(path)) {
            url.append("path=").append(Uri.encode(path, "/%"));
        } else {
            return "";
        }
        append(url, "session", session);
        append(url, "size", size);
        append(url, "attachment", attachment);
        append(url, "name", name);
        append(url, "ext", ext);
        return url.toString();
    }

    /** 用户头像的下载地址 */
    public static String getRealAvatar(long uid, String sizeDir, int size) {
        String path = new UserAvatarDao().getRealAvatar(uid, sizeDir);
        return getRealUrl(null, path, null, size > 0 ? String.valueOf(size) : null, null, null, null);
    }

    private static void append(StringBuilder url, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            url.append('&').append(key).append('=').append(Uri.encode(value));
        }
    }

    private static String withSlash(String url) {
        if (url == null) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
