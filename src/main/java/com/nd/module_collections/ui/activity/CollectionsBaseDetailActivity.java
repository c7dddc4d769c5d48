/*
 * Shared detail screen for one favorite: it builds a common frame with toolbar, header and tag
 * row, puts the subclass layout into the content area, then lets the subclass fill it through
 * initOwner and initData. onCreate fixes the order: views are looked up before either hook runs,
 * because the hooks call setToolbarTitle, showHeader and bindFavorite, which use those views. The
 * favorite given to bindFavorite or showFavorite is kept in one field, read later by the tag click
 * listener and updated by the event receiver when a matching tag refresh arrives. When the
 * presenter reports a loaded favorite, the screen returns it with its list position and closes.
 */
package com.nd.module_collections.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.contract.FavoriteView;
import com.nd.module_collections.ui.activity.basic.CollectionsAbstractActivity;
import com.nd.module_collections.ui.favorite.presenter.FavoriteActionPresenter;
import com.nd.module_collections.ui.utils.CollectionsManager;
import com.nd.module_collections.ui.utils.ErrorToastUtils;
import com.nd.module_collections.ui.utils.FavoriteUtils;
import com.nd.module_collections.ui.utils.MenuIconUtils;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.module_collections.ui.widget.TagItemView;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.Calendar;
import java.util.List;

public abstract class CollectionsBaseDetailActivity extends CollectionsAbstractActivity implements FavoriteView.ErrorCallback {
    /**
     * Frame that receives the subclass layout in initContentView.
     */
    protected FrameLayout contentLayout;
    private Toolbar toolbar;
    private ImageView avatarView;
    private TextView nameView;
    private TextView dateView;
    private TagItemView tagItemView;
    /**
     * Favorite last passed to bindFavorite or showFavorite; the tag click listener and the event
     * receiver both read it.
     */
    private Favorite favourite;
    /**
     * Created in onCreate with this screen as its view, before the subclass hooks run so they can
     * use it; unsubscribed in onDestroy.
     */
    public FavoriteView presenter;
    /**
     * List position taken from the "position" extra, -1 when absent, and sent back to the caller
     * in onFavoriteLoaded.
     */
    protected int position=-1;

