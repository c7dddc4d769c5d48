/*
 * Fills one compact row in a list of comments on a post: the author's name and avatar, a marker
 * when the author is the post's owner, a shortened content summary, and a flag when the comment
 * has images. initView inflates the layout and finds the child views once. fillValue is then
 * called for each comment, and it also stores the bean as the row's tag for code that handles the
 * row.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.product.android.ui.widget.ProTextView;

/**
 *  帖子回复评论列表
 */
public class CommentListItemView extends LinearLayout {
    private Context mCtx;
    private CircleImageView mLogoCiv;
    private ImageView mImgFlagIv;
    private TextView mNickNameText;
    private TextView mContentText;
    private TextView mMasterText;

    public CommentListItemView(Context context) {
        super(context);
        this.mCtx = context;
        initView(mCtx);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CommentListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(mCtx);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forum_comment_list_item_layout, this);

        // 评论者昵称控件
        mNickNameText = (TextView) this.findViewById(R.id.tv_comment_nickname);
        // The empty handler makes the name clickable, so its taps are absorbed instead of reaching
        // the row.
        mNickNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 评论内容
        mContentText = (ProTextView) findViewById(R.id.tv_comment_content);

        // 带图片的标志
        mImgFlagIv = (ImageView) this.findViewById(R.id.iv_comment_imgflag);

        // 楼主的标志
        mMasterText = (TextView) this.findViewById(R.id.tv_comment_postmaster);

        // 评论者用户logo头像
        mLogoCiv = (CircleImageView) this.findViewById(R.id.civ_comment_avatar);
        // Absorbs avatar taps in the same way and does nothing with them.
        mLogoCiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * A null item or null thread info leaves the row unchanged, so a reused row keeps showing its
     * previous comment.
     */
    public void fillValue(ThreadInfoBean item, long postUid) {
        ForumThreadInfo itemInfo = null;
        if (item != null) {
            itemInfo = item.getThreadInfo();
            if (itemInfo != null) {
                this.setTag(item);

                // 设定评论人的昵称
                UserAdapterHelper.displayUser(item.getThreadInfo().getUid(), mNickNameText);
                // The owner marker is shown only when the comment's uid equals postUid; for
                // example, postUid 42 and comment uid 42 show it, while uid 7 hides it.
                if (postUid == item.getThreadInfo().getUid()) {
                    mMasterText.setVisibility(View.VISIBLE);
                } else {
                    mMasterText.setVisibility(View.GONE);
                }

                // 设定评论的内容
                mContentText.setText(ForumTextUtils.formatSummary(mCtx,itemInfo.getContent(),100,mContentText.getTextSize(), 2));
                mContentText.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());

                // 判断该评论是否有图片
                String imgList = itemInfo.getImageList();
                // Any non-empty image list string counts as having images. A null or empty string
                // hides the flag and also resets its background to transparent, so no icon from an
                // earlier comment remains.
                if (!TextUtils.isEmpty(imgList)) {
                    mImgFlagIv.setVisibility(View.VISIBLE);
                    mImgFlagIv.setBackgroundResource(R.drawable.forum_ic_post_imgflg);
                } else {
                    mImgFlagIv.setVisibility(View.GONE);
                    mImgFlagIv.setBackgroundResource(R.color.forum_cor_common_transparent);
                }
            }
        }
    }
}
