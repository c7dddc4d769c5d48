/*
 * Supplies data for a picture-browsing page: support flags, a picture's index within a
 * conversation, and a run of picture messages starting at an index.
 */
package com.nd.module_im.viewInterface.chat.picture;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * @Description 图片浏览页面数据
 *
 */
public interface PicturePageSource {
    boolean isSupportPicturePage();
    boolean isNeedPicListButton();

    /**
     * 图片的索引
     */
    int index(String pictureId, String conversationId);

    /**
     * 获取指定索引的图片
     */
    List<PictureKeyMessage> getMessagesWithPicture(int index, int count);
}
