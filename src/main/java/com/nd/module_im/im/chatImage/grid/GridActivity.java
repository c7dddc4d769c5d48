/*
 * Shows a window of records in a four-column grid, opened near a requested offset and extended in
 * both directions as the user scrolls. The provider class named in the launch intent supplies the
 * records, their ordering and their views. RxPageLoader fetches pages through it off the main
 * thread and calls onPageLoaded, which prepends or appends to the items list shared with
 * GridAdapter. startOffset is the absolute position of items.get(0), and hasMore tells whether
 * later records may remain. Live changes reported by the provider adjust both fields, so later
 * page requests stay aligned.
 */
package com.nd.module_im.im.chatImage.grid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.RecyclerViewProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class GridActivity<T> extends BaseIMCompatActivity implements PageLoader.Callback2<T>, ViewTypeListener, ItemChangeListener<T>, RecyclerViewProvider {

    /**
     * Puts the provider class, title resource and initial offset into the intent first; entries of
     * bundle are added afterwards, so any keys named provider, titleRes or offset in it replace
     * these values.
     */
    public static void start(Context context, Class<? extends GridProvider> providerClass, @StringRes int titleRes, int startOffset, Bundle bundle) {
        Intent intent = new Intent(context, GridActivity.class);
        intent.putExtra("provider", providerClass);
        intent.putExtra("titleRes", titleRes);
        intent.putExtra("offset", startOffset);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;

    private List<T> items = new ArrayList<>();

    private PageLoader<T> pageLoader;

    private int startOffset = 0;

    private GridAdapter<T> adapter;

    // 当前是否还有更多的记录可加载
    private boolean hasMore = true;

    private GridProvider<T> provider;

    public GridActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_chat_activity_grid);

        createProvider();
        if (provider == null) {
            Logger.e("GridActivity", "provider is null");
            finish();
            return;
        }

        initOffset();

        setupViews();

        pageLoader = new RxPageLoader<>(this, provider);

        // The provider gets the launch extras and this activity as its change listener before the
        // first page is requested forward from the aligned startOffset.
        provider.init(this, getIntent().getExtras());

        pageLoader.load(startOffset, PageLoader.PAGE_SIZE, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (provider != null) {
            provider.release();
        }
    }

    // 根据offset参数调整startOffset，为100的整数倍，不大于当前offset
    private void initOffset() {
        // Example with PAGE_SIZE 100: offset 250 gives startOffset 200, so the first page covers
        // records 200 to 299, and onPageLoaded later scrolls toward the requested item.
        startOffset = getIntent().getIntExtra("offset", 0);
        startOffset = GridUtils.alignDown(startOffset, PageLoader.PAGE_SIZE);
    }

    private void createProvider() {
        // The class is instantiated reflectively, so it needs an accessible no-argument
        // constructor; any failure is only printed and leaves provider null, which makes onCreate
        // finish.
        Class providerClass = (Class) getIntent().getSerializableExtra("provider");
        try {
            provider = (GridProvider<T>) providerClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

            ab.setTitle(getIntent().getIntExtra("titleRes", 0));
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_grid_content);

        // Four columns; the scroll and jump logic rounds positions to multiples of 4 to match.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new GridAdapter<>(items, provider, this);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // At the top, earlier records are requested; at the bottom, later ones are
                // requested while hasMore holds.
                if (!recyclerView.canScrollVertically(-1)) {
                    // 已经滚动到顶了，加载前面的记录
                    if (startOffset != 0) {
                        // Example: startOffset 200 loads records 100 to 199; startOffset 50 would
                        // give -50, so it loads 0 to 49 with limit 50 instead.
                        int loadOffset = startOffset - PageLoader.PAGE_SIZE;
                        int loadLimit = PageLoader.PAGE_SIZE;
                        if (loadOffset < 0) {
                            loadOffset = 0;
                            loadLimit = startOffset;
                        }
                        pageLoader.load(loadOffset, loadLimit, false);
                    }
                } else if (!recyclerView.canScrollVertically(1)) {
                    // 已经滚动到底了，加载后面的记录(hasMore为true)
                    if (hasMore) {
                        int loadOffset = startOffset + items.size();

                        // 最后1行可能没有4个，先加速补满
                        int loadLimit = PageLoader.PAGE_SIZE;
                        // Example: startOffset 100 with 150 items gives loadOffset 250; 250 % 4 is
                        // 2, so the limit becomes 102 and the following request starts at 352,
                        // again a multiple of 4.
                        if (loadOffset % 4 != 0) {
                            loadLimit = PageLoader.PAGE_SIZE + (4 - loadOffset % 4);
                        }
                        pageLoader.load(loadOffset, loadLimit, true);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives the requested limit as pageSize; a forward page shorter than that stops forward
     * loading, while backward pages never change hasMore.
     */
    @Override
    public void onPageLoaded(List<T> list, int pageSize, boolean moveNext) {
        if (moveNext && (list == null || list.size() < pageSize)) {
            // 新拉取到的记录个数小于一页，说明后面已经没有更多了
            hasMore = false;
        }
        if (list == null || list.isEmpty()) {
            return;
        }

        if (moveNext) {
            boolean first = items.isEmpty();
            items.addAll(list);
            adapter.notifyItemRangeInserted(items.size() - list.size(), list.size());
            if (first) {
                // Only the first forward page jumps: with offset 250 and startOffset 200, startPos
                // 50 is rounded down to 48, a multiple of the column count.
                int originOffset = getIntent().getIntExtra("offset", 0);
                int startPos = originOffset - startOffset;
                if (startPos > 0) {
                    // 跳转到初始的选中项
                    startPos = (startPos / 4) * 4;
                    recyclerView.scrollToPosition(startPos);
                }
            }
        } else {
            items.addAll(0, list);
            adapter.notifyItemRangeInserted(0, list.size());
            // items.get(0) now sits list.size() records earlier; the value is clamped at 0 so it
            // never goes negative.
            startOffset -= list.size();
            if (startOffset < 0) {
                startOffset = 0;
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Only printed; a later scroll can request the same range again because the loader clears
        // its pending request on error.
        throwable.printStackTrace();
    }

    @Override
    public void onNewViewType(int viewType) {
        // Lets the recycled pool keep up to 60 holders of each view type the adapter reports.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, 60);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onItemRemoved(T item) {
        // The checks treat items as ascending in provider.compare order; an item ordering after
        // the last loaded one lies beyond the window and needs no change.
        if (item == null || items == null || items.isEmpty()
                || provider.compare(item, items.get(items.size() - 1)) > 0) {
            // 逆序情况下，没被加载或者比最后1项还要新的，无需更新
            return;
        }

        // Ordering before items.get(0) means the item sat before the window, so every loaded
        // record moves one position earlier.
        if (provider.compare(item, items.get(0)) < 0) {
            // 比第1项更老的，startOffset - 1
            startOffset--;
        } else {
            // 这种情况，是删除的消息已经被加载且存在于当前items中
            int idx = -1;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(item)) {
                    idx = i;
                    break;
                }
            }
            // The index found through equals is needed for notifyItemRemoved; nothing changes if
            // no loaded item matches.
            if (idx != -1) {
                items.remove(item);
                adapter.notifyItemRemoved(idx);
            }
        }
    }

    @Override
    public void onItemAdded(T item) {
        if (item == null || items == null || items.isEmpty() || items.indexOf(item) != -1) {
            return;
        }
        // Past the last item, it is appended only when hasMore is false, because otherwise a later
        // forward page is expected to cover that position.
        if (provider.compare(item, items.get(items.size() - 1)) > 0) {
            // 比最后1项还要新
            if (!hasMore) {
                // 这种情况下加进来
                items.add(item);
                adapter.notifyItemInserted(items.size() - 1);
            }
        } else if (provider.compare(item, items.get(0)) > 0) {
            // 已经被加载了
            int idx = 0;
            // The item is inserted before the first item it does not order after; for example,
            // among items ordered a, c, e, an item between a and c goes to index 1.
            for (int i = 0; i < items.size(); i++) {
                T existingItem = items.get(i);
                int result = provider.compare(item, existingItem);
                if (result > 0) {
                    continue;
                }
                idx = i;
                break;
            }
            items.add(idx, item);
            adapter.notifyItemInserted(idx);

            return;
        } else {
            // 比第1项还要老
            // offset + 1
            startOffset++;
        }
    }

    @Override
    public void onClose() {
        finish();
    }
}
