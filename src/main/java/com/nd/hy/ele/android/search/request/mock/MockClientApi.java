/*
 * Implements ClientApi on top of BaseMockData, which receives the Context. Each of the four
 * request methods returns null instead of an Observable, so no call emits data or reads its
 * arguments. Any code that uses this class in place of the real client gets null back from every
 * request.
 */
package com.nd.hy.ele.android.search.request.mock;

import android.content.Context;

import com.nd.hy.ele.android.search.module.ChannelResourceFind;
import com.nd.hy.ele.android.search.module.ChannelResourceFindResult;
import com.nd.hy.ele.android.search.module.EleSearchResult;
import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;
import com.nd.hy.ele.android.search.request.ClientApi;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.Query;

import rx.Observable;

public class MockClientApi extends BaseMockData implements ClientApi {
    public MockClientApi(Context context) {
        super(context);
    }

    /**
     * method to search
     */
    @Override
    public Observable<List<EleSearchResult>> getSearchResult(@Query(value = "key", encodeValue = false) String key, @Query("custom_types") String customTypes, @Query("page_no") int requestPageIndex, @Query("page_size") int requestPageSize) {
        // The Retrofit annotations on these parameters only take effect when Retrofit builds a
        // client from the interface. Called directly here they do nothing, and the key, types and
        // paging values are ignored.
        return null;
    }

    @Override
    public Observable<List<ChannelResourceFindResult>> getChannelResourceResult(@Body ChannelResourceFind channelResourceFind) {
        return null;
    }

    @Override
    public Observable<List<Resource4GlobalGroupVo>> getSearchGroup(@Body Resource4GlobalGroupQueryVo query) {
        return null;
    }

    @Override
    public Observable<PagerResultResource4GlobalVo> querySearchResult(@Body Resource4GlobalQueryVo query) {
        return null;
    }
}
