/*
 * Implements a two-tab sliding switch: a float bar TextView sits over a container holding a left
 * tab and a right tab, and the bar's horizontal offset decides which side is selected. Measuring
 * sizes the bar and records the width, the first layout places the bar at the initial side, and
 * later layouts move it by offset. Taps, drags and releases change the side through the gesture
 * listener and onTouchEvent. Animated moves post a SwitchTranslateRunnable that steps offset and
 * then applies the side's colours and bar text. In RTL locales the initial side is RIGHT, and each
 * side shows the other tab's text on the bar.
 */
package com.nd.android.backpacksystem.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义开关
 */

public class SwitchView extends FrameLayout {

    /**
     * value() gives 0 for LEFT and 1 for RIGHT.
     */
    public enum Side {
        LEFT(0), RIGHT(1);

        private int val;

        Side(int val) {
            this.val = val;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int value() {
            return val;
        }
    }

    /**
     * Set by setInitSwitchSide and copied into currentSide at the first layout.
     */
    private Side initSide;
    /**
     * Null until the first layout. After that it is the side the bar rests at or is moving to: it
     * changes at the start of an animation, or when a drag reaches an end.
     */
    private Side currentSide;
    private int floatBarWidth;
    private int viewWidth;

    private LinearLayout tabContainer;
    private TextView floatBar;
    private TextView leftTab;
    private TextView rightTab;

    /**
     * Left x of the float bar in pixels, from 0 to viewWidth - floatBarWidth. It is
     * package-visible so SwitchTranslateRunnable can step it.
     */
    int offset = 0;
    private OnSwitchListener listener;
    private GestureDetector gestureDetector = null;

    private Context context;

    /**
     * Gives SwitchTranslateRunnable access to the private applySide when an animation ends.
     */
    static void access$100(SwitchView view, Side side) {
        view.applySide(side);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(getContext(), new FlowGesture());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tabContainer = (LinearLayout) findViewById(R.id.sv_tab_container);
        floatBar = (TextView) findViewById(R.id.sv_iv_floatbar);
        leftTab = (TextView) findViewById(R.id.sv_tv_left);
        rightTab = (TextView) findViewById(R.id.sv_tv_right);

        // Runs after the tab views are found, since applySide writes to them.
        if (CommUtil.isRtlLanguage(getContext())) {
            setInitSwitchSide(Side.RIGHT);
        } else {
            setInitSwitchSide(Side.LEFT);
        }
    }

    /**
     * 设置初始左右
     */
    public void setInitSwitchSide(Side side) {
        initSide = side;
        applySide(side);
    }

    /**
     * 应用开关
     */
    private void applySide(Side side) {
        // The tab lying under the bar is made transparent and the other is white, while the bar
        // repeats the text of the chosen tab. In RTL, LEFT shows the right tab's text and RIGHT
        // shows the left tab's text.
        if (side == Side.LEFT) {
            if (CommUtil.isRtlLanguage(getContext())) {
                leftTab.setTextColor(Color.WHITE);
                rightTab.setTextColor(Color.TRANSPARENT);
                floatBar.setText(rightTab.getText());
            } else {
                leftTab.setTextColor(Color.TRANSPARENT);
                rightTab.setTextColor(Color.WHITE);
                floatBar.setText(leftTab.getText());
            }
        } else {
            if (CommUtil.isRtlLanguage(getContext())) {
                rightTab.setTextColor(Color.WHITE);
                leftTab.setTextColor(Color.TRANSPARENT);
                floatBar.setText(leftTab.getText());
            } else {
                leftTab.setTextColor(Color.WHITE);
                rightTab.setTextColor(Color.TRANSPARENT);
                floatBar.setText(rightTab.getText());
            }
        }
    }

    /**
     * 设置左开关文本
     */
    public void setLeftTabText(String pLeft) {
        this.leftTab.setText(pLeft);
        // Before the first layout currentSide is null, so initSide decides whether the bar text
        // needs refreshing.
        // In RTL the left tab text is shown on the bar when it is at the RIGHT side.
        Side shown = CommUtil.isRtlLanguage(this.getContext()) ? Side.RIGHT : Side.LEFT;
        if (currentSide == shown || (currentSide == null && initSide == shown)) {
            floatBar.setText(leftTab.getText());
        }
    }

    /**
     * 右开关文本
     */
    public void setRightTabText(String pRight) {
        this.rightTab.setText(pRight);
        // Only when the bar is, or will first be laid out, at RIGHT is the bar text refreshed. In
        // RTL it is then taken from the left tab, as applySide(RIGHT) does.
        if (currentSide == Side.RIGHT || (currentSide == null && initSide == Side.RIGHT)) {
            if (CommUtil.isRtlLanguage(this.getContext())) {
                floatBar.setText(leftTab.getText());
            } else {
                floatBar.setText(rightTab.getText());
            }
        }
    }

    /**
     * 设置监听器
     */
    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * 切换左右开关
     */
    public void switching(boolean anim) {
        // Does nothing before the first layout, because currentSide is still null. The anim
        // argument reaches animateTo as its notify flag, so it decides whether the listener is
        // told, while the bar always animates.
        if (currentSide == Side.LEFT) {
            animateTo(Side.RIGHT, anim);
        } else if (currentSide == Side.RIGHT) {
            animateTo(Side.LEFT, anim);
        }
    }

    /**
     * 打开开关
     */
    public void switching(Side side, boolean anim) {
        animateTo(side, anim);
    }

