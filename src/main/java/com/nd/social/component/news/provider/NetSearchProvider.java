/*
 * Supplies news results to a shared search widget and renders them as list rows.
 * getSearchObservable stores the keyword in mKeyword and returns an observable that
 * NetSearchOnSubscribe fills from the network. The stored keyword is later used in
 * onBindViewHolder to trim and highlight the title and summary. Each bound row gets a
 * NetSearchClickListener that opens a topic or detail screen. The provider reports itself as a
 * network-mode source with a single row type.
 */
package com.nd.social.component.news.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.social.component.news.util.NewsUtils;
import com.nd.social.newssdk.bean.NewsDetail;
import com.nd.social.newssdk.bean.SearchResultItem;
import com.nd.social.nnv.library.util.DisplayUtil;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

import utils.SearchUtil;

public class NetSearchProvider implements ISearchProvider<SearchResultItem> {

    /**
     * These constants are the bucket boundaries used by timeFormat.
     */
    private static final long MINUTE_IN_MILLIS = 60 * 1000;
    private static final long HOUR_IN_MILLIS = 60 * 60 * 1000;
    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * mKeyword is shared state between the search request, NetSearchOnSubscribe and highlighting;
     * only the most recent condition's keyword is kept.
     */
    protected String mKeyword;

    @Override
    public String getSearchSourceCode() {
        return "social_news";
    }

    @Override
    public Observable<List<SearchResultItem>> getSearchObservable(final ISearchCondition condition) {
        // The keyword must be stored before the observable is subscribed, because
        // NetSearchOnSubscribe reads it at subscription time.
        mKeyword = condition.getKeyword();
        return Observable.create(new NetSearchOnSubscribe(this, condition));
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String queryCode) {
        return null;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.news_news;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.news_preview_more_news;
    }

    @Override
    public int getItemViewType(SearchResultItem item) {
        // Every item uses view type 0, so onCreateViewHolder always inflates the same layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_search_result_item, parent, false);
        return new NetSearchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, SearchResultItem searchResultItem) {
        // Rows with no item or no news are left as they were, without rebinding or a click
        // listener.
        if (null == searchResultItem || null == searchResultItem.getNews()) {
            return;
        }
        final NetSearchViewHolder viewHolder = (NetSearchViewHolder) itemViewHolder;
        final Context context = AppFactory.instance().getApplicationContext();
        final NewsDetail newsDetail = searchResultItem.getNews();

        int textWidth;
        // Holders are reused, so the icon is hidden first and shown again only when this item has
        // a thumbnail.
        viewHolder.iconView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(newsDetail.getThumbnail())) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            NewsUtils.displayCsImage(context, newsDetail.getThumbnail(), CsManager.CS_FILE_SIZE.SIZE_160, viewHolder.iconView);
        }
        // The text width is the screen width minus the left and right margins, and also minus the
        // icon's margin and width when the icon is visible. For example, 1080 px minus 2×32 leaves
        // 1016 px; with a 16 px icon margin and a 160 px icon it leaves 840 px.
        if (viewHolder.iconView.getVisibility() == View.GONE) {
            textWidth = (int) (DisplayUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.news_search_item_margin_left_right) * 2);
        } else {
            textWidth = (int) (DisplayUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.news_search_item_margin_left_right) * 2
                    - context.getResources().getDimension(R.dimen.news_search_icon_margin_right)
                    - context.getResources().getDimension(R.dimen.news_search_icon_width));
        }
        setHighLightText(context, viewHolder.titleView, SearchUtil.getFilterText(viewHolder.titleView,
                        textWidth, newsDetail.getTitle(), mKeyword, null));
        // The summary is trimmed against twice the title width.
        setHighLightText(context, viewHolder.describeView, SearchUtil.getFilterText(viewHolder.describeView,
                textWidth * 2, newsDetail.getSummary(), mKeyword, null));
        viewHolder.dateView.setText(timeFormat(context, newsDetail.getPublishTime()));
        // The special label is reset for the reused holder and shown only when the first topic is
        // not empty.
        viewHolder.specialView.setVisibility(View.GONE);
        if (null!= newsDetail.getTopics()
                && !newsDetail.getTopics().isEmpty()
                && !TextUtils.isEmpty(newsDetail.getTopics().get(0))) {
            viewHolder.specialView.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind, so a reused row never keeps the previous
        // item's target.
        viewHolder.itemView.setOnClickListener(new NetSearchClickListener(this, viewHolder, newsDetail));
    }

    /**
     * Hides the view when the filtered text is empty. Otherwise it colors every occurrence of
     * mKeyword in the text. The search resumes one character after each match, so overlapping
     * matches are all colored: keyword "aa" in "aaa" gets spans at 0–2 and 1–3.
     */
    private void setHighLightText(Context context, TextView view, String filterText) {
        view.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(filterText)) {
            view.setVisibility(View.VISIBLE);
            SpannableString span = new SpannableString(filterText);
            int indexOf = span.toString().indexOf(mKeyword);
            while(indexOf != -1) {
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.news_common_search_highlight)),
                        indexOf,indexOf + mKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                indexOf = filterText.indexOf(mKeyword, indexOf + 1);
            }
            view.setText(span);
        }
    }

    /**
     * Turns a publish time into a relative label by comparing it with now. Future times give an
     * empty string. Otherwise the label is "just now" under a minute, or whole minutes, hours or
     * days, rounded down. For example, a difference of 5,400,000 ms is at least one hour and under
     * one day, so it gives 5,400,000 / 3,600,000 = 1 hour.
     */
    private String timeFormat(Context context, long publishTime) {
        Calendar currCal = Calendar.getInstance();
        long currTime = currCal.getTimeInMillis();
        long diff = currTime - publishTime;

        currCal.setTimeInMillis(publishTime);
        if (diff < 0) {
            return "";
        }

        if (diff < MINUTE_IN_MILLIS) {
            return context.getString(R.string.news_just);
        }

        if (diff < HOUR_IN_MILLIS) {
            long minute = diff / MINUTE_IN_MILLIS;
            return context.getString(R.string.news_minute_before, Long.valueOf(minute).intValue());
        }

        if (diff < DAY_IN_MILLIS) {
            long hour = diff / HOUR_IN_MILLIS;
            return context.getString(R.string.news_hour_before, Long.valueOf(hour).intValue());
        }
        long day = diff / DAY_IN_MILLIS;
        return context.getString(R.string.news_day_before, Long.valueOf(day).intValue());
    }

    /**
     * The child views are looked up once per inflated row and reused on every bind.
     */
    class NetSearchViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView describeView;
        private final TextView dateView;
        private final TextView specialView;
        private final ImageView iconView;

        public NetSearchViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            describeView = (TextView) itemView.findViewById(R.id.tv_describe);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            specialView = (TextView) itemView.findViewById(R.id.tv_special);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    @Override
    public void onDestroy() {
    }
}
