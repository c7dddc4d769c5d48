/*
 * A concrete sort/filter bar that always lays out horizontally and is at least 44dp tall. After
 * its children draw, it paints optional top and bottom lines and dividers between children, all in
 * one border colour. It can also rebuild its children from a JSON array through JsonViewFactory,
 * with each view going through the inherited addView classification.
 */
package com.nd.sdp.android.ele.common.ui.sortFilter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONArray;
import org.json.JSONObject;

public class NDSortFilterGroup extends AbsSortFilterGroup {

    private final int BORDER_COLOR = getResources().getColor(R.color.color8);
    /**
     * Stroke width in raw pixels, not dp.
     */
    private final int BORDER_HEIGHT = 1;

    /**
     * Dividers are inset this far from the top and bottom edges.
     */
    private final int PADDING_TOP_BOTTOM = ResourceUtils.dpToPx(getContext(), 12);
    private final int DEFAULT_H = ResourceUtils.dpToPx(getContext(), 44);

    public NDSortFilterGroup(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NDSortFilterGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Any orientation passed in is ignored, and the method is final so subclasses cannot change
     * it.
     */
    @Override
    public final void setOrientation(int orientation) {
        super.setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A measured height of, say, 30dp is raised to 44dp; taller results are kept.
        if (getMeasuredHeight() < DEFAULT_H) {
            setMeasuredDimension(getMeasuredWidth(), DEFAULT_H);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they appear on top of them.
        super.dispatchDraw(canvas);
        Paint paint = new Paint();
        paint.setStrokeWidth(BORDER_HEIGHT);
        paint.setColor(BORDER_COLOR);
        if (mShowBottomLine) {
            canvas.drawLine(0, getMeasuredHeight() - BORDER_HEIGHT,
                            getMeasuredWidth(), getMeasuredHeight() - BORDER_HEIGHT, paint);
        }
        if (mShowTopLine) {
            canvas.drawLine(0, BORDER_HEIGHT, getMeasuredWidth(), BORDER_HEIGHT, paint);
        }
        if (mShowDivider) {
            int childCount = getChildCount();
            int x = 0;
            // Dividers sit at the running sum of child widths; children 100, 120 and 80px wide
            // give lines at x=100 and x=220, with none after the last child.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    x += child.getMeasuredWidth();
                }
                canvas.drawLine(x, PADDING_TOP_BOTTOM, x,
                        getMeasuredHeight() - PADDING_TOP_BOTTOM, paint);
            }
        }
    }

    @Override
    public void setJson(String jsonArrayStr) {
        // Existing children are removed first, so the JSON fully replaces the bar's contents.
        removeAllViewsInLayout();
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element must be a JSON object; a bad string or a non-object element
                // throws, the exception is caught below, and views added before it stay.
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                AbsConditionView btn = JsonViewFactory.makeView(this.getContext(), jsonObj);
                if (btn != null) {
                    // addView routes through the inherited override, so each built view is
                    // classified and wired as a sort or filter view.
                    addView(btn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
