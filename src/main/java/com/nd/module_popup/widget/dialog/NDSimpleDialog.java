/*
 * Two-button confirm/cancel dialog. The constructor inflates the simple layout and then binds the
 * content text view and both buttons. Button clicks are routed to the abstract onConfirm and
 * onCancel callbacks; neither click dismisses the dialog by itself. No accessibility text is
 * announced.
 */
package com.nd.module_popup.widget.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 简单对话框
 *
 */
public abstract class NDSimpleDialog extends NDAbstractDialog {
    private TextView mContentTextView;
    private Button mBtnCancel;
    private Button mBtnOk;

    public NDSimpleDialog(Context context) {
        super(context);
        // The layout must be set before setupViews, because the view lookups there search this
        // layout and the listeners are set on the views it returns.
        setContentView(R.layout.common_popup_dialog_simple);
        setupViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void setupViews() {
        mContentTextView = (TextView) findViewById(R.id.dialog_content_text);
        mBtnOk = (Button) findViewById(R.id.dialog_btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });
        mBtnCancel = (Button) findViewById(R.id.dialog_btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                onCancel();
            }
        });
    }

    /**
     * Returns this for chaining. If the content text view was not found, the text is silently
     * dropped.
     */
    public NDSimpleDialog setContent(String content){
        if(mContentTextView != null){
            mContentTextView.setText(content);
        }
        return this;
    }

    @Override
    @Nullable
    protected String getAccessibilityText() {
        return null;
    }

    /**
     * Called from the OK button click. Implementations must call dismiss themselves if the dialog
     * should close.
     */
    public abstract void onConfirm();

    public abstract void onCancel();

    public Button getConfirmButton() {
        return mBtnOk;
    }

    public Button getCancelButton() {
        return mBtnCancel;
    }
}
