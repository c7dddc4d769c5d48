package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.adapter.WithoutAddPicGridAdapter;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList.ReplyItem;
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of a question's page: who answered, the answer, its pictures, likes and replies; the
 * asker may adopt an answer while none is adopted.
 */
public class QuestionDetailIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QuestionDetailIntermediary.ViewHolder> {

    public interface OnItemClickListener {
        void onLongItemClick(ReplyItem replyItem, int position);

        void adoptAnswer(ReplyItem replyItem);

        void onAnswerReplyClick(ReplyItem replyItem, int position);

        void onLikeAnswerClick(ReplyItem replyItem, int position);
    }

    private final FragmentActivity mContext;
    private final OnItemClickListener mItemClickListener;
    private List<ReplyItem> mDatas;
    private boolean showAccepted;
    private boolean selfQuestion;
    private int mScreenWidth;

    public QuestionDetailIntermediary(FragmentActivity context, List<ReplyItem> datas, OnItemClickListener listener, boolean showAccepted) {
        mContext = context;
        mDatas = new ArrayList<>(datas);
        mItemClickListener = listener;
        this.showAccepted = showAccepted;
    }

    public void setmScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    public void setShowAccepted(boolean showAccepted) {
        this.showAccepted = showAccepted;
    }

    public void setSelfQuestion(boolean selfQuestion) {
        this.selfQuestion = selfQuestion;
    }

    public void setDatas(List<ReplyItem> datas) {
        mDatas = new ArrayList<>(datas);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_qa_item_question_detail_answer, viewGroup, false));
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.populate(mDatas.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivAvatar;
        private final TextView tvUserName;
        private final TextView tvAnswerContent;
        private final TextView tvAnswerTime;
        private final TextView tvPraiseCount;
        private final TextView tvAdopt;
        private final TextView tvCommentCount;
        private final TextView tvHasAdopted;
        private final WithoutAddPicGridAdapter picAdapter;

        ViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_answer_avatar);
            tvUserName = view.findViewById(R.id.ele_qa_tv_user_name);
            tvAnswerContent = view.findViewById(R.id.ele_qa_tv_answer_content);
            tvAnswerTime = view.findViewById(R.id.tv_anser_time);
            tvPraiseCount = view.findViewById(R.id.tv_praise_count);
            tvAdopt = view.findViewById(R.id.tv_adopt);
            tvCommentCount = view.findViewById(R.id.tv_comment_count);
            tvHasAdopted = view.findViewById(R.id.tv_has_adopted);
            FullyShowGridView grid = view.findViewById(R.id.fsgv_answer_pics);
            picAdapter = new WithoutAddPicGridAdapter(mContext, new ArrayList<String>(), (mScreenWidth - ViewUtil.dpToPx(mContext, 80f)) / 3);
            grid.setAdapter(picAdapter);
        }

        void populate(final ReplyItem replyItem, final int position) {
            UcUserInfo userInfo = replyItem.getUserInfo();
            if (userInfo != null) {
                tvUserName.setText(userInfo.getUcName());
                Glide.with(mContext).load(FixedEbpUrl.from(userInfo.getIcon())).placeholder(R.drawable.ele_qa_default_user_avatar)
                        .transform(new GlideCircleTransform(mContext)).into(ivAvatar);
            } else {
                tvUserName.setText("");
                Glide.with(mContext).load(R.drawable.ele_qa_default_user_avatar).into(ivAvatar);
            }
            tvAnswerContent.setText(replyItem.getContent());
            tvAnswerTime.setText(DateUtil.transferDate(replyItem.getCreateTime()));
            tvPraiseCount.setSelected(replyItem.is_current_user_like());
            tvPraiseCount.setText(String.valueOf(replyItem.getLike_count()));
            tvCommentCount.setText(String.valueOf(replyItem.getReply_count()));
            tvHasAdopted.setVisibility(replyItem.getAccepted() == 1 ? View.VISIBLE : View.GONE);
            tvAdopt.setVisibility(selfQuestion && (showAccepted || replyItem.getAccepted() == 1) ? View.VISIBLE : View.GONE);
            List<String> pics = new ArrayList<>();
            if (replyItem.getAttachImageUrls() != null) {
                for (AttachImageUrl image : replyItem.getAttachImageUrls()) {
                    pics.add(image.getResourcePath());
                }
            }
            picAdapter.setDatas(pics);
            picAdapter.notifyDataSetChanged();
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemClickListener.onLongItemClick(replyItem, position);
                    return true;
                }
            });
            tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onLikeAnswerClick(replyItem, position);
                }
            });
            tvCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onAnswerReplyClick(replyItem, position);
                }
            });
            tvAdopt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.adoptAnswer(replyItem);
                }
            });
        }
    }
}
