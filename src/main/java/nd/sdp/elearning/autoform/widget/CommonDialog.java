package nd.sdp.elearning.autoform.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.app.factory.tbdx.R;

/**
 * The forms' confirmation dialog: a title (optional), a message, and confirm and cancel buttons.
 */
public final class CommonDialog {

    private CommonDialog() {
    }

    public static Dialog get(Context context, String title, String message, final ButtonClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.autoform_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onConfirm(dialog);
            }
        });
        return dialog;
    }

    public interface ButtonClickListener {
        void onConfirm(Dialog dialog);
    }
}
