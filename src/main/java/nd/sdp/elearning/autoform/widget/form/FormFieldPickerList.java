/*
 * Shows a flat, searchable list of the field's options in ListPickerActivity. The options are
 * passed through DictService under a shared key instead of the Intent. The activity's result comes
 * back through onResult and is applied with pick.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.autoform.model.DictData;
import nd.sdp.elearning.autoform.service.DictService;
import nd.sdp.elearning.autoform.view.picker.ListPickerActivity;

/**
 * 表单picker：列表选择，不需要分级。
 * 可选项通过DictService暂存后传给列表页面
 */

public class FormFieldPickerList extends FormFieldPicker {

    /**
     * Key that links the options stored in DictService to the activity that reads them.
     */
    protected static final String PICK_LIST_KEY = "PICK_LIST_KEY";

    protected FormFieldPickerList(@NonNull Context context, FormField field) {
        super(context, field);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void open() {
        List<DictData> dictDatas = new ArrayList<>();
        // Options are built only when values and texts are both present, of equal length and
        // non-empty. Otherwise an empty list is stored.
        if (field.values != null && field.texts != null && field.values.length == field.texts.length && field.values.length > 0)
            for (int i = 0; i < field.values.length; i++) {
                DictData dictData = new DictData();
                dictData.setLabel(field.texts[i]);
                dictData.setValue(field.values[i]);
                dictDatas.add(dictData);
            }
        // Stored before the activity starts so it can look the list up by PICK_LIST_KEY.
        DictService.putDicts(PICK_LIST_KEY, dictDatas);
        if (field.getFocusListener() != null)
            field.getFocusListener().onFocus(field);
        // Uses request code 1000.
        ListPickerActivity.startForResult(context, field.label, context.getString(R.string.autoform_search_hint), 1000, PICK_LIST_KEY);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any non-null data is applied as value and
        // label.
        if (data != null) {
            pick(data.getStringExtra("pickResultValue"), data.getStringExtra("pickResultLabel"));
        }
    }
}
