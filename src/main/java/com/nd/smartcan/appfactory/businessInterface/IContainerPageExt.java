package com.nd.smartcan.appfactory.businessInterface;

/**
 * Tab 容器页面顶部栏信息扩展接口
 */
public interface IContainerPageExt extends IContainerPage {
    /**
     * 当前选中Tab得到页面的名称
     * @param pageName 页面标识符
     * @return 显示的名称
     */
    String getTabText(String pageName);
}
