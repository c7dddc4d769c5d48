/*
 * Renders one reply in a comment list: the author's nickname, a content line with an optional
 * post-owner badge, the reply text and its time, and a delete button. fillValue binds a
 * CommentInfoBean. It sets the view and button tags, loads the nickname asynchronously, and styles
 * the content with spans. It also picks the row's click action: open the reply input, or open
 * CommentDetailActivity. Deletion passes through a forbid check and a confirm dialog before
 * reaching DeleteReplyOnClickListener. sectionInfo and mInputContentManager come from setters and
 * are read only when a click happens.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.forum.ForbidHelper;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.input.CommentReplyClickListener;
import com.nd.schoollife.ui.square.listener.DisplayNameFilter;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.product.android.ui.widget.ProTextView;

import rx.subscriptions.CompositeSubscription;

import utils.ContentUtils;

/**
 * 评论列表Item控件
 */
public class ReplyListItemView extends LinearLayout {

    private Context mCtx;
    private ForumSectionInfo sectionInfo;

    private LinearLayout mDeleteReplyLayout;
    private Button mDelBtn = null;
    private ProTextView mNickNameTv = null;
    private ProTextView mContentText = null;


    /**
     * Told only after the user confirms. It receives mDelBtn, whose tag holds the
     * CommentOrReplyIndexBean for this item.
     */
    private DeleteReplyOnClickListener mDeleteOnClickListener;
    private InputContentViewManager mInputContentManager;
    /**
     * Recomputed on every bind from the post owner's uid.
     */
    private boolean isMaster = false;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * initView runs before the listener and manager are stored, which works because only later
     * clicks read them.
     */
    public ReplyListItemView(Context context,
                             DeleteReplyOnClickListener mDelListener, InputContentViewManager manager) {
        super(context);
        mCtx = context;
        initView(mCtx);
        mDeleteOnClickListener = mDelListener;
        mInputContentManager = manager;

    }

