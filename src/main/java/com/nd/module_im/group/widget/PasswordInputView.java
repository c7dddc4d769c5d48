/*
 * An EditText for a short numeric code that replaces normal text drawing with its own boxes: a
 * rounded border, one cell per allowed digit separated by divider lines, and each typed character
 * drawn in its cell. The constructor reads colors and sizes from XML attributes and limits input
 * to passwordLength digits. onTextChanged records the length and redraws, and the setters update
 * the paint or the limit before redrawing.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;

public class PasswordInputView extends EditText {
    private int borderColor = Color.LTGRAY;
    private float borderRadius = 3;
    private int passwordLength = 4;
    private int passwordColor = Color.LTGRAY;
    private int textLength;
    private int borderWidth = 2;
    private int dividerColor = Color.LTGRAY;

    private float textSize = 25;

    private TextPaint textPaint;
    private Paint borderPaint;

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The 3 dp default is converted to pixels before serving as the fallback for the radius
        // attribute, which is read in pixels.
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderRadius, metrics);

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.im_PasswordInputView, 0, 0);
        borderColor = array.getColor(0, borderColor);
        borderRadius = array.getDimension(1, borderRadius);
        passwordLength = array.getInt(6, passwordLength);
        passwordColor = array.getColor(2, passwordColor);
        borderWidth = array.getDimensionPixelSize(7, borderWidth);
        dividerColor = array.getColor(8, dividerColor);
        textSize = array.getDimension(5, textSize);

        array.recycle();


        borderPaint.setColor(borderColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.density = metrics.density;
        textPaint.setColor(passwordColor);
        textPaint.setTextSize(textSize);

        // Hides the cursor and allows a single line of number input, since the cells drawn in
        // onDraw take the place of the normal text display.
        setCursorVisible(false);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length limit is set here; setPasswordLength later changes both the drawing and
        // this limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        //Outer rect
        RectF r = new RectF(0f, 0f, width, height);
        borderPaint.setColor(borderColor);
        canvas.drawRoundRect(r, borderRadius, borderRadius, borderPaint);

        //Inner rect (actual input area)
        r = new RectF(r.left + borderWidth, r.top + borderWidth, r.right - borderWidth, r.bottom - borderWidth);
        borderPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(r, borderRadius, borderRadius, borderPaint);

        //divider
        borderPaint.setColor(dividerColor);
        borderPaint.setStrokeWidth(borderWidth);

        for (int i = 1; i < passwordLength; i++) {
            // Dividers split the width evenly; with width 400 and 4 cells they fall at x = 100,
            // 200 and 300, computed in integers before the float conversion.
            float sw = width * i / passwordLength;
            canvas.drawLine(sw, 0, sw, height, borderPaint);
        }

        //Text
        float baseline = (height / 2 + textSize / 2f);
        // With width 400, 4 cells, text size 25 and border width 2, startX is 50 - 12.5 = 37.5.
        // The second character is then drawn at 100 + 37.5 + 4 = 141.5. Note that width /
        // passwordLength / 2 uses integer division.
        float startX = width / passwordLength / 2 - textSize / 2f;
        for (int i = 0; i < textLength; i++) {
            float x = width * i / passwordLength + startX + (borderWidth * 2);
            String character = getText().subSequence(i, i + 1).toString();
            canvas.drawText(character, x, baseline, textPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // textLength bounds the drawing loop, so it must be refreshed on every text change; the
        // length filter keeps it no larger than passwordLength.
        textLength = text.toString().length();
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.borderPaint.setColor(borderColor);
        invalidate();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        invalidate();
    }

    public int getPasswordColor() {
        return passwordColor;
    }

    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        this.textPaint.setColor(passwordColor);
        invalidate();
    }
}