    /**
     * 打开开关
     */
    public void switching(Side side) {
        // This form never notifies the listener.
        animateTo(side, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        viewWidth = widthSize;

        // 重新计算能容纳此更改大小的视图的规范
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        // For a width of 600 px the bar is 300 + 40 = 340 px wide, which leaves a RIGHT offset of
        // 260 px.
        floatBarWidth = floatBarWidthFor(widthSize);
        floatBar.measure(MeasureSpec.makeMeasureSpec(floatBarWidth, widthMode), childHeightMeasureSpec);
        tabContainer.measure(childWidthMeasureSpec, childHeightMeasureSpec);

        // 通过此视图设置其测量尺寸
        setMeasuredDimension(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    private int floatBarWidthFor(int width) {
        return width / 2 + width / 15;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Measuring runs before layout, so viewWidth and floatBarWidth are already set when
        // offsetFor(RIGHT) is computed here.
        if (currentSide == null) {
            currentSide = initSide;
            offset = offsetFor(initSide);
        }

        // super.onLayout has placed both children, and this call then moves only the bar to the
        // current offset.
        layoutChild(floatBar, offset);
    }

    private void layoutChild(View view, int offset) {
        view.layout(offset, 0, offset + view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * currentSide changes at once, while offset moves in steps from the runnable, so a call during
     * an animation starts from the partly moved offset. Colours and bar text change only when the
     * runnable finishes. new Handler() binds to the calling thread's Looper, so this needs a
     * thread with one.
     */
    private void animateTo(final Side targetSide, boolean notify) {
        final int originOffset = offset;
        final int targetOffset = offsetFor(targetSide);
        if (currentSide != targetSide) {
            // Over 100 ms the move takes 10 frames: from 0 to 260 px that is 26 px per frame.
            FakeAnimation animation = new FakeAnimation(targetOffset - originOffset, 100L);
            new Handler().post(new SwitchTranslateRunnable(this, animation, targetOffset, targetSide));
            currentSide = targetSide;
            if (notify) {
                notifyListener(targetSide);
            }
        }
    }

    private int offsetFor(Side side) {
        if (side == Side.LEFT) {
            return 0;
        } else if (side == Side.RIGHT) {
            return viewWidth - floatBarWidth;
        } else {
            // A null side, as before the first layout, maps to the left end.
            return 0;
        }
    }

    private void notifyListener(Side side) {
        if (listener != null) {
            listener.onCheck(this, side);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int touchx = (int) event.getX();
        int action = event.getAction();
        boolean handled = gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP && !handled) {
            // On release the switch snaps to the half that was touched and notifies the listener,
            // unless a tap on the float bar has already toggled it. A bar dragged part way within
            // the touched half is put back at that side's end.
            Side side = touchx > viewWidth / 2 ? Side.RIGHT : Side.LEFT;
            if (side == currentSide) {
                offset = offsetFor(side);
                requestLayout();
            }
            // animateTo ignores a side equal to currentSide, so the listener hears only real
            // changes.
            switching(side, true);
        }
        // onDown always returns true, so ACTION_DOWN is reported as handled and the move and up
        // events that follow keep coming to this view.
        return handled;
    }

    /**
     * 左开关控件
     */
    public TextView getLeftView() {
        return leftTab;
    }

    /**
     * 右开关控件
     */
    public TextView getRightView() {
        return rightTab;
    }

    class FlowGesture extends GestureDetector.SimpleOnGestureListener {

        FlowGesture() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int touchx = (int) e.getX();
            int touchy = (int) e.getY();

            Rect bound = new Rect();
            floatBar.getHitRect(bound);
            // A tap inside the bar toggles the switch with notification and returns true, so
            // onTouchEvent skips its half-based snapping. Taps elsewhere fall through to that
            // snapping.
            if (bound.contains(touchx, touchy)) {
                switching(true);
                return true;
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Dragging is clamped at both ends, and the side changes only when the bar reaches an
            // end. The current side is checked to avoid notifying again for the same side.
            // distanceX is the previous position minus the current one, so it is subtracted to
            // follow the finger.
            offset -= distanceX;
            // offset is an int, so the compound subtraction above truncates the float result to
            // whole pixels.
            if (offset <= 0) {
                offset = 0;
                if (currentSide != Side.LEFT) {
                    // Unlike animateTo, a drag applies colours and bar text right away, because no
                    // runnable runs afterwards.
                    applySide(Side.LEFT);
                    notifyListener(Side.LEFT);
                    currentSide = Side.LEFT;
                }
            } else if (offset >= viewWidth - floatBarWidth) {
                offset = viewWidth - floatBarWidth;
                if (currentSide != Side.RIGHT) {
                    applySide(Side.RIGHT);
                    notifyListener(Side.RIGHT);
                    currentSide = Side.RIGHT;
                }
            }
            requestLayout();
            return true;
        }
    }

    /**
     * 开关切换监听器
     */
    public interface OnSwitchListener {
        void onCheck(SwitchView sender, Side side);
    }

    /**
     * 后备动画
     */
    static class FakeAnimation {
        private int frameCount;
        private int step;
        private int frame;

        /**
         * 后备动画
         * @param distance 移动距离
         * @param time 动画时长
         */
        FakeAnimation(int distance, long time) {
            // The 10 ms frame matches the runnable's repost delay, so 100 ms gives 10 frames. time
            // must be at least 10, or frameCount is 0 and the division below throws
            // ArithmeticException.
            this.frameCount = (int) (time / 10);
            // Integer division truncates toward zero, for example -265 / 10 = -26, and the
            // runnable covers the remainder by snapping to the target.
            this.step = distance / frameCount;
            this.frame = 0;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public boolean isEnd() {
            // Becomes true after exactly frameCount calls to getValue.
            return frame == frameCount;
        }

        public int getValue() {
            frame++;
            return step;
        }
    }
}
