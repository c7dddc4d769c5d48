/*
 * Binds a directory message to a view that shows its name and opens its url on click; setData must
 * run first, because the click reads the stored message.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;

import com.nd.module_im.common.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IDirectoryMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class DirectoryPresenter {

    public interface IView {
        void setDirectoryName(String name);
    }

    private IView mView;
    private IDirectoryMessage mMessage;

    public DirectoryPresenter(IView view) {
        if (view == null) {
            throw new IllegalArgumentException("view == null");
        }
        mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(ISDPMessage msg) {
        if (msg == null) {
            throw new IllegalArgumentException("message == null");
        }
        // Rejecting other message types up front keeps the cast below from failing.
        if (!(msg instanceof IDirectoryMessage)) {
            throw new IllegalArgumentException("message is not IDirectoryMessage");
        }
        mMessage = (IDirectoryMessage) msg;
        mView.setDirectoryName(mMessage.getName());
    }

    public void doOnItemClick(Context context) {
        // The url is the one from the last message passed to setData.
        CommonUtils.handleUrlEventCMPAndHttp(context, mMessage.getUrl());
    }
}
