/*
 * Base activity for the settings screens. onCreate runs a fixed order: it stores the saved state,
 * inflates the layout the subclass supplies, then calls initIntent, sets up the toolbar, and calls
 * initView and initData. Only after that does it register the activity in a process-wide stack of
 * weak references, which lets finishAllActivities close every registered screen at once. The
 * toolbar's up arrow and the back key both pass through handleBackEvent before the default back
 * handling. The loading dialog is reference-counted: it stays visible until each show call has
 * been matched by a hide call.
 */
package com.nd.setting.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Stack;

/**
 * 设置页面项目，Activity基类
 */

public abstract class SettingBaseActivity extends SocialBaseCompatActivity {

    /**
     * 用于标识本Activity是不是Setting主页跳转进入的
     * <p>
     * toolbar根据其对返回箭头进行单独处理
     */
    public static final String INTENT_KEY_IS_ROOT_PAGE =
            SettingBaseActivity.class.getName() + ".INTENT_KEY_IS_ROOT_PAGE";

    private LoadingDialog loadingDialog;
    /**
     * Counts show calls not yet matched by a hide. Extra hide calls can push it below zero, and
     * the next show treats any value at or below zero as hidden and resets it to 1.
     */
    private int loadingDialogRetainCount;
    private Toolbar toolbar;
    /**
     * The Bundle passed to onCreate, which is null on a fresh start. Subclasses can read it from
     * their init methods to restore state.
     */
    private Bundle savedBundle;

    public SettingBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Bundle getSavedBundle() {
        return savedBundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default activity title before the toolbar is attached as the action bar.
        setTitle(null);
        savedBundle = savedInstanceState;
        // The layout must be set before initToolBar and initView, because both look views up by id
        // and would otherwise get null.
        setContentView(getContentViewLayout());
        initIntent();
        initToolBar();
        initView();
        initData();
        // Registration happens last, so an activity whose init step throws is never put on the
        // stack.
        ActivityStack.INSTANCE.push(this);
    }

    @Override
    protected void onDestroy() {
        // The stack entry is removed by instance before teardown. The dialog is dismissed here
        // because hideLoadingDialog only hides it and keeps it for reuse.
        ActivityStack.INSTANCE.remove(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 即下层子页必须明确实现contentViewLayout，本页面不负责构造一个默认的。
     */
    protected abstract int getContentViewLayout();

    protected abstract void initIntent();

    protected abstract void initView();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    protected <T extends View> T lookupViewById(@IdRes int resId) {
        View viewInLayout = findViewById(resId);
        return (T) viewInLayout;
    }

    /**
     * Stack with weak reference. It will not cause Activity leak.
     *
     */
    private enum ActivityStack {
        INSTANCE;

        /**
         * Holds activities in creation order. Weak references let destroyed activities be
         * collected even if their entries stay behind until finishAll clears them.
         */
        private final Stack<WeakReference<Activity>> stack = new Stack<>();
        /**
         * Keyed by class name, so a second live instance of the same class replaces the first
         * one's entry. Remove works on the stack by instance and does not use this index.
         */
        private final Map<String, WeakReference<Activity>> stackIndex = new ArrayMap<>(10);

        ActivityStack() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void push(Activity activity) {
            WeakReference<Activity> activityReference = new WeakReference<>(activity);
            stackIndex.put(activity.getClass().getName(), activityReference);
            stack.push(activityReference);
        }

        /**
         * Looks up by instance, so only the reference to the given activity is removed.
         */
        private void remove(Activity activity) {
            // The break right after remove is required, because continuing the for-each over a
            // modified Stack would throw ConcurrentModificationException.
            for (WeakReference<Activity> activityReference : stack) {
                if (activityReference.get() == activity) {
                    stack.remove(activityReference);
                    break;
                }
            }
        }

        /**
         * Entries whose activity was already collected are skipped. finish() does not destroy
         * synchronously, so the later onDestroy calls find an empty stack and remove nothing.
         */
        private void finishAll() {
            for (WeakReference<Activity> activityReference : stack) {
                Activity activity = activityReference.get();
                if (activity != null) {
                    activity.finish();
                }
            }
            stack.clear();
            stackIndex.clear();
        }
    }

    protected void finishAllActivities() {
        ActivityStack.INSTANCE.finishAll();
    }

    /**
     * <p>初始化Toolbar</p>
     */
    private void initToolBar() {
        // The page counts as root only when the extra's value equals the key string itself. For
        // example, putExtra(INTENT_KEY_IS_ROOT_PAGE, INTENT_KEY_IS_ROOT_PAGE) hides the arrow,
        // while a missing extra or any other value keeps it.
        String isRootPage = getIntent().getStringExtra(INTENT_KEY_IS_ROOT_PAGE);
        boolean showUpBackEnable = true;    //默认显示返回按钮
        //如果是Setting 根目录的跳转课，则认为是Setting主页跳转进入的
        if (!TextUtils.isEmpty(isRootPage) && isRootPage.equals(INTENT_KEY_IS_ROOT_PAGE)) {
            showUpBackEnable = false;
        }

        // Layouts without R.id.toolbar skip all of this setup, and both setToolBarTitle overloads
        // then do nothing.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                //控制显示返回按钮
                actionBar.setDisplayHomeAsUpEnabled(showUpBackEnable);
            }

            //toolbar返回按钮
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Routed through onBackPressed so that the arrow also triggers
                    // handleBackEvent.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void setToolBarTitle(String title) {
        if (toolbar != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * 设置标题
     *
     * @param titleResId
     */
    protected void setToolBarTitle(@StringRes int titleResId) {
        // A resource id of 0 or less is ignored instead of being looked up.
        if (toolbar != null && getSupportActionBar() != null && titleResId > 0) {
            getSupportActionBar().setTitle(getString(titleResId));
        }
    }

    /**
     * Declared final so no subclass can bypass handleBackEvent. The hook runs first but cannot
     * cancel the back navigation.
     */
    @Override
    final public void onBackPressed() {
        handleBackEvent();
        super.onBackPressed();
    }

    /**
     * 子类若要处理返回键， 则重写此方法。
     */
    protected void handleBackEvent() {

    }

    /**
     * 显示Loading框
     */
    public void showLoadingDialog() {
        // Created lazily on the first show and reused for the life of the activity.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Only the first call of a series shows the dialog, and it is posted to the decor view to
        // run on the UI thread's queue. For example, show, show, hide leaves the count at 1 and
        // the dialog visible, and a second hide brings it to 0 and posts the hide.
        if (loadingDialogRetainCount <= 0) {
            getWindow().getDecorView().post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
            loadingDialogRetainCount = 1;
        } else {
            loadingDialogRetainCount++;
        }
    }

    /**
     * 关闭Loading框
     */
    public void hideLoadingDialog() {
        // A hide before any show, while the dialog is still null, leaves the count untouched.
        if (loadingDialog != null) {
            loadingDialogRetainCount--;
            if (loadingDialogRetainCount <= 0) {
                getWindow().getDecorView().post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        loadingDialog.hide();
                    }
                });
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Does nothing when no view has focus. Otherwise it clears that focus and hides the
        // keyboard bound to its window token.
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
