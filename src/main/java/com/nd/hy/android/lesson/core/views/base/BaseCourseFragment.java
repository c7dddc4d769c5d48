/*
 * Base fragment that inflates its layout once and reuses that root view each time the view is
 * recreated. onFirstCreateView runs on each inflation, and onFirstCreate runs once per inflation
 * through the isFirstCreat flag. While the fragment is resumed, it also links an AppBarLayout to a
 * SwipeRefreshLayout so pull-to-refresh works only when the app bar is fully expanded. Both
 * layouts must be set through their setters before onResume, or the link is not made.
 */
package com.nd.hy.android.lesson.core.views.base;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.lesson.core.base.LazyLoad;
import com.nd.hy.android.lesson.core.service.StudyDataManager;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseCourseFragment extends BaseEleFragment {

    /**
     * Restored across state saving; reset when a fresh root view is inflated so it is initialised.
     */
    @Restore
    private boolean isFirstCreat;

    public BaseCourseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return LazyLoad.getLazyFragmentPageDelegate(this, this);
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 首次创建
     */
    protected abstract void onFirstCreate(final Bundle savedInstanceState);

    @Override
    protected final void afterCreate(Bundle savedInstanceState) {
        // createView resets the flag on every fresh inflation, so onFirstCreate runs once for that
        // root view and later calls skip it.
        if (!isFirstCreat) {
            onFirstCreate(savedInstanceState);
            isFirstCreat = true;
        }
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view may still be attached to its previous parent. It must be detached
        // because a view that already has a parent cannot be added to another one.
        if (null != mRootView) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        } else {
            // The view is inflated without a parent, so its layout params are not resolved against
            // container; container is passed to onFirstCreateView instead.
            this.mRootView = inflater.inflate(getLayoutId(), null, false);
            isFirstCreat = false;
            onFirstCreateView(container);
        }

        return this.mRootView;
    }

    protected void onFirstCreateView(ViewGroup container) {
    }

    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is built on the first resume at which both layouts are set. If either is
        // missing, this returns and tries again on the next resume.
        if (null == this.mOffsetChangedListener) {
            if(mAppBarLayout == null || mSwipeRefreshLayout == null){
                return ;
            }
            this.mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                    if (isSwipeRefreshEnabled()) {
                        // An offset of 0 means the bar is fully expanded. Any other offset, for
                        // example -40 while the bar is partly collapsed, disables refresh. When
                        // isSwipeRefreshEnabled is false, the enabled state is left as it was.
                        if (0 == i) {
                            mSwipeRefreshLayout.setEnabled(true);
                        } else {
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            };
            mAppBarLayout.addOnOffsetChangedListener(this.mOffsetChangedListener);
        } else {
            // The listener is added again on each resume because onPause removes it, so add and
            // remove stay paired.
            mAppBarLayout.addOnOffsetChangedListener(this.mOffsetChangedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != this.mOffsetChangedListener) {
            mAppBarLayout.removeOnOffsetChangedListener(this.mOffsetChangedListener);
        }
    }

    StudyDataManager mDataManager;

    public StudyDataManager getDataManager() {
        if (mDataManager == null) {
            mDataManager = new StudyDataManager();
        }
        return mDataManager;
    }

    protected void showSnackbar(CharSequence text) {
        if (getView() != null) {
            Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
        }
    }

    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;

    private AppBarLayout mAppBarLayout;

    public void setAppBarLayout(AppBarLayout mAppBarLayout) {
        this.mAppBarLayout = mAppBarLayout;
    }

    private android.support.v4.widget.SwipeRefreshLayout mSwipeRefreshLayout;

    protected void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Reads the cached root view, which is kept when the view is destroyed, and returns null only
     * before the first inflation.
     */
    protected <T> T findViewCall(int id) {
        return mRootView != null ? (T) mRootView.findViewById(id) : null;
    }
}
