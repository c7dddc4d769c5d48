package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.ICompPage;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 父类
 */
public abstract class CompPage_Base implements ICompPage {
    public static final String IM_CMP_BASE = "cmp://com.nd.social.im" + "/";

    /**
     * 默认实现，不实现
     */
    @Override
    public void goPage(Context context, PageUri uri) {
    }

    /**
     * 默认实现，不实现
     */
    @Override
    public PageWrapper getPage(Context context, PageUri uri) {
        return null;
    }

    /**
     * 默认实现，不实现
     */
    @Override
    public void goPageForResult(PageUri uri, ICallBackListener activityForResult) {
    }

    /**
     * Uses the module-wide context from IMGlobalVariable, not a caller-supplied one, so subclasses
     * can load strings without a context argument.
     */
    protected Context getAvaiableContext() {
        return IMGlobalVariable.getContext();
    }

    protected String getString(int resID) {
        return getAvaiableContext().getString(resID);
    }
}
