/*
 * Draws a vertical segmented bar with one round thumb that the user drags up and down; on release
 * the thumb snaps to the nearest segment and its index is reported. Callers pass colors, segment
 * heights, segment widths, a maximum width and the view width through chained setters, which only
 * store the values. applay or a size change then builds the Bar and Thumb from them. createThumbs
 * places the thumb in the middle of the first segment with a nonzero width and tells the listener
 * that index. On release, Bar picks the nearest tick, and the thumb either slides there in a short
 * animation or jumps.
 */
package com.nd.cloudoffice.library.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.nd.cloudoffice.library.ui.thumb.Bar;
import com.nd.cloudoffice.library.ui.thumb.Thumb;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class CustomerSliderBar extends View {

    // 默认bar的宽度
    private static final float DEFAULT_BAR_WDITH = 3;

    // 默认thumb的半径
    private static final float DEFAULT_THUMB_RADIUS = 30;

    // thumb正常情况下的颜色
    private static final int DEFAULT_THUMB_COLOR_NORMAL = 0xFF33B5E5;

    // thumb按下情况下的颜色
    private static final int DEFAULT_THUMB_COLOR_PRESSED = 0xFF33B5E5;

    private float yOffset;//surface的顶边留出的空隙距离
    private float minDefaultWidth;//slider最小宽度
    private float minDefaultHeight;//slider最小高度
    private float lastHeight;//最后一个slider的高度
    private float viewWidth;//view的总宽度
    private int maxWidth;//最大的slider的宽度
    private int[] widthSizes;//slider的宽度
    private Context context;
    /**
     * Index from the last release; -1 when the bar found no nearest tick.
     */
    private int mCurrentIndex = 0;

    private OnSliderBarChangeListener mListener;

    private Bar mBar;
    private Thumb mThumb;

    /**
     * A plain pixel value, not scaled by density; it also sets how far the thumb sits from the
     * right and top edges.
     */
    private float mThumbRadius = DEFAULT_THUMB_RADIUS;
    private float mBarWidth = DEFAULT_BAR_WDITH;

    private int[] mColors;//slider的colors
    private int[] mHeightSizes;//slider距离

    private int mThumbColorNormal = DEFAULT_THUMB_COLOR_NORMAL;
    private int mThumbColorPressed = DEFAULT_THUMB_COLOR_PRESSED;

    /**
     * Only one snap animation exists at a time, and while it runs onTouchEvent ignores input.
     */
    private ValueAnimator mAnimator;
    private boolean mAnimation = true;

    private float        density;

    public interface OnSliderBarChangeListener {
        public void onIndexChanged(CustomerSliderBar slider, int index);
    }

    private void createBar() {
        // Bar takes every layout input at once, so it must be rebuilt after the setters change
        // anything; applay and onSizeChanged both do this.
        mBar = new Bar(density,getXCoordinate(), getYCoordinate(), getBarLength(), mBarWidth, mColors, mHeightSizes, widthSizes, viewWidth,maxWidth);
    }

    private void createThumbs() {
        float y = getYCoordinate();
        float perWidth = 0;
        if (maxWidth != 0 ){
            // Pixels per width unit: a viewWidth of 300 with maxWidth 100 gives 3. A maxWidth of 0
            // leaves it 0.
            perWidth = viewWidth / maxWidth;
        }
        if ( widthSizes != null){
            // Height reserved for the last segment, tan(60 degrees) times a sixth of its scaled
            // width. A last width of 60 with perWidth 3 gives 30 times about 1.732, about 52 px.
            lastHeight = widthSizes[widthSizes.length -1] * perWidth / 6 * (float) Math.tan(Math.PI / 3) ;
        }else {
            lastHeight =  30 * density;
        }
        if (mHeightSizes != null) {
            float value = 0;
            float barHeight = 0;
            // Sums the segment heights. A zero height past index 0 with a nonzero width adds no
            // units and reserves lastHeight of fixed space instead. widthSizes is read here, so it
            // must be set whenever heights are.
            for (int i = 0; i < mHeightSizes.length; i++) {
                if ( mHeightSizes[i] == 0){
                    if ( i == 0 ||widthSizes[i] == 0){
                        continue;
                    }
                    barHeight += lastHeight;
                }
                value += mHeightSizes[i];
            }
            float length = 0;
            if ( value != 0){
                // Pixels per height unit after removing fixed space and two and a half minimum
                // widths. A bar of 400 px, no fixed space, minDefaultWidth 40 and heights summing
                // to 10 give (400 - 0 - 100) / 10 = 30.
                length = (getBarLength() - barHeight - minDefaultWidth * 5 / 2) / value;
            }
            int index = gotoIndex(0);
            float  yCoordinate = getYCoordinate() ;
            if ( index != -1){
                // Moves down past each earlier segment: its scaled height plus half a minimum
                // width, or only half a minimum width when its width is 0.
                for (int i = 0; i < index; i++) {
                    if (index > 0) {
                        if (widthSizes[i] != 0){
                            yCoordinate += mHeightSizes[i] * length + minDefaultWidth / 2;
                        }else {
                            yCoordinate +=  minDefaultWidth / 2;
                        }
                    }
                }
                // Centers the thumb in the chosen segment; the last segment uses half of
                // lastHeight as its middle.
                if ( index == widthSizes.length -1){
                    yCoordinate += lastHeight / 2;
                }else {
                    yCoordinate += (mHeightSizes[index] * length + minDefaultWidth / 2) / 2;
                }
            }
            // The starting index is reported here as well, and it is -1 when every width is 0.
            if (mListener != null) {
                mListener.onIndexChanged(CustomerSliderBar.this, index);
            }
            y = yCoordinate;
        }
        mThumb =  new Thumb(context, mHeightSizes,getXCoordinate(), y, mThumbColorNormal, mThumbColorPressed,
                mThumbRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddindTop = getPaddingTop();
        // The bar's top is recomputed on each draw from the top padding plus yOffset. mBar and
        // mThumb must already exist, which onSizeChanged or applay provides.
        mBar.setBarY(paddindTop + yOffset, getBarLength());
        mBar.draw(canvas);
        mThumb.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A wrap-content dimension falls back to 100 px wide or 300 px tall; exact sizes keep what
        // super measured.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(100, 300);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(100, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, 300);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both objects take pixel positions from getWidth and getHeight, so they are rebuilt on
        // every size change.
        createBar();
        createThumbs();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // A hidden view stops any running snap animation.
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds only after a detach has released them and the view still has a size; while the
        // width is 0, onSizeChanged builds them later.
        if (mBar == null && getWidth() > 0) {
            createBar();
            createThumbs();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator and the Bar and Thumb resources are released here. onAttachedToWindow
        // rebuilds mBar and mThumb when the view already has a size.
        destroyResources();
        super.onDetachedFromWindow();
    }

    public CustomerSliderBar(Context context) {
        this(context, null);

        if (Boolean.FALSE) {
            System.out.println(com.nd.sdp.imapp.fix.Hack.class);
        }
    }

    public CustomerSliderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Without a current activity context, density and all the dp-based offsets stay 0.
        if(AppFactory.instance().getCurrentActivityContext() != null){
            Display display =((Activity) AppFactory.instance().getCurrentActivityContext()).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            density = metrics.density;

            yOffset = 10 * density;//surface的顶边留出的空隙距离
            minDefaultWidth = 20 * density;//slider最小宽度
            lastHeight = 30 * density;//最后一个slider的高度
            minDefaultHeight = 10 * density;//slider最小高度
        }
    }

    /**
     * 设置滑动监听
     */
    public CustomerSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 设置bar画笔颜色
     */
    public CustomerSliderBar setBarColors(int[] colors) {
        mColors = colors;
        return this;
    }

    /**
     * 设置bar高的尺寸
     */
    public CustomerSliderBar setBarHeights(int[] heightSizes) {
        mHeightSizes = heightSizes;
        return this;
    }

    /**
     * 设置bar的宽度尺寸
     */
    public CustomerSliderBar setViewWidths(int[] widthSizes) {
        this.widthSizes = widthSizes;
        return this;
    }

    /**
     * 设置bar的最大宽度
     */
    public CustomerSliderBar setViewMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }
    /**
     * 设置bar的宽度
     */
    public CustomerSliderBar setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
        return this;
    }

    /**
     * 设置thumb正常情况下的颜色
     */
    public CustomerSliderBar setThumbColorNormal(int thumbColorNormal) {
        mThumbColorNormal = thumbColorNormal;
        return this;
    }

    /**
     * 设置thumb按下情况下的颜色
     */
    public CustomerSliderBar setThumbColorPressed(int thumbColorPressed) {
        mThumbColorPressed = thumbColorPressed;
        return this;
    }

    /**
     * 设置是否启用动画
     */
    public CustomerSliderBar withAnimation(boolean animation) {
        mAnimation = animation;
        return this;
    }

    private float getXCoordinate() {
        // The thumb's center sits one radius in from the right edge.
        return getWidth() - mThumbRadius;
    }

    private float getYCoordinate() {
    	return mThumbRadius;
    }

    private float getBarLength() {
        // The bar keeps a yOffset gap at both the top and the bottom of the view.
        return getHeight() - yOffset * 2;
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void destroyResources() {
        stopAnimation();

        if (mBar != null) {
            mBar.destroyResources();
            mBar = null;
        }

        if (mThumb != null) {
            mThumb.destroyResources();
            mThumb = null;
        }
    }

    /**
     * Cancels any earlier animation, then moves the thumb's y from start to end over 80 ms,
     * redrawing on each frame.
     */
    private void startAnimation(final Thumb thumb, float from, float to) {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(80);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float xCoordinate = (Float) animation.getAnimatedValue();
                thumb.setY(xCoordinate);
                invalidate();
            }
        });
        mAnimator.start();
    }

    private boolean isAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isInteracted = false;
        // While the view is disabled or a snap is running, events return false and are not
        // consumed.
        if (isEnabled() && !isAnimationRunning()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (onActionDown(event.getX(), event.getY())) {
                        isInteracted = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (onActionMove(event.getY())) {
                        isInteracted = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // 触发上层列表的滚动事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (onActionUp(event.getX(), event.getY())) {
                        isInteracted = true;
                    }
                    break;
                // A cancelled gesture is handled like a release, so an interrupted drag still
                // snaps to a tick.
                case MotionEvent.ACTION_CANCEL:
                    if (onActionUp(event.getX(), event.getY())) {
                        isInteracted = true;
                    }
                    break;
                // Other actions, such as extra pointers, are consumed without effect.
                default:
                    isInteracted = true;
                    break;
            }
        }
        return isInteracted;
    }

    private boolean onActionDown(float x, float y) {
        // 先判断是否有拖动右侧Thumb(小圈)
        if (!mThumb.isPressed() && mThumb.isInTargetZone(x, y)) {
            pressThumb(mThumb);
        }
        return true;
    }

    private boolean onActionMove(float Y) {
        if (mThumb.isPressed()) {
            moveThumb(mThumb, Y);
        }
        return true;
    }

    private boolean onActionUp(float x, float y) {
        if (mThumb.isPressed()) {
            releaseThumb(mThumb);
        }
        return true;
    }

    // 按住Thumb(圈圈)
    private void pressThumb(Thumb thumb) {
        thumb.press();
        invalidate();
    }

    // 移动Thumb(圈圈)
    private void moveThumb(Thumb thumb, float Y) {
        // Moves outside the bar's top and bottom are dropped, not clamped, so the thumb stays at
        // its last in-range position.
        if (Y < mBar.getTopY() || Y > mBar.getBottomY()) {
            return;
        }
        thumb.setY(Y);
        invalidate();
    }

    // 放开Thumb(圈圈)
    private void releaseThumb(Thumb thumb) {
        // Only when the bar finds a tick (index not -1) is the listener told, the thumb moved to
        // the tick and the thumb released.
        int tempIndex = mBar.getNearestTickIndex(thumb);
        mCurrentIndex = tempIndex;
        if (mCurrentIndex != -1) {
            if (mListener != null) {
                mListener.onIndexChanged(CustomerSliderBar.this, mCurrentIndex);
            }
            float start = thumb.getY();
            float end = mBar.getNearestTickCoordinate(thumb);//刻度
            if (mAnimation) {
                startAnimation(thumb, start, end);
            } else {
                thumb.setY(end);
                invalidate();
            }
            thumb.release();
        }
    }

    /**
     * Call after changing setters: it rebuilds the thumb and the bar from the current values, and
     * createThumbs reports the starting index to the listener.
     */
    public void applay(){
        createThumbs();
        createBar();
        requestLayout();
        invalidate();
    }

    /**
     * Returns the lowest index at or below index with a nonzero width, else the first nonzero one
     * above it, else -1. With widths {0,0,5,3} and index 0 it returns 2.
     */
    private int gotoIndex(int index){
        int minIndex = -1;
        for ( int i = index; i > -1; i--){
            if ( widthSizes[i] != 0 ){
                minIndex = i;
            }
        }
        if ( minIndex == -1 ){
            for ( int i = index; i < widthSizes.length; i++){
                if ( widthSizes[i] != 0 ){
                    minIndex = i;
                    break;
                }
            }
        }
        return minIndex;
    }
}
