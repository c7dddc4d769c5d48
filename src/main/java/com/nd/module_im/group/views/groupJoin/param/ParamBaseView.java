/*
 * Base for views that each edit one group-join parameter: the constructor inflates the subclass
 * layout through initView, bind stores the parameter and its extra data and calls updateView to
 * fill the widgets, and validate checks the input before it is submitted.
 */
package com.nd.module_im.group.views.groupJoin.param;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.IParam;

public abstract class ParamBaseView extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected IParam param;
    protected Object data;

    public ParamBaseView(@NonNull Context context) {
        super(context);
        this.context = context;
        inflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
        // initView runs before subclass constructors and field initializers, so a subclass field
        // given an initializer would overwrite what initView assigned.
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The fields are set before updateView runs because updateView reads param and data.
     */
    public void bind(@NonNull IParam param, @NonNull Object data) {
        this.param = param;
        this.data = data;
        updateView();
    }

    protected abstract void initView();

    protected abstract void updateView();

    public abstract boolean validate();
}
