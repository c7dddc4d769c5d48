package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * A box message the user received: its "receive" data.
 */
public class BoxReceiveStragedy implements IBoxStragedy {
    @Override
    public String getDataId() {
        return "receive";
    }
}
