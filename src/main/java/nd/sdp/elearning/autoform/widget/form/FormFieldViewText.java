/*
 * Shows a form field as free text: a plain text view when read-only, otherwise an edit box with an
 * optional character counter. setField defaults a null value to an empty string, applies styling,
 * reads the maximum length from the field's validator, then configures one of the two modes. In
 * edit mode a TextWatcher copies each change into field.value and refreshes the counter. The
 * length filter and the extra bottom padding apply only when the maximum is positive.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class FormFieldViewText extends FormFieldView {

    public FormFieldViewText(Context context) {
        this(context, null);
    }

    public FormFieldViewText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_text, this, true);
        this.tvLabel = (TextView) findViewById(R.id.tv_label);
        this.tvText = (TextView) findViewById(R.id.tv_text);
        this.etText = (EditText) findViewById(R.id.et_text);
        this.tvLength = (TextView) findViewById(R.id.tv_length);
    }

    /**
     * Maximum text length from the validator, or -1 when there is no validator. A value of 0 or
     * less turns off both the filter and the counter.
     */
    int maxNum;

    @Override
    public FormFieldView setField(final FormField f) {
        this.field = f;
        field.view = this;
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
        if (f.textColor != 0) {
            tvText.setTextColor(f.textColor);
            etText.setTextColor(f.textColor);
        }
        if (!TextUtils.isEmpty(f.hint)) {
            etText.setHint(f.hint);
        }

        this.maxNum = field.getValidator() == null ? -1 : field.getValidator().getTxtLengthMax();

        // Read-only mode hides the edit box and the counter and shows the value as plain text.
        if (f.readonly) {
            tvText.setVisibility(VISIBLE);
            etText.setVisibility(GONE);
            tvLength.setVisibility(GONE);

            if (f.value != null && f.value instanceof String) {
                tvText.setText((String) f.value);
            }
        } else {
            tvText.setVisibility(GONE);
            etText.setVisibility(VISIBLE);

            etText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A null Editable is stored as an empty string, so field.value stays a String
                    // in edit mode.
                    String txt = s == null ? "" : s.toString();
                    field.value = txt;
                    // The counter shows the current length against maxNum. For example, 12 typed
                    // characters with a limit of 50 pass 12 and 50 to the format string.
                    tvLength.setText(getContext().getString(R.string.autoform_txt_range, txt.length(), maxNum));
                }
            });

            if (maxNum > 0) {
                // The LengthFilter blocks typed input beyond maxNum characters, so the counter
                // cannot pass the limit through typing.
                etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNum)});

                tvLength.setVisibility(VISIBLE);
                int padding5 = getContext().getResources().getDimensionPixelOffset(R.dimen.autoform_padding_5);
                int padding20 = getContext().getResources().getDimensionPixelOffset(R.dimen.autoform_padding_20);
                // Bottom padding grows from padding5 to padding20 only in this branch, where the
                // counter is shown.
                etText.setPadding(padding5, padding5, padding5, padding20);
            } else {
                tvLength.setVisibility(GONE);
                int padding5 = getContext().getResources().getDimensionPixelOffset(R.dimen.autoform_padding_5);
                etText.setPadding(padding5, padding5, padding5, padding5);
            }

            // The watcher is attached before setText, so this initial fill also runs
            // afterTextChanged and sets the counter text.
            if (f.value != null && f.value instanceof String) {
                etText.setText((String) f.value);
            } else {
                etText.setText("");
            }
        }

        refreshOriginValue();
        return this;
    }

    /**
     * Counter view, shown only in edit mode and only with a positive maximum.
     */
    private TextView tvLength;
}
