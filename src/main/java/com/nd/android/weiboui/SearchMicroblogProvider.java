/*
 * Supplies microblog results to a search widget and draws them as rows. getSearchObservable
 * records the keyword and returns an observable. When subscribed, that observable asks the
 * microblog service for one page, using the condition's count and offset. onCreateViewHolder
 * inflates a row, and bindSearchItem fills it with a thumbnail, a width-bounded excerpt with the
 * keyword highlighted, a name and a relative time. The keyword field is shared between searching
 * and binding. The name first shows the uid and is replaced when an asynchronous user lookup
 * returns.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogSearchList;
import com.nd.android.weibo.bean.microblog.MicroblogsSearchResultItems;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ContentUtils;
import utils.SearchUtil;

/**
 * Weibo provider
 *
 */
public class SearchMicroblogProvider implements ISearchProvider {
    private final static String TAG = SearchMicroblogProvider.class.getSimpleName();
    /**
     * Overwritten by every search call. Binding reads whatever value was stored last, so rows are
     * highlighted with the most recent keyword.
     */
    private String keyword;

    public SearchMicroblogProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getItemViewType(Object o) {
        // Every item resolves to view type 0, because getItemViewTypeForItem returns a constant.
        return getItemViewTypeForItem((MicroblogsSearchResultItems) o);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindSearchItem(holder, (MicroblogsSearchResultItems) o);
    }

    @Override
    public String getSearchSourceCode() {
        return "social_weibo";
    }

    @Override
    public Observable<List<MicroblogsSearchResultItems>> getSearchObservable(final ISearchCondition searchCondition) {
        // The keyword is stored right away, but the service call runs only when something
        // subscribes to the returned observable.
        keyword = searchCondition.getKeyword();
        return Observable.create(new Observable.OnSubscribe<List<MicroblogsSearchResultItems>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<MicroblogsSearchResultItems>> subscriber) {
                loadMicroblogs(subscriber);
            }

            void loadMicroblogs(Subscriber<? super List<MicroblogsSearchResultItems>> subscriber) {
                MicroblogSearchList result;
                try {
                    // Runs on whatever thread subscribes. A DaoException sends onError only.
                    result = MicroblogManager.INSTANCE.getMicroBlogService().searchMicroblogs(keyword, true, searchCondition.getCount(), searchCondition.getOffset(), false);
                    // The whole page is emitted as one list, then the stream completes.
                    subscriber.onNext(result.getItems());
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.weibo_search_provider_net_header;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.weibo_search_provider_net_footer;
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        // No view of its own is supplied for an empty result.
        return null;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }


    public int getItemViewTypeForItem(MicroblogsSearchResultItems data) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.weibo_list_item_search_result,
                parent, false);
        return new SearchResultViewHolder(itemView);
    }

