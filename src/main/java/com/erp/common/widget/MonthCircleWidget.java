/*
 * Hosts a month grid that either shrinks to the single row holding a given line or expands to show
 * the whole month, and animates between the two. setDate installs a MonthCircleGridAdapter and
 * waits on layout passes for the grid's full height and its first row's height, while the row
 * number arrives through onLineNumGet; only once all three are known does initWidgetHeight size
 * the view and notify listeners. startDownAnim and startUpAnim each post two
 * MoveDistanceGetRunnable instances, one driving this view's height and one driving the grid's top
 * margin, and onMoveFinished flips curMode and clears isAnim.
 */
package com.erp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.erp.common.util.MoveDistanceGetRunnable;
import com.nd.app.factory.tbdx.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 月控件（日历控件）
 */
public class MonthCircleWidget extends LinearLayout implements MoveDistanceGetRunnable.OnMoveListener, MonthCircleGridAdapter.OnLineNumGetListener {

    private Context mContext;

    private MonthCircleGridAdapter mMonthCircleGridAdapter;

    private NoScrollGridView mNoScrollGridView;

    /**
     * Full grid height, captured after the first layout following setDate; 0 means not yet known,
     * and every sizing and touch guard checks for that.
     */
    private float maxHeight;

    /**
     * Height of the grid's first child, that is one row; 0 means not yet known.
     */
    private float minHeight;

    private float lastMotionX;

    private float downY;

    private float currentY;

    private int mYear;

    private int mMonth;

    private int mDay;

    /**
     * Reported together with happenUpDistance to OnSizeDataGetListener once sizes are ready; while
     * sizes are reset the listener gets (0, 0) instead.
     */
    private float happenDownDistance = 25f;

    private float happenUpDistance = 25f;

    private MoveDistanceGetRunnable moveDistanceGetRunnable;

    private OnMoveHeightGetListener mOnMoveHeightGetListener;

    private OnSizeDataGetListener mOnSizeDataGetListener;

    /**
     * Set directly by setWidgetHeight, or toggled by onMoveFinished when an animation ends.
     */
    private int curMode = ShortMode;

    public static final int ShortMode = 1;// 收起模式，只显示一行

    public static final int LongMode = 2;// 展开模式，显示整月

    private OnModeChangeListener mOnModeChangeListener;

    private int mId;

    /**
     * Held weakly so this view does not keep the outer container reachable; getContents returns
     * null once it is cleared or if it was never set.
     */
    private WeakReference<MonthWidgetCircleOuter> monthWidgetCircleOuterWeakReference;

    /**
     * True from posting an animation until onMoveFinished; while set, new animations are refused
     * and touches are not tracked.
     */
    private boolean isAnim = false;

    public MonthCircleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public void setMonthWidgetCircleOut(MonthWidgetCircleOuter monthWidgetCircleOut) {
        monthWidgetCircleOuterWeakReference = new WeakReference<MonthWidgetCircleOuter>(monthWidgetCircleOut);
    }

    public MonthCircleWidget(Context context, int id) {
        super(context, null);
        this.mContext = context;
        this.mId = id;
        init();
    }

    public MonthCircleWidget(Context context, int year, int month, int day) {
        super(context);
        this.mContext = context;
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
        init();
    }

    public int getCurMode() {
        return curMode;
    }

    public void setOnSizeDataGetListener(OnSizeDataGetListener onSizeDataGetListener) {
        this.mOnSizeDataGetListener = onSizeDataGetListener;
    }

    public void setOnMoveHeightGetListener(OnMoveHeightGetListener onMoveHeightGetListener) {
        this.mOnMoveHeightGetListener = onMoveHeightGetListener;
    }

    public void setmOnModeChangeListener(OnModeChangeListener onModeChangeListener) {
        this.mOnModeChangeListener = onModeChangeListener;
    }

    /**
     * Delegates to the outer container; yields null when there is no container, so callers must
     * handle null.
     */
    public ArrayList<String> getContents(int year, int month) {
        ArrayList<String> contentList = null;
        MonthWidgetCircleOuter outer = monthWidgetCircleOuterWeakReference != null ? monthWidgetCircleOuterWeakReference.get() : null;
        if (outer != null) {
            contentList = outer.getContentList(year, month);
        }
        return contentList;
    }

    /**
     * Negative top margin for the grid in ShortMode, computed in initWidgetHeight; stays 0 until
     * the sizes and row number are known.
     */
    private int difTop;

