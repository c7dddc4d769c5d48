/*
 * Contract for a plug-in that reshapes a creator's candidate bottom function list asynchronously,
 * while getType decides which chat kind's creator will apply it.
 */
package com.nd.module_im.im.presenter.bottomFunction;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.bottomFunction.creator.IBottomFunctionCreator;

import java.util.List;

import rx.Observable;

public interface IBottomFunctionAdjuster {

    Observable<List<IBottomFunction>> adjust(IBottomFunctionCreator creator, List<IBottomFunction> functionList);

    ChatType getType();
}
