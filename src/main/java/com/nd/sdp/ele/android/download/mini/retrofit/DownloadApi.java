package com.nd.sdp.ele.android.download.mini.retrofit;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface DownloadApi {
    @Streaming
    @GET
    Observable<Response<ResponseBody>> download(@HeaderMap Map<String, String> headers, @Url String url);
}
