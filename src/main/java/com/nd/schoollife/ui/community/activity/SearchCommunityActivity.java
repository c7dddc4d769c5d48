/*
 * Search landing screen for forum sections: on setup it loads hot tags into a flow layout and
 * section categories into a grid, and a toolbar search box opens the result screen. Both loads run
 * as ForumSectionTask with this activity as listener, so their results come back in
 * processOnPostExecute keyed by task code, 4108 for tags and 4101 for categories. Tapping a tag or
 * a category opens CommunityCategoryActivity through openCategoryResult, and a reload click
 * repeats both loads. After category data arrives, fitGridHeight sizes the grid from its measured
 * rows.
 */
package com.nd.schoollife.ui.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.skin.compat.SkinSearchView;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.CustomEventReporter;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.base.BaseFragmentActivity;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.base.callback.ReloadListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.widget.FlowLayout;
import com.nd.schoollife.ui.community.section.ForumSectionTask;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SearchCommunityActivity extends BaseFragmentActivity implements PostExecuteListener, ReloadListener {

    private GridView categoryGrid;
    private SkinSearchView searchView;
    /**
     * Shared by the grid and the 4101 result handler, which swaps in its data. It is created in
     * initContentView before any load starts.
     */
    private CategoryAdapter categoryAdapter;

    /**
     * Container for hot-tag item views; showHotKeys empties and refills it on each 4108 result.
     */
    private FlowLayout flowLayout;

    /**
     * Set to the current time when the view is created and again on each reload click.
     */
    private long requestTime = 0;

    public SearchCommunityActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected View createCustomView(Context context) {

        // Only records the start time and returns null.
        this.requestTime = System.currentTimeMillis();

        return null;
    }

    @Override
    protected void initContentView() {
        CustomEventReporter.getInstance().reportEvent(this, "social_forum_view_search_section");

        // The layout must be set before the findViewById calls below, which would return null
        // without it.
        setContentView(R.layout.forum_activity_search_community);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.forum_search_forum);

        //bind
        categoryGrid = (GridView) findViewById(R.id.gv_search_community_category);
        flowLayout = (FlowLayout)findViewById(R.id.flowLayout);

        flowLayout.setOrientation(0);

        // The adapter has to be attached before loadCategories, because the 4101 handler fills
        // categoryAdapter and fitGridHeight reads it back through the grid.
        categoryAdapter = new CategoryAdapter(this);
        categoryGrid.setAdapter(categoryAdapter);

        loadHotTags();
        loadCategories();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back key.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.forum_toolbar_menu, menu);

        MenuItem searchMenu = menu.findItem(R.id.forum_search);
        setMenuIconFromSkin(searchMenu, R.drawable.general_top_icon_search_android);

        // The listener below turns a submitted query into a reported event and a jump to the
        // result screen.
        searchView = (SkinSearchView)searchMenu.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                CustomEventReporter.getInstance().reportEvent(
                        SearchCommunityActivity.this, "social_forum_search_action_search_title");
                // openSearchResult rejects blank input with a toast. Returning true marks the
                // submit as handled either way.
                SearchCommunityActivity.openSearchResult(SearchCommunityActivity.this, s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves text changes to the search view's default handling.
                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchMenu, new MenuItemCompat.OnActionExpandListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Both callbacks return true, so the search item may expand and collapse without
                // restriction.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvents() {
        // Registers this activity for reload clicks, which rerun both loads in onReloadClicked.
        setOnReloadListener((ReloadListener) this);
    }

    /**
     * 加载热门标签
     */
    private void loadHotTags() {
        // Task code 4108 routes the result to the hot-tag branch of processOnPostExecute. The
        // strings "0" and "20" are handed to the task unchanged.
        ForumSectionTask task = new ForumSectionTask(this, 4108,
                CallStyle.CALL_STYLE_INIT, this);
        task.executeTask(new String[] { "0", "20" });
    }

    /**
     * 加载版块类型列表
     */
    private void loadCategories() {
        // Task code 4101 with no parameters; its result fills the category grid.
        ForumSectionTask task = new ForumSectionTask(this, 4101,
                CallStyle.CALL_STYLE_INIT, this);
        task.executeTask(new String[] { });
    }

    /**
     * Builds the intent for CommunityCategoryActivity and always returns true. The category_id
     * extra is added only when categoryID is non-empty, so a hot-tag tap, which passes null, sends
     * only category_name. The start goes through the activity from
     * StyleUtils.contextThemeWrapperToActivity, so the adapter's context is first unwrapped to an
     * activity.
     */
    public static boolean openCategoryResult(Context context, String categoryID, String categoryName) {
        Intent intent = new Intent(context, CommunityCategoryActivity.class);
        if(!TextUtils.isEmpty(categoryID)) {
            intent.putExtra("category_id", categoryID);
        }

        intent.putExtra("category_name", categoryName);

        Context themeContext = StyleUtils.contextThemeWrapperToActivity(context);
        themeContext.startActivity(intent);

        return true;
    }

    /**
     * Checks the trimmed key but forwards the untrimmed one under the keyWord extra that
     * SearchCommunityResultActivity reads. A key of "   " shows a toast and returns false. A null
     * key throws NullPointerException at trim.
     */
    public static boolean openSearchResult(Activity activity, String key) {
        // 判断搜索内容是否为空
        if(TextUtils.isEmpty(key.trim())) {
            ToastUtil2.showMessage(activity, activity.getString(R.string.forum_search_content_empty));
            return false;
        }

        Intent intent = new Intent(activity, SearchCommunityResultActivity.class);
        intent.putExtra("keyWord", key);
        activity.startActivity(intent);

        return true;
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        // isSuccess only feeds the debug log. It turns true whenever the result has the expected
        // type, even if its item list is null.
        boolean isSuccess = false;
        switch (taskCode) {
            case 4108: {
                // Any other result, such as null from a failed call, leaves the tags as they were.
                if((result != null) && (result instanceof ForumTagList)) {
                    ForumTagList data = (ForumTagList) result;

                    if(data.getItems() != null) {
                        showHotKeys(data);
                    }

                    isSuccess = true;
                }
                LogUtil2.debug(SearchCommunityActivity.class.getSimpleName(), " \u7248\u5757\u641c\u7d22\u83b7\u53d6\u6807\u7b7e\u63a5\u53e3 isSuccess="+isSuccess);
                break;
            }
            case 4101: {
                if((result != null) && (result instanceof ForumCategoryList)) {
                    ForumCategoryList data = (ForumCategoryList) result;

                    if(data.getItems() != null) {
                        // setData only swaps the list reference, so notifyDataSetChanged must
                        // follow. fitGridHeight must run after that so it measures the new rows.
                        categoryAdapter.setData(data.getItems());
                        categoryAdapter.notifyDataSetChanged();

                        fitGridHeight(categoryGrid);
                    }

                    isSuccess = true;
                }
                LogUtil2.debug(SearchCommunityActivity.class.getSimpleName(), " \u7248\u5757\u641c\u7d22\u83b7\u53d6\u5206\u7c7b\u63a5\u53e3 isSuccess="+isSuccess);
                break;
            }
            // Codes other than 4108 and 4101 are ignored.
            default:
                break;
        }

    }

    //显示热点关键字
    private void showHotKeys(ForumTagList data) {
        // Each call empties the flow layout first, so a reload replaces the tags instead of
        // appending to them.
        final List<ForumTagInfo> list = data.getItems();
        if (list != null) {
            flowLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.forum_hot_key_item_view, null);
                TextView tvValue = (TextView)convertView.findViewById(R.id.tv_hot_key_item_view_tag);
                TextView tvCount = (TextView)convertView.findViewById(R.id.tv_hot_key_item_view_count);

                ForumTagInfo hotKeyInfoBean = list.get(i);

                if (hotKeyInfoBean != null) {
                    String name = hotKeyInfoBean.getName();
                    // Names longer than four characters are cut to four plus an ellipsis, so
                    // "abcdefg" becomes "abcd...". The click handler still uses the full name.
                    if(!TextUtils.isEmpty(name) && name.length() > 4) {
                        tvValue.setText(name.substring(0, 4)+"...");
                    } else {
                        tvValue.setText(name);
                    }

                    // A heat of 0 hides the count and anything above 999 shows "999+", so 1500
                    // gives "999+". Other values show as the number, so 42 shows "42".
                    int count = hotKeyInfoBean.getHeat();

                    if(count == 0){
                        //显示的数字为0时，该数字列不显示
                        tvCount.setVisibility(View.GONE);
                    //显示的数字超过3位时，显示999+
                    }else if(count > 999){
                        tvCount.setText("999+");
                        tvCount.setVisibility(View.VISIBLE);
                    }else{
                        tvCount.setText("" + count);
                        tvCount.setVisibility(View.VISIBLE);
                    }

                    // The full name becomes the category name for CommunityCategoryActivity, with
                    // a null id so no category_id extra is sent.
                    final String key = hotKeyInfoBean.getName();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View arg0) {
                            CustomEventReporter.getInstance().reportEvent(
                                    SearchCommunityActivity.this, "social_forum_search_action_click_tag");
                            SearchCommunityActivity.openCategoryResult(SearchCommunityActivity.this, null, key);
                        }
                    });
                }

                // The inflated item is added even for a null entry, with no text or click listener
                // set on it.
                flowLayout.addView(convertView);
            }
        }
    }

    @Override
    public void onReloadClicked() {
        // Resets the timestamp and repeats both loads. Their results replace the tags and the
        // category list through processOnPostExecute.
        this.requestTime = System.currentTimeMillis();

        loadHotTags();
        loadCategories();
    }

    /**
     * Grid adapter for categories. It holds no data until setData is called, and each label opens
     * its category when tapped.
     */
    class CategoryAdapter extends BaseAdapter {
        private Context context;

        private List<ForumCategoryInfo> categories;

        public CategoryAdapter(Context context) {
            this.context = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows nothing before the 4101 result
            // arrives.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories == null ? null : categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView categoryLabel;

            // Inflates a cell only when no recycled view is given, and caches its label in a
            // CategoryViewHolder tag so reused cells skip findViewById.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.forum_search_community_category_item, null);
                categoryLabel = (TextView)convertView.findViewById(R.id.tv_search_community_category);

                CategoryViewHolder holder = new CategoryViewHolder();
                holder.label = categoryLabel;

                convertView.setTag(holder);
            } else {
                CategoryViewHolder holder = (CategoryViewHolder)convertView.getTag();
                categoryLabel = holder.label;
            }

            if(categories != null) {
                // Out-of-range positions and null entries leave the cell's existing text and
                // listener unchanged.
                if ((categories.size() > position) && (categories.get(position) != null)) {
                    categoryLabel.setText(categories.get(position).getName());

                    final String categoryID = categories.get(position).getId();
                    final String categoryName = categories.get(position).getName();
                    // The listener is set on the label, not the whole cell. It captures this
                    // position's id and name, so a recycled cell opens the category it now shows.
                    categoryLabel.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View arg0) {
                            CustomEventReporter.getInstance().reportEvent(
                                    SearchCommunityActivity.this, "social_forum_search_action_click_category");
                            SearchCommunityActivity.openCategoryResult(context, categoryID, categoryName);
                        }
                    });
                }
            }

            return convertView;
        }

        /**
         * Only stores the reference; callers must call notifyDataSetChanged afterwards.
         */
        public void setData(List<ForumCategoryInfo> datas) {
            this.categories = datas;
        }
    }

    /**
     * Tag object that lets recycled category cells reach their label directly.
     */
    private static class CategoryViewHolder {
        public TextView label;

        private CategoryViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Sets the grid's height to the sum of its row heights, assuming three items per row. The row
     * count rounds up: 7 items give 7/3 = 2, plus 1 for the remainder, so 3 rows measured from the
     * items at positions 0, 3 and 6. measure(0, 0) passes an unspecified spec, so each row counts
     * its item's natural height. An empty adapter gives height 0, and a null grid or adapter
     * leaves the layout untouched.
     */
    public static void fitGridHeight(GridView gridView) {
        if (null != gridView) {
            android.widget.ListAdapter adapter = gridView.getAdapter();
            if (null != adapter) {
                int totalHeight = 0;
                int len = (adapter.getCount() / 3);
                if (adapter.getCount() % 3 > 0)
                    len++;

                for (int i = 0; i < len; i++) {
                    View listItem = adapter.getView(i * 3, null, gridView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = totalHeight;
                gridView.setLayoutParams(params);
            }
        }
    }
}
