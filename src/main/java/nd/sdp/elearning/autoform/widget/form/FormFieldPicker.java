/*
 * Base class for the popups that fill a FormField. Subclasses build their picker in open() and
 * report the choice through pick. Result-based pickers get the returned Intent through onResult.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 对应formItem的picker类型
 */

public abstract class FormFieldPicker {

    protected Context context;
    FormField field;


    protected FormFieldPicker(@NonNull Context context, FormField field) {
        this.context = context;
        this.field = field;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Writes value and display text straight into the field and shows the text. The bound view
     * must be a FormFieldViewClick.
     */
    protected void pick(Object value, String text) {
        field.value = value;
        field.text = text;
        FormFieldViewClick view = (FormFieldViewClick) field.view;
        view.tvText.setText(text);
    }

    protected abstract void open();

    public void onResult(int requestCode, int resultCode, Intent data) {
    }

}
