/*
 * Starts CityPickerActivity for a region field and, on return, stores the chosen Location list as
 * the value and its label as the text.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.elearning.autoform.model.Location;
import nd.sdp.elearning.autoform.view.picker.CityPickerActivity;

/**
 * 地区选择
 */
public class FormFieldPickerRegion extends FormFieldPicker {

    protected FormFieldPickerRegion(@NonNull Context context, FormField field) {
        super(context, field);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void open() {
        if (field != null && field.getFocusListener() != null)
            field.getFocusListener().onFocus(field);
        CityPickerActivity.startForResult(context);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            // Unchecked cast: the extra must hold a List of Location.
            List<Location> pickResultList = (List<Location>) data.getSerializableExtra("pickResultValue");
            String pickResultString = data.getStringExtra("pickResultLabel");
            // The field is left unchanged unless both the list and the label are present.
            if (pickResultList != null && pickResultString != null)
                pick(pickResultList, pickResultString);
        }
    }
}
