package com.nd.module_im.content;

import android.view.View;

/**
 * Listener returned by ContentSupplier.getPresenterListener, with a data-and-view setup hook and a
 * click handler.
 */
public interface ContentListener {
    public void setDataAndView();
    public void onClick(View v);
}
