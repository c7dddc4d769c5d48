/*
 * Shows a themed dialog built from a custom layout, with a title, a message, and either one button
 * or a row of two. init sets the layout and looks up every view in the constructor, so the setters
 * work right after construction. setTitle and setMessage hide their view when the text is empty.
 * Each button setter stores its text and listener and then reruns initButton, which rebuilds the
 * whole button area from both stored sides.
 */
package com.nd.pbl.vipcomponent.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class AlertDialog extends Dialog {

    /**
     * Uses the shared VIP dialog style when no theme is given.
     */
    public AlertDialog(Context context) {
        this(context, R.style.Style_VIP_Common_Dialog);
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private TextView title_view;
    private TextView message_view;
    private TextView button_1;
    private ViewGroup button_2;
    private TextView button_2_1;
    private TextView button_2_2;

    private void init(Context context) {
        setContentView(R.layout.vip_component_dialog_alert);

        title_view = (TextView) findViewById(R.id.title_view);
        message_view = (TextView) findViewById(R.id.message_view);
        button_1 = (TextView) findViewById(R.id.button_1);
        button_2 = (ViewGroup) findViewById(R.id.button_2);
        button_2_1 = (TextView) findViewById(R.id.button_2_1);
        button_2_2 = (TextView) findViewById(R.id.button_2_2);
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's own title view and not the
     * window title.
     */
    @Override
    public void setTitle(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            title_view.setText(text);
            title_view.setVisibility(View.VISIBLE);
        } else {
            title_view.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            message_view.setText(text);
            message_view.setVisibility(View.VISIBLE);
        } else {
            message_view.setVisibility(View.GONE);
        }
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener click) {
        button_positive_text = text;
        button_positive_click = click;
        initButton();
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener click) {
        button_negative_text = text;
        button_negative_click = click;
        initButton();
    }

    /**
     * Kept between calls so that each setter can rebuild the button area from both sides,
     * whichever was set first.
     */
    private CharSequence button_positive_text;
    private CharSequence button_negative_text;
    private View.OnClickListener button_positive_click;
    private View.OnClickListener button_negative_click;

    /**
     * If both texts are non-empty, the single button is hidden and the row shows negative in
     * button_2_1 and positive in button_2_2. Otherwise button_1 shows the positive side if it is
     * set, else the negative side, else blank text with no listener. For example,
     * setPositiveButton("OK") shows button_1 as OK, and a following setNegativeButton("Cancel")
     * switches to the two-button row.
     */
    private void initButton() {
        if (!TextUtils.isEmpty(button_positive_text) && !TextUtils.isEmpty(button_negative_text)) {
            button_1.setVisibility(View.GONE);
            button_2.setVisibility(View.VISIBLE);
            button_2_1.setText(button_negative_text);
            button_2_1.setOnClickListener(button_negative_click);
            button_2_2.setText(button_positive_text);
            button_2_2.setOnClickListener(button_positive_click);
        } else {
            button_1.setVisibility(View.VISIBLE);
            button_2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(button_positive_text)) {
                button_1.setText(button_positive_text);
                button_1.setOnClickListener(button_positive_click);
            } else if (!TextUtils.isEmpty(button_negative_text)) {
                button_1.setText(button_negative_text);
                button_1.setOnClickListener(button_negative_click);
            } else {
                button_1.setText("");
                button_1.setOnClickListener(null);
            }
        }
    }
}
