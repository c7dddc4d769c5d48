/*
 * Declares the Retrofit interface that sends a PUT to sync a user and returns the result as an
 * Observable.
 */
package com.nd.hy.android.eoms.service;

import com.nd.hy.android.eoms.model.SyncUserInfo;

import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface ClientApi {

    @PUT(value = ApiUrl.USER_SYNC)
    Observable<SyncUserInfo> userSync(@Path(value = ApiField.USER_ID) long userName);
}
