/*
 * Base for handlers that turn a ResourceRepository into a ResourceCreator of download entries.
 * Subclasses implement queryResource, which the final query wraps so that a SysException hidden in
 * an UndeclaredThrowableException comes out as a DownloadException. detectUrlValidity probes hosts
 * to pick a reachable one, and putExtraData merges a serialized object into the repository's JSON
 * extra data.
 */
package com.nd.hy.android.lesson.core.download.base;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.exception.SysException;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程资源全局构建者
 */
public abstract class AbsStudyRepositoryHandler extends AbsRepositoryHandler {

    public AbsStudyRepositoryHandler() {

    }

    /**
     * @param hosts url前缀
     * @param path  资源路径
     */
    protected String detectUrlValidity(final List<String> hosts, String path) throws DownloadException {

        // Hosts are tried in list order and the first one whose response is 2xx wins. An
        // IOException is logged and the next host is tried, and an empty list goes straight to the
        // exception below.
        for (String host : hosts) {
            HttpURLConnection connection = null;

            URL url = null;
            try {
                url = new URL(host + path);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(20000);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty("Accept-Encoding", "identity");

                // 响应码处理
                int code = connection.getResponseCode();
                // Integer division keeps only the status class: 206 / 100 = 2 passes, while 302 /
                // 100 = 3 or 404 / 100 = 4 moves on to the next host.
                int secondCode = code / 100;

                // 请求有效
                if (secondCode == 2) {
                    return host;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("RepositoryHandler", e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        throw new DownloadException("Hosts Invalid");
    }

    @Override
    public final ResourceCreator query(ResourceRepository resourceRepository, long taskId) throws
            Exception {
        // Only a SysException cause is converted, keeping its message; any other undeclared
        // throwable is rethrown unchanged.
        try {
            return queryResource(resourceRepository, taskId);
        } catch (UndeclaredThrowableException ex) {
            if (ex.getCause() instanceof SysException) {
                throw new DownloadException(ex.getCause().getMessage());
            }
            throw ex;
        }
    }

    protected abstract ResourceCreator queryResource(ResourceRepository repository, long taskId)
            throws Exception;


    /**
     * Parses extraData as a JSON object and stores the value under key as a string serialized by
     * the shared mapper, so readers must parse it again. If parsing or serializing fails, the
     * original extraData is returned as it was.
     */
    protected String putExtraData(String extraData, String key, Object value) {
        try {
            // 扩展信息
            JSONObject json = new JSONObject(extraData);
            String val = DownloadHelper.getMapperInstance().writeValueAsString(value);
            json.put(key, val);
            extraData = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return extraData;
    }


}
