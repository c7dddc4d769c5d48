/*
 * Hosts the study-task home screen. It sets the header title and shows the back control only when
 * the launching intent asks for it. It then appends a full-size container to the root layout and
 * attaches the home fragment. The container is built before the fragment step runs, and an
 * existing fragment found by tag is reused rather than duplicated.
 */
package nd.sdp.elearning.studytasks.view.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;

import nd.sdp.elearning.studytasks.utils.FragmentUtil;
import nd.sdp.elearning.studytasks.view.base.BaseActivity;
import nd.sdp.elearning.studytasks.widget.custom.SimpleHeader;

/**
 * 学习任务首页
 */
public class MainActivity extends BaseActivity {
    /**
     * Intent extra read in onBaseCreate. The value 1 shows the header's back control; any other
     * value, or a missing extra (default 0), hides it while keeping its space.
     */
    public static final String PAGE_TYPE_KEY = "$PAGE_TYPE";
    private LinearLayout mTaskMain;
    private SimpleHeader mTaskHead;

    private MainFragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.el_task_activity_main;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        mTaskMain = (LinearLayout) mRootView.findViewById(R.id.ll_task_main);
        mTaskHead = (SimpleHeader) mRootView.findViewById(R.id.simple_header);

        mTaskHead.setCenterText(R.string.el_task_learn_tasks);

        if (getIntent().getIntExtra(PAGE_TYPE_KEY, 0) == 1) {
            mTaskHead.getLeftView().setVisibility(View.VISIBLE);
        } else {
            mTaskHead.getLeftView().setVisibility(View.INVISIBLE);
        }
        mTaskHead.bindBackAction(this);

        // The container is appended after the layout's existing children. It is created before the
        // fragment is attached.
        generateContainerForActivity();

        generateFragmentForActivity();
    }

    private void generateFragmentForActivity() {
        // Looking up by tag first reuses a fragment the manager already holds after recreation
        // instead of adding a second instance.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
        if (fragment == null) {
            mFragment = MainFragment.newInstance();
        } else {
            mFragment = (MainFragment) fragment;
        }
        FragmentUtil.addFragmentToContentView(this, mFragment, MainFragment.TAG);

    }

    private void generateContainerForActivity() {
        FrameLayout fl = new FrameLayout(this);
        fl.setId(R.id.el_task_vw_container);
        fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mTaskMain.addView(fl);
    }
}
