package nd.sdp.elearning.autoform.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The forms' loading dialog: a turning circle, shown at once, that the user can't dismiss.
 */
public final class RoundProgress {

    private RoundProgress() {
    }

    public static Dialog show(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
