/*
 * Shows a list dialog of MenuAction entries. Each entry's label is collected on an io thread, and
 * tapping row N calls perform on the action at index N. One static subscription tracks the pending
 * menu: a new showMenu call cancels the previous one, and dismissing the dialog unsubscribes. A
 * label-building failure only prints a stack trace, and no dialog appears.
 */
package com.nd.module_im.viewInterface.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActionMenu {
    /**
     * Static, so it is shared by every caller, and at most one label computation is pending at a
     * time.
     */
    private static Subscription menuSubscription;

    public static void showMenu(final Context context, final List<MenuAction> actions) {
        // A null or empty list shows nothing and leaves any earlier subscription running.
        if (actions == null || actions.size() == 0) {
            return;
        }

        // Cancels a label computation still in flight so that its dialog never appears; a dialog
        // already on screen is not closed by this.
        if (menuSubscription != null && !menuSubscription.isUnsubscribed()) {
            menuSubscription.unsubscribe();
        }

        // labels are built off the main thread, the dialog is shown on it
        menuSubscription = Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                // Labels are filled in list order, which lets the dialog's item position index
                // straight back into actions.
                String[] labels = new String[actions.size()];
                int count = actions.size();
                for (int i = 0; i < count; i++) {
                    labels[i] = actions.get(i).getLabel(context);
                }
                subscriber.onNext(labels);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence[]>() {
            @Override
            public void call(CharSequence[] items) {
                new MaterialDialog.Builder(StyleUtils.getThemeContext(context, R.style.im_chat_IMModuleTheme))
                        .items(items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                // Position comes from the dialog rows, which match the list
                                // captured when showMenu was called.
                                actions.get(position).perform(itemView);
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                menuSubscription.unsubscribe();
                            }
                        })
                        .negativeText(R.string.im_chat_cancel)
                        .show();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only logged; the user sees no menu and no message.
                ThrowableExtension.printStackTrace(throwable);
            }
        });
    }
}
