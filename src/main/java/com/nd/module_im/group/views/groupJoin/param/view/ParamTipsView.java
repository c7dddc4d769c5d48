/*
 * Edits the free-text tip of a group-join parameter. updateView binds the view to a ParamTip and
 * copies each edit back into it, trimmed. validate then reports whether a tip has been entered and
 * shows a toast when it is empty.
 */
package com.nd.module_im.group.views.groupJoin.param.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.module_im.group.views.groupJoin.param.SimpleTextWatcher;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamTip;

/**
 * 入群参数控件-提示类型
 */
public class ParamTipsView extends ParamBaseView {

    private EditText editText;
    private ParamTip paramTip;

    public ParamTipsView(Context ctx) {
        super(ctx);
    }

    @Override
    protected void initView() {
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.im_chat_white));
        this.setOrientation(LinearLayout.HORIZONTAL);

        inflater.inflate(R.layout.im_chat_list_item_group_join_param_tips, this, true);
        editText = (EditText) findViewById(R.id.et_tips);
    }

    @Override
    protected void updateView() {
        // Any other parameter type leaves paramTip null, so validate returns false without showing
        // a toast.
        if (param instanceof ParamTip) {
            paramTip = (ParamTip) param;
            editText.setHint(R.string.im_chat_group_join_attachment_hint);
            // Caps the input at 60 characters; this array replaces any filters the layout set on
            // the edit text.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            if (!TextUtils.isEmpty(paramTip.getTip())) {
                editText.setText(paramTip.getTip());
            }
            // Writes the trimmed text back on every edit. For example "  hi " is stored as "hi",
            // and input of only spaces is stored as an empty tip, which validate rejects.
            editText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    paramTip.setTip(s.toString().trim());
                }
            });
        }
    }

    @Override
    public boolean validate() {
        boolean valid = false;
        if (paramTip != null) {
            if (TextUtils.isEmpty(paramTip.getTip())) {
                ToastUtils.display(context, R.string.im_chat_group_join_attachment_empty);
            } else {
                valid = true;
            }
        }

        return valid;
    }
}
