/*
 * Binds a list of the user's answers to recycler rows for a header/footer adapter, which asks for
 * a holder through getViewHolder and fills it through populateViewHolder. Each holder's
 * populateView writes the answer text and time, the parent question's author, title, time, source
 * and location, and the like count with its icon. Clicks on a row or on the like count go to the
 * OnItemClickListener given to the constructor. The rows read a private copy of the list: setDatas
 * replaces that copy and addData appends to it, and neither notifies the adapter itself.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerItem;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.ResourceUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<MyAnswerIntermediary.ViewHolder> {

    /**
     * Callbacks for row taps: onItemClick gets the tapped row's answer, and onLikeClick also gets
     * the row's adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(MyAnswerItem myAnswerItem);

        /**
         * item is taken from getAdapterPosition when the tap happens, so it can be
         * RecyclerView.NO_POSITION (-1) while the row is being removed.
         */
        void onLikeClick(int item, MyAnswerItem myAnswerItem);
    }

    private Context mContext;
    private List<MyAnswerItem> mDatas;
    private OnItemClickListener mItemClickListener;

    public MyAnswerIntermediary(Context context, List<MyAnswerItem> datas, OnItemClickListener itemClickListener) {
        mContext = context;
        // The list is copied, so later changes to the caller's list do not reach the rows until
        // setDatas or addData is called.
        mDatas = new ArrayList<>(datas);
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_qa_item_answer, parent, false));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        holder.populateView(mDatas.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every row is inflated from ele_qa_item_answer.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * The holder is an inner class because it needs the intermediary's mContext and
     * mItemClickListener while binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View           rootView;
        private TextView       tvAnswerContent;
        private TextView       tvAnswerTime;
        private TextView       tvPraiseCount;
        private TextView       tvDetail;
        private TextView       tvTime;
        private TextView       tvFrom;
        private TextView       tvSource;
        private ImageView  sdvAvatar;
        private TextView       tvNickName;
        private TextView       tvResPosition;
        private LinearLayout llResource;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        /**
         * The child views are looked up once per holder and cached, so each later bind only sets
         * their values.
         */
        private void findViews(View itemView) {
            rootView = itemView;
            tvAnswerContent = (TextView) itemView.findViewById(R.id.tv_my_answer);
            tvAnswerTime = (TextView) itemView.findViewById(R.id.tv_anser_time);
            tvPraiseCount = (TextView) itemView.findViewById(R.id.tv_praise_count);

            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            tvResPosition = (TextView) itemView.findViewById(R.id.tv_res_position);

            sdvAvatar = (ImageView) itemView.findViewById(R.id.ele_qa_sdv_user_avatar);
            tvNickName = (TextView) itemView.findViewById(R.id.ele_qa_tv_user_name);

            llResource = (LinearLayout) itemView.findViewById(R.id.ll_resource);
        }

        /**
         * A null item writes nothing to the row.
         */
        public void populateView(final MyAnswerItem myAnswerItem) {
            if (myAnswerItem != null) {
                String mines = mContext.getString(R.string.ele_qa_mines);
                tvAnswerContent.setText(mines+ myAnswerItem.getContent());

                QuestionList.QuestionItem questionDetail = myAnswerItem.getQuestionDetail();
                // The author, question, source, location and answer-time fields are set only when
                // the answer carries its question.
                if (questionDetail != null) {
                    UcUserInfo ucUserInfo = questionDetail.getUserInfo();
                    // Without user info the nickname and avatar are cleared, so a recycled row
                    // does not keep the previous author.
                    if (ucUserInfo != null) {
                        tvNickName.setText(ucUserInfo.getUcName());
                        // The avatar shows the placeholder until the icon URL loads, and both
                        // branches crop the image to a circle.
                        Glide.with(mContext)
                                .load(FixedEbpUrl.from(ucUserInfo.getIcon()))
                                .placeholder(R.drawable.ele_qa_default_user_avatar)
                                .transform(new GlideCircleTransform(mContext))
                                .into(sdvAvatar);
                    } else {
                        tvNickName.setText("");
                        Glide.with(mContext)
                                .load(R.drawable.ele_qa_default_user_avatar)
                                .transform(new GlideCircleTransform(mContext))
                                .into(sdvAvatar);
                    }
                    tvDetail.setText(questionDetail.getTitle());
                    tvTime.setText(DateUtil.transferDate(questionDetail.getCreateTime()));

                    // A null or empty source hides the resource block and both source labels.
                    // Visibility is set in both branches because recycled rows keep whatever the
                    // last bind left.
                    if (TextUtils.isEmpty(questionDetail.getFrom())) {
                        llResource.setVisibility(View.GONE);
                        tvSource.setVisibility(View.GONE);
                        tvFrom.setVisibility(View.GONE);
                    } else {
                        llResource.setVisibility(View.VISIBLE);
                        tvSource.setVisibility(View.VISIBLE);
                        tvFrom.setVisibility(View.VISIBLE);

                        tvSource.setText(questionDetail.getFrom());
                    }

                    // ResourceUtil decides what the position label shows from the question's
                    // business data.
                    ResourceUtil.setLocationView(tvResPosition, questionDetail.getBizDataBean());

                    if (TextUtils.isEmpty(myAnswerItem.getQuestionDetail().getFrom())) {
                        rootView.findViewById(R.id.tv_source).setVisibility(View.GONE);
                        tvSource.setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.tv_source).setVisibility(View.VISIBLE);
                        tvSource.setVisibility(View.VISIBLE);
                        tvSource.setText(myAnswerItem.getQuestionDetail().getFrom());
                    }
                    // This time comes from the answer, while tvTime above shows when the question
                    // was created.
                    tvAnswerTime.setText(DateUtil.transferDate(myAnswerItem.getCreateTime()));
                }
                tvPraiseCount.setText(String.valueOf(myAnswerItem.getLike_count()));
                Drawable drawable = null;
                // The liked state picks the icon and the accessibility text, and both use the same
                // count as the label.
                if (myAnswerItem.is_current_user_like()) {
                    drawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praised);
                    // setCompoundDrawables draws nothing unless the drawable's bounds are set, so
                    // they are sized to its minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseCount.setContentDescription(mContext.getString(R.string.ele_qa_has_praise, myAnswerItem.getLike_count()));
                    tvPraiseCount.requestFocus();
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_praise);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseCount.setContentDescription(mContext.getString(R.string.ele_qa_barrier_help_upvote_count, myAnswerItem.getLike_count()));
                }
                tvPraiseCount.setCompoundDrawables(drawable, null, null, null);
                // The selected state mirrors the liked flag, so selector resources on the label
                // can follow it.
                tvPraiseCount.setSelected(myAnswerItem.is_current_user_like());

                // New listeners are set on every bind so each click reports the item currently
                // bound to this recycled row.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(myAnswerItem);
                    }
                });

                tvPraiseCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time instead of bind time, so it reflects
                        // any moves made since the row was bound.
                        mItemClickListener.onLikeClick(getAdapterPosition(), myAnswerItem);
                    }
                });
            }

        }
    }


    /**
     * Replaces the rows' list with a copy of datas.
     */
    public void setDatas(List<MyAnswerItem> datas) {
        mDatas = new ArrayList<MyAnswerItem>(datas);
    }

    public void addData(List<MyAnswerItem> datas) {
        // Appends to the internal copy, so the caller's list is not changed.
        mDatas.addAll(datas);
    }
}
