/*
 * Hosts, inside a React Native view tree, the page that CmpUtils resolves for a component string.
 * A support Fragment page first gets a loading layout, then after a timer is committed through a
 * child FragmentManager dug out of the current activity by reflection. A plain View page is added
 * directly. Any other result, or no usable manager, shows an empty layout. The only state is the
 * last cmp set, which keeps a repeated value from rebuilding the page.
 */
package com.nd.sdp.android.module.mutual.view.widget.react.cmpview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.rncommon.module.cmpview.CmpUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReactCmpView extends FrameLayout {

    public static final String RET_PAGE = "page";

    protected String cmp;

    public ReactCmpView(Context context) {
        super(context);
    }

    public void setCmp(@Nullable String cmp) {

        // Skips all work when the new value equals the stored one, including both being null; only
        // a change triggers a fresh lookup.
        if ((this.cmp == null || !this.cmp.equals(cmp)) && this.cmp != cmp) {
            this.cmp = cmp;

            Object page = CmpUtils.getPage(getContext(), cmp);

            if (page instanceof Fragment) {

                // A Fragment page with no FragmentManager falls through to the empty view below
                // rather than being shown.
                final FragmentManager fragmentManager = getFragmentManager(getContext());

                if (fragmentManager != null) {

                    addLoadingView();
                    addPageView(fragmentManager, page);

                    return;
                }

            } else if (page instanceof View) {
                removeAllViews();
                addView((View) page);

                return;
            }

            addEmptyView();
        }
    }

    void addLoadingView() {
        final View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.ele_mf_include_loading_view, null);
        removeAllViews();
        addView(loadingView);
    }

    void addEmptyView() {
        final View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.ele_mf_include_empty_view, null);
        removeAllViews();
        addView(emptyView);
    }

    void addPageView(final FragmentManager fragmentManager, final Object page) {

        // Waits 888 ms on the main thread before committing. The fragment goes into the container
        // whose id equals this view's id, so this view needs an id the manager can find.
        // commitAllowingStateLoss avoids the exception a commit after saved state would throw.
        // Errors in the timer chain show the empty view.
        Observable.timer(888, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(getId(), (Fragment) page);
                        transaction.commitAllowingStateLoss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        addEmptyView();
                    }
                });
    }

    FragmentManager getFragmentManager(final Context context) {

        if (context instanceof ThemedReactContext) {

            FragmentManager childFragmentManager = null;

            try {
                // Reads private React Native fields by reflection: the application context wrapped
                // by ThemedReactContext, then that context's weak reference to the current
                // activity.
                Field mReactApplicationContextField = ThemedReactContext.class.getDeclaredField("mReactApplicationContext");
                Field mCurrentActivityField = ReactContext.class.getDeclaredField("mCurrentActivity");

                mReactApplicationContextField.setAccessible(true);
                mCurrentActivityField.setAccessible(true);

                WeakReference<FragmentActivity> mFragmentActivityWeakRef =
                        (WeakReference<FragmentActivity>) mCurrentActivityField.get(mReactApplicationContextField.get(context));
                // Walks two fixed tags, "_main" in the activity and "studymain,default" inside it,
                // and returns the innermost child manager. A cleared activity, a missing fragment
                // or field, or a non-FragmentActivity is caught and yields null.
                childFragmentManager = mFragmentActivityWeakRef.get()
                        .getSupportFragmentManager()
                        .findFragmentByTag("_main")
                        .getChildFragmentManager()
                        .findFragmentByTag("studymain,default")
                        .getChildFragmentManager();

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            return childFragmentManager;
        }

        // Contexts that are not a ThemedReactContext get no manager, so Fragment pages then show
        // the empty view.
        return null;
    }
}
