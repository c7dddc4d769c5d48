package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scrawl pad's canvas: strokes drawn with the finger in the current colour and size, or
 * erased (eraser mode 1), over an optional picture.
 */
public class ChatViewScrawl extends View {

    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Path path = new Path();
    private Bitmap drawing;
    private Canvas drawingCanvas;
    private Bitmap bgBitmap;
    private Bitmap savedBitmap;
    private int strokeCount;
    private float lastX;
    private float lastY;

    public ChatViewScrawl(Context context) {
        this(context, null);
    }

    public ChatViewScrawl(Context context, AttributeSet attrs) {
        super(context, attrs);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setColor(Color.BLACK);
        penPaint.setStrokeWidth(20);
    }

    public void setCurrentColor(int color) {
        penPaint.setColor(color);
    }

    public void setCurrentSize(int size) {
        penPaint.setStrokeWidth(size);
    }

    /** 1: the finger erases; 0: it draws. */
    public void setEraserModule(int module) {
        penPaint.setXfermode(module == 1 ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void setBgBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            HandWriteUtils.recycleBitmap(bgBitmap);
            bgBitmap = bitmap;
            invalidate();
        }
    }

    /** A drawing saved before the page was made again, drawn back once the canvas has its size. */
    public void setSavedBitmap(Bitmap bitmap) {
        savedBitmap = bitmap;
        if (drawingCanvas != null) {
            restoreSaved();
        }
    }

    public void onShow() {
        invalidate();
    }

    public boolean hasContent() {
        return strokeCount > 0 || bgBitmap != null;
    }

    /** Clears the strokes and the picture. */
    public void clear() {
        HandWriteUtils.recycleBitmap(bgBitmap);
        bgBitmap = null;
        strokeCount = 0;
        if (drawing != null) {
            drawing.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /** Frees the canvas's bitmaps. */
    public void reset() {
        clear();
        HandWriteUtils.recycleBitmap(drawing);
        drawing = null;
        drawingCanvas = null;
    }

    /** The picture and the strokes over it on white, as large as the canvas; null before it is laid out. */
    public Bitmap getBitmapOnSend() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        drawContent(canvas);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = drawing;
        drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawing);
        if (old != null && !old.isRecycled()) {
            drawingCanvas.drawBitmap(old, 0, 0, null);
            old.recycle();
        }
        restoreSaved();
    }

    private void restoreSaved() {
        if (savedBitmap != null && !savedBitmap.isRecycled()) {
            drawingCanvas.drawBitmap(savedBitmap, 0, 0, null);
            strokeCount++;
            savedBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        canvas.drawPath(path, penPaint);
    }

    private void drawContent(Canvas canvas) {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            canvas.drawBitmap(bgBitmap, (getWidth() - bgBitmap.getWidth()) / 2f,
                    (getHeight() - bgBitmap.getHeight()) / 2f, null);
        }
        if (drawing != null && !drawing.isRecycled()) {
            canvas.drawBitmap(drawing, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                if (penPaint.getXfermode() != null) {
                    drawingCanvas.drawPath(path, penPaint);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                drawingCanvas.drawPath(path, penPaint);
                path.reset();
                strokeCount++;
                break;
            default:
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
