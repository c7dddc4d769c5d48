package com.nd.component.mvc.data;

import android.content.res.ColorStateList;
import android.os.Bundle;

import com.nd.component.Accessibility.TabContentDescription;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Describes one tab of the main container: its id, label, icons, text colours and the page it
 * opens.
 */
public interface ITabInfo {

    /**
     * 获取ID
     */
    public String getTabId();

    /**
     * 获取名称
     */
    public String getName();

    /**
     * @return 常态下的Png 图片 资源ID
     */
    public int getIconIdNormal();

    /**
     * @return 选中时的Png 图片 资源ID
     */
    public int getIconIdPressed();

    /**
     * @return 常态下的Png 图片 地址
     */
    public String getNormalIconPath();

    /**
     * @return 选择时的Png 图片 地址
     */
    public String getPressIconPath();

    /**
     * @return TabContentDescription 每个合辑都有一个数据体
     */
    public TabContentDescription getTabContentDescription();

    /**
     * @param tabContentDescription 为每个合辑赋予相应的数据体
     */
    public void setTabContentDescription(TabContentDescription tabContentDescription);

    /**
     * 获取TAB导航器文字默认颜色
     */
    public ColorStateList getTextColor();

    /**
     * 切换Tab的时候，是否重新加载当前的Tab
     *
     * @return true 继续执行 销毁或其他方法
     */
    public boolean onClickSwitchTab();

    /**
     * 获取切换Tab的参数
     *
     * @return Bundle
     */
    Bundle getExtendBundle();

    /**
     * Page wrapper passed along when this tab opens its page, next to getExtendBundle.
     */
    PageWrapper getExtendPageWrapper();

    /**
     * Address of the page this tab shows.
     */
    PageUri getPageUri();
}
