/*
 * Shows a form field as a password input whose text is copied into field.value as the user types.
 * setField defaults a null value to an empty string, applies colours, hint and label, fills the
 * inputs with the current value, and enables editing only when the field is not read-only. A
 * TextWatcher added there updates field.value after every change. The nested transformation method
 * can render text as asterisks while keeping the original length.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class FormFieldViewPassword extends FormFieldView {

    public FormFieldViewPassword(Context context) {
        this(context, null);
    }

    public FormFieldViewPassword(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewPassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_password_input, this, true);
        this.tvLabel = (TextView) findViewById(R.id.tv_label);
        this.etText = (EditText) findViewById(R.id.et_text);
        this.vLine = findViewById(R.id.view_line);
    }

    @Override
    public FormFieldView setField(FormField f) {
        this.field = f;
        field.view = this;
        // The empty-string default makes the instanceof String check below hold, so the input is
        // filled even for a field with no value yet.
        if (field.value == null) {
            field.value = "";
        }
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        setLabel();
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }
        if (!TextUtils.isEmpty(f.hint)) {
            etText.setHint(f.hint);
        }
        if (f.value != null && f.value instanceof String) {
            etText.setText((String) f.value);
            tvText.setText((String) f.value);
        }
        if (f.textColor != 0) {
            tvText.setTextColor(f.textColor);
            etText.setTextColor(f.textColor);
        }
        // Read-only fields are not hidden here; their input is disabled instead.
        etText.setEnabled(!field.readonly);
        vLine.setVisibility(f.drawLine ? VISIBLE : GONE);
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher writes the full current text after every edit, so field.value tracks
                // what the input shows.
                if (s != null) field.value = s.toString();
                else field.value = null;
            }
        });
        refreshOriginValue();
        return this;
    }

    /**
     * Replaces each displayed character with '*' while the stored text stays unchanged.
     */
    class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                return '*'; // Every character is shown as an asterisk
            }

            public int length() {
                // Length comes from the source, so cursor positions and selections line up with
                // the real text; only charAt masks.
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                // Sub-sequences are taken from the source and are not masked.
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
}
