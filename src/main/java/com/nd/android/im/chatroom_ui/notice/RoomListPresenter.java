/*
 * Contract between a room-list presenter and its view. The presenter starts refresh and load-more
 * passes and reports each result through separate view callbacks. The view supplies the paging
 * offset and the rooms it already shows.
 */
package com.nd.android.im.chatroom_ui.notice;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomCategory;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;

import java.util.List;

public interface RoomListPresenter {
    
    /**
     * Each pass reports either its success or its error callback, chosen by whether it was a
     * refresh or a load-more.
     */
    interface RoomListView {
        
        void onRefreshSuccess(List<IChatRoom> rooms);

        void onRefreshError(Throwable e);
        
        /**
         * Start index for the next load-more page.
         */
        int getOffset();
        
        void onLoadMoreSuccess(List<IChatRoom> rooms);

        void onLoadMoreError(Throwable e);
        
        /**
         * Rooms already displayed; a load-more page drops any room that is in this list.
         */
        List<IChatRoom> getRooms();
    }
    
    /**
     * 开始刷新所有房间数据
     */
    void refresh(ChatRoomCategory category);

    /**
     * 是否在刷新所有房间数据
     */
    boolean isRefreshing();

    /**
     * 开始加载更多房间数据
     */
    void loadMore(ChatRoomCategory category);
    
    /**
     * 取消刷新和加载更多
     */
    void cancel();
}
