/*
 * Opens the comment input for the clicked item. onClick reads the bean stored under
 * forum_first_tag on the clicked view and derives target ids for a main post, a comment or a
 * reply. submitReply then passes these ids, together with the fixed comment type and section, to
 * InputContentViewManager. Finally it notifies replyHelper, focuses the edit box and shows the
 * keyboard.
 */
package com.nd.schoollife.ui.post.input;

import android.view.View;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.square.listener.ItemClickListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @对象名: CommentReplyClickListener
 * @描述: 进入回复
 */
public class CommentReplyClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and passed unchanged to every showCommentInput call.
     */
    private InputContentViewManager.COMMENT_TYPE commentType;
    private InputContentViewManager inputManager;
    private ItemClickListener replyHelper;
    private View anchorView;
    private int anchorIndex;
    ForumSectionInfo sectionInfo;

    public CommentReplyClickListener(InputContentViewManager.COMMENT_TYPE commentType,
            InputContentViewManager inputContentManager, ForumSectionInfo sectionInfo) {
        this.commentType = commentType;
        this.inputManager = inputContentManager;
        this.sectionInfo = sectionInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 通过输入view 评论或者回复
    @Override
    public void onClick(View v) {
        Object source = v.getTag(R.id.forum_first_tag);
        // Nothing happens without a tag or an input manager, and tags of any other type are also
        // ignored.
        if (source != null && inputManager != null) {
            if (v.getTag(R.id.forum_first_tag) instanceof PostInfoBean) {
                // 选中主帖，输入评论
                PostInfoBean pif = (PostInfoBean) v.getTag(R.id.forum_first_tag);
                // For a main post, the post author's uid and the post id become the text uid and
                // target, and everything else stays empty or zero. For example, post "p1" by uid
                // 42 gives (42, "", "p1", "", 0).
                if (pif != null && pif.isValidObject()) {
                    long textUID = 0;
                    String dialogStrUID = "";
                    String toCommentID = "";
                    String parentObjID = "";
                    long parentObjUid = 0;
                    textUID = pif.getMainPost().getUid();
                    toCommentID = pif.getMainPost().getId();
                    // The forum id is set before submitReply, so it is already in place when the
                    // input is shown.
                    inputManager.setForumId(pif.getMainPost().getForumSummary().getId());
                    submitReply(textUID, dialogStrUID, toCommentID, parentObjID, parentObjUid);
                }
            } else if (v.getTag(R.id.forum_first_tag) instanceof ThreadInfoBean) {
                // 选中一评论，输入回复
                ThreadInfoBean cif = (ThreadInfoBean) v.getTag(R.id.forum_first_tag);
                long textUID = 0;
                String dialogStrUID = "";
                String toCommentID = "";
                // For a comment, the target is the thread id and the parent is the post id and uid
                // from the thread info. The text uid stays 0 and the dialog string stays empty.
                String parentObjID = cif.getThreadInfo().getPostId();
                long parentObjUid = cif.getThreadInfo().getUid();
                toCommentID = cif.getThreadId();
                submitReply(textUID, dialogStrUID, toCommentID, parentObjID, parentObjUid);
            } else if (v.getTag(R.id.forum_first_tag) instanceof CommentInfoBean) {
                // 选中二回复，输入回复
                CommentInfoBean rif = (CommentInfoBean) v.getTag(R.id.forum_first_tag);
                CmtIrtComment comment = rif.getComment();
                // Defaults to the replied user's uid as text and is replaced by a CharSequence
                // under forum_sec_tag when one is present. For example, uid 42 with no second tag
                // gives "42".
                String replyedName = Long.toString(rif.getComment().getUid());
                if (v.getTag(R.id.forum_sec_tag) instanceof CharSequence) {
                    replyedName = v.getTag(R.id.forum_sec_tag).toString();
                }
                long textUID = 0;
                String dialogStrUID = "";
                String toCommentID = "";
                String parentObjID = "";
                long parentObjUid = 0;
                dialogStrUID = replyedName;
                textUID = rif.getComment().getUid();
                // The target, parent uid and parent id come from the reply's comment object.
                // Without one, they stay empty or zero.
                if (comment != null) {
                    toCommentID = comment.getObjectId();
                    parentObjUid = comment.getObjectUid();
                    parentObjID = comment.getParentObjectId();
                }
                submitReply( textUID, dialogStrUID, toCommentID, parentObjID,
                        parentObjUid);
            }

        }
    }

    private void submitReply( long textUID, String dialogStrUID, String toCommentID,
            String parentObjID, long parentObjUid) {
        // The input is shown first, then replyHelper hears about the anchor item. Focus is
        // requested before showKeyboard so the keyboard goes to the edit text.
        inputManager.showCommentInput(commentType, textUID, dialogStrUID, toCommentID, parentObjID, parentObjUid, sectionInfo);
       if (replyHelper != null && anchorView != null) {
            replyHelper.onItemClick(anchorIndex, anchorView);
        }
        // 显示软键盘
        inputManager.getEditText().requestFocus();
        inputManager.showKeyboard();
    }
}
