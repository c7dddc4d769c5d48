/*
 * Supplies the rows of an exam ranking list to RecyclerViewHeaderFooterAdapter, which calls
 * getItemCount, getViewHolder and populateViewHolder through the IRecyclerViewIntermediary
 * interface. Rows come from a list that setRankList replaces and addRankList extends; nothing here
 * notifies the adapter, so the caller must do it after either call. Each bound row shows a name
 * with fallbacks, a formatted best score, the cost time and a circular avatar. Its rank number is
 * a base offset plus the row index plus one. The current user's name and the top three ranks are
 * styled differently.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 成绩排名代理，负责成绩排名列表适配器的创建和数据绑定。
 */
public class ExamRankIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ExamRankIntermediary.ViewHolder> {

    /**
     * Starts empty so getItemCount reports 0 before any data arrives; setRankList stores the
     * caller's list object itself, so a later addRankList appends into that same list.
     */
    private List<UserExamRanking> rankList = new ArrayList<>();
    private LayoutInflater        layoutInflater;  //布局加载器
    /**
     * Kept for string lookups, Glide requests and color resources while rows are bound.
     */
    private Context               mContext;
    /** 列表显示排名的基准值 */
    private int                   mBasePosition;

    public ExamRankIntermediary(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, because getItemViewType returns 0 and viewType is not
        // consulted.
        return new ViewHolder(layoutInflater.inflate(R.layout.hyee_list_item_exam_rank, null));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @Override
    public UserExamRanking getItem(int position) {
        return rankList.get(position);
    }

    public void setRankList(List<UserExamRanking> rankList) {
        this.rankList = rankList;
    }

    public void setBasePosition(int basePosition) {
        mBasePosition = basePosition;
    }

    public int getBasePosition() {
        return mBasePosition;
    }

    /**
     * Appends after the rows already held, so earlier rows keep their indices and their displayed
     * ranks do not shift.
     */
    public void addRankList(List<UserExamRanking> rankList) {
        this.rankList.addAll(rankList);
    }

    @Override
    public void populateViewHolder(final ViewHolder viewHolder, int position) {
        // The name falls back to the user id, and to the localized no-such-user string when both
        // are empty; for example an empty name with id "u1" shows "u1".
        final UserExamRanking rankItem = rankList.get(position);
        String userName = rankItem.getUserName();
        if (TextUtils.isEmpty(userName)) {
            String userId = rankItem.getUserId();
            userName = TextUtils.isEmpty(userId) ? mContext.getString(R.string.hyee_user_no_exist) : userId;
        }
        viewHolder.mTvName.setText(userName);
        // The score shown is the best score, passed to NumberUtil.decimalFormatScore with 1; cost
        // times go through ExamBusinessUtil.calculateCostTime.
        viewHolder.mTvScore.setText(NumberUtil.decimalFormatScore(rankItem.getBestScore(), 1));
        viewHolder.mTvCostTime.setText(ExamBusinessUtil.calculateCostTime(rankItem.getCostTimes()));
        // 加载头像
        Glide.with(mContext).load(rankItem.getPhotoUrl()) //
                .asBitmap() //
                .centerCrop() //
                .placeholder(R.drawable.hyee_person_image_empty) //
                .into(new BitmapImageViewTarget(viewHolder.mIvAvatar) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource wraps the loaded bitmap in a circular
                        // RoundedBitmapDrawable instead of setting the square bitmap; viewHolder
                        // is final so this inner class can reach its avatar view.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.mIvAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // 列表中排名从高到底显示
        setPositionTextStyle(viewHolder, mBasePosition + position + 1);
        setUserNameTextStyle(viewHolder.mTvName, rankItem.getUserId());
    }

    private void setUserNameTextStyle(TextView tv, String studentId) {
        // Highlights the row whose user id equals the signed-in user's id from UcManager; a null
        // row id never matches and gets the normal color.
        String currentUserId = UcManager.getUserId();
        if (studentId != null && studentId.equals(currentUserId)) {// 是当前用户的排名
            tv.setTextColor(mContext.getResources().getColor(R.color.hyee_color_14));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.hyee_color_1));
        }
    }

    /**
     * The number shown is mBasePosition + position + 1: with base 0, row index 2 gives pos 3,
     * which gets color 7 and the third background, while pos 4 gets color 14.
     */
    private void setPositionTextStyle(ViewHolder vh, int pos) {
        vh.mTvPosition.setText(String.valueOf(pos));
        if (pos <= 3) {
            vh.mTvPosition.setTextColor(AppContextUtil.getColor(R.color.hyee_color_7));
            switch (pos) {
                case 1:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position1);
                    break;
                case 2:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position2);
                    break;
                case 3:
                    vh.mTvPosition.setBackgroundResource(R.drawable.hyee_bg_ranking_position3);
                    break;
                // A pos of 0 or below enters the top-three branch but matches no case, so it takes
                // color 7 and keeps whatever background the row already had.
                default:
                    break;
            }
        } else {
            vh.mTvPosition.setTextColor(AppContextUtil.getColor(R.color.hyee_color_14));
            // Resource 0 removes the background, which matters because rows are recycled and one
            // that showed ranks 1 to 3 would otherwise keep that background.
            vh.mTvPosition.setBackgroundResource(0);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /** 排名 */
        private TextView  mTvPosition;
        /** 头像 */
        private ImageView mIvAvatar;
        /** 用户姓名 */
        private TextView  mTvName;

        /** 分数 */
        private TextView mTvScore;
        /** 耗时 */
        private TextView mTvCostTime;

        public ViewHolder(View viewTree) {
            super(viewTree);
            mTvPosition = (TextView) viewTree.findViewById(R.id.exam_rank_position);
            mIvAvatar = (ImageView) viewTree.findViewById(R.id.exam_rank_head);
            mTvName = (TextView) viewTree.findViewById(R.id.exam_rank_name);
            mTvScore = (TextView) viewTree.findViewById(R.id.exam_rank_score);
            mTvCostTime = (TextView) viewTree.findViewById(R.id.exam_rank_cost_time);
            // getLayoutDirectionFromLocale is available from API 17, so older devices skip the
            // check and keep the layout's gravity; under a right-to-left default locale the name
            // is aligned right.
            if (Build.VERSION.SDK_INT >= 17) {
                int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    mTvName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
