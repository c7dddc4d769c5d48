/*
 * Shows one owner's photos as a paged timeline of photo groups in a RecyclerView, lets the user
 * multi-select photos to download or delete, and reloads when a force-refresh event arrives on the
 * EventBus. onCreateView builds the views and the presenter, then asks the presenter for the first
 * page of 50; the presenter answers through gotTimeLine, cleanPending, errorToast, pending and the
 * multiPhotos callbacks. Two SwipeRefreshLayouts share one refresh listener: one wraps the list,
 * the other an empty view, and gotTimeLine makes only one of them visible. Selection state is
 * shared with the host CloudalbumMainActivity through its public mTvSelection and mFabSelectPhoto,
 * and with the adapter's static mSelectedPhotoExts list that download and delete act on.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.http.cache.source.AlbumListDao;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.adapter.TimeLineAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumTimeLinePresenterImpl;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.PermissionUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_popup.util.AccessibilityUtil;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudalbumTimeLineFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CloudalbumTimeLinePresenter.View {

    /**
     * Created in initView; every load, download and delete goes through it, and it reports back
     * through the View interface methods of this class.
     */
    private CloudalbumTimeLinePresenter mTimeLinePresenter;

    private RecyclerView mRecyclerView; // 列表
    private LinearLayoutManager mLinearLayoutManager; // 列表管理器
    private SwipeRefreshLayout mSwipeRefreshLayout; // 下拉刷新
    public TimeLineAdapter mAdapter; // 适配器
    /**
     * Replaced as a whole in gotTimeLine; the scroll listener reads its curTotal, total and last
     * group to decide whether and from where to page.
     */
    private TimeLineItems mData; // 要渲染的数据
    private View mViewLine; // 时间线中间的长线

    /**
     * Built lazily on the first showOperation call and reused afterwards; mTvDownload and
     * mTvDelete stay null until then, which setDrawableState checks for.
     */
    private PopupWindow mOperationPopup; // 底部的操作框
    private TextView mTvDownload; // 下载按钮
    private TextView mTvDelete; // 删除按钮

    /**
     * Posting this string on the EventBus makes mEventReceiver call onRefresh.
     */
    public static final String ACTION_FORCE_REFRESH_TIMELINE = "action_force_refresh_timeline";
    /**
     * Bundle key under which mAlbumList is kept across recreation by onSaveInstanceState and
     * onCreate.
     */
    private static final String KEY_INSTANCESTATE_ALBUMLIST = "cloudalbum_key_instancestate_albumlist";

    /**
     * Created by pending and dismissed by cleanPending.
     */
    private MaterialDialog mProgressDlg;
    /**
     * Set by setAlbumList or restored in onCreate; here it is used to build the id-to-album map
     * handed to the photo viewer.
     */
    public ArrayList<Album> mAlbumList;
    /**
     * Refresh layout around the empty state; gotTimeLine shows it instead of mSwipeRefreshLayout
     * when the timeline has no items.
     */
    private SwipeRefreshLayout mSrlEmpty;

    /**
     * Ignores null events and events that arrive after the fragment is detached, so onRefresh is
     * not run without a host.
     */
    private final EventReceiver mEventReceiver = new EventReceiver(){
        @Override
        public void onEvent(String event, Object o) {
            if(event == null || isDetached()){
                return;
            }
            if(ACTION_FORCE_REFRESH_TIMELINE.equals(event)){
                onRefresh();
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initView(View view){
        // The presenter is created first because the scroll listener, the refresh paths and
        // initData all call it.
        mTimeLinePresenter = new CloudalbumTimeLinePresenterImpl(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_timeline);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Starts with an empty item list so the adapter can bind before the first page arrives.
        mData = new TimeLineItems();
        mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        // On each selection change the host's counter text is updated and announced for
        // accessibility, then the operation buttons follow whether anything is selected.
        mAdapter = new TimeLineAdapter(getActivity(), mData, new TimeLineAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                FragmentActivity activity = getActivity();
                if(activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity)activity).mTvSelection != null){
                    String selecedStr = String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size());
                    ((CloudalbumMainActivity)activity).mTvSelection.setText(selecedStr);
                    ((CloudalbumMainActivity)activity).mTvSelection.announceForAccessibility(selecedStr);
                }
                // Has no effect until showOperation has created the popup buttons.
                setDrawableState(!mAdapter.getSelectedPhotos().isEmpty());
            }
        }, mOwnerType);
        // The adapter reports a position inside one group; the viewer needs one flat photo list
        // and an absolute index into it.
        mAdapter.addOnOpenPhotoScanPageListener(new TimeLineAdapter.OnOpenPhotoScanPageListener() {
            @Override
            public void onOpenPhotoScanPage(ArrayList<PhotoExt> photos, int position, int groupId) {
                Intent intent = new Intent(getActivity(), CloudalbumScanPhotoActivity.class);
                intent.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                intent.putExtra("cloudalbum_key_owner_type", mOwnerType);
                ArrayList<PhotoExt> totalPhotos = new ArrayList<PhotoExt>();
                // Sums the sizes of all groups before groupId. Example: group sizes 3, 5 and 2,
                // groupId 2, position 1 gives trueIndex 3 + 5 + 1 = 9, the tenth entry of
                // totalPhotos.
                int trueIndex = 0;
                for(int i = 0; i < mData.getItems().size(); i ++){
                    ArrayList<PhotoExt> phts = mData.getItems().get(i).getPhotos();
                    totalPhotos.addAll(phts);
                    if(i < groupId){
                        trueIndex += phts.size();
                    }
                }
                trueIndex += position;
                intent.putParcelableArrayListExtra("bundlekey_photoext_list", totalPhotos);
                intent.putExtra("bundlekey_photo_position", trueIndex);
                // The album sent carries only the id of the tapped photo's album; full album
                // objects go in a map keyed by album id so the viewer can look up the album of any
                // photo it pages to.
                Album album = new Album();
                HashMap<String, Album> albumHashMap = new HashMap<String, Album>();
                if(null  != mAlbumList ) {
                    for (Album mAlbum : mAlbumList) {
                        albumHashMap.put(mAlbum.getAlbumId(), mAlbum);
                    }
                }
                album.setAlbumId(totalPhotos.get(trueIndex).getPhoto().getAlbumId());
                intent.putExtra("bundlekey_album", album);
                intent.putExtra("bundlekey_albummap", albumHashMap);
                intent.putExtra("bundlekey_isfrom_timeline", true);
                // Started on the activity with request code 1111, so the result is delivered to
                // the activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 1111);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Only onScrolled adds behaviour; onScrollStateChanged just calls through.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // LOADSTATUS_LOADSTOP means idle and more pages can load, LOADSTATUS_LOADING means
                // loading, LOADSTATUS_LOADDONE means everything is loaded. Paging starts only when
                // idle, the last row is visible and the list is scrolling down.
                if(mAdapter.getmLoadStatus() == TimeLineAdapter.LOADSTATUS_LOADSTOP &&
                        mLinearLayoutManager.getItemCount() - 1 == mLinearLayoutManager.findLastVisibleItemPosition() && dy > 0){
                    // Pages only while the server reports more items. The status goes to LOADING
                    // before the request so further scroll events start no duplicate request until
                    // gotTimeLine sets it back.
                    if(mData != null && mData.getCurTotal() < mData.getTotal()){
                        mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADING);
                        ArrayList<PhotoExt> timeItemPhotos = mData.getItems().get(mData.getItems().size() - 1).getPhotos();
                        // The cursor is the photo id of the last photo in the last group; the
                        // current mData is passed along with a page size of 50.
                        mTimeLinePresenter.getTimeLine(mData, timeItemPhotos.get(timeItemPhotos.size() - 1).getPhoto().getPhotoId(), String.valueOf(50), false);
                    }
                }
            }
        });
        // The selection toggle lives in the host activity; its clicks are routed to onClick here.
        FragmentActivity activity = getActivity();
        if(activity instanceof  CloudalbumMainActivity && ((CloudalbumMainActivity)activity).mTvSelection != null) {
            ((CloudalbumMainActivity)activity).mTvSelection.setOnClickListener(this);
        }
        // 时间线中间的长线
        mViewLine = view.findViewById(R.id.view_line);
        // Both refresh layouts get the same colour, offset and listener, so a pull on either one
        // runs onRefresh.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_timeline);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        mSrlEmpty = (SwipeRefreshLayout) view.findViewById(R.id.srl_timeline_emptyview);
        mSrlEmpty.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSrlEmpty.setOnRefreshListener(this);
        mSrlEmpty.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        // Hidden at start; gotTimeLine decides which of the two layouts is shown.
        mSrlEmpty.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Shows the spinner on the list layout and requests the first page with null data and
        // cursor; the last argument is false here, while onRefresh and multiPhotosDeleted pass
        // true.
        mSwipeRefreshLayout.setRefreshing(true);
        mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADSTOP);
        mTimeLinePresenter.getTimeLine(null, null, String.valueOf(50), false);
    }

    @Override
    public void cleanPending() {
        if(mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if(mSrlEmpty.isRefreshing()){
            mSrlEmpty.setRefreshing(false);
        }
        if(mData != null && mData.getItems() != null && !mData.getItems().isEmpty()){
            FragmentActivity activity = getActivity();
            if(activity instanceof  CloudalbumMainActivity && ((CloudalbumMainActivity)activity).mTvSelection != null){
                ((CloudalbumMainActivity)activity).mTvSelection.setEnabled(true);
            }
        }else{
            FragmentActivity activity = getActivity();
            if(activity instanceof  CloudalbumMainActivity && ((CloudalbumMainActivity)activity).mTvSelection != null){
                ((CloudalbumMainActivity)activity).mTvSelection.setEnabled(false);
            }
        }
    }

    /**
     * 显示操作选项
     */
    public void showOperation(){
        // The popup is built once. Whether the delete section shows depends on the owner being the
        // current user, and that is decided only at creation, not on later calls.
        if(mOperationPopup == null){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_layout_timelineoperation, null);
            mTvDownload = (TextView) view.findViewById(R.id.tv_timelineoperation_download);
            mTvDownload.setOnClickListener(this);
            mTvDelete = (TextView) view.findViewById(R.id.tv_timelineoperation_delete);
            mTvDelete.setOnClickListener(this);
            View dividerView = view.findViewById(R.id.view_timelineoperation_divider);
            View deleteView = view.findViewById(R.id.ll_timelineoperation_delete);
            if(ImUtil.isCurrentUser(mOwnerUri)) {
                dividerView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
            }else {
                dividerView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
            }
            mOperationPopup = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Brings the new or reused buttons in line with the current selection right away.
        setDrawableState(!mAdapter.getSelectedPhotos().isEmpty());

        // The area view is shown together with the popup; dismissOperation hides it again.
        getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.VISIBLE);
        mOperationPopup.setAnimationStyle(R.style.popwin_anim_style);
        mOperationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the main layout; the host's floating button is hidden while
        // the popup shows and is restored by dismissOperation.
        mOperationPopup.showAtLocation((View) getActivity().findViewById(R.id.layout_timeline_main), Gravity.BOTTOM, 0, 0);

        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof CloudalbumMainActivity){
            CloudalbumMainActivity mainActivity = (CloudalbumMainActivity) activity;
            if(mainActivity.mFabSelectPhoto != null){
                mainActivity.mFabSelectPhoto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the enabled flag and the icon in step, using the pressed icons when enabled and the
     * normal ones otherwise; returns early before the popup exists.
     */
    public void setDrawableState(boolean enabled){
        if(mTvDownload == null || mTvDelete == null){
            return;
        }
        Resources resouces = getResources();
        mTvDelete.setEnabled(enabled);
        mTvDownload.setEnabled(enabled);
        if(enabled){
            Drawable deleteDrawable = resouces.getDrawable(R.drawable.cloudalbum_icon_delete_pressed);
            // setCompoundDrawables uses the drawable's bounds as they are, so without setBounds
            // the icon would have zero size and not be drawn.
            deleteDrawable.setBounds(0, 0, deleteDrawable.getMinimumWidth(), deleteDrawable.getMinimumHeight());//设置边界
            mTvDelete.setCompoundDrawables(deleteDrawable, null, null, null);

            Drawable downloadDrawable = resouces.getDrawable(R.drawable.cloudalbum_icon_download_pressed);
            downloadDrawable.setBounds(0, 0, downloadDrawable.getMinimumWidth(), downloadDrawable.getMinimumHeight());//设置边界
            mTvDownload.setCompoundDrawables(downloadDrawable, null, null, null);
        }else{
            Drawable deleteDrawable = resouces.getDrawable(R.drawable.cloudalbum_icon_delete_normal);
            deleteDrawable.setBounds(0, 0, deleteDrawable.getMinimumWidth(), deleteDrawable.getMinimumHeight());//设置边界
            mTvDelete.setCompoundDrawables(deleteDrawable, null, null, null);

            Drawable downloadDrawable = resouces.getDrawable(R.drawable.cloudalbum_icon_download_normal);
            downloadDrawable.setBounds(0, 0, downloadDrawable.getMinimumWidth(), downloadDrawable.getMinimumHeight());//设置边界
            mTvDownload.setCompoundDrawables(downloadDrawable, null, null, null);
        }
    }

    /**
     * Full reload from the first page. The guard returns when the views are not built yet, which
     * an EventBus event can cause. The spinner goes on whichever layout is visible, selection mode
     * is left, and the selection button stays disabled until cleanPending or gotTimeLine enables
     * it.
     */
    public void onRefresh(){
        if(mSwipeRefreshLayout == null || mSrlEmpty == null){
            return;
        }
        if(mSwipeRefreshLayout.getVisibility() == View.VISIBLE) {
            mSwipeRefreshLayout.setRefreshing(true);
        }else {
            mSrlEmpty.setRefreshing(true);
        }
        doSelecting(false);
        // Puts paging back to idle while the reload runs.
        mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADSTOP);
        mTimeLinePresenter.getTimeLine(null, null, String.valueOf(50), true);
        FragmentActivity activity = getActivity();
        if(activity instanceof  CloudalbumMainActivity && ((CloudalbumMainActivity)activity).mTvSelection != null){
            ((CloudalbumMainActivity)activity).mTvSelection.setEnabled(false);
        }
    }

    /**
     * Handles the host's selection toggle and the two popup buttons, told apart by view id.
     */
    public void onClick(View v){
        int id = v.getId();
        if(R.id.tv_main_selection == id){
            // Enters selection mode only when nothing is selected yet; otherwise this click does
            // nothing here.
            if(mAdapter != null && mAdapter.getSelectedPhotos().isEmpty()) {
                mAdapter.setSelecting(true);
                FragmentActivity activity = getActivity();
                if(activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity)activity).mTvSelection != null) {
                    ((CloudalbumMainActivity)activity).mTvSelection.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));
                    ((CloudalbumMainActivity)activity).showOrHideCancel(true);
                }
                showOperation();
            }
        }else if(R.id.tv_timelineoperation_download == id){
            // Acts on the adapter's static selection list and runs the download only through
            // PermissionUtil with the write-storage permission.
            if(TimeLineAdapter.mSelectedPhotoExts != null && !TimeLineAdapter.mSelectedPhotoExts.isEmpty()) {
                PermissionUtil.clickWithPermission(
                        getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionUtil.DealEvent() {
                            @Override
                            public void deal() {
                                mTimeLinePresenter.multiDownloadPhotos(TimeLineAdapter.mSelectedPhotoExts);
                            }
                        }
                );
            }
        }else if(R.id.tv_timelineoperation_delete == id){
            // Deleting always goes through a confirmation dialog first.
            if(TimeLineAdapter.mSelectedPhotoExts != null && !TimeLineAdapter.mSelectedPhotoExts.isEmpty()) {
                showDeleteConfirm();
            }
        }
    }

    /**
     * Confirm hands the static selection to the presenter, whose result comes back in
     * multiPhotosDeleted; both buttons dismiss the dialog.
     */
    private void showDeleteConfirm(){
        new NDStandardDialogBuilder(getActivity())
                .content(getString(R.string.cloudalbum_sure_to_delete_photos))
                .addButton(new NDDialogButtonConfig(getString(R.string.imcommon_confirm)) {
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog ndAbstractDialog, NDDialogButton ndDialogButton) {
                        mTimeLinePresenter.multiDeletePhotos(TimeLineAdapter.mSelectedPhotoExts);
                        ndAbstractDialog.dismiss();
                    }
                })
                .addButton(new NDDialogButtonConfig(getString(R.string.imcommon_cancel)) {
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog ndAbstractDialog, NDDialogButton ndDialogButton) {
                        ndAbstractDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 进入（或退出）选择模式
     */
    private void doSelecting(boolean selecting){
        // With true it shows the count and the popup; with false it restores the plain select
        // label and dismisses the popup. In both cases the adapter's flag is set last; nothing
        // happens while the adapter is null.
        if(mAdapter != null){
            if(selecting){
                FragmentActivity activity = getActivity();
                if(activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity)activity).mTvSelection != null){
                    ((CloudalbumMainActivity)activity).mTvSelection.setText(String.format(getActivity().getString(R.string.cloudalbum_timeline_selectedcount), mAdapter.getSelectedPhotos().size()));
                }
                showOperation();
            }else{
                FragmentActivity activity = getActivity();
                if(activity instanceof CloudalbumMainActivity && ((CloudalbumMainActivity)activity).mTvSelection != null){
                    ((CloudalbumMainActivity)activity).mTvSelection.setText(R.string.cloudalbum_select);
                }
                dismissOperation();
            }
            mAdapter.setSelecting(selecting);
        }
    }

    @Override
    public void errorToast(String msg) {
        ToastUtils.display(getActivity(), msg);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if(mSrlEmpty.isRefreshing()){
            mSrlEmpty.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, which uses the presenter, the adapter and the refresh
        // layout it creates.
        View view = inflater.inflate(R.layout.cloudalbum_fragment_time_line, null);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mTimeLinePresenter != null) {
            // The presenter is released here, after onDestroyView has already unregistered the
            // event receiver.
            mTimeLinePresenter.onDestroy();
        }
    }

    @Override
    public void gotTimeLine(TimeLineItems dt) {
        if(dt == null){
            mData = new TimeLineItems();
        }else {
            mData = dt;
        }
        if(mData.getItems() != null && !mData.getItems().isEmpty()){
            mSrlEmpty.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if(activity instanceof CloudalbumMainActivity){
                ((CloudalbumMainActivity)activity).showOrHideCancel(false);
                if(((CloudalbumMainActivity)activity).mTvSelection != null){
                    ((CloudalbumMainActivity)activity).mTvSelection.setEnabled(true);
                }
            }
        }else{
            mSrlEmpty.setVisibility(View.VISIBLE);
            AccessibilityUtil.requestAccessibilityFocus(mSrlEmpty, 100L);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            FragmentActivity activity = getActivity();
            if(activity instanceof CloudalbumMainActivity){
                ((CloudalbumMainActivity)activity).showOrHideCancel(false);
                if(((CloudalbumMainActivity)activity).mTvSelection != null){
                    ((CloudalbumMainActivity)activity).mTvSelection.setEnabled(false);
                }
            }
        }
        // The list is never left null, so the adapter and the scroll listener can index it.
        if(mData.getItems() == null){
            mData.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        }
        mAdapter.setData(mData);
        // Uses the same curTotal/total rule as the scroll listener to choose between idle and fully
        // loaded.
        if(mData.getCurTotal() < mData.getTotal()){
            mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADSTOP);
        }else{
            mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADDONE);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if(mSrlEmpty.isRefreshing()){
            mSrlEmpty.setRefreshing(false);
        }
    }

    /**
     * 隐藏下方的选择框，并返回非选择状态
     */
    public void dismissOperation(){
        // Does nothing without an activity. The floating button comes back only when the owner is
        // the current user, the same rule that shows the delete section; the adapter's selecting
        // flag is left to doSelecting.
        FragmentActivity activity = getActivity();
        if(activity != null) {
            if (mOperationPopup != null && mOperationPopup.isShowing()) {
                mOperationPopup.dismiss();
                getActivity().findViewById(R.id.view_timeline_area).setVisibility(View.GONE);
            }
            if (activity instanceof CloudalbumMainActivity) {
                CloudalbumMainActivity mainActivity = (CloudalbumMainActivity) activity;
                if (mainActivity.mFabSelectPhoto != null && ImUtil.isCurrentUser(mOwnerUri)) {
                    mainActivity.mFabSelectPhoto.setVisibility(View.VISIBLE);
                }
                mainActivity.showOrHideCancel(false);
            }
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // Built from the owner uri and type fields of the base class, the same values passed to
        // the photo viewer.
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public void toast(@StringRes int resId) {
    }

    @Override
    public void pending(@StringRes int resId) {
        // Indeterminate, non-cancelable progress dialog that stays until cleanPending dismisses
        // it.
        mProgressDlg = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .cancelable(false)
                .content(resId).build();
        mProgressDlg.show();
    }

    /**
     * Reports false before the view and adapter are created.
     */
    public boolean isAdapterSelecting(){
        if(mAdapter != null){
            return mAdapter.isSelecting();
        }
        return false;
    }

    @Override
    public void multiPhotosDeleted(boolean success) {
        // 先关闭选择模式，再刷新列表
        doSelecting(false);
        // The toast reflects the result, but the timeline is reloaded either way.
        if(success){
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_success);
        }else{
            ToastUtils.display(getActivity(), R.string.cloudalbum_delete_photo_failed);
        }
        // LOADING blocks scroll paging until the reloaded first page reaches gotTimeLine.
        mAdapter.setLoadStatus(TimeLineAdapter.LOADSTATUS_LOADING);
        mTimeLinePresenter.getTimeLine(null, null, String.valueOf(50), true);
        // The album list cache is cleared off the calling thread, and only after that the event is
        // posted so the main album list reloads fresh data.
        AlbumListDao.getInstance().clearCachesAsync(new Runnable() {
            @Override
            public void run() {
                //发送图册列表刷新的广播
                EventBus.postEvent("event_main_fragment_refresh");
            }
        });
    }

    @Override
    public void multiPhotosDownloaded(boolean success) {
        // 先关闭选择模式
        doSelecting(false);
        if(success){
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_success);
        }else{
            ToastUtils.display(getActivity(), R.string.cloudalbum_download_photo_failed);
        }
    }

    /**
     * 视图创建后注册消息
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Registration is tied to the view's lifetime and undone in onDestroyView, so refresh
        // events only arrive while the views exist.
        super.onViewCreated(view, savedInstanceState);
        registerEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEvents();
    }

    public void setAlbumList(ArrayList<Album> mAlbumList) {
        this.mAlbumList = mAlbumList;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved only when present; onCreate reads it back so the viewer map still works after
        // recreation without a new setAlbumList call.
        if(null  != mAlbumList) {
            outState.putParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST, mAlbumList);
        }
        super.onSaveInstanceState(outState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle without the key leaves mAlbumList untouched.
        if(null != savedInstanceState) {
            ArrayList<Album> albumList = savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST);
            if(null  != albumList) {
                mAlbumList = savedInstanceState.getParcelableArrayList(KEY_INSTANCESTATE_ALBUMLIST);
            }
        }
    }

    /**
     * 注册消息
     */
    public void registerEvents(){
        // The force-refresh action is the only one this receiver listens for.
        String[] actions = {
                ACTION_FORCE_REFRESH_TIMELINE,
        };
        EventBus.registerReceiver(mEventReceiver, actions);
    }

    /**
     * 取消注册
     */
    public void unregisterEvents(){
        EventBus.unregisterReceiver(mEventReceiver);
    }
}
