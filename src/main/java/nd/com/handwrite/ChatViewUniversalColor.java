/*
 * A color picker drawn as a hue ring around a preview disc, with a shade bar below. setupPaints
 * derives all geometry from half the screen width and builds the paints. onDraw translates to the
 * ring's centre, and onTouchEvent uses the same centre-relative coordinates. Dragging on the ring
 * picks a hue, which also becomes the middle of the bar's black-to-white gradient, while dragging
 * on the bar picks a shade. Pressing and releasing on the disc sends the disc color to the
 * listener.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 颜色选择控制器
 */
public class ChatViewUniversalColor extends View {

    private Paint ringPaint;
    private Paint centerPaint;
    private Paint barPaint;
    private int[] hueColors;
    private int halfWidth;
    private int centerRadius;
    /**
     * Distance from the view's top-left corner to the ring centre, which is also the ring's outer
     * radius.
     */
    private int centerOffset;
    private boolean pressed;
    private int barHalfWidth;
    private int barTop;
    private int barBottom;
    private float ringRadius;
    /**
     * True while a finger that pressed on the disc is still inside it; sets the alpha of the press
     * outline.
     */
    private boolean insideCenter;
    /**
     * Black, current hue, white; updateGradient replaces the middle entry.
     */
    private int[] gradientColors;
    private ChatViewScrawlContainer.ColorSwitchListener colorSwitchListener;

    public ChatViewUniversalColor(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ChatViewUniversalColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Starts with black, so the disc, the middle of the bar and getColor all begin as black.
        setupPaints(Color.BLACK);
        setContentDescription(getContext().getString(R.string.im_chat_hand_write_color_pallet));
    }

    public void setOnColorSwitchListener(ChatViewScrawlContainer.ColorSwitchListener listener) {
        colorSwitchListener = listener;
    }

