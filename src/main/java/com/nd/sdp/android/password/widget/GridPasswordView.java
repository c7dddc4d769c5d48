package com.nd.sdp.android.password.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of boxes, one a digit of the password, each showing the transformation character once
 * its digit is entered; the boxes are highlighted while digits are being entered.
 */
public class GridPasswordView extends LinearLayout {
    private static final int PASSWORD_LENGTH = 6;

    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private char transformation = '\u25CF';

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(0, Util.dp2px(context, 48), 1);
            lp.setMargins(Util.dp2px(context, 1), 0, 0, 0);
            box.setLayoutParams(lp);
            boxes[i] = box;
            addView(box);
        }
        setPasswordBgNormal();
    }

    public int getPasswordLenth() {
        return PASSWORD_LENGTH;
    }

    public void setPassword(String password) {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boxes[i].setText(i < password.length() ? String.valueOf(transformation) : "");
        }
    }

    public void setPwdTransformation(char transformation) {
        this.transformation = transformation;
    }

    public void setPasswordBgSelected() {
        setBoxColor(Color.rgb(0xE0, 0xF0, 0xFF));
    }

    public void setPasswordBgNormal() {
        setBoxColor(Color.WHITE);
    }

    public void forceInputViewGetFocus() {
        requestFocus();
    }

    private void setBoxColor(int color) {
        for (TextView box : boxes) {
            box.setBackgroundColor(color);
        }
    }
}
