/*
 * Shows ranking rows from an in-memory list in a RecyclerView. When isExistHead() is true, a "my
 * rank" head row comes first, and once the last page has arrived a footer row comes last. Whenever
 * the head row is shown, an adapter position is one more than the list index it stands for.
 * getItemCount, getItemViewType, the bind helpers and the insert notifications all apply this same
 * offset, so they must change together. getItemViewType chooses among head, footer, rank, ad and
 * normal rows, onCreateViewHolder builds the matching view, and onBindViewHolder binds it
 * according to the holder class.
 */
package com.nd.sdp.android.ranking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.ranking.entiy.RankingADItemData;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.itemView.RankWaterFallADView;
import com.nd.sdp.android.ranking.itemView.RankingHeadView;
import com.nd.sdp.android.ranking.itemView.RankingItemRankView;
import com.nd.sdp.android.ranking.itemView.RankingItemView;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.android.ranking.widget.view.RankListNoMoreDataView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class RankingRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 列表项类型
    //头部
    public static int TYPE_SPECIAL = 11;
    //普通
    public static int TYPE_NORMAL = 12;
    //头部ITEM
    public static int TYPE_HEAD = 14;
    //广告ITEM
    public static int TYPE_AD = 15;
    //列表底部
    public static int TYPE_FOOTER = 16;

    //列表行类型--广告
    public static int ROW_TYPE_AD = 1;

    private Context mContext;
    /**当前用户的信息**/
    private RankingUserInfo userInfo;
    /**数据是否已包含最后一页**/
    private boolean mbContainsLastPage = false;
    /**列表项数据**/
    private List<RankingItemData> listDatas = new ArrayList<>();
    /**当前用户的uid**/
    private String mstrCurUid = "";
    /**下到底端提示信息**/
    private String mstrEndText = "";
    /**点击回调**/
    private IRankHeadClickCallBack mCallBack;
    /**设置是否需要清除之前的数据**/
    private boolean mbNeedClear = false;
    /**是否显示我的排名视图**/
    private boolean mbShowMyRankView = false;
    /**排名样式**/
    private int mStyleType;

    /**
     * One listener shared by every ad view. It opens the ad's cmp URL through AppFactory only when
     * the clicked view is a RankWaterFallADView whose tag, set in setAdData, is RankingADItemData
     * with a non-empty URL.
     */
    private View.OnClickListener mClickListener = new  View.OnClickListener(){
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if(v instanceof RankWaterFallADView && v.getTag() instanceof RankingADItemData) {
                RankingADItemData itemData = (RankingADItemData)v.getTag();
                if(!TextUtils.isEmpty(itemData.getCmpUrl()))
                    AppFactory.instance().goPage(mContext, itemData.getCmpUrl());
            }

        }
    };


    /**
     * 构造函数
     *
     * @param context
     */
    public RankingRecycleAdapter(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setHeadClickListener(IRankHeadClickCallBack callBack){
        this.mCallBack = callBack;
    }

    public void setShowMyRankView(boolean bShowMyRankView) {
        mbShowMyRankView = bShowMyRankView;
    }

    /**
     * Replaces the leading rows in place only when the current list is empty or starts at position
     * "1" and the incoming list also starts at "1". Existing rows beyond the incoming list stay.
     * Example: with 5 current rows and 3 new ones, indices 0 to 2 are replaced and 3 and 4 are
     * kept. With 7 new rows, indices 0 to 4 are replaced and 5 and 6 are appended.
     */
    public void updateCacheDataView(List<RankingItemData> list){
        if((listDatas.size() <= 0 || ("1").equals(listDatas.get(0).getPosition())) && (list.size() >= 1 && ("1").equals(list.get(0).getPosition()))) {
            for(int i = 0; i < list.size(); i++) {
                if(i < listDatas.size()) {
                    // Removing and then inserting at the same index i amounts to a replacement, so
                    // later indices do not shift.
                    listDatas.remove(i);
                }
                listDatas.add(i, list.get(i));
            }
            // Rows may be appended as well as replaced, so the whole list is refreshed.
            notifyDataSetChanged();
        }

    }

    /**
     * 返回头部个数
     * @return
     */
    public int getHeadCount() {
        // This is the offset between adapter positions and list indices used throughout this
        // adapter.
        if(isExistHead()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 设置当前用户的信息
     *
     * @param userInfo
     */
    public void setUserInfo(RankingUserInfo userInfo, int type) {
        //页面样式
        this.userInfo = userInfo;
        // mStyleType only reaches the head view in setUserData, and nothing is notified here, so a
        // new style shows on the next bind.
        this.mStyleType = type;
    }

    /**
     * 列表添加数据
     *
     * @param position 数据插入位置
     * @param list     数据列表
     * @param bIsLastPage 是否是最后一页
     */
    public void addDataList(int position, List<RankingItemData> list, boolean bIsLastPage, boolean bNeedClear) {
        // This flag is kept for the next head bind, where setUserData passes it to the head view.
        mbNeedClear = bNeedClear;
        // position is a list index and not an adapter position, and addAll throws if it is greater
        // than the list size.
        listDatas.addAll(position, list);
        // The last-page flag is only cleared by clearData, so a later call with false leaves the
        // footer in place.
        if (bIsLastPage) {
            mbContainsLastPage = true;
        }
        // Converts the list index to an adapter position. Example: with the head shown, 10 rows
        // inserted at list index 20 are announced as adapter positions 21 to 30.
        if(isExistHead()) {
            notifyItemRangeInserted(position + 1, list.size());
        } else {
            notifyItemRangeInserted(position, list.size());
        }
    }

    /**
     * Returns the backing list itself, so a caller's changes to it send no notifications.
     */
    public List<RankingItemData> getRankingList() {
        return listDatas;
    }

    /**
     * 清除所有数据
     */
    public void clearData(boolean bRemoveHead) {
        mbContainsLastPage = false;
        // With false, the head row stays shown, so the count after clearing is 1 if it was
        // visible.
        if(bRemoveHead) {
            mbShowMyRankView = false;
        }
        listDatas.clear();
        //全局刷新
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: head shown, 20 rows and the last page loaded gives 1 + 20 + 1 = 22. An empty
        // list never gets a footer, even after the last page.
        int iCount = 0;
        if(isExistHead()) {
            iCount = listDatas.size() + 1;
        } else {
            iCount = listDatas.size();
        }
        if (mbContainsLastPage && !listDatas.isEmpty()) {
            iCount += 1;
        }
        return iCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            setUserData(holder);
        } else if (holder instanceof ItemViewHolder) {
            setItemData(position, holder);
        } else if(holder instanceof AdViewHolder){
            setAdData(position, holder);
        }
    }

    /**
     * A type this method does not list, TYPE_NORMAL included, falls through to the plain
     * RankingItemView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("RankingConstants", "onCreateViewHolder");
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            RankingHeadView headView = new RankingHeadView(mContext);
            holder = new HeadViewHolder(headView);
        } else if (viewType == TYPE_SPECIAL) {
            RankingItemRankView rankView = new RankingItemRankView(mContext);
            holder = new ItemViewHolder(rankView);
        }else if(viewType == TYPE_AD){
            RankWaterFallADView rankADView = new RankWaterFallADView(mContext);
            holder = new AdViewHolder(rankADView);
        }
        else if (viewType == TYPE_FOOTER) {
            RankListNoMoreDataView noMoreDataView = new RankListNoMoreDataView(mContext);
            // The end text is set only when the footer is created. onBindViewHolder has no branch
            // for FootViewHolder, so setEndText affects only footer views built afterwards.
            noMoreDataView.setBottomText(mstrEndText);
            holder = new FootViewHolder(noMoreDataView);
        }
        else {
            RankingItemView rankingItemView = new RankingItemView(mContext);
            holder = new ItemViewHolder(rankingItemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first because it takes the last position. Example with 22 items
        // and the head shown: position 21 is the footer, 0 is the head and 5 maps to list index 4.
        if (mbContainsLastPage && !listDatas.isEmpty() && (position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        }
        int iRealPos = position;
        if(isExistHead()) {
            if (position == 0) {
                return TYPE_HEAD;
            }
            iRealPos = position - 1;
        }
        RankingItemData item = listDatas.get(iRealPos);
        // isRank takes precedence over the ad row type, so a rank row never gets an ad view.
        if (item.isRank()) {
            return TYPE_SPECIAL;
        }
        else if(item.getRowType() == ROW_TYPE_AD){
            return TYPE_AD;
        }
        return TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * recycleView is called only on the two item view kinds. Head, ad and footer views get no such
     * call.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof RankingItemRankView) {
            ((RankingItemRankView) holder.itemView).recycleView();
        } else if (holder.itemView instanceof RankingItemView) {
            ((RankingItemView) holder.itemView).recycleView();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, the head row and the footer row are made to span every column.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (isExistHead() && holder.getLayoutPosition() == 0 || mbContainsLastPage && holder.getLayoutPosition() == getItemCount() - 1)) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(final View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * 是否需要显示排名
     *
     * @return
     */
    private boolean isExistHead() {
        // Because this reads PropertiesUtils each time, every offset calculation assumes that
        // value stays the same while data is shown.
        return mbShowMyRankView && !PropertiesUtils.getIsMyRankFix();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder{

        public AdViewHolder(final View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * The tag and click listener are set so that mClickListener can find the ad data. If the row
     * has no ad data, the recycled view keeps its earlier binding.
     */
    private void setAdData(int position, RecyclerView.ViewHolder holder) {
        int realPos = position;
        if(isExistHead()) {
            realPos = position - 1;
        }
        RankingItemData item = listDatas.get(realPos);
        final RankingADItemData itemData = item.getAdData();
        if(itemData != null && holder.itemView instanceof RankWaterFallADView) {
            RankWaterFallADView adView = (RankWaterFallADView)holder.itemView;
            adView.setADData(itemData);
            adView.setTag(itemData);
            adView.setOnClickListener(mClickListener);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(final View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * 设置领取按钮显示
     */
    public void setRetrieveBtn(boolean bIsReward, int iRewardStatus) {
        // Changes the shared userInfo and then refreshes every row. It does nothing when the head
        // row is hidden or no user info is set.
        if(isExistHead() && userInfo != null) {
            userInfo.setReward(bIsReward);
            userInfo.setRewardStatus(iRewardStatus);
            notifyDataSetChanged();
        }
    }

    private void setUserData(RecyclerView.ViewHolder holder) {
        // Without user info, the head view is left as it was last bound.
        if (userInfo != null) {
            RankingHeadView headView = (RankingHeadView) ((HeadViewHolder) holder).itemView;
            headView.setData(userInfo, mStyleType, mbNeedClear);
            headView.setCallBack(mCallBack);
        }
    }

    private void setItemData(int pos, RecyclerView.ViewHolder holder) {
        int position = pos;
        if(isExistHead()) {
            position = pos - 1;
        }
        RankingItemData item = listDatas.get(position);
        // Uses the same isRank test as getItemViewType, so each cast matches the view that
        // onCreateViewHolder built.
        if (item.isRank()) {
            RankingItemRankView rankView = (RankingItemRankView) ((ItemViewHolder) holder).itemView;
            rankView.setData(item, mstrCurUid);
        } else {
            RankingItemView rankingItemView = (RankingItemView) ((ItemViewHolder) holder).itemView;
            rankingItemView.setData(item, mstrCurUid);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(final View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * 获取列表第一项真实pos
     *
     * @return
     */
    public int getFirstRealPosition() {
        // Returns a list index, not an adapter position: the first row with row type 0, 0 for an
        // empty list, or 1 when no row matches. Example: row types [1, 0, 0] give 1.
        if (listDatas == null || listDatas.isEmpty()) {
            return 0;
        }
        int nSize = listDatas.size();
        for (int i = 0; i < nSize; i++) {
            RankingItemData rankingData = listDatas.get(i);
            if (rankingData.getRowType() == 0) {
                return i;
            }
        }
        return 1;
    }

    /**
     * 获取列表最后一项真实pos
     *
     * @return
     */
    public int getLastRealPosition() {
        // Scans backwards for the last row with row type 0, with the same fallbacks as above.
        // Example: row types [0, 0, 1] give 1.
        if (listDatas == null || listDatas.isEmpty()) {
            return 0;
        }
        for (int i = listDatas.size() - 1; i >= 0; i--) {
            RankingItemData rankingData = listDatas.get(i);
            if (rankingData.getRowType() == 0) {
                return i;
            }
        }
        return 1;
    }

    public void setCurUid(String strCurUid) {
        mstrCurUid = strCurUid;
        // A null uid becomes "", so item views are always bound with a non-null uid.
        if(strCurUid == null) {
            mstrCurUid = "";
        }
    }

    public void setEndText(String strEndText) {
        // A null or empty text is ignored, and the previous text stays.
        if (!TextUtils.isEmpty(strEndText)) {
            mstrEndText = strEndText;
        }
    }
}
