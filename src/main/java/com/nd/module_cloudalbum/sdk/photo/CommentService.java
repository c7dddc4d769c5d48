/*
 * Static wrappers over AlbumHttpClient for a target's comments: add, fetch one page, fetch all
 * pages, and delete. getAllComments builds on listComments.
 */
package com.nd.module_cloudalbum.sdk.photo;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

public class CommentService {

    public static Comment createComment(String uuid, Comment comment, AlbumOwner owner) throws ResourceException {
        return AlbumHttpClient.addComment(uuid, comment, owner);
    }

    public static ArrayList<Comment> listComments(String uuid, int offset, int limit, AlbumOwner owner) throws ResourceException {
        return AlbumHttpClient.getComments(uuid, offset, limit, owner).getItems();
    }

    /**
     * Loops pages of 200 until a short page; e.g. 250 comments take two requests returning 200 and
     * 50.
     */
    public static ArrayList<Comment> getAllComments(String uuid, AlbumOwner owner) throws ResourceException {
        ArrayList<Comment> retList = new ArrayList<>();
        final int pageSize = 200;
        int offset = 0;
        ArrayList<Comment> photoPage;
        do {
            photoPage = listComments(uuid, offset, pageSize, owner);
            retList.addAll(photoPage);
            offset += pageSize;
        } while (photoPage.size() >= pageSize);
        return retList;
    }

    /**
     * Returns true whenever the call does not throw; failures surface as ResourceException.
     */
    public static boolean deleteComment(String uuid, String commentUuid, AlbumOwner owner) throws ResourceException {
        AlbumHttpClient.deleteComment(uuid, commentUuid, owner);
        return true;
    }
}
