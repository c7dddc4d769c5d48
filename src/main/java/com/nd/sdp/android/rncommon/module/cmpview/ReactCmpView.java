/*
 * A frame layout that shows whatever page a component ID resolves to. setCmp asks CmpUtils for the
 * page; a View is added directly, while a Fragment is committed into this layout after an 888 ms
 * main-thread timer, with a loading view shown meanwhile and an empty view on failure. The pending
 * fragment and its manager live in fields shared by setCmp, the timer callbacks and the
 * attach/detach hooks, so a timer cancelled by detaching is restarted on the next attach. The
 * fragment manager is reached by reflection through the current activity and two tagged fragments.
 */
package com.nd.sdp.android.rncommon.module.cmpview;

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
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ReactCmpView extends FrameLayout {

    /**
     * Key under which a page is read from event results, shared with CmpUtils.
     */
    public static final String RET_PAGE = "page";

    protected String cmp;

    private Subscription mPageSubscription;
    private FragmentManager mPendingManager;
    private Object mPendingPage;

    public ReactCmpView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCmp(@Nullable String cmp) {
        // Proceeds only when the value changes: equal strings and two nulls are skipped. A change
        // to null finds no page and shows the empty view.
        if ((this.cmp == null || !this.cmp.equals(cmp)) && this.cmp != cmp) {
            this.cmp = cmp;
            // Any fragment still waiting for the previous ID is dropped before the new lookup.
            cancelPendingPage();
            Object page;
            page = CmpUtils.getPage(getContext(), cmp);
            if (page instanceof Fragment) {
                // 加载fragment
                FragmentManager fragmentManager;
                if ((fragmentManager = getFragmentManager(getContext())) != null) {
                    addLoadingView();
                    addPageView(fragmentManager, page);
                } else {
                    addEmptyView();
                }

            } else if (page instanceof View) {
                // 加载View
                removeAllViews();
                addView((View) page);

            } else {
                addEmptyView();
            }
        }
    }

    void addLoadingView(){
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.rcn_include_loading_view, null);
        removeAllViews();
        addView(emptyView);
    }

    void addEmptyView(){
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.rcn_include_empty_view, null);
        removeAllViews();
        addView(emptyView);
    }

    private void cancelPendingPage() {
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        mPendingPage = null;
        mPendingManager = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts delivery only if a fragment is still pending and no timer is live, which holds
        // after a detach cancelled the timer before it fired.
        if (mPendingPage != null && (mPageSubscription == null || mPageSubscription.isUnsubscribed())) {
            addPageView(mPendingManager, mPendingPage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the timer is cancelled; the pending page and manager stay set so that
        // onAttachedToWindow can retry.
        if (mPageSubscription != null) {
            mPageSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    void addPageView(final FragmentManager fragmentManager, final Object page){
        // Cancels any earlier timer first, so at most one fragment is pending per view.
        cancelPendingPage();
        mPendingManager = fragmentManager;
        mPendingPage = page;
        mPageSubscription = Observable.timer(888, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Long aLong) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The container is this view's own ID, so the fragment replaces whatever
                        // sits inside this layout, including the loading view. Allowing state loss
                        // keeps a commit made after the activity saved its state from throwing.
                        fragmentTransaction.replace(getId(), ((Fragment) page));
                        fragmentTransaction.commitAllowingStateLoss();
                        mPendingPage = null;
                        mPendingManager = null;
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // On any timer error the pending state is cleared and the empty view
                        // replaces the loading view.
                        throwable.printStackTrace();
                        mPendingPage = null;
                        mPendingManager = null;
                        addEmptyView();
                    }
                });
    }

    FragmentManager getFragmentManager(Context context) {
        FragmentManager fragmentManager = null;
        // Any other context type yields null.
        if (context instanceof ThemedReactContext) {
            try {
                // 通过反射取得当前Activity，再逐层取得子FragmentManager
                Field mReactApplicationContextField =
                        ThemedReactContext.class.getDeclaredField("mReactApplicationContext");
                Field mCurrentActivityField =
                        ReactContext.class.getDeclaredField("mCurrentActivity");

                mReactApplicationContextField.setAccessible(true);
                mCurrentActivityField.setAccessible(true);

                WeakReference<FragmentActivity> mFragmentActivityWeakRef =
                        (WeakReference<FragmentActivity>) mCurrentActivityField
                                .get(mReactApplicationContextField.get(context));
                // Path: the current activity, its fragment tagged "_main", then that fragment's
                // child tagged "studymain,default", whose child manager is returned. A missing
                // activity or tag raises NullPointerException, and a non-FragmentActivity raises
                // ClassCastException; both are caught and give null.
                fragmentManager = mFragmentActivityWeakRef.get().getSupportFragmentManager()
                        .findFragmentByTag("_main")
                        .getChildFragmentManager()
                        .findFragmentByTag("studymain,default")
                        .getChildFragmentManager();
                return fragmentManager;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
