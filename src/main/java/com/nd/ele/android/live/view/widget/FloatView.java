/*
 * Floating window view that shows a microphone animation with an elapsed-time label and can be
 * dragged around the screen. A Runnable on a Handler runs every 200 ms: it cycles six drawables
 * and, on every fifth tick, shows and advances a seconds counter. Attaching to a window restarts
 * the loop and detaching stops it. Touches move the window by rewriting the
 * WindowManager.LayoutParams given to the constructor and passing them to updateViewLayout, so the
 * view must have been added to a WindowManager with those params.
 */
package com.nd.ele.android.live.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class FloatView extends RelativeLayout {

    private float mTouchX;
    private float mTouchY;
    private float x;
    private float y;
    private float mStartX;
    private float mStartY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private ImageView mIvMic;
    private TextView mTvMicOpenedTime;
    private TypedArray mTypedArray;
    /**
     * Frames are shown in order, chosen by the tick count modulo the array length.
     */
    private int[] mResIds= {
                                R.drawable.ele_live_bg_speaking_0,
                                R.drawable.ele_live_bg_speaking_1,
                                R.drawable.ele_live_bg_speaking_2,
                                R.drawable.ele_live_bg_speaking_3,
                                R.drawable.ele_live_bg_speaking_4,
                                R.drawable.ele_live_bg_speaking_5};

    {
        //需要在context实例化后才能获取
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
    public FloatView(Context context, WindowManager.LayoutParams windowParams) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ele_live_layout_float_view,this,true);
        mIvMic = (ImageView) findViewById(R.id.iv_mic);
        mTvMicOpenedTime = (TextView) findViewById(R.id.tv_mic_opened_time);
        // These params are kept and mutated on every drag, not copied.
        windowManagerParams = windowParams;
        // Starts the 200 ms loop right away. It reposts itself until the view is detached from
        // the window.
        runnable.run();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Created on the constructing thread's Looper, so the view must be built on a thread that has
     * one.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        // recLen is the seconds shown and position is the tick count; both live in the runnable,
        // so reattaching resumes counting rather than starting again from zero.
        int recLen = 0;
        int position = 0;

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            mIvMic.setImageResource(mResIds[position % mResIds.length]);
            // Five 200 ms ticks make one second, so the label updates at ticks 0, 5, 10 and so on,
            // and shows 00:00 first. For example, recLen 125 gives "02:05", and recLen 3725 gives
            // 1 hour, 2 minutes and 5 seconds, "01:02:05".
            if (position % 5 == 0){//计时器每秒执行一次，声音播放五次计时加一
                String mHours, mMins, mSecs;
                String mTime;
                if (recLen >= 3600) {
                    mHours = String.format("%02d", recLen / 60 / 60);
                    mMins = String.format("%02d", recLen / 60 % 60);
                    mSecs = String.format("%02d", recLen % 60);
                    mTime = mHours + ":" + mMins + ":" + mSecs;
                } else {
                    mMins = String.format("%02d", recLen / 60);
                    mSecs = String.format("%02d", recLen % 60);
                    mTime = mMins + ":" + mSecs;
                }
                mTvMicOpenedTime.setText(mTime);
                recLen++;
            }
            position++;
            handler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing pending callbacks first keeps a single chain alive, for example when the chain
        // started in the constructor is still posted at attach time.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * Raw screen coordinates are shifted up by the status bar height, so y is measured from just
     * below the status bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        Rect outRect = new Rect();
        this.getWindowVisibleDisplayFrame(outRect);
        // 减去状态栏的高度
        int statusBarHeight = outRect.top;
        x = event.getRawX();
        y = event.getRawY() - statusBarHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchX = event.getX();
                mTouchY = event.getY();
                mStartX = x;
                mStartY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Both move and up reposition the window, so the final finger position is applied
                // even if the last move was skipped.
                updateViewPosition();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
        }
        // Returns true so the down event is consumed and move and up events arrive here.
        return true;
    }

    /**
     * 用于更新小悬浮窗在屏幕中的位置
     */
    private void updateViewPosition() {
        // Subtracting the touch offset inside the view keeps the grabbed point under the finger.
        // For example, a grab at (20,30) with the finger at raw (300,500) and a 60 px status bar
        // gives y = 440, so the params become (280,410).
        windowManagerParams.x = (int) (x - mTouchX);
        windowManagerParams.y = (int) (y - mTouchY);
        windowManager.updateViewLayout(this, windowManagerParams);
    }
}
