/*
 * Base view for one filter entry in a top menu bar: a horizontal layout holding a single
 * single-line TextView. XML attributes and setters supply text, colours, size, icons and dialog
 * button labels, and refresh paints them according to the checked state. A click goes to the
 * subclass's onClickView. The view also keeps the condition objects it represents, either one or a
 * list, and derives a type string from its class name.
 */
package com.nd.sdp.android.ele.common.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述-顶部菜单条件筛选项
 *
 */
public abstract class AbsConditionView<T extends AbsCondition> extends LinearLayout implements Checkable {
    /**
     * Minimum measured height of 44dp, enforced in onMeasure.
     */
    private final int DEFAULT_H = ResourceUtils.dpToPx(getContext(), 44);

    protected String mKey;

    protected TextView mTextView;
    protected String mText;
    protected String mInitText;

    /**
     * Field initialisers run before the constructor body, so these defaults exist when init reads
     * attributes and passes them as fallbacks.
     */
    protected int mTextColorNormal = getResources()
            .getColor(R.color.com_nd_sort_filter_common_text_normal);
    protected int mTextColorChecked = getResources()
            .getColor(R.color.com_nd_sort_filter_common_text_selected);
    protected float mTextSize =
            ResourceUtils.dpToPx(getContext(), 14);

    protected Drawable mDrawableNormal;
    protected Drawable mDrawableChecked;
    private Drawable mDrawableUp;
    private Drawable mDrawableUpDisabled;
    private Drawable mDrawableDown;
    private Drawable mDrawableDownDisabled;
    /**
     * Used both as the TextView's horizontal padding and as the gap between text and icon.
     */
    private int mDrawablePadding =
            ResourceUtils.dpToPx(getContext(), 6);

    /**
     * Zero or less means icons keep their intrinsic size.
     */
    private int mDrawableHeightMax;
    private boolean mChecked = false;

    private boolean mIconOnLeft = false;

    /**
     * Fallback resources that the up/down getters load only when no drawable was set.
     */
    private final int DEFAULT_DRAWABLE_UP = R.drawable
            .ele_sort_filter_cmp_filter_up;
    private final int DEFAULT_DRAWABLE_UP_DISABLED = R.drawable
            .ele_sort_filter_cmp_filter_up_disabled;
    private final int DEFAULT_DRAWABLE_DOWN = R.drawable
            .ele_sort_filter_cmp_filter_down;
    private final int DEFAULT_DRAWABLE_DOWN_DISABLED = R.drawable
            .ele_sort_filter_cmp_filter_down_disabled;


    //dialog上的按钮文字属性
    protected String mDialogOkBtnText;
    protected String mDialogResetBtnText;

    /**
     * The single condition is kept in step with the list: setCondition wraps it in a list, and
     * setConditionList picks the list's first non-null element.
     */
    private T myCondition;

    private List<T> myConditionList;

