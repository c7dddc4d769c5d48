/*
 * Read-only heading row: the constructor inflates the head layout, and setField applies the
 * background colour, the label text through setLabel and the label colour, then records the
 * original value.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 标题项（可设背景色和文字颜色的只读标签）
 */

public class FormFieldViewHead extends FormFieldView {

    public FormFieldViewHead(Context context) {
        this(context, null);
    }

    public FormFieldViewHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.autoform_widget_form_item_head, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_label);
    }

    @Override
    public FormFieldView setField(FormField f) {

        field = f;
        field.view = this;

        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        // setLabel runs before the colour is set, so a required heading still gets its coloured
        // asterisk while the label colour applies to the rest of the text.
        setLabel();
        if (f.labelColor != 0) {
            tvLabel.setTextColor(f.labelColor);
        }

        refreshOriginValue();
        return this;
    }
}
