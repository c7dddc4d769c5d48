/*
 * Shows the user's backpack items in a pull-to-refresh grid, either to manage them or, in present
 * mode, to pick one to send to another user. Factory methods store the mode, target UID, load and
 * expiry flags and award settings in the arguments, and onCreateView copies them into fields.
 * onActivityCreated then builds the adapter, wires the grid, scroll and data observers, and
 * registers with EventBus. Data comes from fetchData, while notifyListDataChanged rebinds the
 * adapter from the shared BackpackSystemData item list. Item clicks open a send or action dialog
 * and log an analytics event, and onDestroy undoes the observer and EventBus registrations.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.adapter.ItemGridAdapter;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.backpacksystem.widget.ClickItemActionDialog;
import com.nd.android.backpacksystem.widget.SendItemActionDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 我的背包 或赠送礼物UI
 * <p/>
 * 默认加载背包数据 为正常效期内的礼物
 */
public class MybagFragment extends BasePullToRefreshFragment implements AdapterView.OnItemClickListener {
    /**
     * Tag passed to OnFragmentListener.onAttach so the host can tell which fragment attached.
     */
    public static final String FRAGMENT_KEY = MybagFragment.class.getSimpleName();

    protected PullToRefreshGridView pullToRefreshGridView;
    protected ItemGridAdapter mAdapter;
    protected View rootView;

    private OnFragmentListener mOnFragmentListener;
    private ClickItemActionDialog mDialog = null;

    private String mAward;
    private boolean mIsShowSuccessTip;
    /**
     * Read from the arguments in onCreateView; it decides which dialog onItemClick opens.
     */
    private boolean mIsPresentMode = false; // 是否赠送模式：true -- 赠送礼物，false -- 我的背包
    /**
     * Passed to the loader, the adapter and the action dialog, and picks which analytics event a
     * click sends.
     */
    protected boolean mIsExpired = false; // 是否加载过期数据

    /**
     * Stays -1 in bag mode; in present mode it is handed to SendItemActionDialog as the recipient.
     */
    private long mPresentToUid = -1; // 赠送目标UID

