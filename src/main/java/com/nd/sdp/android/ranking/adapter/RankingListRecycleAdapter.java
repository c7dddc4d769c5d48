/*
 * A RecyclerView adapter over a list of ranking rows. It lays rows out as an optional head row
 * with the user's own rank, then the data rows, then a "no more data" footer once a last page has
 * been added and the list is not empty. getItemCount, getItemViewType and setItemData all shift
 * adapter positions by getHeadCount, so they must agree on when the head exists. Row views are
 * chosen by each item's rank flag and by the style type of the first item, where 1 selects the
 * organization views. Pages are inserted by addDataList, a cached first page is merged by
 * updateCacheDataView, and clearData empties the list.
 */
package com.nd.sdp.android.ranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.itemView.RankListGradeItemView;
import com.nd.sdp.android.ranking.itemView.RankListNormalItemView;
import com.nd.sdp.android.ranking.itemView.RankOrgListGradeItemView;
import com.nd.sdp.android.ranking.itemView.RankOrgListNormalItemView;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.widget.view.RankListNoMoreDataView;

import java.util.ArrayList;
import java.util.List;

public class RankingListRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static int TYPE_SPECIAL = 11, TYPE_NORMAL = 12, TYPE_HEAD = 14, TYPE_FOOTER = 16;
    /**
     * Holds only data rows; head and footer are not stored here.
     */
    private List<RankingItemData> mRankingList = new ArrayList<>();
    private int mStyleType;
    private Context mContext;
    /**
     * Footer text; setEndText ignores empty values, so once set it can only be replaced by another
     * non-empty string.
     */
    private String mstrEndText = "";
    private String mstrCurUid = "";
    /**
     * Set by addDataList when a last page arrives and reset only by clearData; enables the footer
     * row.
     */
    private boolean mbContainsLastPage = false;
    /**
     * Forwarded to the head view on each head bind.
     */
    private boolean mbNeedClear = false;
    private boolean mbShowMyRankView = false;
    private RankingUserInfo userInfo;
    private IRankHeadClickCallBack mCallBack;

    public RankingListRecycleAdapter(Context context) {
        mContext = context;
    }

    /**
     * The user info and style type are used only by the head row; data rows take their style from
     * the first item via getType.
     */
    public void setUserInfo(RankingUserInfo userInfo, int type) {
        this.userInfo = userInfo;
        mStyleType = type;
    }

    /**
     * position is an index into the data list, not an adapter position. isLastPage can only turn
     * the footer flag on, never off.
     */
    public void addDataList(int position, List<RankingItemData> listData, boolean isLastPage, boolean bNeedClear) {
        mbNeedClear = bNeedClear;
        mRankingList.addAll(position, listData);
        if (isLastPage) {
            mbContainsLastPage = true;
        }
        notifyDataSetChanged();
    }

    public void updateCacheDataView(List<RankingItemData> listData) {
        // only refresh when both the current list and the cached list start at the first position
        if ((mRankingList.size() <= 0 || "1".equals(mRankingList.get(0).getPosition()))
                && listData.size() >= 1 && "1".equals(listData.get(0).getPosition())) {
            // Replaces the entry at each index i by removing it and inserting the cached row.
            // Indices past the current size are appended. With 3 current rows and 5 cached, rows
            // 0-2 are replaced and 3-4 appended. With 5 current and 3 cached, rows 3-4 are kept.
            for (int i = 0; i < listData.size(); i++) {
                if (i < mRankingList.size()) {
                    mRankingList.remove(i);
                }
                mRankingList.add(i, listData.get(i));
            }
            // Rows may be appended as well as replaced, so the whole list is refreshed.
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so callers that modify it must notify the adapter
     * themselves.
     */
    public List<RankingItemData> getRankingList() {
        return mRankingList;
    }

    /**
     * Only bRemoveHead hides the head row; userInfo stays set.
     */
    public void clearData(boolean bRemoveHead) {
        mbContainsLastPage = false;
        if (bRemoveHead) {
            mbShowMyRankView = false;
        }
        mRankingList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With the head shown, 10 rows and a last page loaded, the count is 1 + 10 + 1 = 12.
        int iCount = mRankingList.size() + getHeadCount();
        if (mbContainsLastPage && !mRankingList.isEmpty()) {
            iCount++;
        }
        return iCount;
    }

    private boolean isExistHead() {
        // Even when the head is requested, no head row exists while PropertiesUtils reports
        // my-rank as fixed.
        return mbShowMyRankView && !PropertiesUtils.getIsMyRankFix();
    }

    public int getHeadCount() {
        return isExistHead() ? 1 : 0;
    }

    /**
     * Returns the data-list index of the first row with row type 0, or 1 if none has it, or 0 for
     * an empty list. For row types [1, 0, 0] it returns 1.
     */
    public int getFirstRealPosition() {
        if (mRankingList != null && !mRankingList.isEmpty()) {
            int size = mRankingList.size();
            for (int index = 0; index < size; index++) {
                if (mRankingList.get(index).getRowType() == 0) {
                    return index;
                }
            }
            return 1;
        }
        return 0;
    }

    public void setCurUid(String strCurUid) {
        mstrCurUid = strCurUid;
    }

    public void setShowMyRankView(boolean bShowMyRankView) {
        mbShowMyRankView = bShowMyRankView;
    }

    public void setHeadClickListener(IRankHeadClickCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Updates the reward fields and refreshes only when the head row exists and user info has been
     * set.
     */
    public void setRetrieveBtn(boolean isReward, int rewardStatus) {
        if (isExistHead() && userInfo != null) {
            userInfo.setReward(isReward);
            userInfo.setRewardStatus(rewardStatus);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as getFirstRealPosition but scans backward, so for row types [0, 0, 1] it returns 1.
     */
    public int getLastRealPosition() {
        if (mRankingList != null && !mRankingList.isEmpty()) {
            for (int index = mRankingList.size() - 1; index >= 0; index--) {
                if (mRankingList.get(index).getRowType() == 0) {
                    return index;
                }
            }
            return 1;

        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first because it occupies the last position. With the head shown,
        // 10 rows and a footer, position 11 is the footer, 0 is the head, and 5 maps to data index
        // 4.
        if (mbContainsLastPage && !mRankingList.isEmpty() && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        if (isExistHead()) {
            if (position == 0) {
                return TYPE_HEAD;
            } else {
                position = position - 1;
            }
        }
        RankingItemData rankingItemData = mRankingList.get(position);
        // Rows flagged by isRank get the grade views; all others get the normal views.
        return rankingItemData.isRank() ? TYPE_SPECIAL : TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound; their text is applied only when they are created.
        if (holder instanceof HeadViewHolder) {
            setUserData(holder);
        } else if (holder instanceof ItemViewHolder) {
            setItemData(position, holder);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Style type of the first row, or -1 when the list is empty or its first entry is null. It
     * decides the view class for every row created, regardless of each row's own style.
     */
    private int getType() {
        return mRankingList != null && !mRankingList.isEmpty() && mRankingList.get(0) != null ?
                mRankingList.get(0).getStyleType() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            RankingHeadView rankingHeadView = new RankingHeadView(mContext);
            return new HeadViewHolder(rankingHeadView);
        } else if (viewType == TYPE_SPECIAL) {
            // style type 1 is the organization list
            if (getType() == 1) {
                return new ItemViewHolder(new RankOrgListGradeItemView(mContext));
            } else {
                return new ItemViewHolder(new RankListGradeItemView(mContext));
            }
        } else if (viewType == TYPE_FOOTER) {
            RankListNoMoreDataView rankListNoMoreDataView = new RankListNoMoreDataView(mContext);
            // mstrEndText is read only here, so a later setEndText affects only footer views
            // created afterwards.
            rankListNoMoreDataView.setBottomText(mstrEndText);
            return new FootViewHolder(rankListNoMoreDataView);
        } else {
            if (getType() == 1) {
                return new ItemViewHolder(new RankOrgListNormalItemView(mContext));
            } else {
                return new ItemViewHolder(new RankListNormalItemView(mContext));
            }
        }
    }

    public void setEndText(String strText) {
        if (!TextUtils.isEmpty(strText)) {
            mstrEndText = strText;
        }
    }

    /**
     * Skips binding when userInfo is null, leaving the head view unchanged.
     */
    private void setUserData(RecyclerView.ViewHolder viewHolder) {
        if (userInfo != null) {
            RankingHeadView rankingHeadView = (RankingHeadView) ((HeadViewHolder) viewHolder).itemView;
            rankingHeadView.setData(userInfo, mStyleType, mbNeedClear);
            rankingHeadView.setCallBack(mCallBack);
        }
    }

    private void setItemData(int pos, RecyclerView.ViewHolder viewHolder) {
        // Converts the adapter position to a data-list index by removing the head slot.
        int position = pos;
        if (isExistHead()) {
            position = pos - 1;
        }
        boolean bShowBottomLine = true;
        // The bottom line is hidden only on the final data row, and only once a last page has been
        // loaded.
        if (mbContainsLastPage) {
            bShowBottomLine = position != mRankingList.size() - 1;
        }
        // Each view receives the current user id and the data-list index, not the adapter
        // position, chosen by its concrete class.
        RankingItemData data = mRankingList.get(position);
        if (((ItemViewHolder) viewHolder).itemView instanceof RankListGradeItemView) {
            ((RankListGradeItemView) ((ItemViewHolder) viewHolder).itemView).setCurUid(mstrCurUid);
            ((RankListGradeItemView) ((ItemViewHolder) viewHolder).itemView).setData(position, data, bShowBottomLine);
        } else if (((ItemViewHolder) viewHolder).itemView instanceof RankListNormalItemView) {
            ((RankListNormalItemView) ((ItemViewHolder) viewHolder).itemView).setCurUid(mstrCurUid);
            ((RankListNormalItemView) ((ItemViewHolder) viewHolder).itemView).setData(position, data, bShowBottomLine);
        } else if (((ItemViewHolder) viewHolder).itemView instanceof RankOrgListGradeItemView) {
            ((RankOrgListGradeItemView) ((ItemViewHolder) viewHolder).itemView).setCurUid(mstrCurUid);
            ((RankOrgListGradeItemView) ((ItemViewHolder) viewHolder).itemView).setData(position, data, bShowBottomLine);
        } else if (((ItemViewHolder) viewHolder).itemView instanceof RankOrgListNormalItemView) {
            ((RankOrgListNormalItemView) ((ItemViewHolder) viewHolder).itemView).setCurUid(mstrCurUid);
            ((RankOrgListNormalItemView) ((ItemViewHolder) viewHolder).itemView).setData(position, data, bShowBottomLine);
        }
    }
}
