/*
 * Produces user avatar URLs and uploads new avatars to a content service. Read methods take the
 * avatar instance name from UCManager as the directory. They build either a full URL on a
 * configured base or a percent-encoded relative path, and the deprecated environment-named
 * variants give the same results as their plain counterparts. setAvatar fetches an upload session
 * and target folder, writes the image bytes to a uniquely named cache file, uploads that file with
 * the session, and deletes the file whatever the outcome. It returns the stored path, or an empty
 * string on failure.
 */
package com.nd.smartcan.accountclient.dao;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户头像DAO
 */
public class UserAvatarDao {
    public UserAvatarDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a relative path with no base URL and no size query, then percent-encodes the whole
     * string, slashes included. For dir "d", userId 42 and size "160", it encodes
     * "/d/avatar/42/160/42.jpg".
     */
    private String getEncodedAvatarUrl(String dir, long userId, String size) {
        String avatarUrl = buildAvatarPath("/" + dir + "/avatar/", userId, size, 0);
        return Uri.encode(avatarUrl, "UTF-8");
    }

    /**
     * The base URL falls back from ContentDownBaseUrl to ContentBaseUrl to the empty string, so
     * the result is never null but may lack a host. The base needs a trailing slash, because
     * "static/" is appended to it directly.
     */
    private String buildAvatarUrl(String dir, long userId, String size, int sizes) {
        Object urlObj = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        if (urlObj == null) {
            Logger.e("UserAvatarDao", "ContentDownBaseUrl 为空");
            urlObj = GlobalHttpConfig.getArgument("ContentBaseUrl");
        }

        if (urlObj == null) {
            Logger.e("UserAvatarDao", "ContentBaseUrl 为空");
            urlObj = "";
        }

        String url = urlObj.toString();
        return buildAvatarPath(url + "static/" + dir + "/avatar/", userId, size, sizes);
    }

    /**
     * Fetches the session JSON from the session service. A ResourceException is reported with its
     * trace id and rethrown, and a reply that is not JSON throws JSONException to the caller.
     */
    private JSONObject fetchAvatarSession() throws ResourceException, JSONException {
        ClientResource resource = new ClientResource("${CSSessionUrl}csession/avatar");
        String result = null;
        try {
            result = resource.get();
            return new JSONObject(result);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(resource.getTraceId(), e);
            throw e;
        }
    }

    private String getCsAvatarInstance() {
        return UCManager.getInstance().getCSAvatarInstance();
    }

    /**
     * The layout is url + userId/ + optional size/ + userId.jpg + optional ?size=. With url "B",
     * userId 42, size "160" and sizes 80 this gives "B42/160/42.jpg?size=80"; with an empty size
     * and sizes 0 it gives "B42/42.jpg".
     */
    private String buildAvatarPath(String url, long userId, String size, int sizes) {
        StringBuilder avatarPath = new StringBuilder(url)
                .append(userId)
                .append("/");

        if (!TextUtils.isEmpty(size)) {
            avatarPath.append(size).append("/");
        }

        avatarPath.append(userId).append(".jpg");
        if (sizes > 0) {
            avatarPath.append("?size=").append(sizes);
        }

        return avatarPath.toString();
    }

    /**
     * 获取用户头像
     *
     * @param userId 用户id
     * @param size   头像尺寸(若为空则为默认头像)
     * @param sizes  图像大小(若为0则不展示设置)
     * @return 头像路径
     */
    public String getAvatar(long userId, String size, int sizes) {
        // The instance name becomes the directory, so base "B" and instance "d" give
        // "Bstatic/d/avatar/42/…".
        String instance = getCsAvatarInstance();
        return buildAvatarUrl(instance, userId, size, sizes);
    }

    /**
     * 获取用户头像
     *
     * @param userId 用户id
     * @param size   头像尺寸(若为空则为默认头像)
     * @param sizes  图像大小(若为0则不展示设置)
     * @return 头像路径
     */
    @Deprecated
    public String getAvatarInEnvAws(long userId, String size, int sizes) {
        // Produces exactly what getAvatar does; the environment in the name plays no part.
        String instance = getCsAvatarInstance();
        return buildAvatarUrl(instance, userId, size, sizes);
    }

    /**
     * 获取用户头像
     *
     * @param userId 用户id
     * @param size   头像尺寸(若为空则为默认头像)
     * @param sizes  图像大小(若为0则不展示设置)
     * @return 头像路径
     */
    @Deprecated
    public String getAvatarInEnvPartyHome(long userId, String size, int sizes) {
        // Same result as getAvatar.
        String instance = getCsAvatarInstance();
        return buildAvatarUrl(instance, userId, size, sizes);
    }

