/*
 * Declares a single accessor through which an implementer hands out its RecyclerView.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView;

import android.support.v7.widget.RecyclerView;

public interface RecyclerViewProvider {

    RecyclerView getRecyclerView();

}
