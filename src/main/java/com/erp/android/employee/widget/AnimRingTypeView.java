/*
 * Draws a ring chart in which each value gets an arc sized by its share of the total, drawn as a
 * sweep from 0 to 360 degrees, and reports which arc is tapped. setDataAndColors turns values into
 * angles, makes sure the bounding rect is sized, and starts DrawAnimThread. That thread raises
 * mCurAnimAngle one degree per step and posts redraws, and drawArcs draws arcs only up to that
 * angle. A one-shot pre-draw listener records the size, centre and arc rect. onTouchEvent turns a
 * tap into an angle and distance from the centre, maps them to a region, and widens the selected
 * arc.
 */
package com.erp.android.employee.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 占比环形图
 *
 */
public class AnimRingTypeView extends View {
	private String[] mCategorys;
	private float[] mDrawAngles;          //所有扇形的角度
	private int[] mDraw_COLORS;
	private PieOnClickListener mPieOnClickListener;

	/**
	 * Written by the animation thread and read on the UI thread in drawArcs, hence volatile; runs
	 * 0 to 360.
	 */
	private volatile int mCurAnimAngle = 0;
	/**
	 * Only the thread stored here keeps animating; storing a new one makes the older loop exit.
	 */
	private volatile DrawAnimThread mAnimThread;
	private Paint mRingPaint;
	private Paint mTextPaint;
	/**
	 * Null until the first pre-draw pass; the animation does not advance until it exists.
	 */
	private RectF rect = null;
	private final int DEFULT_ANIMTIME = 2000;
	private int mAnimTime = DEFULT_ANIMTIME; // 动画时间
	private int mWidth = 0;
	private int mHeight = 0;
	private int mCategorySize = 16;		// category字体大小
	private int mTextWidth = 0; 		// text宽度
	private int mMaxIndex = 0;			// 最长category的索引
	private int mRingWidth = 52;		// 非编辑模式下环形宽度
	private int mRingClickedWidth = 64;    //编辑模式下环形的宽度
	private float  mOx = 0,mOy = 0;
	/**
	 * Degrees trimmed from the end of each arc to leave a gap; set to 0 when one region fills the
	 * whole circle.
	 */
	private float marginAngle = 2f;    //每个image区域间的间隔
	private boolean needDrawLine = false;
	private int mSelRegion = -1;       //环形图中区域和列表中一一对应，当列表中的区域被选中时，对应的环形region宽度变大
	public AnimRingTypeView(Context context, LinearLayout.LayoutParams params) {
		super(context);
		setLayoutParams(params);
		init();
	}

	public AnimRingTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setmRingWidth(int ringWidth) {
		this.mRingWidth = ringWidth;
		invalidate();
	}

	public void setmRingClickedWidth(int mRingClickedWidth) {
		this.mRingClickedWidth = mRingClickedWidth;
		invalidate();
	}

	public int getmSelRegion() {
		return mSelRegion;
	}

	public void setmSelRegion(int mSelRegion) {
		this.mSelRegion = mSelRegion;
	}

	public boolean isNeedDrawLine() {
		return needDrawLine;
	}

	/**
	 * 设置每个区域间的夹角
	 * @param marginAngle
	 */
	public void setMarginAngle(float marginAngle) {
		this.marginAngle = marginAngle;
	}

	public void setPieOnClickListener(PieOnClickListener pieOnClickListener){
		this.mPieOnClickListener = pieOnClickListener;
	}

