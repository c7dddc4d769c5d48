/*
 * Lets the user pick several contacts from one search source and returns them to the caller, up to
 * an optional limit. The list selectedContacts is the shared state: the recent-result list, the
 * horizontal strip of selected avatars, the finish button label and the search fragment's
 * checkboxes (through isResultChecked) all read it. onCreate restores the selection, builds the
 * header adapter with sub-type rows and a recent-title row, attaches a CheckableSearchFragment and
 * starts an empty-query load. Tapping a sub-type row opens another instance in sub-search mode
 * with request code 4097, and onActivityResult takes its selection back and finishes too when the
 * child reports isOk.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.DividerDecoration;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.recyclerview.HeaderFooterAdapter;
import com.nd.module_im.im.widget.recyclerview.holder.HeaderViewHolder;
import com.nd.module_im.search_v2.fragment.CheckableSearchFragment;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 多选联系人
 */
public class MultiSelectContactActivity extends BaseIMCompatActivity implements View.OnClickListener,
        CheckableSearchFragment.CheckableResultListener {
    protected SearchView searchView;
    protected SearchFragment searchFragment;
    protected MenuItem searchMenuItem;

    /**
     * The single selection list used by every adapter and by the result intents. It is replaced
     * rather than mutated when restored from the intent, saved state or a sub-search result; the
     * adapters read the field on each call, so they see the new list.
     */
    protected ArrayList<SearchItem> selectedContacts = new ArrayList<SearchItem>();

    protected RecyclerView recentRecyclerView;

    protected RecyclerView selectedRecyclerView;

    protected SelectedMembersAdapter selectedAdapter;
    protected SearchResultAdapter searchAdapter;
    protected Button finishButton;
    protected Toolbar toolbar;
    protected ProgressBar progressBar;
    // 最大选择数量
    protected int limit;
    /**
     * Sub-search sources shown as clickable rows above the recent list. They are null in a
     * sub-search child, because launchSubSearch removes the extra.
     */
    protected ArrayList<SearchSource> subSearchTypes;
    protected SearchSource searchType;
    /**
     * Kept so that onDestroy can unsubscribe a load that is still running.
     */
    private Subscription loadSubscription;

    /**
     * 启动多选Activity
     *
     * @param context Context
     * @param type Search source
     * @param subSearchTypes Sub search types
     * @param selectedContacts Contacts already selected
     * @param title Title content
     * @param limit Maximum selection count
     * @param showOrgContact Whether show organization
     * @param requestCode Request code
     */
    public static void launch(Activity context, SearchSource type,
            ArrayList<SearchSource> subSearchTypes, ArrayList<SearchItem> selectedContacts,
            String title, int limit, boolean showOrgContact, int requestCode) {
        // The extra keys written here are the ones onCreate reads back. searchType must be
        // present, because onCreate, buildHeaderAdapter and loadContacts dereference it.
        Intent intent = new Intent(context, MultiSelectContactActivity.class);
        intent.putExtra("search_type", type);
        intent.putExtra("show_vorg", showOrgContact);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // A null list becomes an empty one, so "sub_search_type" is always present for a top-level
        // launch.
        if (subSearchTypes == null) {
            subSearchTypes = new ArrayList<SearchSource>();
        }
        // An empty or null selection is left out, and onCreate then keeps its own empty list.
        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            intent.putExtra("selected_contacts", selectedContacts);
        }
        intent.putExtra("sub_search_type", subSearchTypes);
        intent.putExtra("limit", limit);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts a child instance in sub-search mode. It writes into the caller's extras so that title
     * and show_vorg carry over, then overrides type, selection and limit. It sets isSubSearchType,
     * which changes how home and OK finish. Removing sub_search_type means the child shows no
     * sub-type rows. Request code 4097 is the 0x1001 case handled in onActivityResult.
     */
    private static void launchSubSearch(Activity context, Bundle ownerIntentBundle,
            SearchSource type, ArrayList<SearchItem> selectedContacts, int limit) {
        Intent intent = new Intent(context, MultiSelectContactActivity.class);
        if (ownerIntentBundle == null) {
            ownerIntentBundle = new Bundle();
        }
        ownerIntentBundle.putSerializable("search_type", type);
        ownerIntentBundle.putSerializable("selected_contacts", selectedContacts);
        ownerIntentBundle.putInt("limit", limit);
        ownerIntentBundle.putBoolean("isSubSearchType", true);
        ownerIntentBundle.remove("sub_search_type");
        intent.putExtras(ownerIntentBundle);
        context.startActivityForResult(intent, 4097);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<SearchSource> getSubSearchTypes() {
        return (ArrayList<SearchSource>) this.getIntent().getSerializableExtra("sub_search_type");
    }

    @SuppressWarnings("unchecked")
    private SearchSource getSearchType() {
        return (SearchSource) this.getIntent().getSerializableExtra("search_type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_select_contact);

        // The default 0 means no limit, because onItemClick only enforces limit when it is greater
        // than 0.
        this.limit = this.getIntent().getIntExtra("limit", 0);
        this.subSearchTypes = this.getSubSearchTypes();
        this.searchType = this.getSearchType();
        // The intent selection replaces the empty default. Saved state is checked afterwards, so a
        // recreated activity keeps changes made after launch.
        if (this.getIntent().getSerializableExtra("selected_contacts") != null) {
            this.selectedContacts = (ArrayList<SearchItem>) this.getIntent().getSerializableExtra("selected_contacts");
        }
        if (savedInstanceState != null && savedInstanceState.getSerializable("selected_contacts") != null) {
            this.selectedContacts = (ArrayList<SearchItem>) savedInstanceState.getSerializable("selected_contacts");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Title priority: intent > search type
        String title = this.getIntent().getStringExtra("title");
        // A title from the intent wins. Otherwise the search source supplies it, so searchType
        // must not be null here.
        if (TextUtils.isEmpty(title)) {
            toolbar.setTitle(searchType.getTitle());
        } else {
            toolbar.setTitle(title);
        }
        progressBar = (ProgressBar) findViewById(R.id.pb);

        finishButton = (Button) findViewById(R.id.btn_finish_select);
        finishButton.setText(R.string.im_chat_ok);
        finishButton.setOnClickListener(this);

        // The label shows the count, e.g. three picks give the ok text followed by "(3)". With
        // nothing selected the button starts disabled.
        if (this.selectedContacts.size() > 0) {
            int selectCount = this.selectedContacts.size();
            String append = selectCount > 0 ? "(" + selectCount + ")" : "";
            finishButton.setText(getString(R.string.im_chat_ok) + append);
        } else {
            finishButton.setEnabled(false);
        }
        selectedRecyclerView = (RecyclerView) findViewById(R.id.rvSelectedMembers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setRecycleChildrenOnDetach(true);
        selectedAdapter = new SelectedMembersAdapter();
        selectedRecyclerView.setAdapter(selectedAdapter);
        // Runs on selectedAdapter.notifyDataSetChanged() and refreshes the count label. It only
        // ever enables the button; the call sites that can empty the list disable it themselves.
        selectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                int selectCount = selectedAdapter.getItemCount();
                String append = selectCount > 0 ? "(" + selectCount + ")" : "";
                finishButton.setText(getString(R.string.im_chat_ok) + append);
                if (!finishButton.isEnabled() && selectCount > 0) {
                    finishButton.setEnabled(true);
                }
            }
        });

        recentRecyclerView = (RecyclerView) findViewById(R.id.rv_recent_contact);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        recentRecyclerView.setLayoutManager(layoutManager);
        // Must exist before buildHeaderAdapter, which wraps this field. That constructor also adds
        // dividers to recentRecyclerView, so the recycler view must be set first.
        searchAdapter = new SearchResultAdapter();

        recentRecyclerView.setAdapter(buildHeaderAdapter(this.subSearchTypes));

        // After recreation the fragment manager has already restored the fragment under tag
        // "search". Reusing it avoids adding a second copy.
        if (savedInstanceState != null) {
            searchFragment = (CheckableSearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        }
        if (searchFragment == null) {
            searchFragment = CheckableSearchFragment.newInstance(searchType, false);
            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, searchFragment, "search").commit();
        }
        loadContacts();

    }

    private void loadContacts() {
        progressBar.setVisibility(View.VISIBLE);
        // Runs an empty-query search on the io scheduler to fill the recent list, with results
        // delivered on the main thread. The progress bar is hidden on completion or on error.
        loadSubscription = Observable.create(new Observable.OnSubscribe<List<? extends SearchItem>>() {
            @Override
            public void call(Subscriber<? super List<? extends SearchItem>> subscriber) {
                emitResults(subscriber);
            }

            public void emitResults(Subscriber<? super List<? extends SearchItem>> subscriber) {
                // The empty query with false fills the recent list. The raw result is cast to a
                // list of SearchItem.
                subscriber.onNext((List<? extends SearchItem>) searchType.search(MultiSelectContactActivity.this, "", false));
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Replaces the whole list rather than appending, then redraws.
                        searchAdapter.setItems((List<? extends SearchItem>) o);
                        searchAdapter.notifyDataSetChanged();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        showError((Throwable) o);
                    }

                    public void showError(Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                        if (throwable != null) {
                            throwable.printStackTrace();
                            Toast.makeText(MultiSelectContactActivity.this, throwable.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    @NonNull
    private SectionedHeaderAdapter buildHeaderAdapter(ArrayList<SearchSource> subSearchTypes) {
        // Setup header (subtypes)
        List<HeaderViewProvider> headerViewProviders = new ArrayList<HeaderViewProvider>();
        // getRecentTitle gives a string resource id. TextHeaderItem stores it in its count field
        // and passes it to setText, so it appears as a title row after the sub-type rows.
        int stringId = searchType.getRecentTitle();
        headerViewProviders.add(new TextHeaderItem(stringId));
        return new SectionedHeaderAdapter(searchAdapter, subSearchTypes, headerViewProviders);
    }

    /**
     * @param callerActivity this activity
     * @param ownerIntentBundle bundle from intent of this activity
     * @param type search type
     */
    public void startSubSearch(Activity callerActivity, Bundle ownerIntentBundle,
            SearchSource type) {
        // Hands the current selection and limit to the child, so it opens with the same picks and
        // the same cap.
        launchSubSearch(callerActivity, ownerIntentBundle, type, selectedContacts, limit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_sel_contacts, menu);
        searchMenuItem = menu.findItem(R.id.chat_menu_search);

        ThemeUtils.setMenuIconFromSkin(searchMenuItem, R.drawable.general_top_icon_search_android);

        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke is forwarded to the fragment. Submit returns false, which leaves
                // it to the SearchView's default handling.
                searchFragment.search(newText);
                return true;
            }
        });
        searchFragment.setupQueryFocus(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == android.R.id.home) {
            // In sub-search mode, home returns the selection with RESULT_OK but without isOk. The
            // parent merges it and stays open. At top level, finish() sets no result, so the
            // caller sees RESULT_CANCELED.
            if (getIntent().getBooleanExtra("isSubSearchType", false)) {
                finishSubSearch();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(View resultView, SearchItem searchItem, Bundle extras) {
        // Toggles membership using SearchItem equality. Adding respects the limit: with limit 3
        // and three picks, a fourth tap shows the limit toast and returns, leaving the selection
        // and the views unchanged.
        if (this.selectedContacts.contains(searchItem)) {
            this.selectedContacts.remove(searchItem);
        } else {
            if (limit <= 0 || this.selectedContacts.size() < limit) {
                this.selectedContacts.add(searchItem);
            } else {
                ToastUtils.display(this, getString(R.string.im_max_select_conact_limit, limit));
                return;
            }
        }
        // Both lists and the button are refreshed. Then the row's checkbox is clicked so that the
        // tapped row itself flips its check state.
        this.selectedAdapter.notifyDataSetChanged();
        this.searchAdapter.notifyDataSetChanged();
        finishButton.setEnabled(!selectedContacts.isEmpty());
        resultView.findViewById(R.id.checkbox).performClick();
    }

    @Override
    public boolean isResultChecked(SearchItem searchItem) {
        return this.selectedContacts.contains(searchItem);
    }

    @Override
    public boolean isResultCheckable(SearchItem searchItem) {
        // Every result is checkable, so bindViewHolder always enables the checkbox.
        return true;
    }

    @Override
    public void onClick(View v) {
        finishWithResult();
    }

    protected void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("selectedContacts", this.selectedContacts);
        // isOk is added only in sub-search mode. It tells the parent to finish with the merged
        // selection as well, so OK in a nested screen closes the whole chain. The result key
        // "selectedContacts" is the one onActivityResult reads.
        if (this.getIntent().getBooleanExtra("isSubSearchType", false)) {
            result.putExtra("isOk", true);
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private void finishSubSearch() {
        Intent result = new Intent();
        result.putExtra("selectedContacts", this.selectedContacts);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        RxJavaUtils.doUnsubscribe(loadSubscription);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, where it takes priority over the intent's selection.
        outState.putSerializable("selected_contacts", this.selectedContacts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 0x1001 equals the 4097 used by launchSubSearch.
                case 0x1001:
                    if (data.getSerializableExtra("selectedContacts") != null) {
                        @SuppressWarnings("unchecked") ArrayList<SearchItem> selectedContacts = (ArrayList<SearchItem>) data
                                .getSerializableExtra("selectedContacts");
                        // ArrayList.equals compares the elements in order. Only a changed list
                        // replaces ours and triggers a refresh of both adapters and the button.
                        if (!this.selectedContacts.equals(selectedContacts)) {
                            this.selectedContacts = selectedContacts;
                            this.searchAdapter.notifyDataSetChanged();
                            this.selectedAdapter.notifyDataSetChanged();
                            finishButton.setEnabled(!this.selectedContacts.isEmpty());
                        }
                        // The child pressed OK rather than home, so this level finishes too and
                        // passes the selection upward.
                        if (data.getBooleanExtra("isOk", false)) {
                            finishWithResult();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Supplies a header view placed after the sub-type rows of SectionedHeaderAdapter. Its text is
     * fixed at creation, because onBindHeaderViewHolder binds only sub-type rows.
     */
    public interface HeaderViewProvider {
        /**
         * Create a view dynamically
         *
         * @param inflater LayoutInflater
         * @param container ViewGroup
         * @return the custom view directly
         */
        View createView(LayoutInflater inflater, ViewGroup container);
    }

    /**
     * The count field holds a string resource id, which createView passes to setText(int).
     */
    public static class TextHeaderItem implements HeaderViewProvider, Serializable {

        private int count;

        public TextHeaderItem(int count) {
            this.count = count;
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            TextView view = (TextView) inflater.inflate(R.layout.im_chat_item_recent_header_spacing,
                    container, false);
            view.setText(count);
            return view;
        }

    }

    /**
     * Wraps searchAdapter. It puts one clickable row per sub search source first, then the
     * provider views, then the recent results, and has no footers.
     */
    private class SectionedHeaderAdapter extends HeaderFooterAdapter
            implements View.OnClickListener {

        private List<SearchSource> contacts;

        private List<HeaderViewProvider> headerViews = new ArrayList<HeaderViewProvider>();

        /**
         * Helper for accomplishing header and footer views on RecyclerView
         *
         * @param adapter Adapter that actually shows the content
         * @param contacts list of sub search types shown as headers
         * @param headerViewProviders extra header views shown after the sub search types
         */
        public SectionedHeaderAdapter(RecyclerView.Adapter adapter, List<SearchSource> contacts,
                @NonNull List<HeaderViewProvider> headerViewProviders) {
            // Header count is sub types plus providers, e.g. 2 sub types and 1 title row give 3
            // headers. Footer count is 0.
            super(adapter, contacts != null ? contacts.size() + headerViewProviders.size()
                    : headerViewProviders.size(), 0);
            if (contacts != null) {
                this.contacts = contacts;
            } else {
                this.contacts = new ArrayList<SearchSource>();
            }
            this.headerViews.addAll(headerViewProviders);
            // left is the number of sub-type rows. None gives DividerDecoration(res, 0). Two rows
            // give DividerDecoration(res, 1, 2).
            final int count = this.getHeaderCount();
            final int left = count - headerViews.size();
            if (left < 1) {
                recentRecyclerView.addItemDecoration(new DividerDecoration(
                        MultiSelectContactActivity.this.getResources(), 0));
            } else {
                recentRecyclerView.addItemDecoration(new DividerDecoration(
                        MultiSelectContactActivity.this.getResources(), left - 1, left));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater,
                ViewGroup parent, int viewType) {
            View view;
            // A viewType below the sub-type count builds a clickable sub-type row. Any other value
            // indexes headerViews after subtracting that count, e.g. with 2 sub types, viewType 2
            // uses headerViews[0].
            if (contacts != null && viewType < contacts.size()) {
                view = inflater.inflate(R.layout.im_chat_search_item_sub_types, parent, false);
                view.setOnClickListener(this);
            } else {
                view = headerViews.get(viewType - (contacts != null ? contacts.size() : 0))
                        .createView(inflater, parent);
            }
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only sub-type rows get text and a tag. onClick reads the tag to know which source to
            // open.
            if (contacts != null && position < contacts.size()) {
                SearchSource header = contacts.get(position);
                ((TextView) holder.itemView).setText(header.getTitle());
                holder.itemView.setTag(header);
            }
        }

        /**
         * The footer count passed to the superclass is 0, so neither footer method has work to do.
         */
        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater,
                ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public void onClick(View v) {
            // The row's context is converted to an Activity to launch from. The current extras are
            // passed as the base for the child's intent.
            SearchSource tag = (SearchSource) v.getTag();
            startSubSearch(
                    StyleUtils.contextThemeWrapperToActivity(v.getContext()),
                    getIntent().getExtras(),
                    tag);
        }

    }

    /**
     * Shows one avatar per selected contact in the horizontal strip. Tapping an avatar removes
     * that contact.
     */
    private class SelectedMembersAdapter extends RecyclerView.Adapter implements
            View.OnClickListener {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((MultiSelectContactActivity.SelectedMemberViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public SelectedMemberViewHolder createItemViewHolder(ViewGroup parent,
                int viewType) {
            View view = LayoutInflater.from(MultiSelectContactActivity.this).inflate(
                    R.layout.im_chat_item_selected_members, parent, false);
            return new SelectedMemberViewHolder(view);
        }

        public void bindViewHolder(MultiSelectContactActivity.SelectedMemberViewHolder holder,
                int position) {
            SearchItem selectedContact = selectedContacts.get(position);
            // The avatar is reloaded only when the recycled view last showed a different id. This
            // needs getId() to be non-null and assumes the row layout's root is an ImageView.
            if (holder.itemView.getTag() == null ||
                    !((SearchItem) holder.itemView.getTag()).getId().equals(
                            selectedContact.getId())) {
                selectedContact.loadAvatar((ImageView) holder.itemView);
            }
            holder.itemView.setTag(selectedContact);
            holder.itemView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return selectedContacts.size();
        }

        @Override
        public void onClick(View v) {
            // Removes by SearchItem equality. It then refreshes both lists and the search
            // fragment, so their checkboxes clear, and disables the button if nothing is left.
            selectedContacts.remove(v.getTag());
            searchAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
            searchFragment.refreshAdapter();
            finishButton.setEnabled(!selectedContacts.isEmpty());
        }

    }

    private class SelectedMemberViewHolder extends RecyclerView.ViewHolder {
        public Subscription subscription;

        public SelectedMemberViewHolder(View itemView) {
            super(itemView);
            RxJavaUtils.doUnsubscribe(subscription);
        }
    }

    private class SearchResultAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * Null until loadContacts delivers, and getItemCount reports 0 meanwhile.
         */
        private List<? extends SearchItem> items;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((MultiSelectContactActivity.ContactViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((MultiSelectContactActivity.ContactViewHolder) holder);
        }

        public void setItems(List<? extends SearchItem> newItems) {
            items = newItems;
        }

        public MultiSelectContactActivity.ContactViewHolder createItemViewHolder(ViewGroup parent,
                int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.im_chat_search_item_checkable, parent, false);
            view.setOnClickListener(this);
            return new MultiSelectContactActivity.ContactViewHolder(view);
        }

        public void bindViewHolder(final MultiSelectContactActivity.ContactViewHolder holder, int position) {
            final SearchItem searchItem = items.get(position);

            // Cancels the previous row's name load before starting a new one, so a late name for
            // an earlier item cannot overwrite this row.
            holder.cancelSubscription();
            holder.subscription = searchItem.loadName(MultiSelectContactActivity.this)
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed name load leaves the title blank rather than showing the
                            // previous item's name.
                            holder.titleView.setText("");
                        }

                        @Override
                        public void onNext(Object o) {
                            setText((CharSequence) o);
                        }

                        public void setText(CharSequence result) {
                            holder.titleView.setText(result, TextView.BufferType.SPANNABLE);
                        }
                    });

            // The avatar is reloaded only when the tag shows a different id. The tag is set just
            // below for the next bind and for onClick.
            if ((holder.itemView.getTag() == null) ||
                    (!((SearchItem) holder.itemView.getTag()).getId().equals(
                            searchItem.getId()))) {
                searchItem.loadAvatar(holder.avatarView);
            }

            searchItem.bindSubtitle(holder.subtitleView);

            holder.itemView.setTag(searchItem);

            if (!isResultCheckable(searchItem)) {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
            } else {
                holder.checkBox.setEnabled(true);
                boolean checked = isResultChecked(searchItem);
                holder.checkBox.setChecked(checked);
            }

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onClick(View v) {
            // The tagged SearchItem goes to the activity's toggle logic with no extras. This
            // adapter is then redrawn again so that every checkbox matches the selection.
            onItemClick(v,
                    (SearchItem) v.getTag(),
                    null);
            notifyDataSetChanged();
            finishButton.setEnabled(!selectedContacts.isEmpty());
        }

        /**
         * A recycled row drops its pending name load, so the result cannot land in a view that now
         * shows another item.
         */
        public void recycleHolder(MultiSelectContactActivity.ContactViewHolder holder) {
            super.onViewRecycled(holder);
            holder.cancelSubscription();
        }
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        public Subscription subscription;
        public ImageView avatarView;
        public TextView titleView;
        public TextView subtitleView;
        public CheckBox checkBox;

        public ContactViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.ivImage);
            titleView = (TextView) view.findViewById(R.id.tvItemTitle);
            subtitleView = (TextView) view.findViewById(R.id.tvItemSubTitle);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }

        /**
         * Does nothing when no load was started or it has already ended.
         */
        public void cancelSubscription() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
