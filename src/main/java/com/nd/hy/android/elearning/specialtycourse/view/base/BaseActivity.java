package com.nd.hy.android.elearning.specialtycourse.view.base;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.elearning.specialtycourse.ElSpecialtyCourseComponent;
import com.nd.hy.android.elearning.specialtycourse.request.depend.ElSpecialtyCourseManagerComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;

/**
 * 专业课Activity基类: shows getLayoutId() and runs afterCreate once the component is ready.
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, ElSpecialtyCourseComponent.LAZY_KEY);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        if (ElSpecialtyCourseManagerComponent.Instance.get() != null) {
            ElSpecialtyCourseManagerComponent.Instance.get().inject(this);
        }
        super.callback(savedInstanceState);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected <T extends View> T findViewById(int id, Class<T> type) {
        return type.cast(findViewById(id));
    }
}
