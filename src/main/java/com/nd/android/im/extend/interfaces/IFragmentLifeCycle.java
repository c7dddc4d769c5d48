/*
 * Adds a Fragment's onActivityCreated hook to the activity lifecycle callbacks, passing the same
 * IContext-typed host.
 */
package com.nd.android.im.extend.interfaces;

import com.nd.android.im.extend.interfaces.context.IContext;

public interface IFragmentLifeCycle<T extends IContext> extends IActivityLifeCycle<T> {

    /**
     * 
     * Fragment onActivityCreated回调
     */
    void onActivityCreated(T activity);

}
