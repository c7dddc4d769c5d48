/*
 * Declares the contract for a single photo's social actions: reading the praise and comment lists
 * by photo id, adding or deleting a comment on a Photo, and posting a PraiseAction. Each request
 * has a matching View callback, alongside the loading, pending and error hooks the other screens
 * share.
 */
package com.nd.module_cloudalbum.ui.presenter;

import android.support.annotation.StringRes;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.presenter.basic.BasePresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.basic.BaseView;

import java.util.ArrayList;

public interface CloudalbumPhotoInteractionPresenter extends BasePresenterImpl {
    interface View extends BaseView{
        void loading(boolean isLoading);
        void pending();
        void cleanPending();
        void errorToast(String msg);
        /**
         * Praising users arrive as a list of strings, not as user objects.
         */
        void gotPraiseList(ArrayList<String> praiseList);
        void gotCommentList(ArrayList<Comment> comments);
        void commentAdded(Comment comment);
        void commentDeleted();
        /**
         * The outcome is a single boolean telling whether the photo is now praised; no count is
         * passed.
         */
        void praisePosted(boolean isPraised);
        void toast(@StringRes int msgId);
    }

    /**
     * 获取点赞用户列表
     * @param photoId
     */
    void getPraiseList(String photoId);

    /**
     * 获取评论列表
     */
    void getCommentList(String photoId);

    /**
     * 增加评论
     * @param comment
     */
    void addComment(final Photo photo, Comment comment);

    /**
     * 删除评论
     * @param photo
     * @param commentId
     */
    void deleteComment(final Photo photo, String commentId);

    /**
     * 赞、踩
     * @param photo
     * @param action
     */
    void postPraise(Photo photo, PraiseAction action);
}
