package com.nd.android.forum.dao.user;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

/**
 * 帖子、版块用户信息资源类
 *
 */
public class ForumImageSessionDao extends RestDao<ForumImageSession> {
    public ForumImageSessionDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The ${ForumUrl} placeholder is left in the string for RestDao to resolve against its
        // configured base address.
        return "${ForumUrl}images";
    }

    /**
     * 获取认证信息 <br/>
     * 此方法只访问服务端不保存缓存
     * @return session信息
     * @throws DaoException 请求数据异常
     */
    public ForumImageSession getImageSession() throws DaoException {
        StringBuilder url = new StringBuilder(getResourceUri());
        // File.separator is "/" on Android, so this builds a path such as
        // ${ForumUrl}images/sessions.
        url.append(File.separator).append("sessions");
        // No cache is read or written here, so each call hits the server.
        return this.get(url.toString(), null, ForumImageSession.class);
    }
}
