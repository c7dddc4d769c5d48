package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

/**
 * A box message the user sent: its "send" data.
 */
public class BoxSendStragedy implements IBoxStragedy {
    @Override
    public String getDataId() {
        return "send";
    }
}
