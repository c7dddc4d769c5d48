// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.android), which no
// registry serves. A TeX typesetting engine is not rebuilt here: the formula is drawn as its source
// text, one line, in the asked size and colours, so that callers get a picture of it. Only the
// members the code calls.
package org.scilab.forge.jlatexmath.android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

public class TeXFormula {

    private final String mSource;

    private TeXFormula(String source) {
        mSource = source == null ? "" : source;
    }

    /** Parses as much of the formula as it can; the stand-in keeps the whole source. */
    public static TeXFormula getPartialTeXFormula(String formula) {
        return new TeXFormula(formula);
    }

    /**
     * Draws the formula at the given size (in points, as scaled device pixels) with foreground
     * colour fg on background colour bg (0 leaves it transparent).
     */
    public Bitmap createBufferedImage(int style, float size, int fg, int bg) {
        Context context = AjLatexMath.getContext();
        float px = context == null ? size
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(Math.max(px, 1f));
        paint.setColor(fg);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(mSource)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (bg != 0) {
            canvas.drawColor(bg);
        }
        canvas.drawText(mSource, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
