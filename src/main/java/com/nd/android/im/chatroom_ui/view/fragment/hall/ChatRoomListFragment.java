package com.nd.android.im.chatroom_ui.view.fragment.hall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomCategory;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatRoom;
import com.nd.android.im.chatroom_ui.notice.RoomListPresenter;
import com.nd.android.im.chatroom_ui.status.LoadStatusHolder.LoadStatus;
import com.nd.android.im.chatroom_ui.view.activity.hall.callback.HallCallback;
import com.nd.android.im.chatroom_ui.view.menu.hall.ChatRoomListAdapter;
import com.nd.android.im.chatroom_ui.view.widget.hall.ChatroomHallEmptyView;
import com.nd.android.im.chatroom_ui.view.widget.hall.GridSpacingItemDecoration2;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;

import java.util.List;

/**
 * A page of the hall: the rooms of a category, two a row after the first, more loaded at the end
 * of the list; with no room, the empty view that offers to create one.
 */
public abstract class ChatRoomListFragment extends Fragment implements RoomListPresenter.RoomListView {
    protected static final String KEY_CATEGORY = "category";

    private ChatRoomCategory category;
    private RoomListPresenter presenter;
    private ChatRoomListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private HallCallback hallListener;

    protected static Bundle arguments(ChatRoomCategory category) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CATEGORY, category);
        return bundle;
    }

    /** The loader of the page's kind of rooms. */
    @NonNull
    protected abstract RoomListPresenter createPresenter();

    public void setHallListener(HallCallback hallListener) {
        this.hallListener = hallListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = (ChatRoomCategory) getArguments().getSerializable(KEY_CATEGORY);
        presenter = createPresenter();
        adapter = new ChatRoomListAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.chatroom_hall_room_list_fragment, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_rooms);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (hallListener != null) {
                    hallListener.refresh();
                } else {
                    loadRooms();
                }
            }
        });
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_rooms);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // the first room and the footer take a whole row, the others half
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 1 ? 1 : 2;
            }
        });
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new GridSpacingItemDecoration2(layoutManager.getSpanSizeLookup(),
                getResources().getDimensionPixelSize(R.dimen.chatroom_list_item_space)));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && adapter.isFooterPosition(adapter.getItemCount() - 1)
                        && adapter.getFooterState() == LoadStatus.NORMAL) {
                    adapter.setFooterState(LoadStatus.LOADING);
                    presenter.loadMore(category);
                }
            }
        });
        emptyView = new ChatroomHallEmptyView(getContext());
        emptyView.setVisibility(View.GONE);
        view.addView(emptyView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRooms();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.cancel();
    }

    /** Loads the page's rooms from the first. */
    public void loadRooms() {
        if (presenter != null) {
            presenter.refresh(category);
        }
    }

    public void cancelLoading() {
        if (presenter != null) {
            presenter.cancel();
        }
    }

    public boolean isLoading() {
        return presenter != null && (presenter.isRefreshing() || adapter.getFooterState() == LoadStatus.LOADING);
    }

    /** Whether the server may have more rooms than the page shows. */
    public boolean hasMoreRooms() {
        return adapter != null && adapter.getFooterState() != LoadStatus.NO_MORE && adapter.getSize() >= 20;
    }

    public int getRoomCount() {
        return adapter == null ? 0 : adapter.getSize();
    }

    @Override
    public void onRefreshSuccess(List<IChatRoom> rooms) {
        adapter.setItems(rooms);
        adapter.setFooterState(LoadStatus.NORMAL);
        showLoaded();
    }

    @Override
    public void onRefreshError(Throwable e) {
        showLoaded();
        if (getContext() != null) {
            ToastUtils.display(getContext(), R.string.chatroom_network_invalid);
        }
    }

    @Override
    public int getOffset() {
        return adapter.getSize();
    }

    @Override
    public void onLoadMoreSuccess(List<IChatRoom> rooms) {
        if (rooms == null || rooms.isEmpty()) {
            adapter.setFooterState(LoadStatus.NO_MORE);
        } else {
            adapter.addItems(rooms);
            adapter.setFooterState(LoadStatus.NORMAL);
        }
    }

    @Override
    public void onLoadMoreError(Throwable e) {
        adapter.setFooterState(LoadStatus.NORMAL);
    }

    @Override
    public List<IChatRoom> getRooms() {
        return adapter.getItems();
    }

    private void showLoaded() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            emptyView.setVisibility(adapter.getSize() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