    public MybagFragment() {
        // 仅引用Hack类，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Same defaults as newInstance(), plus a listener that onActivityCreated prefers over the host
     * activity.
     */
    public static MybagFragment newInstance(OnFragmentListener onFragmentListener) {
        MybagFragment fragment = newInstance();

        fragment.mOnFragmentListener = onFragmentListener;

        return fragment;
    }

    public static MybagFragment newInstance() {
        // Defaults are bag mode, no target (-1), load data on resume, and valid rather than
        // expired items.
        return newInstance(false, -1, true);
    }

    public static MybagFragment newInstance(boolean isPresentMode, long toUid, boolean isShouldLoadData) {
        return newInstance(isPresentMode, toUid, isShouldLoadData, false);
    }

    public static MybagFragment newInstance(boolean isPresentMode, long toUid, boolean isShouldLoadData, boolean isLoadExpiredData) {
        // Fills in an empty award and showSuccessTip true, both of which are passed on to
        // SendItemActionDialog.
        return newInstance(isPresentMode, toUid, isShouldLoadData, isLoadExpiredData, "", true);
    }

    public static MybagFragment newInstance(boolean isPresentMode, long toUid, boolean isShouldLoadData, boolean isLoadExpiredData, String award, boolean showSuccessTip) {
        MybagFragment fragment = new MybagFragment();
        Bundle args = new Bundle();
        args.putBoolean("isPresentMode", isPresentMode);
        args.putLong("uid", toUid);
        args.putBoolean("isShouldLoadData", isShouldLoadData);
        args.putBoolean("isLoadExpiredData", isLoadExpiredData);
        args.putString("award", award);
        args.putBoolean("showSuccessTip", showSuccessTip);
        // The keys here must match those read in onCreateView, or the defaults given there apply
        // instead.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bp_fragment_mybag, container, false);
        Logger.d("backpack", "MybagFragment onCreateView");

        // Assumes the fragment was built through a newInstance overload, since each one sets these
        // arguments.
        Bundle args = getArguments();

        mIsPresentMode = args.getBoolean("isPresentMode", false);

        mPresentToUid = args.getLong("uid", -1);

        // mLoadDataAfterInit is inherited; onResume checks it to decide whether to refresh each
        // time the fragment resumes.
        mLoadDataAfterInit = args.getBoolean("isShouldLoadData", true);

        mIsExpired = args.getBoolean("isLoadExpiredData", false);

        mAward = args.getString("award");

        mIsShowSuccessTip = args.getBoolean("showSuccessTip", true);

        return rootView;
    }

    @Override
    protected TaskResult fetchData(Context context, boolean isRefresh) {
        Logger.d("backpack", "MybagFragment fetchData");
        BackpackServiceHelper backpackServiceHelper = new BackpackServiceHelper();
        // A new helper is created on each call; mIsExpired chooses whether expired or still-valid
        // items are loaded.
        return backpackServiceHelper.loadingMyBagData(context, isRefresh, mIsExpired);
    }

    @Override
    protected void notifyListDataChanged() {
        // The list comes from the BackpackSystemData singleton, not from the TaskResult, so
        // anything stored there shows up on the next rebind.
        List<Item> itemList = BackpackSystemData.INSTANCE.getMyItemList();
        mAdapter.setData(itemList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d("backpack", "MybagFragment onActivityCreated");

        // A listener given to newInstance takes priority; otherwise the host activity is notified
        // only if it implements OnFragmentListener.
        if (mOnFragmentListener != null) {
            mOnFragmentListener.onAttach(FRAGMENT_KEY, this);
        } else {
            FragmentActivity activity = getActivity();

            if (activity instanceof OnFragmentListener) {
                ((OnFragmentListener) activity).onAttach(FRAGMENT_KEY, this);
            }
        }

        pullToRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.bp_ptr_listview);
        // The adapter only exists from here on, so readCount guards against it being null.
        mAdapter = new ItemGridAdapter(getContext());
        mAdapter.setIsExpired(mIsExpired);
        initPullToRefreshListView(getContext(), rootView, pullToRefreshGridView);
        pullToRefreshGridView.setAdapter(mAdapter);
        pullToRefreshGridView.setOnItemClickListener(this);


        // Each data change triggers an accessibility announcement of the visible range.
        mAdapter.registerDataSetObserver(mDateSetObserver);


        pullToRefreshGridView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Announces the visible range only once scrolling stops, not on every scroll
                // frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    readCount();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The check keeps a second onActivityCreated from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private DataSetObserver mDateSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // Only announces while the fragment is marked visible to the user, and reads positions
            // 100 ms after the change rather than at once.
            if (getUserVisibleHint()) {
                pullToRefreshGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        readCount();
                    }
                }, 100);
            }
        }
    };

    /**
     * Announces which items are on screen, counted from 1. For example, with 8 real items and
     * visible positions 0 to 11, it reads 1 and 8 of 8, because the last position plus one (12) is
     * capped at the real count.
     */
    final void readCount() {
        if (mAdapter != null && mAdapter.getRealCount() > 0) {
            GridView refreshableView = pullToRefreshGridView.getRefreshableView();
            refreshableView.announceForAccessibility(getString(R.string.bp_read_grid_view_count,
                    refreshableView.getFirstVisiblePosition() + 1,
                    (refreshableView.getLastVisiblePosition() + 1 > mAdapter.getRealCount()) ?
                            mAdapter.getRealCount() :
                            (refreshableView.getLastVisiblePosition() + 1), mAdapter.getRealCount()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer and EventBus registrations made in onActivityCreated.
        mAdapter.unregisterDataSetObserver(mDateSetObserver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond getRealCount are not real items, so clicks on them are ignored.
        if (position < mAdapter.getRealCount()) {
            Item item = (Item) mAdapter.getItem(position);

            if (mIsPresentMode) {
                ItemType itemType = BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());

                // The send dialog opens only for a known item type whose send-button flag is not
                // 2; anything else shows a toast.
                if (itemType != null && itemType.getSendButtonShowFlag() != 2) {
                    SendItemActionDialog dialog = new SendItemActionDialog(getContext(), R.style.dlg_my_gift);
                    dialog.setData(mPresentToUid, item.getItemId(), true);
                    dialog.setAward(mAward, mIsShowSuccessTip);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    sendCustomEvent("social_backpack_item_list_send_item", item);
                } else {
                    ToastUtils.display(getContext(), R.string.bp_can_not_support_present);
                }

            } else {
                ItemType itemType = BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());
                if (itemType != null) {
                    // Only bag mode stores the dialog in mDialog, so the two getters below return
                    // null until a bag-mode item has been clicked.
                    mDialog = new ClickItemActionDialog(getContext(), R.style.dlg_my_gift);
                    // Actions in the dialog are enabled only when the item is not expired.
                    mDialog.setData(item, !mIsExpired);
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.show();
                    if (mIsExpired) {
                        sendCustomEvent("social_backpack_invalid_item_list_click_item", item);
                    } else {
                        sendCustomEvent("social_backpack_item_list_click_item", item);
                    }
                }
            }
        }
    }

    /**
     * Attaches the item ID and item type ID to the named event, which CommUtil then reports.
     */
    private void sendCustomEvent(String eventId, Item item) {
        HashMap attrs = new HashMap<>();
        attrs.put("itemId", item.getItemId());
        attrs.put("itemTypeId", item.getItemTypeId());

        CommUtil.sendCustomEvent(getContext(), eventId, attrs);
    }

    /**
     * EventBus calls this on the main thread for every String event posted. A gift pack opening
     * triggers a refresh 500 ms later, and only if the fragment is still added. A sent gift
     * rebinds from the cached list without fetching again.
     */
    public void onEventMainThread(String event) {
        if ("event_bp_gift_pack_opened".equals(event)) {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        onRefresh(getContext());
                    }
                }
            }, 500);
        } else if ("event_bp_gift_sent".equals(event)) {
            notifyListDataChanged();
        }
    }

    public Item getClickItemActionDialogItem() {
        return mDialog.getmItem();
    }

    public ClickItemActionDialog getClickItemActionDialog() {
        return mDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag is set, the list reloads on every resume, not only the first time.
        if (mLoadDataAfterInit) {
            onRefresh(getContext());
        }
    }
}
