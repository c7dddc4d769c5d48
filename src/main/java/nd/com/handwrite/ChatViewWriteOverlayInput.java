/*
 * Captures finger handwriting and paints it into an off-screen bitmap that onDraw copies to the
 * view. Each touch event adds a StrokePoint, whose width comes from pointer speed, to the current
 * stroke. It then posts a copy of that stroke to drawHandler, which draws the newest part by
 * stamping a scaled dot image along straight lines and quadratic curves. Lifting the finger
 * schedules a handoff one second later, and any new touch event cancels it, so several strokes can
 * collect before the listener receives the bitmap and the stroke lists. After the handoff the
 * strokes are cleared and the bitmaps rebuilt.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ChatViewWriteOverlayInput extends View
{
    public interface OnDrawFinishListener
    {
        /**
         * Receives the cache bitmap and the live strokes list, which is cleared right after this
         * call returns, so an implementation must copy the list if it keeps it.
         */
        public void onDrawFinish(Bitmap bitmap, List<List<StrokePoint>> strokes);
    }

    /**
     * Alpha 200 applies both when dots are stamped into the cache and when the cache is drawn to
     * the screen.
     */
    private Paint paint;
    private Bitmap dotBitmap;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private Rect dotRect;
    /**
     * lastX and lastY hold the previous touch position. speed is whatever the latest computeWidth
     * call left and is read again by limitChange.
     */
    private float lastX, lastY, speed;
    /**
     * The last dot stamped on the cache, where the next segment starts. Only drawDot sets it.
     */
    private StrokePoint lastPoint;
    /**
     * All strokes since the last handoff. currentStroke is the same list object as the last entry,
     * so points added to it appear here too.
     */
    private List<List<StrokePoint>> strokes = new ArrayList<>();
    private ArrayList<StrokePoint> currentStroke;
    private long lastTime;

    private OnDrawFinishListener listener;
    /**
     * Grows to enclose the bounds of drawn points and is reset after each handoff.
     */
    private Rect dirtyRect = new Rect();

    /**
     * A quarter of the dot drawable's width. It is also the divisor in the speed formula.
     */
    private int dotWidth;
    private int seize /*handwrite size*/, midSeize;
    private float maxWidth, minWidth, maxWidthStep;
    private int screenWidth, screenHeight;

    /**
     * Built with no looper argument, so it runs on the constructing thread's looper. what 1 draws
     * part of a stroke and what 0 hands the drawing to the listener.
     */
    protected Handler     drawHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1: {
                    // A snapshot list from postStrokeMessage, so its size is the point count at
                    // posting time.
                    ArrayList<StrokePoint> points = (ArrayList) message.obj;
                    if (points == null || points.isEmpty()) {
                        break;
                    }
                    // arg1 is 1 only on the message from endStroke (finger up), and arg2 is 1 only
                    // on the one from startStroke (finger down).
                    boolean isStrokeStart = message.arg1 == 1;
                    boolean isEnd = message.arg2 == 1;
                    StrokePoint lastPoint = points.get(points.size() - 1);

                    drawStroke(isStrokeStart, points);

                    StrokePoint point;
                    if (isStrokeStart) {
                        // This message is handled after onTouchEvent returns, so lastX and lastY
                        // already hold the up position.
                        point = new StrokePoint(lastX, lastY, seize, 0);
                    } else {
                        point = lastPoint;
                    }
                    updateDirtyRect(point, isEnd);

                }
                break;
                case 0: {
                    //获取笔画数据
                    if (listener != null) {
                        listener.onDrawFinish(cacheBitmap, strokes);
                    }

                    // Also replaces cacheBitmap with an empty one when the view has a width, so
                    // the listener keeps the bitmap drawn so far.
                    initDotBitmap();

                    //清除画布
                    strokes.clear();
                    dirtyRect = new Rect();
                    invalidate();
                    break;
                }
            }
        }
    };

    public ChatViewWriteOverlayInput(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        init();

    }

    public ChatViewWriteOverlayInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init ()
    {
        // Screen size and the width settings must exist before initDotBitmap, because
        // createCacheBitmap sizes the cache from screenWidth and screenHeight.
        initPaint();
        initScreenSize();
        initDotBitmap();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setAlpha(200);
    }

    private void initDotBitmap() {
        createCacheBitmap();

        BitmapFactory.Options dotOptions = new BitmapFactory.Options();
        // The first decode reads only the drawable's dimensions, without allocating pixels, so the
        // dot can be sized at a quarter of them.
        dotOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node, dotOptions);
        dotWidth = dotOptions.outWidth / 4;
        int dotHeight = dotOptions.outHeight / 4;
        dotRect = new Rect(0, 0, dotWidth, dotHeight);
        Bitmap dotSrc = BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node);
        dotBitmap = Bitmap.createScaledBitmap(dotSrc, dotWidth, dotHeight, true);
        invalidate();
    }

    private void createCacheBitmap() {
        // During construction the width is still 0, so no cache is made and onDraw creates it
        // later. The cache is screen-sized, not view-sized.
        if (getWidth() != 0) {
            cacheBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            // Clears no paint flags and sets anti-alias and bitmap filtering on every draw into
            // the cache.
            cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            cacheCanvas.drawColor(0);
        }
    }

    private void initScreenSize(){
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        setSeize(40);
    }

    public void refresh() {
        // When the view has a width, this also discards the current drawing by creating a fresh
        // cache bitmap.
        initDotBitmap();
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cacheBitmap == null || cacheBitmap.isRecycled()) createCacheBitmap();
        canvas.drawBitmap(cacheBitmap, 0, 0, paint);
    }

    private void endStroke() {
        postStrokeMessage(true, currentStroke, false);
        // After one second with no further touch event, message 0 fires and hands the drawing off.
        drawHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void updateDirtyRect(StrokePoint lastPoint, boolean isEnd) {
        RectF changedRect = pointBounds(lastPoint, 1);

        // The first dirtyRect.left is taken from the stroke-start message while left is still 0.
        // After that, a point only widens the rect when its left edge is not negative.
        if (isEnd && dirtyRect.left == 0)
            dirtyRect.left = (int) Math.max(changedRect.left, 0);
        else if (changedRect.left >= 0)
            dirtyRect.left = (int) Math.min(dirtyRect.left, changedRect.left);

        dirtyRect.right = (int) Math.max(dirtyRect.right, changedRect.right);
        dirtyRect.right = Math.min(dirtyRect.right, getWidth());

        // A top of 0 is treated as unset. For example, a first point at y=50 with width 40 sets
        // top to 30.
        if (dirtyRect.top == 0)
            dirtyRect.top = (int) changedRect.top;
        else
            dirtyRect.top = (int) Math.min(dirtyRect.top, changedRect.top);

        dirtyRect.bottom = (int) Math.max(dirtyRect.bottom, changedRect.bottom);
        dirtyRect.bottom = Math.min(dirtyRect.bottom, getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Any touch event cancels a pending handoff, so strokes drawn within a second of each
        // other are delivered together.
        drawHandler.removeMessages(0);
        float x = event.getX(),
              y = event.getY();
        switch (event.getAction()) {
            // Only ACTION_DOWN returns true. That claims the gesture, so the move and up events
            // that follow are delivered here.
            case MotionEvent.ACTION_DOWN: result = startStroke(x, y);                break;
            case MotionEvent.ACTION_MOVE: addStrokePoint(x, y, lastX, lastY);        break;
            case MotionEvent.ACTION_UP:   endStroke();                               break;
        }
        lastX = x;
        lastY = y;
        return result;
    }

    //START
    private boolean startStroke(float x, float y) {
        // With zero time, speed is set to 0, so the first point always gets maxWidth, which is 40
        // with the default size.
        float width = computeWidth(0, 0);
        StrokePoint start = new StrokePoint(x, y, width, 0);
        currentStroke = new ArrayList<>();
        strokes.add(currentStroke);
        currentStroke.add(start);
        lastTime = System.currentTimeMillis();
        postStrokeMessage(false, currentStroke, true);
        return true;
    }

    private void postStrokeMessage(boolean isStrokeStart, ArrayList<StrokePoint> currentStroke, boolean isStart) {
        // Only the list is copied. The StrokePoint objects are shared, so width changes made while
        // drawing also show up in strokes.
        ArrayList<StrokePoint> points = new ArrayList<>();
        points.addAll(currentStroke);
        Message m = drawHandler.obtainMessage();
        m.what = 1;
        m.obj = points;
        m.arg1 = isStrokeStart ? 1 : 0;
        m.arg2 = isStart ? 1 : 0;
        drawHandler.sendMessage(m);
    }

    private void addStrokePoint(float x, float y, float lastX, float lastY) {
        long timeNow = System.currentTimeMillis();
        // Moves of at most 1px on both axes are dropped, and lastTime is not updated, so the next
        // point's time span includes the skipped events.
        if (Math.abs(x - lastX) <= 1 && Math.abs(y - lastY) <= 1) return;
        float distance = distance(lastX, lastY, x, y);
        float width = computeWidth(distance, timeNow - lastTime);

        StrokePoint current = new StrokePoint(x, y, width, distance);
        smoothWidth(width, current);

        currentStroke.add(current);
        postStrokeMessage(false, currentStroke, false);
        lastTime = timeNow;
    }

    //是否突兀
    private void smoothWidth(float width, StrokePoint current) {
        // This runs before current is added, so the three widths read here are the three latest
        // points already in the stroke.
        int stroksize = currentStroke.size();
        if (stroksize > 2) {
            float curD = currentStroke.get(stroksize - 1).width; //倒数最后一个
            float preD = currentStroke.get(stroksize - 2).width; //倒数第二个
            float beforePreD = currentStroke.get(stroksize - 3).width; //倒数第三个
            // Example: widths 30, 25, 28 followed by a new width of 20 make current 31. Widths 20,
            // 30, 25 followed by 35 make it 19.
            if (curD >= preD && preD < beforePreD && beforePreD > width) //判断为笔锋
                current.width = beforePreD + 1;
            else if (curD < preD && preD > beforePreD && beforePreD < width)
                current.width = beforePreD - 1;
        }
    }

    private float computeWidth(float distance, float time) {
        if (time == 0) {
            speed = 0;
        } else {
            // The speed unit is pixels per second divided by dotWidth. With dotWidth 10, moving
            // 20px in 16ms gives 125, which yields minWidth.
            speed = 1000 * distance / (dotWidth * time);
        }

        if (speed < 1) {
            return maxWidth;
        } else if (speed > midSeize) {
            return minWidth;
        } else {
            // With size 40 (maxWidth 40, minWidth about 13.3, midSeize 30), a speed of 15.5 gives
            // 40 - 0.5 * 26.7, which is about 26.7.
            return maxWidth - (speed - 1) / (midSeize - 1) * (maxWidth - minWidth);
        }
    }

    private void drawStroke(boolean isStrokeStart, ArrayList<StrokePoint> currentStroke) {
        int strokeSize = currentStroke.size();
        // A snapshot holding one point comes from ACTION_DOWN, so only a dot is stamped.
        if (strokeSize == 1) {
            drawDot(currentStroke.get(0));
        } else {
            drawLatestSegment(strokeSize, isStrokeStart, currentStroke);
        }
    }

    //limit width change
    private void limitChange(StrokePoint prePoint, StrokePoint curPoint, boolean isStrokeStart) {
        float deltaWidth = curPoint.width - prePoint.width;
        // A width can change by at most min(maxWidthStep, max(speed/2, 1)). With size 40 and speed
        // 4 the limit is 2, so 30 followed by 36 becomes 32.
        float diff = Math.max(speed/2, 1);
        float limitDiff = Math.min(maxWidthStep, diff); //笔宽变化值限制值
        if (deltaWidth > limitDiff) {
            curPoint.width = prePoint.width + limitDiff;
        } else if (deltaWidth < -limitDiff) {
            curPoint.width = prePoint.width - limitDiff;
        }

        //笔锋效果
        if (isStrokeStart) {
            // On the finger-up message the end is tapered. With size 40, integer math gives a
            // threshold of 26, so a previous width below 26 makes the last point 2 wide.
            if (prePoint.width < 2 * seize / 3) {
                curPoint.width = 2;
            } else {
                curPoint.width = prePoint.width - 1;
            }
        }
    }

    private void drawLatestSegment(int strokeSize, boolean isStrokeStart, ArrayList<StrokePoint> currentStroke) {
        StrokePoint target = currentStroke.get(strokeSize - 1);
        limitChange(this.lastPoint, target, isStrokeStart);

        // While moving with two points, the line only reaches the midpoint, keeping lastPoint's
        // width. The finger-up message draws the full line to the touch point instead.
        if (strokeSize == 2) {          //画一条直线
            if (!isStrokeStart) {
                target = midPoint(this.lastPoint, target);
                target.width = this.lastPoint.width;
            }
            drawLine(this.lastPoint, target, isStrokeStart);
        } else {                        //画曲线
            // The curve runs from the previous curve's end to the midpoint of the last two touch
            // points, using the previous touch point as control, so consecutive curves join
            // smoothly.
            StrokePoint control = currentStroke.get(strokeSize - 2);
            StrokePoint to = midPoint(control, target);
            control = new StrokePoint(control.x, control.y, control.width, control.distance);
            drawCurve(this.lastPoint, to, control);

            if (isStrokeStart) {
                // On the final message a straight line is also stamped from the curve's end to
                // the last touch point.
                drawLine(this.lastPoint, target, isStrokeStart);
            }
        }
    }

    //画曲线
    private void drawCurve(StrokePoint from, StrokePoint to, StrokePoint c) {
        List<StrokePoint> curvePoints = new ArrayList<>();
        final int angle = 10;
        // The curve is sampled at t = 0, 0.1 … 1.0, giving 11 points joined by 10 straight lines.
        for (int i = 0; i < angle + 1; i++) {
            StrokePoint p1 = quadraticPoint(from, to, c, angle, i);
            curvePoints.add(p1);
        }

        for (int i = 1; i < angle + 1; i++) {
            drawLine(curvePoints.get(i - 1), curvePoints.get(i), false);
        }
    }

    private StrokePoint midPoint(StrokePoint n1, StrokePoint n2) {
        return new StrokePoint((n1.x + n2.x) / 2, (n1.y + n2.y) / 2, (n1.width + n2.width) / 2, 0);
    }

    //画一条直线
    private void drawLine(StrokePoint s, StrokePoint e, boolean isStrokeBegin) {
        float x = e.x - s.x,
              y = e.y - s.y;
        if (x == 0 && y == 0) return;
        float w = e.width - s.width;
        // One dot per pixel along the longer axis, with a minimum of 3, spaced so that the first
        // and last dots sit exactly on s and e. For example, dx=10 and dy=4 give 10 dots. A
        // zero-length line draws nothing and leaves lastPoint unchanged.
        int steps = (int) (Math.max(Math.abs(x), Math.abs(y)) / 1);
        steps = Math.max(3, steps);
        StrokePoint point;
        for (int i = 0; i < steps; i++) {
            float ix = s.x + i * x / (steps - 1);
            float iy = s.y + i * y / (steps - 1);
            float iwidth = s.width + i * w / (steps - 1);
            point = new StrokePoint(ix, iy, iwidth, 0);

            drawDot(point);
        }
    }

    //勾画二次贝塞尔曲线上的一个点
    private StrokePoint quadraticPoint(StrokePoint s, StrokePoint e, StrokePoint c, int angle, int cur) {
        float t = (float) cur / angle;
        float x = (1 - t) * (1 - t) * s.x + 2 * t * (1 - t) * c.x + t * t * e.x;
        float y = (1 - t) * (1 - t) * s.y + 2 * t * (1 - t) * c.y + t * t * e.y;
        // The width blend equals s.width at t=0 and e.width at t=1. At t=0.5 it is 0.5 s + 0.25 c
        // + 0.25 e.
        float w = (1 - t) * s.width + (1 - t) * t * c.width + t * t * e.width;
        return new StrokePoint(x, y, w, 0);
    }

    //画一个"点"
    private void drawDot(StrokePoint point) {
        if (dotBitmap == null || dotBitmap.isRecycled() || dotRect == null || point == null)
            return;
        // The dot image is scaled into a square whose side is the point's width. Each stamp
        // invalidates the whole view.
        RectF rect = pointBounds(point, 1);
        cacheCanvas.drawBitmap(dotBitmap, dotRect, rect, paint);
        invalidate();
        lastPoint = point;
    }

    private RectF pointBounds(StrokePoint point, float scale) {
        // Example: a point at (100,50) with width 40 and scale 1 gives the square
        // (80,30)-(120,70).
        float width = point.width / 2 * scale;
        float left = point.x - width, right = point.x + width,
                top = point.y - width, bottom = point.y + width;

        return new RectF(left, top, right, bottom);
    }

    protected float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    public void setSeize(int size) {
        this.seize = size;
        // With size 40 this gives midSeize 30 (integer math), a step limit of about 5.7, maxWidth
        // 40 and minWidth about 13.3.
        midSeize = seize * 3 / 4;
        maxWidthStep = seize * (1f/7);
        maxWidth = 1 * seize;
        minWidth = seize * (1f/3);
    }

    public void recycle(){
        HandWriteUtils.recycleBitmap(cacheBitmap);
        HandWriteUtils.recycleBitmap(dotBitmap);
        cacheCanvas = null;
        // Queued draw and handoff messages are removed so none of them run after this.
        drawHandler.removeMessages(0);
        drawHandler.removeMessages(1);
    }
}
