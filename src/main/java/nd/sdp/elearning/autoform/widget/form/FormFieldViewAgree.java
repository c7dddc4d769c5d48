/*
 * Agree or consent row: a toggleable check image beside text, with a Boolean kept in field.value.
 * setField turns a missing or non-Boolean value into false. It picks up a callback when
 * field.context implements IAgreeCallback. When the field is editable, one listener on both the
 * text and the image toggles the check, stores the new state and notifies that callback.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import nd.sdp.elearning.autoform.widget.CheckableImageView;

/**
 * 同意条款/责任（checkbox,txt2)
 */

public class FormFieldViewAgree extends FormFieldView {

    CheckableImageView ivSelect;
    TextView tvFirst;
    IAgreeCallback mCallBack;

    public FormFieldViewAgree(Context context) {
        this(context, null);
    }

    public FormFieldViewAgree(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewAgree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this row, so the ids looked up next must exist in it.
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_agree, this, true);
        tvFirst = (TextView) findViewById(R.id.tv_text);
        ivSelect = (CheckableImageView) findViewById(R.id.check);
        tvLabel = (TextView) findViewById(R.id.tv_label);

    }

    @Override
    public FormFieldView setField(FormField f) {

        field = f;
        field.view = this;

        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        // The label is shown as the agreement text and setLabel is not called here, so no required
        // asterisk is added.
        tvFirst.setText(f.label);

        // A value such as the string "yes" is not a Boolean, so it is replaced by false and the
        // check starts cleared.
        if (field.value != null && (field.value instanceof Boolean)) {
            ivSelect.setChecked((Boolean) field.value);
        } else {
            field.value = false;
            ivSelect.setChecked(false);
        }
        if (field.context != null && (field.context instanceof IAgreeCallback)) {
            mCallBack = (IAgreeCallback) field.context;
        }

        // Read-only fields get no listeners, so the check only shows the stored state.
        if (!field.readonly) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivSelect.toggle();
                    field.value = ivSelect.isChecked();
                    if (mCallBack != null) {
                        mCallBack.checkAgree(ivSelect.isChecked());
                    }

                }
            };
            tvFirst.setOnClickListener(onClickListener);
            ivSelect.setOnClickListener(onClickListener);
        }

        // The origin is captured after normalising, so originValue is always a Boolean here.
        refreshOriginValue();
        return this;

    }

    /**
     * Implemented by the object in field.context to hear every toggle along with the new checked
     * state.
     */
    public interface IAgreeCallback {
        void checkAgree(boolean isAgree);
    }
}
