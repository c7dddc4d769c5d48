package com.nd.module_im.group.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;

import com.nd.module_im.group.views.groupJoin.param.SimpleTextWatcher;
import com.nd.module_im.group.widget.PasswordInputView;

/**
 * Asks for a group's join password: once its digits are all typed the listener has it and the
 * dialog closes.
 */
public class PasswordInputDialog extends Dialog {

    public interface OnInputListener {
        void onInput(CharSequence charSequence);
    }

    private final OnInputListener mListener;

    public PasswordInputDialog(Context context, OnInputListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PasswordInputView input = new PasswordInputView(getContext(), null);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= input.getPasswordLength()) {
                    dismiss();
                    mListener.onInput(s.toString());
                }
            }
        });
        setContentView(input);
    }
}
