package com.nd.module_im.im.widget.chat_listitem;

/**
 * A chat item view that holds a file's views.
 */
public interface IItemViewHolder {
}
