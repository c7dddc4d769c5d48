/*
 * Lets the user search a shop's goods and keeps a keyword history per user and shop. onCreate runs
 * iniView, which builds the search box, the history list and its clear-all footer, before iniData,
 * which reads the shop id, loads the history under a key built from it and attaches the adapter.
 * Submitting a query or tapping a history row moves that keyword to the front, saves the whole
 * list through saveRecord and opens StoreSearchResultActivity with the keyword and shop id.
 * onResume schedules a keyboard toggle 200 ms later on a Timer that onPause cancels.
 */
package com.nd.android.store.view.activity;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.SearchRecordStore;
import com.nd.android.store.view.adapter.KeywordHistoryAdapter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class NewStoreSearchActivity extends NewStoreBaseActivity
{
    private static final String RECORD_KEY = "SEARCH_RECORD";
    private Button mBtnClear;
    private View mFootClearView;
    private KeywordHistoryAdapter mKeywordsAdapter;
    private ListView mLvKeywords;
    /**
     * Storage key for the history, set by iniSearchRecord; saveRecord needs it to be set.
     */
    private String mRecordKey;
    private SkinSearchView mSearchView;
    /**
     * Newest keyword first; the adapter, the listeners and saveRecord all work on this list.
     */
    private ArrayList<String> mSearchWordsList;
    /**
     * Read from the shop_id extra in iniData, 0 when absent; it is part of the storage key.
     */
    private int shopId = 0;
    private Toolbar mToolbar;
    private Timer mTimer;

    /**
     * Adapter callbacks for deleting one keyword; each removal saves mSearchWordsList as it
     * stands.
     */
    private KeywordHistoryAdapter.OnKeywordRemoveListener mDeleteListener = new KeywordHistoryAdapter.OnKeywordRemoveListener()
    {
        {
            if (Boolean.FALSE.booleanValue())
                System.out.println(Hack.class);
        }

        @Override
        public void onKeywordRemoved(int position)
        {
            NewStoreSearchActivity.this.saveRecord();
        }

        @Override
        public void onKeywordsEmpty()
        {
            // The clear-all footer hides once the history is empty.
            NewStoreSearchActivity.this.mFootClearView.setVisibility(View.GONE);
        }
    };

    public NewStoreSearchActivity()
    {
        if (Boolean.FALSE.booleanValue())
            System.out.println(Hack.class);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.store_goods_search_activity);
        EventReporter.getInstance().reportEvent(this, "social_shop_goodsSearch_view");
        iniView();
        iniData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A fresh Timer is made on every resume, because onPause cancels the previous one and a
        // cancelled Timer cannot schedule again.
        this.mTimer = new Timer();
        this.mTimer.schedule(new TimerTask()
        {
            {
                if (Boolean.FALSE.booleanValue())
                    System.out.println(Hack.class);
            }

            @Override
            public void run()
            {
                // Runs on the Timer's thread 200 ms after resume; "input_method" is the input
                // method service name.
                InputMethodManager inputMethodManager = (InputMethodManager)NewStoreSearchActivity.this.getSystemService("input_method");
                // No show flags and HIDE_NOT_ALWAYS as the hide flag, so the keyboard toggles
                // rather than always showing.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
                , 200L);
        // Focus is requested now, so the search box holds it when the delayed toggle runs.
        this.mSearchView.setFocusable(true);
        this.mSearchView.requestFocus();
    }

    @Override
    protected void onPause()
    {
        // Cancelling drops the pending toggle if the screen pauses within 200 ms.
        if (this.mTimer != null)
            this.mTimer.cancel();
        super.onPause();
    }

    private void iniData()
    {
        // The shop id must be read before iniSearchRecord, which builds the key from it.
        this.shopId = getIntent().getIntExtra("shop_id", 0);
        iniSearchRecord();
        this.mKeywordsAdapter = new KeywordHistoryAdapter(this, this.mDeleteListener);
        this.mKeywordsAdapter.setKeywords(this.mSearchWordsList);
        this.mLvKeywords.setAdapter(this.mKeywordsAdapter);
        // With no history, the clear-all footer is hidden at start.
        if (this.mSearchWordsList.size() == 0)
            this.mFootClearView.setVisibility(View.GONE);
    }

    private void iniSearchRecord()
    {
        // Guests get "0" in place of a uid; for example, uid 123 in shop 45 gives
        // SEARCH_RECORD12345, and a guest in shop 45 gets SEARCH_RECORD045.
        if (UserAdapterHelper.isGuestMode())
            this.mRecordKey = ("SEARCH_RECORD0" + this.shopId);
        else
            this.mRecordKey = ("SEARCH_RECORD" + UserAdapterHelper.getCurrentUserUid() + this.shopId);
        this.mSearchWordsList = SearchRecordStore.getInstance(this).getRecords(this.mRecordKey);
        // A missing record becomes an empty list, so later code can call size and add without null
        // checks.
        if (this.mSearchWordsList == null)
            this.mSearchWordsList = new ArrayList();
    }

    private void iniView()
    {
        this.mToolbar = ((Toolbar)findViewById(R.id.toolbar));
        this.mLvKeywords = ((ListView)findViewById(R.id.lv_store_keywords));
        setSupportActionBar(this.mToolbar);
        this.mSearchView = ((SkinSearchView)findViewById(R.id.store_search));
        (this.mSearchView.findViewById(R.id.search_close_btn).getLayoutParams()).width = 0;
        // Not iconified, so the box shows expanded and editable.
        this.mSearchView.setIconified(false);
        this.mSearchView.setQueryHint(getResources().getString(R.string.store_search_hint));
        this.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            {
                if (Boolean.FALSE.booleanValue())
                    System.out.println(Hack.class);
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                // Returning false leaves text changes to SearchView's default handling; nothing
                // happens here per keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                if (NewStoreSearchActivity.this.mSearchWordsList != null)
                {
                    // The footer comes back when the first keyword is added to
                    // an empty history.
                    if (NewStoreSearchActivity.this.mSearchWordsList.size() == 0)
                        NewStoreSearchActivity.this.mFootClearView.setVisibility(View.VISIBLE);
                    // Whitespace is trimmed; a blank query adds nothing, but it still saves and
                    // reports the submit as handled.
                    String keyword = query.trim();
                    if (!TextUtils.isEmpty(keyword))
                    {
                        // A repeated keyword moves to the front instead of appearing twice: [a, b,
                        // c] plus " b " gives [b, a, c].
                        if (NewStoreSearchActivity.this.mSearchWordsList.contains(keyword))
                            NewStoreSearchActivity.this.mSearchWordsList.remove(keyword);
                        NewStoreSearchActivity.this.mSearchWordsList.add(0, keyword);
                        NewStoreSearchActivity.this.mKeywordsAdapter.setKeywords(NewStoreSearchActivity.this.mSearchWordsList);
                        StoreSearchResultActivity.startActivityWithShopId(NewStoreSearchActivity.this, keyword, NewStoreSearchActivity.this.shopId);
                    }
                    NewStoreSearchActivity.this.saveRecord();
                    return true;
                }
                return false;
            }
        });
        // The footer is attached here, before iniData calls setAdapter.
        this.mFootClearView = View.inflate(this, R.layout.store_search_keyword_foot, null);
        this.mBtnClear = ((Button)this.mFootClearView.findViewById(R.id.btn_clear));
        this.mLvKeywords.addFooterView(this.mFootClearView);
        this.mBtnClear.setOnClickListener(new View.OnClickListener()
        {
            {
                if (Boolean.FALSE.booleanValue())
                    System.out.println(Hack.class);
            }

            @Override
            public void onClick(View view)
            {
                EventReporter.getInstance().reportEvent(NewStoreSearchActivity.this, "social_shop_goodsSearch_clearAll_click");
                if (NewStoreSearchActivity.this.mSearchWordsList != null)
                    NewStoreSearchActivity.this.mSearchWordsList.clear();
                // Saving the emptied list replaces the stored history.
                NewStoreSearchActivity.this.saveRecord();
                NewStoreSearchActivity.this.mFootClearView.setVisibility(View.GONE);
                NewStoreSearchActivity.this.mKeywordsAdapter.setKeywords(NewStoreSearchActivity.this.mSearchWordsList);
            }
        });
        this.mLvKeywords.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            {
                if (Boolean.FALSE.booleanValue())
                    System.out.println(Hack.class);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions at or past the history size, such as the footer row, are ignored.
                if (position < NewStoreSearchActivity.this.mSearchWordsList.size())
                {
                    String keyword = NewStoreSearchActivity.this.mSearchWordsList.get(position);
                    // setQuery with submit false does not fire onQueryTextSubmit, so this handler
                    // reorders, saves and starts the search itself.
                    NewStoreSearchActivity.this.mSearchView.setQuery((CharSequence)NewStoreSearchActivity.this.mSearchWordsList.get(position), false);
                    NewStoreSearchActivity.this.mSearchWordsList.remove(keyword);
                    NewStoreSearchActivity.this.mSearchWordsList.add(0, keyword);
                    NewStoreSearchActivity.this.mKeywordsAdapter.setKeywords(NewStoreSearchActivity.this.mSearchWordsList);
                    NewStoreSearchActivity.this.saveRecord();
                    StoreSearchResultActivity.startActivityWithShopId(NewStoreSearchActivity.this, keyword, NewStoreSearchActivity.this.shopId);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return super.onSupportNavigateUp();
    }

    private void saveRecord()
    {
        // Writes the whole list under mRecordKey; every change to the history ends here.
        SearchRecordStore.getInstance(this).saveRecords(this.mRecordKey, this.mSearchWordsList);
    }
}
