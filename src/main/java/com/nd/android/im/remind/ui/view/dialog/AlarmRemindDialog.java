/*
 * Shows incoming alarms as horizontally swiped pages in a full-screen dialog whose window type and
 * page gravity are chosen by the caller. The constructor sets up the window and creates the pager
 * adapter before any view exists, so alarms added early only go into the adapter; onCreate then
 * inflates the pager, attaches the listeners and binds that same adapter. While the pages scroll,
 * the side pages shrink toward 0.9 of full size and the centred page grows back to 1. Removing the
 * last alarm hides the dialog through AlarmDialogManager, and cancel detaches the listeners and
 * releases the adapter.
 */
package com.nd.android.im.remind.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.adapter.AlarmDialogPagerAdapter;
import com.nd.android.im.remind.ui.view.widget.recyclerviewpager.RecyclerViewPager;
import com.nd.app.factory.tbdx.R;

import java.util.List;

/**
 * 提醒对话框弹框界面
 */

public class AlarmRemindDialog extends AlertDialog {

    private RecyclerViewPager mVp_alarms;
    private AlarmDialogPagerAdapter mPagerAdapter;
    private int mGravityType = Gravity.CENTER;
    private int mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int childCount = mVp_alarms.getChildCount();
            if (childCount > 0) {
                View viewItem = mVp_alarms.getChildAt(0);
                int itemWidth = viewItem.getWidth();
                // padding is the empty space on each side of a centred page; for example, a 1000
                // px pager with 800 px pages gives a padding of 100.
                int padding = (mVp_alarms.getWidth() - itemWidth) / 2;

                for (int i = 0; i < childCount; i++) {
                    View view = recyclerView.getChildAt(i);
                    float scale = 0;
                    //循环设置
                    if (view.getLeft() <= padding) {
                        //设置两边压缩的监听事件处理
                        if (view.getLeft() >= padding - view.getWidth()) {
                            // With padding 100 and width 800, a page at left -300 gives scale
                            // 400/800 = 0.5, so it is drawn at 0.95; a page at left 100 gives
                            // scale 0 and is drawn at full size.
                            scale = (padding - view.getLeft()) * 1.0f / view.getWidth();
                        } else {
                            // Pages that have moved a full width or more past the left slot stay
                            // at the minimum size of 0.9.
                            scale = 1;
                        }
                        view.setScaleY(1 - scale * 0.1f);
                        view.setScaleX(1 - scale * 0.1f);
                    } else {
                        if (view.getLeft() <= recyclerView.getWidth() - padding) {
                            // With the same numbers, a page at left 900 gives scale 0 and is drawn
                            // at 0.9, and a page at left 500 gives 400/800 = 0.5, so it is drawn
                            // at 0.95; pages further right keep scale 0.
                            scale = (recyclerView.getWidth() - padding - view.getLeft()) * 1.0f / view.getWidth();
                        }
                        view.setScaleY(0.9f + scale * 0.1f);
                        view.setScaleX(0.9f + scale * 0.1f);
                    }
                }
            }
        }
    };

    /**
     * After each layout, the side pages are set to 0.9 so they already look shrunk before the
     * first scroll event reaches mScrollListener.
     */
    private View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // With fewer than three children, only two pages can be on screen; the one that is not
            // at the current position is the side page, which is child 1 when position 0 is
            // current and child 0 otherwise.
            if (mVp_alarms.getChildCount() < 3) {
                if (mVp_alarms.getChildAt(1) != null) {
                    if (mVp_alarms.getCurrentPosition() == 0) {
                        View sidePage = mVp_alarms.getChildAt(1);
                        sidePage.setScaleY(0.9f);
                        sidePage.setScaleX(0.9f);
                    } else {
                        View sidePage = mVp_alarms.getChildAt(0);
                        sidePage.setScaleY(0.9f);
                        sidePage.setScaleX(0.9f);
                    }
                }
            } else {
                // With three or more children, the current page is taken to be the middle child,
                // so children 0 and 2 are shrunk.
                if (mVp_alarms.getChildAt(0) != null) {
                    View sidePage = mVp_alarms.getChildAt(0);
                    sidePage.setScaleY(0.9f);
                    sidePage.setScaleX(0.9f);
                }
                if (mVp_alarms.getChildAt(2) != null) {
                    View sidePage = mVp_alarms.getChildAt(2);
                    sidePage.setScaleY(0.9f);
                    sidePage.setScaleX(0.9f);
                }
            }
        }
    };

    public AlarmRemindDialog(@NonNull Context context, @NonNull BaseReceiveAlarm alarm, int gravityType, int windowType) {
        super(context, R.style.alarm_dialog_style);
        this.mGravityType = gravityType;
        this.mWindowType = windowType;

        // The window is configured and the adapter created here, before onCreate; mVp_alarms is
        // still null, so initData only creates the adapter and the first alarm is stored in it.
        initWindow();
        initData();

        addAlarm(alarm);
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setType(mWindowType);
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * 添加提醒
     */
    public void addAlarm(@NonNull BaseReceiveAlarm alarm) {
        // If the alarm is already in the adapter, the pager scrolls to it instead of adding a
        // second copy; before onCreate the pager is null, so a known alarm is left as it is.
        if (mPagerAdapter != null) {

            int index = mPagerAdapter.getDataIndex(alarm);
            if (index < 0 || mPagerAdapter.getItemCount() <= 0 || index >= mPagerAdapter.getItemCount()) {
                mPagerAdapter.addAlarmData(alarm);
            } else if (mVp_alarms != null) {
                mVp_alarms.scrollToPosition(index);
            }

        }
    }

    /**
     * 删除提醒
     */
    public boolean removeAlarm(@NonNull BaseReceiveAlarm alarm) {
        boolean result = false;
        if (mPagerAdapter != null) {
            result = mPagerAdapter.removeAlarmData(alarm);
            // When the removal empties the adapter, the whole dialog is hidden through the manager
            // rather than leaving an empty pager on screen.
            if (result) {
                if (mPagerAdapter.getItemCount() <= 0) {
                    AlarmDialogManager.INSTANCE.hide();
                }
            }
        }
        return result;
    }

    /**
     * 获取对话框中提醒条目的数量
     */
    public int getItemCount() {
        return mPagerAdapter == null ? 0 : mPagerAdapter.getItemCount();
    }

    /**
     * 设置对话框的跟踪状态信息
     */
    public void setDialogStatusType(int gravityType, int windowType) {
        // Nothing changes until the pager view exists, and the stored gravity and window types are
        // not updated before then either.
        if (mGravityType != gravityType || mWindowType != windowType) {
            if (mVp_alarms != null) {
                this.mGravityType = gravityType;
                this.mWindowType = windowType;

                Window window = getWindow();
                // The window type is changed only while the decor view is missing or has no window
                // token, which means before the window is attached.
                if (window != null && (window.peekDecorView() == null || window.peekDecorView().getWindowToken() == null)) {
                    window.setType(mWindowType);
                }

                int lastIndex = mVp_alarms.getCurrentPosition();
                List<BaseReceiveAlarm> oldAlarms = mPagerAdapter.getAlarmList();

                if (mPagerAdapter != null) {
                    oldAlarms = mPagerAdapter.getAlarmList();
                    mPagerAdapter.release();
                }

                // The adapter is rebuilt because it takes the gravity type when it is constructed;
                // the old alarm list is copied into the new adapter and the previous page is
                // restored if it is still in range.
                mPagerAdapter = new AlarmDialogPagerAdapter(getContext(), mGravityType);
                mPagerAdapter.setAlarmDatas(oldAlarms);
                mVp_alarms.setAdapter(mPagerAdapter);
                if (lastIndex < 0 || mPagerAdapter.getItemCount() <= 0 || lastIndex >= mPagerAdapter.getItemCount()) {
                    return;
                } else if (mVp_alarms != null) {
                    mVp_alarms.scrollToPosition(lastIndex);
                }
            }
        }
    }

    /**
     * 获取当前对话框 Gravity 类型
     */
    public int getGravityType() {
        return mGravityType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 点击手机其他界面，对话框不消失
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.alarm_dialog_layout);
        // The view must be found before initEvent adds listeners to it, and initData can only bind
        // the adapter once mVp_alarms is set.
        initView();
        initEvent();
        initData();
    }

    protected void initView() {
        mVp_alarms = (RecyclerViewPager) findViewById(R.id.vp_alarms);

        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        mVp_alarms.setLayoutManager(layout);
        mVp_alarms.setHasFixedSize(true);

    }

    protected void initEvent() {
        mVp_alarms.addOnScrollListener(mScrollListener);
        mVp_alarms.addOnLayoutChangeListener(mLayoutChangeListener);
        mVp_alarms.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //停止响声和震动
                AlarmDialogManager.INSTANCE.stopAlarmRemind();
                return false;
            }
        });
    }

    private void initData() {

        // The adapter created in the constructor is reused here, so alarms added before onCreate
        // are kept.
        if (mPagerAdapter == null) {
            mPagerAdapter = new AlarmDialogPagerAdapter(getContext(), mGravityType);
        }
        if (mVp_alarms != null) {
            mVp_alarms.setAdapter(mPagerAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        //按返回键，对话框不消失
        return;
    }

    @Override
    public void cancel() {
        // The listeners are removed and the adapter released before the dialog is cancelled.
        if (mVp_alarms != null) {
            mVp_alarms.removeOnScrollListener(mScrollListener);
            mVp_alarms.removeOnLayoutChangeListener(mLayoutChangeListener);
        }

        if (mPagerAdapter != null) {
            mPagerAdapter.release();
        }

        super.cancel();
    }

}
