/*
 * Shows one month as a grid that can collapse to a single row or expand to all rows. setDate
 * builds the adapter and waits for two layout passes, one giving the full widget height and one
 * giving one grid row's height, while the adapter reports a row number through onLineNumGet;
 * initWidgetHeight acts only once all three are known. A vertical drag, seen here or forwarded by
 * an outer container, starts paired animations of widget height and grid top margin, and
 * onMoveFinished flips the mode.
 */
package com.erp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.erp.common.util.MoveDistanceGetRunnable;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;

public class MonthWidget extends LinearLayout implements
		MoveDistanceGetRunnable.OnMoveListener, MonthGridAdapter.OnLineNumGetListener {
	/**
	 * setDate sends 0 and 0 while sizes are unknown, and initWidgetHeight sends the real
	 * thresholds only for the current month, so zero means swiping is not yet allowed.
	 */
	public interface OnSizeDataGetListener {
		// 向下翻要滑动的前一段距离（float），单位为像素；向上翻亦同
		void onSizeGetted(float downDistance, float upDistance);
	}

	// 下滑触发的距离
	private float happenDownDistance = 25;
	// 上滑触发的距离
	private float happenUpDistance = 25;
	private OnSizeDataGetListener mOnSizeDataGetListener;

	public int getCurMode() {
		return curMode;
	}

	// 长月状态和短月状态标识
	public final static int ShortMode = 1;
	public final static int LongMode = 2;
	// 当前状态
	private int curMode = ShortMode;
	// 滑动过程中最大高度和最小高度,上一个滑动位置
	private float maxHeight, minHeight, downY, currentY;
	// 移动距离得到线程
	private MoveDistanceGetRunnable moveDistanceGetRunnable;
	// 是否正在执行动画
	private boolean isAnim = false;
	// 月显示widget
	private NoScrollGridView mNoScrollGridView;
	// 月显示adapter
	private MonthGridAdapter mMonthGridAdapter;
	// 月内容
	private ArrayList<String> mContents;
	// 当月显示的年、月
	private int mYear, mMonth;
	// 长月和短月之间的偏移量
	private int difTop;
	// 绘制行行数
	private int mLineNum = -1;
	// 绘制是否是本月
	private boolean isCurMonth = false;

	public MonthWidget(Context context, int year, int month) {
		super(context);
		mYear = year;
		mMonth = month;
		init();
	}

	public MonthWidget(Context context) {
		super(context, null);
	}

	public MonthWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setOnSizeDataGetListener(
			OnSizeDataGetListener mOnSizeDataGetListener) {
		this.mOnSizeDataGetListener = mOnSizeDataGetListener;
	}

	/**
	 * Only the current month expands: one runnable drives the widget height from one row to full
	 * height, while a second moves the grid's top margin from difTop back to 0 over the same 500
	 * ms so hidden rows slide in together. isAnim is set before posting so dispatchTouchEvent
	 * ignores drags until onMoveFinished clears it.
	 */
	public void startDownAnim() {
		if (isCurMonth) {
			moveDistanceGetRunnable = new MoveDistanceGetRunnable(minHeight,
					maxHeight, 500, new AccelerateInterpolator(), this, this,
					curMode);
			isAnim = true;
			post(moveDistanceGetRunnable);
			MoveDistanceGetRunnable monthMoveDistanceGetRunnable = new MoveDistanceGetRunnable(
					difTop, 0, 500, new AccelerateInterpolator(), this,
					new MoveDistanceGetRunnable.OnMoveListener() {
						@Override
						public void onMoveFinished(int triggerId) {

						}

						@Override
						public void getCurLoc(float curLoc) {
							LinearLayout.LayoutParams params = (LayoutParams) mNoScrollGridView
									.getLayoutParams();
							params.topMargin = (int) curLoc;
							mNoScrollGridView.setLayoutParams(params);
						}
					}, curMode);
			post(monthMoveDistanceGetRunnable);
		}

	}

	/**
	 * Mirror of startDownAnim: height shrinks to one row while the margin moves from 0 to difTop.
	 */
	public void startUpAnim() {
		if (isCurMonth) {
			moveDistanceGetRunnable = new MoveDistanceGetRunnable(maxHeight,
					minHeight, 500, new AccelerateInterpolator(), this, this,
					curMode);
			isAnim = true;
			post(moveDistanceGetRunnable);
			MoveDistanceGetRunnable monthMoveDistanceGetRunnable = new MoveDistanceGetRunnable(
					0, difTop, 500, new AccelerateInterpolator(), this,
					new MoveDistanceGetRunnable.OnMoveListener() {
						@Override
						public void onMoveFinished(int triggerId) {

						}

						@Override
						public void getCurLoc(float curLoc) {
							LinearLayout.LayoutParams params = (LayoutParams) mNoScrollGridView
									.getLayoutParams();
							params.topMargin = (int) curLoc;
							mNoScrollGridView.setLayoutParams(params);
						}
					}, curMode);
			post(monthMoveDistanceGetRunnable);
		}
	}

	public boolean isAnim() {
		return isAnim;
	}

	private void init() {
		View v = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_month, this);
		mNoScrollGridView = (NoScrollGridView) v.findViewById(R.id.gv_date);
	}

	public void setDate(int year, int month,
			com.erp.common.widget.MonthGridAdapter.DaySelectListener listener,
			int curYear, int curMonth, int curDay, ArrayList<String> contents) {
		// Zero heights mark the sizes as unknown, so initWidgetHeight and dispatchTouchEvent wait,
		// and the 0, 0 sent to the listener stops outer swipes meanwhile.
		minHeight = 0;
		maxHeight = 0;
		if (mOnSizeDataGetListener != null) {
			mOnSizeDataGetListener.onSizeGetted(0, 0);
		}
		// Read on the first layout after reset, before any collapse, so getHeight gives the full
		// height; the listener removes itself so resizes from the animations cannot overwrite it.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						maxHeight = getHeight();
						initWidgetHeight();
					}
				});
		mYear = year;
		mMonth = month;
		mContents = contents;
		mMonthGridAdapter = new MonthGridAdapter(getContext(), year, month,
				curYear, curMonth, curDay, listener, contents, this);
		// A grid child's height is one row, used as the collapsed height and the step for difTop;
		// initWidgetHeight runs here only if the full height already arrived, otherwise the
		// listener above calls it.
		mNoScrollGridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mNoScrollGridView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						minHeight = mNoScrollGridView.getChildAt(0).getHeight();
						if (maxHeight != 0) {
							initWidgetHeight();
						}
					}
				});
		mNoScrollGridView.setAdapter(mMonthGridAdapter);
	}

	public void setContentList(ArrayList<String> contentList) {
		this.mContents = contentList;
		if (mMonthGridAdapter != null) {
			mMonthGridAdapter.setMonthContents(mContents);
		}
	}

	public void toPreMonth() {
		if (mMonthGridAdapter != null) {
			mMonthGridAdapter.toPreMonth();
		}
		// Keeps mYear and mMonth in step with the adapter: month 1 of year Y becomes month 12 of
		// Y-1.
		mMonth--;
		if (mMonth < 1) {
			mMonth = 12;
			mYear--;
		}
	}

	public void toNextMonth() {
		if (mMonthGridAdapter != null) {
			mMonthGridAdapter.toNextMonth();
		}
		mMonth++;
		if (mMonth > 12) {
			mMonth = mMonth - 12;
			mYear++;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swipes count only when both heights and the row number are known, no animation runs and
		// the month is current; the event still goes to super so the grid gets taps.
		if (maxHeight != 0 && minHeight != 0 && !isAnim && isCurMonth && mLineNum != -1) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downY = ev.getY();
			}
			currentY = ev.getY();
			// Distance is from the last ACTION_DOWN: down at 100, move to 130 gives 30 ≥ 25, so a
			// collapsed widget expands; the mode check prevents restarting while already expanded.
			if (currentY - downY >= happenDownDistance && curMode == ShortMode) {
				startDownAnim();
			} else if (downY - currentY >= happenUpDistance && curMode == LongMode) {
				startUpAnim();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void getCurLoc(float curLoc) {
		// Each animated value becomes the widget's layout height, growing or shrinking the visible
		// area frame by frame.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int) curLoc;
		Log.d("MonthWidget", ""+curLoc);
		setLayoutParams(params);
	}

	@Override
	public void onMoveFinished(int triggerId) {
		// Only the height runnable reports here, so the mode flips once per swipe and touches are
		// accepted again.
		isAnim = false;
		if (curMode == ShortMode) {
			curMode = LongMode;
		} else if (curMode == LongMode) {
			curMode = ShortMode;
		}
	}

	@Override
	public void onLineNumGet(int lineNum, boolean isCurMonth) {
		mLineNum = lineNum;
		this.isCurMonth = isCurMonth;
		initWidgetHeight();
	}

	private void initWidgetHeight() {
		// Whichever of the two layout listeners and onLineNumGet supplies the last missing input
		// does the work.
		if (maxHeight != 0 && minHeight != 0 && mLineNum != -1) {
			if (isCurMonth) {
				if (mOnSizeDataGetListener != null) {
					mOnSizeDataGetListener.onSizeGetted(happenDownDistance,
							happenUpDistance);
				}
				// The negative margin scrolls the grid up so only row mLineNum shows in the
				// one-row widget: mLineNum 3 with 60 px rows gives -120, hiding rows 1 and 2.
				difTop = (int) (-(mLineNum - 1) * minHeight);
				LayoutParams params = (LayoutParams) mNoScrollGridView
						.getLayoutParams();
				params.topMargin = difTop;
				mNoScrollGridView.setLayoutParams(params);
				ViewGroup.LayoutParams widgetParams = getLayoutParams();
				widgetParams.height = (int) minHeight;
				setLayoutParams(widgetParams);
				curMode = ShortMode;
			} else {
				LayoutParams gridParams = (LayoutParams) mNoScrollGridView
						.getLayoutParams();
				gridParams.topMargin = 0;
				mNoScrollGridView.setLayoutParams(gridParams);
				ViewGroup.LayoutParams params = getLayoutParams();
				params.height = (int) maxHeight;
				setLayoutParams(params);
				curMode = LongMode;
			}
		}
	}
}
