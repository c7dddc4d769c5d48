package com.nd.hy.android.hermes.frame.view;

import rx.Observable;

/**
 * A dialog page whose streams end with it (see {@link RxPageDelegate}).
 */
public abstract class AbsRxHermesDialogFragment extends HermesDialogFragment {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new FragmentRxPageDelegate(this, this);
    }

    public <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return ((RxPageDelegate) mPageDelegate).bindLifecycle(observable);
    }

    @Override
    public void onDestroy() {
        ((RxPageDelegate) mPageDelegate).onDestroy();
        super.onDestroy();
    }
}
