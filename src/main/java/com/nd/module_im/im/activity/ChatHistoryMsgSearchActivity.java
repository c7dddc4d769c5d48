/*
 * Lets the user search one conversation's messages by keyword within a chosen time span. The
 * message the user taps is handed back to the caller through setResult. start() launches the
 * screen for a result, passing the conversation id as an extra, and onCreate finishes at once if
 * that conversation cannot be resolved. A submitted query calls searchHistory in refresh mode,
 * which works out the page offset and time range and asks the presenter. The presenter answers
 * through presenterView, which fills the adapter, switches the loading and empty views, and
 * installs or removes the scroll listener that loads further pages. The fields keyword,
 * isRefreshing and timeRange are shared between searchHistory and those callbacks, so every
 * callback reflects the most recent request.
 */
package com.nd.module_im.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.ChatHistoryMsgSearchAdapter;
import com.nd.module_im.im.adapter.SpinnerBaseAdapter;
import com.nd.module_im.im.presenter.IChatHistoryMsgSearchPresenter;
import com.nd.module_im.im.presenter.impl.ChatHistroyMsgSearchPresenter;
import com.nd.module_im.im.util.TimeRangeUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 搜索指定的IConversation对象的History Msg
 */
public class ChatHistoryMsgSearchActivity extends BaseIMCompatActivity {
    /**
     * Page size sent to the presenter. A returned page shorter than this is treated as the last
     * one, and paging stops.
     */
    private static final int ITEM_PAGE_SIZE = 20;

    // data
    private IConversation conversation;
    private IChatHistoryMsgSearchPresenter presenter;
    private ChatHistoryMsgSearchAdapter resultAdapter;
    /**
     * Last searched keyword. A scroll-triggered next-page load reuses it.
     */
    private String keyword;
    /**
     * True when the pending request replaces the results, false when it appends to them. The
     * presenter callbacks read it to decide how to update the adapter.
     */
    private boolean isRefreshing;
    /**
     * Written only by the spinner listener. searchHistory dereferences it without a null check, so
     * a search relies on a span having been selected first.
     */
    private TimeRangeUtils.TimeSpan timeRange;

    // views
    private View contentLayout;
    private View footerView;
    private View appBar;
    private ListView resultListView;
    private ProgressBar loadingBar;
    private TextView emptyView;
    private SearchView searchView;
    private Spinner timeSpinner;