	private void init() {
		mTextPaint = new Paint();
		mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mTextPaint.setAntiAlias(true);

		mRingPaint = new Paint();
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setAntiAlias(true);
		mRingPaint.setStrokeWidth(mRingWidth);
		// 计算边界
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The rect is inset by the selected stroke width on every side because a stroke is
				// centred on the rect edge, so the widest arc stays inside the view. Returning
				// false skips this one frame, and the listener removes itself so it runs once.
				rect = new RectF();
				mWidth = AnimRingTypeView.this.getWidth();
				mHeight = AnimRingTypeView.this.getHeight();
				mOx = mWidth/2;
				mOy = mHeight/2;
				rect.set(mRingClickedWidth, mRingClickedWidth, mWidth - mRingClickedWidth, mHeight - mRingClickedWidth);
				AnimRingTypeView.this.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}

		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCategorys != null) {
			drawArcs(canvas);
		}
	}

	private void drawArcs(Canvas canvas) {
		float start = 0;
		float sweep;
		float mSweep = 0;
		// Remaining degrees of the current animation frame; each arc consumes part of it, so arcs
		// appear one after another.
		float drawAngle = mCurAnimAngle;
		if(null == mDrawAngles){
			return ;
		}
		for (int i = 0; i < mDrawAngles.length; i++) {
			mRingPaint.setColor(mDraw_COLORS[i]);
			sweep = Math.min(mDrawAngles[i], drawAngle);

			// A gap larger than the arc would give a negative sweep. In that case the gap is
			// lowered in 1-degree steps until it is no more than the sweep: margin 2 and sweep 1.5
			// give gap 1 and drawn sweep 0.5.
			if(sweep > marginAngle){
				mSweep =  sweep - marginAngle;
			}else{
				float tmpMarginAngle = marginAngle -1;
				while (sweep < tmpMarginAngle){
					tmpMarginAngle -= 1;
				}
				mSweep = sweep - tmpMarginAngle;
			}

			if(mSelRegion != i){
				mRingPaint.setStrokeWidth(mRingWidth);
				rect.set(mRingClickedWidth, mRingClickedWidth, mWidth - mRingClickedWidth, mHeight - mRingClickedWidth);
			}else{
				// The selected arc gets the wider stroke and a rect grown outward by half the
				// width difference, so its inner edge matches the others. With ring 52 and clicked
				// 64, the inset is 58 and the inner edge is 58+32=90=64+26.
				mRingPaint.setStrokeWidth(mRingClickedWidth);
				rect.set(mRingClickedWidth - (mRingClickedWidth - mRingWidth)/2, mRingClickedWidth - (mRingClickedWidth - mRingWidth)/2,
				mWidth + (mRingClickedWidth - mRingWidth)/2 - mRingClickedWidth, mHeight + (mRingClickedWidth - mRingWidth)/2 - mRingClickedWidth);
			}

			canvas.drawArc(rect, start, mSweep, false, mRingPaint);

			// start advances by the full sweep, gap included, so each gap sits at the end of its
			// own arc's share.
			start += sweep;
			drawAngle -= sweep;
			if (drawAngle <= 0) {
				break;
			}
		}
	}

	/**
	 * colors must have at least data.length entries or an Exception is thrown. categorys is
	 * indexed by region number when a tap is reported.
	 */
	public void setDataAndColors(float[]data,
							  int[] colors,
							  String[] categorys) throws Exception {
		if (colors.length < data.length) {
			throw new Exception("colors' size must be equal with datas' size");
		}
		float total = 0;
		mDrawAngles = new float[data.length];
		mDraw_COLORS = colors;
		mCategorys = categorys;
		int maxLength = 0;
		for (int i = 0; i < categorys.length; i++) {
			if (maxLength < categorys[i].length()) {
				mMaxIndex = i;
				maxLength = categorys[i].length();
			}
		}
		Rect bounds = new Rect();
		mTextPaint.setTextSize(mCategorySize);
		mTextPaint.getTextBounds(categorys[mMaxIndex], 0, categorys[mMaxIndex].length(), bounds);
		mTextWidth = bounds.width();
		// Before the first layout the size is unknown, so another one-shot pre-draw listener fills
		// in size and rect; otherwise the existing rect is re-set.
		if(0 == mWidth || 0 == mHeight){
			ViewTreeObserver vto = getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					rect = new RectF();
					mWidth = AnimRingTypeView.this.getWidth();
					mHeight = AnimRingTypeView.this.getHeight();
					mOx = mWidth/2;
					mOy = mHeight/2;
					rect.set(mRingClickedWidth, mRingClickedWidth, mWidth - mRingClickedWidth, mHeight - mRingClickedWidth);
					AnimRingTypeView.this.getViewTreeObserver().removeOnPreDrawListener(this);
					return false;
				}
			});
		}else{
			rect.set(mRingClickedWidth, mRingClickedWidth, mWidth - mRingClickedWidth, mHeight - mRingClickedWidth);
		}

		for (int i = 0; i < data.length; i++) {
			total += data[i];
		}

		//除了最后一个区域的夹角按比例分布，最后一个区域的夹角由360°和除了最后一个区域的其他 夹角之和的差值计算
		for (int i = 0; i < mDrawAngles.length-1; i++) {
			mDrawAngles[i] = data[i] * 360 / total;
			// A single region covering the full circle gets no gap, so the ring is closed.
			if(mDrawAngles[i] == 360){
				marginAngle = 0f;
			}
		}
		int totalAngle = 0;
		for(int i = 0 ; i < mDrawAngles.length-1 ;i++){
			totalAngle += mDrawAngles[i];
		}
		mDrawAngles[mDrawAngles.length - 1] = 360 - totalAngle;
		if(mDrawAngles[mDrawAngles.length - 1] == 360){
			marginAngle = 0f;
		}
		startAnim();
	}


	/**
	 * Each call starts a fresh thread; the previous one sees mAnimThread no longer equals itself
	 * and stops.
	 */
	public void startAnim(){
		if(mDrawAngles != null){
			mAnimThread = new DrawAnimThread();
			mAnimThread.start();
		}
	}

	public void setAnimTime(int animTime) {
		// Capped at 2000 ms. The thread sleeps mAnimTime/360 ms per degree by integer division, so
		// 2000 gives 5 ms per step.
		this.mAnimTime = Math.min(DEFULT_ANIMTIME, animTime);
	}

	/**
	 * 重写onTouchEvent
	 * 实时计算并获得Cliked的区域
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for every touch event, not only taps. Region -1, outside the ring, is ignored; -2,
		// the inner hole, clears the selection. Nothing changes when no listener is set.
		Double angle = getAngle(event.getX(),event.getY());
		Double distance = getDistance(event.getX(),event.getY());
		int regionNum = getReginNum(angle,distance);
		if(mPieOnClickListener != null && regionNum != -1){
			//点击到无数据区域，则返回-2
			if(regionNum != -2) {
				mPieOnClickListener.onClicked(mCategorys[regionNum]);
				mSelRegion = regionNum;
				invalidate();
			}else{
				//点击空白区域则全部恢复默认大小
				mSelRegion = -1;
				invalidate();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 根据触摸点相对中心(mOx,mOy)的角度和距离得到所在区域的索引；
	 * 在环外返回-1，在环内侧的空白区域返回-2
	 */
	private int getReginNum(Double angle, Double distance) {
		int regionNum = -1;

		// A touch counts as on the ring between radius minus mRingWidth and radius plus two thirds
		// of mRingWidth (integer math: 52 gives 34). With a rect 200 wide, the radius is 100, so
		// distances from 48 to 134 hit the ring.
		if (distance > rect.width()/2 + (mRingWidth*2/3) || distance > rect.height()/2 + (mRingWidth*2/3)) {
		} else if (distance > rect.width()/2 - mRingWidth && distance > rect.height()/2 - mRingWidth) {
			// Subtracts arc angles in order until the angle is used up, leaving the arc whose
			// range holds it. With angles {90,90,180} and angle 100, the result is region 1.
			while (mDrawAngles != null && angle > 0 && regionNum < mDrawAngles.length) {
				regionNum++;
				angle -= mDrawAngles[regionNum];
			}
		} else {
			regionNum = -2;
		}
		return regionNum;
	}


	private Double getDistance(float x, float y) {
		return Math.sqrt(Math.pow((y-mOy), 2) + Math.pow((x-mOx), 2));
	}

	/**
	 * 根据坐标位置得到角度
	 * @param x
	 * @param y
	 * @return
	 */
	private Double getAngle(float x, float y) {
		// Angles are measured clockwise from 3 o'clock in screen coordinates, with y pointing
		// down, the same frame drawArc uses, and fall in 0 to 360. For example, a point straight
		// below the centre gives 90; the centre itself gives 0.
		Double angle = 0.0;
		if (x > mOx && y > mOy) {
			angle = Math.atan((y - mOy) / (x - mOx)) * 180/Math.PI;
		} else if (x < mOx && y > mOy) {
			angle = Math.atan((mOx - x)/(y - mOy)) * 180/Math.PI + 90;
		} else if (x < mOx && y < mOy) {
			angle = Math.atan((mOy - y) / (mOx - x)) * 180/Math.PI + 180;
		} else if (x > mOx && y < mOy) {
			angle = Math.atan((x - mOx) / (mOy - y)) * 180/Math.PI + 270;
		}else if(x == mOx && y > mOy){
			angle = 90.0;
		}else if(y == mOy && x < mOx ){
			angle = 180.0;
		}else if(x == mOx && y < mOy){
			angle = 270.0;
		}else if(y == mOy && x > mOx){
			angle = 0.0;
		}
		return angle;
	}

	class DrawAnimThread extends Thread{
		@Override
		public void run() {
			// A thread that was replaced before it began running exits at once.
			if (mAnimThread != this) {
				return;
			}
			mCurAnimAngle = 0;
			// Steps one degree per frame; postInvalidate is used because this runs off the UI
			// thread. Each setDataAndColors starts a new thread, which ends the previous one.
			while(mCurAnimAngle < 360 && mAnimThread == this){
				try {
					// The angle only advances once rect exists, so the sweep starts after the
					// first layout.
					if(rect != null) {
						postInvalidate();
						mCurAnimAngle++;
					}
					sleep(mAnimTime/ 360);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Receives the category label of the tapped arc.
	 */
	public interface PieOnClickListener{
		void onClicked(String clickRegion);
	}
}
