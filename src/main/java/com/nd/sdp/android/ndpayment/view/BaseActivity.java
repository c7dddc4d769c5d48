/*
 * Base activity that gives subclasses a Handler for showing toasts, a generic view lookup and
 * toolbar helpers. To show a toast from another thread, post to handler a Message with what 0 and
 * a String obj. setupBackNavigation relies on the toolbar that setToolbarTitle looks up and
 * caches, so call setToolbarTitle first.
 */
package com.nd.sdp.android.ndpayment.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.star.starmodule.util.ToastUtil;

import java.lang.ref.WeakReference;

public class BaseActivity extends CommonBaseCompatActivity {
    public ActivityHandler handler = new ActivityHandler(this);

    public class ActivityHandler extends Handler {

        /**
         * Each message re-reads this reference and skips the toast once it has been cleared.
         */
        public WeakReference<BaseActivity> activityRef;
        public ActivityHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled, and its obj is cast to String; any other what is ignored.
            switch (msg.what) {
                case 0:
                    BaseActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.showToast((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unchecked cast: a mismatched T fails with ClassCastException at the caller's assignment, not
     * here.
     */
    public <T> T findView(int viewId) {
        T t = (T) findViewById(viewId);
        return t;
    }

    public void showToast(String text) {
        ToastUtil.show(text);
    }

    protected Toolbar toolbar;

    protected void setToolbarTitle(@StringRes int resId) {
        // The toolbar is looked up once by R.id.toolbar and cached for later calls.
        if (toolbar == null) {
            toolbar = findView(R.id.toolbar);
        }
        toolbar.setTitle(resId);
    }

    protected void setupBackNavigation() {
        // Does nothing while toolbar is still null. Once set, the back icon finishes the activity.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
