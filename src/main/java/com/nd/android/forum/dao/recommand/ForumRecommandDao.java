/*
 * Sends recommend and cancel-recommend requests for one post to the honour resource and returns
 * the server's ForumPostInfo; both methods build the same URL from getResourceUri and differ only
 * in using PUT or DELETE.
 */
package com.nd.android.forum.dao.recommand;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

public class ForumRecommandDao extends RestDao<ForumPostInfo> {

    public ForumRecommandDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${ForumUrl}honour";
    }

    /**
     * 推荐
     * @throws DaoException
     */
    public ForumPostInfo recommandPost(String postId) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        // Appends /posts/{postId} using File.separator, a slash on Android; for postId "42" the
        // URL becomes "${ForumUrl}honour/posts/42".
        url.append(File.separator).append("posts").append(File.separator).append(postId);

        return put(url.toString(), null, null, ForumPostInfo.class);
    }
    
    /**
     * 取消推荐
     * @throws DaoException
     */
    public ForumPostInfo cancelRecommandPost(String postId) throws DaoException {

        StringBuilder url = new StringBuilder(getResourceUri());
        url.append(File.separator).append("posts").append(File.separator).append(postId);

        return delete(url.toString(), null, ForumPostInfo.class);
    }
}
