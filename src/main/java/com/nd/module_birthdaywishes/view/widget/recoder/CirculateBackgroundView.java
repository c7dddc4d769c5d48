/*
 * Draws a looping strip that grows outward from a central gap. The source bitmap moves leftward on
 * the left half and its 180-degree rotated copy moves rightward on the right half. A worker thread
 * started by startAnimation posts a message every 100 ms to AnimationHandler. The handler calls
 * move or moveWithVoiceLevel to advance the shared offsets and invalidate, and it reports seconds
 * to the IAnimationObserver; MSG_END_MOVE follows once mMovingFlag is cleared or the duration runs
 * out. onMeasure must run before drawing, since it records the view size, fits the source to the
 * height, builds the reversed copy and derives the limits that moveForward and drawBitmapWave use.
 * A source narrower than one side is tiled as whole copies plus edge slices, while a wider one is
 * shown as a sliding window tracked by mTotalXOffset.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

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
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;

import java.lang.ref.WeakReference;

/**
 * 信号（声音、波形）动画
 */
public class CirculateBackgroundView extends View {

    /**
     * 动画移动的图片开始时为空白
     */
    public static final int MODE_START_EMPTY = 1;
    /**
     * 动画移动的图片开始时为实心
     */
    public static final int MODE_START_FULL = 0;

    /**
     * 动画播放类型：Bitmap图片
     */
    public static final int WAVE_TYPE_BITMAP = 10;
    /**
     * 动画播放类型：Bitmap图片（带声音级别）
     */
    public static final int WAVE_TYPE_BITMAP_WITH_VOICE = 11;
    /**
     * 动画播放类型：线波
     */
    public static final int WAVE_TYPE_LINE = 12;

    /**
     * Message codes: MSG_MOVE is a tick of a timed run whose arg1 is the milliseconds left,
     * MSG_MOVE_WITHOUT_DURATION is a tick of an open-ended run whose arg1 is the milliseconds
     * elapsed, and MSG_END_MOVE ends either run.
     */
    private static final int MSG_MOVE = 1;
    private static final int MSG_END_MOVE = 2;
    private static final int MSG_MOVE_WITHOUT_DURATION = 3;
    /**
     * Upper bound for the voice level; the bitmap height is scaled by level/7.
     */
    public static final int MAX_VOICE_LEVEL = 7;
    /**
     * 边界偏移
     */
    private static final int ORIGIN_OFFSET = 1;
    /**
     * 移动速度15
     */
    private static final int SPEED = 15;

    /**
     * 动画移动的图片模式
     */
    private int mMode = 0;
    /**
     * 动画移动速度
     */
    private int mSpeed = SPEED;
    /**
     * 动画每次移动偏移量（相对初始位置）
     */
    private int mXOffset = ORIGIN_OFFSET;
    /**
     * 动画每次移动总偏移量（相对图片x轴的初始位置）
     */
    private int mTotalXOffset = mXOffset;
    /**
     * 偏移的限制
     */
    private int mXOffsetLimit;
    private int mYOffset;

    /**
     * Size of the current source bitmap, refreshed by setSrcData after scaling; the slicing
     * arithmetic uses mSourceWidth rather than the width of the bitmap being drawn.
     */
    private int mSourceWidth;
    private int mSourceHeight;
    /**
     * 左右两侧图片之间的间隔
     */
    private int mGapBtwLeftAndRight;
    /**
     * 是否需要删除已经画过的图像
     */
    private boolean mHasExist;

    /**
     * 需要刷新的部分
     */
    private Bitmap mDrawBitmap;
    /**
     * 正向资源
     */
    private Bitmap mSourceBitmap;
    /**
     * 反向资源
     */
    private Bitmap mSourceBitmapReverse;

    /**
     * Measured size of this view, set in onMeasure; it is zero until the first measure, so the
     * derived limits mean nothing before that.
     */
    private int mParentHeight;
    private int mParentWidth;
    /**
     * 已经完整画过图的次数
     */
    private int mDrawnNum = 0;
    /**
     * mDrawnNum最大值
     */
    private int mMaxCompleteNum;

    /**
     * Loop condition of the worker thread: set by startAnimation, cleared by endAnimation or when
     * a timed run finishes.
     */
    private boolean mMovingFlag;

