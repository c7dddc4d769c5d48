/*
 * Hosts the group cloud album screen: a tab bar switches between an album-list child fragment and
 * a timeline child fragment inside R.id.container, and a floating button starts a photo upload.
 * onCreateView registers an event-bus receiver, wires the views and tabs, then builds both
 * children and shows the one at mCurrentPos, which may come from saved state. Picked photos come
 * back through onActivityResult: one photo goes to an upload activity, several go to the
 * multi-upload presenter, whose View callbacks here drive a progress dialog and a result toast.
 * Results from other screens and bus events refresh one or both children, and onDestroyView
 * unregisters the receiver and destroys the presenter.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.analyze.AnalyticsReporter;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMultiUploadPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumMultiUploadPresenterImpl;
import com.nd.module_cloudalbum.ui.util.PermissionUtil;
import com.nd.module_cloudalbum.ui.util.PhotoPickerHelper;
import com.nd.module_cloudalbum.ui.widget.tab.TabData;
import com.nd.module_popup.widget.toast.NDToastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 群云相册容器fragment，管理群相册各个fragment
 */
public class CloudalbumGroupContainerFragment extends CloudalbumAbsFragment implements View.OnClickListener, CloudalbumMultiUploadPresenter.View {
    /**
     * Indexed by position (0 album, 1 timeline), matching POS_ALBUM and POS_TIME_LINE; used as the
     * child fragment tag in both initData and replaceFragment.
     */
    private static final String[] FRAGMENT_TAG = {"albumFrag", "timeLineFrag"};
    /**
     * Tab ids are stored in each tab's TabData and compared in onTabSelected to decide which child
     * to switch to.
     */
    private static final String TAB_ID_ALBUM = "tab_id_album";
    private static final String TAB_ID_TIME_LINE = "tab_id_timeline";
    /**
     * Bundle key for the visible tab position, written in onSaveInstanceState and read back in
     * initData.
     */
    public static final String BUNDLEKEY_POSITION = "bundlekey_position";

    // 控件
    private ImageView mFabSelectPhoto;

    // 变量
    private final int REQUEST_CODE_CHOOSE_PICTURE = 19;
    /**
     * Maps a position to its child fragment; filled in initData and read by replaceFragment and
     * the picker result handling.
     */
    private final ArrayMap<Integer, Fragment> mFragmentMap = new ArrayMap<>();
    /**
     * Position of the child currently shown; replaceFragment returns early when asked for this
     * position, so it must always match what is actually visible.
     */
    private int mCurrentPos = 0;
    private final int POS_ALBUM = 0;
    private final int POS_TIME_LINE = 1;
    private MaterialDialog mProgressDlg;
    private CloudalbumMultiUploadPresenter mMultiUploadPresenter;
    private final List<TabData> mTabData = new ArrayList<>();
    private TabLayout mLayoutTab;

    /**
     * Kept across view recreation: initData creates it only while null, so a reused instance keeps
     * the owner settings it was first given.
     */
    private CloudalbumGroupMainAlbumFragment mGroupMainFragment = null;

    /**
     * Same lifetime rule as the album child; its album list is filled lazily when the timeline tab
     * is first opened.
     */
    private CloudalbumGroupTimeLineFragment mGroupTimeLineFragment = null;

    //是否显示选择框
    private boolean mIsShowSelect;

    /**
     * Intent extra key checked in the 1001 and 257 results to decide whether the album list must
     * be reloaded.
     */
    public static final String EXT_REFRESH_ALBUM_LIST = "refreshAlbumList";

    public CloudalbumGroupContainerFragment() {
        super();
    }

