/*
 * Builds the flower module's styled alert dialog. AlertDialogBuilder collects a title, a message
 * and button texts with their listeners, then create inflates a fixed layout, sets its width from
 * the screen width and hides each part whose value is null. Button order depends on the API level
 * parsed from Build.VERSION.SDK, and each button that has a listener dismisses the dialog after
 * running it. The dialog class itself only forwards its constructor and its dismiss-listener
 * setter to Dialog.
 */
package com.nd.android.flower.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

public class FlowerAlertDialog extends Dialog {

    public FlowerAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Convenience class to create FlowerAlertDialog instance
     * 
     */
    public static class AlertDialogBuilder {

        private final Context context;
        private CharSequence title;
        private CharSequence message, positiveText, negativeText;
        private View customView;
        private Drawable icon;
        private OnClickListener positiveListener, negativeListener;
        private OnDismissListener dismissListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * the string to use for text message.
         * 
         * @param messageId
         *            the text message string id
         */
        public AlertDialogBuilder setMessage(int messageId) {
            // getText keeps any styled spans in the resource, unlike getString.
            this.message = context.getText(messageId);
            return this;
        }

        /**
         * the string to use for title
         * 
         * @param titleId
         *            title string id
         */
        public AlertDialogBuilder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveText = context.getText(positiveButtonText);;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeText = context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Creates FlowerAlertDialog object from the given parameters
         * 
         * @return FlowerAlertDialog object
         */
        public FlowerAlertDialog create() {

            // The dialog's theme comes from the module style; the content view must be set before
            // any findViewById call, which would otherwise return null.
            final FlowerAlertDialog dialog = new FlowerAlertDialog(context, R.style.Flower_MyDialog);
            dialog.setContentView(R.layout.flower_alert_dialog_layout);
            
            ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.common_dialog_layout);

            int screenWidth = getScreenWidth(context);
            // Sets the dialog width to 90% of the screen width, e.g. 1080 px gives 972 px; the
            // height follows the content.
            int popupWidth = (int)(screenWidth * 0.9f);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);

            ImageView iconView = (ImageView)layout.findViewById(R.id.common_dialog_top_icon);
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }

            TextView tvTitle = (TextView)layout.findViewById(R.id.common_dialog_top_title);
            if (title != null) {
            	tvTitle.setContentDescription(message);
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // On API level 14 and higher the negative button is placed on the left
            final CharSequence dialogLeftBtnTxt, dialogRightBtnTxt;
            final OnClickListener dialogLeftBtnClickListener, dialogRightBtnClickListener;
            // From API 14 the negative action sits on the left. If the SDK string cannot be
            // parsed, the level falls back to 7 and the positive action goes on the left.
            if (getApiLevel() >= 14) {
                dialogLeftBtnTxt = negativeText;
                dialogRightBtnTxt = positiveText;
                dialogLeftBtnClickListener = negativeListener;
                dialogRightBtnClickListener = positiveListener;
            } else {
                dialogLeftBtnTxt = positiveText;
                dialogRightBtnTxt = negativeText;
                dialogLeftBtnClickListener = positiveListener;
                dialogRightBtnClickListener = negativeListener;
            }

            // setup left button
            final Button leftBtn = (Button)layout.findViewById(R.id.common_dialog_left_button);
            // A null text hides the button entirely. A button with text but no listener gets no
            // click handler, so tapping it neither calls back nor dismisses the dialog.
            if (dialogLeftBtnTxt != null) {
            	leftBtn.setText(dialogLeftBtnTxt);
            	if (dialogLeftBtnClickListener != null) {
            		final OnClickListener listener = dialogLeftBtnClickListener;
                    leftBtn.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            listener.onClick(dialog, BUTTON_POSITIVE);
                            // Dismisses the dialog after the callback has run, so the callback
                            // still sees the dialog while it is showing.
                            dialog.dismiss();
                        }
                    });
            	}
            } else {
            	leftBtn.setVisibility(View.GONE);
            }
            
            // setup right button
            final Button rightBtn = (Button)layout.findViewById(R.id.common_dialog_right_button);
            if (dialogRightBtnTxt != null) {
            	rightBtn.setText(dialogRightBtnTxt);
            	if (dialogRightBtnClickListener != null) {
            		final OnClickListener listener = dialogRightBtnClickListener;
            		rightBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
		                    listener.onClick(dialog, BUTTON_NEGATIVE);
		                    dialog.dismiss();						
						}
					});
            	}
            } else {
            	rightBtn.setVisibility(View.GONE);
            }

            // setup text message
            TextView textView = (TextView)layout.findViewById(R.id.common_dialog_content);

            if (message != null) {
                textView.setText(message);
            } else {
                textView.setVisibility(View.GONE);
            }

            // setup custom view
            LinearLayout customViewLayout = (LinearLayout)layout.findViewById(R.id.common_dialog_custom_view_layout);

            if (customView != null) {
                customViewLayout.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                        								ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                customViewLayout.setVisibility(View.GONE);
            }
            
            // Sets the dismiss listener only when one was supplied, so any listener already on the
            // dialog is not replaced with null.
            if(dismissListener != null) {
            	dialog.setOnDismissListener(dismissListener);
            }

            return dialog;
        }
        
     // Return API level
        private int getApiLevel() {
            // Starts at 7 so that a non-numeric SDK string still yields a usable level.
            int apiLevel = 7;
            try {
                apiLevel = Integer.parseInt(Build.VERSION.SDK);
            } catch (final NumberFormatException e) {
                Logger.e("CommonDialog", e.getMessage());
            }

            return apiLevel;
        }
        
        /**
         * Reads the raw pixel width of the default display, which is the base for the 90% width
         * used in create.
         */
        private int getScreenWidth(Context context) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }

    }
}