    /**
     * When move sets this, the next onDraw resets the drawn count and offset and wipes the canvas
     * instead of drawing.
     */
    private boolean mClearCanvas;

    /**
     * Selects the onDraw path; unknown values fall back to the plain bitmap wave.
     */
    public int mWaveType = WAVE_TYPE_BITMAP;

    /**
     * Created with the view, so it handles messages on the looper of the constructing thread; the
     * worker thread only posts, and every change to the drawing state happens here.
     */
    private AnimationHandler mHandler = new AnimationHandler(this);

    private static class AnimationHandler extends Handler {
        /**
         * A weak reference means queued messages don't keep the view alive; once it is cleared,
         * handleMessage drops the message.
         */
        private WeakReference<CirculateBackgroundView> mWeakCbv;

        public AnimationHandler(CirculateBackgroundView bcv) {
            mWeakCbv = new WeakReference<>(bcv);
       } 

        @Override
        public void handleMessage(Message msg) {
            CirculateBackgroundView cbv = mWeakCbv.get();
            if (cbv == null) {
                return;
            }
            if (msg.what == MSG_MOVE) {
                // The voice level is polled on a timed tick only when the voice wave type and a
                // level listener are both set; otherwise the strip simply advances.
                if (cbv.mWaveType == WAVE_TYPE_BITMAP_WITH_VOICE
                        && cbv.mGetVoiceLevelListener != null) {
                    cbv.moveWithVoiceLevel(cbv.mGetVoiceLevelListener.getVoiceLevel());
                } else {
                    cbv.move();
                }
                // arg1 is the time left here, so a 3000 ms run carries 2900, 2800 … 0, and
                // onTimeDes gets 2 for 2900..2000, 1 for 1900..1000 and 0 for the last ten ticks.
                // A duration of 250 gives 150, 50, -50, and none of these passes the % 100 test.
                if (cbv.mAnimationObserver != null && msg.arg1 % 100 == 0) {
                    cbv.mAnimationObserver.onTimeDes(msg.arg1 / 1000);
                }
            } else if (msg.what == MSG_MOVE_WITHOUT_DURATION) {
                cbv.move();
                // Here arg1 is elapsed time, always a multiple of 100, so every tick reports the
                // whole seconds elapsed.
                if (cbv.mAnimationObserver != null && msg.arg1 % 100 == 0) {
                    cbv.mAnimationObserver.onTimeDes(msg.arg1 / 1000);
                }
            } else if (msg.what == MSG_END_MOVE) {
                if (cbv.mAnimationObserver != null) {
                    cbv.mAnimationObserver.onAnimationEnd();
                }
            }
        }
    }

    public IAnimationObserver mAnimationObserver;

    public IOnAnimationClickListener mOnClickListener;
    public IGetVoiceLevelListener mGetVoiceLevelListener;
    private int mVoiceLevel = 1;

    private void initView(Context context, AttributeSet attrs) {
        // The drawable is read from index 1 of the styleable array and must be a BitmapDrawable
        // for the cast below.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CirculateBackgroundView);
        Drawable drawable = mTypedArray.getDrawable(1);
        mTypedArray.recycle();

        if (drawable != null) {
            mSourceBitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        // Without an attribute drawable the bundled default resource is used, so onMeasure always
        // finds a source and its cached size.
        if (mSourceBitmap == null) {
            mSourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.birthdaywishes_voice_input_left);
        }

        mSourceWidth = mSourceBitmap.getWidth();
        mSourceHeight = mSourceBitmap.getHeight();
    }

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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure records the view size and re-runs dealWithSrc, which rescales the source,
        // rebuilds the reversed copy and recomputes mXOffsetLimit and mMaxCompleteNum for the new
        // size.
        mParentWidth = getMeasuredWidth();
        mParentHeight = getMeasuredHeight();
        mYOffset = getMeasuredHeight() / 2 - mSourceHeight / 2;

