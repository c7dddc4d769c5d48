package retrofit.http.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * Dialog that shows a spinning progress bar while a request runs; cancelOnTouchOutside tells
 * whether a touch outside it cancels it.
 */
public class CustomProgressDialog extends Dialog {

    private final boolean mCancelOnTouchOutside;

    public CustomProgressDialog(Context context, int theme, boolean cancelOnTouchOutside) {
        super(context, theme);
        mCancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        setCanceledOnTouchOutside(mCancelOnTouchOutside);
    }
}
