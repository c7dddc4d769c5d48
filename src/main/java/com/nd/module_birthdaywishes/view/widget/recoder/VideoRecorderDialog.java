/*
 * Builds a confirmation-style dialog from a fixed layout, with an optional icon, a title, an
 * optional message and up to two buttons. Builder setters only store values; create() applies them
 * to a new themed dialog and sizes its root view to 90% of the screen width. Any piece that is not
 * set (icon, message, a button's text) is hidden with View.GONE, so it takes no space. On API
 * level 14 and above, the negative button sits on the left and the positive button on the right;
 * on lower levels the sides are swapped. Each call to create() builds a separate dialog from the
 * Builder's current values.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class VideoRecorderDialog extends Dialog {
    public VideoRecorderDialog(Context context) {
        super(context);
    }

    public VideoRecorderDialog(Context context, int theme) {
        super(context, theme);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Builder {

        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private View contentView;
        private Drawable icon;

        public Builder(Context context) {
            this.context = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Reads the platform API level from the string form of the SDK version. If that string
         * does not parse, it logs the error and falls back to 7, which lands in the pre-14 button
         * order. create() and both click handlers call it again on each use instead of caching the
         * result.
         */
        private int getApiLevel() {
            int apiLevel = 7;
            try {
                apiLevel = Integer.parseInt(Build.VERSION.SDK);
            } catch (NumberFormatException e) {
                Log.e("VideoRecorderDialog", "getApiLevel: ", e);
            }
            return apiLevel;
        }

        /**
         * Returns the default display's width in pixels. The 90% dialog width is derived from this
         * value.
         */
        private int getScreenWidth(Context context) {
            // 获取屏幕的宽
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }

        /**
         * The order of work is: inflate the layout, size the root, then fill or hide each child.
         * Every later lookup goes through the root found by R.id.recorder_dialog_layout, so that
         * id must exist in the layout. The dialog is returned without being shown.
         */
        public VideoRecorderDialog create() {
            final VideoRecorderDialog dialog = new VideoRecorderDialog(context,
                    R.style.BirthdayWishesCustomDialog);
            dialog.setContentView(R.layout.birthdaywishes_dialog_video_recorder);
            ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.recorder_dialog_layout);
            // The float product is truncated to an int. For example, a 1080 px wide screen gives
            // 1080 × 0.90 = 972 px, and a 720 px screen gives 648 px.
            int width = (int) (getScreenWidth(context) * 0.90F);            // 宽度90%
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            /** 设置对话框内的图标Icon **/
            if (icon != null) {
                ((ImageView) layout.findViewById(R.id.recorder_dialog_top_icon)).setImageDrawable(icon);
            } else {
                // With no icon, the image view is removed from the layout instead of showing an
                // empty slot.
                layout.findViewById(R.id.recorder_dialog_top_icon).setVisibility(View.GONE);
            }
            /** 设置对话框的标题 **/
            ((TextView) layout.findViewById(R.id.recorder_dialog_top_title)).setText(title);

            // These locals are final so the anonymous click listeners below can capture them. Each
            // listener keeps the label and listener chosen here, not whatever the Builder holds
            // later.
            final CharSequence dialogLeftBtnStr;
            final CharSequence dialogRightBtnStr;
            final DialogInterface.OnClickListener dialogRightBtnClickListener;
            final DialogInterface.OnClickListener dialogLeftBtnClickListener;
            // This chooses the side for each button. For example, at API 21 the left button shows
            // the negative text and the right shows the positive text; at API 10 the two are
            // swapped. The listener assignments below follow the same rule, so each label keeps
            // its own listener.
            if (getApiLevel() >= 14) {
                dialogLeftBtnStr = negativeButtonText;
                dialogRightBtnStr = positiveButtonText;
            } else {
                dialogLeftBtnStr = positiveButtonText;
                dialogRightBtnStr = negativeButtonText;
            }
            if (getApiLevel() >= 14) {
                dialogLeftBtnClickListener = negativeButtonClickListener;
            } else {
                dialogLeftBtnClickListener = positiveButtonClickListener;
            }
            if (getApiLevel() >= 14) {
                dialogRightBtnClickListener = positiveButtonClickListener;
            } else {
                dialogRightBtnClickListener = negativeButtonClickListener;
            }
            /** 设置按钮状态 **/
            if (dialogLeftBtnStr != null) {
                ((Button) layout.findViewById(R.id.recorder_dialog_left_button)).setText(dialogLeftBtnStr);
                // If a button has text but a null listener, the button is shown with no click
                // handler attached. Tapping it then neither calls back nor closes the dialog.
                if (dialogLeftBtnClickListener != null) {
                    layout.findViewById(R.id.recorder_dialog_left_button).setOnClickListener(
                            new View.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onClick(View v) {
                                    // The left button reports the code of the listener it carries,
                                    // and the dialog closes after the listener returns.
                                    dialogLeftBtnClickListener.onClick(dialog, getApiLevel() >= 14
                                            ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // 如果不设置，则设置为Gone
                layout.findViewById(R.id.recorder_dialog_left_button).setVisibility(View.GONE);
            }
            // This mirrors the left-button logic. A null right-side text hides the right button,
            // and a null listener leaves it visible but inert.
            if (dialogRightBtnStr != null) {
                ((Button) layout.findViewById(R.id.recorder_dialog_right_button)).setText(dialogRightBtnStr);
                if (dialogRightBtnClickListener != null) {
                    layout.findViewById(R.id.recorder_dialog_right_button)
                            .setOnClickListener(new View.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onClick(View v) {
                                    // The right button reports the code of the listener it holds;
                                    // the dialog is dismissed after the callback.
                                    dialogRightBtnClickListener.onClick(dialog, getApiLevel() >= 14
                                            ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.recorder_dialog_right_button).setVisibility(View.GONE);
            }
            /** 设置对话框内含有的内容 **/
            TextView contentTV = (TextView) layout.findViewById(R.id.recorder_dialog_content);
            /** 设置对话框消息的显示 **/
            if (message != null) {
                // A null message hides the content text view. An empty, non-null message keeps the
                // view visible with no text.
                contentTV.setText(message);
            } else {
                // 不显示消息
                contentTV.setVisibility(View.GONE);
            }
            return dialog;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * The drawable is loaded from the resource id right away, using the Builder's context. It
         * replaces any icon set earlier by either overload.
         */
        public Builder setIcon(int resId) {
            this.icon = context.getResources().getDrawable(resId);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * The string resource is resolved when this is called, not in create(). Whichever
         * setMessage overload runs last wins.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Both the text and the listener are replaced together. Passing a null listener keeps the
         * button visible but without a click handler. create() decides which side the button goes
         * on.
         */
        public Builder setNegativeButton(int NegativeButtonTextId,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getText(NegativeButtonTextId);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence NegativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = NegativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * This follows the same rule as the negative setter. The text resource is resolved now,
         * and the text and listener are overwritten as a pair.
         */
        public Builder setPositiveButton(int PositiveButtonTextId,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(PositiveButtonTextId);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence PositiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = PositiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The title resource is resolved immediately. A title that is never set reaches the
         * TextView as null.
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
    }
}
