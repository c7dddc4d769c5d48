/*
 * Base view contract that supplies the album owner, which presenters pass to each service call,
 * plus a Context.
 */
package com.nd.module_cloudalbum.ui.presenter.basic;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;

public interface BaseView {

    AlbumOwner getAlbumOwner();

    Context getContext();
}
