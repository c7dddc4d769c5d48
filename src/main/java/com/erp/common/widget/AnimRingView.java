/*
 * Draws three concentric rings sized to the view and animates the thick middle ring as an arc that
 * grows clockwise from the 3 o'clock point, with a dot the ring's width at each end. Sizes are
 * unknown at construction, so init registers a one-shot pre-draw listener that reads the width and
 * height, builds the rectangles and dot offset in initSize, then calls startAnim. startAnim hands
 * a MoveDistanceGetRunnable the angle range with mMoveListener as its callback, which stores each
 * angle, moves the end dot via setFinishCirData and invalidates, so onDraw repaints from that
 * shared state. setRingWidAndColors and setMaxAngle restart the animation with new values.
 */
package com.erp.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.erp.common.util.MoveDistanceGetRunnable;

/**
 * <p>落日效果View</p>
 * <p>可以通过主要步骤可一体现：①制图出来；②开启角度动画</p>
 * 
 * <p>用法：</p>
 * <p>    ①在布局文件中添加当前控件的占位区域，或者直接在代码中创建本对象</p>
 * <p>    ②如果想要在运行时期设置其他属性，需要调用public void setRingWidAndColors()</p>
 * <p>    ③如果需要单独更改最大角度，调用public void setMaxAngle()</p>
 * 
 * **/
public class AnimRingView extends View {

	// 内环宽度
	private float mInnerRingWid = 8;
	// 外环宽度
	private float mOutRingWid = 8;
	// 中环宽度
	private float mMidRingWid = 30;
	// 中环半径
	private float mMidRadius = mMidRingWid / 2;
	
	
	// 内环颜色
	private int mInnerRingColor;
	// 外环颜色
	private int mOutRingColor;
	// 中环颜色
	private int mMidRingColor;
	
	// 内环笔
	private Paint mInnerRingPaint;
	// 外环笔
	private Paint mOutRingPaint;
	// 中环笔
	private Paint mMidRingPaint;
	// 圆心笔
	private Paint mCirclePaint;
	
	private float mStartCirOx, mStartCirOy;		// 起始圆心坐标
	private float mFinishCirOx, mFinishCirOy;	// 结束圆心坐标
	
	/**
	 * Current sweep in whole degrees, truncated from the runnable's float value; it is both the
	 * arc sweep in onDraw and the value passed to mCurAngleGetListener.
	 */
	private int mCurAnimAngle = 0;

	private RectF mInnerRect;
	private RectF mOutRect = null;
	private RectF mMidRect;
	
	private CurAngleGetListener mCurAngleGetListener;

	private final int DEFULT_ANIMTIME = 2000;
	private int mAnimTime = DEFULT_ANIMTIME;
	
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Target sweep in degrees; startAnim subtracts twice the dot offset from it, and the default 0
	 * keeps the arc hidden until a max is set.
	 */
	private float mMaxAngle = 0;

	/**
	 * Cleared by startAnim when the max angle is too small to show, which hides the end dot and
	 * progress arc while the two thin rings and the start dot are still drawn.
	 */
	private boolean isNeedDrawMore = true;
	/**
	 * Angle in radians that half of one end dot covers on the middle ring, measured from the
	 * ring's centre.
	 */
	private float mOffSetAngle;
	
	private MoveDistanceGetRunnable mMoveDistanceGetRunnable;
	private MoveDistanceGetRunnable.OnMoveListener mMoveListener;
	
	
	private Interpolator mInterpolator = new DecelerateInterpolator();
	
	public AnimRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public AnimRingView(Context context, LinearLayout.LayoutParams params){
		
		super(context);
		
		setLayoutParams(params);
		
		init();
	}
	
	/**
	 * 设置各环宽度、颜色及最大角度
	 * @param innerRingWid  内环宽度
	 * @param midRingWid    中环宽度
	 * @param outRingWid    外环宽度
	 * @param innerRingColor    内环颜色
	 * @param midRingColor  中环颜色
	 * @param outRingColor  外环颜色
	 * @param maxAngle 最大角度
	 */
	public void setRingWidAndColors(float innerRingWid, float midRingWid, float outRingWid, 
			int innerRingColor, int midRingColor, int outRingColor, float maxAngle){

		mInnerRingWid = innerRingWid;
		mMidRingWid = midRingWid;
		mOutRingWid = outRingWid;

		mMidRadius = mMidRingWid / 2;
		
		// A color of 0 keeps the current color, so passing 0 changes only the widths.
		if(innerRingColor != 0) mInnerRingColor = innerRingColor;
		if(outRingColor != 0) mOutRingColor = outRingColor;
		if(midRingColor != 0) mMidRingColor = midRingColor;

		mMaxAngle = maxAngle;
		
		initPaints();
		
		// Before the first layout the size is still 0; the pre-draw listener in init then builds
		// the rectangles and starts the animation itself.
		if(mWidth != 0 && mHeight != 0){
			initSize();
			startAnim();
		}
	}

