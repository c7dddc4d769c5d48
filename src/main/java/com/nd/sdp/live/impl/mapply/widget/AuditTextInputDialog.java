package com.nd.sdp.live.impl.mapply.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;

/**
 * The auditor's reason for an audit: type 0 refuses the application, 1 approves it; the text
 * typed (maybe empty) is handed to the listener when confirmed.
 */
public class AuditTextInputDialog extends AlertDialog {

    public interface IClickListener {
        void onResult(int resultType, String text);
    }

    private final int type;
    private final EditText editText;
    private IClickListener listener;

    private AuditTextInputDialog(Context context, int type) {
        super(context);
        this.type = type;
        editText = new EditText(context);
        editText.setHint(type == 0 ? R.string.ndl_apply_summary_refuse : R.string.ndl_apply_summary_approval);
        setView(editText);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(AuditTextInputDialog.this.type, editText.getText().toString());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public static AuditTextInputDialog newInstance(Context context, int type) {
        return new AuditTextInputDialog(context, type);
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }
}
