/*
 * Draws a filled upper half-disc in the gold line colour across the view's full width. onDraw
 * builds an oval twice the view's height and draws only its top half, so the curve's widest part
 * meets the bottom edge.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class RankTitleRoundCornerView extends View {
    private Context mcontext;

    public RankTitleRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RankTitleRoundCornerView(Context context) {
        super(context);
        mcontext = context;
    }

    public RankTitleRoundCornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(mcontext.getResources().getColor(R.color.ranking_me_gold_line));
        // Example: a 100x20 view gives an oval from (0,0) to (101,40), whose top half spans the
        // view and reaches down to y=20.
        RectF oval2 = new RectF(0, 0, getWidth()+1, getHeight() * 2);
        // A sweep of 180 degrees starting at 180 covers the top half. With useCenter true the arc
        // closes through the centre, so the default fill style paints a solid half-disc.
        canvas.drawArc(oval2, 180, 180, true, p);
    }

}
