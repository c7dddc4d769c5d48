/*
 * Title-less dialog built around a caller-supplied layout, which must be a LinearLayout holding
 * Buttons button1 and button2 and a LinearLayout custom_flayout. The constructor inflates the
 * layout and finds these views, and onCreate installs it as the content, so buttons and content
 * views can be configured before or after showing. A null listener hides its button; the positive
 * button dismisses after its listener runs, while the negative one leaves dismissing to its
 * listener.
 */
package com.nd.schoollife.ui.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义对话框
 * 
 */
public class MyDialog extends Dialog {

    private Context mContext;
    private int layoutId;
    private LinearLayout contentLayoutView;
    private LinearLayout customerView;
    private Button positiveButton;
    private Button negativeButton;

    public MyDialog(Context context, int rId) {
        super(context);
        // The no-title feature must be requested before content is set, which holds because
        // setContentView only runs later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = context;
        layoutId = rId;

        LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout_ attributes from XML are not
        // applied; a root that is not a LinearLayout throws ClassCastException here.
        customerView = (LinearLayout) factory.inflate(layoutId, null);
        positiveButton = (Button) customerView.findViewById(R.id.button1);
        negativeButton = (Button) customerView.findViewById(R.id.button2);
        contentLayoutView = (LinearLayout) customerView.findViewById(R.id.custom_flayout);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(customerView);
        setCancelable(true);
    }

    // 往自定义区域添建控件
    public void addContentView(View cView) {
        if (cView != null) {
            // Each added view gets a fixed height of 200 pixels and wraps its width; repeated
            // calls append further views.
            contentLayoutView.addView(cView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 200));
            contentLayoutView.setGravity(Gravity.CENTER);
        }
    }

    public LinearLayout getCustomerView() {
        return customerView;
    }

    /**
     * Text is only set when a listener is given; a null listener hides the button instead.
     */
    public void setPositiveButton(String text, final android.content.DialogInterface.OnClickListener positiveEvent) {
        if (positiveEvent != null) {
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it still sees the dialog showing.
                    positiveEvent.onClick(MyDialog.this, AlertDialog.BUTTON_POSITIVE);
                    dismiss();
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
        }

    }

    public void setNegativeButton(String text, final android.content.DialogInterface.OnClickListener negativeEvent) {
        if (negativeEvent != null) {
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Unlike the positive button, nothing dismisses the dialog here.
                    negativeEvent.onClick(MyDialog.this, AlertDialog.BUTTON_NEGATIVE);
                }
            });
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Dialog 的取消按钮是否显示
     *
     * @param visible View.VISIBLE or View.GONE Or View.INVISIBLE
     */
    public void setCancelBtnVisable(int visible) {
        // Guards against a layout without a button2 view, where the lookup gave null.
        if (null != negativeButton)
            negativeButton.setVisibility(visible);
    }
}
