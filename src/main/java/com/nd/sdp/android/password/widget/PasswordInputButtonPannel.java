/*
 * Builds a numeric keypad as a vertical stack of four gray rows of three buttons and turns presses
 * into edits of the password held by a PasswordInputHelper. Each button is tagged with the
 * PassworInputConstant.ButtonData for its slot, and one shared click listener reads that tag to
 * append a digit or delete the last one. The helper is attached later by setInputHelper, and
 * presses before that are ignored. Blank and delete slots get gray backgrounds, and the delete
 * button is remembered so its accessibility text can be set afterward.
 */
package com.nd.sdp.android.password.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 密码输入按键的显示
 */
class PasswordInputButtonPannel extends LinearLayout {
    /**
     * Null until setInputHelper runs, which is why the click listener checks it.
     */
    private PasswordInputHelper mInputHelper = null;
    private Context mContext;
    private static final int LINES = 4;//按键显示的行数
    /**
     * Assigned only when showButton lays out the delete slot.
     */
    private Button mBtnDel = null;

    private View.OnClickListener mBtnClickedListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (mInputHelper != null) {
                // showButton tags every keypad button, so the tag is present. For a digit, the
                // tag's text is parsed back to an int, e.g. a tag whose text is "7" appends 7.
                // Tags that are neither digits nor delete, such as the blank slot, do nothing.
                PassworInputConstant.ButtonData data = (PassworInputConstant.ButtonData) v.getTag();
                if (data.getIsDigital()) {
                    mInputHelper.appendPassword(Integer.parseInt(data.toString()));
                } else if (data.equals(PassworInputConstant.ButtonData.BtnDel)) {
                    mInputHelper.deletePassword();
                }
            }
        }
    };

    public PasswordInputButtonPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置按键的事件的触发类，进行密码的转移处理
     *
     * @param helper 类型PasswordInputHelper，进行密码处理，
     */
    public void setInputHelper(PasswordInputHelper helper) {
        this.mInputHelper = helper;
    }

    private void initView() {
        generateLines();
    }

    private void generateLines() {
        // Rows are added top to bottom, so row i holds slot indices i*3 to i*3+2, which gives
        // twelve slots in all.
        for (int i = 0; i < LINES; i++) {
            final LinearLayout line = new LinearLayout(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            line.setLayoutParams(lp);
            line.setOrientation(LinearLayout.HORIZONTAL);
            addView(line);
            line.setBackgroundColor(Color.LTGRAY);
            generateButtons(line, i);
        }
    }

    private void generateButtons(LinearLayout line, int iLineIndex) {
        // Each button is inflated with the row as parent but not attached, so the row only shapes
        // the inflated params. Those params are replaced below anyway.
        Button btnNum1 = (Button) LayoutInflater.from(mContext).inflate(R.layout.password_input_num_button, line, false);
        Button btnNum2 = (Button) LayoutInflater.from(mContext).inflate(R.layout.password_input_num_button, line, false);
        Button btnNum3 = (Button) LayoutInflater.from(mContext).inflate(R.layout.password_input_num_button, line, false);
        // A width of 0 with weight 1 splits the row evenly among the three buttons, and the height
        // is a fixed 60dp.
        LinearLayout.LayoutParams lp = new LayoutParams(0, Util.dp2px(mContext, 60));
        lp.weight = 1.0f;
        // The first button has only a 1dp top margin; a second params object then adds a
        // 1dp left margin, giving a 1dp line between columns.
        lp.setMargins(0, Util.dp2px(mContext, 1), 0, 0);
        btnNum1.setLayoutParams(lp);
        lp = new LayoutParams(0, Util.dp2px(mContext, 60), 1.0f);
        lp.setMargins(Util.dp2px(mContext, 1), Util.dp2px(mContext, 1), 0, 0);
        btnNum2.setLayoutParams(lp);
        // The second and third buttons share one params object, so changing it would affect both.
        btnNum3.setLayoutParams(lp);

        btnNum1.setOnClickListener(mBtnClickedListener);
        btnNum2.setOnClickListener(mBtnClickedListener);
        btnNum3.setOnClickListener(mBtnClickedListener);
        line.addView(btnNum1);
        line.addView(btnNum2);
        line.addView(btnNum3);

        // The slot index is row*3 plus the zero-based column, e.g. row 2, column 1 gives index 7.
        showButton(btnNum1, PassworInputConstant.ButtonData.getBtnByIndex(iLineIndex * 3));
        showButton(btnNum2, PassworInputConstant.ButtonData.getBtnByIndex(iLineIndex * 3 + 1));
        showButton(btnNum3, PassworInputConstant.ButtonData.getBtnByIndex(iLineIndex * 3 + 2));
    }

    private void showButton(Button btnNum, PassworInputConstant.ButtonData data) {
        btnNum.setTag(data);
        if (data.getIsDigital()) {
            btnNum.setText(data.toString());

        } else if (data.equals(PassworInputConstant.ButtonData.BtnBlank)) {
            btnNum.setBackgroundColor(Color.LTGRAY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and above, blank slots are hidden from accessibility services and from
                // focus, so screen readers skip them.
                btnNum.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                btnNum.setFocusable(false);
            }

        } else if (data.equals(PassworInputConstant.ButtonData.BtnDel)) {
            // The gray color is overwritten at once by the delete drawable, since
            // setBackgroundResource sets a new background.
            btnNum.setBackgroundColor(Color.LTGRAY);
            btnNum.setBackgroundResource(R.drawable.password_input_delete);
            mBtnDel = btnNum;
        }
    }

    /**
     * 设置删除键的contentDescription
     *
     * @param contentDescription 删除键的contentDescription
     */
    public void setDeleteButtonContentDescription(CharSequence contentDescription) {
        if (mBtnDel != null) {
            // The description is also shown as the button's text, drawn over its drawable
            // background. This does nothing if no delete slot was laid out.
            mBtnDel.setContentDescription(contentDescription);
            mBtnDel.setText(contentDescription);
        }
    }
}
