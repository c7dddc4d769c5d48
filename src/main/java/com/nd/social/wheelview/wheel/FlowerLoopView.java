package com.nd.social.wheelview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The flowers' wheel: a column of items, the selected one in the middle between two lines, moved
 * by dragging (one item per item height) or set by the program; the listener hears the item chosen.
 */
public final class FlowerLoopView {
    private FlowerLoopView() {
    }

    /** Hears the item the wheel stops at. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /** A wheel of text items. */
    public static class LoopView extends View {
        /** Sets the paint of each visible row (0: the top one) before the row is drawn. */
        public interface LoopViewCoordination {
            void setItemsAlpha(int itemPosition, Paint paintOuterText);
        }

        private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint linePaint = new Paint();
        protected List<String> items = new ArrayList<>();
        private int selected;
        private int itemsVisible = 7;
        private float scale = 1.0f;
        private boolean loop = true;
        private float downY;
        private int downSelected;
        private OnItemSelectedListener listener;
        private LoopViewCoordination coordination;

        public LoopView(Context context) {
            this(context, null);
        }

        public LoopView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setTextSizePx(16 * getResources().getDisplayMetrics().scaledDensity);
        }

        public void initScale(float scale) {
            this.scale = scale;
        }

        public void setTextColor(Context context, int centerColor, int outerColor, int lineColor) {
            centerPaint.setColor(context.getResources().getColor(centerColor));
            outerPaint.setColor(context.getResources().getColor(outerColor));
            linePaint.setColor(context.getResources().getColor(lineColor));
        }

        public void setTextSize(Context context, int dimenId) {
            setTextSizePx(context.getResources().getDimension(dimenId));
        }

        private void setTextSizePx(float size) {
            centerPaint.setTextSize(size);
            outerPaint.setTextSize(size);
            requestLayout();
        }

        public void setCoordination(LoopViewCoordination coordination) {
            this.coordination = coordination;
        }

        public void setItemsVisible(int itemsVisible) {
            this.itemsVisible = itemsVisible;
            requestLayout();
        }

        /** The wheel stops at its ends instead of going round. */
        public void setNotLoop() {
            loop = false;
        }

        public void setListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        public void setItems(List<String> items) {
            this.items = items;
            setInitPosition(0);
        }

        /** Selects the item without telling the listener. */
        public void setInitPosition(int position) {
            selected = items.isEmpty() ? 0 : Math.max(0, Math.min(position, items.size() - 1));
            invalidate();
        }

        /** Moves the wheel to the item. */
        public void setTargetItem(int position) {
            setInitPosition(position);
        }

        public int getSelectedItem() {
            return selected;
        }

        private float itemHeight() {
            return centerPaint.getTextSize() * 2 * scale;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize((int) (itemHeight() * itemsVisible), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float h = itemHeight();
            float top = (getHeight() - h * itemsVisible) / 2;
            for (int row = 0; row < itemsVisible; row++) {
                int index = selected - itemsVisible / 2 + row;
                if (loop && !items.isEmpty()) {
                    index = (index % items.size() + items.size()) % items.size();
                }
                if (index < 0 || index >= items.size()) {
                    continue;
                }
                Paint paint = row == itemsVisible / 2 ? centerPaint : outerPaint;
                if (coordination != null) {
                    coordination.setItemsAlpha(row, paint);
                }
                String text = items.get(index);
                canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2,
                        top + h * row + (h + paint.getTextSize()) / 2, paint);
            }
            float middle = top + h * (itemsVisible / 2);
            canvas.drawLine(0, middle, getWidth(), middle, linePaint);
            canvas.drawLine(0, middle + h, getWidth(), middle + h, linePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (items.isEmpty()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    downSelected = selected;
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    int moved = downSelected - Math.round((event.getY() - downY) / itemHeight());
                    selected = loop ? (moved % items.size() + items.size()) % items.size()
                            : Math.max(0, Math.min(moved, items.size() - 1));
                    invalidate();
                    if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                        listener.onItemSelected(selected);
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    /** A wheel of the numbers 1 to n. */
    public static class NumberLoopView extends LoopView {
        public NumberLoopView(Context context) {
            super(context);
        }

        public NumberLoopView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setNumberItems(int count) {
            List<String> numbers = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                numbers.add(String.valueOf(i));
            }
            setItems(numbers);
        }
    }
}
