/*
 * Shows a flow of short tag labels above a tappable icon-and-text row, and can fold the flow down
 * to a set number of lines. After data is set, a posted task reads the flow's line heights, clips
 * it to the first mShowLines lines when there are more, and stores both the folded and total
 * heights. A tap flips isExpand and animates the flow's height between those two stored values
 * while rotating the icon, so the posted task must have run before a tap gives the right heights.
 */
package com.nd.cloudoffice.selectlist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.app.factory.tbdx.R;
import com.nd.cloudoffice.selectlist.utils.Utils;

import java.util.List;

/**
 * @desc:标签布局
 */
public class AutoChangeTagLayout extends LinearLayout implements View.OnClickListener {

    private int mShowLines;

    /**展开显示文本*/
    private TextView mExpandText;
    private ImageView mExpandImage;
    private LinearLayout mExpandBtnLayout;
    /**折叠高度*/
    private int mFoldingHeight;
    /**布局总高度*/
    private int mTotalHeight;
    /**展开状态*/
    private boolean isExpand;

    public FlowLayout mFlowLayout;
    /**文字大小*/
    private int mExpandTextSize;
    private int mExpandTextColor;
    /**context*/
    private Context mContext;


    /**
     * Order matters: getAttrs fills the text size and colour that initViews applies, and
     * initParams sets mContext, which initViews uses to build every child view.
     */
    public AutoChangeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        initParams();
        initViews();
        initEvents();
    }

    /**
     * @desc:初始化参数
     */
    private void initParams() {
        mContext = getContext();
        mTotalHeight = 0;
        mFoldingHeight = 0;
        isExpand = false;
    }
    /**
     * @desc:初始化view
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT);
        mFlowLayout = new FlowLayout(mContext);
        // The flow layout is the first child; mExpandBtnLayout is built below and added after it.
        addView(mFlowLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mExpandBtnLayout = new LinearLayout(mContext);
        mExpandBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mExpandBtnLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        mExpandImage = new ImageView(mContext);
        mExpandBtnLayout.addView(mExpandImage);

        mExpandText = new TextView(mContext);
        mExpandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandTextSize);
        mExpandText.setTextColor(mExpandTextColor);
        mExpandText.setPadding(Utils.dip2px(mContext, 6), 0, 0, 0);
        mExpandBtnLayout.addView(mExpandText);
        addView(mExpandBtnLayout);

    }

    private void initEvents() {
        mExpandBtnLayout.setOnClickListener(this);
    }

    /**
     * Attributes are read by index 0, 1 and 2, with defaults of 2 lines, 16dp text converted to
     * pixels, and black; the TypedArray is recycled once the three values are copied out.
     */
    protected void getAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandableTagLayout);
        //显示几行数据
        mShowLines = ta.getInteger(0, 2);
        //设置折叠文字大小
        mExpandTextSize = ta.getDimensionPixelSize(1,
                Utils.dip2px(context, 16));
        //设置折叠文件颜色
        mExpandTextColor = ta.getColor(2,
                Color.rgb(0, 0, 0));
        ta.recycle();
    }

    /**
     * @desc:初始化搜索历史数据
     */
    public void initSearchHistoryData(Object[] data) {
        // Old tags are removed before the null check, so passing null leaves the flow empty.
        mFlowLayout.removeAllViews();

        if(data == null) {
            return;
        }

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        for( int i = 0;i < data.length;i++ ){
            TextView tv =
                    (TextView) mInflater.inflate(R.layout.item_crm_search_word, null, false);
            String label;
            if(data[i] == null){
                label = "";
            }else{
                label = data[i].toString();
            }

            // Labels over four characters are cut and given an ellipsis, so "abcdef" becomes
            // "abcd...", while a null entry shows as an empty tag.
            if(label.length() > 4){
                label = label.substring(0, 4) + "...";
            }
            tv.setText(label);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = (int) BaseHelper.dip2px(getContext(), 6);
            params.topMargin = (int) BaseHelper.dip2px(getContext(), 6);
            tv.setLayoutParams(params);
            mFlowLayout.addView(tv);


        }
        // Refreshes the fold state for the new tag set; line heights are only read later, inside
        // the posted task.
        refreshViewAfterSetData();
    }




    /**
     * @desc:设置数据后需要刷新界面
     */
    public void refreshViewAfterSetData() {
        // The work is posted so it runs later on the UI thread, after this call returns, and not
        // in the middle of adding views.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mFlowLayout.getLayoutParams();
                // Starting from 0 lets the loop below sum only the visible lines; for line heights
                // 40, 40 and 40 with mShowLines 2, the height and mFoldingHeight both become 80.
                layoutParams.height = 0;
                List<Integer> lineHeightList = mFlowLayout.getLineHeight();
                if (lineHeightList.size() > mShowLines) {
                    // 显示折叠布局
                    mExpandBtnLayout.setVisibility(VISIBLE);

                    mFoldingHeight = 0;
                    for (int i = 0; i < mShowLines; i++) {
                        layoutParams.height += lineHeightList.get(i);
                        mFoldingHeight += lineHeightList.get(i);
                    }
                } else {
                    // 隐藏折叠布局
                    mExpandBtnLayout.setVisibility(GONE);
                    // With no more lines than the limit, the flow wraps its content and the toggle
                    // row is hidden.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                mFlowLayout.setLayoutParams(layoutParams);

                // mTotalHeight sums every line, which is 120 in the example above, and is the
                // target height when expanding.
                mTotalHeight = 0;
                for (int i = 0; i < lineHeightList.size(); i++) {
                    mTotalHeight += lineHeightList.get(i);
                }
            }
        });
    }
    /**
     * The animation starts from the current layout height, not a stored one; expanding from 80 to
     * a 120 total gives a delta of 40 and a duration of 50 ms at 1.25 ms per pixel, and folding
     * uses the negated delta.
     */
    @Override
    public void onClick(View view) {
        isExpand = !isExpand;
        mFlowLayout.clearAnimation();
        final ViewGroup.LayoutParams layoutParams = mFlowLayout.getLayoutParams();
        final int startValue = layoutParams.height;
        final int delta;
        final RotateAnimation rotateAnimation;
        if (isExpand) {
            delta = mTotalHeight - mFoldingHeight;
            rotateAnimation = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            delta = mFoldingHeight - mTotalHeight;
            rotateAnimation = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        int duration = (int)(Math.abs(delta) * 1.25);

        rotateAnimation.setDuration(duration);
        // Fill-after keeps the icon at its final angle (0 or 180 degrees) once the rotation ends,
        // so it shows the current state.
        rotateAnimation.setFillAfter(true);
        mExpandImage.startAnimation(rotateAnimation);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame writes an interpolated height back into the shared layout params, so
                // at the end the height is startValue plus the full delta.
                layoutParams.height = (int) (startValue + delta * interpolatedTime);
                mFlowLayout.setLayoutParams(layoutParams);
            }
        };
        animation.setDuration(duration);
        mFlowLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // 在动画执行过程中不允许切换展开折叠状态
                mExpandBtnLayout.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mExpandBtnLayout.setEnabled(true);
            }
        });
    }
}
