/*
 * Hosts the backpack screen: a two-page ViewPager holding a MybagFragment and an ItemLogFragment,
 * with a SwitchView header whose tabs and pager drive each other. onCreateView inflates the root,
 * then onActivityCreated runs initView, which wires the header buttons, builds both child
 * fragments, orders them for the layout direction and selects the first visible page. Page changes
 * switch the tab, send analytics events and refresh the item log the first time it appears. Child
 * fragments report themselves through onAttach so the fields and adapter keep current instances,
 * and onActivityResult turns a picked contact into a send-item dialog.
 */
package com.nd.android.backpacksystem.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseSkinPageFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.backpacksystem.fragment.ItemLogFragment;
import com.nd.android.backpacksystem.fragment.MybagFragment;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.backpacksystem.widget.SendItemActionDialog;
import com.nd.android.backpacksystem.widget.SwitchView;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackpackFragment extends BaseSkinPageFragment implements OnFragmentListener {
    ViewPager mViewPager;
    SwitchView switchView;
    //item-log
    ItemLogFragment itemLogFragment;
    //my-item
    private MybagFragment mybagFragment;
    /**
     * Each adapter page is a single-entry map from a fragment key to its fragment; onAttach
     * updates these maps through updateFragment.
     */
    private BackpackFragmentAdapter mAdapter;
    private View mRootView;
    /**
     * Cleared only under RTL, just before the initial jump to page 1, so the next onPageSelected
     * simply sets it back to true instead of switching tabs, refreshing or sending an event.
     */
    boolean mbInit = true;

    public BackpackFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so findViewById below can search inside this fragment's layout; attachToRoot is
        // false because the fragment framework adds the view to the container itself.
        mRootView = inflater.inflate(R.layout.bp_activity_backpack, container, false);
        return mRootView;
    }

    @RbacUpdate(componentIds = "com.nd.social.backpack")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has set mRootView, which initView needs, and getActivity() is
        // available for the title, the fragment manager and the RTL check.
        initView();
    }

    /**
     * Throws NullPointerException if called before onCreateView has set mRootView.
     */
    public View findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    private void initView() {
        // The back button is hidden only when the arguments carry "noneed" under this key; missing
        // arguments or any other value keep it, and a tap finishes the host activity.
        String keyNeedBackBtn = getArguments() != null ? getArguments().getString("key_need_back_button") : null;
        if ("noneed".equals(keyNeedBackBtn)) {
            findViewById(R.id.btnHeaderLeft).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnHeaderLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackpackFragment.this.getActivity().finish();
                }
            });
        }

        View view = findViewById(R.id.btnHeaderRight);
        // The invalid-items button is shown only when the backpack component exists and its
        // showInvalidItemList property is true; a missing component leaves it hidden, and the
        // click listener is attached either way.
        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.social.backpack");
        boolean isShowInvalidItem = false;
        if (componentBase != null) {
            isShowInvalidItem = componentBase.getPropertyBool("showInvalidItemList", false);
        }

        if (isShowInvalidItem) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToInvalidActivity();
            }
        });


        //设置顶部TABS
        switchView = (SwitchView) findViewById(R.id.bp_switch_view);
        switchView.setLeftTabText(getString(R.string.bp_header_tab_my_gift));
        switchView.setRightTabText(getString(R.string.bp_header_tab_backpack));
        //增加tab切换的tts功能
        switchView.getLeftView().setContentDescription(getString(R.string.bp_read_backpack_checked));
        switchView.getRightView().setContentDescription(getString(R.string.bp_read_backpack_checked));
        getActivity().setTitle(R.string.bp_header_tab_my_gift);
        // mViewPager is assigned further down, but this listener only runs on a later tab tap, by
        // which time it is set. LEFT always selects page 0 and RIGHT page 1, whatever the layout
        // direction.
        switchView.setOnSwitchListener(new SwitchView.OnSwitchListener() {
            @Override
            public void onCheck(SwitchView view, SwitchView.Side checkedSide) {
                if (checkedSide == SwitchView.Side.LEFT) {
                    //增加tab切换的tts功能
                    switchView.getLeftView().setContentDescription(getString(R.string.bp_read_backpack_checked));
                    switchView.getRightView().setContentDescription(getString(R.string.bp_read_backpack_checked));
                    mViewPager.setCurrentItem(0);
                    getActivity().setTitle(R.string.bp_header_tab_backpack);
                } else if (checkedSide == SwitchView.Side.RIGHT) {
                    //增加tab切换的tts功能
                    switchView.getLeftView().setContentDescription(getString(R.string.bp_read_gift_checked));
                    switchView.getRightView().setContentDescription(getString(R.string.bp_read_gift_checked));
                    mViewPager.setCurrentItem(1);
                    getActivity().setTitle(R.string.bp_header_tab_my_gift);
                }
            }
        });

        // Under RTL the item log becomes page 0 and the bag page 1; otherwise the bag is page 0
        // and the log page 1.
        boolean isRtl = CommUtil.isRtlLanguage(this.getActivity());

        mybagFragment = MybagFragment.newInstance(this);
        itemLogFragment = ItemLogFragment.newInstance(this, false);

        // One map per page, each holding one fragment under its FRAGMENT_KEY, the shape
        // BackpackFragmentAdapter.getItem and updateFragment expect.
        List<Map<String, Fragment>> receiveListFragment = new ArrayList<>(2);

        // RTL 语言下页面顺序反转
        if (isRtl) {
            Map<String, Fragment> mapLog = new HashMap<>();
            mapLog.put(ItemLogFragment.FRAGMENT_KEY, itemLogFragment);
            receiveListFragment.add(mapLog);

            Map<String, Fragment> map = new HashMap<>();
            map.put(MybagFragment.FRAGMENT_KEY, mybagFragment);
            receiveListFragment.add(map);

        } else {
            Map<String, Fragment> map = new HashMap<>();
            map.put(MybagFragment.FRAGMENT_KEY, mybagFragment);
            receiveListFragment.add(map);

            Map<String, Fragment> mapLog = new HashMap<>();
            mapLog.put(ItemLogFragment.FRAGMENT_KEY, itemLogFragment);
            receiveListFragment.add(mapLog);
        }

        mAdapter = new BackpackFragmentAdapter(getActivity().getSupportFragmentManager(), receiveListFragment);
        mViewPager = (ViewPager) findViewById(R.id.bp_viewpager);
        // Registered before the adapter and initial page are set, so it also sees the selection
        // made just below.
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        mViewPager.setAdapter(mAdapter);
        // Under RTL the bag page is at index 1, so it is selected first and mbInit is cleared so
        // the resulting onPageSelected has no side effects; otherwise index 0 is selected.
        if (isRtl) {
            mbInit = false;
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }

        // Sent here because the initial selection does not reach the page listener's event code.
        CommUtil.sendCustomEvent(this.getContext(), "social_backpack_item_list");
    }

    /**
     * Opens the invalid-item list; the annotation names the permission code and component tied to
     * this action.
     */
    @RbacCheck(code = "com.nd.social.backpack.open_invalid_item", componentId = "com.nd.social.backpack")
    final void goToInvalidActivity() {
        startActivity(new Intent(getActivity(), InvalidActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with endSession in onPause, so each visible period of this page is one "homePage"
        // session.
        CommUtil.beginSession(this.getContext(), "homePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        CommUtil.endSession(this.getContext(), "homePage");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back to prev from contact picker
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick returns silently, before the null-data check.
            return;
        }
        java.util.List<String> list;
        if (requestCode == 2 || requestCode == 1) {
            if (data == null) {
                ToastUtils.display(getContext(), R.string.bp_msg_empty_uid);
                return;
            }

            long currentUid = UserAdapterHelper.getCurrentUserUid();
            // A single uid extra is preferred; only when it is empty is the first entry of the
            // uids list used, and an empty list or empty first entry ends without a message.
            String uidStr = data.getStringExtra("uid");
            if (TextUtils.isEmpty(uidStr)) {
                list = data.getStringArrayListExtra("uids");
                if (list == null || list.isEmpty()) {
                    return;
                }
                uidStr = list.get(0);
                if (TextUtils.isEmpty(uidStr)) {
                    return;
                }
            }
            // If parsing fails, targetUid stays 0 and processing continues with that value.
            long targetUid = 0;
            try {
                targetUid = Long.parseLong(uidStr);
            } catch (NumberFormatException e) {
            }
            if (currentUid == targetUid) {
                ToastUtils.display(getContext(), R.string.bp_can_not_pick_yourself);
                return;
            }

            // The item comes from the bag fragment's last clicked item, so this relies on
            // mybagFragment being the current instance (kept by onAttach) with that item and its
            // action dialog still set; the action dialog is cancelled once the send dialog is
            // shown.
            SendItemActionDialog dialog = new SendItemActionDialog(getContext(), R.style.dlg_my_gift);
            dialog.setData(targetUid, mybagFragment.getClickItemActionDialogItem().getItemId(), false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            mybagFragment.getClickItemActionDialog().cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any playing audio and clears the shared BackpackSystemData singleton when this
        // screen is destroyed.
        AudioRecordManager.stopPlayer();
        BackpackSystemData.INSTANCE.clearData();
    }

    /**
     * One listener per fragment instance, so refreshPending lets the item log refresh at most once
     * per BackpackFragment.
     */
    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        private boolean refreshPending = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (!mbInit) {
                mbInit = true;
            } else {
                if (null != switchView) {
                    // The item log sits on the left under RTL and on the right otherwise, so each
                    // branch refreshes it and sends the giftbox event only when the log page is
                    // shown; the bag page sends the item-list event.
                    if (position == SwitchView.Side.LEFT.value()) {
                        switchView.switching(SwitchView.Side.LEFT);
                        // Audio playback is stopped whenever the left page is selected.
                        AudioRecordManager.stopPlayer();
                        if (CommUtil.isRtlLanguage(getActivity())) {
                            refreshItemLogOnce();
                            CommUtil.sendCustomEvent(BackpackFragment.this.getContext(), "social_backpack_giftbox");
                        } else {
                            CommUtil.sendCustomEvent(BackpackFragment.this.getContext(), "social_backpack_item_list");
                        }

                    } else {
                        switchView.switching(SwitchView.Side.RIGHT);
                        if (!CommUtil.isRtlLanguage(getActivity())) {
                            refreshItemLogOnce();
                            CommUtil.sendCustomEvent(BackpackFragment.this.getContext(), "social_backpack_giftbox");
                        } else {
                            CommUtil.sendCustomEvent(BackpackFragment.this.getContext(), "social_backpack_item_list");
                        }
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // Calls onRefresh on the current itemLogFragment only on the first call; later calls do
        // nothing.
        private void refreshItemLogOnce() {
            if (refreshPending) {
                Logger.d("backpack", "onPageSelected, itemLogFragment hashCode: " + itemLogFragment.hashCode());
                itemLogFragment.onRefresh(getContext());
                refreshPending = false;
            }
        }
    };

    @Override
    public void onAttach(String factoryKey, Fragment fragment) {
        if (MybagFragment.FRAGMENT_KEY.equals(factoryKey) && fragment instanceof MybagFragment) {
            mybagFragment = (MybagFragment) fragment;
            Logger.d("backpack", "onAttach MybagFragment,hashCode: " + mybagFragment.hashCode());
        } else if (ItemLogFragment.FRAGMENT_KEY.equals(factoryKey) && fragment instanceof ItemLogFragment) {
            itemLogFragment = (ItemLogFragment) fragment;
            Logger.d("backpack", "onAttach itemLogFragment, hashCode: " + itemLogFragment.hashCode());
        }
        if (null != mAdapter) {
            mAdapter.updateFragment(factoryKey, fragment);
        }
    }
}
