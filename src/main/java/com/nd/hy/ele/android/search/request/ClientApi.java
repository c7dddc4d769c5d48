/*
 * Declares the Retrofit endpoints the search module calls, each returning an RxJava Observable.
 * With Retrofit, the HTTP request is made when the Observable is subscribed, not when the method
 * is called. One endpoint is a GET built from query parameters. The other three POST a query
 * object serialized as the request body and return grouped, paged or channel-resource results.
 */
package com.nd.hy.ele.android.search.request;

import com.nd.hy.ele.android.search.module.ChannelResourceFind;
import com.nd.hy.ele.android.search.module.ChannelResourceFindResult;
import com.nd.hy.ele.android.search.module.EleSearchResult;
import com.nd.hy.ele.android.search.module.PagerResultResource4GlobalVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalQueryVo;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * In getSearchResult, encodeValue = false puts the keyword into the URL exactly as passed, so the
 * caller must URL-encode it first. Because page and size are primitive ints, they are always sent,
 * even when 0.
 */
public interface ClientApi {
    /**
     * 获取搜索结果
     */
    @GET("/v1/recommends/solrs")
    Observable<List<EleSearchResult>> getSearchResult(@Query(value = "key", encodeValue = false) String keyword, @Query("custom_types") String customTypes, @Query("page") int page, @Query("size") int size);

    /**
     * 搜索内容聚合
     */
    @POST("/v1/search/actions/group")
    Observable<List<Resource4GlobalGroupVo>> getSearchGroup(@Body Resource4GlobalGroupQueryVo queryVo);

    /**
     * 查询搜索结果
     */
    @POST("/v1/search/actions/query")
    Observable<PagerResultResource4GlobalVo> querySearchResult(@Body Resource4GlobalQueryVo queryVo);

    /**
     * 查找频道资源
     */
    @POST("/v2/channels/resources/actions/find")
    Observable<List<ChannelResourceFindResult>> getChannelResourceResult(@Body ChannelResourceFind for_download);
}
