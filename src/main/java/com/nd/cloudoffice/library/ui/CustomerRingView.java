/*
 * Draws a ring chart from parallel arrays of colors, titles and integer values, and reports which
 * item the user tapped. setData stores the arrays and their sum. Each onDraw then recomputes the
 * geometry from the current size, draws one wedge per item, and paints a white disc over the
 * center to leave a ring. It also adds a leader line, the value and the title beside each nonzero
 * item. The same draw fills the per-item sweep angles and label hit rectangles that onTouchEvent
 * reads, so taps resolve only after at least one draw. A tap picks an item either through its
 * label rectangle on press or through its wedge angle on release.
 */
package com.nd.cloudoffice.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomerRingView extends View {

    private static final String TAG = "CustomerRingView";
    private OnPieItemClickListener listener;
    /**
     * The three arrays are read with one shared index in onDraw. The wedge loop is bounded by
     * color.length and the label loop by value.length, so all three need the same length.
     */
    private int[] color;
    private String[] title;
    private int[] value;
    /**
     * Sum of value, used as the divisor for each item's share of 360 degrees; values {1,1,2} give
     * a total of 4 and sweeps of 90, 90 and 180.
     */
    private float totalValue;
    /**
     * Radius of the white center disc, a sixth of the smaller padded side; presses closer to the
     * center than this never select a wedge.
     */
    private float cricle;
    private Paint textPaint;
    private Paint piePaint;
    private Paint linePaint ;
    private Paint perPaint ;
    private Paint criclePaint;
    private float pieCenterX;
    private float pieCenterY;
    private float pieRadius; // 饼图半径
    private  float moreLine;//角度方向前移的距离
    private float  textSize = 12 ;
    private DecimalFormat df = new DecimalFormat("0.00");

    private float viewHeight;
    private float viewWidth;
    /**
     * Read once in the constructor and multiplied into text size, line lengths and label offsets.
     */
    private float  density;
    private float upx;
    private float upy;
    private float downx;
    private float downy;
    /**
     * Full sweep in degrees of each item in draw order, rebuilt on every draw; itemClicke
     * accumulates these to map a tap angle to an item index.
     */
    private ArrayList<Float> arraydegrees;
    /**饼图所在的矩形区域 */
    private RectF pieOval;
    private List<Float> list_startX;//每个option集合的起始坐标x
    private List<Float> list_startY;//每个option集合的起始坐标y
    private List<Float> list_endX;//每个option集合的结束坐标x
    private List<Float> list_endY;//每个option集合的结束坐标y
    /**
     * Distance of the press point from the pie center, kept until ACTION_UP so the wedge test uses
     * where the finger went down, not where it lifted.
     */
    private float absx;
    private float absy;
    /**
     * Signed offsets of the press point with y flipped, so a positive coordinatey means above the
     * center; getangle reads the signs to choose a quadrant.
     */
    private float coordinatex;
    private float coordinatey;

    public   interface OnPieItemClickListener {
        public void onClick( int  postion);
    }

    public CustomerRingView(Context context) {
        this(context, null);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomerRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without a current activity context, density keeps its default 0, and every
        // density-scaled size then computes to 0.
        if(AppFactory.instance().getCurrentActivityContext() != null){
            Display display =((Activity) AppFactory.instance().getCurrentActivityContext()).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            density = metrics.density;
        }
    }

    public  void setOnPieItemClickListener(OnPieItemClickListener listener){
        this.listener = listener ;
    }

    /**
     * @param color
     *            int[] 每个item的颜色
     * @param title
     *            String[]每个item的文字标题
     * @param value
     *            int[]每个item的颜色对应的参数
     */
    public void setData(int[] color, String[] title, int[] value) {
        this.color = color;
        this.title = title;
        this.value = value;
        // Resetting before summing keeps repeated setData calls from adding to the previous total.
        totalValue = 0;
        for (int i : value) {
            totalValue += i;
        }
        // postInvalidate only schedules a redraw, and it may be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取整个view的大小
        int paddindLeft = getPaddingLeft();
        int paddindRight = getPaddingRight();
        int paddindTop = getPaddingTop();
        int paddindBottom = getPaddingBottom();
        viewWidth = getWidth() - paddindLeft - paddindRight;
        viewHeight = getHeight() - paddindBottom - paddindTop;
        // Geometry and paints are rebuilt on every draw, so a new size or new data shows on the
        // next draw with no extra call.
        initData();
        initPaint();
        // New lists on each draw; touch handling always sees the results of the latest draw.
        arraydegrees = new ArrayList<>();
        list_startX = new ArrayList<>() ;
        list_startY = new ArrayList<>() ;
        list_endX = new ArrayList<>() ;
        list_endY = new ArrayList<>() ;
        if (value != null && value.length > 0) {
            float startAngle = 0;
            for (int i = 0; i < color.length; i++) {
                piePaint.setColor(color[i]);
                float swopAngle = (float) value[i] / totalValue * 360;
                arraydegrees.add(swopAngle);
                // A zero-value item draws no wedge but still adds a 0 entry to arraydegrees, so
                // indices stay aligned with value.
                if ( value[ i] > 0){
                    // The drawn arc is 3 degrees short of its sweep so that a gap shows between
                    // slices, unless the sweep is 3 degrees or less, when it is drawn in full.
                    // startAngle still advances by the full sweep, which keeps later
                    // slices and the hit angles in arraydegrees aligned.
                    canvas.drawArc(pieOval, startAngle, swopAngle > 3 ? swopAngle - 3 : swopAngle, true,
                            piePaint);
                }
                startAngle += swopAngle;
            }
            // Drawn after all the wedges so it covers their inner part and turns the pie into a
            // ring.
            canvas.drawCircle(pieCenterX, pieCenterY, cricle, criclePaint);
            startAngle = 0;
            // 画每个item的引线和文字
            for (int i = 0; i < value.length; i++) {
                linePaint.setColor(color[i]);
                float swopAngle = (float) value[i] / totalValue * 360;
                // Mid-angle of the slice in radians. A slice starting at 0 with a sweep of 90
                // gives 45 degrees, about 0.785, so the line leaves the edge at about 0.707 times
                // the radius on both axes.
                float mAngle = (float) ((startAngle + swopAngle / 2) / 180 * Math.PI);
                float startX = pieCenterX + (pieRadius )
                        * (float) Math.cos(mAngle);
                float startY = pieCenterY + (pieRadius )
                        * (float) Math.sin(mAngle);
                // The leader line runs from the outer edge to 20 dp beyond it along the same
                // angle.
                float stopX = pieCenterX + (pieRadius + 20* density)
                        * (float) Math.cos(mAngle);
                float stopY = pieCenterY + (pieRadius + 20* density)
                        * (float) Math.sin(mAngle);
                 // Once a label exists, this one is compared with the previous item's recorded
                 // label bottom. If it is within textSize of it, it is pushed a full textSize
                 // further away: down in the lower half, up in the upper half. With textSize 36
                 // and a previous bottom of 400, a lower-half stopY of 390 becomes 436.
                 if (list_endY.size() >= 1 && Math.abs(list_endY.get(i -1) - stopY) < textSize ){
                     if ( startY > pieCenterY ){
                         stopY = list_endY.get(i -1) + textSize;
                     }else {
                         stopY = list_endY.get(i -1) - textSize;
                     }
                 }
                if ( value[i] > 0){
                    canvas.drawLine(startX, startY, stopX, stopY, linePaint);
                }
                // The horizontal tail points outward, right of center to the right and otherwise
                // to the left. stopX moves with it so the text is placed at the tail's end.
                if (startX > pieCenterX) {
                    if ( value[i] > 0){
                        canvas.drawLine(stopX, stopY, stopX + moreLine, stopY,
                                linePaint);
                    }
                    stopX = stopX + moreLine;
                } else {
                    if ( value[i] > 0){
                        canvas.drawLine(stopX, stopY, stopX - moreLine, stopY,
                                linePaint);
                    }
                    stopX = stopX - moreLine;
                }
                String percent = title[i];

                String mValue =  value[i] + "";
                // Only the value text is measured, so the hit box width ignores the longer or
                // shorter title drawn below it.
                float length = textPaint.measureText(mValue);
                float leftX = stopX;
                float topY = stopY;
                // Right-side labels start at the tail and are pulled back so they end at
                // viewWidth. Left-side labels end at the tail and are clamped to start at 0.
                if (startX > pieCenterX) {
                    if (leftX + length > viewWidth) {
                        leftX = viewWidth - length;
                    }
                } else {
                    leftX = leftX - length;
                    if (leftX < 0) {
                        leftX = 0;
                    }
                }
                // For lower labels the baseline is capped at viewHeight. For upper labels it is
                // kept at least one text height from the top so the glyphs stay inside the view.
                if (startY > pieCenterY) {
                    if (topY > viewHeight) {
                        topY = viewHeight;
                    }
                } else if (topY - textPaint.getTextSize() < 0) {
                    topY = textPaint.getTextSize();
                }
                textPaint.setColor(color[i]);
                if ( value[ i] > 0 ){
                    canvas.drawText(mValue, leftX, topY, textPaint);
                    // The title goes 11 dp below the value's baseline, in the grey perPaint.
                    canvas.drawText(percent,leftX, topY + 11* density, perPaint);
                }
                // Hit box: from leftX across the value width, from textSize plus 5 dp above the
                // baseline to 5 dp below it. Zero-value items get zero width, which onTouchEvent
                // skips.
                list_startX.add(leftX);
                list_startY.add(topY - textPaint.getTextSize() - 5 * density);
                if (value[i] == 0) {
                    list_endX.add( leftX);
                }else {
                    list_endX.add(leftX + length);
                }
                list_endY.add(topY + 5 * density);
                startAngle += swopAngle;
            }
        }
    }

    /**
     * For a padded size of 300 by 240, viewSize is 240, the center is (150,120), the radius is 80
     * and the hole is 40. pieOval then spans x 70 to 230 and y 40 to 200.
     */
    private void initData() {
        float viewSize = Math.min(viewWidth, viewHeight);
        pieCenterX = viewWidth / 2;
        pieCenterY = viewHeight / 2;
        pieRadius = viewSize / 3;// 饼图的半径
        moreLine = 5 * density ;//角度方向前移的距离
        cricle = viewSize / 6;// 预留空白的圆半径
        textSize = 12* density;
        pieOval = new RectF(pieCenterX - pieRadius, pieCenterY - pieRadius,
                pieCenterX + pieRadius, pieCenterY + pieRadius);

    }

    private void initPaint(){
        textPaint = new Paint() ;
        textPaint .setAntiAlias(true);
        textPaint .setStyle(Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setTextSize(textSize);

        piePaint = new Paint() ;
        piePaint .setAntiAlias(true);
        piePaint .setStyle(Style.FILL);

        linePaint = new Paint() ;
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Style.FILL);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.parseColor("#939393"));

        perPaint = new Paint() ;
        perPaint.setAntiAlias(true);
        perPaint.setStyle(Style.FILL);
        perPaint.setTextSize(textSize);
        perPaint.setColor(Color.parseColor("#939393"));

        criclePaint = new Paint() ;
        criclePaint.setAntiAlias(true);
        criclePaint.setStyle(Style.FILL);
        criclePaint.setColor(Color.parseColor("#ffffff"));

    }

    @Override
    public boolean onTouchEvent( MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, event.getX()+"  event.getX()");
                Log.i(TAG, event.getY()+ "  event.getY()");
                downx = event.getX();
                downy = event.getY();
                absx = Math.abs(downx - pieCenterX);
                absy = Math.abs(downy - pieCenterY);
                coordinatex = (downx - pieCenterX);
                coordinatey = (pieCenterY - downy);
                // Label hits are checked on press, for points inside the padded size. The first
                // rectangle wider than 1 px that contains the point wins, and the search stops.
                if ( 0<= event.getY() && event.getY() <= viewHeight && 0 <= event.getX() && event.getX() <= viewWidth ){
                    if (  list_startX != null && list_startY != null && list_endX != null && list_endY != null){
                        for ( int  i=0 ;i < list_startX.size(); i++){
                            if (Math.abs(list_startX.get(i) - list_endX.get(i)) > 1) {
                                if ( event.getX() >= list_startX.get(i) && event.getX() <= list_endX.get(i)&&
                                        event.getY() >= list_startY.get(i) && event.getY() <= list_endY.get(i)){
                                    if (listener != null){
                                        listener.onClick(i);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upx = event.getX();
                upy = event.getY();
                boolean span = false;
                // A press and release less than 5 px apart (squared distance under 25) counts as a
                // tap; a larger move is ignored.
                if ((upx - downx) * (upx - downx) + (upy - downy)
                        * (upy - downy) < 25) {
                    span = true;
                }
                // The press point must lie in the ring, at least the hole radius and at most the
                // outer radius from the center.
                if ((absx * absx + absy * absy) <= pieRadius * pieRadius
                        && (absx * absx + absy * absy) >= cricle * cricle
                        && span) {
                    double mangle = getangle(absx, absy, coordinatex,
                            coordinatey);
                    itemClicke(mangle);

                }
                    break;
        }

        // Returning true on every event keeps the press consumed, so the matching ACTION_UP comes
        // back to this view.
        return true;
    }

    /**
     * Converts the press offset into degrees clockwise from the positive x axis, the frame drawArc
     * uses. It picks a quadrant from the offset signs and adds an arctangent of the axis ratio to
     * 0, 90, 180 or 270.
     */
    protected double getangle(float absx2, float absy2, float coordinatex2,
                              float coordinatey2) {
        // 设置所求角度
        double angle = 0.00;
        /**当点击点偏移量为第一象限时*/

        if (coordinatex2 > 0 && coordinatey2 < 0) {
            // Right and below the center: an offset of 10 across and 10 down gives atan(1), so 45
            // degrees.
            angle = (double) absy2 / absx2;
            angle = Math.toDegrees(Math.atan(angle));
        } else if (coordinatex2 <= 0 && coordinatey2 <= 0) {
            // 为第二象限时
            angle = (double) absx2 / absy2;
            // Left of or straight below the center: a point straight below has absx 0 and gives
            // 90.
            angle = 90 + Math.toDegrees(Math.atan(angle));
        } else if (coordinatex2 < 0 && coordinatey2 >= 0) {
            // 为第三象限时
            angle = (double) absy2 / absx2;
            // Left and above the center: a point straight left has absy 0 and gives 180.
            angle = 180 + Math.toDegrees(Math.atan(angle));
        } else {
            /**当点击点偏移量为第四象限时*/
            angle = (double) absx2 / absy2;
            // Right of or straight above the center: a point straight above has absx 0 and gives
            // 270.
            angle = 270 + Math.toDegrees(Math.atan(angle));
        }

        return angle;
    }

    /**
     * Walks the cumulative sweep ranges. With sweeps {90,180,90}, an angle of 100 misses 0 to 90,
     * falls inside 90 to 270 and reports index 1. The comparisons are strict, so an angle exactly
     * on a boundary matches no item.
     */
    protected void itemClicke(double angle) {
        if (arraydegrees == null || arraydegrees.isEmpty()) {
            return;
        }
        float tempangle = (float) angle;
        // 起始角度
        float startangle = 0.00f;
        // 结束角度
        float stopangle = arraydegrees.get(0);
        for (int i = 0; i < arraydegrees.size(); i++) {
            if (tempangle > startangle && tempangle < stopangle) {
                // 处理这里的wedget
                if (listener != null){
                    listener.onClick(i);
                }
                break;
            }
            startangle = startangle + arraydegrees.get(i);
            // On the last item there is no next sweep, so stopangle is left unchanged.
            if (i + 1 < arraydegrees.size()) {
                stopangle = startangle + arraydegrees.get(i + 1);
            }
        }
    }

}
