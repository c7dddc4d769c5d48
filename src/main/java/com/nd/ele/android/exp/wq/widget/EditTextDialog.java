package com.nd.ele.android.exp.wq.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.wq.model.WrongReason;
import com.nd.hy.android.commons.bus.EventBus;

/**
 * Asks for a wrong reason, a new one or a change of one, and hands it to the reason selection.
 */
public class EditTextDialog extends DialogFragment {

    public static final String TAG = "EditTextDialog";

    private static final String IS_EDIT = "is_edit";
    private static final String USER_TAG_ID = "user_tag_id";
    private static final String OLD_VALUE = "old_value";

    public static EditTextDialog newInstance(boolean isEdit, String userTagId, String oldValue) {
        EditTextDialog dialog = new EditTextDialog();
        Bundle args = new Bundle();
        args.putBoolean(IS_EDIT, isEdit);
        args.putString(USER_TAG_ID, userTagId);
        args.putString(OLD_VALUE, oldValue);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final boolean isEdit = getArguments().getBoolean(IS_EDIT);
        final String userTagId = getArguments().getString(USER_TAG_ID);
        final EditText editText = new EditText(getActivity());
        editText.setText(getArguments().getString(OLD_VALUE));
        return new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isEdit) {
                            EventBus.postEvent("ele_exp_wq_event_edit_wrong_reason",
                                    new WrongReason(userTagId, editText.getText().toString()));
                        } else {
                            EventBus.postEvent("ele_exp_wq_event_add_wrong_reason", editText.getText());
                        }
                    }
                })
                .create();
    }
}
