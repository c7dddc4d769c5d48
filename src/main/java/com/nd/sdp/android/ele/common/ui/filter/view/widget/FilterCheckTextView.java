/*
 * A checkable filter option label bound to one ConditionTreeNode. A click either toggles a pending
 * checked state and result, or, for an unchecked node that has children, an intent or a cmp, opens
 * the next filter page. setOK later writes the pending state into the node and reports whether it
 * changed, while setData and resetUI reload it from the node. Every setChecked call refreshes the
 * label from the pending result text or the node text, and asks an enclosing SingleFilterBlock to
 * recheck line counts. Text beyond three lines is cut in onDraw and ended with "...".
 */
package com.nd.sdp.android.ele.common.ui.filter.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.btn.CheckTextView;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterUtil;
import com.nd.sdp.android.ele.common.ui.filter.view.block.SingleFilterBlock;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 统一样式的TextView
 * 当改变check状态的时候，会自动伴随文字更新
 * 点击时切换选中状态，未选中且有子项或intent时打开下一级过滤页面
 * 超过3行时，多余文字以三个点隐去
 */

public class FilterCheckTextView extends CheckTextView {

    /**
     * Null makes setData hide the view.
     */
    private ConditionTreeNode mNode;
    /**
     * Pending text and value, copied into the node only by setOK.
     */
    private String mResultTextTemp;
    private String mResultValueTemp;
    private int mBtnId;
    /**
     * Told about each click with whether a page was opened, and by switchToTrue with false.
     */
    private IViewClickedRecorder mIViewClickedRecorder;

    /**
     * Assumed horizontal padding on each side when fitting text into three lines.
     */
    private final int PADDING = ResourceUtils.dpToPx(getContext(), 5);
    private boolean mChildConditionEnabled = true;//是否可以进入下一级分类