    /**
     * This constructor leaves the delete listener and input manager null until their setters are
     * called.
     */
    public ReplyListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(mCtx);
    }

    public void setDeleteOnClickListener(DeleteReplyOnClickListener mDelListener) {
        mDeleteOnClickListener = mDelListener;
    }

    private void initView(Context ctx) {
        // 设置父容易属性
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forum_reply_list_item_layout, this);

        mDeleteReplyLayout = (LinearLayout) findViewById(R.id.ll_reply_delete);
        // Forwards to mDelBtn, so the forbid check and the dialog also apply to the wider area.
        mDeleteReplyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelBtn.performClick();
            }
        });

        mNickNameTv = (ProTextView) findViewById(R.id.tv_reply_name);
        mNickNameTv.setTextColor(mCtx.getResources().getColor(R.color.social_common_at_text_color));
        mContentText = (ProTextView) findViewById(R.id.tv_reply_content);
        mDelBtn = (Button) findViewById(R.id.btn_reply_delete);
        mDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomEventReporter.getInstance().reportEvent(getContext(), "social_forum_action_reply_delete");
                // A matching "comment_del" rule blocks the delete here. Otherwise the context is
                // cast to BaseSchoollifeActivity to show the confirm dialog.
                if (!ForbidHelper.showForbidIfMatched(mCtx, sectionInfo, "comment_del")) {
                    final BaseSchoollifeActivity baseActivity = (BaseSchoollifeActivity) StyleUtils
                            .contextThemeWrapperToActivity(mCtx);
                    if (baseActivity != null) {

                        baseActivity
                                .showConfirmDialog(
                                        mCtx.getString(R.string.forum_str_submit_dialog_title),
                                        mCtx.getString(R.string.forum_confirm_delete_comment),
                                        "",
                                        "",
                                        new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Confirm notifies the listener and then dismisses;
                                                // cancel only dismisses.
                                                if (mDeleteOnClickListener != null) {
                                                    mDeleteOnClickListener.onDeleteReplyClick(mDelBtn);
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
            }
        });


    }

    public void fillValue(int idx, final CommentInfoBean item, long postOwnerUid,
                          long commentOwnerUid, final int scopeType, final int scopeRole, final long createId,
                          boolean isNeedReply, final String forumId) {

        // A null item or comment returns at once, so a reused view keeps its previous content.
        if (item == null) {
            return;
        }
        final CmtIrtComment ct = item.getComment();
        if (ct == null) {
            return;
        }

        setTag(R.id.forum_first_tag, item);

        CommentOrReplyIndexBean bean = new CommentOrReplyIndexBean(ct.getId(), idx);
        // The delete listener identifies the reply by this tag: comment id plus list position idx.
        mDelBtn.setTag(bean);

        // This is called on every bind, so mTextWatcher is removed first to keep only one
        // registration on recycled views.
        mNickNameTv.removeTextChangedListener(mTextWatcher);
        mNickNameTv.addTextChangedListener(mTextWatcher);

        // Fills the nickname, possibly after a delay; mTextWatcher copies each change into a view
        // tag.
        UserAdapterHelper.displayUser(item.getComment().getUid(), mNickNameTv,new DisplayNameFilter());

        if (postOwnerUid == item.getComment().getUid()) {
            isMaster = true;
        } else {
            isMaster = false;
        }

        // True makes a row click open the reply input unless "comment_add" is forbidden. False
        // makes it open CommentDetailActivity for this comment.
        if (isNeedReply) {

            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ForbidHelper.showForbidIfMatched(mCtx, sectionInfo, "comment_add")) {
                        //如果需要点击进入回复
                        CommentReplyClickListener listener = new CommentReplyClickListener(InputContentViewManager.COMMENT_TYPE.REPLY, mInputContentManager, sectionInfo);
                        listener.onClick(v);
                    }
                }
            });
        } else {
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, CommentDetailActivity.class);
                    // If reading any extra throws, the trace is printed and the activity still
                    // starts with the extras added so far.
                    try {
                        String parentId = ct.getParentObjectId();
                        long threadUid = ct.getObjectUid();
                        // The nickname is read at click time, so a name loaded after binding is
                        // included.
                        intent.putExtra("edit_name", mNickNameTv.getText());
                        intent.putExtra("edit_uid", item.getComment().getUid());
                        intent.putExtra("parent_id", parentId);
                        intent.putExtra("thead_uid", threadUid);
                        intent.putExtra("is_need_pop", true);
                        intent.putExtra("comment_id", ct.getObjectId());
                        intent.putExtra("POST_SENDER_UID", ct.getParentObjectUid());
                        intent.putExtra("SCOPE_TYPE", scopeType);
                        intent.putExtra("SCOPE_ROLE", scopeRole);
                        intent.putExtra("user_id", createId);
                        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);

                        intent.putExtra("section_info", sectionInfo);

                        if(mInputContentManager != null){
                            intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    mCtx.startActivity(intent);
                }
            });

        }


        String tmpContent = ct.getContent();
        StringBuffer tmpSB = new StringBuffer();
        tmpSB.append(":　");
        int startBg = 0;
        int endBg = 1;
        if (isMaster) {
            // Example: after the two-character prefix startBg is 2, and endBg is 2 plus the label
            // length.
            startBg = tmpSB.toString().length();
            tmpSB.append(mCtx.getString(R.string.forum_post_post_owner));
            endBg = tmpSB.toString().length();
            tmpSB.append(" ");
        }
        String strTime = ForumTimeFormatter.formatTime(mCtx, ct.getOpTime()
                .getTime());

        tmpSB.append(tmpContent).append(" " + strTime);
        // resolveContent turns the plain text into a SpannableString before the spans below are
        // set.
        SpannableString tmpSS = ForumTextUtils.resolveContent(mCtx, tmpSB.toString());

        if (isMaster) {
            Drawable d = getResources()
                    .getDrawable(R.drawable.forum_ic_post_host);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // The owner-label characters are drawn as the forum_ic_post_host icon at its intrinsic
            // size.
            tmpSS.setSpan(new ImageSpan(d), startBg, endBg,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Makes the two-character prefix a link of type AT carrying the nickname and uid. It is
        // skipped while the nickname is still empty.
        if (!TextUtils.isEmpty(mNickNameTv.getText())) {
            tmpSS.setSpan(new ContentUtils.URLSpanNoUnderline(mNickNameTv.getText().toString(), ContentUtils.URLSpanNoUnderline.SpanType.AT, item.getComment().getUid(), null), 0,
                    2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Colours the time, measured from the end. Example: a 5-character time in 40-character
        // text is coloured from 35 to 40.
        tmpSS.setSpan(new ForegroundColorSpan((getResources()
                        .getColor(R.color.forum_cor_post_comment_time))), tmpSS.length()
                        - strTime.length(), tmpSS.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mContentText.setText(tmpSS);
        mContentText.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());

        // Visibility is set on both branches every bind, so a reused view never keeps the previous
        // reply's button state.
        boolean isDeleteEnable = RoleAuthority.ReplyRole.isDeleteReplyEnable(item.getComment().getUid(), commentOwnerUid, postOwnerUid, AccountHelper.getCurrentUid(), scopeType, scopeRole, createId);
        if (isDeleteEnable) {
            mDelBtn.setVisibility(View.VISIBLE);
        } else {
            mDelBtn.setVisibility(View.GONE);
        }
    }


    public void setInputContentViewManager(InputContentViewManager manager) {
        mInputContentManager = manager;
    }

    public void setForumSectionInfo(ForumSectionInfo sectionInfo) {
        this.sectionInfo = sectionInfo;
    }

    public interface DeleteReplyOnClickListener {
        void onDeleteReplyClick(View v);
    }


    /**
     * Mirrors the nickname into the forum_sec_tag tag whenever displayUser changes it, including
     * after an asynchronous load.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ReplyListItemView.this.setTag(R.id.forum_sec_tag, mNickNameTv.getText());
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every subscription held in mCompositeSubscription when the view leaves the
        // window.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

}
