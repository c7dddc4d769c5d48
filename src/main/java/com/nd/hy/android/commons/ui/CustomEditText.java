/*
 * Compound input row made of a label, an EditText and a clear icon, inflated into this horizontal
 * LinearLayout and configured from its styled attributes. A text watcher can strip characters
 * outside an allowed set, and it shows the clear icon only while text is present. Tapping the icon
 * empties the field, and tapping the label focuses it. The remaining public methods give callers
 * the EditText and its text, tag and focus listener.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class CustomEditText extends LinearLayout implements View.OnClickListener {

    protected EditText	mEtContent;
    private ImageView	mIvIcon;
    private TextView	mTvLabel;

    private final String LOG_TAG				= "CustomEditText";
    private static final String NO_SHOW_STR		= "";

    /**
     * Default compound drawable padding, taken as raw pixels when attribute 13 is absent.
     */
    private static final int DRAWABLE_PADDING	= 12;

    /** 输入的字符串必须包含在digits中 */
    private String			digits;

    public CustomEditText(Context context, AttributeSet attribute){
        super(context, attribute);
        // With this view as root and attachToRoot true, the layout's views are added under this
        // layout, so initView can find them by id right away.
        LayoutInflater.from(context).inflate(R.layout.widget_custom_edit, this, true);
        initView();

        // Attributes are later read by position in this styleable array.
        TypedArray a = context.obtainStyledAttributes(attribute, R.styleable.CustomEditText);
        if (a != null) {
            applyTypeArray(a);
            a.recycle();
        }
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.HORIZONTAL);

        mTvLabel = (TextView) findViewById(R.id.tv_cet_label);
        mEtContent = (EditText) findViewById(R.id.et_cet_edit);
        mIvIcon = (ImageView) findViewById(R.id.iv_cet_icon);
        mIvIcon.setOnClickListener(this);
        mTvLabel.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mEtContent.requestFocus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing the text also runs the text watcher, which reports length 0 and hides the icon
        // as well.
        mEtContent.setText(NO_SHOW_STR);
        mIvIcon.setVisibility(View.GONE);
    }

    /**
     * The text watcher is installed inside applyEditTextType, so it exists only when the styled
     * attributes were applied.
     */
    private void applyTypeArray(TypedArray a) {
        applyLabelType(a);
        applyEditTextType(a);
        applyDeleteIcon(a);
    }

    private void applyDeleteIcon(TypedArray a) {
        mIvIcon.setImageDrawable(a.getDrawable(10));
    }

    private void applyLabelType(TypedArray a) {
        // Attribute 8 is the label's left drawable, and 13 is the gap beside it.
        setImageResource(a.getDrawable(8),
                a.getDimension(13, DRAWABLE_PADDING));
        resetLabelPadding(a);
        mTvLabel.setText(a.getText(0));
        // Text sizes are read as plain floats and applied as sp; the -1 default keeps the layout's
        // size when the attribute is absent.
        float size = a.getFloat(5, -1);
        if (size > 0) {
            mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        mTvLabel.setTextColor(a.getColor(7, Color.CYAN));
    }

    private void resetLabelPadding(TypedArray a) {
        // Attribute 14 pads left and right equally and 15 top and bottom, with defaults of 8 and 6
        // px.
        int paddingR = (int) a.getDimension(14, 8);
        int paddingV = (int) a.getDimension(15, 6);
        mTvLabel.setPadding(paddingR, paddingV, paddingR, paddingV);
    }

    private void applyEditTextType(TypedArray a) {
        // Hint text is attribute 1, hint color 6, text color 4, background 11 and left drawable 9.
        mEtContent.setHint(a.getText(1));
        mEtContent.setHintTextColor(a.getColor(6, Color.CYAN));
        mEtContent.setTextColor(a.getColor(4, Color.WHITE));
        mEtContent.setBackgroundDrawable(a.getDrawable(11));
        mEtContent.setCompoundDrawablesWithIntrinsicBounds(
                a.getDrawable(9), null, null, null);
        mEtContent.setCompoundDrawablePadding((int) a.getDimension(
                13, DRAWABLE_PADDING));
        // A true attribute 12 masks the input as a password.
        if (a.getBoolean(12, false)) {
            mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        float size = a.getFloat(3, -1);
        if (size > 0) {
            mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        // Attribute 2 holds the allowed characters; null turns filtering off.
        digits = a.getString(2);
        mEtContent.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Keeps only characters found in digits, in order: with digits "0123456789" and
                // input "12a3", sb becomes "123". When anything was dropped, the filtered text
                // replaces the content and the cursor moves to its end. That setText runs this
                // watcher again with "123", where nothing is dropped, so the recursion stops after
                // one level.
                if (digits != null) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < input.length(); i++) {
                        if (digits.indexOf(input.charAt(i)) >= 0) {
                            sb.append(input.charAt(i));
                        }
                    }

                    if (sb.length() < input.length()) {
                        mEtContent.setText(sb.toString());
                        mEtContent.setSelection(sb.length());
                    }

                    // The icon follows the filtered length, not the raw input.
                    onEditTextLengthChange(sb.length());
                } else {
                    onEditTextLengthChange(input.length());
                }

            }
        });
    }

    public void resetDigits(String digits){

    }

    private void setImageResource(Drawable imageLeft, float padding) {
        mTvLabel.setCompoundDrawablesWithIntrinsicBounds(imageLeft, null, null, null);
        mTvLabel.setCompoundDrawablePadding((int) padding);
    }

    private void onEditTextLengthChange(int length) {
        // GONE frees the icon's space when the field is empty.
        mIvIcon.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
    }

    public EditText getEditText() {
        return mEtContent;
    }

    /**
     * Goes through the text watcher, so filtering and the icon update apply as for typed input.
     */
    public void setText(String content) {
        if (mEtContent != null) {
            mEtContent.setText(content);
        } else {
            Log.w(LOG_TAG, "mEtContent is null");
        }
    }

    /**
     * Returns the text untrimmed, unlike getEditTextInput.
     */
    public String getContentText() {
        return mEtContent.getText().toString();
    }

    public void setEditTextTag(int actualTag2) {
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null",Toast.LENGTH_SHORT).show();
        } else {
            // The int is stored as the EditText's tag, boxed to Integer.
            mEtContent.setTag(actualTag2);
        }
    }

    public String getEditTextInput(){
        String whiteStr = "";
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null",Toast.LENGTH_SHORT).show();
        } else {
            // Leading and trailing whitespace is trimmed.
            whiteStr = mEtContent.getText().toString().trim();
        }
        return whiteStr;
    }

    public void setEditTextFocusChangedListener(View.OnFocusChangeListener focusChangeedListener){
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null",Toast.LENGTH_SHORT).show();
        } else {
            // Replaces any focus listener already set on the EditText.
            mEtContent.setOnFocusChangeListener(focusChangeedListener);
        }
    }
}
