package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * How a box message's item draws: the part of the box's data (the sent or the received one) it
 * shows.
 */
public interface IBoxStragedy {
    String getDataId();
}
