package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * 链接格式如下: local://host[:port]/path
 */
public class LocalProtocol implements IWebViewProtocol {
    /**
     * Matched case-sensitively by match, and its length is used to cut the scheme off the original
     * address text before a remote host is prepended.
     */
    private static final String PROTOCOL_PREFIX = "local://";
    private static final String DISK_FILE_PATH_PREFIX = "file://";
    private static final String ASSET_PREFIX = "file:///android_asset";
    private Context mContext;
    /**
     * Its host, or its authority when there is no host, is the component id; its path, query and
     * fragment are carried into whatever address is built.
     */
    private URI mUri;

    public LocalProtocol(Context context, URI uri) {
        mContext = context;
        mUri = uri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getUri() {
        //若存在对应的轻应用组件,优先使用轻应用组件的地址
        String componentId = getHost();
        LightComponent comInfo = LightAppFactory.getInstance().getLightComponentList().getItem(componentId, 0);
        // A null lookup means no light component is registered under this id, so the plain HTML
        // lookup is used instead.
        return comInfo == null ? getNormalHtmlUri() : getLightAppUri(comInfo);
    }

    private String getNormalHtmlUri() {
        //资源文件路径(包含host)
        String basicPath = getHost() + mUri.getPath();
        // Raw forms keep percent-encoding, so the query and fragment are copied exactly as
        // written.
        String query = mUri.getRawQuery();
        String fragment = mUri.getRawFragment();
        String allParams = (TextUtils.isEmpty(query) ? "" : "?" + query) + (TextUtils.isEmpty
                (fragment) ?
                "" : "#" + fragment);
        //依次查找SD卡,assets中是否有该文件

        String  mFilePathInHtmlDir = WebViewConst.FILE_STORAGE_RELATIVE_PATH + File.separator
                + basicPath;
        String mFilePathInSdCard = null;
        // With no SD-card root the path stays null and the disk check below is skipped, going
        // straight to assets.
        if(AppFactory.instance().getAppRootSdCardDir(mContext)!=null)
            mFilePathInSdCard = AppFactory.instance().getAppRootSdCardDir
                (mContext)+ File.separator + mFilePathInHtmlDir;

        String fullPath = null;
        if (!TextUtils.isEmpty(mFilePathInSdCard)) {
            //判断文件是否存在
            File file = new File(mFilePathInSdCard);
            File htmlDir = new File(AppFactory.instance().getAppRootSdCardDir(mContext)
                    + File.separator + WebViewConst.FILE_STORAGE_RELATIVE_PATH);
            // The file must both exist and resolve inside the html folder, so a path that climbs
            // out with ".." is refused even when the target exists.
            if (file.exists() && isInside(htmlDir, file)) {
                fullPath = mFilePathInSdCard + allParams;
                return DISK_FILE_PATH_PREFIX + fullPath;
            }
        }

        // Both paths are relative and resolve against the same working directory, so this check
        // only rejects asset paths that escape the html folder through "..".
        if (isInside(new File(WebViewConst.FILE_STORAGE_RELATIVE_PATH), new File(mFilePathInHtmlDir))
                && WebViewUtils.isAssetFile(mContext, mFilePathInHtmlDir)) {
            // Below JELLY_BEAN the query and fragment are dropped and only the bare asset path is
            // returned.
            fullPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                    ASSET_PREFIX + File.separator + mFilePathInHtmlDir + allParams :
                    ASSET_PREFIX + File.separator + mFilePathInHtmlDir;
            return fullPath;
        } else {
            String componentId = getHost();
            // An empty component id gives null, so the caller receives no address.
            if (!TextUtils.isEmpty(componentId)) {
                //名字空间
                String nameSpace = WebViewUtils.getNameSpaceByComId(componentId);
                //组件名称
                String name = WebViewUtils.getNameByComId(componentId);
                AnnounceJsonBean announceInfo = AnnounceJsonBeanOrmDao.getAnnounceJsonBean
                        (nameSpace, name);
                String uri = null;
                // Without an announce record or a non-empty host there is nothing to prepend, so
                // null is returned and the error is logged.
                if (announceInfo == null) {
                    Logger.e(this.getClass(), "数据库中无法找到该组件的host!");
                    return null;
                }
                String mHost = announceInfo.getHost();

                if (TextUtils.isEmpty(mHost)) {
                    Logger.e(this.getClass(), "host 为空!");
                    return null;
                }

                uri = mUri.toString();

                int prefixLen = PROTOCOL_PREFIX.length();
                int compNameLen = componentId.length();
                uri = uri.substring(prefixLen + compNameLen, uri.length());

                uri = mHost + uri;
                return uri;
            }
            return null;
        }
    }

    private String getLightAppUri(LightComponent comInfo) {
        String tmpuri = null;
        String bundlePath = Path.getPath(mContext, comInfo);
        File mFilePathInShoako = new File(bundlePath, mUri.getPath());
        // File(String, String) accepts a null parent but File(String) does not, hence the
        // empty-string substitute for the containment base.
        File bundleDir = new File(bundlePath == null ? "" : bundlePath);
        // Only DATA-location components are served from disk; every other location falls through
        // to the host-based address.
        if (comInfo.getLocation() == LightComponent.Location.DATA && mFilePathInShoako.exists()
                && isInside(bundleDir, mFilePathInShoako)) {
            String query = mUri.getRawQuery();
            String ref = mUri.getRawFragment();
            StringBuilder params = new StringBuilder("");
            if (!TextUtils.isEmpty(query)) {
                params.append("?").append(query);
            }
            if (!TextUtils.isEmpty(ref)) {
                params.append("#").append(ref);
            }
            tmpuri = DISK_FILE_PATH_PREFIX + mFilePathInShoako.getPath() + params.toString();
        } else {
            tmpuri = mUri.toString();
            int prefixLen = PROTOCOL_PREFIX.length();
            int compNameLen = comInfo.getComponentId().length();
            // Same cut as in getNormalHtmlUri, measured with the component's own id instead of the
            // address host.
            tmpuri = tmpuri.substring(prefixLen + compNameLen, tmpuri.length());

            String mHost = comInfo.getHost();
            // A component with no host yields null rather than an address starting with "null".
            if (mHost == null || tmpuri == null) { return null; }
            tmpuri = mHost + tmpuri;
        }
        return tmpuri;
    }

    private String getHost() {
        // java.net.URI leaves the host null when the authority is not a valid server-based host
        // name, so the raw authority is used as the component id then.
        return mUri.getHost() != null ? mUri.getHost() : mUri.getAuthority();
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before comparing, and any
     * IOException counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator keeps siblings apart: with base "/a/b", "/a/bc/x" fails the
            // prefix test while "/a/b/x" passes.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean match(String strUri) {
        // Null and empty strings never match.
        return !TextUtils.isEmpty(strUri) && strUri.startsWith(PROTOCOL_PREFIX);
    }
}
