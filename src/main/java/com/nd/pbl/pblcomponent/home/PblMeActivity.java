/*
 * Shows a home screen built from up to three fragments inside a pull-to-refresh layout. A
 * resource-permission result decides whether the head and function fragments are attached, while
 * the dynamic fragment is added in afterCreate regardless. The permission request is issued on
 * create, on each pull-to-refresh and on every resume after the first, and each new request
 * cancels the previous subscription. All fragments report completion through one shared listener,
 * which stops the spinner once none of them is still refreshing.
 */
package com.nd.pbl.pblcomponent.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.util.RbacResourceManager;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeDynamicFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeFuncFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeHeadFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeRefreshBaseFragment;
import com.nd.social.rbac.bean.RbacResult;

public class PblMeActivity extends BaseActivity {
    private static final String TAG = PblMeActivity.class.getSimpleName();
    private boolean isFirstRun = true;

    private TitleView titleView;
    private SwipeRefreshLayout mRefreshSrl;
    private LifeHomeHeadFragment headFragment;
    private LifeHomeFuncFragment funcFragment;
    private LifeHomeDynamicFragment dynamicFragment;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.starapp_life_activity_home);
        // The uid extra is stripped from the launching intent here, so later getIntent() reads in
        // this activity see no uid.
        getIntent().removeExtra("uid");

        titleView = findView(R.id.title_view);
        // Only the exact extra value "true" shows the title bar; a missing extra or any other
        // value such as "TRUE" hides it.
        if ("true".equals(getIntent().getStringExtra("title")))
            titleView.setVisibility(View.VISIBLE);
        else
            titleView.setVisibility(View.GONE);

        mRefreshSrl = findView(R.id.module_pbl_refresh_sl);
        mRefreshSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no fragment attached nothing would call mLoadDataListener.finish, so the
                // spinner is stopped here or it would stay on.
                if (headFragment == null && funcFragment == null && dynamicFragment == null) {
                    mRefreshSrl.setRefreshing(false);
                } else {
                    // Permissions are re-requested first so a changed grant can add or remove the
                    // head and function fragments; each attached fragment then reloads and reports
                    // back through mLoadDataListener.
                    setRbacResourceObservable();
                    if (headFragment != null) {
                        headFragment.onRefresh();
                    }
                    if (funcFragment != null) {
                        funcFragment.onRefresh();
                    }
                    if (dynamicFragment != null) {
                        dynamicFragment.onRefresh();
                    }
                }
            }
        });

        setRbacResourceObservable();
    }

    /**
     * Unsubscribes any still-active request held in the inherited mSubscription before starting a
     * new one, so an older request no longer delivers once a newer one has begun.
     */
    private void setRbacResourceObservable() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mSubscription = RbacResourceManager.setResourcesWithCmpNameObservable(new RbacResourceManager.RbacResourceListener() {
            @Override
            public void onSuccessCallback(RbacResult rbacResult) {
                // A null result changes nothing and keeps whichever fragments are attached.
                if (rbacResult != null) {
                    final boolean headShow = RbacResourceManager.isEnableResource(rbacResult, "pbl_me_head");
                    final boolean funcShow = RbacResourceManager.isEnableResource(rbacResult, "pbl_me_function");

                    addRunOnResume(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            // A fragment is created only when shown and absent and removed only
                            // when hidden and present, so repeated identical results do not
                            // recreate fragments. Example: headShow true with headFragment already
                            // set skips both branches.
                            if (headShow && null == headFragment) {
                                headFragment = new LifeHomeHeadFragment();
                                headFragment.setLoadDataListener(mLoadDataListener);
                                transaction = transaction.replace(R.id.fragment_head, headFragment);
                            } else if (!headShow && null != headFragment) {
                                transaction = transaction.remove(headFragment);
                                headFragment = null;
                            }

                            if (funcShow && null == funcFragment) {
                                funcFragment = new LifeHomeFuncFragment();
                                funcFragment.setLoadDataListener(mLoadDataListener);
                                transaction = transaction.replace(R.id.fragment_func, funcFragment);
                            } else if (!funcShow && null != funcFragment) {
                                transaction = transaction.remove(funcFragment);
                                funcFragment = null;
                            }

                            // The transaction may be empty if no branch fired; allowing state loss
                            // keeps the commit from throwing when it runs after the activity state
                            // was saved.
                            transaction.commitAllowingStateLoss();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 数据部分
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Attached on every create, independent of the permission result.
        dynamicFragment = new LifeHomeDynamicFragment();
        dynamicFragment.setLoadDataListener(mLoadDataListener);
        transaction.replace(R.id.fragment_dynamic, dynamicFragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        // The first resume follows onBasicCreate, which already issued the permission request, so
        // it is skipped; each later resume re-requests and reloads every attached fragment.
        if (isFirstRun) {
            isFirstRun = false;
            return;
        }

        setRbacResourceObservable();
        if (headFragment != null)
            headFragment.loadData();
        if (funcFragment != null)
            funcFragment.loadData();
        if (dynamicFragment != null)
            dynamicFragment.loadData();
    }

    private LifeRefreshBaseFragment.ILoadDataListener mLoadDataListener = new LifeRefreshBaseFragment.ILoadDataListener() {
        @Override
        public void finish() {
            // A null fragment counts as finished. Example: head done but dynamic still refreshing
            // keeps the spinner on until dynamic's own finish call.
            boolean isHeadRefreshing = headFragment == null ? false : headFragment.isRefreshing();
            boolean isFuncRefreshing = funcFragment == null ? false : funcFragment.isRefreshing();
            boolean isDynamicRefreshing = dynamicFragment == null ? false : dynamicFragment.isRefreshing();
            if (!isHeadRefreshing && !isFuncRefreshing && !isDynamicRefreshing) {
                mRefreshSrl.setRefreshing(false);
            }
        }
    };

    public TitleView getTitleView() {
        return titleView;
    }
}