        dealWithSrc();
    }

    /**
     * 持续播放动画，直到手动结束
     */
    public void startAnimation() {
        mMovingFlag = true;
        // The worker never touches the view itself: it sleeps 100 ms per tick and posts the
        // elapsed time until endAnimation clears mMovingFlag. An interrupt is only logged, and
        // that tick still counts.
        new Thread(new Runnable() {
            int playTime = 0;

            @Override
            public void run() {
                while (mMovingFlag) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Log.e("CirculateBackgroundView", "startAnimation: ", e);
                    }
                    playTime += 100;
                    Message msg = Message.obtain();
                    msg.what = MSG_MOVE_WITHOUT_DURATION;
                    msg.arg1 = playTime;
                    mHandler.sendMessage(msg);
                }
                // After the loop ends, either by reaching the duration or through endAnimation,
                // MSG_END_MOVE is sent. endAnimation only sends it itself when no loop is running,
                // so onAnimationEnd is delivered once.
                mMovingFlag = false;
                mHandler.sendEmptyMessage(MSG_END_MOVE);
            }
        }).start();
    }

    /**
     * @param durationInMilli 播放时间--毫秒
     */
    public void startAnimation(final int durationInMilli) {

        // A non-positive duration starts nothing and sends no end message.
        if (durationInMilli <= 0) {
            return;
        }
        mMovingFlag = true;
        new Thread(new Runnable() {
            int playTime = 0;

            @Override
            public void run() {
                // A run makes duration/100 ticks rounded up, so 250 ms gives three ticks, unless
                // endAnimation clears the flag first.
                while ((playTime < durationInMilli) && mMovingFlag) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Log.e("CirculateBackgroundView", "startAnimation: ", e);
                    }
                    playTime += 100;
                    Message msg = Message.obtain();
                    msg.what = MSG_MOVE;
                    msg.arg1 = durationInMilli - playTime;
                    mHandler.sendMessage(msg);
                }
                mMovingFlag = false;
                mHandler.sendEmptyMessage(MSG_END_MOVE);
            }
        }).start();
    }

    /**
     * 手动结束动画
     */
    public void endAnimation() {
        // With no loop running, no worker will post MSG_END_MOVE, so the end is reported here;
        // otherwise the worker sees the cleared flag within one tick and posts it.
        boolean wasMoving = mMovingFlag;
        mMovingFlag = false;
        if (!wasMoving) {
            mHandler.sendEmptyMessage(MSG_END_MOVE);
        }
    }

    /**
     * 动画手动前进
     */
    public void move() {
        move(MODE_START_FULL, false);
    }

    /**
     * In full mode, the first call also pre-fills the strip through setFullScreen, and mHasExist
     * stops that from repeating until a clear resets it. clearCanvas only takes effect in the next
     * onDraw.
     */
    public void move(int mode, boolean clearCanvas) {
        mMode = mode;
        mClearCanvas = clearCanvas;

        moveForward();
        if (mMode == MODE_START_FULL && !mHasExist) {
            setFullScreen();
        }
        invalidate();
    }

    /**
     * 声音动画手动前进
     */
    public void moveWithVoiceLevel(int voiceLevel) {
        moveWithVoiceLevel(MODE_START_FULL, voiceLevel, false);
    }

    public void moveWithVoiceLevel(int mode, int level, boolean clearCanvas) {
        // Out-of-range levels, including 0 and negatives, become MAX_VOICE_LEVEL, so 9 or 0 both
        // draw at full height.
        this.mVoiceLevel = (level >= 1 && level <= MAX_VOICE_LEVEL) ? level : MAX_VOICE_LEVEL;
        move(mode, clearCanvas);
    }

    private void moveForward() {
        // gapHalfWidth is the width of one side, from the view edge to the gap.
        mXOffset += mSpeed;
        int gapHalfWidth = mParentWidth / 2 - mGapBtwLeftAndRight / 2;
        // For a wide source, mTotalXOffset is the window's position in the repeated image. With a
        // side of 200 and a width of 300, values of 500 or more drop back by 300, so once past 200
        // it stays within 200..499.
        if (mSourceWidth > gapHalfWidth) {
            mTotalXOffset += mSpeed;
            if (mTotalXOffset >= gapHalfWidth + mSourceWidth) {
                mTotalXOffset -= mSourceWidth;
            }
        }

        // Passing the limit means one whole copy, or one side width for a wide source, has
        // emerged: the growing slice restarts at 1 px and the count of full copies rises, capped
        // at mMaxCompleteNum.
        if (mXOffset > mXOffsetLimit) {
            mXOffset = ORIGIN_OFFSET;
            mDrawnNum++;
            if (mDrawnNum > mMaxCompleteNum) {
                mDrawnNum = mMaxCompleteNum;
            }
        }
    }

    //初始填满屏幕
    //需要计算已有的图片
    private void setFullScreen() {
        // For a wide source, the window steps forward in whole speed units until it covers the
        // side, which skips the partial entry phase.
        int gapHalfWidth = mParentWidth / 2 - mGapBtwLeftAndRight / 2;
        if (mSourceWidth > gapHalfWidth) {
            while (mTotalXOffset < gapHalfWidth) {
                mTotalXOffset += mSpeed;
            }
            mHasExist = true;
        } else {
            // For a narrow image, keep stepping by recursion until the right side reaches the view
            // edge. Each call advances mXOffset, so the recursion ends once mDrawnNum images plus
            // the offset reach mParentWidth. It relies on mParentWidth having been measured.
            if ((mParentWidth / 2 + mGapBtwLeftAndRight / 2) + mXOffset + mDrawnNum * mSourceWidth >= mParentWidth) {
                mHasExist = true;
            } else {
                moveForward();
                setFullScreen();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (mWaveType) {
            case WAVE_TYPE_BITMAP:
                drawBitmapWave(canvas, mSourceBitmap, mSourceBitmapReverse);
                break;
            case WAVE_TYPE_BITMAP_WITH_VOICE:
                drawBitmapWaveWithVoice(canvas);
                break;
            case WAVE_TYPE_LINE:
                // 不绘制
                break;
            default:
                drawBitmapWave(canvas, mSourceBitmap, mSourceBitmapReverse);
                break;
        }
    }

    /**
     * 图片高度超过控件高度时按比例缩小，并生成反向图片
     */
    private void dealWithSrc() {
        // Scaling only ever shrinks: a source taller than the measured height is scaled to that
        // height at the same aspect ratio, so 120x80 in a 40 px view becomes 60x40. Before
        // measurement mParentHeight is 0 and nothing is scaled.
        if (mParentHeight > 0 && mSourceBitmap.getHeight() > mParentHeight) {
            int width = mSourceBitmap.getWidth() * mParentHeight / mSourceBitmap.getHeight();
            mSourceBitmap = SurpriseImageLoader.scaleBitmap(mSourceBitmap, width, mParentHeight);
        }
        // The right side draws this 180-degree rotation, which mirrors the image both horizontally
        // and vertically.
        mSourceBitmapReverse = SurpriseImageLoader.rotateBitmap(mSourceBitmap, 180);

        setSrcData();
    }

    private void setSrcData() {
        mSourceWidth = mSourceBitmap.getWidth();
        mSourceHeight = mSourceBitmap.getHeight();

        notifyData();
    }

    private void notifyData() {
        int gapHalfWidth = mParentWidth / 2 - mGapBtwLeftAndRight / 2;
        // The growing slice can never be wider than the source or than one side.
        mXOffsetLimit = mSourceWidth <= gapHalfWidth ? mSourceWidth : gapHalfWidth;
        updateMaxCompleteNum();
    }

    private void updateMaxCompleteNum() {
        // Full copies that fit in one side, so a side of 200 and a width of 40 give 5.
        mMaxCompleteNum = (mParentWidth / 2 - mGapBtwLeftAndRight / 2) / mSourceWidth;
        // The largest offset reachable from ORIGIN_OFFSET in whole speed steps without passing the
        // limit: a limit of 40 and a speed of 15 give 39/15*15+1 = 31, from the offsets 1, 16, 31.
        int xOffsetLimitSpeed = (mXOffsetLimit - 1) / mSpeed * mSpeed + 1;
        // One extra copy is allowed when the copies still end short of the right edge even at that
        // largest offset. With a width of 400, a gap of 0 and a source of 40, 31+200+5*40 = 431 is
        // not below 400, so the count stays 5.
        if (mSourceWidth <= mParentWidth / 2 - mGapBtwLeftAndRight / 2
                && (xOffsetLimitSpeed + mParentWidth / 2 + mGapBtwLeftAndRight / 2
                + mMaxCompleteNum * mSourceWidth) < mParentWidth) {
            mMaxCompleteNum++;
        }
    }

    /**
     * Bitmap波形
     * 过程：
     * a.先填满屏幕（在XOffset > XOffsetLimit时mDrawnNum就++）
     * b.从中间向左右两边移动（交叉点图片可能需要分段）
     */
    private void drawBitmapWave(Canvas canvas, Bitmap src, Bitmap reverse) {
        final int spaceHeight = getMeasuredHeight();
        final int yPos = spaceHeight / 2 - src.getHeight() / 2;
        // Clearing resets the narrow-mode counters and erases the whole canvas with a CLEAR
        // xfermode, then returns without drawing; mTotalXOffset is left as it is.
        if (mClearCanvas) {
            mHasExist = false;
            mDrawnNum = 0;
            mXOffset = ORIGIN_OFFSET;
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            return;
        } else {
            // The newest left piece ends at the gap and grows leftward by mXOffset; the right side
            // starts at the gap's right edge.
            int leftStartXPos = (mParentWidth / 2) - (mGapBtwLeftAndRight / 2) - mXOffset;
            int rightStartXPos = (mParentWidth / 2) + (mGapBtwLeftAndRight / 2);
            // In empty mode, edge slices are only drawn once the right side has run past the view
            // edge.
            if (mMode == MODE_START_EMPTY &&
                    (rightStartXPos + mXOffset + mDrawnNum * mSourceWidth) > mParentWidth) {
                mHasExist = true;
            }
            int gapHalfWidth = mParentWidth / 2 - mGapBtwLeftAndRight / 2;

            int leftExistCount = 0;
            int rightExistCount = 0;
            if (mSourceWidth > gapHalfWidth) {
                // For a wide source the left side goes by phase. Up to the side width, the image
                // head grows in from the gap; up to the image width, a side-wide window ending at
                // column mTotalXOffset fills the side. Beyond that, the window spans the image's
                // end and start. With a side of 200 and a width of 300 at 350, columns 150..300 go
                // at x 0 and columns 0..50 at x 150.
                if (mTotalXOffset <= gapHalfWidth) {
                    //左侧移动部分
                    mDrawBitmap = Bitmap.createBitmap(src, 0, 0, mXOffset,
                            src.getHeight());
                    canvas.drawBitmap(mDrawBitmap, gapHalfWidth - mXOffset, yPos, null);
                } else if (gapHalfWidth < mTotalXOffset &&
                        mTotalXOffset <= mSourceWidth) {
                    //完整部分（长度）
                    mDrawBitmap = Bitmap.createBitmap(src, mTotalXOffset - gapHalfWidth, 0,
                            gapHalfWidth, src.getHeight());
                    canvas.drawBitmap(mDrawBitmap, 0, yPos, null);
                } else if (mSourceWidth < mTotalXOffset &&
                        mTotalXOffset < mSourceWidth + gapHalfWidth) {
                    //末尾部分（长度）
                    mDrawBitmap = Bitmap.createBitmap(src, mTotalXOffset - gapHalfWidth, 0,
                            (mSourceWidth - mTotalXOffset + gapHalfWidth), src.getHeight());
                    canvas.drawBitmap(mDrawBitmap, 0, yPos, null);

                    mDrawBitmap = Bitmap.createBitmap(src, 0, 0,
                            (mTotalXOffset - mSourceWidth), src.getHeight());
                    canvas.drawBitmap(mDrawBitmap,
                            (mSourceWidth - mTotalXOffset + gapHalfWidth), yPos, null);
                }

                // The right side mirrors those phases on the reversed image, taking columns
                // counted from its far end, so the strip moves away from the gap.
                if (mTotalXOffset <= gapHalfWidth) {
                    mDrawBitmap = Bitmap.createBitmap(reverse,
                            (mSourceWidth - mXOffset), 0,
                            mXOffset, src.getHeight());
                    canvas.drawBitmap(mDrawBitmap, rightStartXPos, yPos, null);
                } else if (gapHalfWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth) {
                    mDrawBitmap = Bitmap.createBitmap(reverse,
                            (mSourceWidth - mTotalXOffset), 0,
                            gapHalfWidth, src.getHeight());
                    canvas.drawBitmap(mDrawBitmap, rightStartXPos, yPos, null);
                } else if (mSourceWidth < mTotalXOffset && mTotalXOffset <= mSourceWidth + gapHalfWidth) {
                    mDrawBitmap = Bitmap.createBitmap(reverse,
                            (2 * mSourceWidth - mTotalXOffset), 0,
                            (mTotalXOffset - mSourceWidth), src.getHeight());
                    canvas.drawBitmap(mDrawBitmap, rightStartXPos, yPos, null);

                    mDrawBitmap = Bitmap.createBitmap(reverse, 0, 0,
                            (gapHalfWidth - mTotalXOffset + mSourceWidth), src.getHeight());
                    canvas.drawBitmap(mDrawBitmap, rightStartXPos + mTotalXOffset - mSourceWidth, yPos, null);
                }
            } else {
                // Narrow source, left side: whole copies sit one image width apart to the left of
                // the growing slice, and each is drawn only when its left edge is past x 0.
                for (int i = 1; i <= mDrawnNum; ++i) {
                    if (leftStartXPos - i * mSourceWidth > 0) {
                        ++leftExistCount;
                        canvas.drawBitmap(src, leftStartXPos - i * mSourceWidth, yPos, null);
                    }
                }
                mDrawBitmap = Bitmap.createBitmap(src, 0, 0,
                        mXOffset, src.getHeight());
                canvas.drawBitmap(mDrawBitmap, leftStartXPos, yPos, null);
                // Once full, the space between x 0 and the leftmost whole copy is filled with the
                // image tail. With a side of 200, a width of 40, an offset of 16 and five copies,
                // the slice is at 184 and copies at 144..24, and columns 16..40 go at x 0, 24 px
                // wide.
                if ((leftStartXPos - (leftExistCount + 1) * mSourceWidth) < 0 && mHasExist) {
                    int cutRemaining = mSourceWidth +
                            leftStartXPos - (++leftExistCount) * mSourceWidth;
                    Bitmap removeBeforeImg = Bitmap.createBitmap(src, (mSourceWidth - cutRemaining), 0,
                            cutRemaining, src.getHeight());
                    canvas.drawBitmap(removeBeforeImg, 0, yPos, null);
                    if (!removeBeforeImg.isRecycled()) {
                        removeBeforeImg.recycle();
                    }
                }

                for (int i = 1; i <= mDrawnNum; ++i) {
                    // On the right, copies follow the slice and count only if they end within the
                    // view.
                    if ((rightStartXPos + mXOffset + i * mSourceWidth) <= mParentWidth) {
                        ++rightExistCount;
                        canvas.drawBitmap(reverse,
                                rightStartXPos + mXOffset + (i - 1) * mSourceWidth, yPos, null);
                    }
                }
                mDrawBitmap = Bitmap.createBitmap(reverse,
                        (mSourceWidth - mXOffset), 0,
                        mXOffset, src.getHeight());
                canvas.drawBitmap(mDrawBitmap, rightStartXPos, yPos, null);
                // Once full, the part of the next copy that still fits is cut from the reversed
                // image's start and placed against the right edge. With a width of 400, a right
                // start of 200, an offset of 16 and a width of 40, copies end at 256..376, and 40
                // - (416 - 400) = 24 px go at 376.
                if (((rightStartXPos + mXOffset + (rightExistCount + 1) * mSourceWidth) > mParentWidth) && mHasExist) {
                    int cutRemaining = mSourceWidth - (rightStartXPos + mXOffset +
                            (++rightExistCount) * mSourceWidth - mParentWidth);
                    Bitmap removeBehindImg = Bitmap.createBitmap(reverse, 0, 0,
                            cutRemaining, src.getHeight());
                    canvas.drawBitmap(removeBehindImg, mParentWidth - cutRemaining, yPos, null);
                    if (!removeBehindImg.isRecycled()) {
                        removeBehindImg.recycle();
                    }
                }
            }
        }
        // mDrawBitmap is usually a fresh slice made on every frame, and it is freed here once it
        // has been drawn, unless createBitmap handed back the source itself.
        if (mDrawBitmap != src && mDrawBitmap != reverse && !mDrawBitmap.isRecycled()) {
            mDrawBitmap.recycle();
        }
    }

    private void drawBitmapWaveWithVoice(Canvas canvas) {
        // Scaled copies are made for every frame at the current voice level and recycled after
        // drawing; drawBitmapWave centres them vertically by their own height.
        Bitmap src = getBitmapWithVoiceLevel(mSourceBitmap);
        Bitmap reverse = getBitmapWithVoiceLevel(mSourceBitmapReverse);
        drawBitmapWave(canvas, src, reverse);
        if (!src.isRecycled()) {
            src.recycle();
        }
        if (!reverse.isRecycled()) {
            reverse.recycle();
        }
    }

    private Bitmap getBitmapWithVoiceLevel(Bitmap source) {
        Bitmap bitmap = source.copy(source.getConfig(), true);
        // Only the height shrinks, by level/7 with integer division, so a height of 70 at level 3
        // gives 30; the width is kept, so mSourceWidth still matches. The mutable copy is recycled
        // once the scaled bitmap exists.
        int targetHeight = bitmap.getHeight() * mVoiceLevel / MAX_VOICE_LEVEL;
        Bitmap scaled = SurpriseImageLoader.scaleBitmap(bitmap, bitmap.getWidth(), targetHeight);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return scaled;
    }

    public interface IAnimationObserver {
        /**
         * onTimeDes gets whole seconds: the time remaining in a timed run, and the time elapsed in
         * an open-ended one.
         */
        void onTimeDes(int second);

        void onAnimationEnd();
    }

    public interface IOnAnimationClickListener {
        /**
         * The return value becomes onTouchEvent's result for the ACTION_UP event.
         */
        boolean onClick(CirculateBackgroundView cbv);
    }

    public interface IGetVoiceLevelListener {
        /**
         * Polled once per timed tick; values outside 1..MAX_VOICE_LEVEL are treated as the
         * maximum.
         */
        int getVoiceLevel();
    }

    /**
     * 设置左右两侧图片之间的间隔
     */
    public void setGapBtwLeftAndRight(final int mGapBtwLeftAndRight) {
        // Each call adds its own pre-draw listener. Gaps outside 0..width-1 are ignored; an
        // accepted gap recomputes the offset limit and copy count but leaves the current offsets
        // as they are.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The new gap is applied on the next pre-draw, once mParentWidth is known.
                // The listener removes itself once the view is measured, and the frame always
                // draws.
                if (mParentWidth > 0) {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                }
                if (mGapBtwLeftAndRight >= 0 &&
                        mGapBtwLeftAndRight < mParentWidth) {
                    CirculateBackgroundView.this.mGapBtwLeftAndRight = mGapBtwLeftAndRight;
                    notifyData();
                    return true;
                } else {
                    return true;
                }
            }
        });
    }//end setGapBtwLeftAndRight

    /**
     * 设置移动速度（每次移动的像素数）
     */
    public void setSpeed(final int speed) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The speed must stay below mXOffsetLimit so that at least one offset step fits
                // before the wrap. Values outside the range are ignored, and the frame still
                // draws. The listener removes itself once the view is measured.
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
    }//end setSpeed

    /**
     * 波段资源导入
     */
    public void setCirculateSrc(Context context, int resid) {
        // A resource that fails to decode leaves the current source in place. A decoded one is
        // scaled, mirrored and sized against the current view, while the animation offsets carry
        // on.
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), resid);
        if (b != null) {
            mSourceBitmap = b;
            dealWithSrc();
        }
    }

    public void setAnimationObserver(IAnimationObserver animationObserver) {
        mAnimationObserver = animationObserver;
    }

    /**
     * Takes effect on the next onDraw; no redraw is requested here.
     */
    public void setWaveType(int waveType) {
        this.mWaveType = waveType;
    }

    public void setOnAnimationClickListener(IOnAnimationClickListener listener) {
        mOnClickListener = listener;
    }

    public void setGetVoiceLevelListener(IGetVoiceLevelListener listener) {
        mGetVoiceLevelListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the gesture stays with this view; only ACTION_UP reaches the
        // listener, and its answer is returned.
        if (mOnClickListener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                return mOnClickListener.onClick(this);
            }
        }
        return true;
    }
}
