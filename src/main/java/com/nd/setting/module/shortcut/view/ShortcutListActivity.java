/*
 * Lists setting categories that can be pinned to the home screen and creates a launcher shortcut
 * for the tapped one. SettingCategoryPresenter loads the categories and reports back through
 * setList or error. Loading goes through the base list's refresh, which calls onListViewRefresh. A
 * tap first requests the INSTALL_SHORTCUT permission; on success, ShortcutCreator builds a
 * shortcut that opens ShortcutBridgeActivity with the item's target, and the result is shown as a
 * toast. onDestroy cancels pending creations and detaches the presenter.
 */
package com.nd.setting.module.shortcut.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.base.BaseListActivity;
import com.nd.setting.base.BaseListAdapter;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.setting.utils.ToastHelper;
import com.sdp.nd.social.settingui.ShortcutCreator;
import com.sdp.nd.social.settingui.SettingCategoryPresenter;

import java.util.List;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 桌面快捷方式列表.
 */
public class ShortcutListActivity extends BaseListActivity<SettingCategoryItem> {
    private static final String TAG = ShortcutListActivity.class.getSimpleName();

    /**
     * Created in initView before super.initView runs, so getAdapter already returns it while the
     * base class sets up the list.
     */
    private ShortcutListAdapter adapter;
    private SettingCategoryPresenter presenter;
    private String pageTitle;
    /**
     * startAutoRefresh sets this false, but onListViewRefresh sets it true right before the only
     * loadCategories call here, so that call always receives true.
     */
    private boolean reloading = true;

    /**
     * Collects every shortcut-creation subscription so onDestroy can cancel them and no toast
     * callback reaches a destroyed activity.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ShortcutListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.setting_shortcut_list_activity;
    }

    @Override
    protected String getPageTitle() {
        return pageTitle;
    }

    @Override
    protected int getListViewId() {
        return R.id.shortcut_listView;
    }

    @Override
    protected BaseListAdapter<SettingCategoryItem> getAdapter() {
        return adapter;
    }

    @Override
    protected void initIntent() {
        // The title comes from this intent extra; a missing or empty value falls back to the
        // default add-to-desktop string.
        pageTitle = getIntent().getStringExtra("SETTING.INTENT_KEY_TITLE");

        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = getString(R.string.setting_title_add_to_desktop);
        }
    }

    @Override
    public void initView() {
        adapter = new ShortcutListAdapter(this);
        super.initView();
    }

    @Override
    protected void initListener() {
        // this method will be empty
    }

    @Override
    protected void initData() {
        // The presenter exists only after initData, and onDestroy calls detach on it, which
        // assumes initData has run.
        presenter = new SettingCategoryPresenter();
        presenter.attach(this);
        startAutoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // In RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added to it later, so a creation started after this point is cancelled at once.
        subscriptions.unsubscribe();
        presenter.detach();
    }

    @Override
    protected void onListViewRefresh(boolean isRefresh) {
        reloading = true;
        presenter.loadCategories(reloading);
    }

    @Override
    protected void onListViewItemClick(AdapterView<?> adapterView, View view,
                                       final int position, long l) {
        // Looks the item up in mList, which setList keeps identical to the list the adapter shows.
        createShortcutWithPermission(mList.get(position));
    }

    @Override
    public void error(Throwable t) {
        ToastHelper.showToast(getString(R.string.setting_shortcut_loading_failed));
    }

    @Override
    public void setList(List<SettingCategoryItem> list) {
        // Stores the same list in mList and in the adapter so click positions map to the rows on
        // screen.
        mList = list;
        adapter.setList(list);
    }

    protected void startAutoRefresh() {
        reloading = false;
        mListView.doAutoRefresh();
    }

    public void createShortcutWithPermission(final SettingCategoryItem item) {
        // createShortcut runs only from onSuccess, that is, only once the launcher
        // install-shortcut permission is granted.
        PermissionUtil.request(this, new BasePermissionResultListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Activity activity) {
                createShortcut(item);
            }
        }, "com.android.launcher.permission.INSTALL_SHORTCUT");
    }

    /**
     * 根据分类项创建快捷方式.
     *
     * @param item 分类项
     */
    public void createShortcut(final SettingCategoryItem item) {
        // Builds a shortcut named after the item that points at its target, with the icon loaded
        // from its URL, and opened through ShortcutBridgeActivity. Results are observed on the
        // main thread because every handler shows a toast.
        subscriptions.add(ShortcutCreator.createShortcutFromIconUrl(
                this,
                item.getName(),
                item.getTarget(),
                item.getIconUrl(),
                ShortcutBridgeActivity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted value is cast to ShortcutResult; any other type would throw
                        // ClassCastException here.
                        handleShortcutResult((ShortcutCreator.ShortcutResult) o);
                    }

                    @Override
                    public void onCompleted() {
                        // empty method
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from icon loading or shortcut creation is logged with its
                        // stack trace and reported with the generic failure toast.
                        Log.e(TAG, "onShortcutItemClick, shortcut creation is failed with "
                                + "exception: " + e.getMessage(), e);
                        ToastHelper.showToast(getString(R.string
                                .setting_create_shortcut_failed_on_home_screen));
                    }

                    public void handleShortcutResult(ShortcutCreator.ShortcutResult shortcutResult) {
                        // Checked in this order: created, then exists with the same intent, then
                        // exists by name. Both exists cases show the same toast and differ only in
                        // the log line. If all three flags are false, the generic failure toast is
                        // shown.
                        if (shortcutResult.getCreated()) {
                            ToastHelper.showToast(getString(R.string.setting_add_shortcut_to_home_succeed));
                        } else if (shortcutResult.getExistsWithIntent()) {
                            Log.i(TAG, "onShortcutItemClick, shortcut exists with intent");
                            ToastHelper.showToast(getString(R.string.setting_shortcut_exists_on_home_screen));
                        } else if (shortcutResult.getExistsByName()) {
                            Log.i(TAG, "onShortcutItemClick, shortcut exists with title");
                            ToastHelper.showToast(getString(R.string.setting_shortcut_exists_on_home_screen));
                        } else {
                            Log.w(TAG, "onShortcutItemClick, shortcut creation is failed weird.");
                            ToastHelper.showToast(getString(R.string.setting_create_shortcut_failed_on_home_screen));
                        }
                    }
                }));
    }
}
