/*
 * Contract between the recent-conversation list and its presenter. The presenter registers and
 * unregisters IM observers and queries conversations. It pushes them to the view as a DiffUtil
 * result paired with the sorted list. It also reports unread totals, connection status and forced
 * logout, and can hold list updates back. It builds dynamic add-menu entries into a SubMenu and
 * works out where the next unread conversation lies from the visible range.
 */
package com.nd.module_im.im.presenter;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.view.SubMenu;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.viewInterface.recentContact.titleMenu.TitleMenuItem;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

public interface IRecentContactPresenter {

    /**
     * 构建Menu对象
     * @param subMenu
     */
    void getDynAddSubMenu(SubMenu subMenu);

    /**
     * 滚动到下一条未读消息
     * @param firstVisibleItemPosition  可见区域第一项
     * @param lastVisibleItemPosition   可见区域最后一项
     * @param itemCount                 Item数量
     */
    void scrollToNextUnreadMsg(int firstVisibleItemPosition, int lastVisibleItemPosition, int itemCount);

    /**
     * 注册IM监听
     */
    void registerImObserver();
    /**
     * 反注册IM监听
     */
    void unregisterImObserver();

    /**
     * 查询会话<br>
     */
    void getConversations();

    void onDestroy();

    /**
     * 是否暂停最近会话列表的更新<br>
     * @param hold 是否hold住
     */
    void holdRectContactUpdate(boolean hold);


    interface IView {
        /**
         * 把Dyn的菜单添加到对应的Menu中
         * @param dynMenuList   dyn菜单集合
         * @param subMenu       sdk的subMenu
         */
        void onGetDynAddSubMenu(List<TitleMenuItem> dynMenuList, SubMenu subMenu);

        /**
         * 滚动到指定位置
         * @param itemPosition
         */
        void smoothScrollToPosition(int itemPosition);

        void scrollToPosition(int itemPosition);

        /**
         * 刷新列表
         * @param diffListPair
         */
        void updateList(Pair<DiffUtil.DiffResult, List<IRecentConversation>> diffListPair);

        /**
         * 获取标题栏菜单
         */
        List<TitleMenuItem> getTitleMenus();

        void setUnReadCount(Integer unReadCount);

        /**
         * 获取已排序的会话列表
         */
        List<IRecentConversation> getSortedList();

        void onIMConnectionStatusChanged(IMConnectionStatus imConnectionStatus);

        /**
         * 强制下线
         */
        void onForceOffLine();

        void setProgressVisible(boolean isVisible);
    }
}
