/*
 * Abstract base activity that wraps the incoming context through LanguageUtils before attachment,
 * then in onBaseCreate creates a RotationHelper, starts its observer and inflates the subclass
 * layout. onDestroy stops that observer, so the observer runs from creation to destruction. Pages
 * get a LazyActivityPageDelegate tied to a fixed component id string, and the showMessage
 * overloads send text or string resources to CommonToast.
 */
package com.nd.ele.android.exp.core.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.nd.android.skin.ISkinDelegate;
import com.nd.ele.android.exp.common.widget.CommonToast;
import com.nd.ele.android.exp.core.common.utils.LanguageUtils;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.problem.util.device.RotationHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 高拟真试题架包业务基类
 */
public abstract class BaseCoreCompatActivity extends BaseEleCompatActivity implements ISkinDelegate {

    //考试检测屏幕旋转
    private RotationHelper mRotationHelper;

    public BaseCoreCompatActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context is handed to the superclass in place of base, so getBaseContext and
        // resource lookups later go through the context LanguageUtils returns.
        Context locContext = LanguageUtils.getContextSinceAPI24(base);
        super.attachBaseContext(locContext);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        mRotationHelper = new RotationHelper(true, false, this, new Handler());
        mRotationHelper.startObserver();

        // The layout is set only after the observer starts, and the id comes from getLayoutId.
        setContentView(getLayoutId());
    }

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "com.nd.sdp.component.elearning-exam-player");
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRotationHelper is still null if the activity is destroyed before onBaseCreate ran, so
        // the guard avoids a NullPointerException.
        if(mRotationHelper!=null){
            mRotationHelper.stopObserver();
        }
    }

    public void showMessage(String message) {
        // getBaseContext is the context that attachBaseContext set, so the toast uses the one
        // LanguageUtils produced.
        CommonToast.show(getBaseContext(), message);
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @SuppressWarnings("unchecked")
    protected <T extends android.view.View> T findView(int id) {
        // The unchecked cast moves type errors to the caller, where a wrong T fails with
        // ClassCastException on assignment; an unknown id yields null.
        return (T) findViewById(id);
    }

    /**
     * 子类实现的接口，由子类返回对应的layoutId，由父类加载Layout
     *
     * @return Layout资源id
     */
    protected abstract int getLayoutId();


}
