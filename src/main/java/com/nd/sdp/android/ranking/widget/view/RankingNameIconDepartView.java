/*
 * Shows a ranking row's optional rank number and divider, the nickname, and decoration icons
 * spread over two tag rows. Layout attributes set the nickname size and whether the rank part
 * shows. setData fills the texts, then posts a task that runs after the row is measured. That task
 * gives the upper tag row the width left beside rank and nickname, and passes it the icon URLs
 * together with the lower row.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;

import java.util.Arrays;
import java.util.List;

/**
 * 头像属性、层级、昵称
 */
public class RankingNameIconDepartView extends LinearLayout {

    private Context mContext;
    private LinearLayout mllNID;
    private TextView mtvRank;
    private TextView mtvNick;
    private RankingUserTagIconView mrutivAbove;
    private RankingUserTagIconView mrutivBelow;
    private View mviewDiv;
    /**
     * Pixel dimension divided by density gives dp, which setTextSize reads as sp; for example 42px
     * at density 3 gives 14.
     */
    private float mfNickFontSize;
    /**
     * Read from styleable index 2; when false, setData hides rank and divider and the width
     * calculation leaves out their margins.
     */
    private boolean mbShowRankDiv = false;

    private RankingItemData mData;

    public RankingNameIconDepartView(Context context) {
        super(context);
        initView(context, null);
    }

    public RankingNameIconDepartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public RankingNameIconDepartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ranking_name_icon_depart_view, this, true);
        mllNID = (LinearLayout) findViewById(R.id.ranking_ll_name_icon_depart);
        mtvRank = (TextView) findViewById(R.id.ranking_grade_num);
        mviewDiv = findViewById(R.id.ranking_grade_divide);
        mtvNick = (TextView) findViewById(R.id.ranking_item_name);
        mrutivAbove = (RankingUserTagIconView) findViewById(R.id.ranking_user_tag_icon_above);
        mrutivBelow = (RankingUserTagIconView) findViewById(R.id.ranking_user_tag_icon_below);
        getAttrs(attrs);
    }

    private void getAttrs(AttributeSet attrs) {
        // The default is set first so the field always holds a value, but setTextSize is only
        // called inside the attrs branch.
        mfNickFontSize = mContext.getResources().getDimension(R.dimen.ranking_item_name_size) / getResources().getDisplayMetrics().density;
        if (null != attrs) {
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.RankingNameIconDepartAttrs);
            if (null != ta) {
                mfNickFontSize = ta.getDimension(0, mContext.getResources().getDimension(R.dimen.ranking_item_name_size)) / getResources().getDisplayMetrics().density;
                mbShowRankDiv = ta.getBoolean(2, false);
                ta.recycle();
            }
            mtvNick.setTextSize(mfNickFontSize);
        }
    }

    /**
     * 刷新内容，不加布局
     * @param data 解析后的Item数据
     */
    public void setData(RankingItemData data) {
        // A null item leaves the view and mData unchanged.
        if (null != data) {
            mData = data;
            // Both tag rows are cleared on every bind and the lower one is hidden, so a recycled
            // row shows no old icons until the posted task refills them.
            mrutivAbove.setVisibility(VISIBLE);
            mrutivAbove.clearTags();// 清空图标
            mrutivBelow.setVisibility(GONE);
            mrutivBelow.clearTags();
            //名次显示
            if (mbShowRankDiv) {
                mtvRank.setVisibility(VISIBLE);
                mtvRank.setText(data.getRank());
                mviewDiv.setVisibility(VISIBLE);
                // Screen readers hear the rank formatted into module_ranking_rank instead of the
                // bare number.
                mtvRank.setContentDescription(String.format(getResources().getString(R.string.module_ranking_rank), data.getRank()));
            } else {
                mtvRank.setVisibility(GONE);
                mviewDiv.setVisibility(GONE);
            }
            //设置nicjName
            mtvNick.setText(data.getNickName());
            getWidthForRutiv();
        }
    }

    public void setNameColor(int iColor) {
        mtvNick.setTextColor(iColor);
    }

    // 特殊处理头像属性View的宽度
    private void getWidthForRutiv () {
        // 计算名称左边的按钮和右边View的宽度
        mllNID.post(new Runnable() {
            @Override
            public void run() {
                int iTotal = mllNID.getMeasuredWidth();
                int iWidthForRutiv;
                // 是否显示名次
                if (mbShowRankDiv) {
                    // Width left after rank, both margins, divider and nickname. Example: total
                    // 300, rank 20, margins 8 and 4, divider 1, nickname 100 gives 167.
                    iWidthForRutiv = (int) (iTotal - mtvRank.getMeasuredWidth() -
                            mContext.getResources().getDimension(R.dimen.ranking_rank_div_margin) - mviewDiv.getMeasuredWidth() -
                            mContext.getResources().getDimension(R.dimen.ranking_div_nick_margin) - mtvNick.getMeasuredWidth());
                } else {
                    iWidthForRutiv = iTotal - mtvRank.getMeasuredWidth() - mtvNick.getMeasuredWidth();
                }
                mrutivAbove.setMaxWidth(iWidthForRutiv);
                mrutivBelow.setMaxWidth(iTotal);
                if (null != mData && null != mData.getDecoIcons()) {
                    List<String> listUrls = Arrays.asList(mData.getDecoIcons());
                    // mData is read when the task runs, so the latest setData decides which icons
                    // appear.
                    mrutivAbove.setData(listUrls, mrutivBelow);
                }
            }
        });
    }
}