    /**
     * Installed only after a full page arrives, and removed once a short or empty page comes back.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                             final int totalItemCount) {
            // 滑到底部时加载下一页
            if (firstVisibleItem + visibleItemCount == totalItemCount &&
                    !presenter.isGettingData()) {
                // Fires once the last row is visible. The isGettingData guard keeps repeated
                // scroll events from sending a second request while one is still pending.
                searchHistory(keyword, false);
            }
        }
    };

    /**
     * 打开{@link ChatHistoryMsgSearchActivity}的入口，
     * 搜索的结果通过setResult()返回
     * @param activity context
     * @param conversationId conversation id
     * @param requestCode request code
     */
    public static void start(@NonNull Activity activity, @NonNull String conversationId,
                             int requestCode) {
        Intent intent = new Intent(activity, ChatHistoryMsgSearchActivity.class);
        intent.putExtra("CONVERSATION_ID", conversationId);
        activity.startActivityForResult(intent, requestCode);
        // Passing 0 for both animations opens the screen without a transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the conversation cannot be resolved, the screen finishes before any view is set up.
        // This is why onDestroy null-checks the views, presenter and adapter.
        if (!loadConversation()) {
            finish();
        } else {
            setContentView(R.layout.im_chat_activity_hisroty_msg_search);
            initViews();
            initListeners();
            initAdapters();
        }
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.im_chat_IMModuleTheme_Transparent);
    }

    /**
     * Returns true only when the extra is present and the IM manager returns a non-null
     * conversation for that id.
     */
    private boolean loadConversation() {
        Intent intent = getIntent();
        if (intent == null ||
                !intent.hasExtra("CONVERSATION_ID")) {
            return false;
        }

        String conversationId = intent.getStringExtra("CONVERSATION_ID");
        conversation = _IMManager.instance.getConversation(conversationId);
        return conversation != null;
    }

    private void initViews() {
        appBar = findViewById(R.id.appbar);
        contentLayout = findViewById(R.id.rl_content);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setTitle(R.string.im_chat_view_history_msg);

        timeSpinner = (Spinner) findViewById(R.id.acs_times);
        // Pins the spinner to the start of the toolbar, vertically centred, at its natural size.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START);
        timeSpinner.setLayoutParams(layoutParams);
        searchView = (SearchView) findViewById(R.id.search_view);
        // The search field opens expanded, and clearFocus then drops the focus so the field is not
        // active on entry.
        searchView.setIconified(false);
        searchView.clearFocus();

        resultListView = (ListView) findViewById(R.id.lv_search_result_list);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        emptyView = (TextView) findViewById(R.id.tv_empty);
    }

    /**
     * Creates the adapter and presenter only if absent. presenterView is a field initialiser, so
     * it already exists when the presenter is built here.
     */
    private void initAdapters() {
        if (resultAdapter == null) {
            resultAdapter = new ChatHistoryMsgSearchAdapter(this);
        }
        if (presenter == null) {
            presenter = new ChatHistroyMsgSearchPresenter(presenterView);
        }

        resultListView.setAdapter(resultAdapter);
        initFooterView();
        initTimeSpinner();
    }

    @SuppressLint("InflateParams")
    private void initFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.im_chat_histroy_msg_search_foot_view, null);
        resultListView.removeFooterView(footerView);
        resultListView.addFooterView(footerView);
        // The footer stays hidden except while a next-page request is in flight.
        footerView.setVisibility(View.GONE);
    }

    private void initTimeSpinner() {
        final String[] timeLabels = getResources().getStringArray(R.array.im_chat_history_msg_search_tims);
        // The label order in the string array must match the position-to-span switch in
        // onItemSelected.
        SpinnerBaseAdapter adapter = new SpinnerBaseAdapter() {
            @Override
            public int getCount() {
                return timeLabels == null ? 0 : timeLabels.length;
            }

            @Override
            public Object getItem(int i) {
                return i >= 0 && i < getCount() ? timeLabels[i] : null;
            }

            @Override
            public long getItemId(final int position) {
                return position;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                @SuppressLint("InflateParams")
                View v = getLayoutInflater().inflate(R.layout.im_chat_history_msg_search_spinner_item, null);
                TextView timeText = (TextView) v.findViewById(R.id.tv_time);
                timeText.setText((String)getItem(position));
                if (timeSpinner.getSelectedItemPosition() == position) {
                    timeText.setTextColor(CommonSkinUtils.getColor(R.color.im_chat_history_msg_spinner_text_checked));
                } else {
                    timeText.setTextColor(CommonSkinUtils.getColor(R.color.im_chat_history_msg_spinner_text_normal));
                }
                View divider = v.findViewById(R.id.v_divider);
                if (position == getCount() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(
                            R.layout.im_chat_history_msg_search_dropdown_item, parent, false);
                }
                TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
                // Unlike getItem, this indexes the label array directly with no bounds check.
                textView.setText(timeLabels[position]);
                textView.setTextColor(CommonSkinUtils.getColor(R.color.im_chat_history_msg_spinner_dropdown_text));

                return convertView;
            }
        };
        timeSpinner.setAdapter(adapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                                       final long id) {
                // Maps positions 0 to 3 to spans. Any other position leaves timeRange unchanged.
                switch (position) {
                    case 0:
                        timeRange = TimeRangeUtils.TimeSpan.A_WEAK;
                        break;
                    case 1:
                        timeRange = TimeRangeUtils.TimeSpan.THREE_MONTH;
                        break;
                    case 2:
                        timeRange = TimeRangeUtils.TimeSpan.ONE_YEAR;
                        break;
                    case 3:
                        timeRange = TimeRangeUtils.TimeSpan.ALL;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {}
        });
        // Selecting position 0 makes A_WEAK the default span.
        timeSpinner.setSelection(0);
    }

    private void initListeners() {
        // Tapping the content area behaves like the back button.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        // The empty listener makes the empty view clickable, so taps on it are consumed there.
        findViewById(R.id.tv_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // NOOP
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view ends the screen. Returning true marks the close as
                // handled.
                finish();
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                // Submitting an empty query does nothing. A non-empty one always starts a fresh
                // first-page search.
                if (!TextUtils.isEmpty(query)) {
                    searchHistory(query, true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                searchView.requestLayout();
                return false;
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                try {
                    // Any exception from the lookup or the result building is only logged, and the
                    // screen stays open.
                    ISDPMessage msg = (ISDPMessage) resultAdapter.getItem(position);
                    if (msg != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The "msgId" key carries the message time, and the whole message is
                        // passed as a Serializable under "msg".
                        bundle.putLong("msgId", msg.getTime());
                        bundle.putSerializable("msg", msg);
                        intent.putExtras(bundle);

                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    Logger.e("ChatHistoryMsgSearchActivity", e.getMessage());
                }
            }
        });
    }

    private IChatHistoryMsgSearchPresenter.IView presenterView = new IChatHistoryMsgSearchPresenter.IView() {
        @Override
        public void onSearchSuccess(final List<ISDPMessage> messages) {
            // Results that arrive after the screen started finishing are dropped.
            if (isFinishing()) {
                return;
            }

            // A null result is treated as an empty page.
            List<ISDPMessage> postMsgList = messages;
            if (messages == null) {
                postMsgList = new ArrayList<>();
            }
            loadingBar.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            resultAdapter.updateResults(postMsgList, keyword, isRefreshing);
            updateEmptyState();
            // For example, 20 messages returned keeps paging armed, while 12 or 0 returned removes
            // the listener.
            if (postMsgList.isEmpty() || postMsgList.size() < ITEM_PAGE_SIZE) {
                resultListView.setOnScrollListener(null);
            } else {
                resultListView.setOnScrollListener(scrollListener);
            }
        }

        @Override
        public void onSearchFail() {
            if (!isFinishing()) {
                loadingBar.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                // After a failed refresh the scroll listener is left as it was. After a failed
                // next-page load it is removed, so further scrolling does not retry.
                if (!isRefreshing) {
                    resultListView.setOnScrollListener(null);
                }
                // Passes an empty list with the current refresh flag, and the empty state is then
                // derived from the adapter's count.
                resultAdapter.updateResults(new ArrayList<ISDPMessage>(), keyword, isRefreshing);
                updateEmptyState();
            }
        }

        @Override
        public IConversation getConversation() {
            return conversation;
        }
    };

    /**
     * Shared entry point for new searches (isRefreshing true) and next-page loads (false).
     */
    private void searchHistory(String keyword, boolean isRefreshing) {
        if (isFinishing()) {
            return;
        }

        // With no network only a toast is shown; keyword, isRefreshing and the views are left
        // untouched.
        if (!NetWorkUtils.isNetworkAvaiable(ChatHistoryMsgSearchActivity.this)) {
            ToastUtils.display(ChatHistoryMsgSearchActivity.this, R.string.im_chat_network_invalid);
        } else {
            this.keyword = keyword;
            this.isRefreshing = isRefreshing;
            // A refresh scrolls to the top and hides the list. updateEmptyState shows it again
            // once the callback arrives.
            if (this.isRefreshing) {
                resultAdapter.setRefreshing(true);
                resultListView.scrollTo(0, 0);
                resultListView.setVisibility(View.INVISIBLE);
            }
            // A refresh starts at offset 0. A next-page load starts after the rows already shown,
            // so with 20 results the next request asks from index 20.
            long index = isRefreshing ? 0 : resultAdapter.getCount();

            // The range ends at the current time and reaches back by the selected span's duration.
            // If no range is produced, no request is sent.
            String[] range = TimeRangeUtils.formatTimeRange(System.currentTimeMillis(), timeRange.getDurationMillis());
            if (range != null) {
                if (isRefreshing) {
                    // A refresh shows the full loading bar, while a next-page load shows only the
                    // list footer.
                    loadingBar.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
                emptyView.setVisibility(View.GONE);
                // range[0] and range[1] are passed as the presenter's start and end arguments.
                presenter.searchHistoryMsg(this.keyword, index, ITEM_PAGE_SIZE, range[0], range[1]);
            }
        }

    }

    private void updateEmptyState() {
        // With no results the list is hidden and paging is disarmed, so the empty text is all that
        // remains.
        if (resultAdapter.getCount() <= 0) {
            resultListView.setOnScrollListener(null);
            emptyView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The item is still passed to the superclass after the home button is handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The app bar and content are hidden before the superclass handles back, so neither stays
        // on screen while the activity leaves.
        appBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden, and the presenter and adapter are released before the superclass
        // is destroyed.
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (searchView != null) {
            inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        conversation = null;
        if (resultAdapter != null) {
            resultAdapter.release();
        }
        if (resultListView != null) {
            resultListView.setAdapter(null);
        }
        resultListView = null;

        super.onDestroy();
    }
}
