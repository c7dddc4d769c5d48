/*
 * A custom View that lays out a stack of handwritten character bitmaps, spaces and line breaks in
 * wrapped rows over an optional centered background, with a blinking cursor after the last entry.
 * addText checks for free room against the cursor position left by the previous draw, then pushes
 * the entry and posts a redraw. onDraw lays out every entry again from the top-left padding and
 * stores the new cursor position and row count. getBitmapOnSend renders the same layout offscreen,
 * then crops it, returns it whole, or rebuilds a single row as a scaled strip. saveState and
 * restoreState carry the stack and cursor through a Bundle.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class ChatViewWrite extends View {

    // view容器属性
    private Rect padding = new Rect(15, 31, 15, 20);// 容器的内间距
    private int rowGap; // 行间距
    private int gap; // 字之间的间距
    private int cellSize; // 每个字的宽度
    private int spaceWidth; // 空格的宽度

    // 画笔属性
    private Paint paint;
    private int cursorColor = 0xff00ff00; // 绿色
    private int penColor = 0xffffffff; // 白色
    private Bitmap bgBitmap; // 背景图片

    // 组件属性
    private Stack<ChatWriteHandText> textStack;
    private Timer blinkTimer;
    private CursorBlinkTask blinkTask;
    boolean cursorVisible; // 光标是否显示

    // 部分变量
    private int rowCount; // 当前行数
    private float cursorX; // 光标的x坐标
    private float cursorY; // 光标的y坐标

    public ChatViewWrite(Context context) {
        super(context);
        init();
    }

    public ChatViewWrite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChatViewWrite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initDimens();
        initPaint();
    }

    private void initDimens() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        rowGap = 25;
        gap = 5;
        // Sizes follow the screen width. On a 1080 px wide screen cellSize is 154, spaceWidth 90,
        // gap 7, rowGap 28, and the padding is 22 on each side and 30 at top and bottom. The
        // rowGap and gap values assigned just above are replaced here.
        cellSize = screenWidth / 7;
        spaceWidth = screenWidth / 12;
        gap = spaceWidth / 12;
        rowGap = gap * 4;
        padding = new Rect((screenWidth / 48), (screenWidth / 36), (screenWidth / 48), (screenWidth / 36));
        // The cursor starts at the top-left padding corner, which is also where drawTexts restarts
        // its layout on every draw.
        cursorX = padding.left;
        cursorY = padding.top;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(penColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        textStack = new Stack<>();
    }

    private void startTimer() {
        cursorVisible = false;
        blinkTimer = new Timer();
        blinkTask = new CursorBlinkTask();
        // Each tick toggles cursorVisible, so the cursor shows for one second and hides for the
        // next. The first toggle comes after 100 ms.
        blinkTimer.schedule(blinkTask, 100, 1000); // 延后100ms开始执行
    }

    /**
     * Does nothing while a timer exists. Because release sets the timer to null, a later call
     * starts a fresh one.
     */
    public void startBlink() {
        if (blinkTimer == null) {
            startTimer();
        }
    }

    /**
     * Runs on the Timer's background thread, so it repaints through postInvalidate, which may be
     * called off the UI thread.
     */
    class CursorBlinkTask extends TimerTask {
        @Override
        public void run() {
            cursorVisible = cursorVisible ? false : true;
            redraw("mDrawCursorTimer");
        }
    }