    @Override
    public void onClick(View v) {
        // Only the floating select-photo button is handled; the analytics event is sent after the
        // permission flow is started.
        if (v.getId() == R.id.fab_select_photo) {
            selectPhotoWithPermission();
            AnalyticsReporter.reportEvent(getActivity(), "cloudalbum_photo_upload", "群相册");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView pairs one registration with each
        // view lifetime.
        View rootView = inflater.inflate(R.layout.cloudalbum_fragment_group_container, null);
        registerEvent();
        initView(rootView);
        // initData needs the tabs and button from initView to exist, and it creates the upload
        // presenter last.
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same receiver instance registered in registerEvent is removed here, so later bus
        // events no longer reach a destroyed view.
        unregisterEvent();
        if (mMultiUploadPresenter != null) {
            mMultiUploadPresenter.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the position lets initData reopen the same child after recreation.
        outState.putInt(BUNDLEKEY_POSITION, mCurrentPos);
        super.onSaveInstanceState(outState);
    }

    private void initView(View rootView) {
        mFabSelectPhoto = (ImageView) rootView.findViewById(R.id.fab_select_photo);
        addPhoto();
        //添加tab切换 相册 时间线
        setupTab(rootView);
    }

    private void initData(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // A missing bundle or missing key leaves mCurrentPos at its current value, 0 on a fresh
        // instance.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLEKEY_POSITION)) {
                mCurrentPos = savedInstanceState.getInt(BUNDLEKEY_POSITION);
            }
        }
        // The album child receives the owner and the force-request flag; the timeline child below
        // receives only the owner.
        if (mGroupMainFragment == null) {
            mGroupMainFragment = new CloudalbumGroupMainAlbumFragment();
            mGroupMainFragment.setOwnerUri(mOwnerUri);
            mGroupMainFragment.setOwnerType(mOwnerType);
            mGroupMainFragment.setForceRequestWhenInit(mForceRequestWhenInit);
        }

        mFragmentMap.put(POS_ALBUM, mGroupMainFragment);

        if (mGroupTimeLineFragment == null) {
            mGroupTimeLineFragment = new CloudalbumGroupTimeLineFragment();
            mGroupTimeLineFragment.setOwnerUri(mOwnerUri);
            mGroupTimeLineFragment.setOwnerType(mOwnerType);
        }
        mFragmentMap.put(POS_TIME_LINE, mGroupTimeLineFragment);

        // Only the current child is put in the container here; the other one is added later by
        // replaceFragment on its first visit. For example, a restored position of 1 shows the
        // timeline under the tag "timeLineFrag".
        fragmentManager.beginTransaction().replace(R.id.container, mFragmentMap.get(mCurrentPos), FRAGMENT_TAG[mCurrentPos]).commit();
        // When starting on the timeline, the select button is shown and cancel is hidden, without
        // checking the adapter's selecting state as switchFragmentTimeLine does.
        if (POS_TIME_LINE == mCurrentPos) {
            showSelect(true);
            showCancel(false);
        }
        // The presenter gets this fragment as its View, so upload progress and results arrive
        // through the callbacks further down.
        mMultiUploadPresenter = new CloudalbumMultiUploadPresenterImpl(this);
    }

    /**
     * 展示取消按钮
     *
     * @param isShow true 展示， false ：不显示
     */
    private void showCancel(boolean isShow) {
        // Only takes effect when the host is CloudalbumGroupPageActivity; in any other activity
        // the call does nothing.
        if (getActivity() instanceof CloudalbumGroupPageActivity) {
            ((CloudalbumGroupPageActivity) getActivity()).showOrHideCancel(isShow);
        }
    }

    /**
     * 展示选择按钮
     *
     * @param isShow true 展示， false ：不显示
     */
    private void showSelect(boolean isShow) {
        if (getActivity() instanceof CloudalbumGroupPageActivity) {
            ((CloudalbumGroupPageActivity) getActivity()).showOrHideSelect(isShow);
        }
        // The flag is set whatever the host is, so ismIsShowSelect reports the requested state
        // rather than what was drawn.
        mIsShowSelect = isShow;
    }

    /**
     * Exposes the last value passed to showSelect: true while the timeline is shown, false on the
     * album tab.
     */
    public boolean ismIsShowSelect() {
        return mIsShowSelect;
    }

    private void addPhoto() {
        mFabSelectPhoto.setOnClickListener(this);
    }

    private void selectPhotoWithPermission() {
        String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The picker is opened only from the DealEvent callback handed to PermissionUtil, never
        // directly.
        PermissionUtil.clickWithPermission(getContext(), permission, new PermissionUtil.DealEvent() {
            @Override
            public void deal() {
                selectPicFromLocal();
            }
        });
    }

