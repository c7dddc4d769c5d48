/*
 * Receives the loaded list, whether it came from cache, and any DaoException.
 */
package com.nd.android.weiboui;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public interface ResultCallback<T>{

	void onResult(List<T> result, boolean fromCache, DaoException e);

}
