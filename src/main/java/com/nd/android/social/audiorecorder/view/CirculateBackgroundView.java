/*
 * A custom view that animates a strip built from one source bitmap. The left half grows leftward
 * from a center gap using the bitmap, and the right half grows rightward using a copy rotated 180
 * degrees. Each move adds mSpeed to a shared offset. When the offset passes mXOffsetLimit it
 * restarts and one more full copy is counted, and onDraw slices and tiles the bitmaps from that
 * state. onMeasure scales the source to the view height and derives the limits the step and draw
 * code read, so drawing depends on measurement. TimeChangeRunnable calls move on the main thread
 * every 50 ms and reports seconds to an observer; in voice mode a polled volume level squashes the
 * bitmaps each frame.
 */
package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.android.social.audiorecorder.util.common.ImageUtils;
import com.nd.app.factory.tbdx.R;

public class CirculateBackgroundView extends View {
    private static final String TAG = "CirculateBackgroundView";
    /**
     * Start modes for setmMode. FULL makes the first move pre-advance the strip until it reaches
     * the view edge; EMPTY lets the strip grow out from the center frame by frame.
     */
    public static final int MODE_START_FULL = 0;
    public static final int MODE_START_EMPTY = 1;
    /**
     * Which halves are drawn. RIGHT also gives the right strip the whole width, starting at x 0,
     * through getCanUserWidth and getTotalWidth.
     */
    public static final int MODE_MOVE_DIRECTION_LEFT = 0;
    public static final int MODE_MOVE_DIRECTION_RIGHT = 1;
    public static final int MODE_MOVE_DIRECTION_BOTH = 2;
    /**
     * Renderers chosen in onDraw by mWaveType.
     */
    public static final int WAVE_TYPE_BITMAP = 10;
    public static final int WAVE_TYPE_BITMAP_WITH_VOICE = 11;
    public static final int WAVE_TYPE_LINE = 12;
    /**
     * Voice levels run from 1 to 7, and in voice mode the bitmap height is scaled by level / 7.
     */
    public static final int MAX_VOICE_LEVEL = 7;
    
    /**
     * Offset a strip restarts from. It keeps the first slice at least one pixel wide, since
     * Bitmap.createBitmap rejects a zero width.
     */
    private static final int ORIGIN_OFFSET = 1;
    /**
     * Default step in pixels added to the offsets on each move.
     */
    private static final int SPEED = 15;
    
    /** 源Bitmap和反转过来的源Bitmap */
    private Bitmap mSourceBitmap;
    /**
     * Rebuilt by dealWithSrc whenever the source changes or the view is measured, so it always
     * matches mSourceBitmap's current size.
     */
    private Bitmap mSourceBitmapReverse;
    
    /**
     * Width of the empty band at the horizontal center between the left and right strips.
     */
    private int mGapBtwLeftAndRight;
    /** 控件的宽 */
    private int mParentWidth;
    /**
     * Cached source size, refreshed in setSrcData. Voice mode keeps using this width because its
     * scaling changes only the height.
     */
    private int mSourceWidth;
    private int mParentHeight;
    private int mSourceHeight;
    public int mDefaultMoveDirection = MODE_MOVE_DIRECTION_BOTH;
    private int mMode = MODE_START_FULL;
    private int mSpeed = SPEED;
    /** 当前偏移量 */
    private int mXOffset = ORIGIN_OFFSET;
    /** 总偏移量 */
    private int mTotalXOffset = mXOffset;
    /**
     * Number of full copies drawn behind the growing slice on each side, capped at
     * mMaxCompleteNum.
     */
    private int mDrawnNum = 0;
    public int mWaveType = WAVE_TYPE_BITMAP;
    /** 音量等级 */
    private int mVoiceLevel = 1;
    /** 偏移上限 */
    private int mXOffsetLimit;
    /** 最大可显示完整数 */
    private int mMaxCompleteNum;
    /**
     * Set by move(boolean). When true, the next drawBitmapWave resets all offsets and counts and
     * wipes the canvas instead of drawing.
     */
    private boolean mClearCanvas;
    /**
     * Becomes true once the strip has reached the view edge. Only then are the partial edge slices
     * drawn, and FULL mode stops pre-advancing.
     */
    private boolean mHasExist;
    /**
     * Most recent slice cut in drawBitmapWave, recycled at the end of that frame unless it is one
     * of the sources.
     */
    private Bitmap mDrawBitmap;
    private int mYOffset;
    
