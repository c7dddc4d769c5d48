/*
 * Lists chat-room subjects in a three-column grid, loaded through SubjectPresenterImpl, which
 * reports back through the RoomSubjectCallback methods here. Each load first checks the network
 * and sets the error text for the empty layout. A fresh load replaces the list and a load-more
 * appends to it. Whether a scroll listener that requests the next page is attached depends on how
 * many subjects arrived compared with the total. Each view-state callback makes exactly one of the
 * progress bar, the grid and the empty layout visible.
 */
package com.nd.android.im.chatroom_ui.view.activity.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.im.chatroom_ui.presenter2.SubjectPresenterImpl;
import com.nd.android.im.chatroom_ui.room.contract.RoomSubjectView;
import com.nd.android.im.chatroom_ui.chatRoomEntry.ChatRoomSubjectWrapper;
import com.nd.android.im.chatroom_ui.view.menu.room.SubjectTagAdapter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateRoomTagActivity extends CreateRoomBaseActivity implements RoomSubjectView.RoomSubjectCallback {
	private RecyclerView roomRecycler;
	private ProgressBar loadingBar;
	private LinearLayout emptyLayout;
	private TextView errorText;
	private Button refreshButton;
	private GridLayoutManager layoutManager;

	private RoomSubjectView presenter;
	private SubjectTagAdapter adapter;
	/**
	 * The list is shared with the adapter by reference, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private final List<ChatRoomSubjectWrapper> rooms = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatroom_room_activity_create_type);
		initViews();
		bindRefresh();
	}

	private void initViews(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		errorText = (TextView) findViewById(R.id.error_tip);
		refreshButton = (Button) findViewById(R.id.refresh_btn);
		loadingBar = (ProgressBar) findViewById(R.id.create_type_progress);
		roomRecycler = (RecyclerView) findViewById(R.id.room_type_recycler_view);
		layoutManager = new GridLayoutManager(this, 3);
		roomRecycler.setLayoutManager(layoutManager);
		roomRecycler.setItemAnimator(null);
		roomRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// The same margin is applied on all four sides of every cell, so adjacent cells
				// are separated by twice the margin.
				int margin = getResources().getDimensionPixelOffset(R.dimen.chatroom_type_cell_decoration_margin);
				outRect.left = outRect.right = outRect.bottom = outRect.top = margin;
			}
		});
		adapter = new SubjectTagAdapter(this, rooms);
		roomRecycler.setAdapter(adapter);
		presenter = new SubjectPresenterImpl(this);
		// The first load runs from initViews, after the adapter and presenter exist, because the
		// presenter's callbacks touch both.
		loadData(false);
	}

	/**
	 * Without network the empty layout is shown with the network message and the presenter is not
	 * called. Otherwise the text is set in advance to the load-failure message, so an empty layout
	 * shown later reads correctly. The presenter is then asked to load, with an empty string as
	 * the second argument.
	 */
	private void loadData(boolean isLoadMore) {
		if (!NetworkUtils.isNetworkAvaiable(this)) {
			errorText.setText(R.string.chatroom_network_invalid);
			showLoadingSubjects();
		} else {
			errorText.setText(R.string.chatroom_room_create_get_data_failed);
			presenter.onSubjectSaved(isLoadMore, "");
		}
	}

	private void bindRefresh() {
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Refresh always starts a fresh load, not a load-more.
				loadData(false);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.release();
		}
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, CreateRoomTagActivity.class));
	}

	@Override
	public void onSubjectsLoaded(boolean isLoadMore, int total, List<ChatRoomSubjectWrapper> subjects) {
		// A fresh load with null or empty subjects shows the empty layout and keeps the old items;
		// a non-empty one clears them first. A load-more result is appended without this check.
		if (!isLoadMore) {
			if (subjects == null || subjects.isEmpty()) {
				showLoadingSubjects();
				return;
			} else {
				rooms.clear();
			}
		}

		rooms.addAll(subjects);
		adapter.notifyDataSetChanged();
		updateScrollListener(total, subjects.size());
	}

	public void updateScrollListener(int totalCount, int currentLoadedCount) {
		// The listener is attached only when this page's size equals total, for example 12 of 12;
		// a page of 9 out of 12 detaches it. Removing before adding keeps it from being registered
		// twice.
		if (currentLoadedCount == totalCount) {
			roomRecycler.removeOnScrollListener(scrollListener);
			roomRecycler.addOnScrollListener(scrollListener);
		} else {
			roomRecycler.removeOnScrollListener(scrollListener);
		}
	}

	@Override
	public void showLoadingSubjects() {
		// Shows only the empty layout; the loadData network branch and empty fresh results use
		// this.
		loadingBar.setVisibility(View.GONE);
		roomRecycler.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoadingSubjects() {
		// Shows only the progress bar.
		loadingBar.setVisibility(View.VISIBLE);
		roomRecycler.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void showSubjectEmpty() {
		// Shows only the grid.
		loadingBar.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		roomRecycler.setVisibility(View.VISIBLE);
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// Requests more when the last visible position is the last item, for example position
			// 11 with 12 rooms; with no rooms it compares against 0. It can fire on every scroll
			// event while the end stays visible.
			if (layoutManager.findLastVisibleItemPosition() == (rooms.size() > 0 ? rooms.size() - 1 : 0)) {
				loadData(true);
			}
		}
	};
}
