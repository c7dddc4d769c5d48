/*
 * Shows a group's photos as a sectioned, paged timeline in a RecyclerView, with pull-to-refresh,
 * multi-select and bulk download or delete. The fragment is the view for a presenter: initData and
 * onRefresh call getTimeLine with a page size of 50, and the presenter answers through
 * gotTimeLine, cleanPending, errorToast and the multi-photo callbacks. Paging and refresh share
 * the adapter's load status. The scroll listener requests the next page only while that status is
 * LOADSTATUS_LOADSTOP, and gotTimeLine sets it to stop or done from the loaded and total counts.
 * The adapter, including its static selected list, holds the selection; the host activity's select
 * and cancel texts, the bottom operation popup and the add-photo button follow it.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.presenter.group.CloudalbumGroupTimeLinePresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.group.CloudalbumGroupTimeLinePresenterImpl;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.NetWorkUtils;
import com.nd.module_cloudalbum.ui.util.PermissionUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudalbumGroupTimeLineFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CloudalbumGroupTimeLinePresenter.View {

    /**
     * Timeline currently shown. gotTimeLine replaces it whole; the scroll listener and the
     * photo-scan handler read it to find the paging anchor and to flatten sections.
     */
    private TimeLineItems mData;
    private RecyclerView mRecyclerView;
    public TimeLineAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Becomes true once onCreateView has built the views; cancelselection does nothing before
     * then, because the adapter and popup do not exist yet.
     */
    private boolean mInited;
    /**
     * Bottom popup holding the download and delete buttons. The first showOperation builds it and
     * later calls reuse it.
     */
    private PopupWindow mOperationPopup;
    private TextView mTvDownload;
    private TextView mTvDelete;
    /**
     * Albums given through setAlbumList or restored in onCreate; the photo-scan handler turns them
     * into an id-to-album map for the viewer.
     */
    public ArrayList<Album> mAlbumList;
    private View mViewLine;

    /**
     * Bundle key that onSaveInstanceState writes mAlbumList under and onCreate reads it back from.
     */
    private static final String KEY_INSTANCESTATE_ALBUMLIST = "cloudalbum_key_instancestate_albumlist";
    private CloudalbumGroupTimeLinePresenter mTimeLinePresenter;
    /**
     * Blocking progress dialog that pending opens and cleanPending dismisses.
     */
    private MaterialDialog mProgressDlg;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Second refresh layout, shown in place of mSwipeRefreshLayout when the timeline is empty, so
     * pull-to-refresh still works with no list on screen.
     */
    private SwipeRefreshLayout mSrlEmpty;

    /**
     * initView must run before initData, because initData uses the presenter, adapter and refresh
     * layout that initView creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_time_line, null);
        initView(view);
        initData();
        mInited = true;

        return view;
    }

    private void initData() {
        // The spinner shows during the first load. LOADSTATUS_LOADSTOP lets paging start once data
        // arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADSTOP);
        mTimeLinePresenter.getTimeLine(null, null, String.valueOf(50), false);
    }

    private void initView(View view) {

        // The presenter keeps this fragment as its view, so its results arrive through
        // gotTimeLine, cleanPending and the other view callbacks below.
        mTimeLinePresenter = new CloudalbumGroupTimeLinePresenterImpl(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_timeline);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Starts with an empty, non-null item list so the adapter and the scroll listener can read
        // items before the first page arrives.
        mData = new TimeLineItems();
        mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        mAdapter = new TimeLineAdapter(getActivity(), mData, new TimeLineAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Runs on each selection change: writes the selected count into the host's
                // selection text and enables the popup buttons only while at least one photo is
                // selected.
                FragmentActivity activity = getActivity();
                if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
                    String selected = String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size());
                    ((CloudalbumGroupPageActivity) activity).mTvSelection.setText(selected);
                    ((CloudalbumMainActivity) activity).mTvSelection.announceForAccessibility(selected);
                }
                setDrawableState(!mAdapter.getSelectedPhotos().isEmpty());
            }
        }, mOwnerType);

        // The viewer gets one flat list of every loaded photo, so the tapped photo's section-local
        // position has to become a global index.
        mAdapter.addOnOpenPhotoScanPageListener(new TimeLineAdapter.OnOpenPhotoScanPageListener() {
            @Override
            public void onOpenPhotoScanPage(ArrayList<PhotoExt> photoList, int positionInSection, int sectionIndex) {
                Intent intent = new Intent(getActivity(), CloudalbumScanPhotoActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                ArrayList<PhotoExt> newPhotoExtList = new ArrayList<>();
                int position = 0;
                // Example: sections of 3, 5 and 2 photos, with the second photo of section index 2
                // tapped (positionInSection 1). The loop adds 3 + 5 for the earlier sections, then
                // 1 is added, giving position 9 in a flat list of 10.
                for (int i = 0; i < mData.getItems().size(); i++) {
                    ArrayList<PhotoExt> photoExts = mData.getItems().get(i).getPhotos();
                    newPhotoExtList.addAll(photoExts);
                    if (i < sectionIndex) {
                        position += photoExts.size();
                    }
                }
                position += positionInSection;
                intent.putParcelableArrayListExtra("bundlekey_photoext_list", newPhotoExtList);
                intent.putExtra("bundlekey_photo_position", position);
                Album album = new Album();
                // Keyed by album id from mAlbumList; the map stays empty when no album list has
                // been set.
                HashMap<String, Album> albumMap = new HashMap<>();
                if (mAlbumList != null) {
                    for (Album tempAlbum : mAlbumList) {
                        albumMap.put(tempAlbum.getAlbumId(), tempAlbum);
                    }
                }
                // The album sent to the viewer carries only the id of the tapped photo's album.
                album.setAlbumId(newPhotoExtList.get(position).getPhoto().getAlbumId());
                intent.putExtra("bundlekey_album", album);
                intent.putExtra("bundlekey_albummap", albumMap);
                intent.putExtra("bundlekey_isfrom_timeline", true);
                // Started from the activity with request code 1111, so the activity, not this
                // fragment, receives the result.
                getActivity().startActivityForResult(intent, 1111);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires only when the adapter is idle (LOADSTATUS_LOADSTOP), the last row is
                // visible, the user is scrolling down and fewer items are loaded than the server
                // reports. Setting LOADSTATUS_LOADING first stops a second request from firing on
                // the next scroll event.
                if (mAdapter.getmLoadStatus() == TimeLineAdapter.LOADSTATUS_LOADSTOP && mLinearLayoutManager.getItemCount() - 1 == mLinearLayoutManager.findLastVisibleItemPosition() && dy > 0 && mData != null && mData.getCurTotal() < mData.getTotal()) {
                    mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADING);
                    // The next page is anchored on the id of the first photo in the last loaded
                    // section. The current mData is passed along with it.
                    mTimeLinePresenter.getTimeLine(mData, mData.getItems().get(mData.getItems().size() - 1).getPhotos().get(0).getPhoto().getPhotoId(), String.valueOf(50), false);
                }
            }
        });


        // The host's select and cancel texts route to this fragment's onClick only when the host
        // is CloudalbumGroupPageActivity and the views exist.
        FragmentActivity activity = getActivity();
        if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
            ((CloudalbumGroupPageActivity) activity).mTvSelection.setOnClickListener(this);
        }
        if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvCancelSelect != null) {
            ((CloudalbumGroupPageActivity) activity).mTvCancelSelect.setOnClickListener(this);
        }

        mViewLine = view.findViewById(R.id.view_line);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_timeline);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The spinner offset comes from a dimension resource so it appears below any overlapping
        // header.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        //无图时，下拉刷新
        mSrlEmpty = (SwipeRefreshLayout) view.findViewById(R.id.srl_timeline_emptyview);
        mSrlEmpty.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSrlEmpty.setOnRefreshListener(this);
        mSrlEmpty.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        // Hidden at first; gotTimeLine swaps it in for mSwipeRefreshLayout when the timeline has
        // no items.
        mSrlEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout == null || mSrlEmpty == null) {
            return;
        }
        if (mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            mSrlEmpty.setRefreshing(true);
        }

        doSelecting(false);

        mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADSTOP);
        // The force flag given to the presenter is true only when NetWorkUtils reports a
        // connection.
        boolean isForceLoad = NetWorkUtils.isNetConnect(getContext());
        mTimeLinePresenter.getTimeLine(null, null, String.valueOf(50), isForceLoad);

        FragmentActivity activity = getActivity();
        // Selecting stays disabled during the reload; cleanPending or gotTimeLine enables it again
        // depending on whether items came back.
        if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
            ((CloudalbumGroupPageActivity) activity).mTvSelection.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_main_selection == id) {
            // A tap on select is ignored when photos are already selected, so an ongoing selection
            // is not restarted.
            if (mAdapter == null || !mAdapter.getSelectedPhotos().isEmpty()) {
                return;
            }
            mAdapter.setSelecting(true);
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
                ((CloudalbumGroupPageActivity) activity).mTvSelection.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));
                ((CloudalbumGroupPageActivity) activity).showOrHideCancel(true);
            }
            showOperation();
        } else if (R.id.tv_main_cancelselection == id) {
            if (mAdapter != null && mAdapter.isSelecting()) {
                cancelselection();
            }
        } else if (R.id.tv_timelineoperation_download == id) {
            // Download and delete both act on the adapter's static selected list and do nothing
            // when it is empty.
            if (TimeLineAdapter.mSelectedPhotoExts == null || TimeLineAdapter.mSelectedPhotoExts.isEmpty()) {
                return;
            }
            // 下载
            PermissionUtil.clickWithPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionUtil.DealEvent() {
                @Override
                public void deal() {
                    mTimeLinePresenter.multiDownloadPhotos(TimeLineAdapter.mSelectedPhotoExts);
                }
            });
        } else if (R.id.tv_timelineoperation_delete == id) {
            if (TimeLineAdapter.mSelectedPhotoExts == null || TimeLineAdapter.mSelectedPhotoExts.isEmpty()) {
                return;
            }
            // Deletion always goes through a confirm dialog; the presenter is called only from its
            // confirm button.
            showDeleteConfirm();
        }
    }

    /**
     * Switches selection mode on or off. It updates the host text and the popup first, then sets
     * the adapter flag. onRefresh and both bulk-result callbacks use it with false.
     */
    private void doSelecting(boolean isSelecting) {
        if (mAdapter != null) {
            if (isSelecting) {
                FragmentActivity activity = getActivity();
                if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
                    ((CloudalbumGroupPageActivity) activity).mTvSelection.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));
                }
                showOperation();
            } else {
                FragmentActivity activity = getActivity();
                if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
                    ((CloudalbumGroupPageActivity) activity).mTvSelection.setText(R.string.cloudalbum_select);

                }
                dismissOperation();
            }
            mAdapter.setSelecting(isSelecting);
        }
    }

    /**
     * 展示相册操作POP
     */
    public void showOperation() {
        // Built only once. Later calls skip the inflation and the ownership check, so the delete
        // button's visibility is fixed when the popup is first shown.
        if (mOperationPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_layout_timelineoperation, null);
            mTvDownload = (TextView) view.findViewById(R.id.tv_timelineoperation_download);
            mTvDownload.setOnClickListener(this);
            mTvDelete = (TextView) view.findViewById(R.id.tv_timelineoperation_delete);
            mTvDelete.setOnClickListener(this);
            // 只有自己的空间和群空间可以删除
            View divider = view.findViewById(R.id.view_timelineoperation_divider);
            View deleteLayout = view.findViewById(R.id.ll_timelineoperation_delete);
            // The delete button and its divider are shown only when the owner URI is the current
            // user or the owner type is the group type.
            if (ImUtil.isCurrentUser(mOwnerUri) || "OWNER_TYPE_GROUP".equals(mOwnerType)) {
                divider.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
            }
            mOperationPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Button enablement and icons are refreshed each time the popup is shown, to match the
        // current selection.
        setDrawableState(!mAdapter.getSelectedPhotos().isEmpty());
        // The host's view_timeline_area is shown together with the popup; dismissOperation hides
        // it again.
        getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.VISIBLE);
        mOperationPopup.setAnimationStyle(R.style.popwin_anim_style);
        mOperationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is anchored to the bottom of the host's layout_timeline_main view.
        mOperationPopup.showAtLocation((View) getActivity().findViewById(R.id.layout_timeline_main), Gravity.BOTTOM, 0, 0);

        // The add-photo button is hidden while the popup is up; dismissOperation shows it again.
        showAddPhoto(false);
    }

    public void showAddPhoto(boolean isShow) {
        Activity activity = getActivity();
        // Only CloudalbumGroupPageActivity has the add-photo button this method toggles; any other
        // host makes it a no-op.
        if (activity == null || !(activity instanceof CloudalbumGroupPageActivity)) {
            return;
        }
        if (isShow) {
            activity.findViewById(R.id.fab_select_photo).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.fab_select_photo).setVisibility(View.GONE);
        }
    }

    public boolean isAdapterSelecting() {
        if (mAdapter != null) {
            return mAdapter.isSelecting();
        } else {
            return false;
        }
    }

    public void setDrawableState(boolean isEnable) {
        // Returns early until showOperation has built the popup, because the two buttons only
        // exist from then on.
        if (mTvDownload == null || mTvDelete == null) {
            return;
        }
        Resources res = getResources();
        Drawable drawable;

        mTvDelete.setEnabled(isEnable);
        mTvDownload.setEnabled(isEnable);

        if (isEnable) {
            drawable = res.getDrawable(R.drawable.cloudalbum_icon_delete_pressed);
            // setCompoundDrawables draws a drawable within its own bounds, so each icon is sized
            // to its minimum width and height before being set.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvDelete.setCompoundDrawables(drawable, null, null, null);

            drawable = res.getDrawable(R.drawable.cloudalbum_icon_download_pressed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvDownload.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = res.getDrawable(R.drawable.cloudalbum_icon_delete_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvDelete.setCompoundDrawables(drawable, null, null, null);

            drawable = res.getDrawable(R.drawable.cloudalbum_icon_download_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvDownload.setCompoundDrawables(drawable, null, null, null);
        }

    }

    /**
     * 隐藏相册操作POP
     */
    public void dismissOperation() {
        // Does nothing while detached. view_timeline_area is hidden only if the popup was actually
        // showing, while the cancel text and add-photo button are reset in every case.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (mOperationPopup != null && mOperationPopup.isShowing()) {
                mOperationPopup.dismiss();
                getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.GONE);
            }
            if (activity instanceof CloudalbumGroupPageActivity) {
                ((CloudalbumGroupPageActivity) activity).showOrHideCancel(false);

            }
            showAddPhoto(true);
        }
    }

    public void setAlbumList(ArrayList<Album> albumList) {
        mAlbumList = albumList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST) != null) {
            mAlbumList = savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Owner type and URI are saved only when non-empty, under the same keys the photo-scan
        // intent uses; super runs after the extra entries are written.
        if (!TextUtils.isEmpty(mOwnerType)) {
            outState.putString("cloudalbum_key_owner_type", mOwnerType);
        }
        if (!TextUtils.isEmpty(mOwnerUri)) {
            outState.putString("cloudalbum_key_owner_uri", mOwnerUri);
        }

        if (mAlbumList != null) {
            outState.putParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST, mAlbumList);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * 多张图片删除
     */
    @Override
    public void multiPhotosDeleted(boolean isOk) {
        // Selection mode ends whatever the outcome. Only a successful delete posts
        // "action_refresh_main" on the EventBus; this method does not reload the timeline itself.
        doSelecting(false);
        if (isOk) {
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_success);
        } else {
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_photo_failed);
        }
        if (isOk) {
            EventBus.postEvent("action_refresh_main");
        }
    }

    /**
     * 下载多张图片
     */
    @Override
    public void multiPhotosDownloaded(boolean isOk) {
        // As after deletion, selection mode ends and the popup closes whether or not the download
        // succeeded.
        doSelecting(false);
        if (isOk) {
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_success);
        } else {
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_photo_failed);
        }
    }

    /**
     * 由所有者的uri和类型构建相册所有者
     */
    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    /**
     * 结束应提示的下拉刷新
     */
    @Override
    public void cleanPending() {
        // Stops every pending indicator, meaning the progress dialog and both spinners. It then
        // enables the select text only when the timeline has items.
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }

        //没图时，时间轴按钮置灰
        if (mData == null || mData.getItems() == null || mData.getItems().isEmpty()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
                ((CloudalbumGroupPageActivity) activity).mTvSelection.setEnabled(false);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumGroupPageActivity && ((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
                ((CloudalbumGroupPageActivity) activity).mTvSelection.setEnabled(true);
            }
        }
    }

    /**
     * 获取时间轴数据
     */
    @Override
    public void gotTimeLine(TimeLineItems list) {
        // A null result counts as an empty timeline, so the empty view is shown rather than the
        // list.
        if (list == null) {
            mData = new TimeLineItems();
        } else {
            mData = list;
        }
        //无图时，显示EmptyView
        if (mData.getItems() == null || mData.getItems().isEmpty()) {
            mSrlEmpty.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);

            FragmentActivity activity = getActivity();
            // Both branches hide the cancel text, because a new timeline replaces the adapter data
            // and ends any earlier selection display.
            if (activity instanceof CloudalbumGroupPageActivity) {
                ((CloudalbumGroupPageActivity) activity).showOrHideCancel(false);
                if (((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
                    ((CloudalbumGroupPageActivity) activity).mTvSelection.setEnabled(false);
                }
            }
        } else {
            mSrlEmpty.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);

            FragmentActivity activity = getActivity();
            if (activity instanceof CloudalbumGroupPageActivity) {
                ((CloudalbumGroupPageActivity) activity).showOrHideCancel(false);
                if (((CloudalbumGroupPageActivity) activity).mTvSelection != null) {
                    ((CloudalbumGroupPageActivity) activity).mTvSelection.setEnabled(true);
                }
            }
        }

        // The adapter always receives a non-null item list, even when the server sent none.
        if (mData.getItems() == null) {
            mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        }
        mAdapter.setData(mData);
        // LOADSTATUS_LOADSTOP lets scrolling fetch more pages. LOADSTATUS_LOADDONE is set once the
        // loaded count reaches the total, so the scroll listener stops asking for more.
        if (mData.getCurTotal() < mData.getTotal()) {
            mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADSTOP);
        } else {
            mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADDONE);
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }
    }

    /**
     * 取消选择
     */
    public void cancelselection() {
        // Leaves selection mode directly and resets the host's selection text and cancel text.
        if (mInited) {
            mAdapter.setSelecting(false);
            dismissOperation();
            FragmentActivity activity = getActivity();
            ((CloudalbumGroupPageActivity) activity).mTvSelection.setText(R.string.cloudalbum_select);
            ((CloudalbumGroupPageActivity) activity).showOrHideCancel(false);
        }
    }

    public void resetSelected() {
        // Cancels selection only when the adapter exists and is in selection mode; otherwise it
        // does nothing.
        if (mAdapter != null && mAdapter.isSelecting()) {
            cancelselection();
        }
    }

    @Override
    public void toast(@StringRes int resId) {
    }

    @Override
    public void errorToast(String tip) {
        // Shows the message and stops both spinners. Unlike cleanPending, it leaves the progress
        // dialog and the select text as they are.
        ToastUtils.display(getActivity(), tip);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (mSrlEmpty.isRefreshing()) {
            mSrlEmpty.setRefreshing(false);
        }
    }

    /**
     * 显示等待滚动条
     */
    @Override
    public void pending(@StringRes int resId) {
        // Each call builds a new indeterminate dialog that cannot be cancelled. cleanPending
        // dismisses only the one most recently created.
        mProgressDlg = new MaterialDialog.Builder(getActivity()).progress(true, 0).cancelable(false).content(resId).build();
        mProgressDlg.show();
    }

    @Override
    public void loading(boolean isLoading) {
    }

    @Override
    public void onDestroy() {
        // The presenter is told the fragment is destroyed after super runs. The call is skipped
        // when onCreateView never ran, since no presenter was created.
        super.onDestroy();
        if (mTimeLinePresenter != null) {
            mTimeLinePresenter.onDestroy();
        }
    }

    private void showDeleteConfirm() {
        // The confirm button closes the dialog and asks the presenter to delete the adapter's
        // static selected list; the result comes back through multiPhotosDeleted. The cancel
        // button only closes the dialog.
        NDStandardDialogBuilder dialogBuilder = new NDStandardDialogBuilder(getActivity());
        dialogBuilder.content(getString(R.string.cloudalbum_sure_to_delete_photos));

        NDDialogButtonConfig confirmDialogButtonConfig = new NDDialogButtonConfig(getString(R.string.imcommon_confirm)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                dialog.dismiss();
                mTimeLinePresenter.multiDeletePhotos(TimeLineAdapter.mSelectedPhotoExts);
            }
        };
        dialogBuilder.addButton(confirmDialogButtonConfig);

        NDDialogButtonConfig cancelDialogButtonConfig = new NDDialogButtonConfig(getString(R.string.imcommon_cancel)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                dialog.dismiss();
            }
        };
        dialogBuilder.addButton(cancelDialogButtonConfig);

        dialogBuilder.show();
    }
}
