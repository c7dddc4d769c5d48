/*
 * Base single-fragment activity for the collection screens; it only swaps in the lazy page
 * delegate for the collection component.
 */
package com.nd.ele.collection.view.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

public abstract class BaseSingleActivity<F extends Fragment>
        extends BaseEleSingleFragmentActivity<F> implements ISkinDelegate {

    /**
     * 自定义该Activity 的PageDelegate
     */
    @Override
    protected
    @NonNull
    RxPageDelegate generatePageDelegate() {
        // Uses the same component id as the other base classes so they all load the same way.
        return new LazyActivityPageDelegate(this, this, "com.nd.sdp.component.e101-collection");
    }

}
