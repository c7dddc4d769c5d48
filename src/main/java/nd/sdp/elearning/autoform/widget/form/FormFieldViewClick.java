/*
 * Row for choice fields whose picking happens elsewhere. It shows the label and current display
 * text, and when the field is editable a tap on the whole row opens the attached FormFieldPicker.
 * of binds the field first and then sets the picker. Activity results reach the picker only when
 * the host passes them to this row's onResult.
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
 * 可点击项PICKER/SELECT/DATE/REGION等类型,由FormFieldPicker实现选择
 */

public class FormFieldViewClick extends FormFieldView {

    FormFieldPicker picker;

    public FormFieldViewClick(Context context) {
        this(context, null);
    }

    public FormFieldViewClick(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_click, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvText = (TextView) findViewById(R.id.tv_text);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        vLine = findViewById(R.id.view_line);

    }

    @Override
    public FormFieldViewClick setField(FormField f) {
        field = f;
        field.view = this;

        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        setLabel();
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }
        // The display text comes from f.text, kept apart from f.value, so the row shows whatever
        // text the field carries.
        tvText.setText(f.text);
        if (f.textColor != 0) {
            tvText.setTextColor(f.textColor);
        }
        tvText.setVisibility(VISIBLE);

        // Only PICKER and REGION show the more arrow; SELECT, DATE and other types hide it.
        if (f.type == FormField.FieldType.PICKER || f.type == FormField.FieldType.REGION) {
            ivMore.setVisibility(VISIBLE);
        } else {
            ivMore.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(f.hint)) {
            tvText.setHint(f.hint);
        }
        if (!field.readonly) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check matters because setField runs before setPicker in of; a tap
                    // before a picker is attached does nothing.
                    if (picker != null) {
                        picker.open();
                    }
                }
            });
        } else {
            // Clears any listener set by an earlier editable binding of the same row.
            setOnClickListener(null);
        }
        vLine.setVisibility(f.drawLine ? VISIBLE : GONE);
        refreshOriginValue();

        return this;
    }

    FormFieldViewClick setPicker(FormFieldPicker picker) {
        this.picker = picker;
        return this;
    }

    /**
     * Passes the result on unchanged so the picker can match its own request code.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (picker != null) {
            picker.onResult(requestCode, resultCode, data);
        }
    }
}
