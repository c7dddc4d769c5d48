/*
 * Shows a form row with a label and a text value, plus an optional arrow and divider, and opens an
 * assigned FormFieldPicker when tapped. setField applies the FormField's colours, text and hint,
 * and shows the arrow only for the PICKER and REGION types. It installs a click handler only when
 * the field is editable. The picker is supplied separately through setPicker and also receives
 * forwarded activity results. A tap before setPicker does nothing.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 表单区间日期的View，点击时打开设置的FormFieldPicker。
 * 当FormField.type为PICKER、REGION时，页面有右箭头；其余类型不显示右箭头。
 */
public class FormIntervalDateView extends FormFieldView {

    /**
     * Null until setPicker is called; every use is null-checked.
     */
    FormFieldPicker picker;

    public FormIntervalDateView(Context context) {
        this(context, null);
    }

    public FormIntervalDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormIntervalDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_interval_date, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvText = (TextView) findViewById(R.id.tv_text);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        vLine = findViewById(R.id.view_line);
    }

    @Override
    public FormIntervalDateView setField(FormField formField) {
        field = formField;
        field.view = this;

        if (formField.bgColor != 0) {
            setBackgroundColor(formField.bgColor);
        }

        setLabel();
        if (formField.labelColor != 0) {
            tvLabel.setTextColor(formField.labelColor);
        }

        tvText.setText(formField.text);
        if (formField.textColor != 0) {
            tvText.setTextColor(formField.textColor);
        }
        tvText.setVisibility(VISIBLE);

        if (formField.type == FormField.FieldType.PICKER || formField.type == FormField.FieldType.REGION) {
            ivMore.setVisibility(VISIBLE);
        } else {
            ivMore.setVisibility(GONE);
        }

        // An empty hint leaves whatever hint the layout already has.
        if (!TextUtils.isEmpty(formField.hint)) {
            tvText.setHint(formField.hint);
        }

        // Read-only fields get their listener cleared, which matters when setField is called again
        // on a view that was editable before.
        if (!formField.readonly) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker != null) {
                        picker.open();
                    }
                }
            });
        } else {
            setOnClickListener(null);
        }

        // The divider under the row is shown only when drawLine is true.
        vLine.setVisibility(formField.drawLine ? VISIBLE : GONE);

        // Called after the text is set, so it sees the field's displayed value.
        refreshOriginValue();

        return this;
    }

    FormIntervalDateView setPicker(FormFieldPicker picker) {
        this.picker = picker;
        return this;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (picker != null) {
            picker.onResult(requestCode, resultCode, data);
        }
    }
}