    /**
     * 获取用户头像
     *
     * @param userId 用户id
     * @param size   头像尺寸(若为空则为默认头像)
     * @param sizes  图像大小(若为0则不展示设置)
     * @return 头像路径
     */
    @Deprecated
    public String getAvatarInEnvProduct(long userId, String size, int sizes) {
        // Same result as getAvatar.
        String instance = getCsAvatarInstance();
        return buildAvatarUrl(instance, userId, size, sizes);
    }

    /**
     * 获取头像
     */
    public String getRealAvatar(long userId, String size) {
        // Unlike getAvatar, this returns an encoded relative path with no base URL and no size
        // query.
        String instance = getCsAvatarInstance();
        return getEncodedAvatarUrl(instance, userId, size);
    }

    /**
     * 获取头像
     */
    @Deprecated
    public String getRealAvatarInEnvAws(long userId, String size) {
        // Produces exactly what getRealAvatar does; the environment in the name plays no part.
        String instance = getCsAvatarInstance();
        return getEncodedAvatarUrl(instance, userId, size);
    }

    /**
     * 获取头像
     */
    @Deprecated
    public String getRealAvatarInEnvProduct(long userId, String size) {
        // Same result as getRealAvatar.
        String instance = getCsAvatarInstance();
        return getEncodedAvatarUrl(instance, userId, size);
    }

    /**
     * 获取头像
     */
    @Deprecated
    public String getRealAvatarInEnvPartyHome(long userId, String size) {
        // Same result as getRealAvatar.
        String instance = getCsAvatarInstance();
        return getEncodedAvatarUrl(instance, userId, size);
    }

    /**
     * 获取头像
     */
    @Deprecated
    public String getRealAvatarInEnvPreProduct(long userId, String size) {
        // Same result as getRealAvatar.
        String instance = getCsAvatarInstance();
        return getEncodedAvatarUrl(instance, userId, size);
    }

    /**
     * 上传用户头像，返回上传后的路径，失败时返回空串
     */
    public final String setAvatar(long userId, byte[] imgData, String size) throws ResourceException, JSONException {
        // The reply must contain both "session" and "path", or getString throws JSONException
        // before any file is written.
        JSONObject result = fetchAvatarSession();
        String session = result.getString("session");
        String basePath = result.getString("path");
        // The target is path/[size/]userId.jpg; for example, path "p", size "160" and userId 42
        // give "p/160/42.jpg".
        StringBuilder path = new StringBuilder(basePath)
                .append("/")
                .append(TextUtils.isEmpty(size) ? "" : (size + "/"))
                .append(userId).append(".jpg");
        String targetPath = path.toString();
        // Each upload writes its own temporary file, so concurrent uploads keep their data apart.
        String srcPath = AppContextUtils.getContext().getCacheDir() + File.separator + "upload_tmp_" + UUID.randomUUID() + ".jpg";

        // 转换格式
        if (getFileFromBytes(imgData, srcPath).length() != imgData.length) {
            // A file shorter than the input means the write failed, so it is removed and an empty
            // string is returned without uploading.
            new File(srcPath).delete();
            return "";
        }

        // 使用上面手动获取的session
        try {
            // The session from fetchAvatarSession is supplied through IGetSession. A session
            // string that is not a valid UUID makes fromString throw, and the catch below turns
            // that into an empty result.
            Dentry response = CSClient.uploadCoverByPathSync(getCsAvatarInstance(), srcPath, targetPath, "", 1, null, new IGetSession() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public UUID getSession() {
                    return UUID.fromString(session);
                }
            });
            // A null response or any exception yields ""; the temporary file is deleted in finally
            // either way.
            if (null != response) {
                return response.getPath();
            }
        } catch (Exception e) {
            Logger.w("UserAvatarDao", "setAvatar:" + e.getMessage());
        } finally {
            new File(srcPath).delete();
        }

        return "";
    }

    /**
     * Errors are logged, not thrown, and the File is returned even when writing failed. Callers
     * must therefore compare its length with the input, as setAvatar does.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File file = null;
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            file = new File(outputFile);
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (FileNotFoundException e) {
            Log.e("UserAvatarDao", Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e("UserAvatarDao", Log.getStackTraceString(e));
        } finally {
            if (stream != null) {
                try {
                    // Closing the buffered stream flushes its buffer to the file; without this the
                    // file could be shorter than the array. Closing fstream again afterwards has
                    // no further effect.
                    stream.close();
                } catch (IOException e) {
                    if (e != null) {
                        Log.e("UserAvatarDao", Log.getStackTraceString(e));
                    }
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e1) {
                    if (e1 != null) {
                        Log.e("UserAvatarDao", Log.getStackTraceString(e1));
                    }
                }
            }
        }
        return file;
    }

}
