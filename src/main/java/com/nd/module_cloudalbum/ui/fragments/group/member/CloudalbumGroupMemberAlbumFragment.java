/*
 * Shows a group member's albums in a two-column grid with pull-to-refresh and load-more at the end
 * of the list, and hands all loading to CloudalbumGroupMemberAlbumPresenterImpl. The fragment acts
 * as the presenter's view: it passes mAlbumList into refreshAlbumList and getAlbumListMore, and it
 * gets results back through setAlbumList, cleanPending, toast and errorToast. The same list object
 * backs GroupMemberAlbumListAdapter, so the grid shows new contents only after setAlbumList calls
 * notifyDataSetChanged. Upload-success and album-deletion bus events start a full refresh between
 * onViewCreated and onDestroyView. Tapping an album opens either the portrait screen or the photo
 * list for it.
 */
package com.nd.module_cloudalbum.ui.fragments.group.member;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.adapter.group.GroupMemberAlbumListAdapter;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.presenter.group.CloudalbumGroupMemberAlbumPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.group.CloudalbumGroupMemberAlbumPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumGroupMemberAlbumFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener, CloudalbumGroupMemberAlbumPresenter.View {
    private View mEmptyView;
    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private GridSpacingItemDecoration mGridSpacingItemCollection;
    private CloudalbumGroupMemberAlbumPresenter mGroupMemberAlbumPresenter;
    private GroupMemberAlbumListAdapter mAlbumDisplayAdapter;
    /**
     * The adapter and every presenter call share this one list object, and the fragment itself
     * never adds or removes entries. It must stay the same object, or the adapter would stop
     * seeing the presenter's changes.
     */
    private List<Album> mAlbumList = new ArrayList<Album>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_group_member_album, null);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        FragmentActivity context = getActivity();
        Resources res = getResources();
        mEmptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_albums);
        mGridLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mGridSpacingItemCollection = new GridSpacingItemDecoration(context, false);
        mRecyclerView.addItemDecoration(mGridSpacingItemCollection);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setColorSchemeColors(res.getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setProgressViewOffset(true, 0, res.getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        // The presenter is created before refreshData runs at the end of this method. refreshData
        // skips the call while the presenter is still null.
        mGroupMemberAlbumPresenter = new CloudalbumGroupMemberAlbumPresenterImpl(this);
        mAlbumDisplayAdapter = new GroupMemberAlbumListAdapter(context, mAlbumList);
        mRecyclerView.setAdapter(mAlbumDisplayAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the last item is fully visible. With 10 items and index
                // 9 fully visible, 9 >= 9 holds and the call is made. On an empty grid the
                // position is RecyclerView.NO_POSITION (-1), and -1 >= -1 also holds, so
                // getChildCount() > 0 is checked too. The test runs on every scroll callback, so
                // getAlbumListMore can be called several times while the end stays in view.
                int totalItemCount = mGridLayoutManager.getItemCount();
                int lastVisibleItemPosition = mGridLayoutManager.findLastCompletelyVisibleItemPosition();
                if (recyclerView.getChildCount() > 0 && lastVisibleItemPosition >= totalItemCount - 1) {
                    mGroupMemberAlbumPresenter.getAlbumListMore(mAlbumList);
                }
            }
        });
        mAlbumDisplayAdapter.setOnItemClickLitener(new GroupMemberAlbumListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a click whose position does not match an entry in mAlbumList, and
                // ignores null entries, before any Intent is built.
                if (position < 0 || position >= mAlbumList.size() || mAlbumList.get(position) == null) {
                    return;
                }
                Album album = mAlbumList.get(position);
                String uid = album.getUserId();
                // For a portrait album, the current user's own album opens the portrait screen
                // with request code 16385. Every other album opens the photo list with 257. The
                // extras are the same in both cases.
                if (album.getCategory() == Album.CATEGORY_PORTRAIT) {
                    if (ImUtil.isCurrentUser(uid)) {
                        Intent intent = new Intent(getActivity(), CloudalbumPortraitActivity.class);
                        intent.putExtra("cloudalbum_key_owner_uri", uid);
                        intent.putExtra("cloudalbum_key_owner_type", "OWNER_TYPE_USER");
                        intent.putExtra("album", album);
                        intent.putExtra("album_position", position);
                        startActivityForResult(intent, 16385);
                    } else {
                        Intent intent = new Intent(getActivity(), CloudalbumPhotoListActivity.class);
                        intent.putExtra("cloudalbum_key_owner_uri", uid);
                        intent.putExtra("cloudalbum_key_owner_type", "OWNER_TYPE_USER");
                        intent.putExtra("album", album);
                        intent.putExtra("album_position", position);
                        startActivityForResult(intent, 257);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), CloudalbumPhotoListActivity.class);
                    intent.putExtra("cloudalbum_key_owner_uri", uid);
                    intent.putExtra("cloudalbum_key_owner_type", "OWNER_TYPE_USER");
                    intent.putExtra("album", album);
                    intent.putExtra("album_position", position);
                    startActivityForResult(intent, 257);
                }
            }
        });
        // Shows the spinner for the first load. It stays on until the presenter calls
        // cleanPending.
        mSwipeLayout.setRefreshing(true);
        refreshData();
    }


    @Override
    public void onDestroyView() {
        // Paired with registerEvents in onViewCreated, so events stop once the view is gone.
        unregisterEvents();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh goes through the same path as the first load and the bus events.
        refreshData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver is registered here and removed in onDestroyView, so event-driven refreshes
        // run only while the view exists. setAlbumList touches mEmptyView, which exists only then.
        registerEvents();
    }

    /**
     * Does nothing. Progress shows only through the swipe spinner, which setupViews or the gesture
     * starts and cleanPending stops.
     */
    @Override
    public void loading(boolean on) {

    }

    @Override
    public void pending() {

    }

    @Override
    public void cleanPending() {
        // Stops the spinner started by setupViews or by a pull-to-refresh gesture.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void errorToast(String error) {
        ToastUtils.display(getActivity(), error);
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // mOwnerUri and mOwnerType are inherited from CloudalbumAbsFragment. The container sets
        // them through setOwnerUri and setOwnerType when it creates this fragment.
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    public void refreshData() {
        if (mGroupMemberAlbumPresenter != null) {
            // Passes the shared list instead of receiving a new one, so results reach the adapter
            // through mAlbumList itself.
            mGroupMemberAlbumPresenter.refreshAlbumList(mAlbumList);
        }
    }

    /**
     * 接收广播
     */
    private EventReceiver mRefreshReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object o) {
            if (CloudalbumGroupMemberAlbumFragment.this == null || isDetached()) {
                return;
            }
            // Both registered events lead to the same full refresh. Any other name falls through
            // to default and is ignored.
            switch (eventName) {
                case "action_upload_photo_success":
                    refreshData();
                    break;
                case "action_delete_album":
                    //删除相册
                    refreshData();
                    break;
                default:
                    break;
            }
        }
    };


    public void registerEvents() {
        String[] events = new String[]{"action_upload_photo_success",
                "action_delete_album"};
        // The receiver field is created once per fragment instance, so unregisterReceiver in
        // unregisterEvents gets the same object that was registered here.
        EventBus.registerReceiver(mRefreshReceiver, events);
    }


    public void unregisterEvents() {
        EventBus.unregisterReceiver(mRefreshReceiver);
    }


    @Override
    public void setAlbumList(List<Album> data, boolean notifyAll) {
        // The empty view shows for null or empty data. When notifyAll is false, only the empty
        // view is updated and the adapter is not notified.
        if (data == null || data.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        if (notifyAll && mAlbumDisplayAdapter != null) {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toast(int resId) {
        ToastUtils.display(getActivity(), getString(resId));
    }
}
