/*
 * Shows a modal tip dialog with a title, a message and zero, one or two buttons. Callers set
 * texts, listeners and the button type through setters, which only store values. onCreateView
 * copies them into the layout once, when it first inflates the view, and the cached view is reused
 * afterwards. Back and menu keys are swallowed and outside touches do not cancel, so the dialog
 * closes only when code dismisses it. onCreateDialog gives the window an empty background so only
 * the layout's own background shows.
 */
package com.nd.schoollife.ui.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 提示dialog
 */
public class TipsDialog extends DialogFragment {
    /**
     * Inflated once and reused on later onCreateView calls, so values set after the first build
     * are not applied.
     */
    private View rootView = null;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * 0 means no gravity was chosen and the window is centred.
     */
    private int gravity = 0;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private String leftText, rightText, title, content;
    /**
     * Two buttons are shown when no type is set.
     */
    private TYPE_SHOW showType = TYPE_SHOW.BTN_TWO;

    /**
     * 显示按钮的类型
     */
    public enum TYPE_SHOW {
        BTN_NO,
        BTN_ONE,
        BTN_TWO
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.forum_common_dialog_tips, container, false);

            // Gravity is set on the dialog's window; a gravity of 0 means
            // centred.
            Window window = getDialog().getWindow();

            if (gravity != 0) {
                window.getAttributes().gravity = gravity;
            } else {
                window.getAttributes().gravity = Gravity.CENTER;
            }
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_common_tips_title);
            tvTitle.setText(title);
            TextView tvContent = (TextView) rootView.findViewById(R.id.tv_common_tips_content);
            tvContent.setText(content);
            View viewDlg = rootView.findViewById(R.id.ll_dialog_bg);
            // A click listener makes the dialog body clickable, so taps on it are consumed and do
            // nothing.
            viewDlg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            leftButton = ((TextView) rootView.findViewById(R.id.tv_common_tips_left));
            rightButton = ((TextView) rootView.findViewById(R.id.tv_common_tips_right));
            // Listeners are attached only when set; a shown button without one gets no click
            // handler here.
            switch (showType) {
                case BTN_TWO:
                    if (rightClickListener != null) {
                        rightButton.setOnClickListener(rightClickListener);
                    }
                    if (leftClickListener != null) {
                        leftButton.setOnClickListener(leftClickListener);
                    }
                    break;
                // One-button mode keeps only the left button and hides the right button together
                // with its vertical divider.
                case BTN_ONE:
                    if (leftClickListener != null) {
                        leftButton.setOnClickListener(leftClickListener);
                    }
                    rightButton.setVisibility(View.GONE);
                    rootView.findViewById(R.id.view_common_tips_btn_divider_v).setVisibility(View.GONE);
                    break;
                // No-button mode hides the whole button row and the horizontal divider.
                case BTN_NO:
                    rootView.findViewById(R.id.ll_common_tips_btns).setVisibility(View.GONE);
                    rootView.findViewById(R.id.view_common_tips_btn_divider_h).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Texts replace the layout's defaults only when non-empty.
            if (!TextUtils.isEmpty(leftText)) {
                leftButton.setText(leftText);
            }
            if (!TextUtils.isEmpty(rightText)) {
                rightButton.setText(rightText);
            }
        }

        // The cached view may still be attached to the container of an earlier view; adding a view
        // that already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Returning true consumes back and menu presses, so neither key can close the dialog.
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                }
                return false;
            }
        });
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * Call the setters before the dialog is first shown, since onCreateView reads the stored
     * values only once.
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    /**
     * Writes the same field as setLeftClickListener, so whichever is called last wins.
     */
    public void setLeftClickListenerAlt(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setShowType(TYPE_SHOW showType) {
        this.showType = showType;
    }
}
