package nd.sdp.elearning.autoform.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search field with a cancel button: tells each change of its text.
 */
public class SearchBar extends LinearLayout {
    private final EditText mInput;
    private final Button mCancel;
    private TextChangeListener mTextChangeListener;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInput = new EditText(context);
        mInput.setSingleLine();
        mCancel = new Button(context);
        mCancel.setText(android.R.string.cancel);
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChanged(s.toString());
                }
            }
        });
    }

    public void setHint(String hint) {
        mInput.setHint(hint);
    }

    /** A search icon before the text (left) or after it. */
    public void setIconLeft(boolean left) {
        if (left) {
            mInput.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        } else {
            mInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_search, 0);
        }
    }

    /** Puts the cursor in the field and shows the keyboard. */
    public void setFocusOn() {
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Takes the cursor out of the field and hides the keyboard. */
    public void setFocusOff(View view) {
        mInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }

    public interface TextChangeListener {
        void onTextChanged(String content);
    }
}
