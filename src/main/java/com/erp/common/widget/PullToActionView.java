/*
 * Draws a vertical line hanging from the top of the view with a bitmap, and optionally a filled
 * circle, at its lower end, which the user drags down to stretch the line. Line limits come from
 * fractions of the view height, computed on the first pre-draw and again in setLine. Touch
 * handling clamps the end between them, and release posts a MoveDistanceGetRunnable whose
 * getCurLoc callback moves the end back to the minimum, redrawing each step.
 */
package com.erp.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.erp.common.util.MoveDistanceGetRunnable;

public class PullToActionView extends View {
	/*
	 * 用来画线的笔
	 */
	private Paint mPaint;
	/*
	 * 线条的颜色
	 */
	private int mLineColor = Color.GREEN;
	/*
	 * 最小线条的高度
	 */
	private float mMinLineHeight;
	/*
	 * 最小线条的高度所占View的高度百分比例
	 */
	private float mMinLineHeightPercent;
	/*
	 * 当前线条的高度
	 */
	private float mCurLineHeight;
	/*
	 * 最大线条的高度
	 */
	private float mMaxLineHeight;
	/*
	 * 最大线条的高度所占View的高度百分比例
	 */
	private float mMaxLineHeightPercent;
	/*
	 * 线条的宽度
	 */
	private float mLineWidth;
	/*
	 * 开始移动的y坐标
	 */
	private int mStartY = 0;
	/*
	 * 从开始移动的y坐标起，移动的距离
	 */
	private int mMoveH = 0;
	/*
	 * 回弹动画的插值器，默认是DecelerateInterpolator
	 */
	private Interpolator mInterpolator;

	/*
	 * 移动距离获取线程和监听
	 */
	private MoveDistanceGetRunnable mMoveDistanceGetRunnable;
	private MoveDistanceGetRunnable.OnMoveListener mOnMoveListener;
	/*
	 * 回弹动画的时间，默认500
	 */
	private int mAnimTime = 500;
	/*
	 * View的高度
	 */
	private int mHeight;
	/*
	 * 正常状态下View的图片
	 */
	private Bitmap mNormalBitmap;
	/*
	 * 图片的左上角x坐标
	 */
	private float mPicLeftPos;
	/*
	 * 是否绘制圆形
	 */
	private boolean needDrawCircle = false;
	/*
	 * 圆形的半径
	 */
	private float mRadius;