    public void bindSearchItem(RecyclerView.ViewHolder holder, MicroblogsSearchResultItems data) {
        // Items without a microblog return early, so the holder keeps whatever it showed before.
        if (data == null || data.getMicroblogInfo() == null) {
            return;
        }
        Context context = AppFactory.instance().getApplicationContext();
        MicroblogInfo microblogInfo = data.getMicroblogInfo();
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        viewHolder.setWeiboId(microblogInfo.getId());
        viewHolder.setWeiboCategory(microblogInfo.getCategory());
        // This must run before getContentWidth, because the icon visibility it sets decides which
        // width formula applies.
        loadThumbnail(microblogInfo, viewHolder.icon);
        int contentWidth = getContentWidth(context, viewHolder.icon.getVisibility() == View.GONE);
        // The text helper gets twice the content width, for example 2040px when the content width
        // is 1020px.
        String ss = SearchUtil.getFilterRichText(viewHolder.content, contentWidth * 2, getDisplayContent(microblogInfo,
                false), keyword);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.weibo_search_result_padding);
        String time = WeiboViewUtils.formatTimeAgo(context, microblogInfo.getCreatedAt().getTime());
        float timeShowWidth = viewHolder.time.getPaint().measureText(time);
        // The name gets the space left beside the time. For example, 1020 content minus 120 of
        // time text minus 30 padding gives an 870px limit.
        float nameShowMaxWidth = contentWidth - timeShowWidth - padding;
        viewHolder.name.setMaxWidth((int) nameShowMaxWidth);
        // Smileys are resolved into a SpannableString first, so the keyword spans are added on top
        // of the smiley spans.
        highlightKeyword(context, viewHolder.content, ContentUtils.resolveSmiley(context, ss));
        // The raw uid is a placeholder until bindUserName's lookup replaces it.
        viewHolder.name.setText(String.valueOf(microblogInfo.getUid()));
        bindUserName(viewHolder.name, microblogInfo.getUid());
        viewHolder.time.setText(WeiboViewUtils.formatTimeAgo(context, microblogInfo.getCreatedAt().getTime
                ()));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // empty
    }

    @Override
    public void onDestroy() {
        // empty
    }

    /**
     * The id and category are kept as fields, so the click listener set up once in bindViews
     * always opens the microblog most recently bound to this holder.
     */
    private class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView icon;
        private TextView content;
        private TextView name;
        private TextView time;
        private String weiboCategory;
        private String weiboId;
        private Context context;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            bindViews(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void bindViews(View itemView) {
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.ll_search_item);
            icon = (ImageView) itemView.findViewById(R.id.iv_search_icon);
            content = (TextView) itemView.findViewById(R.id.tv_search_content);
            name = (TextView) itemView.findViewById(R.id.tv_search_name);
            time = (TextView) itemView.findViewById(R.id.tv_search_time);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Clicks are ignored until an id has been bound.
                    if (!TextUtils.isEmpty(weiboId)) {
                        WeiboActivityUtils.openMicroblogDetailById(context, weiboId, weiboCategory);
                    }
                }
            });
        }

        public void setWeiboCategory(String category) {
            weiboCategory = category;
        }

        public void setWeiboId(String id) {
            weiboId = id;
        }

    }

    private void loadThumbnail(MicroblogInfo microblogInfo, ImageView view) {
        if (microblogInfo == null) {
            return;
        }
        // A recycled holder may have been hidden by an earlier bind, so visibility is reset before
        // deciding.
        view.setVisibility(View.VISIBLE);
        boolean isHavePicture = !TextUtils.isEmpty(microblogInfo.getImage());
        boolean isHaveVideo = !TextUtils.isEmpty(microblogInfo.getVideoId());
        if (!isHavePicture && !isHaveVideo) {
            view.setVisibility(View.GONE);
        } else {
            String dentryId = null;
            // A video takes precedence over pictures. Its thumbnail id is read from the addition
            // JSON at video, then image, then imageid.
            if (isHaveVideo) {
                String addition = microblogInfo.getAddition();
                try {
                    dentryId = new JSONObject(addition).getJSONObject("video").getJSONObject("image")
                            .getString("imageid");
                } catch (JSONException e) {
                    e.printStackTrace();
                    WeiboLog.debug(TAG, "id:" + microblogInfo.getId() + "  addition :" + microblogInfo.getAddition());
                }
            } else if (isHavePicture) {
                // Only the first id of a comma-separated list is used, so "a,b" shows "a".
                dentryId = microblogInfo.getImage().split(",")[0];
            }
            WeiboViewUtils.displayDentryImage(dentryId, WbCsUtils.ImageSize.SIZE_80, view);
        }
    }

    private String getDisplayContent(MicroblogInfo microblogInfo, boolean isDeleteAt) {
        if (microblogInfo == null) {
            return null;
        }
        String content;
        // Truncated posts show their article text instead of the short content.
        if (!microblogInfo.isTruncated()) {
            content = microblogInfo.getContent();
        } else {
            content = microblogInfo.getArticle();
        }
        if (isDeleteAt) {
            content = ContentUtils.getOnlyAtContent(content);
        }
        return content;
    }

    private void highlightKeyword(Context context, TextView textView, SpannableString content) {
        // The view stays hidden when the content is empty.
        textView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            textView.setVisibility(View.VISIBLE);
            SpannableString sp = content;
            String strContent = content.toString();
            // Each next search starts one character after the previous match, so overlapping hits
            // are marked too. For example, "aa" in "aaa" gets spans at 0 and 1.
            int index = sp.toString().indexOf(keyword);
            while (index != -1) {
                sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                        .weibo_search_result_high_text)), index, index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = strContent.indexOf(keyword, index + 1);
            }
            textView.setText(sp);
        }
    }

    /**
     * Without an icon the width is screen minus two paddings. With an icon it is screen minus the
     * icon and three paddings. For example, with a 1080 screen, 30 padding and 160 icon, that is
     * 1020 versus 830.
     */
    private int getContentWidth(Context context, boolean noImageView) {
        return noImageView ? ScreenUtils2.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen
                .weibo_search_result_padding) * 2 : ScreenUtils2.getScreenWidth(context) - (context.getResources()
                .getDimensionPixelSize(R.dimen.weibo_search_result_image_width_height) + context.getResources()
                .getDimensionPixelSize(R.dimen.weibo_search_result_padding) * 2 + context.getResources()
                .getDimensionPixelSize(R.dimen.weibo_search_result_padding));
    }


    public void bindUserName(@NonNull final TextView textView, @NonNull final long uid) {
        // The uid is stored as a tag so a late lookup result can be checked against the row's
        // current uid.
        textView.setTag(R.id.tv_search_name, uid);
        // The lookup runs on the io scheduler, and its result is delivered on the main thread
        // where the view is updated.
        UserAdapterHelper.getUserObservable(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        onUserLoaded(userInfo);
                    }

                    void onUserLoaded(UserInfo user) {
                        // Results for a uid other than the one currently bound to the view are
                        // dropped, so a recycled row is not given a name from an earlier bind.
                        if (user == null || user.getUid() != uid
                                || !Long.valueOf(uid).equals(textView.getTag(R.id.tv_search_name))) {
                            return;
                        }
                        String businessNickName = BusinessNickNameHelper.getBusinessNickName("" + uid);
                        String nickName = UserAdapterHelper.getDisplayName(user);
                        if (TextUtils.isEmpty(nickName)) {
                            // With no display name, the uid string is shown instead.
                            nickName = "" + uid;
                        }
                        if (TextUtils.isEmpty(businessNickName)) {
                            textView.setText(nickName);
                        } else {
                            int padding = AppFactory.instance().getApplicationContext().getResources()
                                    .getDimensionPixelSize(R.dimen.weibo_vip_margin);
                            // The business badge is 80% of the text size, so 40px text gives a
                            // 32px badge.
                            int height = Math.round(textView.getTextSize() * 0.8f);
                            SpannableString spannableString = BusinessNickNameHelper
                                    .getBusinessNickNameSpannableString(AppFactory.instance()
                                            .getApplicationContext(), nickName + businessNickName, padding, height);
                            textView.setText(spannableString);
                        }
                    }

                });
    }

}
