/*
 * Edits a numeric join password whose required length comes from ParamPasswd. updateView caps
 * typing at that length and restores any saved password, a text watcher copies every edit into the
 * parameter, and validate checks the stored value.
 */
package com.nd.module_im.group.views.groupJoin.param.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.module_im.group.views.groupJoin.param.SimpleTextWatcher;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamPasswd;

public class ParamPasswordView extends ParamBaseView {
    private ParamPasswd passwordParam;

    private EditText passwordInput;
    /**
     * Copied from the parameter on bind; it drives both the input cap and the regex in validate.
     */
    private int passLength;

    public ParamPasswordView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean validate() {
        if (passwordParam != null) {
            if (TextUtils.isEmpty(passwordParam.getPassword())) {
                ToastUtils.display(context, R.string.im_chat_group_join_password_empty);
            } else if (!passwordParam.getPassword().matches("^\\d{" + passLength + "}$")) {
                String toast = String.format(context.getResources().getString(R.string.im_chat_group_join_password_length), passLength);
                ToastUtils.display(context, toast);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.im_chat_white));
        setOrientation(HORIZONTAL);

        inflater.inflate(R.layout.im_chat_list_item_group_join_param_password, this, true);

        passwordInput = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void updateView() {
        if (param instanceof ParamPasswd) {
            passwordParam = (ParamPasswd) param;

            passLength = passwordParam.getPassLength();

            passwordInput.setHint(R.string.im_chat_group_join_password_hint);
            // The filter only stops input longer than passLength. Shorter or non-digit input still
            // gets through and is rejected by validate.
            passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passLength)});
            // Only a non-empty saved password is restored; otherwise the hint stays visible.
            if (!TextUtils.isEmpty(passwordParam.getPassword())) {
                passwordInput.setText(passwordParam.getPassword());
            }

            passwordInput.addTextChangedListener(new SimpleTextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text is stored untrimmed, so spaces reach validate and fail the digits
                    // check.
                    passwordParam.setPassword(s.toString());
                }
            });
        }
    }
}
