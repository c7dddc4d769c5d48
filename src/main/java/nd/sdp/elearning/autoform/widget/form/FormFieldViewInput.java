/*
 * Shows a single-line text field: read-only fields show the text in a TextView, and editable
 * fields show it in an EditText whose edits are written back to field.value.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class FormFieldViewInput extends FormFieldView {

    public FormFieldViewInput(Context context) {
        this(context, null);
    }

    public FormFieldViewInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_input, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvText = (TextView) findViewById(R.id.tv_text);
        etText = (EditText) findViewById(R.id.et_text);
        vLine = findViewById(R.id.view_line);
    }

    @Override
    public FormFieldView setField(final FormField f) {
        field = f;
        field.view = this;
        // A null value becomes an empty string, so a field that is never edited still holds a
        // String.
        if (field.value == null) {
            field.value = "";
        }
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }
        setLabel();
        // Both views get f.text, not field.value; the readonly flag only decides which of the two
        // is visible.
        tvText.setText(f.text);
        etText.setText(f.text);
        if (f.textColor != 0) {
            tvText.setTextColor(f.textColor);
            etText.setTextColor(f.textColor);
        }
        if (!TextUtils.isEmpty(f.hint)) {
            etText.setHint(f.hint);
        }
        vLine.setVisibility(f.drawLine ? VISIBLE : GONE);
        if (f.readonly) {
            tvText.setVisibility(VISIBLE);
            etText.setVisibility(GONE);
        } else {
            tvText.setVisibility(GONE);
            etText.setVisibility(VISIBLE);
        }

        if (!field.readonly) {
            // The watcher is added only for editable fields and stores the trimmed text on each
            // change, so typing "  abc " leaves field.value as "abc".
            etText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (field != null) {
                        field.value = s == null ? "" : s.toString().trim();
                    }
                }
            });
        }

        refreshOriginValue();
        return this;
    }
}