    public void setupPaints(int color) {
        setBackgroundColor(0xFFCCCCCC);

        // Seven stops with the first equal to the last, so the sweep closes without a seam and
        // unit values 0 and 1 give the same color.
        hueColors = new int[] {
                0xFFFF0000,
                0xFFFF00FF,
                0xFF0000FF,
                0xFF00FFFF,
                0xFF00FF00,
                0xFFFFFF00,
                0xFFFF0000
        };
        // Centred at 0,0 because onDraw translates the canvas to the ring's centre before drawing.
        Shader shader = new SweepGradient(0, 0, hueColors, null);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Example with widthPixels 1080: halfWidth 540, centerRadius 30, ringRadius 135, ringWidth
        // 180, centerOffset 225, and the bar runs from y 285 to 315 below the centre. Integer
        // division truncates at each step.
        halfWidth = getContext().getResources().getDisplayMetrics().widthPixels / 2;
        centerRadius = halfWidth / 9 / 2;
        ringRadius = halfWidth / 4;
        float ringWidth = halfWidth / 3;
        // Ring radius plus half the stroke is the ring's outer edge, so the ring touches the
        // view's left and top sides.
        centerOffset = (int) (ringRadius + ringWidth / 2.0f);
        barHalfWidth = centerOffset;
        barTop = barHalfWidth + centerRadius * 2;
        barBottom = barTop + centerRadius;
        ringPaint.setShader(shader);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(color);
        centerPaint.setStrokeWidth(1.0f);

        gradientColors = new int[] { Color.BLACK, color, Color.WHITE};

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeWidth(1.0f);

        updateGradient(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFB8B8B8);
        // Everything after this is drawn relative to the ring centre.
        canvas.translate(centerOffset, centerOffset);
        canvas.drawCircle(0, 0, ringRadius, ringPaint);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        canvas.drawRect(new RectF(0 - barHalfWidth, barTop, barHalfWidth, barBottom), barPaint);

        // While pressed, an outline around the disc is drawn at full alpha if the finger is still
        // inside and half alpha otherwise. Style and alpha are restored afterwards so the next
        // fill uses the picked color.
        if (pressed) {
            int alpha = centerPaint.getAlpha();
            centerPaint.setStyle(Paint.Style.STROKE);

            if (insideCenter) {
                centerPaint.setAlpha(0xFF);
            } else {
                centerPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0,
                    centerRadius + centerPaint.getStrokeWidth(),
                    centerPaint);

            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setAlpha(alpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - centerOffset;
        float y = event.getY() - centerOffset;
        double distance = Math.sqrt(x * x + y * y);
        boolean inCenter = distance <= centerRadius;
        // Compared with the ring's outer edge, so this also covers the hole and the disc.
        boolean inRing = distance <= centerOffset;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("pannel", "touch" + x + ":" + y);
                // A press counts only on the disc. Anywhere else a click is reported, which also
                // serves accessibility.
                pressed = inCenter;
                if (pressed) {
                    insideCenter = true;
                    invalidate();
                } else {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After a disc press, moves only update the outline; nothing is picked until the
                // finger is lifted.
                if (pressed) {
                    if (insideCenter != inCenter) {
                        insideCenter = inCenter;
                        invalidate();
                    }
                } else if (x >= 0 - barHalfWidth && x <= barHalfWidth && y <= barBottom && y >= barTop) {
                    int color;
                    int a, r, g, b, c0, c1;
                    float p;

                    if (x < 0) {
                        c0 = gradientColors[0];
                        c1 = gradientColors[1];
                        // Left half blends black to color, right half color to white; p runs 0..1
                        // within each half, so x = 0 gives the bar's middle color.
                        p = (x + barHalfWidth) / barHalfWidth;
                    } else {
                        c0 = gradientColors[1];
                        c1 = gradientColors[2];
                        p = x / barHalfWidth;
                    }

                    a = lerp(Color.alpha(c0), Color.alpha(c1), p);
                    r = lerp(Color.red(c0), Color.red(c1), p);
                    g = lerp(Color.green(c0), Color.green(c1), p);
                    b = lerp(Color.blue(c0), Color.blue(c1), p);
                    color = Color.argb(a, r, g, b);
                    // Only the pick changes; the bar keeps the ring's color, so each move picks
                    // the shade under the finger.
                    centerPaint.setColor(color);
                    invalidate();
                } else if (inRing) {
                    // atan2 returns -π..π, so dividing by 2π gives -0.5..0.5, and negatives are
                    // wrapped into 0..1. With screen y pointing down, a point straight below the
                    // centre gives π/2 and therefore unit 0.25.
                    float angle = (float) Math.atan2(y, x);
                    float unit = angle / 6.283185f;
                    if (unit < 0) {
                        unit += 1;
                    }

                    int color = interpolateHue(hueColors, unit);

                    centerPaint.setColor(color);
                    // A new hue also becomes the middle of the shade bar, so later drags on the
                    // bar shade this hue.
                    updateGradient(color);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // Releasing off the disc cancels the pick; the color is sent only when both
                    // press and release are on the disc.
                    if (inCenter && colorSwitchListener != null) {
                        colorSwitchListener.onColorSwitch(centerPaint.getColor());
                    }
                    pressed = false;
                    invalidate();
                }
                break;
        }

        // Returns true for every event so the view keeps receiving the whole gesture.
        return true;
    }

    /**
     * Scales unit by the number of gaps between stops. With seven stops, unit 0.25 gives p 1.5, so
     * the result lies halfway between stops 1 and 2. Each channel is blended and rounded
     * separately.
     */
    private int interpolateHue(int[] hueColors, float unit) {
        if (unit <= 0) {
            return hueColors[0];
        }
        if (unit >= 1) {
            return hueColors[hueColors.length - 1];
        }
        float p = unit * (hueColors.length - 1);
        int i = (int) p;
        p -= i;
        int c0 = hueColors[i];
        int c1 = hueColors[i + 1];
        int a = lerp(Color.alpha(c0), Color.alpha(c1), p);
        int r = lerp(Color.red(c0), Color.red(c1), p);
        int g = lerp(Color.green(c0), Color.green(c1), p);
        int b = lerp(Color.blue(c0), Color.blue(c1), p);
        return Color.argb(a, r, g, b);
    }

    private int lerp(int a, int b, float t) {
        // Rounds to the nearest int; every caller passes t in 0..1.
        return Math.round(a + (b - a) * t);
    }

    public void setColor(int color) {
        // Only the disc changes; the bar gradient keeps its previous middle color.
        centerPaint.setColor(color);
    }

    public int getColor() {
        return centerPaint.getColor();
    }

    private void updateGradient(int color) {
        gradientColors[1] = color;
        // The gradient spans the bar's width in centre-relative x, and CLAMP holds the end colors
        // beyond its edges.
        barPaint.setShader(new LinearGradient(0 - barHalfWidth, 0, barHalfWidth, 0, gradientColors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A square for the ring plus four disc radii of height. The bar ends three radii below the
        // ring's bottom edge, which leaves one radius of margin.
        setMeasuredDimension(centerOffset * 2, centerOffset * 2 + centerRadius * 4);
    }

}
