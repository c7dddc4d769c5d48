package com.nd.hy.android.elearning.paycomponent.view.base;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.elearning.paycomponent.ElPaycomponentComponent;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * 支付组件Activity基类: builds the page once the component is ready.
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, ElPaycomponentComponent.LAZY_KEY);
    }
}
