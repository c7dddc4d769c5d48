/*
 * Supplies view holders and binding for a header/footer RecyclerView adapter that lists questions.
 * It works on its own copy of the item list. It inflates one of two row layouts depending on
 * whether the list shows the current user's questions. Each bind fills in the title (with a
 * highlighted search keyword), time, source, follow state and counts, and the author and avatar in
 * the non-mine layout. Clicks on rows and on the follow control go to an OnItemClickListener given
 * at construction.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.content.Context;
import android.graphics.Color;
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
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.KeywordUtil;
import com.nd.hy.android.sdp.qa.view.utils.ResourceUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class QaListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<QaListIntermediary.ViewHolder> {

    /**
     * Only written by setSearchMode. Binding depends on mKeyContent, not on this flag.
     */
    private boolean isSearchMode = false;
    private Context mContext;
    private List<QuestionList.QuestionItem> mDatas;
    /**
     * Set by setSearchKey and read only in populateView, so a new key shows up on rows as they are
     * bound again.
     */
    private String mKeyContent;
    private QaListIntermediary.OnItemClickListener mItemClickListener;
    /**
     * Chooses the row layout and whether the author's name and avatar are filled in.
     */
    private boolean isMine = true;

    public QaListIntermediary(Context context, List<QuestionList.QuestionItem> datas, OnItemClickListener itemClickListener, boolean isMine) {
        this.mContext = context;
        // The incoming list's elements are copied into a new ArrayList, so later changes to the
        // caller's list are not seen here, and addData does not change the caller's list.
        this.mDatas = new ArrayList(datas);
        this.mItemClickListener = itemClickListener;
        this.isMine = isMine;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        QaListIntermediary.ViewHolder holder = null;

        // The mine layout is bound without user info, and populateView skips the name and avatar
        // in that mode.
        if (isMine) {
            holder = new QaListIntermediary.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_qa_item_base_question_mine, parent, false));
        } else {
            holder = new QaListIntermediary.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_qa_item_base_question, parent, false));
        }
        return holder;
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        holder.populateView(position, mDatas.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so only the isMine flag decides the layout.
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

    public void setDatas(List<QuestionList.QuestionItem> datas) {
        // Replaces the whole list with a fresh copy. Positions passed to earlier click listeners
        // refer to the old list.
        this.mDatas = new ArrayList(datas);
    }

    public void addData(List<QuestionList.QuestionItem> datas) {
        // Appends to the internal copy, for example when another page of questions is loaded.
        mDatas.addAll(datas);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView tvComment;
        private TextView tvDetail;
        private TextView tvFrom;
        private TextView tvFollowQuestion;
        private ImageView sdvAvatar;
        private TextView tvNickName;
        /**
         * llResource is null-checked in populateView, so a row layout may lack ll_resource, but
         * the other views are used without checks.
         */
        private TextView tvResPosition; //tv_res_position
        private TextView tvSource;
        private TextView tvTime;
        private LinearLayout llResource;

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void findViews(View view) {
            rootView = view;
            tvDetail = (TextView) view.findViewById(R.id.tv_detail);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvFrom = (TextView) view.findViewById(R.id.tv_from);
            tvSource = (TextView) view.findViewById(R.id.tv_source);
            tvComment = (TextView) view.findViewById(R.id.tv_comment);
            tvFollowQuestion = (TextView) view.findViewById(R.id.tv_follow_question);
            tvResPosition = (TextView) view.findViewById(R.id.tv_res_position); //tv_res_position
            sdvAvatar = (ImageView) view.findViewById(R.id.ele_qa_sdv_user_avatar);
            tvNickName = (TextView) view.findViewById(R.id.ele_qa_tv_user_name);
            llResource = (LinearLayout) view.findViewById(R.id.ll_resource);
        }

        public void populateView(final int position, final QuestionList.QuestionItem questionItem) {
            // A null item returns at once, so a recycled holder keeps the texts and listeners of
            // the item it showed before.
            if (questionItem == null) {
                return;
            }

            // In the non-mine layout, a missing UcUserInfo clears the name and loads the default
            // avatar. This stops a recycled row from showing the previous author.
            if (!isMine) {
                UcUserInfo userInfo = questionItem.getUserInfo();
                if (userInfo != null) {
                    tvNickName.setText(userInfo.getUcName());

                    Glide
                            .with(mContext)
                            .load(FixedEbpUrl.from(userInfo.getIcon()))
                            .placeholder(R.drawable.ele_qa_default_user_avatar)
                            .transform(new GlideCircleTransform(mContext))
                            .into(sdvAvatar);
                } else {
                    tvNickName.setText("");

                    Glide
                            .with(mContext)
                            .load(R.drawable.ele_qa_default_user_avatar)
                            .transform(new GlideCircleTransform(mContext))
                            .into(sdvAvatar);
                }
            }

            // The plain title is always set first, and it is replaced with a highlighted version
            // only on a match. For example, key "java" and title "Learn java" give a highlighted
            // title, while key "go" leaves it plain.
            tvDetail.setText(questionItem.getTitle());
            if (!TextUtils.isEmpty(questionItem.getTitle())) {
                // contains is case-sensitive, so key "Java" does not match the title "learn java".
                if (!TextUtils.isEmpty(mKeyContent) && questionItem.getTitle().contains(mKeyContent)) {
                    tvDetail.setText(KeywordUtil.matcherSearchTitle(Color.parseColor("#38adff"), questionItem.getTitle(), mKeyContent));
                }
            }

            tvTime.setText(DateUtil.transferDate(questionItem.getCreateTime()));

            // An empty or null source hides the source text, its label and, if present, the
            // resource row. A non-empty source shows all three again.
            if (TextUtils.isEmpty(questionItem.getFrom())) {
                if (llResource != null) {
                    llResource.setVisibility(View.GONE);
                }
                tvSource.setVisibility(View.GONE);
                tvFrom.setVisibility(View.GONE);
            } else {
                if (llResource != null) {
                    llResource.setVisibility(View.VISIBLE);
                }
                tvSource.setVisibility(View.VISIBLE);
                tvFrom.setVisibility(View.VISIBLE);

                tvSource.setText(questionItem.getFrom());
            }

            // The selected state follows whether the current user follows the question, so the
            // view can style the two cases differently.
            tvFollowQuestion.setSelected(questionItem.isCurrentUserFollow());

            Drawable drawable = null;

            // The compound drawable needs explicit bounds, so it is sized to its minimum width and
            // height. Without bounds, setCompoundDrawables would not show it at its natural size.
            if (questionItem.isCurrentUserFollow()) {
                drawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_has_follow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFollowQuestion.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.ele_qa_icon_not_follow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFollowQuestion.setContentDescription(mContext.getString(R.string.ele_qa_list_follow_question));
            }

            // With a follow count of 3 the text is "3", and the description is the
            // ele_qa_has_follow string formatted with 3. With 0, the text becomes the follow label
            // and the description keeps whatever was set above.
            if (questionItem.getFollowCount() > 0) {
                tvFollowQuestion.setText(String.valueOf(questionItem.getFollowCount()));
                tvFollowQuestion.setContentDescription(mContext.getString(R.string.ele_qa_has_follow, new Object[]{Integer.valueOf(questionItem.getFollowCount())}));
            } else {
                tvFollowQuestion.setText(mContext.getString(R.string.ele_qa_list_follow_question));
            }

            tvFollowQuestion.setCompoundDrawables(drawable, null, null, null);
            // The reply count is shown as a bare number. Its spoken description is formatted from
            // the same count.
            tvComment.setText(String.valueOf(questionItem.getReplyCount()));
            tvComment.setContentDescription(mContext.getString(R.string.ele_qa_list_replay_count_dex, Integer.valueOf(questionItem.getReplyCount())));

            // 设置位置信息
            ResourceUtil.setLocationView(tvResPosition, questionItem.getBizDataBean());

            //follow click
            tvFollowQuestion.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound, not one looked up at
                    // click time.
                    mItemClickListener.followQuestionClick(position, questionItem);
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The analytics event is sent before the listener runs. The item's index is
                    // set to the bound position so the receiver knows which row was opened.
                    CloudAtlasUtil.eventViewQuestion(QaListIntermediary.this.mContext, questionItem.getQuestionId());
                    questionItem.setIndex(position);
                    mItemClickListener.onItemClick(questionItem);
                }
            });

            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the normal click listener does
                    // not also fire.
                    questionItem.setIndex(position);
                    mItemClickListener.onItemLongClick(questionItem);
                    return true;
                }
            });
        }
    }

    public void setSearchKey(String content) {
        mKeyContent = content;
    }

    public void setSearchMode(boolean isSearchMode) {
        this.isSearchMode = isSearchMode;
    }

    /**
     * The host receives row taps, long presses and follow taps. Only the follow callback gets the
     * position as a separate argument; the others get it through the item's index.
     */
    public interface OnItemClickListener {
        void onItemClick(QuestionList.QuestionItem questionItem);

        void followQuestionClick(int position, QuestionList.QuestionItem questionItem);

        void onItemLongClick(QuestionList.QuestionItem questionItem);
    }
}