	/**
	 * 初始化绘图用的笔
	 */
	private void initPaints() {
		mInnerRingPaint = new Paint();
		mInnerRingPaint.setStyle(Paint.Style.STROKE);
		mInnerRingPaint.setStrokeWidth(mInnerRingWid);
		mInnerRingPaint.setAntiAlias(true);
		mInnerRingPaint.setColor(mInnerRingColor);

		mMidRingPaint = new Paint();
		mMidRingPaint.setStyle(Paint.Style.STROKE);
		mMidRingPaint.setStrokeWidth(mMidRingWid);
		mMidRingPaint.setAntiAlias(true);
		mMidRingPaint.setColor(mMidRingColor);

		mOutRingPaint = new Paint();
		mOutRingPaint.setStyle(Paint.Style.STROKE);
		mOutRingPaint.setStrokeWidth(mOutRingWid);
		mOutRingPaint.setAntiAlias(true);
		mOutRingPaint.setColor(mOutRingColor);
		
		mCirclePaint = new Paint();
		// Fill paint for both end dots, in the middle ring's color so the dots read as rounded
		// caps of the arc.
		mCirclePaint.setColor(mMidRingColor);
	}
	
	private void init(){
		
		mInnerRingColor = Color.argb(255, 105, 166, 228);
		mOutRingColor = mInnerRingColor;
		mMidRingColor = Color.argb(255, 255, 255, 255);
		
		initPaints();
		
		// 要获得宽高进行位置设置，在预览绘制阶段进行初始化
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				
				
				mWidth = AnimRingView.this.getWidth();
				mHeight = AnimRingView.this.getHeight();
				
				initSize();
				
				getViewTreeObserver().removeOnPreDrawListener(this);
				
				startAnim();
				
				// Returning false cancels this draw pass, so the first frame comes after the
				// rectangles exist and the animation is posted; the listener is removed above, so
				// this runs once.
				return false;
			}
		});
		
		mMoveListener = new MoveDistanceGetRunnable.OnMoveListener(){
			@Override
			public void onMoveFinished(int triggerId) {
			}
			
			@Override
			public void getCurLoc(float curLoc) {
				
				mCurAnimAngle = (int)curLoc;
				
				setFinishCirData(curLoc);
				
				if(mCurAngleGetListener != null){
					mCurAngleGetListener.getCurAngle(mCurAnimAngle);
				}
				
				invalidate();
			}
		};
	}

	/**
	 * 初始化矩形大小（此处对应View的宽高值）
	 */
	private void initSize() {
		
		// Each rectangle is inset by half its stroke so the strokes stack edge to edge inside the
		// view; at 200 px wide with widths 8, 30 and 8 the outer circle spans 4–196, the middle
		// 23–177 and the inner 42–158.
		mOutRect = new RectF(mOutRingWid / 2, mOutRingWid / 2, mWidth - mOutRingWid / 2, mHeight - mOutRingWid / 2);
		mMidRect = new RectF(mOutRingWid + mMidRingWid / 2, mOutRingWid + mMidRingWid / 2, 
				mWidth - mOutRingWid - mMidRingWid / 2, mHeight - mOutRingWid - mMidRingWid / 2);
		mInnerRect = new RectF(mOutRingWid + mMidRingWid + mInnerRingWid / 2, mOutRingWid + mMidRingWid + mInnerRingWid / 2, 
				mWidth - mOutRingWid - mMidRingWid - mInnerRingWid / 2, mHeight - mOutRingWid - mMidRingWid - mInnerRingWid / 2);
		
		// 计算圆点占用的偏移角度
		initOffsetAngle();
		
		// 初始化起始圆心位置
		mStartCirOx = mWidth - mOutRingWid - mMidRingWid / 2;
		// With the x above this puts the start dot on the middle ring's centre line at 3 o'clock,
		// where drawArc's 0° lies; with the example sizes x is 177.
		mStartCirOy = mHeight / 2;
	}

	/**
	 * 设置终止圆和圆心坐标
	 * @param curLoc
	 */
	private void setFinishCirData(float curLoc) {

		// Diameter d of the middle ring's centre line (200 - 16 - 30 = 154 in the example); with r
		// = d/2 the formulas below reduce to x = cx + r·cos θ and y = cy + r·sin θ, since
		// d·sin²(θ/2) = r(1 - cos θ) and d·sin(θ/2)cos(θ/2) = r·sin θ.
		float innerLineWidth = mWidth - 2 * mOutRingWid - mMidRingWid;

		if (curLoc == 0) {

			mFinishCirOx = mStartCirOx;
			mFinishCirOy = mStartCirOy;
		} else if (curLoc == 180) {
			
			mFinishCirOx = mOutRingWid + mMidRingWid / 2;
			mFinishCirOy = mHeight / 2;
		} else if (curLoc > 0 && curLoc < 180) {
			// For 90° both sin and cos of 45° squared-product give 0.5, so x = 177 - 154 × 0.5 =
			// 100 and y = h/2 + 77, the bottom of the ring, matching a clockwise sweep on screen.
			mFinishCirOx = (float) (mWidth - mOutRingWid - mMidRingWid / 2 - innerLineWidth
					* Math.sin((curLoc * Math.PI) / 360.0) * Math.sin((curLoc * Math.PI) / 360.0));
			mFinishCirOy = (float) (mHeight / 2 + innerLineWidth * Math.sin((curLoc * Math.PI) / 360.0)
					* Math.cos((curLoc * Math.PI) / 360.0));
		} else if (curLoc > 180) {
			// The same point computed from the 9 o'clock side using θ - 180; a negative value
			// matches no branch and leaves the previous coordinates in place.
			mFinishCirOx = (float) (mOutRingWid + mMidRingWid / 2 + innerLineWidth
					* Math.sin(((curLoc - 180) * Math.PI) / 360.0) * Math.sin(((curLoc - 180) * Math.PI) / 360.0));
			mFinishCirOy = (float) (mHeight / 2 - innerLineWidth
					* Math.sin(((curLoc - 180) * Math.PI) / 360.0) * Math.cos(((curLoc - 180) * Math.PI) / 360.0));
		}
	}

	/**
	 * The rectangles are null until initSize runs, which the pre-draw listener does before the
	 * first draw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// 内环细丝
		canvas.drawArc(mInnerRect, 0, 360, false, mInnerRingPaint);

		// 外环细丝
		canvas.drawArc(mOutRect, 0, 360, false, mOutRingPaint);

		// 起始点
		canvas.drawCircle(mStartCirOx, mStartCirOy, mMidRadius, mCirclePaint);

		if(isNeedDrawMore){

			// 补充圆点
			canvas.drawCircle(mFinishCirOx, mFinishCirOy, mMidRadius, mCirclePaint);
			
			// 中环进度弧
			canvas.drawArc(mMidRect, 0, mCurAnimAngle, false, mMidRingPaint);
		}

	}

	/**
	 * 初始化圆点占用的偏移弧度
	 */
	private void initOffsetAngle(){
		
		// atan of the dot radius over the middle ring's centre-line radius; with the example sizes
		// atan(15 / 77) ≈ 0.192 rad ≈ 11.0°.
		mOffSetAngle = (float) Math.atan(mMidRadius / (mWidth / 2 - mOutRingWid - mMidRingWid / 2));
	}
	
	/**
	 * 开始角度动画
	 */
	public void startAnim(){
		
		// 停止正在进行的动画
		if(mMoveDistanceGetRunnable != null){
			// Stopping the old runnable first keeps two animations from both writing
			// mCurAnimAngle.
			mMoveDistanceGetRunnable.stopAnim();
		}
		
		// mMaxAngle is in degrees and mOffSetAngle is in radians, so the offset is converted to
		// degrees first. With a max at or below that threshold, only the fixed rings and the start
		// dot are drawn.
		float offSetDegrees = (float) Math.toDegrees(mOffSetAngle);
		if(mMaxAngle <= 2 * offSetDegrees){
		
			isNeedDrawMore = false;
			invalidate();
		}else{
			isNeedDrawMore = true;
			// For mMaxAngle 270 and an 11.0° offset the range is 0 to about 248°, so the arc plus
			// the half dot past each end spans about 270°.
			mMoveDistanceGetRunnable = new MoveDistanceGetRunnable(0, mMaxAngle - 2 * offSetDegrees, 
					mAnimTime, mInterpolator, this, mMoveListener, 0);
			post(mMoveDistanceGetRunnable);
		}
	}
	
	/**
	 * 设置角度动画时间长度
	 * @param animTime
	 */
	public void setAnimTime(int animTime){
		// Capped at the default 2000 ms; the value is only read when startAnim creates the next
		// runnable.
		mAnimTime = Math.min(DEFULT_ANIMTIME, animTime);
	}
	
	/**
	 * 设置角度变化监听器
	 * @param curAngleGetListener
	 */
	public void setCurAngleGetListener(CurAngleGetListener curAngleGetListener){
		
		mCurAngleGetListener = curAngleGetListener;
	}
	
	/**
	 * 设置最大角度值
	 * @param maxAngle
	 */
	public void setMaxAngle(float maxAngle){

		mMaxAngle = maxAngle;
		
		// Restarts at once; if the view is not laid out yet, the pre-draw listener starts it again
		// with this value.
		startAnim();
	}
	
	public interface CurAngleGetListener{
		
		/**
		 * Receives the whole-degree sweep after each step, before the view is invalidated.
		 */
		public void getCurAngle(float curAngle);
	}
}