	public PullToActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		// Each animated value replaces the line end and triggers a redraw; the animation's end
		// needs no action.
		mOnMoveListener = new MoveDistanceGetRunnable.OnMoveListener() {

			@Override
			public void onMoveFinished(int triggerId) {

			}

			@Override
			public void getCurLoc(float curLoc) {
				mCurLineHeight = curLoc;
				invalidate();
			}

		};
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(3);
		// getHeight is 0 before layout, so limits are computed on the first pre-draw, capped at
		// height minus the diameter to keep the end inside: height 400, fraction 0.9, radius 30
		// gives min(360, 340) = 340. Returning false skips this frame; invalidate redraws with the
		// new values.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				mHeight = getHeight();
				mMinLineHeight = Math.min(mMinLineHeightPercent * mHeight,
						mHeight - mRadius * 2);
				mCurLineHeight = mMinLineHeight;
				mMaxLineHeight = Math.min(mMaxLineHeightPercent * mHeight,
						mHeight - mRadius * 2);
				getViewTreeObserver().removeOnPreDrawListener(this);
				invalidate();
				return false;
			}
		});
		mInterpolator = new DecelerateInterpolator();
	}

	/**
	 * 设置中间移动线条的颜色
	 * 
	 * @param color
	 *            颜色
	 */
	public void setMlineColor(int color) {
		mLineColor = color;
		invalidate();
	}

	/**
	 * 设置线条的宽度及最小、最大高度比例
	 * 
	 * @param lineWidth
	 *            线条的宽度（像素）
	 * @param minLinePercent
	 *            最小线条高度所占View高度的比例
	 * @param maxLinePercent
	 *            最大线条高度所占View高度的比例
	 */
	public void setLine(int lineWidth, float minLinePercent, float maxLinePercent) {
		mLineWidth = lineWidth;
		mMinLineHeightPercent = minLinePercent;
		mMaxLineHeightPercent = maxLinePercent;
		mMinLineHeight = Math.min(mHeight * minLinePercent, mHeight - mRadius
				* 2);
		mCurLineHeight = mMinLineHeight;
		mMaxLineHeight = Math.min(mHeight * maxLinePercent, mHeight - mRadius
				* 2);
		invalidate();
	}

	/**
	 * 设置手放开后，自动回弹动画的时间
	 * 
	 * @param milliseconds
	 *            时间（毫秒）
	 */
	public void setmAnimTime(int milliseconds) {
		mAnimTime = milliseconds;
	}

	/**
	 * 设置普通状态下的图片
	 */
	public void setNormalBitMap(Bitmap bitmap) {
		mNormalBitmap = bitmap;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (needDrawCircle) {
			// With a circle the radius is half the bitmap diagonal so the image fits inside,
			// centred: 30 by 40 gives radius 25, left 25 - 15 = 10. Without one, radius is half
			// the bitmap height, putting the bitmap's top at the line end.
			mRadius = (float) (Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)) / 2);
			mPicLeftPos = mRadius - w / 2;
		} else {
			mRadius = h / 2;
			mPicLeftPos = 0;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setColor(mLineColor);
		// The circle is centred one radius below the line end, and the bitmap's centre is placed
		// at that same y.
		if (needDrawCircle) {
			canvas.drawCircle(mRadius, mCurLineHeight + mRadius, mRadius, mPaint);
			canvas.drawLine(mRadius - mLineWidth / 2, mCurLineHeight, mRadius
					+ mLineWidth / 2, 0, mPaint);
		} else {
			if (mNormalBitmap != null) {
				canvas.drawLine(mNormalBitmap.getWidth() / 2 - mLineWidth / 2,
						mCurLineHeight, mNormalBitmap.getWidth() / 2 + mLineWidth / 2, 0, mPaint);
			}
		}
		if (mNormalBitmap != null) {
			canvas.drawBitmap(mNormalBitmap, mPicLeftPos, mCurLineHeight
					+ mRadius - mNormalBitmap.getHeight() / 2, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width is fixed to the circle diameter or bitmap width while height follows the parent's
		// spec; with neither, super's size stays.
		if (needDrawCircle) {
			setMeasuredDimension((int) (mRadius * 2), getDefaultSize(
					getSuggestedMinimumHeight(), heightMeasureSpec));
		} else {
			if (mNormalBitmap != null) {
				setMeasuredDimension(mNormalBitmap.getWidth(),
						getDefaultSize(getSuggestedMinimumHeight(),
								heightMeasureSpec));
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning true for down, move, up and cancel keeps the rest of the gesture coming to
		// this view.
		boolean ret = true;
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mMoveDistanceGetRunnable != null) {
				mMoveDistanceGetRunnable.stopAnim();
			}
			// A press grabs the end only from one radius above to three radii below it, e.g. end
			// 100, radius 20 gives 80 to 160; otherwise it falls into the move branch using the
			// earlier start.
			if (y > mCurLineHeight - mRadius
					&& y < mCurLineHeight + mRadius * 3) {
				mStartY = y;
				break;
			}
			// 按下位置不在线条末端附近时，按移动处理
		case MotionEvent.ACTION_MOVE:
			mMoveH = y - mStartY;
			// The end is the resting minimum plus the drag distance, then clamped: minimum 100,
			// start 110, finger at 170 gives 160 unless the maximum is lower.
			mCurLineHeight = mMinLineHeight + mMoveH;
			if (mCurLineHeight < mMinLineHeight) {
				mCurLineHeight = mMinLineHeight;
			} else if (mCurLineHeight > mMaxLineHeight) {
				mCurLineHeight = mMaxLineHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startReleaseAnim();
			break;
		default:
			ret = super.dispatchTouchEvent(event);
			break;
		}
		return ret;
	}

	/**
	 * 设置回弹动画的插值器
	 * 
	 * @param interpolator
	 *            插值器
	 */
	public void setAnimInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	/**
	 * 开始释放后的回弹动画效果
	 */
	public void startReleaseAnim() {
		// Stopping the earlier runnable keeps two animations from writing mCurLineHeight at once;
		// the new one eases from the current end to the minimum over mAnimTime.
		if (mMoveDistanceGetRunnable != null) {
			mMoveDistanceGetRunnable.stopAnim();
		}
		mMoveDistanceGetRunnable = new MoveDistanceGetRunnable(mCurLineHeight,
				mMinLineHeight, mAnimTime, mInterpolator, this,
				mOnMoveListener, 0);
		post(mMoveDistanceGetRunnable);
	}
}
