/*
 * Mutable window state shared by the gallery pager: offset and count give the range of messages
 * loaded, the two flags say whether earlier or later pages may exist, and galleryDatas holds the
 * entries shown. Both flags start true, so the first edge scroll tries a load before anything is
 * known.
 */
package com.nd.module_im.im.widget.chat_listitem.gallery;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.List;

/**
 * Gallery Page 的状态
 */
public class GalleryPageState {

    public int offset = 0; // 页数据的起始索引
    public int count = 0; // 页数据的大小

    public boolean hasPrePage = true; // 是否有前一页数据
    public boolean hasNextPage = true; // 是否有后一页数据

    public List<GalleryData> galleryDatas; // 当前页的数据

    public boolean reservedFlag;
    public int reservedInt;

}
