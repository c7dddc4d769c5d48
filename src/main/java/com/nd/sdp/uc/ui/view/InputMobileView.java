/*
 * Phone number input with a region label and a clear button. The region code set by the caller
 * decides how isMobileValid checks the typed length, and an input filter strips spaces from
 * everything typed or pasted. Subclasses swap the layout through getLayout, which initView calls
 * from the constructors, so any layout must contain the tv_region, et_mobile and btn_clear_mobile
 * ids.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class InputMobileView extends LinearLayout {

    /**
     * The fewest characters accepted for any region other than "+86".
     */
    private static final int PHONE_MIN_LENGTH = 3;

    private Context mContext = null;
    private EditText mEtMobile;
    private ImageButton mBtnClear;

    /**
     * Protected so that subclasses can rewrite the region text after setRegionCode.
     */
    protected TextView mTvRegion;

    private IInputMobileViewListener mInputMobileViewListener;
    private String mRegionCode;

    /**
     * One click handler, acting only on the clear button's id.
     */
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_clear_mobile) {
                mEtMobile.setText("");
            }
        }
    };

    public InputMobileView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public InputMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setNextSubmitListener(IInputMobileViewListener listener) {
        mInputMobileViewListener = listener;
    }

    public void initView() {
        LayoutInflater.from(mContext).inflate(getLayout(), this, true);
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mBtnClear = (ImageButton) findViewById(R.id.btn_clear_mobile);
        mBtnClear.setOnClickListener(listener);
        // setFilters replaces any filters the EditText already had, including one from an XML
        // maxLength. Returning the source without spaces keeps spaces out of the text, so pasting
        // "1 2 3" inserts "123".
        mEtMobile.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().replace(" ", "");
            }
        }});
    }


    protected int getLayout(){
        return R.layout.uc_component_view_input_mobile;
    }

    public void setAccountHint(boolean isMainLandNumber) {

    }

    public String getMobilePhone() {
        return mEtMobile.getText().toString();
    }

    public void setMobilePhone(String strMobile) {
        // Null or empty input is ignored and the current text is kept. Otherwise the field takes
        // focus, and the cursor moves to the end of the new number.
        if (!TextUtils.isEmpty(strMobile) && null != mEtMobile) {
            mEtMobile.setFocusable(true);
            mEtMobile.requestFocus();
            mEtMobile.setText(strMobile);
            mEtMobile.setSelection(strMobile.length());
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        mEtMobile.addTextChangedListener(textWatcher);
    }


    public void setHint(int resId) {
        // Zero or negative ids are ignored, leaving the current hint.
        if (resId > 0) {
            mEtMobile.setHint(resId);
        }

    }

    public void showClearButton() {
        mBtnClear.setVisibility(View.VISIBLE);
    }

    public void hideClearButton() {
        // INVISIBLE keeps the button's space in the layout, so the input does not shift when the
        // button reappears.
        mBtnClear.setVisibility(View.INVISIBLE);
    }

    public void setRegionCode(String regionCode, String regionDisplayName) {
        mRegionCode = regionCode;
        // The label shows, for example, "Name(+86)". The raw code is kept separately for
        // isMobileValid and getRegionCode.
        mTvRegion.setText(regionDisplayName + "(" + regionCode + ")");
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    public void setRegionCodeOnClickListener(OnClickListener onClickListener) {
        mTvRegion.setOnClickListener(onClickListener);
    }

    public boolean isMobileValid() {
        boolean result = true;
        // For the code exactly "+86", the number needs exactly 11 characters. Any other code,
        // including none set, needs at least 3. Only the length is checked, not the characters.
        if (TextUtils.equals("+86", mRegionCode)) {
            if (mEtMobile.length() != 11) {
                result = false;
            }
        } else {
            if (mEtMobile.length() < PHONE_MIN_LENGTH) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 是否可用
     *
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The input box is set as well, because disabling a LinearLayout does not disable its
        // children.
        super.setEnabled(enabled);
        mEtMobile.setEnabled(enabled);
    }


    /**
     * The instance given to setNextSubmitListener is stored; this view makes no calls on it.
     */
    public interface IInputMobileViewListener {
        void doExistAccountLogin();

        void doNextSubmitAction(String strMobile);
    }

}
