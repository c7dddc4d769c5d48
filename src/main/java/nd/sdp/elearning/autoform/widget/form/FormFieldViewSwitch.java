/*
 * Shows a form field as a label with its text, using a read-only text view or an editable input
 * depending on the field's readonly flag. setField copies colours, hint, text and the divider
 * setting from the FormField, then chooses which of the two views is visible. The field's text is
 * written into both views, so either one shows the same content.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class FormFieldViewSwitch extends FormFieldView {

    public FormFieldViewSwitch(Context context) {
        this(context, null);
    }

    public FormFieldViewSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_input, this, true);
        this.tvLabel = (TextView) findViewById(R.id.tv_label);
        this.tvText = (TextView) findViewById(R.id.tv_text);
        this.vLine = findViewById(R.id.view_line);
    }

    @Override
    public FormFieldView setField(FormField f) {
        this.field = f;
        field.view = this;
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        setLabel();
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }
        // Both views are filled from the field's text property, not from field.value.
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
        // Exactly one of the two views is visible: read-only fields show the plain text, editable
        // ones show the input.
        if (f.readonly) {
            tvText.setVisibility(VISIBLE);
            etText.setVisibility(GONE);
        } else {
            tvText.setVisibility(GONE);
            etText.setVisibility(VISIBLE);
        }
        refreshOriginValue();
        return this;
    }
}
