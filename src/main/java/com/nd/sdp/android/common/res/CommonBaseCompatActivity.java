package com.nd.sdp.android.common.res;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuInflater;

import com.nd.sdp.android.common.res.lifecycle.IActivityLifeCycle;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base activity of the common UI: hands each step of its life to the registered
 * {@link IActivityLifeCycle} services (theme, skin, preferences), which set the theme before the
 * activity is created.
 */
public class CommonBaseCompatActivity extends AppCompatActivity {

    /**
     * Gives the menu inflater the activity uses, e.g. one that reads the skin's resources.
     */
    public interface IMenuInjector {
        MenuInflater getMenuInflater(MenuInflater inflater);
    }

    private static List<IActivityLifeCycle> sLifeCycles;

    private IMenuInjector mMenuInjector;

    static synchronized List<IActivityLifeCycle> getLifeCycles() {
        if (sLifeCycles == null) {
            List<IActivityLifeCycle> lifeCycles = new ArrayList<>();
            for (IActivityLifeCycle lifeCycle : AnnotationServiceLoader.load(IActivityLifeCycle.class)) {
                lifeCycles.add(lifeCycle);
            }
            sLifeCycles = Collections.unmodifiableList(lifeCycles);
        }
        return sLifeCycles;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context base = newBase;
        for (IActivityLifeCycle lifeCycle : getLifeCycles()) {
            base = lifeCycle.onAttachBaseContext(this, base);
        }
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the common skin resources answer the common UI's look-ups from the first page on
        CommonSkinUtils.init(getApplicationContext());
        List<IActivityLifeCycle> lifeCycles = getLifeCycles();
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onApplyTheme(this);
        }
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onApplyThemeStyle(this);
        }
        int pageKey = System.identityHashCode(this);
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onThemeApplyComplete(this, pageKey);
        }
        super.onCreate(savedInstanceState);
        for (IActivityLifeCycle lifeCycle : lifeCycles) {
            lifeCycle.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (IActivityLifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onActivityPostCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (IActivityLifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IActivityLifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IActivityLifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IActivityLifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (IActivityLifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (IActivityLifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onActivityDestroyed(this);
        }
    }

    /**
     * Replaces the menu injector; null restores the plain menu inflater.
     */
    public void replaceMenuInjector(IMenuInjector injector) {
        mMenuInjector = injector;
    }

    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater inflater = super.getMenuInflater();
        return mMenuInjector == null ? inflater : mMenuInjector.getMenuInflater(inflater);
    }

    /**
     * Key events that the main container hands to this page when it is embedded there.
     */
    public boolean ndDispatchKeyEvent(KeyEvent keyEvent) {
        return dispatchKeyEvent(keyEvent);
    }
}
