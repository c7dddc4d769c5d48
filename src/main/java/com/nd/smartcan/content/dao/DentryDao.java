package com.nd.smartcan.content.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 * 内容服务目录的REST操作：列出目录下的项、删除目录项
 */
public class DentryDao {

    /**
     * 列出目录（dentry的id，无id时为其路径）下的项
     */
    public DentryList list(Dentry dentry, String order, int limit, String column, UUID session) throws DaoException {
        StringBuilder url = new StringBuilder(contentBaseUrl()).append("dentries?");
        if (dentry.getDentryId() != null) {
            url.append("dentryId=").append(dentry.getDentryId());
        } else {
            url.append("path=").append(Uri.encode(dentry.getPath(), "/"));
        }
        if (!TextUtils.isEmpty(order)) {
            url.append("&$orderby=").append(Uri.encode(column == null ? order : column + " " + order));
        }
        if (limit > 0) {
            url.append("&$limit=").append(limit);
        }
        url.append("&session=").append(session);
        try {
            return new ClientResource(url.toString()).get(DentryList.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    private static String contentBaseUrl() {
        Object url = GlobalHttpConfig.getArgument("ContentBaseUrl");
        return url == null ? "" : url.toString();
    }

    public void delete(Dentry dentry, UUID session) throws DaoException {
        try {
            new ClientResource(contentBaseUrl() + "dentries/" + dentry.getDentryId() + "?session=" + session).delete();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
