package nd.sdp.elearning.studytasks.view.base;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import nd.sdp.elearning.studytasks.ElStudyTasksComponent;

/**
 * The base of the study tasks' activities: its layout (getLayoutId) is the content, in mRootView.
 */
public abstract class BaseActivity extends BaseEleCompatActivity {

    protected View mRootView;

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, ElStudyTasksComponent.LAZY_KEY);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        mRootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mRootView);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();
}
