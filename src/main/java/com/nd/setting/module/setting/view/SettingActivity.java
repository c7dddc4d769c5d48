/*
 * Shows one page of the settings list and, on the root page only, a logout footer. The page comes
 * from a serialized identifier in the launching intent. Reloads go through SettingPresenter, and
 * results reach setList or error and are drawn by SettingAdapter. The mIsNeedRefresh flag, set in
 * initData and on each LoginEvent, makes the next onResume start one automatic refresh. Resumes
 * with a loaded list only post RefreshAllEvent. The activity stays registered on the default
 * EventBus from initData until onDestroy, where the presenter is also detached.
 */
package com.nd.setting.module.setting.view;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.setting.base.BaseListActivity;
import com.nd.setting.base.BaseListAdapter;
import com.nd.setting.event.entity.LoginEvent;
import com.nd.setting.event.entity.LogoutEvent;
import com.nd.setting.guide.GlobalHelper;
import com.nd.setting.guide.SettingErrorHelper;
import com.nd.setting.models.bean.SettingPageIdentifier;
import com.nd.setting.module.setting.event.entity.RefreshAllEvent;
import com.nd.setting.module.setting.presenter.SettingItem;
import com.nd.setting.module.setting.presenter.SettingPresenter;
import com.nd.smartcan.appfactory.AppFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 设置列表
 */
public class SettingActivity extends BaseListActivity<SettingItem> {

    protected TextView              mLogoutTv;

    protected SettingAdapter        mAdapter;
    protected SettingPresenter      mPresenter;
    protected String                mTitle;
    protected SettingPageIdentifier mPageIdentifier;
    protected boolean               mIsRootPage;

    protected View                  mLogoutView;

    /* 是否需要刷新的标记 */
    private boolean                 mIsNeedRefresh = false;

    @Override
    protected int getContentViewLayout() {
        return R.layout.setting_setting_activity;
    }

    @Override
    protected String getPageTitle() {
        return mTitle;
    }

    @Override
    protected int getListViewId() {
        return R.id.setting_listView;
    }

    /**
     * Creates the adapter on the first call and returns the same instance afterwards. setList and
     * handleLogoutView use the field directly, so they depend on this having run.
     */
    @Override
    protected BaseListAdapter<SettingItem> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new SettingAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected void initIntent() {
        Intent intent = getIntent();
        mPageIdentifier = (SettingPageIdentifier) intent.getSerializableExtra("SETTING.INTENT_KEY_PAGE_IDENTIFIER");
        // A missing identifier falls back to a default-constructed one, whose isRootPage() then
        // decides which title rule applies.
        if (mPageIdentifier == null) {
            mPageIdentifier = new SettingPageIdentifier();
        }

        mIsRootPage = mPageIdentifier.isRootPage();
        if (mIsRootPage) {
            mTitle = getString(R.string.setting_xy_setting);
        }
        else {
            // Sub-page titles fall back in order: the title extra, then the identifier's name,
            // then the same fixed settings string the root page uses.
            mTitle = intent.getStringExtra("SETTING.INTENT_KEY_TITLE");
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = mPageIdentifier.getName();
            }
            if (TextUtils.isEmpty(mTitle)) {
                mTitle = getString(R.string.setting_xy_setting);
            }
        }
    }

    @Override
    protected void initFooterView() {
        ListView listView = getListView();
        // The footer is always inflated so mLogoutTv is non-null for initListener, but it is added
        // to the list only on the root page.
        mLogoutView = LayoutInflater.from(this).inflate(R.layout.setting_setting_logout_layout, listView, false);
        mLogoutTv = (TextView) mLogoutView.findViewById(R.id.login_out);
        if (mIsRootPage) {
            listView.addFooterView(mLogoutView);
            handleLogoutView();
        }
    }

    @Override
    protected void initListener() {
        mLogoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(SettingActivity.this,"cmp://com.nd.sdp.uc_component/logout");

                // Closes this activity half a second after starting the logout page, using a
                // Handler created on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);

            }
        });
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        mPresenter = new SettingPresenter();
        mPresenter.attach(this);

        // Defers the first load to onResume rather than starting it here.
        mIsNeedRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsNeedRefresh) {
            // The flag is cleared before refreshing, so each request causes only one automatic
            // refresh.
            mIsNeedRefresh = false;
            doAutoRefreshData();
        }

        // Posted only when the list already holds items, so a resume with an empty or unset list
        // posts nothing.
        if (mList != null && mList.size() > 0) {
            EventBus.getDefault().post(new RefreshAllEvent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.detach();
    }

    @Override
    protected void onListViewRefresh(boolean isRefresh) {
        // Every pull or automatic refresh reloads the same page identifier, whatever isRefresh is.
        mPresenter.getPageSettings(mPageIdentifier);
    }

    @Override
    public void error(Throwable t) {
        SettingErrorHelper.show(t, R.string.setting_page_loading_failed);
    }

    @Override
    public void setList(List<SettingItem> list) {
        // Kept in mList so onResume and handleLogoutView can reuse the last loaded list.
        mList = list;
        mAdapter.setList(list);
    }

    protected void doAutoRefreshData() {
        mListView.doAutoRefresh();
    }

    public void onEventMainThread(LoginEvent event) {
        // A login marks the list for reload on the next onResume, while a logout only updates the
        // footer.
        mIsNeedRefresh = true;
        handleLogoutView();
    }

    public void onEventMainThread(LogoutEvent event) {
        handleLogoutView();
    }

    private void handleLogoutView() {
        try {
            // Guests get no logout button. The list is then re-set on the adapter, and any
            // exception thrown in this block is caught and ignored.
            if (GlobalHelper.INSTANCE.isGuest()) {
                mLogoutTv.setVisibility(View.GONE);
            }
            else {
                mLogoutTv.setVisibility(View.VISIBLE);
            }
            mAdapter.setList(mList);
        }
        catch (Exception e) {

        }
    }

}
