/*
 * Contract used by callers and adjusters: create yields the bottom function list asynchronously,
 * while the provider and chat type let an adjuster inspect the chat it is reshaping.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.IChatFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;

import java.util.List;

import rx.Observable;

public interface IBottomFunctionCreator {

    IChatFragmentInfoProvider getChatFragmentInfoProvider();

    Observable<List<IBottomFunction>> create();

    ChatType getChatType();
}
