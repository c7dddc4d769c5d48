/*
 * Shows a contact picker built from the SearchSource passed in the launching Intent: a list of
 * contacts loaded once in the background, with header rows above it and a SearchFragment in the
 * "search" container that receives typed queries. onCreate builds the views and the fragment, then
 * loadContacts fills ContactAdapter; HeaderAdapter wraps that adapter so the sub-type rows, the
 * title row and an optional file assistant row come before the contacts. A contact click is handed
 * to the source's onItemClick along with the Intent extras. A sub-type click opens another
 * instance of this activity with request code 4097, and a RESULT_OK coming back from it is passed
 * up the chain and closes this instance too.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.DividerItemDecoration;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.recyclerview.HeaderFooterAdapter;
import com.nd.module_im.im.widget.recyclerview.holder.HeaderViewHolder;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectContactActivity extends BaseIMCompatActivity implements SearchFragment.VOrgHost {

    /**
     * Read from the "search_type" extra in initViews; it supplies the title row, the contact list
     * (a search with an empty query) and the click handling.
     */
    protected SearchSource dataProvider;
    private SearchFragment searchFragment;
    private SearchView searchView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    private ContactAdapter adapter;
    /**
     * Kept so onDestroy can cancel a load that is still running, so its callbacks do not touch
     * views of a destroyed activity.
     */
    private Subscription loadSubscription;

    /**
     * Its width switches between 0 and WRAP_CONTENT so the button shows only while the query is
     * non-empty.
     */
    private View closeButton;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadContacts, which uses the progressBar, dataProvider and adapter that
        // initViews assigns.
        initViews(savedInstanceState);
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        RxJavaUtils.doUnsubscribe(loadSubscription);
        super.onDestroy();
    }

    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.im_chat_activity_select_recent_contact);
        //noinspection ConstantConditions
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Cannot return null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String title = getIntent().getStringExtra("title");
        // Only a non-empty "title" extra replaces the toolbar's title; a missing or empty one
        // leaves it as it is.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        recyclerView = (RecyclerView) this.findViewById(R.id.rv_recent_contact);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // When the RecyclerView is detached, its children are recycled, which runs onViewRecycled
        // and cancels the pending name loads of every row.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactAdapter();

        ArrayList<SearchSource> subTypes = getSubSearchTypes();
        // Must be assigned before buildAdapter, which reads the recent title from it.
        dataProvider = getSearchType();

        // This local variable shadows the field: the field keeps the ContactAdapter that
        // loadContacts fills, and the RecyclerView gets the HeaderAdapter that wraps it.
        HeaderAdapter adapter = buildAdapter(subTypes);
        recyclerView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        // After the activity is recreated, the fragment manager has already restored the fragment
        // tagged "search", so it is reused instead of adding a second one to the container.
        if (savedInstanceState != null) {
            // Re-find the existing Fragment
            searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        }
        // Also covers a restore in which no tagged fragment was found.
        if (searchFragment == null) {
            searchFragment = SearchFragment.newInstanceWithArgs(dataProvider, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, searchFragment, "search").commit();
        }
    }

    /**
     * Called from onCreateOptionsMenu. setIconified(false) opens the field; the "focue_on_search"
     * extra expands the item so it takes focus, and otherwise focus is cleared.
     */
    private void setupSearchView(Menu menu) {
        MenuItem item = menu.findItem(R.id.search_view);
        item.setVisible(true);
        ThemeUtils.setMenuIconFromSkin(item, R.drawable.general_top_icon_search_android);

        searchView = (SkinSearchView) item.getActionView();
        searchView.setIconified(false);
        if (getIntent().getBooleanExtra("focue_on_search", false)) {
            item.expandActionView();
        } else {
            searchView.clearFocus();
        }
        // Get the button view
        closeButton = searchView.findViewById(R.id.search_close_btn);
        // Hide the button
        closeButton.getLayoutParams().width = 0;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // For example, typing "a" gives WRAP_CONTENT and deleting back to "" gives 0.
                // requestLayout is needed because changing LayoutParams directly does not lay the
                // view out again. Every change, including an empty one, is passed on to
                // searchFragment.search.
                if (TextUtils.isEmpty(newText)) {
                    closeButton.getLayoutParams().width = 0;
                } else {
                    closeButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                searchView.requestLayout();
                searchFragment.search(newText);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view closes the whole picker; returning true consumes the
                // close event.
                finish();
                return true;
            }
        });
    }

    @NonNull
    private HeaderAdapter buildAdapter(ArrayList<SearchSource> subTypes) {
        List<RecentItem> headerItems = new ArrayList<>();

        // CountHeaderItem passes this int to TextView.setText(int), so it has to be a string
        // resource id.
        int title = dataProvider.getRecentTitle();
        headerItems.add(new CountHeaderItem(title));
        if (getIntent().getBooleanExtra("need_file_assist", false) && CompPage_ChatList.isFileAideVisible()) {
            headerItems.add(new FileAssistantItem());
        }
        return new HeaderAdapter(adapter, subTypes, headerItems);
    }

    public ArrayList<SearchSource> getSubSearchTypes() {
        // Unchecked cast. The result is null when the extra is absent, which HeaderAdapter
        // accepts; start removes this extra, so nested instances show no sub-type rows.
        return (ArrayList<SearchSource>) getIntent().getSerializableExtra("sub_search_type");
    }

    public SearchSource getSearchType() {
        return (SearchSource) getIntent().getSerializableExtra("search_type");
    }

    /**
     * The source is queried with an empty query on the io scheduler, and the result is delivered
     * on the main thread. The progress bar is hidden on completion or on error.
     */
    private void loadContacts() {
        // Shown before subscribing. Only the error handler and the completion handler hide it, not
        // the item handler.
        progressBar.setVisibility(View.VISIBLE);
        loadSubscription = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                // Emits exactly one list (all items for an empty query) and then completes.
                List<? extends SearchItem> items = dataProvider.search(SelectContactActivity.this, "", false);
                subscriber.onNext(items);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // Replaces the list reference and then notifies the inner adapter of the
                        // change.
                        adapter.setItems((List<? extends SearchItem>) o);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        progressBar.setVisibility(View.GONE);
                        // Checked before the cast so a null error only hides the progress bar.
                        if (o != null) {
                            ((Throwable) o).printStackTrace();
                            Toast.makeText(SelectContactActivity.this, ((Throwable) o).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }


    public void onSearchItemClick(View view, SearchItem item) {
        // Passes along the extras this activity was launched with, so the source sees the caller's
        // arguments.
        dataProvider.onItemClick(view, item, getIntent().getExtras());
    }

    public void openSearchType(Activity activity, Bundle bundle, SearchSource type) {
        SelectContactActivity.start(activity, bundle, type);
    }

    /**
     * Opens a file assistant chat with the same fixed id that FileAssistantItem uses for its
     * avatar, forwarding all extras. Setting RESULT_OK before finishing lets a parent picker that
     * launched this one with 4097 close as well.
     */
    protected void startFileAssistantChat(View view) {
        Intent intent = ActivityUtil.getChatIntent(view.getContext(),
                "281474976720003", null, null, ChatFragment_FileAssistant.class);
        intent.putExtras(getIntent().getExtras());
        view.getContext().startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fills a bundle (creating one when it is null) with the new "search_type" and strips
     * "sub_search_type" and "need_file_assist", so the nested picker shows neither sub-type rows
     * nor the file assistant row. For example, a caller with type A and sub types [B, C] that
     * clicks B opens a picker for B alone. The request code 4097 is matched in onActivityResult.
     * The given bundle itself is changed.
     */
    public static void start(Activity activity, Bundle bundle, SearchSource type) {
        Intent intent = new Intent(activity, SelectContactActivity.class);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("search_type", type);
        bundle.remove("sub_search_type");
        bundle.remove("need_file_assist");
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 4097);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The first up press only takes focus off the search field; a second one goes back.
        if (searchView.hasFocus()) {
            searchView.clearFocus();
        } else {
            onBackPressed();
        }
        return true;
    }

    /**
     * subscription holds the pending name load for the item currently bound; releaseSubscription
     * cancels it so a late name cannot overwrite the title after the holder is rebound.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public Subscription subscription;

        public ContactViewHolder(View itemView) {
            super(itemView);
            //noinspection ConstantConditions
            icon = (ImageView) itemView.findViewById(R.id.ivImage);
            title = (TextView) itemView.findViewById(R.id.tvItemTitle);
            subtitle = (TextView) itemView.findViewById(R.id.tvItemSubTitle);
        }

        public void releaseSubscription() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * items stays null until loadContacts delivers, and getItemCount reports 0 until then.
     */
    private class ContactAdapter extends RecyclerView.Adapter {

        private List<? extends SearchItem> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createContactViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindContact((ContactViewHolder) holder, position);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleContactHolder((ContactViewHolder) holder);
        }

        public void setItems(List<? extends SearchItem> items) {
            this.items = items;
        }

        public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_list_item_vertical, parent, false);
            return new ContactViewHolder(view);
        }

        /**
         * The previous load is released first. For example, if a holder bound to item X is rebound
         * to Y before X's name arrives, X's name would otherwise land on Y's row. Each emitted
         * name replaces the title as spannable text, and an error blanks it.
         */
        public void bindContact(final ContactViewHolder holder, int position) {
            final SearchItem item = items.get(position);
            holder.releaseSubscription();
            holder.subscription = item.loadName(SelectContactActivity.this).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    holder.title.setText("");
                }

                @Override
                public void onNext(Object o) {
                    holder.title.setText((CharSequence) o, TextView.BufferType.SPANNABLE);
                }
            });
            item.loadAvatar(holder.icon);
            // Contact rows never show a subtitle. The tag and the click listener both refer to the
            // item bound at this moment.
            holder.subtitle.setVisibility(View.GONE);
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSearchItemClick(view, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void recycleContactHolder(ContactViewHolder holder) {
            // Calls the base adapter's default handling and then cancels any name load still
            // running.
            super.onViewRecycled(holder);
            holder.releaseSubscription();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the keyboard opened by the search field does not stay on
        // screen.
        ActivityUtil.hideSoftInput(SelectContactActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.im_chat_search, menu);

        setupSearchView(menu);
        // The same "focue_on_search" extra that expands the search item is also handed to the
        // fragment as support_finish_on_empty.
        boolean support_finish_on_empty = getIntent().getBooleanExtra("focue_on_search", false);
        searchFragment.setupQueryFocusExpanded(searchView, support_finish_on_empty);

        return true;
    }

    /**
     * The header count is the number of sub types plus the number of header items, and there are
     * no footers. For example, 2 sub types plus the title and file assistant rows give 4 headers:
     * positions 0–1 are sub-type rows, 2 is the title and 3 is the file assistant, and the
     * contacts follow.
     */
    private class HeaderAdapter extends HeaderFooterAdapter implements View.OnClickListener {

        private List<RecentItem> headerItems = new ArrayList<>();
        private List<SearchSource> subTypes;

        public HeaderAdapter(RecyclerView.Adapter wrapped, List<SearchSource> subTypes, @NonNull List<RecentItem> headerItems) {
            super(wrapped, subTypes != null ? subTypes.size() + headerItems.size() : headerItems.size(), 0);
            if (subTypes != null) {
                this.subTypes = subTypes;
            } else {
                this.subTypes = new ArrayList<>();
            }
            this.headerItems.addAll(headerItems);
            // Equals the number of sub types, or 0 when none were given. With 2 sub types the
            // divider is built with (1, 2); with none it is built with 0.
            int subTypesCount = getHeaderCount() - (this.headerItems.size());
            if (subTypesCount < 1) {
                recyclerView.addItemDecoration(new DividerItemDecoration(getResources(), 0));
            } else {
                recyclerView.addItemDecoration(new DividerItemDecoration(getResources(), subTypesCount - 1, subTypesCount));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int headerPosition) {
            View view;
            if (subTypes != null && headerPosition < subTypes.size()) {
                view = inflater.inflate(R.layout.im_chat_search_item_sub_types, parent, false);
                // Only sub-type rows use this adapter as their click listener; header item views
                // set up their own.
                view.setOnClickListener(this);
            } else {
                // Offsets past the sub-type rows: with 2 sub types, header position 3 maps to
                // headerItems index 1.
                view = headerItems.get(headerPosition - (subTypes != null ? subTypes.size() : 0)).createView(inflater, parent);
            }
            return new HeaderViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int footerPosition) {
            // The footer count passed to the base adapter is 0, so no footer holder is requested.
            return null;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition) {
            // Header item rows get their content once, in createView, so only sub-type rows are
            // bound here. The tag carries the SearchSource that onClick reads back.
            if (subTypes != null && headerPosition < subTypes.size()) {
                SearchSource subType = subTypes.get(headerPosition);
                ((TextView) holder.itemView).setText(subType.getTitle());
                holder.itemView.setTag(subType);
            }
        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPosition) {

        }

        @Override
        public void onClick(View view) {
            SearchSource type = (SearchSource) view.getTag();
            // The view's context may be a theme wrapper, so it is converted back to the Activity
            // that startActivityForResult needs.
            SelectContactActivity.this.openSearchType(StyleUtils.contextThemeWrapperToActivity(view.getContext()), SelectContactActivity.this.getIntent().getExtras(), type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 257 (in its low 16 bits) is not handled here
        if ((requestCode & 0xFFFF) != 257) {
            switch (requestCode) {
                case 4097:
                    if (resultCode == RESULT_OK) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
                default:
                    if (resultCode == RESULT_OK) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Despite the field name, the value is used as a string resource id by setText(int).
     */
    public static class CountHeaderItem implements RecentItem, Serializable {
        private int count;

        public CountHeaderItem(int count) {
            this.count = count;
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            TextView view = (TextView) inflater.inflate(R.layout.im_chat_item_recent_header_spacing, parent, false);
            view.setText(count);
            return view;
        }
    }

    /**
     * Declared as an inner class because its listener calls the activity's startFileAssistantChat.
     * It uses the same row layout as a contact, with the subtitle hidden.
     */
    public class FileAssistantItem implements RecentItem {

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFileAssistantChat(view);
            }
        };

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.common_list_item_vertical, parent, false);
            ImageView avatar = (ImageView) view.findViewById(R.id.ivImage);
            AvatarManger.instance.displayAvatar(MessageEntity.FILE_ASSISTANT, "281474976720003", avatar, true);
            TextView title = (TextView) view.findViewById(R.id.tvItemTitle);
            title.setText(R.string.im_chat_file_assistant);
            TextView subtitle = (TextView) view.findViewById(R.id.tvItemSubTitle);
            subtitle.setVisibility(View.GONE);
            view.setOnClickListener(clickListener);
            return view;
        }

    }

    /**
     * Each header row builds its own complete view; HeaderAdapter calls createView when it creates
     * the holder and binds nothing afterwards.
     */
    public interface RecentItem {
        View createView(LayoutInflater inflater, ViewGroup parent);
    }

}
