/*
 * Binds a RecyclerView list in which position 0 shows one answer (a ReplyItem) and every later
 * position shows one of its replies (a ReplyReturnVo). It serves as the intermediary that
 * RecyclerViewHeaderFooterAdapter asks for view holders, view types, counts and binding. Adapter
 * position p > 0 maps to reply index p - 1 in a private copy of the reply list. Each ViewHolder
 * inflates the same layout and fills the avatar, name, VIP badge, content, time and like count. It
 * forwards long presses and like taps to the OnItemClickListener. Only the answer row fills the
 * picture grid, and tapping a picture opens the image viewer.
 */
package com.nd.hy.android.sdp.qa.view.qa.reply;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.sdp.qa.view.adapter.WithoutAddPicGridAdapter;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList.ReplyItem;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

public class AnswerReplyIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AnswerReplyIntermediary.ViewHolder> {

    /**
     * Private copy of the replies. The constructor and setDatas copy the caller's list, so later
     * changes to that list are not seen here, while addData appends to this copy.
     */
    private List<ReplyReturnVo> mDatas;
    private FragmentActivity mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Stays 0 until setmScreenWidth is called. It is read only when a ViewHolder is created, so a
     * later change affects only holders created after it.
     */
    private int                 mScreenWidth;
    /**
     * The answer shown at position 0. When it is null, populateQuestionReplyView leaves that row's
     * views as they were.
     */
    private ReplyItem           replyItem;

