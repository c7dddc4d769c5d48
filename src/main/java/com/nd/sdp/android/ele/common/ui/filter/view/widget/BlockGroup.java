/*
 * Shows a scrollable vertical stack of filter blocks, one per filter condition, with reset and OK
 * buttons. setData builds the blocks from a condition list, or from FilterTreeCache for the button
 * id, and separates them with 1px dividers. Each button handler walks the blocks, broadcasts an
 * intent whose action comes from mBtnId with flags saying whether any value changed, then notifies
 * its listener. Both handlers depend on the mBtnId and mBlockViews that setData leaves behind, so
 * clicks before setData broadcast for id 0 and walk no blocks. setMaxHeight caps the measured
 * height.
 */
package com.nd.sdp.android.ele.common.ui.filter.view.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterTreeCache;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterUtil;
import com.nd.sdp.android.ele.common.ui.filter.view.block.IBlock;
import com.nd.sdp.android.ele.common.ui.filter.view.block.SingleFilterBlock;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class BlockGroup extends LinearLayout {

    /**
     * Holds only the blocks actually created, in condition order; null conditions and null views
     * leave no entry.
     */
    private List<IBlock> mBlockViews = new ArrayList<>();
    /**
     * Null until setData runs, and while null the reset loop touches no block.
     */
    private List<AbsFilterCondition> mCondition;
    /**
     * Used for the cache lookup, passed to every block, and used to build the broadcast action.
     */
    private int mBtnId;

    private LinearLayout mLayoutInScrollView;
    private ScrollView mScrollView;
    private TextView mTvReset;
    private TextView mTvOk;

    private BlockResultListener mResetListener;
    private BlockResultListener mOKListener;
    /**
     * Cap in pixels; zero or less means no cap.
     */
    private int mMaxHeight;

    public BlockGroup(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BlockGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must be inflated into this view before the child lookups below can find anything.
     */
    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color7));
        LayoutInflater.from(getContext()).inflate(R.layout.ele_sort_filter_cmp_block_group, this);
        mLayoutInScrollView = (LinearLayout) findViewById(R.id.linearLayoutInScrollView);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTvReset = (TextView) findViewById(R.id.tvReset);
        mTvOk = (TextView) findViewById(R.id.tvOk);
        mTvReset.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                boolean valueChanged = false;
                // Stops at the shorter of the condition and block lists.
                for (int i = 0; mCondition != null && i < mCondition.size() && i < mBlockViews.size(); i++) {
                    IBlock blockView = mBlockViews.get(i);
                    if (blockView != null) {
                        // onClickReset is evaluated before the flag test, so every block is reset
                        // even after an earlier one reported a change.
                        if (blockView.onClickReset() && !valueChanged) {
                            valueChanged = true;
                        }
                    }
                }
                //发送筛选结果广播
                sendBrodcastResult(valueChanged, true);
                //重置筛选项时，另外需要滑动到开始
                scrollToStart();
                // Called after the broadcast and the scroll, with true if at least one block
                // changed.
                if (mResetListener != null) {
                    mResetListener.onClick(valueChanged);
                }
            }
        });
        mTvOk.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                boolean valueChanged = false;
                boolean totalLegal = true;//总的数据是否合法
                // Every block is checked for legality, and an illegal block does not stop the
                // others from committing.
                for (int i = 0; mBlockViews != null && i < mBlockViews.size(); i++) {
                    IBlock item = mBlockViews.get(i);
                    if (item != null) {
                        boolean itemLegal = item.onCheckLegal();
                        if (totalLegal && !itemLegal) {
                            totalLegal = false;
                        }
                        // Only legal blocks commit through onClickOK, and it still runs on each
                        // one after valueChanged is already true.
                        if (itemLegal && item.onClickOK() && !valueChanged) {
                            valueChanged = true;
                        }
                    }
                }
                // Sent even when some block is illegal; only the listener below is held back.
                sendBrodcastResult(valueChanged, false);
                if (mOKListener != null && totalLegal) {
                    mOKListener.onClick(valueChanged);
                }
            }
        });
    }

    public void scrollToStart() {
        mScrollView.scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: max 600, measured 800, current height 0 gives layout height 600, and
        // setLayoutParams asks for a new layout; once the view is 600 high, the last test stops
        // this from repeating.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //超过最大高度时，限制为最大高度
        if (mMaxHeight > 0 && mMaxHeight < getMeasuredHeight() && mMaxHeight != getHeight()) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = mMaxHeight;
            setLayoutParams(lp);
        }
    }

    public void setData(int btnId, boolean enabledChildCondition, IViewClickedRecorder recorder) {
        // A null list makes the other overload read conditions from the cache for btnId.
        setData(btnId, null, enabledChildCondition, recorder);
    }

    public void setData(int btnId, List<AbsFilterCondition> conditions, boolean enabledChildCondition, IViewClickedRecorder recorder) {
        mBtnId = btnId;
        if (conditions == null) {
            mCondition = FilterTreeCache.getInstance().getCondtion(mBtnId);
        } else {
            mCondition = conditions;
        }
        // Old blocks get onDestroy and the inner views are removed before rebuilding, so repeated
        // calls do not stack blocks.
        clearIBlocks();
        for (int i = 0; mCondition != null && mCondition.size() > i; i++) {
            AbsFilterCondition item = mCondition.get(i);
            if (item != null) {
                IBlock blockView = item.onCreateView(getContext());
                if (blockView != null) {
                    // Only SingleFilterBlock gets the child-condition flag and the click recorder.
                    if (blockView instanceof SingleFilterBlock) {
                        ((SingleFilterBlock) blockView).setEnabledChildCondition(enabledChildCondition);
                        ((SingleFilterBlock) blockView).setColorTextViewRecorderInterface(recorder);
                    }
                    blockView.onBindData(btnId, item);
                    // A block that is not a View still takes part in reset and OK but is not
                    // displayed.
                    if (blockView instanceof View) {
                        mLayoutInScrollView.addView((View) blockView);
                    }
                    mBlockViews.add(blockView);
                    // Example with three conditions: dividers follow the first and second blocks,
                    // and the third gets 8dp bottom padding instead.
                    if (i != mCondition.size() - 1) {
                        View divider = new View(getContext());
                        divider.setBackgroundColor(getResources().getColor(R.color.color8));
                        // Full width, 1px tall, with a 2dp gap above.
                        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                        lp.topMargin = ResourceUtils.dpToPx(getContext(), 2);
                        mLayoutInScrollView.addView(divider, lp);
                    } else {
                        if (blockView instanceof View) {
                            ((View) blockView).setPadding(0, 0, 0, ResourceUtils.dpToPx(getContext(), 8));
                        }
                    }
                }
            }
        }
    }

    public void setOnResetListener(BlockResultListener listener) {
        mResetListener = listener;
    }

    public void setOnOkListener(BlockResultListener listener) {
        mOKListener = listener;
    }

    public void setOkResetBtnText(String okText, String resetText) {
        // Null or empty text keeps the current label.
        if (!TextUtils.isEmpty(okText)) {
            mTvOk.setText(okText);
        }
        if (!TextUtils.isEmpty(resetText)) {
            mTvReset.setText(resetText);
        }
    }

    public void setMaxHeight(int h) {
        mMaxHeight = h;
    }

    private void sendBrodcastResult(boolean filterResultChanged, boolean clickResetBtn) {
        // The action is derived from the button id, so only receivers for that button's action
        // match; the extras tell a reset apart from an OK.
        getContext().sendBroadcast(new Intent(FilterUtil.generatePanelFilterAction(mBtnId))
                .putExtra("value_changed", filterResultChanged)
                .putExtra("click_reset_btn", clickResetBtn));

    }


    @Override
    public void removeAllViewsInLayout() {
        // Also destroys the blocks, so they do not outlive the views being removed.
        super.removeAllViewsInLayout();
        clearIBlocks();
    }

    private void clearIBlocks() {
        // List entries are never null because setData adds only non-null blocks.
        if (mBlockViews != null) {
            for (int i = 0; i < mBlockViews.size(); i++) {
                mBlockViews.get(i).onDestroy();
            }
            mBlockViews.clear();
        }
        if (mLayoutInScrollView != null) {
            mLayoutInScrollView.removeAllViewsInLayout();
        }
    }

    public interface BlockResultListener {
        /**
         * valueChanged is true when at least one block reported a change.
         */
        void onClick(boolean valueChanged);
    }
}
