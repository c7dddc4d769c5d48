/*
 * A pill-shaped checkable text button that recolors its background and text from its enabled and
 * checked state, and in multi mode draws a check bitmap in its bottom-right corner. Clicks go
 * through the listener set in the constructor to toggle() or setChecked(), and both end in
 * setBgAndTextColor(). onMeasure sizes the height from the current line count through
 * getPerfectHeightByLines, and the constructor uses the same helper for the minimum height. The
 * two bitmaps are decoded lazily in onDraw and held only weakly.
 */
package com.nd.sdp.android.common.ui.btn;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

/**
 * 椭圆形 CheckTextView<Br/>
 * 1、selector<Br/>
 * 2、直角点击区域<Br/>
 * 3、右下角 check 标识<Br/>
 * 4、自适应内容高度
 */
public class CheckTextView extends AppCompatTextView implements Checkable {

    /**
     * Both sizes are converted from dp once per instance; getContext() is usable here because
     * field initializers run after the super constructor.
     */
    private final int PADDING = ResourceUtils.dpToPx(getContext(), 5);
    private final int TEXT_SIZE = ResourceUtils.dpToPx(getContext(), 15);

    private boolean mChecked;
    private boolean mIsMultiMode;

    /**
     * Only weak references are held, so either bitmap can be reclaimed between draws; onDraw then
     * decodes it again from resources.
     */
    private WeakReference<Bitmap> mDisabledChecked;
    private WeakReference<Bitmap> mEnabledChecked;

    public CheckTextView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CheckTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute index 1 is read as multi mode and index 0 as checked; setChecked already
        // applies the colors, and setBgAndTextColor below applies them again.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NdCommonUiButton);
        setMultiMode(a.getBoolean(1, false));
        setChecked(a.getBoolean(0, false));
        a.recycle();

        // With at most 3 lines and a one-line minimum of 32dp, getPerfectHeightByLines covers
        // every line count that can be shown.
        setMaxLines(3);
        setMinimumHeight(getPerfectHeightByLines(getContext(), 1));
        setLineSpacing(ResourceUtils.dpToPx(context, 3), 1);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        setPadding(PADDING, 0, PADDING, 0);
        setEllipsize(TextUtils.TruncateAt.END);

        setBgAndTextColor();

        setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {

                // In single mode a click can only check the view, so clicking an already checked
                // view leaves it checked; unchecking must come from an outside setChecked(false).
                if (isMultiMode()) {
                    toggle();

                } else {
                    setChecked(true);

                }
            }
        });
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    public boolean isMultiMode() {
        return mIsMultiMode;
    }

    /**
     * 设置是否为多选模式（单选）<br>
     * single select mode and multiple select mode<br>
     *
     * @param multi (default is false) 是否为多选模式
     *              <p>
     *              Whether or not multi-select mode
     */
    public void setMultiMode(boolean multi) {

        mIsMultiMode = multi;
    }

    public final int getPerfectHeight() {

        // getLineCount() reflects the layout made by the last measure, so this is only meaningful
        // after super.onMeasure has run.
        return getPerfectHeightByLines(getContext(), getLineCount());
    }

    /**
     * Maps a line count to a fixed height: 1 or fewer (including 0 or negative) gives 32dp,
     * exactly 2 gives 54dp, and 3 or more gives 76dp.
     */
    public static final int getPerfectHeightByLines(Context context, int linesCount) {

        if (linesCount <= 1) {
            return ResourceUtils.dpToPx(context, 32);

        } else if (linesCount == 2) {
            return ResourceUtils.dpToPx(context, 54);

        } else {
            return ResourceUtils.dpToPx(context, 76);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度不固定时，按行数取合适的高度
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(heightMeasureSpec)) {
            setMeasuredDimension(getMeasuredWidth(), getPerfectHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The mark is drawn only for a checked view in multi mode; single mode relies on the
        // background color alone.
        if (isMultiMode() && isChecked()) {
            Bitmap bitmap;
            if (isEnabled()) {

                if (mEnabledChecked == null || mEnabledChecked.get() == null) {
                    final Resources res = getResources();
                    mEnabledChecked = new WeakReference<>(BitmapFactory.decodeResource(
                            res, R.drawable.ele_com_nd_btn_check_1_checked)
                    );
                }
                bitmap = mEnabledChecked.get();

            } else {

                if (mDisabledChecked == null || mDisabledChecked.get() == null) {
                    final Resources res = getResources();
                    mDisabledChecked = new WeakReference<>(BitmapFactory.decodeResource(
                            res, R.drawable.ele_com_nd_btn_check_1_checked_disabled)
                    );
                }

                bitmap = mDisabledChecked.get();
            }

            if (bitmap != null) {
                // Aligns the bitmap to the bottom-right corner: a 200px wide view with a 30px
                // bitmap gives left = 170.
                int left = getWidth() - bitmap.getWidth();
                int top = getHeight() - bitmap.getHeight();
                canvas.drawBitmap(bitmap, left, top, new Paint());
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

        // Recoloring is skipped when the state is unchanged; super must run first because
        // setBgAndTextColor reads isEnabled().
        boolean isChanged = enabled != isEnabled();
        if (isChanged) {
            super.setEnabled(enabled);
            setBgAndTextColor();
        }
    }

    @Override
    public void setChecked(boolean checked) {

        mChecked = checked;
        setBgAndTextColor();
    }

    @Override
    public void toggle() {

        setChecked(!isChecked());
    }

    /**
     * Disabled takes precedence over checked, so there are three looks: disabled, enabled checked
     * (blue) and enabled unchecked (gray).
     */
    private void setBgAndTextColor() {

        int bgColorResId;
        int textColorResId;

        if (!isEnabled()) {

            bgColorResId = R.drawable.ele_com_nd_btn_check_1_disable_selector;
            textColorResId = R.color.com_nd_btn_check_1_oval_text_disabled;

        } else {
            bgColorResId = isChecked() ? R.drawable.ele_com_nd_btn_check_1_blue_selector
                    : R.drawable.ele_com_nd_btn_check_1_gray_selector;

            textColorResId = isChecked() ? R.color.com_nd_btn_check_1_oval_text_checked
                    : R.color.com_nd_btn_check_1_oval_text_unchecked;
        }

        setBackgroundResource(bgColorResId);
        setTextColor(getResources().getColor(textColorResId));
    }
}
