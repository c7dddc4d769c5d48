package com.nd.sdp.live.impl.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.titlemenu.LiveMainPageMenuFactory;
import com.nd.sdp.live.core.base.titlemenu.bean.IMenu;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.list.presenter.SmartListMainContract;
import com.nd.sdp.live.core.list.presenter.imp.SmartListMainPresenter;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.list.adapter.ListTabFragmentAdapter;
import com.nd.sdp.live.impl.list.fragment.SmartLivePartFragment;
import com.nd.sdp.live.impl.list.fragment.SmartReplayPartFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The live list page (live_list): a tab of lives and a tab of replays, each shown when the
 * user's rights allow it, and the title menu of the providers; the products (watch types) it
 * loads are kept for the play page.
 */
public class SmartLiveListActivity extends BaseFragmentActivity implements SmartListMainContract.View {
    private static final String KEY_PAGE_LEVEL = "page_level";

    public static List<Product> sProducts;

    private SmartListMainContract.Presenter presenter;
    private final LiveMainPageMenuFactory menuFactory = new LiveMainPageMenuFactory();
    private List<IMenu> menus = new ArrayList<>();
    private Subscription menuSubscription;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /** pageLevel: opened as a page of its own (with the up arrow). */
    public static void start(Context context, boolean pageLevel) {
        Intent intent = new Intent(context, SmartLiveListActivity.class);
        intent.putExtra(KEY_PAGE_LEVEL, pageLevel);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_smart_live_list;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.live_list_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(KEY_PAGE_LEVEL, false));
        }
        tabLayout = (TabLayout) findViewById(R.id.tl_live_list);
        viewPager = (ViewPager) findViewById(R.id.vp_live_list);
        presenter = new SmartListMainPresenter(this);
        presenter.getRbacLayout();
        presenter.getProducts();
        presenter.getOrgConfig();
        menuSubscription = menuFactory.registerMenu().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<IMenu>>() {
                    @Override
                    public void call(List<IMenu> list) {
                        menus = list;
                        invalidateOptionsMenu();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        menus = new ArrayList<>();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!menus.isEmpty()) {
            SubMenu subMenu = menu.addSubMenu(R.string.live_list_title);
            menuFactory.onPrepareOptionsMenu(this, 0, subMenu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menuFactory.onOptionsItemSelected(this, item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setProducts(List<Product> products) {
        sProducts = products;
    }

    @Override
    public void loadFragmentSuccess(boolean liveEnable, boolean replayEnable) {
        List<Fragment> fragments = new ArrayList<>();
        tabLayout.removeAllTabs();
        if (liveEnable) {
            fragments.add(SmartLivePartFragment.newInstance());
            tabLayout.addTab(tabLayout.newTab().setText(R.string.live_list_tab_live));
        }
        if (replayEnable) {
            fragments.add(SmartReplayPartFragment.newInstance());
            tabLayout.addTab(tabLayout.newTab().setText(R.string.live_list_tab_replay));
        }
        viewPager.setAdapter(new ListTabFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public void loadFragmentFail(String msg) {
    }

    @Override
    public boolean canOperateView() {
        return !isFinishing();
    }

    @Override
    protected void onDestroy() {
        if (menuSubscription != null) {
            menuSubscription.unsubscribe();
        }
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public boolean hasInnerFragment() {
        return true;
    }

    @Override
    public String getThisActivityName() {
        return SmartLiveListActivity.class.getName();
    }
}
