/*
 * Lets a ListView's rows be long-pressed and dragged vertically to a new position.
 * bindTouchListener routes every touch event to a DragGestureHandler while returning false, so the
 * list still scrolls and clicks as usual. On down the handler refreshes list metrics and records
 * the row under the finger. A long click snapshots that row into a bitmap shown in a floating
 * window. Moves reposition the window and auto-scroll the list near its edges, and up removes the
 * window and reports source and target positions to the DragListener.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.nd.module_im.im.util.TouchGestureDetector;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 列表的上下拖动的帮助辅助类
 * 使用：
 * ListDragHelper helper = new ListDragHelper(getContext(), listView);
 * helper.bindTouchListener();
 */
public class ListDragHelper {

    protected Context context;

    public interface DragListener {
        void onItemDrop(int sourcePosition, int targetPosition);
        void onItemClick(int position);
    }

    /**
     * Window manager and params of the floating image; created in startDrag and reused by
     * moveDrag.
     */
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * The floating image while a drag is shown, null otherwise; moveDrag and stopDrag do nothing
     * when it is null.
     */
    protected ImageView floatingView;
    protected Bitmap dragBitmap;
    protected ListView listView;

    /**
     * True from a long click that started a drag until the next down; move and up act only while
     * it is set.
     */
    protected boolean dragging = false;
    /**
     * Adapter position under the last down, -1 when pointToPosition finds no row; used as the drop
     * source and as the click position.
     */
    protected int dragPosition = -1;
    protected int itemCount = 0;
    /**
     * listTop and itemHeight are read on the first down with items and kept while listTop is
     * nonzero; listHeight is reread on every down.
     */
    protected int listTop = 0;
    protected int itemHeight = 0;
    protected int listHeight;

    protected DragListener listener;

