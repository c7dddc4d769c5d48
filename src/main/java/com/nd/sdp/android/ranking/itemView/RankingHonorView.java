/*
 * Shows one or two honor texts for a ranking item, stacked or side by side. setDataAndType stores
 * the arrangement code and rebinds. The texts are filled first. Orientation, margins and text size
 * apply only when the view was built with XML attributes. In the horizontal arrangement, a check
 * posted for after layout switches to the stacked arrangement when the second text no longer fits.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.DisplayUtil;

/**
 * 排行榜荣誉显示区 类
 */
public class RankingHonorView extends LinearLayout {

    private Context mContext;
    private TextView mHonorDesc;
    private TextView mHonorOffset;
    /**
     * Arrangement codes compared in initView; any other code leaves orientation and margins
     * untouched and keeps the previous mTextSize.
     */
    public final static int VERTICAL  = 17;
    public final static int HORIZONTAL  = 18;
    private int type;
    /**
     * Null when built from code, which skips all arrangement and text-size handling in initView.
     */
    private AttributeSet attr;
    /**
     * Value passed to TextView.setTextSize, so it is read as sp.
     */
    private float mTextSize;


    public RankingHonorView(Context context) {
        super(context);
        mContext = context;
    }

    public RankingHonorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        attr = attrs;
    }

    /**
     * The layout is inflated on the first call only; a later call binds the same children again.
     */
    public void setDataAndType(RankingItemData data, int type){
        this.type = type;
        initView(data);
    }

    private void initView(RankingItemData data){
        // mHonorDesc is null only before the first inflation, which keeps repeated binds from
        // adding a second copy of the layout.
        if (mHonorDesc == null) {
            LayoutInflater.from(mContext).inflate(R.layout.ranking_honor_view, this, true);
        }
        final LinearLayout layout = (LinearLayout) findViewById(R.id.ranking_honor_gridLayout);
        mHonorDesc = (TextView)findViewById(R.id.ranking_honor_desc);
        mHonorOffset = (TextView)findViewById(R.id.ranking_honor_offset);

        setTextData(data);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHonorOffset.getLayoutParams();
        if(attr != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attr, R.styleable.RankingHonorView);
            if(type == VERTICAL){

                setLayoutVertical(params,layout);
                // Index 0 of the styleable is the text-size attribute. Without it, the default is
                // the dimension in pixels divided by density, for example 16px at density 2.0
                // gives 8.
                mTextSize = typedArray.getDimension(0, mContext.getResources().getDimensionPixelSize(R.dimen.fontsize8) / getDesity());
            }
            else if(type == HORIZONTAL){
                layout.setOrientation(LinearLayout.HORIZONTAL);

                params.leftMargin = DisplayUtil.dip2px(mContext, 24);
                params.topMargin = 0;
                mTextSize = typedArray.getDimension(0, mContext.getResources().getDimensionPixelSize(R.dimen.fontsize6) / getDesity());
                // Fall back to vertical layout when the second honor text gets ellipsized
                mHonorOffset.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout l = mHonorOffset.getLayout();
                        if (l != null) {
                            int lines = l.getLineCount();
                            if (lines > 0) {
                                if (l.getEllipsisCount(lines - 1) > 0) {
                                    setLayoutVertical(params,layout);
                                }
                            }
                        }
                    }
                });
            }

            setTextSize();
            mHonorOffset.setLayoutParams(params);
            // The typed array is recycled after use, since styled attributes are pooled.
            if(typedArray != null){
                typedArray.recycle();
            }
        }
    }

    /**
     * Only lengths 1 and 2 are handled. A null array, or any other length, leaves both texts as
     * the previous bind left them. An empty description hides its own text.
     */
    private void setTextData(RankingItemData data){
        if(data != null && data.getRankingHonorses() != null){
            if(data.getRankingHonorses().length == 1){
                String desc = data.getRankingHonorses()[0].getDesc();
                if(!TextUtils.isEmpty(desc)){
                    mHonorDesc.setVisibility(VISIBLE);
                    mHonorDesc.setText(desc);
                }
                else{
                    mHonorDesc.setVisibility(GONE);
                }
                mHonorOffset.setVisibility(GONE);
            }
            else if(data.getRankingHonorses().length == 2){
                String desc = data.getRankingHonorses()[0].getDesc();
                String offsetDesc = data.getRankingHonorses()[1].getDesc();
                if(!TextUtils.isEmpty(desc)){
                    mHonorDesc.setVisibility(VISIBLE);
                    mHonorDesc.setText(desc);
                }
                else{
                    mHonorDesc.setVisibility(GONE);
                }
                if(!TextUtils.isEmpty(offsetDesc)){
                    mHonorOffset.setVisibility(VISIBLE);
                    mHonorOffset.setText(offsetDesc);
                }
                else{
                    mHonorOffset.setVisibility(GONE);
                }
            }
        }
    }

    private void setTextSize() {
        mHonorDesc.setTextSize(mTextSize);
        mHonorOffset.setTextSize(mTextSize);
    }

    /**
     * Stacks the two texts and moves the second from a 24dp left gap to an 8dp top gap. Callers
     * apply the params.
     */
    private void setLayoutVertical(LinearLayout.LayoutParams params,LinearLayout layout){
        layout.setOrientation(LinearLayout.VERTICAL);
        params.leftMargin = 0;
        params.topMargin = DisplayUtil.dip2px(mContext, 8);
    }

    private float getDesity(){
        return  this.getResources().getDisplayMetrics().density;
    }
}
