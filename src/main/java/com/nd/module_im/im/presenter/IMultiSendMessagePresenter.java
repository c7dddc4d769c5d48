package com.nd.module_im.im.presenter;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;

import java.util.List;

/**
 * Sends one text to many contacts, telling the page its progress.
 */
public interface IMultiSendMessagePresenter {
    void sendMessage(String text, List<Pair<ContactCacheType, String>> contacts);

    void release();

    interface IView {
        void onProgress(int total, int success);

        void onSendSuccess();

        void clearPending();

        void onSendFaild(Throwable throwable);

        void pending();
    }
}
