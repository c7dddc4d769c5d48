/*
 * Reorders RecyclerView items while a drag runs. It handles only drags whose local state is a
 * DragState. It tracks the pointer, asks the ItemDragCallback to swap the dragged item into the
 * slot under the pointer, and scrolls the list when the pointer nears the top or bottom.
 * currentPosition follows the item as swaps succeed, while originPosition keeps where it began, so
 * that a drop which moved the item reports onDragTargetChanged. Swaps wait for running item
 * animations, and lastPoint holds the latest pending pointer. The drag state is reset on
 * ACTION_DRAG_ENDED.
 */
package com.nd.android.weiboui;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.nd.android.weiboui.bean.AttachInfo;

public class RecyclerDragListener implements View.OnDragListener {

    private RecyclerView recyclerView;
    /**
     * Last known adapter position of the dragged item; it is NO_POSITION until it is first looked
     * up in a drag.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    private ItemDragCallback dragListener;

    private int dragX, dragY;
    private int minX, maxX, minY, maxY;
    private int downX, downY;
    private int originPosition;
    private float density;
    private int touchSlop;
    /**
     * Bit mask of the vertical directions the pointer has moved beyond touchSlop; it is set by
     * updateScrollDirection and read by autoScroll.
     */
    private int scrollDirections = 0;

    public RecyclerDragListener(RecyclerView recyclerView, ItemDragCallback dragListener) {
        this.recyclerView = recyclerView;
        density = recyclerView.getResources().getDisplayMetrics().density;
        int mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        touchSlop = (int) (mTouchSlop * 1.0f);
        this.dragListener = dragListener;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        boolean eventHandled = false;
        // Drags without a DragState return false on ACTION_DRAG_STARTED, so the system sends this
        // view no further events for them.
        if (event.getLocalState() instanceof DragState) {
            DragState dragState = (DragState) event.getLocalState();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    onDragStarted(event, dragState);
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    updateDragBounds(event);
                    float x = event.getX();
                    float y = event.getY();


                    // Looked up lazily, because each drag end resets it to NO_POSITION.
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        currentPosition = dragListener.findPosition(dragState.getAttachInfo());
                    }
                    int toPosition = RecyclerView.NO_POSITION;
                    View child = recyclerView.findChildViewUnder(x, y);
                    if (child != null) {
                        toPosition = recyclerView.getChildViewHolder(child).getAdapterPosition();
                        AttachInfo info = dragListener.getAttachInfo(toPosition);
                        // Slots whose attachment type is -1 never take part in swaps, but the
                        // event still counts as handled.
                        if (info.type == -1) {
                            break;
                        }
                    }

                    // With no child under the pointer, toPosition stays NO_POSITION and still
                    // differs, so trySwapItems runs; its deferred check finds no child and swaps
                    // nothing.
                    if (currentPosition != toPosition) {
                        trySwapItems(event);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    // Do Nothing
                    break;
                case DragEvent.ACTION_DRAG_EXITED:

                    break;
                case DragEvent.ACTION_DROP:
                    int targetPosition = dragListener.findPosition(dragState.getAttachInfo());
                    // A drop is reported only when the item ended somewhere other than its
                    // starting slot.
                    if (targetPosition != originPosition) {
                        dragListener.onDragTargetChanged(targetPosition);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Passing -1 as the item id clears the drag mark on the item's current slot.
                    dragListener.setDragItem(dragListener.findPosition(dragState.getAttachInfo()), -1);
                        currentPosition = RecyclerView.NO_POSITION;
                        scrollDirections = 0;
                        resetLastPoint();
                    break;
                default:
                    break;
            }
            eventHandled = true;
        }

        return eventHandled;

    }

    private void onDragStarted(DragEvent event, DragState dragState) {
        dragListener.setDragItem(dragListener.findPosition(dragState.getAttachInfo()), dragState.getItemId());
        // Adding 0.5f rounds non-negative coordinates to the nearest pixel; for example, 10.6
        // becomes 11.
        dragX = (int) (event.getX() + 0.5f);
        dragY = (int) (event.getY() + 0.5f);
        // The bounds start at the touch-down point and only widen as the pointer moves.
        minY = maxY = downY = dragY;
        minX = maxX = downX = dragX;
        scrollDirections = 0;
        originPosition = dragListener.findPosition(dragState.getAttachInfo());
    }