    public AnswerReplyIntermediary(FragmentActivity context, List<ReplyReturnVo> data, OnItemClickListener itemClickListener, ReplyItem replyItem) {
        this.mContext = context;
        mDatas = new ArrayList<>(data);
        this.replyItem = replyItem;
        this.mItemClickListener = itemClickListener;
    }

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public void setmScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    /**
     * Both view types inflate the same layout and the view type argument is ignored. Rows differ
     * only in which populate method binds them.
     */
    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.ele_qa_item_question_detail_answer, viewGroup, false));
    }

    /**
     * Does not notify the adapter, so row 0 shows the new answer only on its next bind.
     */
    public void setReplyItem(ReplyItem replyItem) {
        this.replyItem = replyItem;
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int i) {
        // Position 0 shows the answer itself, the replies follow it
        if (i == 0) {
            viewHolder.populateQuestionReplyView(replyItem, i);
        } else {
            // Worked example: adapter position 3 binds mDatas.get(2), and the click listeners for
            // that row receive index 2.
            viewHolder.populateView(mDatas.get(i - 1), i - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the answer row and type 1 marks a reply row, so holders are pooled per
        // kind.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the answer, so 4 replies give 5 rows. A null list still yields the
        // single answer row.
        return mDatas == null ? 1 : mDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The position is used as a reply index with no offset, so getItem(p) returns the reply
        // shown at adapter position p + 1.
        return mDatas.get(position);
    }


    public void setDatas(List<ReplyReturnVo> datas) {
        // Replaces the list with a copy but does not notify, so the caller must refresh the
        // adapter.
        mDatas = new ArrayList<>(datas);

    }

    public void addData(List<ReplyReturnVo> datas) {
        // Appends in place without notifying, so rows appear only after the caller refreshes.
        mDatas.addAll(datas);
    }
    /**
     * The ReplyReturnVo overloads are called from reply rows with the reply index. The ReplyItem
     * overloads are called from the answer row with position 0.
     */
    public interface OnItemClickListener {
        void onLongItemClick(ReplyReturnVo replyReturnVo, int position);

        void onLongItemClick(ReplyItem replyItem, int positio);

        void onLikeAnswerClick(ReplyReturnVo replyReturnVo, int position);

        void onLikeAnswerClick(ReplyItem replyItem, int positio);
    }

    /**
     * Inner class, so each holder reads mContext, mScreenWidth and mItemClickListener from the
     * enclosing intermediary.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Owned by this holder and handed to the grid adapter. populateQuestionReplyView clears
         * and refills it on each bind.
         */
        private List<String> listImgs = new ArrayList<>();

        private View              rootView;
        private ImageView         ivAvatar;
        private TextView          tvUserName;
        private TextView          tvAnswerContent;
        private TextView          tvAnswerTime;
        private TextView          tvPraiseCount;
        private TextView          tvAdopt;
        private TextView          tvCommentCount;
        private TextView          tvHasAdopted;
        private FullyShowGridView fullyShowGridView;

        private ImageView                 ivVipIcon;
        private TextView                  tvVip;
        private ImageView                 ivVip;
        private WithoutAddPicGridAdapter  withoutAddPicGridAdapter;
        private RelativeLayout rl_reply;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            rootView = view;
            ivAvatar = view.findViewById(R.id.iv_answer_avatar);
            ivVip = view.findViewById(R.id.ele_iv_vip);
            ivVipIcon = view.findViewById(R.id.ele_iv_vip_icon);
            tvVip = view.findViewById(R.id.ele_tv_vip);
            tvHasAdopted = view.findViewById(R.id.tv_has_adopted);
            tvUserName = view.findViewById(R.id.ele_qa_tv_user_name);
            tvAnswerContent = view.findViewById(R.id.ele_qa_tv_answer_content);
            tvAnswerTime = view.findViewById(R.id.tv_anser_time);
            tvCommentCount = view.findViewById(R.id.tv_comment_count);
            tvAdopt = view.findViewById(R.id.tv_adopt);
            tvPraiseCount = view.findViewById(R.id.tv_praise_count);
            rl_reply = (RelativeLayout) view.findViewById(R.id.rl_reply);
            // Every row hides the reply bar, the comment count and the adopt control. INVISIBLE
            // keeps rl_reply's space in the layout, while GONE removes the other two.
            rl_reply.setVisibility(View.INVISIBLE);
            tvCommentCount.setVisibility(View.GONE);
            tvAdopt.setVisibility(View.GONE);
            fullyShowGridView = view.findViewById(R.id.fsgv_answer_pics);
            // Three grid cells share the width left after an 80dp margin. For example, at 1080px
            // wide, with 80dp at 240px, each cell is (1080 - 240) / 3 = 280px.
            int itemWidth = (mScreenWidth - ViewUtil.dpToPx(mContext, 80f)) / 3;
            withoutAddPicGridAdapter = new WithoutAddPicGridAdapter(mContext, listImgs, itemWidth);
            fullyShowGridView.setAdapter(withoutAddPicGridAdapter);
            // Makes accessibility services announce tvAdopt as a button.
            AccessibilityUtils.changeAccessibilityType(tvAdopt, Button.class.getName());
            bindListener();
        }

        private void bindListener() {
            fullyShowGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the grid adapter's current image list and the tapped cell index to
                    // the viewer launcher.
                    startPreviewImgs(withoutAddPicGridAdapter.getDatas(), position);
                }
            });
        }

        /**
         * A null reply leaves the holder showing whatever it was last bound to. The listeners are
         * replaced on every bind, so they always capture the current reply and index.
         */
        public void populateView(ReplyReturnVo replyItem, int position) {
            if (replyItem != null) {
                UcUserInfo replyUserInfo = replyItem.getReplyUserInfo();
                if (replyUserInfo != null) {
                    Glide.with(mContext)
                            .load(FixedEbpUrl.from(replyUserInfo.getIcon()))
                            .placeholder(R.drawable.ele_qa_default_user_avatar)
                            .transform(new GlideCircleTransform(mContext))
                            .into(ivAvatar);
                    tvUserName.setText(replyUserInfo.getUcName());
                    final VipParams vip = replyUserInfo.getVip();
                    // Cancels pending badge loads and hides the badges before rebinding. This
                    // keeps a recycled row from showing the previous reply's badge or receiving
                    // its late image.
                    Glide.clear(ivVipIcon);
                    Glide.clear(ivVip);
                    ivVipIcon.setVisibility(View.GONE);
                    tvVip.setVisibility(View.GONE);
                    if (vip != null) {
                        // Only the types "ICON" and "ICON_TEXT" show the VIP views. For any
                        // other type, or a null vip, the views stay cleared and hidden.
                        if ("ICON".equals(vip.getType())) {
                            ivVipIcon.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(vip.getIconUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(ivVipIcon);
                        } else if ("ICON_TEXT".equals(vip.getType())) {
                            ivVipIcon.setVisibility(View.GONE);
                            Glide.with(mContext).load(vip.getIconUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(new GlideDrawableImageViewTarget(ivVip) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                            super.onResourceReady(resource, animation);
                                            tvVip.setText(vip.getValue());
                                            tvVip.setTextColor(Color.parseColor(vip.getFgColor()));
                                            GradientDrawable drawable = (GradientDrawable) tvVip.getBackground();
                                            drawable.setColor(Color.parseColor(vip.getBgColor()));
                                            tvVip.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    }
                }
                tvAnswerContent.setText(replyItem.getContent());
                tvAnswerTime.setText(DateUtil.transferDate(replyItem.getCreateTime()));
                Drawable drawable;
                // Liked replies get the praised icon and the "has praise" description, and the
                // count view requests focus. The other branch uses the plain icon and the
                // upvote-count description.
                if (replyItem.isCurrentUserLike()) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praised);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so bounds
                    // are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseCount.setContentDescription(mContext.getString(R.string.ele_qa_has_praise, replyItem.getLikeCount()));
                    tvPraiseCount.requestFocus();
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praise);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseCount.setContentDescription(mContext.getString(R.string.ele_qa_barrier_help_upvote_count, replyItem.getLikeCount()));
                }
                tvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                // The selected state mirrors whether the current user liked the reply.
                tvPraiseCount.setSelected(replyItem.isCurrentUserLike());
                tvPraiseCount.setText(getDisplayNumString(replyItem.getLikeCount()));
                // Returning true consumes the long press, so no ordinary click follows it.
                rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mItemClickListener.onLongItemClick(replyItem, position);
                        return true;
                    }
                });
                tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onLikeAnswerClick(replyItem, position);
                    }
                });
            }
        }

        /**
         * Unlike populateView, this does not clear or hide the VIP views first. A null vip or an
         * unknown type leaves them as they were, and the praise drawable keeps its layout default.
         */
        public void populateQuestionReplyView(ReplyItem replyItem, int position) {
            if (replyItem != null) {
                UcUserInfo userInfo = replyItem.getUserInfo();
                if (userInfo != null) {
                    Glide.with(mContext)
                            .load(FixedEbpUrl.from(userInfo.getIcon()))
                            .placeholder(R.drawable.ele_qa_default_user_avatar)
                            .transform(new GlideCircleTransform(mContext))
                            .into(ivAvatar);
                    tvUserName.setText(userInfo.getUcName());
                    final VipParams vip = userInfo.getVip();
                    if (vip != null) {
                        if ("ICON".equals(vip.getType())) {
                            ivVipIcon.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(vip.getIconUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(ivVipIcon);
                        } else if ("ICON_TEXT".equals(vip.getType())) {
                            ivVipIcon.setVisibility(View.GONE);
                            Glide.with(mContext).load(vip.getIconUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .into(new GlideDrawableImageViewTarget(ivVip) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                            super.onResourceReady(resource, animation);
                                            tvVip.setText(vip.getValue());
                                            tvVip.setTextColor(Color.parseColor(vip.getFgColor()));
                                            GradientDrawable drawable = (GradientDrawable) tvVip.getBackground();
                                            drawable.setColor(Color.parseColor(vip.getBgColor()));
                                            tvVip.setVisibility(View.VISIBLE);
                                        }
                                    });
                        }
                    }
                }
                tvAnswerContent.setText(replyItem.getContent());
                tvAnswerTime.setText(DateUtil.transferDate(replyItem.getCreateTime()));
                // Here the like state is shown only through the selected state, the count text and
                // the content description.
                tvPraiseCount.setSelected(replyItem.is_current_user_like());
                tvPraiseCount.setText(getDisplayNumString(replyItem.getLike_count()));

                if (replyItem.is_current_user_like()) {
                    tvPraiseCount.setContentDescription(mContext.getString(R.string.ele_qa_has_praise, replyItem.getLike_count()));
                } else {
                    tvPraiseCount.setContentDescription(mContext.getString(R.string.ele_qa_barrier_help_upvote_count, replyItem.getLike_count()));
                }
                rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mItemClickListener.onLongItemClick(replyItem, position);
                        return true;
                    }
                });
                tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onLikeAnswerClick(replyItem, position);
                    }
                });
                // Rebuilds the grid from the attachments' resource paths. Null or empty
                // attachments leave the grid empty, which drops pictures from an earlier bind.
                listImgs.clear();
                if (replyItem.getAttachImageUrls() != null && replyItem.getAttachImageUrls().size() > 0) {
                    int len = replyItem.getAttachImageUrls().size();
                    for (int i = 0; i < len; i++) {
                        listImgs.add(replyItem.getAttachImageUrls().get(i).getResourcePath());
                    }
                }
                // The same list instance goes back to the adapter, and the notify call redraws the
                // grid with it.
                withoutAddPicGridAdapter.setDatas(listImgs);
                withoutAddPicGridAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Wraps each URL as a viewer image and opens the viewer without delete and fitted to
         * width.
         */
        private void startPreviewImgs(List<String> imgs, int postion) {
            List<ImageConfig.Image> listImages = new ArrayList<>();
            for (String imgUrl : imgs) {
                listImages.add(new ImageConfig.Image(imgUrl));
            }
            ImageConfig imageConfig = new ImageConfig.Builder()
                    .addImages(listImages)
                    .setCurrentIndex(postion + 1)
                    .setDeletable(false)
                    .setFitWidth(true)
                    .build();

            ImageViewerActivity.launch(mContext, imageConfig);
        }

        /**
         * Counts below 10000 show as is. Larger counts are divided by 10000 with integer division
         * and suffixed "W", so 9999 shows "9999" and 25999 shows "2W".
         */
        private String getDisplayNumString(int num) {
            return num < 10000 ? String.valueOf(num) : num / 10000 + "W";
        }
    }
}
