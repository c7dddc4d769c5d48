/*
 * Singleton holding the extension icons offered by the comment and reply input boxes, built on the
 * first getIcon call and shared afterwards; each call also records the requested input type, which
 * getType returns.
 */
package com.nd.schoollife.ui.common.process;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.bean.structure.CommentIconBean;
import com.nd.schoollife.ui.common.process.InputContentViewManager.COMMENT_TYPE;

import java.util.ArrayList;

/**
 * 提供输入框点击扩展图标
 */
public enum InputContentIconsManager {

    INSTANCE;
    private ArrayList<CommentIconBean> mReplyIcon;
    private ArrayList<CommentIconBean> mCommentIcon;
    private COMMENT_TYPE mType;

    /**
     * Lists start empty and the type is COMMENT until getIcon is first called.
     */
    InputContentIconsManager() {
        mReplyIcon = new ArrayList<>();
        mCommentIcon = new ArrayList<>();
        mType = COMMENT_TYPE.COMMENT;
    }

    /**
     * 获取扩展图标列表
     *
     * @param type 输入框类型
     * @return 对应的扩展图标列表
     */
    public ArrayList<CommentIconBean> getIcon(Context context, COMMENT_TYPE type) {
        // The reply list serves as the loaded flag; after initIconList both lists are non-empty,
        // so they are filled once.
        if (mReplyIcon.isEmpty()) {
            initIconList(context);
        }
        // Recorded even when the type has no icon list.
        this.mType = type;

        // Any type other than COMMENT or REPLY yields null; the same list objects are returned
        // every time, so changes made by a caller persist.
        return type == COMMENT_TYPE.COMMENT ? mCommentIcon : type == COMMENT_TYPE.REPLY ? mReplyIcon : null;
    }

    private void initIconList(Context context) {
        // Comments offer image and @ icons; replies offer only @.
        mCommentIcon.add(new CommentIconBean(R.string.forum_local_image_lib, R.drawable.forum_ic_comment_pic));
        mCommentIcon.add(new CommentIconBean(R.string.forum_comment_at, R.drawable.forum_ic_comment_at));

        mReplyIcon.add(new CommentIconBean(R.string.forum_comment_at, R.drawable.forum_ic_comment_at));
    }

    public COMMENT_TYPE getType() {
        return mType;
    }
}
