package com.nd.module_im.psp.ui.chat;

/**
 * Finds official accounts on the server: by a keyword, or the recommended ones, a page at a time.
 */
public interface PspPresenter {
    void search(String keyword, int offset, int count, boolean append);

    void loadRecommend(int offset, int count, boolean append);

    void release();
}
