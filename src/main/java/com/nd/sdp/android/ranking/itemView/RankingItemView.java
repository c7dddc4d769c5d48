/*
 * Stacks a RankingItemNormalTopView above a RankingItemButtomView for an ordinary ranking entry
 * and makes the card a link. setData forwards the item and the current uid to both parts, then
 * stores the go-page URL from RankingUtils as this view's tag. The click listener, attached at
 * construction, reads that tag back and hands it to RankingUtils.commonGoPage.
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
 * 普通排行item组件
 */
public class RankingItemView extends LinearLayout {

    private RankingItemNormalTopView mNormalTopView;

    private RankingItemButtomView mButtomView;

    private RankingItemData mItemData;

    private Context mContext;

    public RankingItemView(Context context) {
        super(context);
        initView(context);
    }

    public RankingItemView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ranking_stream_recyclerview_item_normal, this, true);
        mNormalTopView = (RankingItemNormalTopView) findViewById(R.id.ranking_item_normal_top_view);
        mButtomView = (RankingItemButtomView) findViewById(R.id.ranking_item_bottom_view);
        // The click listener is attached at construction as well as in setData, so every card
        // forwards clicks, including when its tag is the empty string.
        setOnClickListener(mOnClickListener);
    }

    /**
     * @Description: 需要调用该接口进行数据的设置
     */
    public void setData(RankingItemData data, String strCurUid) {
        if (data != null) {
            mItemData = data;
            mNormalTopView.setData(data, strCurUid);
            mButtomView.setData(data, strCurUid);
            String strUrl = RankingUtils.getCommonGopageUrl(mItemData.getClickCmp(),
                    new GoPageParam(mItemData.getUid(), mItemData.getRank(), "card"));
            // The tag carries the target URL from bind to click; it becomes "" when RankingUtils
            // returns no URL.
            if (!TextUtils.isEmpty(strUrl)) {
                setTag(strUrl);
                setOnClickListener(mOnClickListener);
            } else {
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

    /**
     * 进入回收池调用接口
     */
    public void recycleView() {
        // Cancels the top part's avatar load when the card goes back to the pool.
        mNormalTopView.recycleView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
