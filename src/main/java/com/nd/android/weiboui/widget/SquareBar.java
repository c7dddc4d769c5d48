package com.nd.android.weiboui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.android.weiboui.business.SquareBadgeManager;
import com.nd.android.weiboui.business.UriActionFactory;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.common.WeiboUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import utils.EventAspect;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * 微博广场的横向tab栏
 */
public class SquareBar extends HorizontalScrollView {
    private List<TabView> tabViews = new ArrayList<TabView>();
    private TabContainer tabContainer;
    private int maxColumn;
    private List<PageCategoryItem> pageCategoryItems = new ArrayList<PageCategoryItem>();
    public List<PageCategoryItem> getPageCategoryItems() {
        return pageCategoryItems;
    }

    public SquareBar(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public SquareBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SquareBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFillViewport(true);
        tabContainer = new TabContainer(context);
        tabContainer.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(params);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.weibo_IndicatorTabBar);
        maxColumn = a.getInteger(0, getResources().getInteger(R.integer.weibo_hot_tab_max_column));
        a.recycle();
    }

    public void setItems(List<PageCategoryItem> itemInfos, boolean isSingleLine){
        if(itemInfos != null && !itemInfos.isEmpty()){
            setItemsWithColumns(itemInfos, maxColumn, isSingleLine);
        }
        boolean hasConfigNews = false;
        // A null or empty list skips setItemsWithColumns and only clears the global flag.
        for(PageCategoryItem pageCategoryItem:itemInfos != null ? itemInfos : new ArrayList<PageCategoryItem>()){
            if(pageCategoryItem.getExtObj() != null && pageCategoryItem.getExtObj() instanceof UriActionFactory.NewsUriAction){
                hasConfigNews = true;
                break;
            }
        }
        // The global flag is rewritten on every call, so it follows whichever bar set items last.
        if(hasConfigNews){
            WeiboComponent.CONFIGNEWS = true;
        }else{
            WeiboComponent.CONFIGNEWS = false;
        }
    }

    public void setItemsWithColumns(List<PageCategoryItem> itemInfos, int maxColumn, boolean isSingleLine) {
        // Null or empty input keeps the current tabs and items unchanged.
        if (itemInfos == null ||  itemInfos.isEmpty()) {
            return;
        }
        // The old tabs and listeners are dropped before rebuilding, so repeated calls never
        // duplicate tabs.
        pageCategoryItems.clear();
        pageCategoryItems.addAll(itemInfos);
        tabContainer.removeAllViews();
        tabViews.clear();

        // Zero or a negative value falls back to four columns.
        int column = maxColumn <= 0 ? 4 : maxColumn;
        int count = itemInfos.size();
        int screenWidth = getScreenWidth(getContext());
        // A list with fewer than four items still uses a third of the screen per tab, so tabs
        // don't stretch; otherwise the column count sets the width. Example: a 1080 px screen with
        // 2 items gives 360 px tabs, with 6 items and 4 columns 270 px.
        int tabWidth = Math.round(((float) screenWidth / (count < 4 ? 3 : column)));
        for (int i = 0; i < count; i++) {
            addTab(i, tabWidth, itemInfos.get(i),isSingleLine);
        }
    }

    /**
     * 显示/隐藏某一项的未读红点
     * */
    public void updateBadge(PageCategoryItem pageCategoryItem){
        for(TabView tabView:tabViews){
            // Matching is by identity, so only the same item object that was passed to setItems is
            // found; an equal copy is ignored.
            if(tabView.getTag() == pageCategoryItem){
                tabView.badgeView.setVisibility(pageCategoryItem.getMsgCount() > 0?View.VISIBLE:View.GONE);
                // The cast assumes any non-null ext object is a UriAction. Only an available
                // action updates the shared news count and sends the badge event, after the
                // visibility has already been set from this item's own count.
                if(pageCategoryItem.getExtObj() != null && ((UriActionFactory.UriAction)pageCategoryItem.getExtObj()).isAvailable()){
                    SquareBadgeManager.newsCount = pageCategoryItem.getMsgCount();
                    tabView.setBadgeText(WeiboUtils.formatCount(getContext(), pageCategoryItem.getMsgCount()));
                    SquareBadgeManager.sendBadgeEvent(getContext());
                }
                break;
            }
        }
    }

    /**
     * 显示新闻的红点
     * */
    public void refreshBadges(){
        for(TabView tabView:tabViews){
            if(tabView.getTag() instanceof PageCategoryItem){
               PageCategoryItem pageCategoryItem = ((PageCategoryItem)tabView.getTag());
               // The shared news count is used here instead of the item's own count. Only the
               // first matching tab is shown, and no tab is hidden when the count is zero.
               if(pageCategoryItem.getExtObj() != null && ((UriActionFactory.UriAction)pageCategoryItem.getExtObj()).isAvailable() && SquareBadgeManager.newsCount > 0){
                   tabView.badgeView.setVisibility(View.VISIBLE);
                   tabView.setBadgeText(WeiboUtils.formatCount(getContext(), SquareBadgeManager.newsCount));
                   break;
               }
            }
        }
    }

    private void addTab(int index, int tabWidth, PageCategoryItem itemInfo, boolean isSingleLine) {
        final TabView tabView = new TabView(getContext());
        tabView.setTag(itemInfo);

        tabView.setIndex(index);
        tabView.setTabWidth(tabWidth);
        tabView.setSingleLineMode(isSingleLine);
        tabView.setTitle(itemInfo.getItemName());

        loadTabIcon(itemInfo, tabView);

        tabView.setListener(new OnTabClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabClick(TabView tabView) {
                onTabClicked(tabView);
            }
        });
        tabViews.add(tabView);

        // The width stored on the tab view is the only source of its layout width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabView.getTabWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
        tabContainer.addView(tabView, params);
    }

    private void onTabClicked(TabView tabView) {
        // The container draws itself, since setWillNotDraw is false in TabContainer, so it is
        // redrawn on every click.
        tabContainer.postInvalidate();

        PageCategoryItem itemInfo = (PageCategoryItem) tabView.getTag();
        PageCategoryItem.TargetType type = itemInfo.getTargetType();

        String mUri = itemInfo.getTargetUri();

        // An empty target shows a "future function" toast and goes nowhere.
        if(TextUtils.isEmpty(mUri)){
            ToastPopupUtils.showToast(getContext(), R.string.weibo_square_future_function);
            return;
        }

        // URL parameters are filled with the current user only when not a guest; component
        // replacement runs in both cases.
        if (!WeiboConfig.isGuestMode()) {
            UrlMacroparameterUtils.UrlParamValue urlParamValue = new UrlMacroparameterUtils.UrlParamValue();
            urlParamValue.toUid = WeiboConfig.getCurrentUid();
            urlParamValue.displayName = WeiboConfig.getCurrentUserName();
            mUri = UrlMacroparameterUtils.replaceUrlParam(mUri, urlParamValue);
        }
        mUri = UrlMacroparameterUtils.getUrlReplaceResultFromComponent(getContext(),  mUri);

        switch (type) {
        case Html:
            if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                ToastPopupUtils.showToast(getContext(), R.string.weibo_square_network_not_available);
                return;
            }
            if (!WebViewActivity.isValidUrl(mUri)) {
                ToastPopupUtils.showToast(getContext(), R.string.weibo_square_invalid_http_url);
                return;
            }
            WeiboActivityUtils.openWebViewWithTitle(getContext(), mUri, itemInfo.getItemName());
            break;
        case Component:
            // Only component URLs that pass the check need a handling action; other URIs go
            // straight to goPage.
            if(WebViewActivity.isValidCmpUrl(mUri)){
                boolean canHandleUri = itemInfo.getExtObj() != null && ((UriActionFactory.UriAction)itemInfo.getExtObj()).canHandle(mUri);
                if(!canHandleUri){
                    ToastPopupUtils.showToast(getContext(), R.string.weibo_square_cmp_unregister);
                    return;
                }
            }
            AppFactory.instance().goPage(getContext(), mUri);
            // The badge is hidden after navigating, and for a fallback action the shared news
            // count is reset and broadcast so other badges clear too.
            tabView.badgeView.setVisibility(View.GONE);
            //如果是fallback，即新闻，需要重置红点
            if(itemInfo.getExtObj() != null && ((UriActionFactory.UriAction)itemInfo.getExtObj()).isFallback()){
                SquareBadgeManager.newsCount = 0;
                SquareBadgeManager.sendBadgeEvent(getContext());
            }
            break;
        default:
            // The target URI is used here with the parameter replacement applied above.
            AppFactory.instance().goPage(getContext(), mUri);
            break;
        }

    }

    public int getScreenWidth(Context context){
        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics =new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void loadTabIcon(PageCategoryItem itemInfo, TabView tabView){
        String dentryId = itemInfo.getItemIcon();
        // With no icon id, the icon is picked from the target URI by substring; no match leaves
        // the layout's default image.
        if (TextUtils.isEmpty(dentryId)) {
            String url = itemInfo.getTargetUri();
            int iconId = 0;
            if (url != null) {
                if (url.indexOf("com.nd.social.forum") != -1) {
                    iconId = R.drawable.weibo_social_system_icon_bbs;
                } else if (url.indexOf("com.nd.social.news") != -1) {
                    iconId = R.drawable.weibo_social_system_icon_news;
                } else if (url.indexOf("com.nd.social.activity") != -1) {
                    iconId = R.drawable.weibo_social_system_icon_action;
                } else if (url.indexOf("cmp://com.nd.social.weibo/weiboTopicsPartition") != -1) {
                    iconId = R.drawable.social_system_icon_topic;
                }

                if (iconId != 0) {
                    tabView.icon.setImageResource(iconId);
                }
            }
        } else {
            // The icon id is turned into a download URL at the 240 size.
            ImageLoader.getInstance().displayImage(WbCsUtils.getDownloadUrlBySize(dentryId, WbCsUtils.ImageSize.SIZE_240), tabView.icon, WeiboConfig.getImageOptions());
        }
    }

    private static class TabView extends RelativeLayout {
        private int index;
        private int width;
        private ImageView icon;
        private TextView titleView;
        private SquareCircleView badgeView;
        private OnTabClickListener listener;

        public TabView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.weibo_list_item_square, this, true);
            icon = (ImageView) findViewById(R.id.iv_square);
            titleView = (TextView) findViewById(R.id.tv_square_name);
            badgeView = (SquareCircleView) findViewById(R.id.view_unread_num);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setIndex(int index) {
            this.index = index;

        }
        public int getTabWidth() {
            return width;
        }

        public void setTabWidth(int width) {
            this.width = width;
        }

        /** 标题 */
        public void setTitle(String title){
            titleView.setText(title);
        }

        public void setBadgeText(String result){
            badgeView.setNumText(result);
        }
        public void setSingleLineMode(boolean isSingleLine){
            if(isSingleLine){
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setSingleLine();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                notifyClick();
                break;
            }

            return true;
        }

        public void notifyClick() {
            // The statistics event is only recorded when a listener is set.
            if (null != this.listener){
                this.listener.onTabClick(this);
                //统计事件
                EventAspect.statisticsEvent(getContext(),  "social_weibo_square_view_four_in_one", null);
            }
        }

        public void setListener(OnTabClickListener listener) {
            this.listener = listener;
        }

    }

    private static class TabContainer extends LinearLayout {
        public TabContainer(Context context) {
            this(context, null);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public TabContainer(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabContainer(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            // Drawing is enabled so that postInvalidate on the container has an effect.
            setWillNotDraw(false);
        }
    }

    public interface OnTabClickListener {
        public void onTabClick(TabView tabView);
    }
}
