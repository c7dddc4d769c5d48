/*
 * Stacks a RankingItemRankTopView above a RankingItemButtomView for a top-ranked entry and makes
 * the whole card a link. setData forwards the item and the current uid to both parts. It then asks
 * RankingUtils for a go-page URL built from the item's click target, uid, rank and the "card"
 * marker, and stores it as this view's tag. The click listener reads the tag back and passes it to
 * RankingUtils.commonGoPage.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.GoPageParam;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;

/**
 * 特殊排行item组件
 */
public class RankingItemRankView extends LinearLayout{

    private RankingItemRankTopView mRankTopView;
    private RankingItemButtomView mBottomView;
    private RankingItemData mItemData;
    private Context mContext;
    
    public RankingItemRankView(Context context) {
        super(context);
        initView(context);
    }

    public RankingItemRankView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }
    
    private void initView(Context context) {
        mContext = context;
        // The inflated layout must contain both parts under these ids for the casts below to work.
        LayoutInflater.from(mContext).inflate(R.layout.ranking_stream_recyclerview_item_special, this, true);
        mRankTopView = (RankingItemRankTopView) findViewById(R.id.ranking_item_rank_top_view);
        mBottomView = (RankingItemButtomView) findViewById(R.id.ranking_item_bottom_view);
    }

    /**
     * @Description: 需要调用该接口进行数据的设置
     */
    public void setData(RankingItemData data, String strCurUid) {
        if (data != null) {
            mItemData = data;
            mRankTopView.setData(data, strCurUid);
            mBottomView.setData(data, strCurUid);
            String strUrl = RankingUtils.getCommonGopageUrl(mItemData.getClickCmp(),
                    new GoPageParam(mItemData.getUid(),
                            mItemData.getRank(),
                            "card"));
            // The click listener is attached only when a URL exists; an empty URL resets the tag
            // to "", which a listener attached by an earlier bind would still pass on because it
            // is a String.
            if (!TextUtils.isEmpty(strUrl)) {
                setTag(strUrl);
                setOnClickListener(mOnClickListener);
            }
            else {
                setTag("");
            }
        }
    }

    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof String) {
                RankingUtils.commonGoPage(mContext, (String) v.getTag());
            }
        }
    };
    
    /**进入回收池调用接口
     * 
     */
    public void recycleView() {
        // Only the top part holds an image load that needs cancelling.
        mRankTopView.recycleView();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
