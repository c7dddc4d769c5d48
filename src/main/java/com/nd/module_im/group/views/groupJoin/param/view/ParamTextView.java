/*
 * Shows the department node name of a ParamDepartment without offering an input field. updateView
 * copies the name into a TextView, setDisplayText lets other code replace the shown text, and
 * validate checks that shown text rather than the parameter.
 */
package com.nd.module_im.group.views.groupJoin.param.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamDepartment;

public class ParamTextView extends ParamBaseView {

    private ParamDepartment departmentParam;
    private TextView displayView;

    public ParamTextView(@NonNull Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Changes only the shown text; departmentParam is not updated.
     */
    public void setDisplayText(String text) {
        displayView.setText(text);
    }

    public String getDisplayText() {
        return displayView.getText().toString();
    }

    @Override
    public boolean validate() {
        if (departmentParam != null) {
            if (TextUtils.isEmpty(displayView.getText().toString().trim())) {
                ToastUtils.display(context, R.string.im_chat_group_join_department_empty);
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

        inflater.inflate(R.layout.im_chat_list_item_group_join_param_text, this, true);

        displayView = (TextView) findViewById(R.id.tv_display);
    }

    @Override
    protected void updateView() {
        if (param instanceof ParamDepartment) {
            departmentParam = (ParamDepartment) param;
            // Sets the text once per bind; nothing here listens for later changes to the
            // parameter.
            displayView.setText(departmentParam.getNodeName());
        }
    }
}
