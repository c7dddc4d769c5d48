/*
 * Opens the shared search screen in one of two setups: an aggregate search over
 * GlobalSearchProvider, or a single-resource search that also stores a search type. Each launcher
 * records the channel name in EleSearchAppHelper, registers one provider under a fixed id, lists
 * that id as the only provider of a portal code and starts the activity by that code. The
 * singleton also carries a channel id between searches.
 */
package com.nd.hy.ele.android.search.view.aggregate;

import android.content.Context;

import com.nd.hy.ele.android.search.EleSearchAppHelper;
import com.nd.hy.ele.android.search.view.aggregate.provider.GlobalSearchProvider;
import com.nd.hy.ele.android.search.view.aggregate.provider.NewSingleChannelSearchProvider;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AggregationSearchHelper {

    private AggregationSearchHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static AggregationSearchHelper instance;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AggregationSearchHelper getInstance() {
        if (instance == null) {
            synchronized (AggregationSearchHelper.class) {
                if (instance == null) {
                    instance = new AggregationSearchHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Set by AllChannelSearchProvider's "more" row to the tapped channel's id just before it opens
     * the single-channel search.
     */
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public static void launchAggregateSearch(Context context, String evChannelName) {

        // 栏目名称
        EleSearchAppHelper.getInstance().setEvChannelName(evChannelName);

        // The provider id is registered, then used as the portal's only entry, and the activity is
        // started by portal code, so all three calls share these two strings.
        String ALL_PROVIDER_ID = "ele_all_provider_id";
        SearchManager.INSTANCE.registerSearchProvider(ALL_PROVIDER_ID, GlobalSearchProvider.class);
        String PROTAL_CODE = "ele_provider_protal";
        List<String> allProviders = new ArrayList<>();
        allProviders.add(ALL_PROVIDER_ID);
        SearchManager.INSTANCE.registerSearchPortal(PROTAL_CODE, allProviders);
        SearchManager.INSTANCE.startSearchActivity(context, PROTAL_CODE);
    }

    /**
     * Same sequence as launchAggregateSearch, with its own provider id and portal code and the
     * search type stored beside the channel name.
     */
    public static void launchAggregateSingleResSearch(Context context, String evChannelName, String searchType) {

        // 栏目名称
        EleSearchAppHelper.getInstance().setEvChannelName(evChannelName);
        // 搜索类型
        EleSearchAppHelper.getInstance().setSearchType(searchType);
        String SINGLE_PROVIDER_ID = "ele_single_provider_id";
        SearchManager.INSTANCE.registerSearchProvider(SINGLE_PROVIDER_ID, NewSingleChannelSearchProvider.class);
        String PROTAL_CODE = "ele_provider_protal_single";
        List<String> singleProvider = new ArrayList<>();
        singleProvider.add(SINGLE_PROVIDER_ID);
        SearchManager.INSTANCE.registerSearchPortal(PROTAL_CODE, singleProvider);
        SearchManager.INSTANCE.startSearchActivity(context, PROTAL_CODE);
    }
}
