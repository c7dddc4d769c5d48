package nd.sdp.elearning.studytasks.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

import nd.sdp.elearning.studytasks.ElStudyTasksComponent;

/**
 * The base of the study tasks' one-fragment activities: holds the fragment onCreateFragment makes.
 */
public abstract class BaseSingleFragmentActivity<F extends Fragment> extends BaseEleSingleFragmentActivity<F> {

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyActivityPageDelegate(this, this, ElStudyTasksComponent.LAZY_KEY);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
