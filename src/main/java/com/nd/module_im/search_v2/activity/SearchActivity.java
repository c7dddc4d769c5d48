package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.SearchSource;

/**
 * All the results of one kind of search (contacts, groups, official accounts...) for a text,
 * which the user can change.
 */
public class SearchActivity extends BaseIMCompatActivity implements SearchFragment.VOrgHost {
    private static final String KEY_SOURCE = "search_source";
    private static final String KEY_KEYWORD = "keyword";

    private SearchFragment mSearchFragment;

    public static void start(Activity activity, SearchSource<? extends SearchItem> source, String keyword) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_KEYWORD, keyword);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SearchSource source = (SearchSource) getIntent().getSerializableExtra(KEY_SOURCE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (source.getTitle() != 0) {
                getSupportActionBar().setTitle(source.getTitle());
            }
        }
        mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        if (mSearchFragment == null) {
            mSearchFragment = SearchFragment.newInstance(source);
            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, mSearchFragment, "search").commitNow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_sel_contacts, menu);
        MenuItem searchItem = menu.findItem(R.id.chat_menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        mSearchFragment.setupQueryFocusExpanded(searchView, true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mSearchFragment.search(newText);
                return true;
            }
        });
        searchView.setQuery(getIntent().getStringExtra(KEY_KEYWORD), true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