    public FilterCheckTextView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FilterCheckTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterCheckTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Caps the height at the helper's value for three lines.
        setMaxHeight(getPerfectHeightByLines(getContext(), 3));
        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                /**
                 * 修改check状态，伴随跳动界面
                 */
                boolean jump = switchCheckedStatusTemply();
                if (mIViewClickedRecorder != null) {
                    mIViewClickedRecorder.setCurrentColorTextView(FilterCheckTextView.this, jump);
                }
            }
        });
    }

    @Override
    public void setChecked(boolean value) {
        super.setChecked(value);
        // The label is only replaced when it differs, so an unchanged label triggers no line
        // recheck.
        if (getText() == null || !getText().equals(getShowText())) {
            setText(getShowText());
            //更新了文字之后，需要检查行数
            if (getParent() != null && getParent().getParent() != null &&
                    getParent().getParent() instanceof SingleFilterBlock) {
                ((SingleFilterBlock) getParent().getParent()).checkColorTextViewLines();
            }
        }
    }

    /**
     * 修改check状态，伴随跳动界面
     *
     * @return 是否打开了其他界面
     */
    public boolean switchCheckedStatusTemply() {
        boolean jump = false;
        boolean isChecked = isChecked();
        boolean hasChildsOrIntent = mNode != null && mNode.hasChildsOrIntent();
        // A checked single-choice leaf stays checked; clicking it again does nothing.
        if (isChecked && mNode != null
                && !hasChildsOrIntent
                && !mNode.isMultiMode()) {
            //已选中的单选项，不做处理
        } else if (isChecked) {
            /**
             * 已选中时再次触发，只需要取消check状态即可
             */
            mResultTextTemp = null;
            mResultValueTemp = null;
            setChecked(false);
        } else if (hasChildsOrIntent && isEnabledChildCondition()) {
            // An intent wins over a cmp, and both win over the built-in filter page.
            if (mNode.getIntent() != null) {
                //说明一级分类是有intent
                FilterUtil.open3rdPartyIntent(getContext(), mNode.getIntent(), mBtnId, mNode.getNodeId());
            } else if (!TextUtils.isEmpty(mNode.getCmp())) {
                //说明一级分类是有cmp
                FilterUtil.open3rdPartyCmp(getContext(), mNode.getCmp(), mBtnId, mNode.getNodeId());
            } else {
                //进入二级分类（可能）
                FilterUtil.openFilterPage(getContext(), mBtnId, mNode.getNodeId(), mNode.getText());
            }
            // On a jump the checked state is left as it was.
            jump = true;
        } else {
            setChecked(true);
        }
        return jump;
    }

    public void switchToFalse() {
        // An unchecked view keeps its pending values.
        if (isChecked()) {
            mResultTextTemp = null;
            mResultValueTemp = null;
            setChecked(false);
        }
    }

    public void switchToTrue() {
        // Unlike a click, this always checks the view, even a checked single-choice leaf.
        setChecked(true);
        if (mIViewClickedRecorder != null) {
            mIViewClickedRecorder.setCurrentColorTextView(this, false);
        }
    }

    public void setViewClickedRecorder(IViewClickedRecorder interf) {
        mIViewClickedRecorder = interf;
    }

    public void setData(int btnId, ConditionTreeNode node) {
        mBtnId = btnId;
        mNode = node;
        if (node == null) {
            // INVISIBLE keeps the layout space; unchecking also refreshes the label.
            if (getVisibility() == VISIBLE) {
                setVisibility(View.INVISIBLE);
                setChecked(false);
            }
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            // The pending values are copied before setChecked so the label shows the node's result
            // text.
            mResultTextTemp = mNode.getResultText();
            mResultValueTemp = mNode.getResultValue();
            setMultiMode(mNode.isMultiMode());
            setChecked(mNode.isChecked());
        }
    }

    public void resetUI() {
        // Throws away pending edits by reloading everything from the node.
        setData(mBtnId, mNode);
    }

    public ConditionTreeNode getData() {
        return mNode;
    }

    private String getShowText() {
        // Example: pending "A" shows "A", while empty pending text and node text "Area" shows
        // "Area".
        String text = mResultTextTemp;
        if (TextUtils.isEmpty(text)) {
            if (mNode != null) {
                text = mNode.getText();
            } else {
                text = null;
            }
        }
        return text;
    }

    public void setResultValueTemp(String resultValueTemp) {
        mResultValueTemp = resultValueTemp;
        // Re-applies the same state only to refresh the label.
        setChecked(isChecked());
    }

    public void setResultTextTemp(String resultTextTemp) {
        mResultTextTemp = resultTextTemp;
        setChecked(isChecked());
    }

    //将临时的值赋值给正式对象
    public boolean setOK() {
        // Example: pending value null with node value "x" counts as changed; pending null with an
        // empty node value does not.
        boolean valueChanged = false;
        if (mNode != null) {
            if (mResultValueTemp != null) {
                if (!mResultValueTemp.equals(mNode.getResultValue())) {
                    valueChanged = true;
                }
            } else if (!TextUtils.isEmpty(mNode.getResultValue())) {
                valueChanged = true;
            }
            // A differing checked state also counts as a change.
            valueChanged = isChecked() != mNode.isChecked() || valueChanged;
            mNode.setChecked(isChecked());
            mNode.setResultText(mResultTextTemp);
            mNode.setResultValue(mResultValueTemp);
        }
        return valueChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //手动实现三个点的效果
        if (!reDrawIfNeedThreePoint()) {
            super.onDraw(canvas);
        }
    }

    private boolean reDrawIfNeedThreePoint() {
        // Returns true when this frame was skipped because the text was cut.
        boolean handled = false;
        // Drawing is skipped on this frame. setText changes the shown text and triggers
        // another layout and draw.
        if (getLineCount() > 3) {

            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                int COUNT = text.length();
                // W is three lines of usable width.
                float W = (getMeasuredWidth() - PADDING * 2) * 3;
                int start = 0;
                int end = COUNT;
                int cur = 0;
                //二分查找3行宽度能容纳的字数
                while ((end - start) > 2) {
                    cur = (start + end) / 2;
                    float w = getPaint().measureText(text, 0, cur);
                    if (w < W) {
                        start = cur;
                    } else if (w > W) {
                        end = cur;
                    } else {
                        break;
                    }
                }
                // Continuing the example, cur=7 becomes 2; a cur of 5 or less stays unchanged.
                if ((cur - 5) >= 1) {
                    cur = cur - 5;//多减5个字
                }
                setText(text.subSequence(0, cur) + "...");
            }
            // Set even for empty text, so nothing is drawn this frame.
            handled = true;
        }
        return handled;
    }

    public boolean isEnabledChildCondition() {
        return mChildConditionEnabled;
    }

    /**
     * @param enable 是否可以进入下级条件
     */
    public void setEnabledChildCondition(boolean enable) {
        // Redraws only on a real change.
        if (mChildConditionEnabled != enable) {
            mChildConditionEnabled = enable;
            invalidate();
        }
    }

}