    public ListDragHelper(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        gestureHandler = new DragGestureHandler();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 必须调用一次此方法才能正常使用，把 ListView 的 Touch 事件重定向到这个 Helper 类的处理方法中
     */
    public void bindTouchListener() {
        listView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureHandler != null) {
                    gestureHandler.onTouched(event);
                }
                // 此处必须返回 false，让 ListView 继续处理其他的事件
                return false;
            }
        });
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
        // Setting a listener turns long-click dragging back on, so setLongClickEnabled(false) must
        // come after it to take effect.
        longClickEnabled = true;
    }

    /**
     * 启用排序功能（长按拖动项改变顺序，默认启用）
     * @param enabled
     */
    public void setLongClickEnabled(boolean enabled) {
        longClickEnabled = enabled;
    }

    private boolean longClickEnabled = true;
    private TouchGestureDetector gestureHandler;

    /**
     * Step grows the deeper the finger is in the top or bottom 30% band. With listHeight 1000 the
     * band edge is 300: y 100 gives (300 - 100) / 10 = 20, moving the first row down to show
     * earlier rows; y 900 gives (1000 - 900 - 300) / 10 = -20, scrolling the other way.
     */
    protected int computeScrollStep(float yOffset) {
        int y = (int) yOffset;
        int offset = (int) (listHeight * 0.3f);
        int dis;
        if (y > offset) {
            dis = listHeight - y - offset;
        }
        else {
            dis = offset - y;
        }
        return dis / 10;
    }

    /**
     * 更新ListView的尺寸信息
     */
    protected void updateListMetrics() {
        // Requires an adapter; with items present, a first child must exist to read the row
        // height.
        itemCount = listView.getAdapter().getCount();
        if (itemCount > 0) {
            listHeight = listView.getHeight();
            if (listTop == 0) {
                View firstView = listView.getChildAt(0);
                itemHeight = firstView.getHeight();
                listTop = listView.getTop();
            }
        }
    }

    /**
     * 开始拖动
     * @param bitmap    拖动的视图的位图
     * @param yOffset   拖动的项目在ListView中的Y轴偏移量
     */
    public void startDrag(Bitmap bitmap, int yOffset) {
        // Any earlier floating view is removed first, so at most one exists.
        stopDrag();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = yOffset;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable or touchable, so touches keep reaching the list underneath, whose move and
        // up events drive the drag.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, layoutParams);

        floatingView = imageView;
    }

    /**
     * 移动拖动的视图位置，仅当调用过 startDrag() 后此方法才生效
     * @param yOffset   拖动的项目在 ListView 中的 Y 轴偏移量
     */
    public void moveDrag(int yOffset) {
        if (floatingView != null) {
            // Translucency is applied from the first move onward.
            layoutParams.alpha = 0.8f;
            layoutParams.y = yOffset;
            windowManager.updateViewLayout(floatingView, layoutParams);
        }
    }

    /**
     * 停止拖动
     */
    public void stopDrag() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    protected class DragGestureHandler extends TouchGestureDetector {

        public DragGestureHandler() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected boolean onDown(float x, float y) {
            // Refreshed on each down so row count and sizes match the current adapter and layout.
            updateListMetrics();
            dragPosition = listView.pointToPosition((int) x, (int) y);
            dragging = false;
            return false;
        }

        @Override
        protected boolean onMove(float x0, float y0, float x1, float y1) {
            if (itemCount > 0 && dragging) {

                // Auto-scrolls only in the top or bottom 30% of the list height; in the middle 40%
                // only the image moves.
                if (y1 < listHeight * 0.3f || y1 > listHeight * 0.7f) {
                    View firstView = listView.getChildAt(0);
                    int step = computeScrollStep(y1);
                    int index = listView.getFirstVisiblePosition();
                    // Keeps the first visible row and shifts its top by the step, scrolling the
                    // list by that many pixels.
                    listView.setSelectionFromTop(index, firstView.getTop() + step);
                }

                // Touch y is relative to the list, so listTop is added to place the floating
                // window, as startDrag does.
                moveDrag((int) y1 + listTop);
            }
            return false;
        }

        @Override
        protected boolean onUp(float x, float y) {
            if (itemCount > 0 && dragging) {
                // The floating image is removed before the target is worked out, so it goes away
                // even when the drop is ignored.
                stopDrag();
                int position = listView.pointToPosition((int) x, (int) y);
                // Rules in order: above the list drops at 0; below the list or below the last row
                // drops at the end; otherwise the row under the finger. With 5 rows of 100 px in
                // an 800 px list, y 650 is past 500 and drops at position 4. An invalid row
                // returns without calling the listener.
                if (y <= 0) {
                    // 向上拖出了边界
                    position = 0;
                }
                else if (y > listHeight) {
                    // 向下拖出了边界
                    position = itemCount - 1;
                }
                else if (y > itemHeight * itemCount) {
                    // 放置在了最下方的空白区域
                    position = itemCount - 1;
                }
                else if (position < 0 || position > itemCount) {
                    return false;
                }
                if (listener != null) {
                    listener.onItemDrop(dragPosition, position);
                }
            }
            return false;
        }

        @Override
        protected boolean onLongClick(float x, float y) {
            if (itemCount > 0 && longClickEnabled) {
                // getChildAt counts only visible children, hence the position minus the first
                // visible position.
                if (dragPosition >= 0 && dragPosition <= itemCount) {
                    int listFirstItemIndex = listView.getFirstVisiblePosition();
                    View view = listView.getChildAt(dragPosition - listFirstItemIndex);
                    // Rows carrying a tag cannot be dragged. The drawing cache is destroyed before
                    // being enabled so the snapshot is fresh.
                    if (view.getTag() == null) {
                        view.destroyDrawingCache();
                        view.setDrawingCacheEnabled(true);
                        dragBitmap = view.getDrawingCache();
                        dragging = true;

                        startDrag(dragBitmap, (int) y + listTop);
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        protected boolean onClick() {
            // Reports the position from the last down, which is -1 if no row was under the finger.
            if (listener != null) {
                listener.onItemClick(dragPosition);
            }
            return super.onClick();
        }
    }
}
