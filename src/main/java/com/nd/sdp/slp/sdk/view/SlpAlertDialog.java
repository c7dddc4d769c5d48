/*
 * Defines a Dialog subclass and its Builder, which together produce a styled alert with an
 * optional title, message, rating bar, positive button and negative button. Builder setters only
 * record values until create inflates the layout, sizes the window to the screen, binds each
 * recorded value to its view and hides the views left empty. create keeps the message view and
 * rating bar it inflated, so a later setMessage updates the shown message and getRatingValue reads
 * the user's current rating. Most other setters shape only dialogs created later. Each button
 * click calls its listener, if any, and then dismisses the dialog.
 */
package com.nd.sdp.slp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class SlpAlertDialog extends Dialog {

    public SlpAlertDialog(Context context) {
        super(context);
    }

    public SlpAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Star count used when setMaxRatingValue is never called or is given zero or less.
         */
        public static final int DEFAULT_MAX_RATING_VALUE = 5;
        private Context context;
        private String title; //SDK主标题
        private String message; //SDK中部内容
        private String positiveButtonText; //SDK下方确定按钮
        private String negativeButtonText; //SDK取消按钮内容
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Defaults to false, so touching outside leaves the dialog open unless
         * setCanceledOnTouchOutside(true) is called before create.
         */
        private boolean mCancelable;
        /**
         * Set only at the end of create; nothing resets it.
         */
        private boolean mIsDialogCreated;
        private boolean mShowRatingBar;
        private boolean mIsIndicator; //Slp评分初始是否为设置项，默认为false，即可以设置
        private int mMaxRatingValue = DEFAULT_MAX_RATING_VALUE;
        private int mRatingValue; //Slp评分初始值
        /**
         * Both views are null until create runs. After that they point into the latest dialog made
         * by this builder, which lets setMessage and getRatingValue act on it.
         */
        private TextView mTvMsg;
        private RatingBar mSlpRb;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            // The stored text feeds the next create, and if a dialog already exists its message
            // view is updated in place. A message view hidden at create time because the message
            // was empty stays hidden.
            this.message = message;
            if (mTvMsg != null) {
                mTvMsg.setText(message);
            }
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(@StringRes int message) {
            // The resource is resolved through the builder's context now, and the live view, if
            // any, is updated from the same resource id.
            this.message = (String) context.getText(message);
            if (mTvMsg != null) {
                mTvMsg.setText(message);
            }
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(@StringRes int title) {
            // The title is read only in create, so setting it afterwards has no effect on an
            // existing dialog.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder showRatingBar() {
            return showRatingBar(true);
        }

        public Builder hideRatingBar() {
            return showRatingBar(false);
        }

        /**
         * Only stores the flag. create applies it to the rating bar's visibility, and
         * getRatingValue also checks it.
         */
        public Builder showRatingBar(boolean showOrHide) {
            mShowRatingBar = showOrHide;
            return this;
        }

        public boolean isRatingBarShown() {
            return mShowRatingBar;
        }

        /**
         * 不设置或者小于等于0，均为5星
         */
        public Builder setMaxRatingValue(int max) {
            // Example: a max of 0 or -3 gives 5 stars, and a max of 10 gives 10.
            mMaxRatingValue = max <= 0 ? DEFAULT_MAX_RATING_VALUE : max;
            return this;
        }

        public Builder asIndicator(boolean isIndicator) {
            mIsIndicator = isIndicator;
            return this;
        }

        /***
         * 不设置或者小于0，均为0星
         */
        public Builder setRatingValue(int rate) {
            // Negative ratings clamp to 0, so -2 becomes 0. Values above the maximum are stored as
            // given.
            mRatingValue = rate < 0 ? 0 : rate;
            return this;
        }

        /**
         * 获取用户打分
         *
         * @return 0─mMaxRatingValue
         */
        public int getRatingValue() {
            // Returns 0 before create, when the layout has no rating bar, or when the bar is
            // hidden. Otherwise the bar's float rating is truncated, so 3.5 stars reads as 3.
            int rating = 0;
            if (mSlpRb != null && mShowRatingBar) {
                rating = (int) mSlpRb.getRating();
            }
            return rating;
        }

        /**
         * Sets the cancelable flag for this dialog.(点击外边界是否关闭此对话框)
         *
         * @param cancelable true if the dialog is dismissed by touching
         *                   outside of it, false otherwise.
         * @return
         */
        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            // Applied to the dialog only in create.
            mCancelable = cancelable;
            return this;
        }

        public boolean isDialogCreated() {
            return mIsDialogCreated;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(@StringRes int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // The text is resolved now; the listener, possibly null, is wired up in create.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @return
         */
        public Builder setNegativeButton(@StringRes int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeButtonText
         * @return
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the dialog with the SlpDialog theme
         *
         * @return
         */
        public SlpAlertDialog create() {
            // Every call inflates a new layout and dialog and repoints mTvMsg and mSlpRb at the
            // new views.
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SlpAlertDialog dialog = new SlpAlertDialog(context, R.style.SlpDialog);
            View layout = inflater.inflate(R.layout.slp_dialog_layout, null);
            // The no-title feature is requested before any content is added, because Android
            // requires window features to be set first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width is half the screen in landscape and three quarters in portrait. A
            // 1080x1920 screen gives 810 px and a 1920x1080 screen gives 960 px. A square screen
            // counts as landscape.
            float widthRate = 0.5f;
            if (dm.widthPixels < dm.heightPixels) {//竖屏
                widthRate = 0.75f;
            }
            lp.width = (int) (dm.widthPixels * widthRate);
            dialogWindow.setAttributes(lp);
            View llContentContainer = layout.findViewById(R.id.ll_content);
            // set the dialog title
            TextView tvTitle = (TextView) layout.findViewById(R.id.title);
            // A null or empty title hides the title view and switches the content area to the
            // background drawn for the no-title case.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
                llContentContainer.setBackgroundResource(R.drawable.slp_bg_dialog_content_notitle);
            } else {
                tvTitle.setText(title);
                llContentContainer.setBackgroundResource(R.drawable.slp_bg_dialog_content);
            }
            // set the rating bar
            mSlpRb = (RatingBar) layout.findViewById(R.id.slp_rb_dialog);
            // Guarded because the rating bar is looked up by id and may not be found. Both the
            // maximum and the star count take mMaxRatingValue.
            if (mSlpRb != null) {
                mSlpRb.setVisibility(mShowRatingBar ? View.VISIBLE : View.GONE);
                mSlpRb.setMax(mMaxRatingValue);
                mSlpRb.setNumStars(mMaxRatingValue);
                mSlpRb.setRating(mRatingValue);
                mSlpRb.setIsIndicator(mIsIndicator);
            }
            // set the message
            mTvMsg = (TextView) layout.findViewById(R.id.message);
            if (!TextUtils.isEmpty(message)) {
                mTvMsg.setText(message);
            } else {
                mTvMsg.setVisibility(View.GONE);
            }
            // The spacer between the two buttons is hidden as soon as either button has no text,
            // so a single button shows without it.
            View centerSpacer = layout.findViewById(R.id.centerSpacer);
            TextView positiveBtn = (TextView) layout.findViewById(R.id.positiveButton);
            if (!TextUtils.isEmpty(positiveButtonText)) {
                positiveBtn.setText(positiveButtonText);
                // With a listener, the listener runs first with BUTTON_POSITIVE and the dialog is
                // dismissed afterwards; without one, a click only dismisses.
                if (positiveButtonClickListener != null) {
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                centerSpacer.setVisibility(View.GONE);
                positiveBtn.setVisibility(View.GONE);
            }
            // set the negative button
            TextView negativeBtn = (TextView) layout.findViewById(R.id.negativeButton);
            // Mirrors the positive button but reports BUTTON_NEGATIVE to its listener.
            if (!TextUtils.isEmpty(negativeButtonText)) {
                negativeBtn.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    negativeBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                centerSpacer.setVisibility(View.GONE);
                negativeBtn.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // Uses the flag stored by setCanceledOnTouchOutside, which is false by default.
            dialog.setCanceledOnTouchOutside(mCancelable);
            // Marks the builder so isDialogCreated reports true from now on, even after the dialog
            // is dismissed.
            mIsDialogCreated = true;
            return dialog;
        }
    }

}
