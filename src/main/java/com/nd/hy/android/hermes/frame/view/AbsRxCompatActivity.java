package com.nd.hy.android.hermes.frame.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.commons.data.RestoreUtil;

import rx.Observable;

/**
 * The base of the e-learning activities: the intent's extras fill the {@link
 * com.nd.hy.android.commons.data.Restore} fields, onBaseCreate builds the page, and afterCreate runs
 * once the application is ready (through the page delegate), with the page's streams bound to its
 * lifecycle.
 */
public abstract class AbsRxCompatActivity extends AppCompatActivity implements ICallback<Bundle> {

    protected RxPageDelegate mRxPageDelegate;
    private boolean mCreated;
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preCreate(savedInstanceState);
        beforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            RestoreUtil.loadState(getIntent().getExtras(), this);
        }
        mRxPageDelegate = generatePageDelegate();
        mRxPageDelegate.onCreate(savedInstanceState);
        onBaseCreate(savedInstanceState);
        mRxPageDelegate.afterCreate(savedInstanceState);
    }

    protected void preCreate(Bundle savedInstanceState) {
    }

    /** Before the page is created, after preCreate. */
    protected void beforeCreate(Bundle savedInstanceState) {
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    /** The page is resumed and created: after afterCreate, and on each resume after that. */
    protected void onReadyResume() {
    }

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected RxPageDelegate generatePageDelegate() {
        return new ActivityRxPageDelegate(this, this);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
        mCreated = true;
        if (mResumed) {
            onReadyResume();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> T findViewCall(int id) {
        return (T) findViewById(id);
    }

    public <T> Observable<T> bindLifecycle(Observable<T> observable) {
        return mRxPageDelegate.bindLifecycle(observable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRxPageDelegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRxPageDelegate.onResume();
        mResumed = true;
        if (mCreated) {
            onReadyResume();
        }
    }

    @Override
    protected void onPause() {
        mResumed = false;
        mRxPageDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mRxPageDelegate.onSave(outState);
    }

    @Override
    protected void onStop() {
        mRxPageDelegate.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mRxPageDelegate.onDestroy();
        super.onDestroy();
    }
}
