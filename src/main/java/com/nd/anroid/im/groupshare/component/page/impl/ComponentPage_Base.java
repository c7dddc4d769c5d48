/*
 * Default page handler base: goPage and goPageForResult do nothing and getPage returns null until
 * a subclass overrides them. A toast helper shows the error message for a failed backend call.
 */
package com.nd.anroid.im.groupshare.component.page.impl;

import android.content.Context;
import android.widget.Toast;

import com.nd.anroid.im.groupshare.component.page.IComponentPage;
import com.nd.sdp.im.common.utils.exception.ExceptionUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 利用componet规则定义基类
 */
abstract class ComponentPage_Base implements IComponentPage {

    protected final String Key_Remind_ID = "remind_id";
    protected final String Key_Uid = "uid";
    protected final String Key_Biz = "biz";

    ComponentPage_Base() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void goPage(Context ctx, PageUri uri) {

    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri uri) {
        // A null here is what the factory's getPage hands back to its caller.
        return null;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {

    }

    /**
     * 如果调用后台接口错误时候，调用该函数获取后台错误码显示相应的错误提示语
     * @param ctx Context
     * @param e 调用网络最终返回的异常
     * @param defaultStrResId 默认的错误提示语
     */
    protected void toast(Context ctx, Throwable e, int defaultStrResId){
        // The message derived from the exception wins; only when ExceptionUtils returns null is
        // the default string resource shown instead.
        String errMsg = ExceptionUtils.getDisplayMessage(ctx, e);
        if (errMsg != null) {
            Toast.makeText(ctx, errMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ctx, defaultStrResId, Toast.LENGTH_SHORT).show();
        }
    }
}