    private TimeChangeRunnable mTimeChangeRunnable = new TimeChangeRunnable();
    
    /**
     * Guards startAnimation and endAnimation so a second start is ignored and the end callback
     * fires once per run.
     */
    private boolean mMovingFlag;
    
    public IAnimationObserver mAnimationObserver;
    
    public IOnAnimationClickListener mOnClickListener;
    
    public IGetVoiceLevelListener mGetVoiceLevelListener;
    
    public CirculateBackgroundView(Context context) {
        this(context, null);
    }
    
    public CirculateBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CirculateBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }
    
    /**
     * 初始化
     */
    private void initView(Context context, AttributeSet attrs) {
        //获取属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CirculateBackgroundView);
        // Index 0 is the first attribute of the styleable; a set drawable must be a BitmapDrawable
        // for the cast to succeed.
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        
        //获取默认Bitmap
        if (drawable != null) {
            mSourceBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // Falls back to a bundled drawable when no attribute was given.
        if (mSourceBitmap == null) {
            mSourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.social_weibo_voice_input_left);
        }
        
        // Only the size is cached here; the reverse copy and step limits are first built when the
        // view is measured.
        mSourceWidth = mSourceBitmap.getWidth();
        mSourceHeight = mSourceBitmap.getHeight();
    }
    
    /**
     * 设置滚动的素材Bitmap
     * @param resId 素材的资源ID
     */
    public void setCirculateSrc(Context context, int resId) {
        // If decoding returns null, the current source and all derived state stay as they were.
        Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (srcBitmap != null) {
            
            mSourceBitmap = srcBitmap;
            
            //先改变小朋友的长宽
            dealWithSrc();
        }
    }

    /**
     * 设置左右之间的GAP
     * gapWidth 不得小于0，且不得大于等于this的宽度
     */
    public void setGapBtwLeftAndRight(final int gapWidth) {
        ViewTreeObserver vto = getViewTreeObserver();
        // Applied on the next pre-draw pass, because the check needs the measured width. The
        // listener removes itself once the view is measured. Bad input is logged and ignored.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mParentWidth > 0) {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                if (gapWidth < 0) {
                    Log.w(TAG, "gapWidth can't be smaller than 0");
                    return true;
                }
                if (gapWidth >= mParentWidth) {
                    Log.w(TAG, "gapWidth must be small than the width of this view");
                    return true;
                }
                // The gap moves both anchors and the usable width, so notifyData recomputes them.
                // For example, width 400 and gap 40 give a usable width of 180 and a right anchor
                // of 220.
                mGapBtwLeftAndRight = gapWidth;
                notifyData();
                return true;
            }
        });
      
    }
    
    public void setSpeed(final int speed) {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              // Ignored unless 0 < speed < mXOffsetLimit, so a single step never skips a whole
              // copy. The listener removes itself once the view is measured.
              if (mParentWidth > 0) {
                  getViewTreeObserver().removeOnPreDrawListener(this);
              }
              if (speed > 0 && speed < mXOffsetLimit) {
                  mSpeed = speed;
                  notifyData();
              }
              return true;
            }
        });
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so the handler stops posting ticks to a view that is off screen, and the
        // observer still gets onAnimationEnd.
        endAnimation();
    }
    
    public void endAnimation() {
        if (mMovingFlag) {
            mMovingFlag = false;
            mTimeChangeRunnable.stop();
            if (mAnimationObserver != null) {
                mAnimationObserver.onAnimationEnd();
            }
        }
    }
    
    /**
     * Timed run. The observer gets remaining whole seconds, and endAnimation is called once
     * durationInMilli has elapsed; a call while already moving is ignored.
     */
    public void startAnimation(int durationInMilli) {
        if (durationInMilli <= 0) {
            Log.w("CirculationBackground", "动画时长必须大于0");
            return;
        }
        if (!mMovingFlag) {
            mMovingFlag = true;
            mTimeChangeRunnable.start(durationInMilli);
        }
    }
    
    /**
     * Untimed run with duration 0. It ticks until endAnimation, and the observer gets elapsed
     * seconds instead of remaining ones.
     */
    public void startAnimation() {
        if (!mMovingFlag) {
            mMovingFlag = true;
            mTimeChangeRunnable.start(0);
        }
    }

    /**
     * 前进一步
     */
    public void move() {
        move(false);
    }
    
    /**
     * 根据音量移动
     */
    public void moveWithVoiceLevel(int voiceLevel) {
        moveWithVoiceLevel(voiceLevel, false);
    }
    
    /**
     * Steps first, then in FULL mode fills the screen on the first call, then requests a redraw. A
     * clear request resets the state only in the following draw, after this step.
     */
    public void move(boolean clearCanvas) {
        mClearCanvas = clearCanvas;
        moveForward();   
        
        if (mMode == MODE_START_FULL && mHasExist == false) {
            setFullScreen();
        }
        invalidate();
    }

    public void moveWithVoiceLevel(int voiceLevel, boolean clearCanvas) {

        // Out-of-range levels become the maximum, so 0 or 9 both draw at full height.
        if (voiceLevel < 1 || voiceLevel > MAX_VOICE_LEVEL) {
            voiceLevel = MAX_VOICE_LEVEL;
        }
        mVoiceLevel = voiceLevel;
        
        move(clearCanvas);
    }

    public void setAnimationObserver(IAnimationObserver animationObserver) {
        mAnimationObserver = animationObserver;
    }

    public void setWaveType(int waveType) {
        mWaveType = waveType;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // LINE draws nothing beyond super.onDraw, and an unknown type falls back to the plain
        // bitmap wave.
        switch (mWaveType) {
            case WAVE_TYPE_BITMAP:
                drawBitmapWave(canvas, mSourceBitmap, mSourceBitmapReverse);
                break;
            case WAVE_TYPE_BITMAP_WITH_VOICE:
                drawBitmapWaveWithVoice(canvas);
                break;
            case WAVE_TYPE_LINE:
                
                break;

            default:
                drawBitmapWave(canvas, mSourceBitmap, mSourceBitmapReverse);
                break;
        }
    }

    /**
     * Takes both bitmaps as parameters so voice mode can pass scaled copies while the offsets
     * still come from the shared fields.
     */
    private void drawBitmapWave(Canvas canvas, Bitmap tempSourceBitmap, Bitmap tempSourceBitmapReverse) {
        
        int tempSourceHeight = tempSourceBitmap.getHeight();
        
        // Centers the bitmap vertically: a view 100 high and a bitmap 60 high give 20.
        int tempYOffset = getMeasuredHeight() / 2 - tempSourceHeight / 2;
        
        // Resets every offset and count so the next move starts again from an empty strip, then
        // clears all pixels with a CLEAR paint.
        if (mClearCanvas) {
            mHasExist = false;
            mDrawnNum = 0;
            mXOffset = ORIGIN_OFFSET;
            mTotalXOffset = ORIGIN_OFFSET;
            Paint paint = new Paint();    
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); 
            canvas.drawPaint(paint);
        } else {
            // Left slice's x, so its right edge touches the gap. For example, width 400, gap 0 and
            // offset 16 give 200 - 16 = 184.
            int newLeftAnchor = mParentWidth / 2 - mGapBtwLeftAndRight / 2 - mXOffset;
            int usableWidth = getCanUserWidth();
            int newRightAnchor = getTotalWidth();
            // In EMPTY mode the strip counts as reaching the edge once the far end of the right
            // strip passes the view width.
            if (mMode == MODE_START_EMPTY) {
                if (newRightAnchor + mXOffset + mDrawnNum * mSourceWidth > mParentWidth) {
                    mHasExist = true;
                }
            }
            
            // One copy is wider than the usable width, so mTotalXOffset is used as a sliding
            // window into the source instead of tiling whole copies.
            if (mSourceWidth > usableWidth) {
                //如果SourceBitmap的长度大于可用空间的长度 
                 if (mDefaultMoveDirection == MODE_MOVE_DIRECTION_BOTH || mDefaultMoveDirection == MODE_MOVE_DIRECTION_LEFT) {
                     // Three windows: the growing head while total is at most usable, one
                     // usable-wide cut, and a tail plus a wrapped head. With usable 200, source
                     // 300 and total 350, the tail [150,300) goes at 0 and the head [0,50) at 150.
                     if (mTotalXOffset <= usableWidth) {
                         mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, mXOffset, tempSourceHeight);
                         canvas.drawBitmap(mDrawBitmap, usableWidth - mXOffset, tempYOffset, null);
                     } else if (usableWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth) {
                         mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, mTotalXOffset - usableWidth, 0, usableWidth, tempSourceHeight);
                         canvas.drawBitmap(mDrawBitmap, 0, tempYOffset, null);
                     } else if (mSourceWidth < mTotalXOffset && mTotalXOffset < mSourceWidth + usableWidth) {
                         mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, mTotalXOffset - usableWidth, 0, mSourceWidth - mTotalXOffset + usableWidth, tempSourceHeight);
                         canvas.drawBitmap(mDrawBitmap, 0, tempYOffset, null);
                         mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, mTotalXOffset - mSourceWidth, tempSourceHeight);
                         canvas.drawBitmap(mDrawBitmap, mSourceWidth - mTotalXOffset + usableWidth, tempYOffset, null);
                     }
                 } 
                 if (mDefaultMoveDirection == MODE_MOVE_DIRECTION_BOTH || mDefaultMoveDirection == MODE_MOVE_DIRECTION_RIGHT) {
                     // Mirrors the left logic using the rotated copy, with the right anchor as the
                     // start, so the pieces read outward from the center.
                     if (mTotalXOffset <= usableWidth) {
                         mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, mSourceWidth - mXOffset, 0, mXOffset, tempSourceHeight);
                         canvas.drawBitmap(mDrawBitmap, newRightAnchor, tempYOffset, null);
                     } else if (usableWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth) {
                         mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, mSourceWidth - mTotalXOffset, 0, usableWidth, tempSourceHeight);
                         canvas.drawBitmap(mDrawBitmap, newRightAnchor, tempYOffset, null);
                     } else if (mSourceWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth + usableWidth) {
                         // With usable 200, source 300 and total 350, the reverse cut [250,300)
                         // goes at the anchor, and [0,150) follows 50 pixels to its right, filling
                         // 200 pixels.
                         mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, mSourceWidth * 2 - mTotalXOffset, 0, mTotalXOffset - mSourceWidth, tempSourceHeight);
                         canvas.drawBitmap(mDrawBitmap, newRightAnchor, tempYOffset, null);
                         mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, 0, 0, usableWidth - mTotalXOffset + mSourceWidth, tempSourceHeight);
                         canvas.drawBitmap(mDrawBitmap, mTotalXOffset + newRightAnchor - mSourceWidth, tempYOffset, null);
                     }
                 } 
            } else {
                // Narrow case: a slice of mXOffset pixels grows at the anchor, and whole copies
                // are tiled behind it.
                if (mDefaultMoveDirection == MODE_MOVE_DIRECTION_BOTH || mDefaultMoveDirection == MODE_MOVE_DIRECTION_LEFT) {
                    //计算Left绘制张数
                    int maxNumLeftWhenOut = 0;
                    // Only copies whose left x is still positive are drawn whole; the count of
                    // those decides where the partial edge piece goes.
                    for (int i = 1; i <= mDrawnNum; i++) {
                        if (newLeftAnchor - mSourceWidth * i > 0) {
                            maxNumLeftWhenOut++;
                            canvas.drawBitmap(tempSourceBitmap, newLeftAnchor - mSourceWidth * i, tempYOffset, null);
                        }  
                    }
                    mDrawBitmap = Bitmap.createBitmap(tempSourceBitmap, 0, 0, mXOffset, tempSourceHeight);
                    //计算什么要画的Bitmap XOffset
                    canvas.drawBitmap(mDrawBitmap, newLeftAnchor, tempYOffset, null);
                    // Fills the part of the next copy that is clipped by x 0. With anchor 184,
                    // source 60 and three copies, 184 - 240 = -56, so the last 4 pixels of the
                    // source are drawn at 0.
                    if (newLeftAnchor - (maxNumLeftWhenOut + 1) * mSourceWidth < 0) {
                        if (mHasExist) {
                            int leftestWidth = mSourceWidth + (newLeftAnchor - (maxNumLeftWhenOut + 1) * mSourceWidth);
                            //要画出来的Bitmap的位置
                            Bitmap leftestBitmap = Bitmap.createBitmap(tempSourceBitmap, mSourceWidth - leftestWidth, 0, leftestWidth, tempSourceHeight);
                            canvas.drawBitmap(leftestBitmap, 0, tempYOffset, null);
                            if (!leftestBitmap.isRecycled()) {
                                leftestBitmap.recycle();
                            }
                        }
                    }
                }
                if (mDefaultMoveDirection == MODE_MOVE_DIRECTION_BOTH || mDefaultMoveDirection == MODE_MOVE_DIRECTION_RIGHT) {
                    //计算Right绘制张数
                    int maxNumRightWhenOut = 0;
                    // Copies are laid right of the growing slice and are drawn only while their
                    // right edge stays within the view.
                    for (int i = 1; i <= mDrawnNum; i++) {
                        if (mXOffset + newRightAnchor + mSourceWidth * i <= mParentWidth) {
                            maxNumRightWhenOut++;
                            canvas.drawBitmap(tempSourceBitmapReverse, mXOffset + newRightAnchor + (i - 1) * mSourceWidth, tempYOffset, null);
                        }
                    }
                    mDrawBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, mSourceWidth - mXOffset, 0, mXOffset, tempSourceHeight);
                    canvas.drawBitmap(mDrawBitmap, newRightAnchor, tempYOffset, null);
                    // Overhang of the next copy past the right edge. With offset 16, anchor 200,
                    // source 60, three copies and width 400, 56 pixels overhang, so 4 pixels are
                    // drawn at x 396.
                    int exceedWidth = mXOffset + newRightAnchor + (maxNumRightWhenOut + 1) * mSourceWidth - mParentWidth;
                    if (exceedWidth > 0 && mHasExist) {
                        exceedWidth = mSourceWidth - exceedWidth;
                        if (exceedWidth > 0) {
                            if (exceedWidth > mSourceWidth) {
                                exceedWidth = mSourceWidth;
                            }
                            Bitmap rightestBitmap = Bitmap.createBitmap(tempSourceBitmapReverse, 0, 0, exceedWidth, tempSourceHeight);
                            canvas.drawBitmap(rightestBitmap, mParentWidth - exceedWidth, tempYOffset, null);
                            if (!rightestBitmap.isRecycled()) {
                                rightestBitmap.recycle();
                            }
                        }
                    }
                }
            }
            
            // mDrawBitmap is assigned only inside the branches above. If no slice condition
            // matched on this frame, this recycles the bitmap left from an earlier frame, or fails
            // on a null field on the very first frame. A full-width slice is the source itself,
            // which is kept.
            if (mDrawBitmap != tempSourceBitmap && mDrawBitmap != tempSourceBitmapReverse
                    && !mDrawBitmap.isRecycled()) {
                mDrawBitmap.recycle();
            }
        }
    }

    private void drawBitmapWaveWithVoice(Canvas canvas) {
        
        // Scaled copies are made for every frame and recycled after drawing, so the sources keep
        // their full size.
        Bitmap tempSourceBitmap = getBitmapWithVoiceLevel(mSourceBitmap);
        Bitmap tempSourceBitmapReverse = getBitmapWithVoiceLevel(mSourceBitmapReverse);
        drawBitmapWave(canvas, tempSourceBitmap, tempSourceBitmapReverse);
        if (!tempSourceBitmap.isRecycled()) {
            tempSourceBitmap.recycle();
        }
        if (!tempSourceBitmapReverse.isRecycled()) {
            tempSourceBitmapReverse.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Width and height feed getCanUserWidth, getTotalWidth and the height check in
        // dealWithSrc, so they must be set before it runs.
        mParentWidth = getMeasuredWidth();
        mParentHeight = getMeasuredHeight();
        
        // Centers the unscaled source vertically, for example height 100 and source 60 give 20.
        mYOffset = getMeasuredHeight() / 2 - mSourceHeight / 2;
        
        //改变一些Bitmap的长度
        dealWithSrc();
    }
    
    /**
     * 前进一步
     */
    private void moveForward() {
        // Example: with limit 60 and speed 15 the offset goes 1, 16, 31, 46, 61; 61 passes the
        // limit, so it restarts at 1 and one more full copy is counted.
        mXOffset += mSpeed;
        int usableWidth = getCanUserWidth();
        // mTotalXOffset is used only when the source is wider than the usable width, and it stays
        // in the range [usableWidth, usableWidth + sourceWidth) once it gets there, until the
        // canvas is cleared.
        if (mSourceWidth > usableWidth) {
            mTotalXOffset += mSpeed;
            if (mTotalXOffset >= usableWidth + mSourceWidth) {
                mTotalXOffset -= mSourceWidth;
            }
        }
        if (mXOffset > mXOffsetLimit) {
            /*重置一下*/
            mXOffset = ORIGIN_OFFSET;
            mDrawnNum += 1; 
            if (mDrawnNum > mMaxCompleteNum) {
                /*Left边 最多达到小朋友张数的数目*/
                mDrawnNum = mMaxCompleteNum;
            }
        }
    }
    
    /**
     * Advances one step per recursive call until the strip reaches the view width. The wide case
     * instead pushes mTotalXOffset up to the usable width: usable 200 and speed 15 take 1 to 211.
     */
    private void setFullScreen() {
        int usableWidth = getCanUserWidth();
        if (mSourceWidth > usableWidth) {
            while (mTotalXOffset < usableWidth) {
                mTotalXOffset += mSpeed;
            }
            mHasExist = true; 
        } else {
            if (getTotalWidth() + mXOffset + mDrawnNum * mSourceWidth >= mParentWidth) {
                mHasExist = true;
            } else {
                moveForward(); 
                setFullScreen();
            }
        }
        
    }

    private void setSrcData() {
        mSourceWidth = mSourceBitmap.getWidth();
        mSourceHeight = mSourceBitmap.getHeight();
        notifyData();
    }
    
    /**
     * Copies that fit the usable width, plus one more if even the largest reachable offset leaves
     * room. Width 400, gap 0, source 60, speed 15: 200 / 60 = 3, the largest offset is 1 + 3 × 15
     * = 46, and 200 + 46 + 180 is not below 400, so the count stays 3.
     */
    private void updateMaxCompleteNum() {
        mMaxCompleteNum = getCanUserWidth() / mSourceWidth;
        
        int times = (mXOffsetLimit - ORIGIN_OFFSET) / mSpeed;
        
        int maxOffset = ORIGIN_OFFSET + times * mSpeed;
        
        if (mSourceWidth <= getCanUserWidth()) {
            if (getTotalWidth() + maxOffset + mMaxCompleteNum * mSourceWidth < mParentWidth) {
                mMaxCompleteNum ++;
            }
        }
    }
    
    /**
     * The step limit is the smaller of the usable width and the source width, so in the narrow
     * case a slice never exceeds one copy.
     */
    private void notifyData() {
        int width = getCanUserWidth();
        mXOffsetLimit = width > mSourceWidth ? mSourceWidth : width;
        
        updateMaxCompleteNum();
    }
    
    /**
     * Shrinks a source taller than the view to the view height, keeping its aspect ratio: 120×200
     * in a view 100 high becomes 60×100. Before measurement the height is 0, so no scaling
     * happens.
     */
    private void dealWithSrc() {
        
        if (mSourceBitmap.getHeight() > mParentHeight) {
            int widthNew = mSourceBitmap.getWidth() * mParentHeight / mSourceBitmap.getHeight();
            if (widthNew > 0 && mParentHeight > 0) {
                mSourceBitmap = ImageUtils.zoomBitmap(mSourceBitmap, widthNew, mParentHeight);
            }
        }

        
        mSourceBitmapReverse = ImageUtils.rotateBitmapNotRecycle(mSourceBitmap, 180);
        
        setSrcData();
    }
    
    private Bitmap getBitmapWithVoiceLevel(Bitmap sourceBitmap) {
        // Scales a mutable copy, leaving the source untouched; the caller owns and recycles the
        // returned bitmap.
        Bitmap toZoomBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        // Example: height 70 at level 3 gives 70 × 3 / 7 = 30.
        int heightNew = toZoomBitmap.getHeight() * mVoiceLevel / MAX_VOICE_LEVEL;
        Bitmap zoomResult = ImageUtils.zoomBitmap(toZoomBitmap, toZoomBitmap.getWidth(), heightNew);
        if (!toZoomBitmap.isRecycled()) {
            toZoomBitmap.recycle();
        }
        return zoomResult;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // Returns true for every event so this view receives the whole gesture, and fires a click
        // only when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
    
    @Override
    public boolean performClick() {
        super.performClick();
        
        if (mOnClickListener != null) {
            mOnClickListener.onClick(CirculateBackgroundView.this);
        }
        
        return true;
    }
    
    public void setOnAnimationClickListener(IOnAnimationClickListener onAnimationClickListener) {
        mOnClickListener = onAnimationClickListener;
    }
    
    public void setGetVoiceLevelListener(IGetVoiceLevelListener getVoiceLevelListener) {
        mGetVoiceLevelListener = getVoiceLevelListener;
    }
    
    public void setModeMOveDirection(int direction) {
        // Only LEFT, RIGHT and BOTH pass this range check.
        if (direction >= MODE_MOVE_DIRECTION_LEFT && direction <= MODE_MOVE_DIRECTION_BOTH) {
            mDefaultMoveDirection = direction;
        }
    }
    
    /**
     * onTimeDes receives whole seconds: remaining ones in a timed run, elapsed ones in an untimed
     * run.
     */
    public static interface IAnimationObserver {
        void onAnimationEnd();
        void onTimeDes(int des);
    }
    
    public static interface IOnAnimationClickListener{
        boolean onClick(CirculateBackgroundView thisV);
    }
    
    /**
     * Polled on each tick of a timed run when the wave type is WAVE_TYPE_BITMAP_WITH_VOICE.
     */
    public static interface IGetVoiceLevelListener {
        int getVoiceLevel();
    }
    
    /**
     * Repeats itself through a main-looper handler every DELAYED ms while isStart is set, so move
     * and the callbacks run on the UI thread.
     */
    private class TimeChangeRunnable implements Runnable {
        
        private static final int DELAYED = 50;
        private boolean isStart;
        private int mDurationInMilli;
        private long mStarTime;
        private long mLaseUpdataTime;
        
        private Handler mHandler;
        
        private TimeChangeRunnable() {
            mHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            if (isStart) {
                // Milliseconds since start; it is compared with the duration and with the last
                // report time.
                int playTime = (int) (SystemClock.elapsedRealtime() - mStarTime);
                if (mDurationInMilli > 0) {
                    if (playTime >= mDurationInMilli) {
                        endAnimation();
                        return;
                    }
                    int timeDifference = mDurationInMilli - playTime;
                    if (mWaveType == WAVE_TYPE_BITMAP_WITH_VOICE && mGetVoiceLevelListener != null) {
                        moveWithVoiceLevel(mGetVoiceLevelListener.getVoiceLevel());
                    } else {
                        move();
                    }
                    
                    // Reports roughly once a second, only when more than 1000 ms have passed since
                    // the last report. With a 10000 ms duration, a tick at 1050 reports (10000 -
                    // 1050) / 1000 = 8.
                    if (mAnimationObserver != null && (playTime - mLaseUpdataTime) > DateUtils.SECOND_IN_MILLIS) {
                        mLaseUpdataTime = playTime;
                        mAnimationObserver.onTimeDes(timeDifference / (int)DateUtils.SECOND_IN_MILLIS);
                    }
                } else { 
                    move();
                    if (mAnimationObserver != null && (playTime - mLaseUpdataTime) > DateUtils.SECOND_IN_MILLIS) {
                        mLaseUpdataTime = playTime;
                        mAnimationObserver.onTimeDes(playTime / (int)DateUtils.SECOND_IN_MILLIS);
                    }
                }
                // Posted again only after this tick's work, so a slow frame delays the next tick
                // rather than stacking ticks.
                mHandler.postDelayed(this, DELAYED);
            }
        }
        
        
        /**
         * Any pending tick is removed before timing restarts, and the first move happens one delay
         * after start.
         */
        public void start(int durationInMilli) {
            if (isStart) {
                stop();
            }
            mDurationInMilli = durationInMilli;
            mStarTime = SystemClock.elapsedRealtime();
            mLaseUpdataTime = 0;
            isStart = true;
            mHandler.postDelayed(this, DELAYED);
        }
        
        /**
         * Clearing isStart also stops a tick that is already running from posting itself again.
         */
        public void stop() {
            isStart = false;
            mHandler.removeCallbacks(this);
        }
    }
    
    /**
     * 返回可用长度的宽 
     */
    public int getCanUserWidth() {
        // Width available to one strip. With width 400 and gap 40 it is 180; in RIGHT mode it is
        // the full 400.
        if (mDefaultMoveDirection == MODE_MOVE_DIRECTION_RIGHT) {
            return mParentWidth;
        } else {
            return mParentWidth / 2 - mGapBtwLeftAndRight / 2;
        }
    }
    
    /**
     * 返回右侧绘制起点的X坐标
     */
    public int getTotalWidth() {
        // x where the right strip starts: 220 for width 400 and gap 40, or 0 in RIGHT mode.
        if (mDefaultMoveDirection == MODE_MOVE_DIRECTION_RIGHT) {
            return 0;
        } else {
            return mParentWidth / 2 + mGapBtwLeftAndRight / 2;
        }
    }
    
    /**
     * Stored as given and read by move and drawBitmapWave; use MODE_START_FULL or
     * MODE_START_EMPTY.
     */
    public void setmMode(int mode){
        this.mMode = mode;
    }
    
}
