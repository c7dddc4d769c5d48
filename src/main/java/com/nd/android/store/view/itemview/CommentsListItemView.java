/*
 * Binds one store comment into a row: avatar, name, relative time, text, chosen attributes and, in
 * list mode, the first customer-service reply. setDataSingle switches the view into a single mode
 * that hides the break line instead of showing replies, and setData does the binding in both
 * modes. Anonymous comments show a default avatar and name, and avatar taps on them do nothing.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.StoreComponent;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.TimeUtil2;
import com.nd.android.store.businiss.bean.StoreCommentExt;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.content.CsManager;

public class CommentsListItemView extends RelativeLayout {

    ImageView mAvatorIv;
    TextView mNameTv;
    TextView mTimeTv;
    TextView mContentTv;
    TextView mArgsTv;
    TextView mSubComment;

    private static final int MODE_SINGLE = 1;

    /**
     * mMode starts at 0 and is only ever set to MODE_SINGLE, so once setDataSingle has run, later
     * setData calls on the same view also take the single-mode branch.
     */
    private int mMode;
    View mBreakLineView;

    public CommentsListItemView(Context context) {
        this(context, null);
    }

    public CommentsListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public void setDataSingle(StoreCommentExt cmt) {
        mMode = MODE_SINGLE;
        setData(cmt);
    }

    /**
     * A null comment changes nothing, so the row keeps the previous comment's content.
     */
    public void setData(final StoreCommentExt cmt) {
        if (cmt != null) {


            // The listener is replaced on every bind and captures cmt, so a reused row opens chat
            // for the comment it shows now.
            mAvatorIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmt.isAnonym() || TextUtils.isEmpty(StoreComponent.URL_ON_CLICK_AVATOR)) {
                        return;
                    }

                    //打开聊天
                    OrderUtils.openChat(getContext(), String.valueOf(cmt.getUid()));
                }
            });

            if (cmt.isAnonym()) {
                mAvatorIv.setImageResource(R.drawable.contentservice_ic_circle_default);
                mNameTv.setText(getContext().getString(R.string.store_anonym_name));
            } else {
                //头像
                ContentServiceAvatarManager.displayAvatar(cmt.getUid(), mAvatorIv, CsManager.CS_FILE_SIZE.SIZE_120);
                //名字
                UserAdapterHelper.displayUser(cmt.getUid(), mNameTv);
            }

            // With no op time the time text is not cleared, so a reused row may keep an earlier
            // comment's time.
            if (cmt.getOpTime() != null) {
                //时间：使用相对时间。
                mTimeTv.setText(TimeUtil2.formatRelativeTime(getContext(), cmt.getOpTime().getTime()));
            }

            //内容
            mContentTv.setText(cmt.getContent());

            //选择的参数
            if (!TextUtils.isEmpty(cmt.getAttrs())) {
                mArgsTv.setText(cmt.getAttrs());
                mArgsTv.setVisibility(View.VISIBLE);
            } else {
                mArgsTv.setVisibility(View.GONE);
            }


            // Each mode touches only one of two views. List mode sets the reply's visibility and
            // leaves the break line alone; single mode hides the break line and leaves the reply
            // alone.
            if (mMode != MODE_SINGLE) {

                if (cmt.getSubCmt() != null && !cmt.getSubCmt().isEmpty()) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(getContext().getString(R.string.store_customer_service_reply));
                    // The colour span is set before the space and the reply are appended. With
                    // EXCLUSIVE_EXCLUSIVE the appended text does not take the colour, so only the
                    // prefix, from 0 to its length, is tinted.
                    builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.store_comment_list_service_hint_text)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(" ");
                    // Only the first sub-comment is shown, however many the list holds.
                    builder.append(cmt.getSubCmt().get(0).getContent());
                    mSubComment.setText(builder);
                    mSubComment.setVisibility(View.VISIBLE);
                } else {
                    mSubComment.setVisibility(View.GONE);
                }
            } else {
                mBreakLineView.setVisibility(GONE);
            }
        }
    }

    private void initViews() {
        // inflate with attachToRoot true returns this view, so the lookups below search this row's
        // own children.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_list_item_comment, this, true);

        mAvatorIv = (ImageView) contentView.findViewById(R.id.iv_comment_list_avator);

        mNameTv = (TextView) contentView.findViewById(R.id.tv_comment_list_user_name);

        mTimeTv = (TextView) contentView.findViewById(R.id.tv_comment_list_time);

        mContentTv = (TextView) contentView.findViewById(R.id.tv_comment_list_content);

        mArgsTv = (TextView) contentView.findViewById(R.id.tv_comment_list_arg_selected);

        mSubComment = (TextView) contentView.findViewById(R.id.tv_comment_list_sub_comment);

        mBreakLineView = contentView.findViewById(R.id.break_line_comment_list_item);

    }
}
