/*
 * Supplies forum-post results of a network search to the shared search widget, and loading the
 * class first initialises the forum SDK through ProviderServerManager. getSearchObservable wraps a
 * paged post query in an RxJava observable. It also stores the application context and keyword in
 * fields, and row binding, highlighting and the click handler all read those fields, so it must
 * run before any row is bound. Binding decides whether the thumbnail shows, works out the text
 * width from that choice, trims the article to that width around the keyword and colours each
 * keyword occurrence. Tapping a row opens the post detail screen.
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

import com.nd.android.forum.bean.post.ForumPost;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostItemList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ForumTimeFormatter;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import utils.ContentUtils;
import utils.SearchUtil;
import utils.UserInfoDisplayManager;

public class ForumPostNetSearchProvider implements ISearchProvider<ForumPost> {
    /**
     * Application context captured by getSearchObservable; binding and starting the detail screen
     * rely on it having been set.
     */
    private Context mContext;
    /**
     * Keyword of the latest search; a newer search replaces it, so rows bound afterwards highlight
     * the new keyword.
     */
    private String mKeyStr;

    static {
        //初始化链接
        ProviderServerManager.INSTANCE.initServiceUrl();
    }

    @NonNull
    @Override
    public String getSearchSourceCode() {
        // Must match the id under which ForumSearchManager registers this class and lists it in
        // the portal.
        return ForumSearchManager.SOURCE_POST_ID;
    }

    @Override
    public Observable<List<ForumPost>> getSearchObservable(final ISearchCondition searchCondition) {
        // Stored before the observable is built so that rows bound later can read them; the query
        // itself still reads the keyword from the condition.
        mKeyStr = searchCondition.getKeyword();
        mContext = AppFactory.instance().getApplicationContext();
        return Observable.create(new Observable.OnSubscribe<List<ForumPost>>() {
            @Override
            public void call(Subscriber<? super List<ForumPost>> subscriber) {
                // Executed on each subscription rather than at creation, on whichever thread
                // subscribes; offset and count select the page of results.
                try {
                    ForumPostItemList list = ForumServiceFactory.INSTANCE
                            .getForumPostService()
                            .getPostListByKey(searchCondition.getKeyword(),
                                    searchCondition.getOffset(),
                                    searchCondition.getCount(),
                                    true);
                    // The whole page is emitted as one list; a failure from the service or from
                    // reading its items is printed and passed to onError.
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
        return R.string.forum_post;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.forum_post_search_more;
    }

    @Override
    public int getItemViewType(ForumPost data) {
        // Every post uses the same row layout, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_search_post_item, parent, false);
        return new NetItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, ForumPost postInfo){
        NetItemViewHolder holder = (NetItemViewHolder) vHolder;
        // Rows whose post payload is null are not touched, so a recycled holder keeps its previous
        // contents.
        final ForumPostInfo info = postInfo.getPost();
        if (info != null) {
            String content = info.getArticle();
            UserInfoDisplayManager.getInstance().displayUserName(holder.mNameTextView, info.getUid());

            // Stays 0 when the post has no creation date, leaving the whole text width available
            // to the name.
            float timeLength = 0;
            final Date date = info.getCreatedAt();
            if (date != null) {
                String time = ForumTimeFormatter.formatTime(mContext, date.getTime());
                holder.mTimeTextView.setText(time);
                timeLength = holder.mTimeTextView.getPaint().measureText(time);
            }
            // Must run before getTextShowWidth, which reads the thumbnail visibility set here.
            showImageView(info, holder.mHeadImageView);
            int textWidth = getTextShowWidth(mContext, holder.mHeadImageView.getVisibility() == View.VISIBLE);
            // Twice the single-line width is passed as the budget for the excerpt around the
            // keyword.
            String excerpt = SearchUtil.getFilterRichText(holder.mContentTextView, textWidth * 2, content, mKeyStr);
            int topMargin  = mContext.getResources().getDimensionPixelSize(R.dimen.forum_search_section_item_margin_left);
            // The left-margin dimension is doubled and subtracted, together with the measured time
            // width, to cap the name width, e.g. 880 - 150 - 60 = 670 px.
            float margin = topMargin * 2;
            float nameLength = textWidth - timeLength - margin;
            holder.mNameTextView.setMaxWidth((int) nameLength);
            // The excerpt goes through ContentUtils.resolveSmiley, and the SpannableString that
            // call returns then receives the keyword colour spans.
            setHighLight(mContext, holder.mContentTextView, ContentUtils.resolveSmiley(mContext, excerpt));

            // The listener is replaced on each bind, so a tap opens the post most recently bound
            // to this row.
            holder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPostDetailActivity(info, true);
                }
            });
        }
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
     * Holds the four child views and the row root, which are looked up once when the row is
     * inflated.
     */
    private class NetItemViewHolder extends RecyclerView.ViewHolder{
        private TextView mNameTextView;
        private TextView mTimeTextView;
        private TextView mContentTextView;

        private ImageView mHeadImageView;
        private View mItem;

        public NetItemViewHolder(View convertView) {
            super(convertView);
            mHeadImageView = (ImageView) convertView.findViewById(R.id.iv_forum_post_item_icon);
            mContentTextView = (TextView) convertView.findViewById(R.id.tv_forum_section_item_desc);
            mNameTextView = (TextView) convertView.findViewById(R.id.tv_forum_section_item_name);
            mTimeTextView = (TextView) convertView.findViewById(R.id.tv_forum_section_item_time);

            mItem = convertView;
        }
    }

    /**
     * Hides the view for null or empty text; otherwise colours every occurrence of mKeyStr. Each
     * search resumes one character after the last match, so matches can overlap: keyword "aa" in
     * "aaa" gets spans at 0 and 1.
     */
    private void setHighLight(Context context, TextView textView, SpannableString str) {
        if (TextUtils.isEmpty(str)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            String strContent = str.toString();
            int start = strContent.indexOf(mKeyStr);
            while(start != -1) {
                // A new span is made for each match because setting the same span object again
                // would move it rather than add a second range.
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.forum_search_item_high_light));
                str.setSpan(span, start, start + mKeyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = strContent.indexOf(mKeyStr, start + 1);
            }
            textView.setText(str);
        }
    }

    /**
     * Packs the post id and fixed display options as extras. FLAG_ACTIVITY_NEW_TASK is needed
     * because mContext is the application context, not an activity. Any exception while starting
     * is printed and swallowed.
     */
    private void gotoPostDetailActivity(ForumPostInfo item, boolean isNeedShowComment) {
        try {
            Intent intent = new Intent(mContext, PostDetailActivity.class);
            intent.putExtra("INT_POST_ID", item.getId());
            intent.putExtra("IS_NEED_SHOW_COMMENT", isNeedShowComment);
            intent.putExtra("IS_NEED_TOP", true);
            intent.putExtra("IS_NEED_RECOMMAND", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("IS_PRAISE", true);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full pixel width of the default display, not the width of the row or the list.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Width left for text in a row: the screen width minus both left margins, and also minus the
     * icon size and right margin when the thumbnail shows. For example 1080 - 2*30 - 120 - 20 =
     * 880 px with the image, or 1080 - 60 = 1020 px without it.
     */
    private int getTextShowWidth(Context context, boolean isShowImg) {
        int width;
        if (isShowImg) {
            int margin = context.getResources().getDimensionPixelSize(R.dimen.forum_search_section_item_margin_left);
            int icon = context.getResources().getDimensionPixelSize(R.dimen.forum_search_section_item_icon);
            int marginRight = context.getResources().getDimensionPixelSize(R.dimen.forum_search_section_item_margin_right);
            width = getScreenWidth(context) - margin * 2 - icon - marginRight;
        } else {
            width = getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.forum_search_section_item_margin_left) * 2;
        }
        return width;
    }

    private void showImageView(ForumPostInfo info, ImageView imageView) {
        // Hidden first so a recycled row does not keep an earlier post's thumbnail; the image list
        // is comma-separated and only its first id is displayed.
        imageView.setVisibility(View.GONE);
        boolean isHaveImg = !TextUtils.isEmpty(info.getImageList());
        if (isHaveImg) {
            imageView.setVisibility(View.VISIBLE);
            String strImgId = info.getImageList().split(",")[0];
            CommunityHelper.displayAvatar(0L, strImgId, imageView);
        }
    }
}
