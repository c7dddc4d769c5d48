/*
 * Plugs favorite items into a search widget as a network search source. The widget gets an
 * Observable from getSearchObservable, which on subscription fetches one page of favorites
 * matching the keyword through FavoriteOperator. Each result gets a view type from its content
 * type, onCreateViewHolder builds the row holder for that type, and onBindViewHolder fills it
 * together with the keyword. The keyword of the latest requested search is kept in a field, so
 * every bind uses the most recent one. The constructor sets up the service host before any search.
 */
package com.nd.module_collections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.widget.RvItem.RvItemAudio;
import com.nd.module_collections.ui.widget.RvItem.RvItemBase;
import com.nd.module_collections.ui.widget.RvItem.RvItemFile;
import com.nd.module_collections.ui.widget.RvItem.RvItemImage;
import com.nd.module_collections.ui.widget.RvItem.RvItemLink;
import com.nd.module_collections.ui.widget.RvItem.RvItemText;
import com.nd.module_collections.ui.widget.RvItem.RvItemVideo;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 收藏搜索提供者
 */
public class CollectionsSearchProvider implements ISearchProvider<Favorite> {
    /**
     * Returned by getSearchSourceCode to identify this provider to the widget.
     */
    public static final String COLLECTION_SEARCH_PROVIDER_SOURCE_CODE = "im-collection";
    private static final String TAG = "CollectionsSearchProvider";
    /**
     * Set when a search observable is created, not when it runs, and read at bind time.
     */
    private String mKeyword;

    public CollectionsSearchProvider() {
        // Runs once per provider, so later FavoriteOperator calls have a host set up.
        CollectionsConfig.INSTANCE.initHostUrl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getItemViewType(Favorite data) {
        // Maps the content type string to the type's int value as the view type; unknown strings
        // give 0, for which onCreateViewHolder makes an empty row.
        switch (ContentType.getTypeByString(data.content_type)) {
            case TEXT:
                return ContentType.TEXT.getValue();
            case LINK:
                return ContentType.LINK.getValue();
            case FILE:
                return ContentType.FILE.getValue();
            case IMAGE:
                return ContentType.IMAGE.getValue();
            case AUDIO:
                return ContentType.AUDIO.getValue();
            case VIDEO:
                return ContentType.VIDEO.getValue();
            default:
                return 0;
        }
    }

    @Override
    public SearchMode getSearchMode() {
        // Results come from a network query, not from filtering local data.
        return SearchMode.NET;
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String key) {
        // Returns null, so no custom view is given for an empty result.
        return null;
    }

    @Override
    public Observable<List<Favorite>> getSearchObservable(final ISearchCondition searchCondition) {
        // The condition's values are read now into finals, so the observable keeps the keyword and
        // paging of this request.
        final String keyword = searchCondition.getKeyword();
        mKeyword = keyword;
        final int offset = searchCondition.getOffset();
        final int count = searchCondition.getCount();
        // No scheduler is applied here, so each subscription runs a fresh request on whichever
        // thread subscribes.
        return Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                try {
                    // Paging comes straight from the condition: count results starting at offset.
                    List<Favorite> list = FavoriteOperator.getFavoriteList(keyword, null, null, offset, count);
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    Log.e(TAG, "getSearchObservable " + e.getMessage());
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public String getSearchSourceCode() {
        return COLLECTION_SEARCH_PROVIDER_SOURCE_CODE;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.collections_see_more;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.collections_list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Favorite data) {
        // Each row type gets the data plus the current keyword. The empty holder made for unknown
        // types matches none of these checks and is left as it is.
        if(holder instanceof RvItemText){
            ((RvItemText)holder).setData(data,mKeyword);
        }else if(holder instanceof RvItemLink){
            ((RvItemLink)holder).setData(data,mKeyword);
        }else if(holder instanceof RvItemImage){
            ((RvItemImage) holder).setData(data, mKeyword);
        }else if(holder instanceof RvItemAudio){
            ((RvItemAudio) holder).setData(data, mKeyword);
        }else if(holder instanceof RvItemFile){
            ((RvItemFile) holder).setData(data, mKeyword);
        }else if(holder instanceof RvItemVideo){
            ((RvItemVideo) holder).setData(data, mKeyword);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RvItemBase rvItemBase = null;

        // viewType is the int from getItemViewType, turned back into a ContentType. Each type
        // inflates its own search-row layout without attaching it to parent, since RecyclerView
        // attaches rows itself.
        switch (ContentType.getType(viewType)) {
            case TEXT:
                rvItemBase = new RvItemText(context, LayoutInflater.from(context).inflate(R.layout.rv_item_collections_text_for_content_search, parent, false));
                break;
            case LINK:
                rvItemBase = new RvItemLink(context, LayoutInflater.from(context).inflate(R.layout.rv_item_collections_link_for_content_search, parent, false));
                break;
            case FILE:
                rvItemBase = new RvItemFile(context, LayoutInflater.from(context).inflate(R.layout.rv_item_collections_file_for_content_search, parent, false));
                break;
            case IMAGE:
                rvItemBase = new RvItemImage(context, LayoutInflater.from(context).inflate(R.layout.rv_item_collections_image_for_content_search, parent, false));
                break;
            case AUDIO:
                rvItemBase = new RvItemAudio(context, LayoutInflater.from(context).inflate(R.layout.rv_item_collections_voice_for_content_search, parent, false));
                break;
            case VIDEO:
                rvItemBase = new RvItemVideo(context, LayoutInflater.from(context).inflate(R.layout.rv_item_collections_video_for_content_search, parent, false));
                break;
            default:
                // Unknown types, including 0, get a holder around a bare View, so creation never
                // returns null and binding skips it.
                return new RecyclerView.ViewHolder(new View(context)) {
                };
        }

        return rvItemBase;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }
}
