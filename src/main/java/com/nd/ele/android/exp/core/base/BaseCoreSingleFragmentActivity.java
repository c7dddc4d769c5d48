/*
 * Abstract single-fragment activity base, typed by its fragment class F. It wraps the incoming
 * context through LanguageUtils before attachment and supplies a LazyActivityPageDelegate tied to
 * a fixed component id. A RotationHelper observer is started after the superclass onBaseCreate and
 * stopped in onDestroy.
 */
package com.nd.ele.android.exp.core.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.exp.core.common.utils.LanguageUtils;
import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.problem.util.device.RotationHelper;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseCoreSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> implements ISkinDelegate {

    // 考试检测屏幕旋转
    private RotationHelper mRotationHelper;

    public BaseCoreSingleFragmentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The superclass stores the wrapped context, so resources later resolve through what
        // LanguageUtils returns.
        Context locContext = LanguageUtils.getContextSinceAPI24(base);
        super.attachBaseContext(locContext);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The superclass setup runs first, before the observer starts; unlike
        // BaseCoreCompatActivity, no layout is set here.
        super.onBaseCreate(savedInstanceState);
        mRotationHelper = new RotationHelper(true, false, this, new Handler());
        mRotationHelper.startObserver();
    }

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "com.nd.sdp.component.elearning-exam-player");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onBaseCreate never ran and the helper was never created.
        if (mRotationHelper != null) {
            mRotationHelper.stopObserver();
        }
    }
}
