package com.nd.hy.elearnig.certificate.sdk.view.base;

import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * The certificate pages' activity base: shows getLayoutId() (none when 0) once the component is ready.
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, "ecertificate");
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    protected <T> T findViewById(int id, Class<T> clazz) {
        return (T) findViewById(id);
    }
}