    /**
     * 启动展开动画（由一行展开为整月）
     **/
    public void startDownAnim() {
        // Expands only from ShortMode and not mid-animation. Both runnables get the same span and
        // interpolator, so the height growth and the margin change move together; only the height
        // runnable reports back to this view's onMoveFinished, which ends the animation.
        if (curMode == ShortMode && !isAnim) {
            moveDistanceGetRunnable = new MoveDistanceGetRunnable(minHeight, maxHeight, 500, new AccelerateInterpolator(), MonthCircleWidget.this, MonthCircleWidget.this, curMode);
            isAnim = true;
            post(moveDistanceGetRunnable);
            // Moves the grid's top margin from difTop back to 0, sliding the rows above the kept
            // row back into view.
            MoveDistanceGetRunnable monthMoveDistanceGetRunnable = new MoveDistanceGetRunnable(difTop, 0f, 500, new AccelerateInterpolator(), MonthCircleWidget.this, new MoveDistanceGetRunnable.OnMoveListener() {
                @Override
                public void getCurLoc(float curLoc) {
                    LayoutParams gvParams = (LayoutParams) mNoScrollGridView.getLayoutParams();
                    gvParams.topMargin = (int) curLoc;
                    mNoScrollGridView.setLayoutParams(gvParams);
                }

                @Override
                public void onMoveFinished(int triggerId) {

                }
            }, curMode);
            post(monthMoveDistanceGetRunnable);
        }
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public float getMinHeight() {
        return minHeight;
    }


    /**
     * 启动收起动画（由整月收起为一行）
     **/
    public void startUpAnim() {
        // Mirror of startDownAnim: shrinks the height from maxHeight to minHeight while the margin
        // runnable slides the grid up.
        if (curMode == LongMode && !isAnim) {
            moveDistanceGetRunnable = new MoveDistanceGetRunnable(maxHeight, minHeight, 500, new AccelerateInterpolator(), MonthCircleWidget.this, MonthCircleWidget.this, curMode);
            isAnim = true;
            post(moveDistanceGetRunnable);
            // Moves the top margin from 0 to difTop so that the kept row ends at the top of the
            // shrunken view.
            MoveDistanceGetRunnable monthMoveDistanceGetRunnable = new MoveDistanceGetRunnable(0f, difTop, 500, new AccelerateInterpolator(), MonthCircleWidget.this, new MoveDistanceGetRunnable.OnMoveListener() {
                @Override
                public void getCurLoc(float curLoc) {
                    LayoutParams gvParams = (LayoutParams) mNoScrollGridView.getLayoutParams();
                    gvParams.topMargin = (int) curLoc;
                    mNoScrollGridView.setLayoutParams(gvParams);
                }

                @Override
                public void onMoveFinished(int triggerId) {

                }
            }, curMode);
            post(monthMoveDistanceGetRunnable);
        }
    }

    public boolean isAnim() {
        return isAnim;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as parent, so gv_date in item_month becomes a child of this layout.
        View view = layoutInflater.inflate(R.layout.item_month, this);
        mNoScrollGridView = (NoScrollGridView) view.findViewById(R.id.gv_date);
    }

    public void setDate(int year, int month, int day, MonthCircleGridAdapter.DaySelectListener daySelectListener, int curYear, int curMonth, int curDay, ArrayList<String> contentList) {

        // Clearing both sizes makes every guard fail until the new month is measured, so nothing
        // is sized against the previous month's numbers.
        minHeight = 0;
        maxHeight = 0;
        if (mOnSizeDataGetListener != null) {
            mOnSizeDataGetListener.onSizeGetted(0, 0);
        }
        // Removes itself on the first call, so only the first layout after setDate sets maxHeight.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                maxHeight = mNoScrollGridView.getHeight();
                initWidgetHeight();
            }
        });
        this.mYear = year;
        this.mMonth = month;
        this.mDay = day;
        // The widget implements MonthCircleGridAdapter.OnLineNumGetListener, which is how the row
        // number reaches onLineNumGet.
        mMonthCircleGridAdapter = new MonthCircleGridAdapter(getContext(), year, month, mDay, curYear, curMonth, curDay, daySelectListener, contentList, this, this);
        mNoScrollGridView.setAdapter(mMonthCircleGridAdapter);
        // One-shot as well: the first child's height is taken as one row; if the grid has no child
        // yet, minHeight stays 0 and no sizing happens.
        mNoScrollGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mNoScrollGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mNoScrollGridView.getChildAt(0) != null) {
                    minHeight = mNoScrollGridView.getChildAt(0).getHeight();
                }
                // Height, row height and row number can arrive in any order; whichever comes last
                // lets initWidgetHeight run with all three set.
                if (maxHeight != 0) {
                    initWidgetHeight();
                }
            }
        });
    }

    public int[] getDate() {
        return new int[]{mYear, mMonth, mDay};
    }

    public void setContentList(ArrayList<String> contents) {
        if (mMonthCircleGridAdapter != null) {
            mMonthCircleGridAdapter.setMonthContents(contents);
        }
    }

    public void toPreMonth() {
        if (mMonthCircleGridAdapter != null) {
            mMonthCircleGridAdapter.toPreMonth();
        }

        // Wraps the year: month 1 of year Y becomes month 12 of Y - 1, matching the adapter's own
        // step.
        mMonth = mMonth - 1;

        if (mMonth < 1) {
            mMonth = 12;
            mYear = mYear - 1;
        }

    }

    public void toNextMonth() {
        if (mMonthCircleGridAdapter != null) {
            mMonthCircleGridAdapter.toNextMonth();
        }

        // Month 12 becomes 13, then 1, and the year goes up by one.
        mMonth = mMonth + 1;

        if (mMonth > 12) {
            mMonth = mMonth - 12;
            mYear = mYear + 1;
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Touches are watched only once sizes and the row number are known and no animation runs;
        // the event always goes on to super.
        if ((maxHeight != 0) && (minHeight != 0) && !isAnim && mLineNum != -1) {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                this.downY = ev.getY();
                this.lastMotionX = ev.getX();
                // At the start of a gesture the parent is still allowed to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                this.currentY = ev.getY();
                // Once the finger is more than 30 px vertically from the down point, the parent is
                // told not to intercept, so the gesture stays with this view; smaller moves leave
                // the parent free.
                if (Math.abs(currentY - downY) > 30) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Height runnable callback: curLoc becomes this view's height and is forwarded to the
     * move-height listener; nothing happens while the view has no layout params.
     */
    @Override
    public void getCurLoc(float curLoc) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = (int) curLoc;
            setLayoutParams(params);
            if (mOnMoveHeightGetListener != null) {
                mOnMoveHeightGetListener.onMoveHeightGet(curLoc);
            }
        }
    }

    @Override
    public void onMoveFinished(int mode) {
        if (curMode == ShortMode) {
            curMode = LongMode;
            if (mOnModeChangeListener != null) {
                mOnModeChangeListener.onModeChanged(mId, curMode, (int) maxHeight);
            }
        } else if (curMode == LongMode) {
            curMode = ShortMode;
            if (mOnModeChangeListener != null) {
                mOnModeChangeListener.onModeChanged(mId, curMode, (int) minHeight);
            }
        }
        isAnim = false;

    }

    /**
     * Always stores the mode, but applies it only when sizes are known; otherwise initWidgetHeight
     * later calls this again with the stored mode.
     */
    public void setWidgetHeight(int curMode) {
        this.curMode = curMode;
        if (maxHeight != 0 && minHeight != 0 && mLineNum != -1) {
            if (curMode == ShortMode) {
                LayoutParams gvParams = (LayoutParams) mNoScrollGridView.getLayoutParams();
                gvParams.topMargin = difTop;
                mNoScrollGridView.setLayoutParams(gvParams);
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = (int) this.minHeight;
                setLayoutParams(params);

            } else if (curMode == LongMode) {
                LayoutParams gvParams = (LayoutParams) mNoScrollGridView.getLayoutParams();
                gvParams.topMargin = 0;
                mNoScrollGridView.setLayoutParams(gvParams);
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = (int) maxHeight;
                setLayoutParams(params);
            }
        }
    }

    /**
     * Row number from the adapter; -1 until onLineNumGet is called and blocks sizing and touch
     * tracking.
     */
    private int mLineNum = -1;

    private boolean isCurMonth = false;

    @Override
    public void onLineNumGet(int lineNum, boolean isCurMonth) {
        this.mLineNum = lineNum;
        this.isCurMonth = isCurMonth;
        initWidgetHeight();

    }

    private void initWidgetHeight() {
        // Runs only with both heights and the row number set; each of setDate's layout callbacks
        // and onLineNumGet calls it.
        if ((maxHeight != 0) && (minHeight != 0) && mLineNum != -1) {

            if (mOnSizeDataGetListener != null) {
                mOnSizeDataGetListener.onSizeGetted(happenDownDistance, happenUpDistance);
            }
            // 收起时将网格上移，使所在行显示在顶部
            difTop = (int) (-(mLineNum - 1) * minHeight);
            setWidgetHeight(curMode);
            // Reports the starting mode and its height so listeners can size around the view
            // before any animation.
            if (curMode == ShortMode) {
                if (mOnModeChangeListener != null) {
                    mOnModeChangeListener.onModeChanged(mId, curMode, (int) minHeight);
                }
            } else if (curMode == LongMode) {
                if (mOnModeChangeListener != null) {
                    mOnModeChangeListener.onModeChanged(mId, curMode, (int) maxHeight);
                }
            }
        }
    }


    public void setSelDate(int selYear, int selMonth, int selDay) {
        if (mMonthCircleGridAdapter != null) {
            mMonthCircleGridAdapter.setSelDate(selYear, selMonth, selDay);
        }
    }


    public interface OnMoveHeightGetListener {
        void onMoveHeightGet(float moveHeight);
    }

    public interface OnSizeDataGetListener {
        void onSizeGetted(float downDistance, float upDistance);
    }

    public interface OnModeChangeListener {
        void onModeChanged(int id, int mode, int height);
    }

}
