package nd.sdp.elearning.studytasks.view.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import javax.inject.Inject;

import nd.sdp.elearning.studytasks.ElStudyTasksComponent;
import nd.sdp.elearning.studytasks.request.ClientApi;
import nd.sdp.elearning.studytasks.request.depend.ElTaskComponentManagerComponent;
import rx.Observable;

/**
 * The base of the study tasks' pages: the layout (getLayoutId) is inflated, afterCreate runs once
 * the component is ready (its lazy start), with the REST client injected.
 */
public abstract class BaseFragment extends BaseEleFragment {

    @Inject
    protected ClientApi mClientApi;

    protected LayoutInflater mInflater;

    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, ElStudyTasksComponent.LAZY_KEY);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void callback(Bundle savedInstanceState) {
        if (ElTaskComponentManagerComponent.Instance.get() != null) {
            ElTaskComponentManagerComponent.Instance.get().inject(this);
        }
        super.callback(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /** The title of the page as a tab of a pager; 0 when it has none. */
    public int getSubPageTitle() {
        return 0;
    }

    /** Works on an io thread, answers on the main thread and ends with the page. */
    protected <T> Observable.Transformer<T, T> applySchedulers() {
        return applyIoSchedulers();
    }

    /** A stream of the database's changes: read on an io thread, answered on the main thread, ended with the page. */
    protected <T> Observable<T> bindDBLifecycle(Observable<T> observable) {
        return observable.compose(this.<T>applyIoSchedulers());
    }

    protected void showMessage(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Colours the tab bar with the skin's second-line navigation colours. */
    protected void doSkinLoader(TabLayout tabLayout) {
        if (tabLayout != null) {
            tabLayout.setSelectedTabIndicatorColor(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_line_color));
            tabLayout.setTabTextColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_color),
                    CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        }
    }
}
