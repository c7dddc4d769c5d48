/*
 * Serializes any object to JSON text with one shared static Gson instance, then wraps that text in
 * an OkHttp RequestBody whose media type is UTF-8 JSON.
 */
package retrofit.http.util;

import com.google.gson.Gson;
import com.nd.sdp.imapp.fix.Hack;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUtil {

    private static Gson mGson = new Gson();

    public RequestBodyUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static RequestBody getRequestBody(Object params) {
        String strEntity = mGson.toJson(params);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
    }
}
