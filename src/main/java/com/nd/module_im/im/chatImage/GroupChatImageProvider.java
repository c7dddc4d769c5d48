/*
 * Group variant of the chat image grid: on top of the parent's conversation observer, it watches
 * group changes and closes the grid when the shown group is removed. It registers that observer in
 * init after the parent's setup and removes it in release.
 */
package com.nd.module_im.im.chatImage;

import android.os.Bundle;

import com.nd.module_im.im.chatImage.grid.ItemChangeListener;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * 用于群聊image list
 */
public class GroupChatImageProvider extends ChatImageProvider {

    private GroupChangeObserverAdapter groupObserver = new GroupChangeObserverAdapter() {
        @Override
        public void onRemoveGroup(long gid) {
            super.onRemoveGroup(gid);
            // The chatter URI is parsed as a long; for example, a URI of "12345" closes the grid
            // on onRemoveGroup(12345).
            if(StringUtils.getLong(conversation.getChatterURI())== gid){
                gridView.onClose();
            }
        }
    };

    public GroupChatImageProvider() {
    }

    @Override
    public void init(ItemChangeListener<PictureKeyMessage> gridView, Bundle params) {
        super.init(gridView, params);
        MyGroups.getInstance().addGroupChangedObserver(groupObserver);

    }

    @Override
    public void release() {
        super.release();
        MyGroups.getInstance().removeGroupChangedObserver(groupObserver);
    }
}