    private void trySwapItems(DragEvent event) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only the first location since the last reset schedules a swap. Later locations just
        // update lastPoint, so the swap uses the freshest point once the animations finish.
        boolean canNextSwap = lastPoint.equals(Float.MIN_VALUE, Float.MIN_VALUE);
        lastPoint.set(event.getX(), event.getY());
        if (canNextSwap) {
            // isRunning with a listener calls back at once when no animation is running, and
            // otherwise after the animations end.
            animator.isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                @Override
                public void onAnimationsFinished() {

                    if (!lastPoint.equals(Float.MIN_VALUE, Float.MIN_VALUE)) {
                        View child = recyclerView.findChildViewUnder(lastPoint.x, lastPoint.y);
                        if (child != null) {
                            int toPosition = recyclerView.getChildViewHolder(child).getAdapterPosition();
                            if (currentPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                                if (currentPosition != toPosition) {
                                    // currentPosition moves only when canSwap reports that the
                                    // adapter accepted the move.
                                    if (dragListener.canSwap(currentPosition, toPosition)) {
                                        currentPosition = toPosition;
                                    }
                                }
                            } else {
                                return;
                            }
                        }
                        resetLastPoint();
                    }

                }
            });
        }
    }

    /**
     * Float.MIN_VALUE in both coordinates marks that no swap point is pending.
     */
    private final PointF lastPoint = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);

    void resetLastPoint() {
        lastPoint.set(Float.MIN_VALUE, Float.MIN_VALUE);
    }

    private void updateDragBounds(DragEvent e) {
        dragX = (int) (e.getX() + 0.5f);
        dragY = (int) (e.getY() + 0.5f);

        minX = Math.min(minX, dragX);
        minY = Math.min(minY, dragY);
        maxX = Math.max(maxX, dragX);
        maxY = Math.max(maxY, dragY);

        updateScrollDirection();
        autoScroll();
    }

    private void updateScrollDirection() {
        // bit 1: the pointer has moved upwards, bit 2: the pointer has moved downwards
        if (downY - minY > touchSlop || maxY - dragY > touchSlop) {
            // For example, with touchSlop 8, moving from a touch-down y of 500 to 490 sets bit 1,
            // because 500 - 490 > 8.
            scrollDirections |= 1;
        }

        if (maxY - downY > touchSlop || dragY - minY > touchSlop) {
            scrollDirections |= 2;
        }
    }

    private void autoScroll() {
        int edge = recyclerView.getHeight();
        if (edge != 0) {
            int mask = this.scrollDirections;
            final float invEdge = 1.0f / edge;
            // centerOffset runs from -0.5 at the top to 0.5 at the bottom. acceleration is 0 in
            // the middle 40% of the height and rises linearly to 1 at either edge.
            final float centerOffset = dragY * invEdge - 0.5f;
            final float absCenterOffset = Math.abs(centerOffset);
            final float acceleration = Math.max(0, 0.3f - (0.5f - absCenterOffset)) * 3.3333333f;
            // For example, with height 1000, dragY 950 and density 2: centerOffset is 0.45,
            // acceleration is (0.45 - 0.2) × 3.33 ≈ 0.83, and vPixels is (int)(25 × 2 × 0.83 +
            // 0.5) = 42 pixels downward.
            final int vPixels = (int) Math.signum(centerOffset) * (int) (25 * density * acceleration + 0.5f);

            int dy;
            // only scroll toward a direction the pointer has already moved in
            if (vPixels > 0) {
                dy = (mask & 2) != 0 ? vPixels : 0;
            } else if (vPixels < 0) {
                dy = (mask & 1) != 0 ? vPixels : 0;
            } else {
                dy = 0;
            }

            if (dy != 0) recyclerView.scrollBy(0, dy);
        }
    }
}
