/*
 * Runs the note search screen. The input field sends a trimmed keyword to the presenter, which
 * fetches pages and calls back showAllNotes or showNetError. Results go into a NoteAdaptor shown
 * in a RecyclerView, and a state view takes its place when the list is empty. Scrolling to the
 * last row, or a deletion, asks for the next page unless the adaptor is already refreshing or has
 * no more pages. An event-bus receiver, registered in afterCreate and unregistered in
 * onDestroyView, keeps rows in step with notes edited or deleted elsewhere.
 */
package com.nd.ele.android.note.pages.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.pages.myAndAll.NoteAdaptor;
import com.nd.ele.android.note.util.CloudAltasUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.util.MaxToastInputFilter;
import com.nd.ele.android.note.view.stateview.NoteStateView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class NoteSearchFragment extends BaseFragment implements NoteSearchContract.View {

    /**
     * Filled from the arguments that newInstance writes under these same keys; the business URL
     * goes to the adaptor and the other two go to the presenter.
     */
    @Restore("target_id")
    private String mTargetId;
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("APIVersion")
    private String mApiVersion;

    private NoteAdaptor mAdaptor;
    private NoteSearchContract.Presenter mPresenter;

    private RecyclerView mRecyclerView;
    private NoteStateView mNoteStateView;
    private EditText mEtInput;
    private TextView mTvCancel;
    /**
     * Position of the last visible row, refreshed on every scroll and read again before each
     * load-more check.
     */
    private int lastVisibleItem;
    /**
     * Rows requested per page; a reply shorter than this ends paging.
     */
    private final int PAGE_SIZE = 10;
    private final int MAX_INPUT = 50;
    /**
     * Ignores events that arrive before initViews has built the adaptor. An edit refreshes the
     * matching row; a delete removes it, then shows the empty state if the list is now empty.
     */
    private EventReceiver mEventReceiver = new EventReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onEvent(String s, Object note) {
            if (mAdaptor == null || note == null) {
                return;
            }
            if ((note instanceof NoteEvent)) {
                NoteEvent noteEvent = (NoteEvent) note;
                if ("ele_note_cmp.edit_note".equals(noteEvent.getType())) {
                    mAdaptor.notifyItemChanged(noteEvent.getNote());

                } else if ("ele_note_cmp.del_note".equals(noteEvent.getType())) {
                    mAdaptor.notifyItemRemoved(noteEvent.getNote());
                    showRecyclerViewOrStateView();
                    // Waits 500 ms to give the removal time to take effect before positions are
                    // read; a list that shrinks below the screen may then pull in the next page.
                    mRecyclerView.postDelayed(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            checkIfNeedToLoadMore();
                        }
                    }, 500);
                }
            }
        }
    };

    public NoteSearchFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static NoteSearchFragment newInstance(String targetId, String bizUrl, String apiVersion) {
        NoteSearchFragment f = new NoteSearchFragment();
        Bundle bunlde = new Bundle();
        bunlde.putString("target_id", targetId);
        bunlde.putString("biz_url", bizUrl);
        bunlde.putString("APIVersion", apiVersion);
        f.setArguments(bunlde);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_search;
    }


    @Override
    public void onDestroyView() {
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The presenter must exist before initViews, which hands it to the adaptor.
        mPresenter = new NoteSearchPresenter(getContext(), this,
                transformSchedulers(),
                getDataLayer().getGateWayService(),
                getDataLayer().getNoteService(),
                mTargetId,
                mApiVersion);

        initViews();
        // Listens on the same channel the presenter posts praise and excerpt changes to.
        EventBus.registerReceiver(mEventReceiver, "ele_note_cmp.EVENT_NOTE_CHANGE");
    }


    private void initViews() {
        mEtInput = findView(R.id.et_input);
        mEtInput.setFilters(new android.text.InputFilter[]{new MaxToastInputFilter(getContext(), MAX_INPUT)});
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 如果用户按的是回车或者键盘上的搜索
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == 100) {
                    // A search runs only when a KeyEvent comes with the action (enter, search, or
                    // action id 100). The list is cleared first, so a keyword that is empty after
                    // trimming leaves it cleared without fetching.
                    if (event != null) {
                        mAdaptor.clearData();
                        String keyword = mEtInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            mPresenter.setKeyWord(keyword);
                            mPresenter.fetchNotes();

                            // Logs the search time and keyword through CloudAltasUtils.
                            Map<String, String> cloudParams = new HashMap<>();
                            cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
                            cloudParams.put("search", keyword);
                            CloudAltasUtils.onEvent("e101_note_search", cloudParams);
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the field's default handling
                // still runs.
                return false;
            }
        });
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setImeActionLabel(getString(R.string.ele_note_search), EditorInfo.IME_ACTION_SEARCH);
        mEtInput.requestFocus();
        AndroidUtil.hideIME(getActivity(), false);
        mTvCancel = findView(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Closes the hosting activity.
                getActivity().finish();

            }
        });

        mRecyclerView = findView(R.id.rv);
        mNoteStateView = findView(R.id.note_state_view);
        mNoteStateView.setEmptyDefaultImage(R.drawable.ele_note_icon_no_data);
        mNoteStateView.setEmptyTipString1(getResources().getString(R.string.ele_note_no_data_now));
        mAdaptor = new NoteAdaptor(this);
        mAdaptor.setBizUrl(mBizUrl);
        mAdaptor.setPresenter(mPresenter);
        mAdaptor.setTriggerEventNamePrefix("note_search_biz_view_");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdaptor);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checks for more only once scrolling stops, so a single fling leads to one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfNeedToLoadMore();
                }
            }
        });
    }

    /**
     * Fetches the next page when the last row is visible or the cached position is at or past the
     * item count. Example: with 10 rows and the last visible at 9, 9 + 1 == 10 triggers a load; an
     * empty list reports -1, and -1 + 1 == 0 also triggers one. Setting refreshing before the
     * fetch blocks repeat requests until showAllNotes or showNetError clears it.
     */
    private void checkIfNeedToLoadMore() {
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }

        if (((lastVisibleItem + 1) == mAdaptor.getItemCount() || mAdaptor.getItemCount() <= lastVisibleItem)
                && !mAdaptor.isNoMorePage()
                && !mAdaptor.isRefreshing()) {
            mAdaptor.setRefreshing(true);
            mPresenter.fetchNotes();
        }
    }

    @Override
    public void showNetError() {
        // Clears the refreshing flag so a later scroll can ask again.
        CommonUtil.toastNetError(getContext());
        mAdaptor.setRefreshing(false);
        showRecyclerViewOrStateView();
    }

    /**
     * The hidden view is made INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private void showRecyclerViewOrStateView() {
        if (mAdaptor.getItemCount() == 0) {
            mNoteStateView.showEmpty();
            mRecyclerView.setVisibility(View.INVISIBLE);
            mNoteStateView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showAllNotes(PageResult<NoteVo> data, boolean replaceOrAdd) {
        // Counts the page's notes and advances the adaptor's page before deciding whether paging
        // ends. Example: 7 notes is under PAGE_SIZE, so no more pages are requested; a full page
        // of 10 keeps paging unless getPageResultCount has reached PAGE_SIZE.
        int notesNum = CommonUtil.getPageResultLength(data);
        mAdaptor.addPage();

        mAdaptor.setNoMorePage(notesNum < PAGE_SIZE || mAdaptor.getPageResultCount() == PAGE_SIZE);

        // A search with no results brings focus back to the input and shows a toast.
        if (notesNum > 0) {
            AndroidUtil.hideIME(getActivity(), true);
        } else {
            mEtInput.requestFocus();
            AndroidUtil.hideIME(getActivity(), false);
            CommonUtil.makeToast(getContext(), getContext().getResources().getString(R.string.ele_note_search_result_null));
        }

        // The presenter passes true for page 0, so a new search replaces the list and later pages
        // append to it.
        if (replaceOrAdd) {
            mAdaptor.replaceData(data);
        } else {
            mAdaptor.addData(data);
        }

        //REFRESH DATA
        mAdaptor.notifyDataSetChanged();
        mAdaptor.setRefreshing(false);
        showRecyclerViewOrStateView();
    }


    /**
     * Left empty: the presenter switches praise state on the item model and posts an edit event,
     * which the receiver turns into a row refresh.
     */
    @Override
    public void showPraise(String noteId) {

    }

    @Override
    public void showCancelPraise(String noteId) {
    }


    @Override
    public int getPageIndex() {
        // The presenter reads this as the page to request; 0 makes showAllNotes replace the list
        // rather than append.
        return mAdaptor.getCurrentPage();
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Called when every presenter request ends, whether it succeeded or not; nothing to do here.
     */
    @Override
    public void setViewStatusCompleted() {

    }

    @Override
    public void showExcerpt(String noteId) {

    }
}