    /**
     * Unchecked cast: if the view found has another type, the ClassCastException is thrown where
     * the result is assigned.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Must run before any setToolbarTitle call, because that method uses the toolbar field set
     * here.
     */
    private void initToolbar() {
        toolbar = findView(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setToolbarTitle(getString(R.string.collections_detail));
    }

    /**
     * Called from onCreate after the toolbar and header views are found, and before initData.
     */
    protected abstract void initOwner();
    protected abstract void initData();
    /**
     * Returning 0 makes initContentView skip inflating a subclass layout.
     */
    protected abstract int getLayoutId();


    @Override
    public void showToast(@StringRes int resId) {
        String content=this.getString(resId);
        NDToastManager.showToast(this,content);
    }

    @Override
    public void showMessage(@StringRes int resId) {

    }

    /**
     * The result intent always carries the position, but the favorite only when it is non-null, so
     * the caller must cope with a missing "favorite" extra.
     */
    @Override
    public void onFavoriteLoaded(Favorite entity) {
        Intent intent=new Intent();
        intent.putExtra("position",position);
        if(entity!=null){
            intent.putExtra("favorite",entity);
        }
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    /**
     * Redraws the tag row without setting a click listener; the event receiver uses it after
     * replacing tags on an already bound favorite.
     */
    public void showFavorite(Favorite entity) {
        this.favourite =entity;
        if (FavoriteUtils.tagTipsEnabled){
            tagItemView.setVisibility(View.VISIBLE);
            tagItemView.setFavorite(entity);
        }else {
            tagItemView.setVisibility(View.GONE);
        }
    }

    public void bindFavorite(final Favorite entity, final Context context) {
        this.favourite =entity;
        if (FavoriteUtils.tagTipsEnabled) {
           tagItemView.setVisibility(View.VISIBLE);
            tagItemView.setFavorite(entity);
            // The listener reads the favourite field at click time rather than entity, so tags
            // updated later by the event receiver are the ones handed on.
            tagItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favourite !=null && !TextUtils.isEmpty(favourite.getFavId())) {

                        // Tags are passed to the tag screen through the CollectionsManager
                        // singleton, and only the favorite id goes in the start call.
                        CollectionsManager.getInstance().setTags(favourite.getTags());
                        CollectionsTagActivity.start(context, favourite.getFavId());
                    }
                }
            });
        }else{
            tagItemView.setVisibility(View.GONE);
        }
    }

    /**
     * The activity title mirrors the toolbar title.
     */
    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
        setTitle(toolbar.getTitle());
    }

    /**
     * Each part is applied only when its string is non-empty; an empty value leaves that view as
     * it was.
     */
    public void showHeader(String avatar, String name, String date) {

        if (!TextUtils.isEmpty(avatar)){
            ImageHelper2.displayImage3(avatarView, avatar);
        }


        if (!TextUtils.isEmpty(date)){
            // The stored date is reformatted to the NOW_DATE pattern and then parsed back, so the
            // calendar and the fallback text both use that one form.
            String time = DateUtil.getStringToDateStr(date, DateUtil.NOW_DATE);

            Calendar nowCalendar = Calendar.getInstance();
            Calendar oldCalendar = Calendar.getInstance();
            String currentTime = time;
            oldCalendar.setTime(DateUtil.stringToDate(currentTime, DateUtil.NOW_DATE));
            int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
            // In the same year, now day 100 and stored day 99 give 1, so the row reads
            // "yesterday"; a stored date later in the year than today gives a negative value and
            // the date is shown.
            int oldDay = oldCalendar.get(Calendar.DAY_OF_YEAR);
            // The day of year is compared within the same year. Across years, only the day just
            // before today counts as "yesterday", and any other date is shown as is.
            int daysAgo = nowDay - oldDay;
            int nowYear = nowCalendar.get(Calendar.YEAR);
            if (nowYear != oldCalendar.get(Calendar.YEAR)) {
                // Example: now is day 1 of a year and the stored date is the last day of the
                // previous year; adding one day lands on day 1 of the current year, so daysAgo
                // becomes 1.
                oldCalendar.add(Calendar.DAY_OF_YEAR, 1);
                daysAgo = (oldCalendar.get(Calendar.YEAR) == nowYear
                        && oldCalendar.get(Calendar.DAY_OF_YEAR) == nowDay) ? 1 : -1;
            }

            // Show "today" / "yesterday" instead of the date when it applies
            switch (daysAgo) {
                case 0:
                    time = getResources().getString(R.string.collections_today);
                    break;
                case 1:
                    time = getResources().getString(R.string.collections_yesterday);
                    break;
            }
            // Any daysAgo other than 0 or 1 leaves the formatted date in place.
            dateView.setText(time);
        }


        if (!TextUtils.isEmpty(name)){
            nameView.setText(name);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ErrorToastUtils.showError(this,throwable);
    }

    protected void findHeaderViews() {
        avatarView = findView(R.id.img_avater);
        nameView = findView(R.id.tv_name);
        dateView = findView(R.id.tv_date);
    }

    public void initContentView() {
        contentLayout = findView(R.id.base_content);
        if(getLayoutId()!=0) {
            // Inflating with a null parent means layout parameters on the root of the subclass
            // layout are not applied when it is added to the frame.
            contentLayout.addView(getLayoutInflater().inflate(getLayoutId(), null));
        }
        // Looked up only after the subclass layout is added, so the tag view can come from either
        // layout.
        tagItemView=(TagItemView)findViewById(R.id.tag_item_view);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the list refresh event: when its data is a MapScriptable whose favId matches the
     * shown favorite and whose ext_tag is a List, the tags are replaced and the tag row is
     * redrawn; other events change nothing.
     */
    private EventReceiver receiver = new EventReceiver() {
        @Override
        public void onEvent(String event, Object data) {
            if(data!=null&&data instanceof MapScriptable){
                MapScriptable mapScriptable = (MapScriptable)data;
                if(mapScriptable!=null){
                    String favId = (String)mapScriptable.get("favId");
                    Object tagsObject = mapScriptable.get("ext_tag");
                    List tags = null;

                    if(tagsObject!=null&&tagsObject instanceof List){
                        tags =  (List)tagsObject;
                    }

                    if(favourite !=null &&!TextUtils.isEmpty(favId)&&tags!=null&&favId.equals(favourite.getFavId())){
                        favourite.setTags(tags);
                        showFavorite(favourite);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_base_detail_activity);
        // Read before the hooks run, so a subclass sees the caller's position in initData.
        if(getIntent()!=null) {
            position = getIntent().getIntExtra("position", -1);
        }
        presenter=new FavoriteActionPresenter(this);
        initContentView();
        initToolbar();
        findHeaderViews();
        initOwner();
        initData();
        registerEvents();
    }


    public void registerEvents() {
        // Only this one event name is listened for.
        String[] events = new String[]{"action_refresh_collect_list"};
        EventBus.registerReceiver(receiver, events);
    }

    public void unregisterEvents() {
        EventBus.unregisterReceiver(receiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.collections_base_menu, menu);
        // The menu holds a single "more" item, routed to onMoreClicked.
        MenuIconUtils.setMenuIcon(menu.findItem(R.id.menu_more),R.drawable.general_top_icon_more);
        return true;
    }

    protected void onMoreClicked() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the receiver from updating views of a destroyed screen.
        unregisterEvents();
        if(presenter!=null){
            presenter.unsubscribe();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_more) {
            onMoreClicked();
        }else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
