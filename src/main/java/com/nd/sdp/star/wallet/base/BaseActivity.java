package com.nd.sdp.star.wallet.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.star.starmodule.util.ToastUtil;

import rx.Subscription;

/**
 * The wallet's pages: a tool bar with the page's title (the layout's own, or one put above the
 * layout), whose back arrow closes the page; the RBAC requests of a page end with it.
 */
public class BaseActivity extends CommonBaseCompatActivity {
    protected Toolbar toolbar;
    protected Subscription rbacResourceSubscription;
    protected Subscription subscription;

    /** Message 0 shows its text (msg.obj) as a toast, from any thread. */
    protected final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj != null) {
                ToastUtil.show(String.valueOf(msg.obj));
            }
        }
    };

    /** The view of that id, as the type the caller takes it as. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    /** The same as findView. */
    protected View a(int viewId) {
        return findViewById(viewId);
    }

    /** Shows the title in the page's tool bar. */
    protected void setToolbarTitle(@StringRes int resId) {
        if (toolbar == null) {
            toolbar = findView(R.id.toolbar);
        }
        if (toolbar == null) {
            toolbar = addToolbar();
        }
        toolbar.setTitle(resId);
    }

    protected void setTitleRes(@StringRes int resId) {
        setToolbarTitle(resId);
    }

    protected void initToolbar(@StringRes int resId) {
        setToolbarTitle(resId);
    }

    protected void initTitle(@StringRes int resId) {
        setToolbarTitle(resId);
    }

    protected void b(@StringRes int resId) {
        setToolbarTitle(resId);
        setSupportActionBar(toolbar);
    }

    /** The tool bar's back arrow closes the page. */
    protected void initToolbarNavigation() {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initToolbarListeners() {
        initToolbarNavigation();
    }

    protected void initBackListener() {
        initToolbarNavigation();
    }

    protected void initActionBar() {
        initToolbarNavigation();
    }

    protected void setupActionBar() {
        initToolbarNavigation();
    }

    protected void initCommonViews() {
        initToolbarNavigation();
    }

    protected void initCommonListeners() {
        initToolbarNavigation();
    }

    protected void c() {
        initToolbarNavigation();
    }

    /** Hides the soft keyboard (a tap beside the inputs). */
    protected void dismissInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void onBackgroundClick() {
        dismissInput();
    }

    /** A page's own loading after its views are made (none by default). */
    protected void loadData() {
    }

    /** A tool bar above the page's layout, for a layout that has none. */
    private Toolbar addToolbar() {
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        View page = content.getChildAt(0);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        Toolbar bar = new Toolbar(this);
        bar.setId(R.id.toolbar);
        bar.setBackgroundResource(R.color.wallet_module_main_bg);
        column.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (page != null) {
            content.removeView(page);
            column.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(column);
        return bar;
    }

    @Override
    protected void onDestroy() {
        if (rbacResourceSubscription != null) {
            rbacResourceSubscription.unsubscribe();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
