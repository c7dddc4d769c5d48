/*
 * Base screen for the settings module that fixes the setup order in onCreate: layout, intent,
 * toolbar, views, listeners and data, then registration in a process-wide activity stack.
 * Subclasses supply the layout id, the page title and the init hooks. The toolbar is optional and
 * is looked up by R.id.toolbar. A reference-counted loading dialog lets nested callers show and
 * hide it without dismissing each other's. The private ActivityStack enum holds weak references to
 * each BaseActivity between onCreate and onDestroy, so finishAllActivities can close them
 * together.
 */
package com.nd.setting.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.setting.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;

public abstract class BaseActivity extends SocialBaseCompatActivity {
    protected LoadingDialog mDialog;
    /**
     * initToolBar treats a page as root only when this extra's string value equals the key itself.
     * Any other value, or no extra, shows the Up arrow.
     */
    public static final String INTENT_KEY_IS_ROOT_PAGE = BaseActivity.class.getName() + ".INTENT_KEY_IS_ROOT_PAGE";
    private Toolbar toolbar;
    private Bundle savedBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(null); //置为null，清空默认title

        // Kept for subclasses through getSavedBundle; it is null on a first launch.
        savedBundle = savedInstanceState;
        setContentView(getContentViewLayout());

        initIntent();
        // Toolbar setup runs after initIntent, so getPageTitle can use values read from the
        // intent, and before initView.
        initToolBar();
        initView();
        initListener();
        initData();

        // The push comes after every hook has run, so an exception in a hook leaves this activity
        // out of the stack.
        ActivityStack.INSTANCE.push(this);
    }

    protected abstract int getContentViewLayout();
    protected abstract void initIntent();
    protected abstract void initView();
    protected abstract void initListener();
    protected abstract void initData();


    @Override
    protected void onDestroy() {
        // Removal compares by identity, so only this instance's entry leaves the stack.
        ActivityStack.INSTANCE.remove(this);
        super.onDestroy();

        // A dialog still showing is dismissed here so it does not outlive the activity's window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public Bundle getSavedBundle() {
        return savedBundle;
    }

    private void initToolBar() {
        boolean isRootPage = false;
        String isRootPageStr = getIntent().getStringExtra(INTENT_KEY_IS_ROOT_PAGE);
        if (!TextUtils.isEmpty(isRootPageStr) && isRootPageStr.equals(INTENT_KEY_IS_ROOT_PAGE)) {
            isRootPage = true;
        }
        // A missing view gives null, and a view with this id that is not a Toolbar throws
        // ClassCastException, which is caught here. In both cases toolbar stays null and
        // setToolBarTitle does nothing.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        } catch (Exception e) {
            //No Toolbar
        }

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(!isRootPage);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        setToolBarTitle(getPageTitle());
    }

    protected abstract String getPageTitle();

    protected void setToolBarTitle(String title) {
        if (toolbar != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public final void onBackPressed() {
        handleBackEvent();
        super.onBackPressed();
    }

    protected void handleBackEvent() {

    }

    /**
     * Count of showLoadDialog calls not yet matched by hideLoadDialog.
     */
    private int loadingDialogRetainCount;
    public void showLoadDialog(final String msg) {
        if (mDialog == null) {
            mDialog = new LoadingDialog(this);
        }

        // Only the step up from zero shows the dialog, so later callers' msg values are not
        // displayed. Example: show, show, hide leaves the count at 1 with the dialog visible; a
        // second hide brings it to 0 and dismisses it.
        if (loadingDialogRetainCount <= 0) {
            // View.post queues show and setSubtitle on the UI thread, so showLoadDialog can be
            // called from any thread.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    mDialog.setSubtitle(msg);
                    mDialog.show();
                }
            });

            // The count is set to 1 rather than incremented, so a count pushed below zero by extra
            // hides starts over cleanly.
            loadingDialogRetainCount = 1;
        } else {
            loadingDialogRetainCount++;
        }

    }

    public void hideLoadDialog() {
        if (mDialog != null) {
            // Extra hides drive the count below zero; the next show resets it.
            loadingDialogRetainCount--;

            if (loadingDialogRetainCount <= 0) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                });
            }
        }
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void finishAllActivities() {
        ActivityStack.INSTANCE.finishAll();
    }

    /**
     * Weak references keep this stack from holding activities in memory after they are gone.
     */
    private enum ActivityStack {
        INSTANCE;

        private final Stack<WeakReference<Activity>> stack = new Stack<>();
        private final Map<String, WeakReference<Activity>> stackIndex = new ArrayMap<>(10);

        private void push(Activity activity) {
            WeakReference<Activity> ref = new WeakReference<>(activity);
            // Keyed by class name, so a second instance of the same class replaces the first one's
            // entry.
            stackIndex.put(activity.getClass().getName(), ref);
            stack.push(ref);
        }

        private void remove(Activity activity) {
            // The loop breaks right after stack.remove, so the iterator is not advanced over a
            // modified Stack, which would throw ConcurrentModificationException.
            for (WeakReference<Activity> ref : stack) {
                if (ref.get() == activity) {
                    stack.remove(ref);
                    break;
                }
            }
        }

        private void finishAll() {
            // Collected entries are skipped. finish() only schedules destruction, so each later
            // onDestroy calls remove on a stack that has already been cleared and finds nothing.
            for (WeakReference<Activity> activityRef : stack) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
            stack.clear();
            stackIndex.clear();
        }
    }
}
