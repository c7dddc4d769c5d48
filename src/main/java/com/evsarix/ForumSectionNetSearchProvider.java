/*
 * Supplies forum-section results of a network search to the shared search widget in the same way
 * as the post provider. An RxJava observable fetches one page of matching sections, and each
 * section becomes a row showing its avatar, highlighted name and intro. getSearchObservable stores
 * the application context and keyword that binding and the click handler read later, so it must be
 * called before rows are bound. Loading the class initialises the forum SDK. Tapping a row opens
 * the community home screen for that section's id.
 */
package com.evsarix;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import utils.ContentUtils;
import utils.SearchUtil;

public class ForumSectionNetSearchProvider implements ISearchProvider<ForumSectionInfo> {
    private Context mContext;
    private String mKeyStr;

    static {
        //初始化链接
        ProviderServerManager.INSTANCE.initServiceUrl();
    }

    @NonNull
    @Override
    public String getSearchSourceCode() {
        // Must match the id under which ForumSearchManager registers this class.
        return ForumSearchManager.SOURCE_ID;
    }

    @Override
    public Observable<List<ForumSectionInfo>> getSearchObservable(final ISearchCondition searchCondition) {
        mContext = AppFactory.instance().getApplicationContext();
        mKeyStr = searchCondition.getKeyword();
        return Observable.create(new Observable.OnSubscribe<List<ForumSectionInfo>>() {
            @Override
            public void call(Subscriber<? super List<ForumSectionInfo>> subscriber) {
                // Executed on each subscription rather than at creation; the whole page is emitted
                // as one list, and a failure is printed and passed to onError.
                try {
                    ForumSectionList list = ForumServiceFactory
                            .INSTANCE
                            .getForumSectionService()
                            .searchSectionList("", searchCondition.getKeyword(),
                                    searchCondition.getOffset(),
                                    searchCondition.getCount(), true);
                    subscriber.onNext(list.getItems());
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.forum_section;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.forum_section_more;
    }

    @Override
    public int getItemViewType(ForumSectionInfo data) {
        // Every section uses the same row layout, so viewType is ignored when inflating.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_search_section_item, parent, false);
        return new NetItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final ForumSectionInfo section) {
        NetItemViewHolder holder = (NetItemViewHolder) vHolder;
        CommunityHelper.displayAvatar(0L, section.getImageId(), holder.mHeaderImageView);
        // This plain name is overwritten below by the filtered, highlighted version, and the name
        // view is hidden if that version comes back empty.
        holder.mNameTextView.setText(section.getName());
        holder.mIntroTextView.setText(section.getIntro());
        // mContext is the application context, so FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from it; the section id is the only extra passed.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommunityHomeActivity.class);
                intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", section.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // The width always subtracts the icon because every section row shows its avatar; that
        // single-line width is the budget for the name excerpt.
        int width = getTextShowWidth(mContext);
        String content = SearchUtil.getFilterRichText(holder.mNameTextView, width, section.getName(), mKeyStr);
        setHighLight(mContext, holder.mNameTextView, ContentUtils.resolveSmiley(mContext, content));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vHolder) {

    }

    @Nullable
    @Override
    public View getSearchNoneView(ViewGroup parent, String keywords) {
        return null;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Holds the row's avatar, name and intro views plus the row root that receives the click
     * listener.
     */
    private class NetItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView mHeaderImageView;
        private TextView mNameTextView;
        private TextView mIntroTextView;
        private View mItem;

        public NetItemViewHolder(View convertView) {
            super(convertView);
            mHeaderImageView = (ImageView) convertView.findViewById(R.id.iv_forum_section_item_icon);
            mNameTextView = (TextView) convertView.findViewById(R.id.tv_forum_section_item_title);
            mIntroTextView = (TextView) convertView.findViewById(R.id.tv_forum_section_item_content);
            mItem = convertView;
        }
    }

    /**
     * Colours every occurrence of mKeyStr, resuming one character past each match so that
     * overlapping matches each get a span; empty or null text hides the view instead.
     */
    private void setHighLight(Context context, TextView textView, SpannableString str) {
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            String strContent = str.toString();
            int start = strContent.indexOf(mKeyStr);
            while(start != -1) {
                // A separate span is created per match because reusing one span object would move
                // it rather than add a range.
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.forum_search_item_high_light));
                str.setSpan(span, start, start + mKeyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = strContent.indexOf(mKeyStr, start + 1);
            }
            textView.setText(str);
        }
    }

    /**
     * Pixel width of the default display.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Screen width minus two left margins, the icon and the right margin, e.g. 1080 - 60 - 120 -
     * 20 = 880 px.
     */
    private int getTextShowWidth(Context context){
        int width;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.forum_search_section_item_margin_left);
        int icon = context.getResources().getDimensionPixelSize(R.dimen.forum_search_section_item_icon);
        int marginRight = context.getResources().getDimensionPixelSize(R.dimen.forum_search_section_item_margin_right);
        width = getScreenWidth(context) - margin * 2 - icon - marginRight;
        return width;
    }

}
