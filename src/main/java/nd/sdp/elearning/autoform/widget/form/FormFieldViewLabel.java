/*
 * Shows a field that is only a label, applying its background and label colours when they are
 * non-zero.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class FormFieldViewLabel extends FormFieldView {
    public FormFieldViewLabel(Context context) {
        this(context, null);
    }

    public FormFieldViewLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.autoform_widget_form_item_label, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_label);
    }

    @Override
    public FormFieldView setField(FormField f) {
        field = f;
        field.view = this;
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        setLabel();
        // A labelColor of 0 means no colour was set, so the layout's own text colour is kept.
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }
        refreshOriginValue();
        return this;
    }
}