    public AbsConditionView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AbsConditionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsConditionView(Context context, @Nullable AttributeSet attrs
            , int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // All clicks on the whole layout go to onClickView, which each subclass supplies.
        this.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                onClickView();
            }
        });

        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(getResources().getColor(R.color.color7));

        mTextView = new TextView(getContext());
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setPadding(mDrawablePadding, 0, mDrawablePadding, 0);
        mTextView.setCompoundDrawablePadding(mDrawablePadding);

        // Clears any children first so the TextView is the only child.
        removeAllViewsInLayout();
        addView(mTextView);

        // styleable indices of NDSortFilter
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NDSortFilter);
        // Fixed indices into the NDSortFilter styleable. They only match if that attribute array
        // keeps its order.
        CharSequence s = arr.getString(11);
        setKey(s != null ? s.toString() : null);
        mTextColorNormal = arr.getColor(21, mTextColorNormal);
        mTextColorChecked = arr.getColor(22, mTextColorChecked);
        mInitText = arr.getString(2);
        mDialogOkBtnText = arr.getString(13);
        mDialogResetBtnText = arr.getString(14);
        mIconOnLeft = arr.getBoolean(7, false);
        // The shown text starts as the initial text from XML.
        mText = mInitText;
        mTextSize = arr.getDimension(0, mTextSize);
        mDrawableNormal = arr.getDrawable(23);
        mDrawableChecked = arr.getDrawable(24);
        mDrawableUp = arr.getDrawable(25);
        mDrawableUpDisabled = arr.getDrawable(27);
        mDrawableDown = arr.getDrawable(26);
        mDrawableDownDisabled = arr.getDrawable(28);
        // The checked state is stored without painting. onFinishInflate and onAttachedToWindow
        // call refresh later to apply it.
        mChecked = arr.getBoolean(1, false);
        arr.recycle();

    }

    public abstract void onClickView();

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only raises the height. For example, content that measures 30dp tall becomes 44dp, and
        // width stays unchanged.
        if (getMeasuredHeight() < DEFAULT_H) {
            setMeasuredDimension(getMeasuredWidth(), DEFAULT_H);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    public void setDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        if (mTextView != null) {
            // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set
            // first.
            setDrawableHeight(left);
            setDrawableHeight(top);
            setDrawableHeight(right);
            setDrawableHeight(bottom);
            mTextView.setCompoundDrawables(left, top, right, bottom);
        }
    }

    public void setDrawableHeightMax(int heightMax) {
        mDrawableHeightMax = heightMax;
    }

    public int getDrawableHeightMax() {
        return mDrawableHeightMax;
    }

    /**
     * Uses the intrinsic size, scaled down in proportion when the height exceeds a positive cap.
     * For example, 40x60 with a cap of 30 gives a scale of 2 and bounds of 20x30.
     */
    public void setDrawableHeight(Drawable d) {
        if (d != null) {
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            if (mDrawableHeightMax > 0 && h != 0 && h > mDrawableHeightMax) {
                float scale = (float) h / mDrawableHeightMax;
                if (scale != 0) {
                    w = (int) (w / scale);
                }
                h = mDrawableHeightMax;
            }
            d.setBounds(0, 0, w, h);
        }
    }

    public void setIconOnLeft(boolean iconOnLeft) {
        mIconOnLeft = iconOnLeft;
        refresh();
    }

    public boolean isIconOnLeft() {
        return mIconOnLeft;
    }

    public void setTextColorNormal(int textColorNormal) {
        if (mTextColorNormal != textColorNormal) {
            mTextColorNormal = textColorNormal;
            // The colour is applied immediately only while unchecked; otherwise the next refresh
            // uses it.
            if (mTextView != null && !isChecked()) {
                mTextView.setTextColor(textColorNormal);
            }
        }
    }

    public int getTextColorNormal() {
        // While a popup is showing the entry uses the checked colour. In this base class both
        // popup checks return false.
        return hasPopupWindow() && isShowingPopupWindow() ? getTextColorChecked() : mTextColorNormal;
    }

    /**
     * Returns the stored normal colour, ignoring the popup rule above.
     */
    public int getSuperTextColorNormal() {
        return mTextColorNormal;
    }

    public void setTextColorChecked(int textColorChecked) {
        if (mTextColorChecked != textColorChecked) {
            mTextColorChecked = textColorChecked;
            if (mTextView != null && isChecked()) {
                mTextView.setTextColor(textColorChecked);
            }
        }
    }

    public int getTextColorChecked() {
        return mTextColorChecked;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        if (mTextView != null) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * A missing resource is logged and clears the drawable. The change appears only on the next
     * refresh.
     */
    public void setDrawableNormalResId(int resId) {
        try {
            //noinspection deprecation
            setDrawableNormal(getResources().getDrawable(resId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            setDrawableNormal(null);
        }
    }

    public void setDrawableNormal(Drawable drawable) {
        mDrawableNormal = drawable;
    }

    public Drawable getDrawableNormal() {
        return mDrawableNormal;
    }

    public void setDrawableCheckedResId(int resId) {
        try {
            //noinspection deprecation
            setDrawableChecked(getResources().getDrawable(resId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            setDrawableChecked(null);
        }
    }

    public void setDrawableChecked(Drawable drawable) {
        mDrawableChecked = drawable;
    }

    public Drawable getDrawableChecked() {
        return mDrawableChecked;
    }

    /**
     * Applies size, text and colour, and places the state's icon on the left or the right
     * according to mIconOnLeft. Top and bottom are always empty.
     */
    protected void refresh() {
        if (mTextView != null) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mTextView.setText(getText());
            if (isChecked()) {
                mTextView.setTextColor(getTextColorChecked());

                setDrawables(mIconOnLeft ? getDrawableChecked() : null, null, mIconOnLeft ? null : getDrawableChecked(), null);
            } else {
                mTextView.setTextColor(getTextColorNormal());

                setDrawables(mIconOnLeft ? getDrawableNormal() : null, null, mIconOnLeft ? null : getDrawableNormal(), null);
            }
        }
    }

    public void setDrawableUp(Drawable drawable) {
        mDrawableUp = drawable;
    }

    public Drawable getDrawableUp() {
        // Falls back to the default resource and caches it, so setting null restores the default
        // on the next call.
        if (mDrawableUp == null) {
            mDrawableUp = getDefaultDrawableUp();
        }
        return mDrawableUp;
    }

    public void setDrawableUpDisabled(Drawable drawable) {
        mDrawableUpDisabled = drawable;
    }

    public Drawable getDrawableUpDisabled() {
        if (mDrawableUpDisabled == null) {
            mDrawableUpDisabled = getDefaultDrawableUpDisabled();
        }
        return mDrawableUpDisabled;
    }

    public void setDrawableDown(Drawable drawable) {
        mDrawableDown = drawable;
    }

    public Drawable getDrawableDown() {
        if (mDrawableDown == null) {
            mDrawableDown = getDefaultDrawableDown();
        }
        return mDrawableDown;
    }

    public void setDrawableDownDisabled(Drawable drawable) {
        mDrawableDownDisabled = drawable;
    }

    public Drawable getDrawableDownDisabled() {
        if (mDrawableDownDisabled == null) {
            mDrawableDownDisabled = getDefaultDrawableDownDisabled();
        }
        return mDrawableDownDisabled;
    }

    public String getInitText() {
        return mInitText;
    }

    public void setInitText(String initText) {
        this.mInitText = initText;
    }

    public String getText() {
        return mText;
    }

    /**
     * The first non-empty text becomes the initial text if none was set from XML.
     */
    public void setText(String text) {
        mText = text;
        if (mTextView != null) {
            mTextView.setText(mText);
        }
        if (TextUtils.isEmpty(mInitText)) {
            mInitText = mText;
        }
    }

    public Drawable getDefaultDrawableUp() {
        //noinspection deprecation
        return getResources().getDrawable(DEFAULT_DRAWABLE_UP);
    }

    public Drawable getDefaultDrawableDown() {
        //noinspection deprecation
        return getResources().getDrawable(DEFAULT_DRAWABLE_DOWN);
    }

    public Drawable getDefaultDrawableUpDisabled() {
        //noinspection deprecation
        return getResources().getDrawable(DEFAULT_DRAWABLE_UP_DISABLED);
    }

    public Drawable getDefaultDrawableDownDisabled() {
        //noinspection deprecation
        return getResources().getDrawable(DEFAULT_DRAWABLE_DOWN_DISABLED);
    }

    /////////////////////////////  API   /////////////////////////////

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Repaints only on an actual state change.
        boolean change = isChecked() != checked;
        mChecked = checked;
        if (change) refresh();
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    /**
     * Subclasses with a popup override this and isShowingPopupWindow, which affects
     * getTextColorNormal.
     */
    public boolean hasPopupWindow() {
        return false;
    }

    public boolean isShowingPopupWindow() {
        return false;
    }

    /**
     * Does nothing in the base class.
     */
    public void reset() {
    }

    public void setDialogOkBtnText(String dialogBtnText) {
        mDialogOkBtnText = dialogBtnText;
    }

    public String getDialogOkBtnText() {
        // An empty or null label falls back to the string resource.
        return TextUtils.isEmpty(mDialogOkBtnText) ? getResources().getString(R.string.ele_sort_filter_btn_ok) : mDialogOkBtnText;
    }

    public void setDialogResetBtnText(String btnReset) {
        mDialogResetBtnText = btnReset;
    }

    public String getDialogResetBtnText() {
        return TextUtils.isEmpty(mDialogResetBtnText) ? getResources().getString(R.string.ele_sort_filter_btn_reset) : mDialogResetBtnText;
    }

    /**
     * 单选赋值
     *
     * @param t 筛选条件
     */
    public void setCondition(T t) {
        this.myCondition = t;

        // A null condition leaves an empty list rather than null.
        myConditionList = new ArrayList<>();
        if (null != t) {
            myConditionList.add(t);
        }

    }

    /**
     * 多选赋值
     *
     * @param list 筛选条件
     */
    public void setConditionList(List<T> list) {
        // The list is stored as the same reference, so later changes to it show through
        // getConditionList. A null or all-null list leaves the condition null.
        this.myConditionList = list;
        this.myCondition = null;

        for (int i = 0; null != list && list.size() > i; i++) {
            T t = list.get(i);
            if (null != t) {
                myCondition = t;
                break;
            }
        }

    }

    public T getCondition() {
        return myCondition;
    }

    public List<T> getConditionList() {
        return myConditionList;
    }

    /**
     * 用json字符串设置筛选条件
     *
     * @param jsonStr
     */
    public AbsConditionView setJson(String jsonStr) {
        // In the base class the JSON is ignored and the condition is cleared. It returns this so
        // calls can be chained.
        setCondition(null);
        return this;
    }

    public String getType() {
        // For example, a subclass named PriceView yields "price".
        return ClassTypeUtil.getType(this.getClass());
    }
}
