package com.nd.sdp.live.core.base.model.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 打开页面的接口
 *
 */
public interface ICompPage {

    /**
     * 获取页面名称
     */
    String getPageName();

    /**
     * 获取页面
     *
     * @param activity
     * @param pageUri  页面寻址
     */
    PageWrapper getPage(Context activity, PageUri pageUri);

    /**
     * 根据传入的应用页面寻址，跳转页面
     *
     * @param activity
     * @param pageUri  页面寻址
     */
    void goPage(Context activity, PageUri pageUri);

    /**
     * 不同于goPage，该形式有回调机制
     *
     * @param pageUri          页面寻址
     * @param callBackListener 回调接口
     */
    void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);


    /**
     * 获取权限码
     */
    String getRbacCode();

}
