/*
 * Fills a select field from a bottom dialog that lists field.texts. The chosen index selects the
 * matching entries of values and texts.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.elearning.autoform.widget.BottomSelectDialog;

/**
 * 对应formItem的picker类型
 */

public class FormFieldPickerSelect extends FormFieldPicker {

    BottomSelectDialog dialog;

    FormFieldPickerSelect(@NonNull Context context, FormField field) {
        super(context, field);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void open() {
        // The dialog and its listener are created on the first open and reused afterwards.
        if (dialog == null) {
            dialog = BottomSelectDialog.of(context, new BottomSelectDialog.OnDataSelectListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onDataSelected(int index) {
                    // The index is applied to both arrays, so they must be parallel.
                    pick(field.values[index], field.texts[index]);
                }
            });
        }
        dialog.show();
        // No current selection (-1) preselects the first item.
        int index = field.getSelectIndex();
        index = index == -1 ? 0 : index;
        dialog.setData(field.hint, field.texts, index);
    }
}
