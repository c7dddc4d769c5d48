/*
 * Reminder dialog shown before a debug push. It states whether video is on, with the yes/no word
 * in colour. The buttons record the choice in continuePush. Positive sets it true and dismisses
 * without calling the listener; negative sets it false and calls the listener's confirm. Callers
 * read isContinuePush for the positive outcome.
 */
package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;

public class PushDebugRemindDialog extends MaterialDialog {

    private PushDebugRemindDialog.IClickListener listener;
    /**
     * Starts false and stays false if the dialog is cancelled by back or an outside touch, because
     * it is cancelable.
     */
    private boolean continuePush = false;

    protected PushDebugRemindDialog(MaterialDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
    }

    /**
     * The if_video flag only chooses between the yes and no strings in the text.
     */
    public static PushDebugRemindDialog newInstance(Context context, int if_video) {
        MaterialDialog.Builder builder = initDialogBuilder(context, if_video);
        return new PushDebugRemindDialog(builder);
    }

    private static MaterialDialog.Builder initDialogBuilder(Context context, int if_video) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.cancelable(true);
        builder.title(R.string.sl_push_debug_title);
        // The word is wrapped in an HTML font tag so that Html.fromHtml colours it once it is put
        // into the sl_push_debug_remain format string.
        String ifVideoString = "<font color='#0090ff'>"
                + (Broadcast.judgeVideoOpen(if_video) ? context.getResources().getString(R.string.live_push_common_yes) : context.getResources().getString(R.string.live_push_common_no))
                +"</font>";
        String content =String.format(context.getResources().getString(R.string.sl_push_debug_remain), ifVideoString);
        builder.content(Html.fromHtml(content));
        builder.positiveText(context.getResources().getString(R.string.sl_push_debug_confirm));
        builder.positiveColor(ContextCompat.getColor(context, R.color.live_push_common_confirm_color));
        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Positive records "continue" and closes; the listener is not called on this path.
                if (dialog != null && dialog instanceof PushDebugRemindDialog) {
                    PushDebugRemindDialog dia = (PushDebugRemindDialog) dialog;
                    dia.setContinuePush(true);
                    dia.dismiss();
                }

            }
        });
        builder.negativeText(context.getResources().getString(R.string.sl_push_debug_cancel));
        builder.negativeColor(ContextCompat.getColor(context, R.color.live_push_common_confirm_color));

        builder.onNegative(new SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The listener's confirm() runs for the negative button, not the positive one,
                // after continuePush is set to false; this callback does not dismiss the dialog.
                if (dialog instanceof PushDebugRemindDialog) {
                    PushDebugRemindDialog dia = (PushDebugRemindDialog) dialog;
                    dia.setContinuePush(false);
                    dia.callResult();
                }
            }
        });;
        return builder;
    }

    public void callResult() {
        if (listener != null) {
            listener.confirm();
        }
    }

    public boolean isContinuePush() {
        return continuePush;
    }

    /**
     * Protected, so only the button callbacks here and subclasses set the outcome.
     */
    protected void setContinuePush(boolean bool) {
        this.continuePush = bool;
    }

    public void setListener(PushDebugRemindDialog.IClickListener listener) {
        this.listener = listener;
    }

    public interface IClickListener {
        void confirm();
    }

}