    private void selectPicFromLocal() {
        // The picker result returns to onActivityResult under REQUEST_CODE_CHOOSE_PICTURE.
        PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_CHOOSE_PICTURE, PhotoPickerHelper.buildPicker(100));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is dropped for every request code, so canceled screens cause no
        // refresh.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PICTURE: {
                if (data != null) {
                    // The picked paths arrive in the "SELECTED_PHOTOS_V2" extra; a missing result
                    // or an empty path list ends the handling.
                    PhotoPickerResult photoPickerResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                    if (photoPickerResult == null || photoPickerResult.getPathList() == null || photoPickerResult.getPathList().isEmpty()) {
                        return;
                    }

                    //当只是选择一张图片的情况 单独去处理
                    if (photoPickerResult.getPathList().size() == 1) {
                        // A single photo is passed to the upload activity together with the owner
                        // and the original-image flag.
                        String filePath = photoPickerResult.getPathList().get(0);
                        Intent intent = new Intent(getActivity(), CloudalbumUploadPhotoActivity.class)
                                .putExtra("cloudalbum_key_owner_uri", mOwnerUri)
                                .putExtra("cloudalbum_key_owner_type", mOwnerType)
                                .putExtra("imagePath", filePath)
                                .putExtra("imageOriginal", photoPickerResult.isOriginal());

                        // The album list from the album child is required; if it is null, the
                        // upload activity is not started at all.
                        CloudalbumGroupMainAlbumFragment fragment = (CloudalbumGroupMainAlbumFragment) mFragmentMap.get(POS_ALBUM);
                        if (fragment != null && fragment.getAlbumList() != null) {
                            intent.putParcelableArrayListExtra("dataList", fragment.getAlbumList());
                            // Request code 1001 brings the publish result back to the case handled
                            // below.
                            startActivityForResult(intent, 1001);
                        }
                    } else {
                        //当选择多张照片的情况合并成动态一起发
                        CloudalbumGroupMainAlbumFragment fragment = (CloudalbumGroupMainAlbumFragment) mFragmentMap.get(POS_ALBUM);
                        if (fragment != null && fragment.getAlbumList() != null && !fragment.getAlbumList().isEmpty()) {
                            // Several photos are always uploaded into the first album of the list;
                            // for albums [A, B] the target is A, and an empty list starts no
                            // upload.
                            String targetAlbumId = fragment.getAlbumList().get(0).getAlbumId();
                            mMultiUploadPresenter.multiUpload(getActivity(), targetAlbumId, photoPickerResult.getPathList(), photoPickerResult.isOriginal());
                        }
                    }
                }
                break;
            }
            //图片发布回调
            case 1001: {
                if (data != null) {
                    Photo photo = data.getParcelableExtra("photoInfo");
                    if (photo != null) {
                    }
                    // When the upload screen asks for a reload, both children refresh so the new
                    // photo appears on either tab.
                    boolean needReload = data.getBooleanExtra(EXT_REFRESH_ALBUM_LIST, false);
                    if (needReload) {
                        if (mGroupMainFragment != null) {
                            mGroupMainFragment.onRefresh();
                        }

                        if (mGroupTimeLineFragment != null) {
                            mGroupTimeLineFragment.onRefresh();
                        }
                    }
                }
                break;
            }
            //刷新相册或时间线回调
            case 1111: {
                if (data != null) {
                    // The album flag is checked first; if both flags are true, only the album
                    // child refreshes and the timeline does not.
                    if (data.getBooleanExtra("bundlekey_shouldrefresh_album", false)) {
                        if (mGroupMainFragment != null) {
                            mGroupMainFragment.onRefresh();
                        }
                    } else if (data.getBooleanExtra("bundlekey_shouldrefresh_timeline", false)) {
                        if (mGroupTimeLineFragment != null) {
                            mGroupTimeLineFragment.onRefresh();
                        }
                    }
                }
                break;
            }
            //相册信息修改回调
            case 257: {
                // Returning here has the same effect as breaking, since nothing follows the
                // switch.
                if (data == null) {
                    return;
                }
                Album album = data.getParcelableExtra("album");
                // A missing position comes through as -1 and is passed unchanged to refreshData.
                int position = data.getIntExtra("album_position", -1);
                boolean refreshAlbumList = data.getBooleanExtra(EXT_REFRESH_ALBUM_LIST, false);
                if (mGroupMainFragment != null) {
                    mGroupMainFragment.refreshData(refreshAlbumList, album, position);
                }
                //刷新timeline
                if (mGroupTimeLineFragment != null) {
                    // After an album edit the timeline is refreshed even when refreshAlbumList is
                    // false.
                    mGroupTimeLineFragment.onRefresh();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 切换到TimeLineFragment
     */
    private void switchFragmentTimeLine() {
        // The select button is shown before the child swap, which keeps mIsShowSelect true while
        // the timeline is visible.
        showSelect(true);
        replaceFragment(POS_TIME_LINE);
        // The timeline borrows the album child's list the first time it is opened without one.
        if (mGroupTimeLineFragment != null && mGroupTimeLineFragment.mAlbumList == null) {
            if (mGroupMainFragment != null) {
                mGroupTimeLineFragment.setAlbumList(mGroupMainFragment.getAlbumList());
            }
        }
        // The operation bar and cancel button follow the adapter's selecting state, so an
        // unfinished selection reappears when the user comes back to this tab.
        if (mGroupTimeLineFragment != null && mGroupTimeLineFragment.mAdapter != null) {

            //处于编辑状态时显示操作栏和取消按钮
            final boolean isSelecting = mGroupTimeLineFragment.mAdapter.isSelecting();

            if (isSelecting) {
                mGroupTimeLineFragment.showOperation();
                showCancel(true);
            } else {
                mGroupTimeLineFragment.dismissOperation();
                showCancel(false);
            }
        }

    }

    /**
     * 切换到相册
     */
    private void switchFragmentAlbum() {
        // Leaving the timeline hides the select button and the operation bar but does not clear
        // the selection, so switching back restores it.
        showSelect(false);
        replaceFragment(POS_ALBUM);
        if (mGroupTimeLineFragment != null) {
            mGroupTimeLineFragment.dismissOperation();
        }
    }

    private void setupTab(View view) {
        // Clearing first keeps repeated onCreateView calls from adding duplicate tab entries.
        mTabData.clear();
        mTabData.add(new TabData(TAB_ID_ALBUM, getResources().getString(R.string.cloudalbum_album)));
        mTabData.add(new TabData(TAB_ID_TIME_LINE, getResources().getString(R.string.cloudalbum_timeline)));

        mLayoutTab = (TabLayout) view.findViewById(R.id.tabs);
        TabData tabData;
        Iterator<TabData> iter = mTabData.iterator();
        mLayoutTab.removeAllTabs();
        while (iter.hasNext()) {
            tabData = iter.next();
            TabLayout.Tab newTab = mLayoutTab.newTab().setText(tabData.title);
            // The TabData tag is what the listener reads to map a tab to its id; a tab with no
            // TabData tag is ignored.
            newTab.setTag(tabData);
            mLayoutTab.addTab(newTab);
        }

        // Only a change of selection switches children; reselecting the current tab does nothing.
        mLayoutTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getTag() instanceof TabData) {
                    TabData tabData = (TabData) tab.getTag();
                    String id = tabData.id;
                    if (TAB_ID_ALBUM.equals(id)) {
                        CloudalbumGroupContainerFragment.this.switchFragmentAlbum();
                    } else if (TAB_ID_TIME_LINE.equals(id)) {
                        CloudalbumGroupContainerFragment.this.switchFragmentTimeLine();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void replaceFragment(int position) {
        // Returning early avoids hiding the fragment that is about to be shown again.
        if (position == mCurrentPos) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The old child is hidden, not removed, so its state and loaded data survive a tab switch.
        transaction.hide(mFragmentMap.get(mCurrentPos));
        Fragment fragment = mFragmentMap.get(position);
        // The first visit adds the child with its tag, and every later visit only shows it again.
        if (fragment.isAdded()) {
            transaction.show(fragment).commit();
        } else {
            transaction.add(R.id.container, fragment, FRAGMENT_TAG[position]).commit();
        }
        mCurrentPos = position;
    }

    private void pending(String content) {
        // The dialog is built once as indeterminate and not cancelable; later calls only replace
        // its text before showing it.
        if (mProgressDlg == null) {
            mProgressDlg = new MaterialDialog.Builder(getActivity())
                    .progress(true, 0)
                    .cancelable(false)
                    .content(content)
                    .build();
        } else {
            mProgressDlg.setContent(content);
        }
        mProgressDlg.show();
    }

    private void cleanPending() {
        // Safe to call before any upload has started, because a dialog that was never built is
        // skipped.
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    public void cleanMultiUploading() {
        cleanPending();
    }

    @Override
    public void startMultiUploading(int total) {
        // The progress text starts as "(0/total)"; for total 4 the string "(0/4)" is inserted into
        // the uploading message.
        pending(String.format(getResources().getString(R.string.cloudalbum_multi_photos_uploading), "(0/" + total + ")"));
    }

    @Override
    public void addAlbumForPilot(Album album, ArrayList<String> metaDataList, boolean isNew) {

    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // Built from the owner fields of the base fragment, the same ones handed to both children.
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public void multiUploadDone(int total, ArrayList<String> metaDataList) {
        // metaDataList holds the uploaded items, so the fragments refresh only if at least one
        // photo was uploaded. The toast shows the failed count (total minus uploaded), then the uploaded
        // count. For example, with total 5 and 3 uploaded it shows 2 and 3.
        if (!metaDataList.isEmpty()) {
            refreshAlbumFragment();
            refreshTimeLineFragment();
        }
        NDToastManager.showToast(getActivity(), String.format(getString(R.string.cloudalbum_multi_photos_upload_done), (total - metaDataList.size()), metaDataList.size()), 1);
    }

    /**
     * Clears edit state in both children: timeline selection and the album list's long-click
     * position.
     */
    public void resetSelectedStatus() {
        if (mGroupTimeLineFragment != null) {
            mGroupTimeLineFragment.resetSelected();
        }
        if (mGroupMainFragment != null) {
            mGroupMainFragment.resetLongClickPosition();
        }
    }

    private void refreshAlbumFragment() {
        if (mGroupMainFragment != null) {
            mGroupMainFragment.onRefresh();
        }
    }

    private void refreshTimeLineFragment() {
        if (mGroupTimeLineFragment != null) {
            mGroupTimeLineFragment.onRefresh();
        }
    }

    public void hideSelectIcon() {
        if (mGroupTimeLineFragment != null) {
            // Ends the timeline's selection mode; the album child is left unchanged.
            mGroupTimeLineFragment.cancelselection();
        }
    }

    /**
     * Public entry point that refreshes only the timeline child.
     */
    public void setRefreshTimeLine() {
        refreshTimeLineFragment();
    }

    /**
     * Public entry point that refreshes only the album child.
     */
    public void setRefreshMainAlbum() {
        refreshAlbumFragment();
    }

    /**
     * 重置相册列表的长按编辑状态
     */
    public void resetMainFragmentStatus() {
        if (mGroupMainFragment != null) {
            mGroupMainFragment.resetLongClickPosition();
        }
    }

    /**
     * 返回键不应该响应时,使fragment有传递事件功能
     * 判断返回键按下，如果是编辑状态下，应该取消编辑状态
     *
     * @return 如果事件被消耗，就不应该走activity的onbackPressed，否则应该走activity的onBackPressed
     */
    public boolean handleOnBackPressed() {
        // Only the visible child's edit state is checked; for example, on the album tab with a
        // long-click edit active it is reset and true is returned, so the activity should not go
        // back.
        boolean isConsumed = false;
        if (mCurrentPos == POS_ALBUM && mGroupMainFragment != null && mGroupMainFragment.isLongClickPoitionEnable()) {
            mGroupMainFragment.resetLongClickPosition();
            isConsumed = true;
        } else if (mCurrentPos == POS_TIME_LINE && mGroupTimeLineFragment != null && mGroupTimeLineFragment.isAdapterSelecting()) {
            mGroupTimeLineFragment.resetSelected();
            isConsumed = true;
        }
        return isConsumed;
    }

    public void registerEvent() {
        // Three actions are registered; mRefreshReceiver handles each one differently.
        String[] action = new String[]{"action_refresh_main", "action_refresh_class_time_line", "action_upload_photo_success"};
        EventBus.registerReceiver(mRefreshReceiver, action);
    }

    public void unregisterEvent() {
        EventBus.unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Created with the fragment, so registerEvent and unregisterEvent always work on the same
     * receiver instance.
     */
    private final EventReceiver mRefreshReceiver = new EventReceiver() {
        @Override
        public void onEvent(String action, Object object) {
            // Events that arrive while the fragment is detached are ignored.
            if (CloudalbumGroupContainerFragment.this == null || CloudalbumGroupContainerFragment.this.isDetached()) {
                return;
            }
            if (action != null && action.equals("action_refresh_main")) {
                /* 刷新下album和timeline */
                CloudalbumGroupContainerFragment.this.refreshAlbumFragment();
                CloudalbumGroupContainerFragment.this.refreshTimeLineFragment();
            } else if (action != null && action.equals("action_refresh_class_time_line")) {
                CloudalbumGroupContainerFragment.this.refreshTimeLineFragment();
            } else if (action != null && action.contains("action_upload_photo_success")) {
                if (object != null && mProgressDlg != null) {
                    String totalCount = (String) object;
                    mProgressDlg.setContent(String.format(getResources().getString(R.string.cloudalbum_multi_photos_uploading), totalCount));
                }
            }
        }
    };
}