// ==================== 画板操作 ====================

    /**
     * 添加文本
     *
     * @param hwText 文本
     * @return 是否添加成功, false: 后续行数的位置已满
     */
    public boolean addText(ChatWriteHandText hwText) {
        // A null entry is ignored but reported as added, so callers show no "full" message.
        if (hwText == null) return true;
        switch (hwText.getType()) {
            // A character or space is refused only when it neither fits on the current row nor has
            // a free row below to wrap into. An enter needs only the free row.
            case TEXT: // 如果放不下且后续行已满
                if (isOverWidth(hwText.getBitmap().getWidth()) && isOverHeight())
                    return false;
                break;
            case SKIP:
                if (isOverWidth(spaceWidth) && isOverHeight())
                    return false;
                // Adding a space forces the cursor visible until the next blink toggle.
                cursorVisible = true;
                break;
            case ENTER:
                if (isOverHeight())
                    return false;
                break;
        }
        textStack.add(hwText);
        redraw("addText");
        return true;
    }

    /**
     * Reads cursorX, which drawTexts leaves at the end of the last laid-out entry. The trailing
     * gap is counted so that an item never runs into the right padding.
     */
    private boolean isOverWidth(int width) {
        return cursorX + width + padding.right + gap >= getWidth();
    }

    private boolean isOverHeight() {
        // True when there is no room for one more row below the current one. For example, with
        // cellSize 154, rowGap 28 and cursorY 394, a 700 px tall view gives 394 + 308 + 28 = 730 >
        // 700, so the board is full.
        return cursorY + cellSize * 2 + rowGap > getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        drawTexts(canvas, true);
    }

    protected void drawBackground(Canvas canvas) {
        // The background is centered without scaling. Without one, the board is filled with
        // penColor.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            canvas.drawBitmap(bgBitmap, (getWidth() - bgBitmap.getWidth()) / 2, (getHeight()
                    - bgBitmap.getHeight()) / 2, null);
        } else {
            canvas.drawColor(penColor);
        }
    }

    /**
     * 画文本
     *
     * @param showCursor 是否需要画光标
     */
    protected void drawTexts(Canvas canvas, boolean showCursor) {
        // Layout restarts from the padding on every call, so cursorX, cursorY and rowCount always
        // reflect the latest draw.
        int startX = padding.left;
        int startY = padding.top;
        int size = textStack.size();
        int currentRowCount = 0;

        cursorX = startX;
        cursorY = startY;

        for (int i = 0; i < size; i++) {
            ChatWriteHandText hwText = textStack.get(i);
            switch (hwText.getType()) {
                case TEXT:
                    Matrix matrix = new Matrix();
                    Bitmap bitmap = hwText.getBitmap();
                    if (bitmap != null) {
                        // isOverWidth reads cursorX, which the end of the previous iteration set
                        // equal to startX.
                        if (isOverWidth(bitmap.getWidth())) { // 换行
                            startX = padding.left;
                            currentRowCount++;
                            startY = rowTop(currentRowCount);
                        }
                        // Centers the glyph vertically in its cell: a 100 px tall bitmap in a 154
                        // px cell starts 27 px below the row top.
                        float dyY = startY + (cellSize - bitmap.getHeight()) / 2;
                        matrix.postTranslate(startX, dyY);
                        canvas.drawBitmap(bitmap, matrix, paint);
                        startX = startX + bitmap.getWidth() + gap;
                    }
                    break;
                case SKIP:
                    // A space that would overflow the row becomes the line break itself and takes
                    // no width on the new row.
                    if (isOverWidth(spaceWidth)) { // 换行
                        startX = padding.left;
                        currentRowCount++;
                        startY = rowTop(currentRowCount);
                    } else {
                        startX += spaceWidth + gap;
                    }
                    break;
                case ENTER:
                    currentRowCount++;
                    startY = rowTop(currentRowCount);
                    startX = padding.left;
                    break;
            }

            // Kept in step with startX and startY so that the width check in the next iteration,
            // and later addText calls, see the current position.
            cursorX = startX;
            cursorY = startY;
        }

        // 画光标
        if (showCursor && cursorVisible) {
            paint.setColor(cursorColor);
            // The cursor is a vertical line one cell tall, placed where the next entry would go.
            canvas.drawLine(startX, startY, startX, startY + cellSize, paint);
        }
        // rowCount is the zero-based index of the last row, so 0 means everything sits on one
        // line.
        rowCount = currentRowCount;
    }

    private int rowTop(int currentRowCount) {
        // Gives the top of a row: with padding.top 30, cellSize 154 and rowGap 28, row 2 starts at
        // 30 + 182 * 2 = 394.
        return padding.top + (cellSize + rowGap) * currentRowCount;
    }

    /**
     * 清空
     */
    public void clearAll() {
        if (textStack.size() > 0) textStack.clear();
        // Removes the background as well, so hasContent reports false until new writing is added.
        HandWriteUtils.recycleBitmap(bgBitmap);
        bgBitmap = null;
        redraw("removeAllText");
    }

    /**
     * 删除当前的字
     *
     * @return 被删除的文本
     */
    public ChatWriteHandText popText() {
        // Removes the most recently added entry of any type, and returns null on an empty stack.
        if (textStack.size() > 0) {
            ChatWriteHandText removed = textStack.remove(textStack.size() - 1);
            redraw("removeCaretText");
            return removed;
        }
        return null;
    }

    public Bitmap getBitmapOnSend() {
        Bitmap screen = null;
        try{
            screen = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawColor(penColor);
            drawBackground(canvas);
            if (textStack.size() > 0) {
                // Drawing without the cursor still refreshes rowCount and cursorY, which the
                // branch below relies on.
                drawTexts(canvas, false);
            }

            // 没有背景图时：手写在同一行则生成大图，否则裁掉下方空白；有背景图则返回整个画板
            if (bgBitmap == null || bgBitmap.isRecycled()) {
                if (rowCount == 0) {
                    screen = getBigBitmap();
                } else {
                    // Keeps everything down to the bottom of the last row plus one row gap, capped
                    // at the view height.
                    int height = (int) Math.min(screen.getHeight(), cursorY + cellSize + rowGap);
                    screen = Bitmap.createBitmap(screen, 0, 0, screen.getWidth(), height);
                }
            }
        }catch (OutOfMemoryError err){
            // On an out-of-memory error a low-memory toast is shown and null is returned.
            err.printStackTrace();
            System.gc();
            HandWriteUtils.showToast(getContext(),R.string.im_chat_hand_write_low_memory_send);
            screen = null;
        }
        return screen;
    }

    /**手写只有一行且没有背景图时，生成按屏幕宽度缩放的大图**/

    private Bitmap getBigBitmap(){
        /**压缩步骤：
         * ①删除最后面不为文字的字符。
         * ②获取压缩后宽和高。宽准照屏幕的宽度叫值，高按照手写文字图片的高度得值。
         * 等比例放大后，若高度小于等于屏幕宽度，则高度按照手写文字图片的高度；否则高度按照屏幕的宽度计算。
         * ③新按照②获取的宽和高，生成新的bitmap和画布
         * ④缩小每一个字符，分段画入画布中
         * ⑤返回画布中的bitmap
         *
         * ***/

        for (int i = textStack.size()-1; i >= 0; i--) {
            // Trailing spaces and enters are removed from textStack itself, so building the image
            // also changes what the board holds.
            if (textStack.get(i).getType() != HandWriteType.TEXT){
                textStack.remove(i);
            }else {
                break;
            }
        }

        int maxBitmapHeight = 0;
        int maxRowWidth = 0;

        for (ChatWriteHandText text : textStack){
            int width = 0;
            if (text.getType() == HandWriteType.TEXT){
                width = text.getBitmap().getWidth();
                maxBitmapHeight = Math.max(maxBitmapHeight, text.getBitmap().getHeight());
            }else {
                width = spaceWidth;
            }
            // The row width sums every entry plus one gap between neighbours. For glyphs 100 and
            // 120 px wide that is 100 + 7 + 120 = 227.
            if (maxRowWidth == 0){
                maxRowWidth = width + maxRowWidth;
            }else {
                maxRowWidth = width + gap + maxRowWidth;
            }
        }

        int changeWidthGap = gap;

        DisplayMetrics dm =getResources().getDisplayMetrics();
        int imageWidth = dm.widthPixels - changeWidthGap *2;

        // Fits the row to the screen width minus one gap on each side. On a 1080 px screen, 1066 /
        // 227 ≈ 4.70, so an 80 px tall glyph becomes 375 px high.
        float scale = imageWidth/(maxRowWidth * 1.0f);
        int imageHeight = (int) (maxBitmapHeight*scale);

        // When the scaled height would exceed the available width, the height is capped at that
        // width and the scale is recomputed from the tallest glyph.
        if (imageHeight > imageWidth){
            scale = imageWidth/(maxBitmapHeight * 1.0f);
            imageHeight = imageWidth;
        }

        // The gap scales with the glyphs, and half of it is used before the first entry and
        // between neighbours. For example, 7 * 4.70 = 32 gives a 16 px start.
        changeWidthGap = (int) (changeWidthGap * scale);

        Bitmap screen = Bitmap.createBitmap(getResources().getDisplayMetrics().widthPixels, imageHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint mCacheBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.DITHER_FLAG);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the icon's dimensions first to get a quarter-size cell, then decodes the icon
        // and scales it to that cell. src covers the whole scaled icon.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.im_chat_doodle_icon_node, options);

        int cellWidth = options.outWidth/4;
        int cellHeight = options.outHeight/4;

        Rect src = new Rect(0,0,cellWidth,cellHeight);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.im_chat_doodle_icon_node);
        Bitmap scaleInfoBitmap = Bitmap.createScaledBitmap(bitmap, cellWidth, cellHeight, true);

        int nextLeft = changeWidthGap/2;
        for (ChatWriteHandText text : textStack){
            Rect drawRect = new Rect();
            drawRect.left = nextLeft;
            drawRect.top = 0;
            drawRect.bottom = imageHeight;

            if (text.getType() == HandWriteType.TEXT){
                drawRect.right = nextLeft + (int)(text.getBitmap().getWidth()*scale);
            }else {
                drawRect.right = nextLeft + (int)(spaceWidth*scale);
            }

            // Each entry stores its full-height target rectangle, then draws itself into the
            // canvas with the scaled icon.
            text.setRect(drawRect);

            text.draw(canvas, scaleInfoBitmap, src,mCacheBitmapPaint);
            nextLeft = drawRect.right + changeWidthGap/2;
        }

        scaleInfoBitmap.recycle();
        return screen;
    }

    /**
     * Recycles the bitmaps of every entry and the background, empties the stack and stops the
     * blink timer. After this, startBlink creates a new timer.
     */
    public void release() {
        HandWriteUtils.recycleBitmap(bgBitmap);
        bgBitmap = null;
        cursorX = padding.left;
        cursorY = padding.top;

        for (ChatWriteHandText text : textStack) {
            Bitmap bitmap = text.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        textStack.clear();

        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        blinkTask = null;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        // A null bitmap is ignored and leaves the current background in place.
        if (bgBitmap != null) {
            this.bgBitmap = bgBitmap;
            redraw("setBgBitmap");
        }
    }

    private void redraw(String from) {
        // postInvalidate lets this be called from the blink timer thread as well as the UI thread.
        postInvalidate();
    }

    /**
     * Spaces and enters alone do not count as content, but a background image does.
     */
    public boolean hasContent() {
        for (ChatWriteHandText text : textStack) {
            if (text.getType() == HandWriteType.TEXT) {
                return true;
            }
        }
        return bgBitmap != null;
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            // The stack is stored only when non-empty. The row count and cursor are always
            // written, which is why restoreState checks for ROW before reading the cursor.
            if (!textStack.isEmpty()) {
                ArrayList<ChatWriteHandText> stacks = new ArrayList<>();
                stacks.addAll(textStack);
                outState.putParcelableArrayList("STACKS", stacks);
            }
            outState.putInt("ROW", rowCount);
            outState.putFloat("TOP", cursorY);
            outState.putFloat("LEFT", cursorX);
        }
    }

    public void restoreState(Bundle saveState) {
        if (saveState != null) {
            if (saveState.containsKey("ROW")) {
                rowCount = saveState.getInt("ROW");
                cursorX = saveState.getFloat("LEFT");
                cursorY = saveState.getFloat("TOP");
            }
            if (saveState.containsKey("STACKS")) {
                // The restored list replaces the current stack. The next draw recomputes the
                // cursor and row count from it.
                textStack.clear();
                ArrayList<ChatWriteHandText> stacks = saveState.getParcelableArrayList("STACKS");
                textStack.addAll(stacks);
            }
        }
    }
}
