/*
 * Builds the header block at the top of a comment detail page, showing one comment's author avatar
 * and name, floor, time, content and images, with reply and delete actions. initView inflates the
 * layout once and wires the click forwarding: the delete and reply row layouts pass taps to their
 * buttons, and the delete button runs a forbid check and a confirm dialog before calling the
 * registered DeleteCommentOnClickListener. fillValue must run afterwards for each comment. It
 * stores the comment bean as the tag of the delete and reply buttons, which those handlers read
 * back. It also decides from the role rules whether delete is shown.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.forum.AvatarHelper;
import com.nd.schoollife.ui.common.forum.ForbidHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.post.input.CommentReplyClickListener;
import com.nd.schoollife.ui.square.listener.DisplayNameFilter;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.product.android.ui.widget.ProTextView;

/**
 * 评论详情页最顶部的显示View
 */
public class CommentDetailHeaderView extends LinearLayout {
    Context mCtx;
    private CircleImageView mLogoCiv;
    private TextView mNickNameText;
    private TextView mFloorText;
    private TextView mTimeText;
    private ProTextView contentView;
    private WrapContentGridView mImageGridView;
    private Button mReplyIBtn;
    private LinearLayout mReplyActionLayout;
    private LinearLayout mDeleteCommentLayout;
    private Button mDeleteCommentBtn;
    private DeleteCommentOnClickListener mDeleteCommentOnClickListener;

    /**
     * Read only when the reply button is clicked, so it may be assigned after initView or later
     * through setInputContentViewManager.
     */
    InputContentViewManager mInputContentManager;
    public CommentDetailHeaderView(Context context,InputContentViewManager inputContentViewManager) {
        super(context);
        this.mCtx = context;
        initView(mCtx);
        this.mInputContentManager = inputContentViewManager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This constructor leaves mInputContentManager null until setInputContentViewManager is
     * called, and a reply click passes that null on.
     */
    public CommentDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(mCtx);
    }

    public void setDeleteCommentOnClickListener(DeleteCommentOnClickListener delListener){
        mDeleteCommentOnClickListener = delListener;
    }

    private void initView(Context context) {
        WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(dm);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forum_comment_detail_header_layout, this);

        // The whole delete row forwards its taps to the button, so the forbid check and the
        // confirm dialog live in one place; fillValue replaces or clears this forwarding per
        // comment.
        mDeleteCommentLayout = (LinearLayout) this.findViewById(R.id.ll_comment_delete);
        mDeleteCommentBtn = (Button) this.findViewById(R.id.btn_comment_delete);

        mDeleteCommentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteCommentBtn.performClick();
            }
        });

        mDeleteCommentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 被禁止删帖时不弹出确认框
                if (mDeleteCommentBtn.getTag() != null && (mDeleteCommentBtn.getTag() instanceof ThreadInfoBean)
                        && ForbidHelper.showForbidIfMatched(mCtx, ((ThreadInfoBean) mDeleteCommentBtn.getTag()).getSection(), "thread_del")) {
                    return;
                }
                // The dialog is hosted by the activity behind the context; if it is not a
                // BaseSchoollifeActivity, the result is null and the tap does nothing.
                final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity) StyleUtils.contextThemeWrapperToActivity(mCtx);
                if (baseActivity != null) {
                    baseActivity.showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title), mCtx.getString(R.string.forum_confirm_delete_thread), "", "", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button itself is passed back so the listener can read the
                            // comment bean that fillValue stored as its tag.
                            if (mDeleteCommentOnClickListener != null) {
                                mDeleteCommentOnClickListener.onDeleteCommentClick(mDeleteCommentBtn);
                            }
                            if (baseActivity != null) {
                                baseActivity.dismissConfirmDialog();
                            }
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (baseActivity != null) {
                                baseActivity.dismissConfirmDialog();
                            }
                        }
                    });

                }
            }
        });

        mReplyActionLayout = (LinearLayout) this.findViewById(R.id.ll_reply);
        // mReplyIBtn is looked up further down in initView; this listener reads the field only
        // when tapped, by which time it is set.
        mReplyActionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReplyIBtn != null) {
                    mReplyIBtn.performClick();
                }
            }
        });
        // Android marks a view clickable even when the listener is null, so taps on blank parts of
        // the header stop here instead of reaching the parent.
        this.setOnClickListener(null);


        // 评论者昵称控件
        mNickNameText = (TextView) this.findViewById(R.id.tv_nickname);
        // The empty handler still makes the name clickable, so its taps are absorbed and do
        // nothing.
        mNickNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 评论者用户logo头像
        mLogoCiv = (CircleImageView) this.findViewById(R.id.civ_avatar);
        mLogoCiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                // Acts only when the avatar's tag holds a User; with no tag or another type, the
                // tap is ignored.
                if (o != null && o instanceof User) {
                    User user = (User) o;
                    ForumComponent.goAvatarPage(mCtx, user);
                }
            }
        });

        // 评论回复的内容
        contentView = (ProTextView) this.findViewById(R.id.ptv_content);

        // The attachment stub is inflated at once, so mImageGridView always exists before
        // fillValue binds images.
        ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
        stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        View imageView = stubAttachment.inflate();
        mImageGridView = (WrapContentGridView) imageView.findViewById(R.id.wcg_post_imgs);

        // 回复按钮
        mReplyIBtn = ((Button) this.findViewById(R.id.btn_reply));

        // 发表评论的楼层数
        mFloorText = (TextView) this.findViewById(R.id.tv_floor);

        // 发表评论的时间
        mTimeText = (TextView) this.findViewById(R.id.tv_time);
    }

    /**
     * 填充各个控件的值
     */
    public void fillValue(int position, final ThreadInfoBean cib, long postSenderUid, int scopeType, int scopeRole, long forumCreatorUid) {

        // If cib or its thread info is null, nothing is updated, and the views keep whatever they
        // showed before.
        ForumThreadInfo itemInfo = null;
        if (cib != null) {
            itemInfo = cib.getThreadInfo();

            if (itemInfo != null) {
                contentView.setText(ForumTextUtils.resolveContent(mCtx, itemInfo.getContent()));
                contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());

                //填充图片
                mImageGridView.bindImageData(mCtx, cib.getImageInfoList(), null, false, cib.isLocal(), false);

                // Stored under a keyed tag, so it does not take the view's plain tag slot.
                mReplyIBtn.setTag(R.id.forum_first_tag, cib);

                UserAdapterHelper.displayUser(cib.getThreadInfo().getUid(), mNickNameText, new DisplayNameFilter());
                mReplyIBtn.setVisibility(View.VISIBLE);

                // 设定评论者头像
                AvatarHelper.loadAvatar(mCtx, itemInfo.getUid(), mLogoCiv);

                mDeleteCommentBtn.setTag(cib);
                // The check uses the comment author, the post author, the signed-in user, the
                // scope type and role, and the forum creator. When it fails, the button is hidden
                // and the row stops forwarding taps.
                if(RoleAuthority.CommentRole.isDeleteCommentEnableInPostDetail(
                        itemInfo.getUid()
                        , postSenderUid
                        , AccountHelper.getCurrentUid()
                        , scopeType
                        , scopeRole
                        ,forumCreatorUid
                )){
                    mDeleteCommentBtn.setVisibility(VISIBLE);
                    mDeleteCommentLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeleteCommentBtn.performClick();
                        }
                    });
                } else {
                    mDeleteCommentBtn.setVisibility(GONE);
                    // Only the layout's forwarding is removed; it is set again when this view is
                    // later filled with a comment that allows delete.
                    mDeleteCommentLayout.setOnClickListener(null);
                }

                // 楼层数
                String floor2PostStr = String.format(mCtx.getString(R.string.forum_str_post_level_count), itemInfo.getFloor());
                mFloorText.setText(floor2PostStr);

                // 设定创建时间
                mTimeText.setText(ForumTimeFormatter.formatTime(mCtx, itemInfo.getCreatedAt().getTime()));
                // The listener is rebuilt on every fill so it captures the current cib and its
                // section. A matching "comment_add" forbid shows its notice and skips opening the
                // reply input.
                mReplyIBtn.setOnClickListener(new OnClickListener() {
                    @RbacCheck(code = "com.nd.social.forum.post_thread_reply_button",componentId = "com.nd.social.forum")
                    @Override
                    public void onClick(View v) {
                        if(!ForbidHelper.showForbidIfMatched(mCtx, cib.getSection(), "comment_add")) {
                            new CommentReplyClickListener(InputContentViewManager.COMMENT_TYPE.REPLY, mInputContentManager, cib.getSection()).onClick(v);
                        }
                    }
                });
            }
        }
    }

    /**
     * Called only after the user confirms in the dialog, with the delete button whose tag is the
     * comment bean.
     */
    public interface DeleteCommentOnClickListener{
        public void onDeleteCommentClick(View view);
    }


    public void setInputContentViewManager(InputContentViewManager inputManager){
        this.mInputContentManager = inputManager;

    }
}
