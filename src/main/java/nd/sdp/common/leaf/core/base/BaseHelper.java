/*
 * Turns any throwable from a request into an ErrorMessage with a status, a code and localized
 * text, and wraps throwables in LeafException carrying that message. getErrorMessage checks cases
 * in a fixed order: a LeafException passes its stored message through, then no network, then
 * HttpException with its error body parsed as JSON, then timeouts, then the throwable's own text.
 * getThrowable calls getErrorMessage only for throwables that are not already LeafException, so a
 * throwable passed through it twice is wrapped once.
 */
package nd.sdp.common.leaf.core.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.net.SocketTimeoutException;

import nd.sdp.common.leaf.core.util.NetworkUtil;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * @hide
 */
class BaseHelper {

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and only the class reference
     * remains.
     */
    BaseHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    static ErrorMessage getErrorMessage(Context context, Throwable e) {
        ErrorMessage m;
        if (e instanceof LeafException) {
            LeafException ex = (LeafException) e;
            // A LeafException built with the String constructor never sets message, so null is
            // returned for it.
            m = ex.message;
        } else {
            m = new ErrorMessage();
            // This check runs before the type checks, so with no connection every other throwable,
            // even an HttpException, gets status 0 and the no-network text.
            if (!NetworkUtil.hasNetwork(context)) {
                m.status = 0;
                m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_NO_NETWORK_CONNECTION);
            } else if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                // The HTTP code, e.g. 404, is stored first so the fallbacks below keep it.
                m.status = httpException.code();
                Response<?> resp = httpException.response();
                try {
                    // A parsed body replaces m entirely; it keeps the HTTP status set just above
                    // unless the body carries its own.
                    ErrorMessage parsed = new Gson().fromJson(resp.errorBody().string(), ErrorMessage.class);
                    // Gson yields null for an empty body; throwing here sends that case into the
                    // status-code fallback below.
                    if (parsed == null) {
                        throw new JsonSyntaxException("Empty error body");
                    }
                    // Example: a 500 response with body {"msg":"x"} parses with status 0, which is
                    // then set to 500.
                    if (parsed.status == 0) {
                        parsed.status = m.status;
                    }
                    m = parsed;
                } catch (IOException e1) {
                    // Reading the body failed; the HTTP status stays, and the code names the
                    // exception type.
                    m.code = IOException.class.getSimpleName();
                    m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_CONTENT_LENGTH);
                } catch (ClassCastException | JsonSyntaxException e1) {
                    // The error body is not an ErrorMessage; fall back to a message for the HTTP status.
                    m.code = e1.getClass().getSimpleName();
                    // Example: a 404 with an HTML body raises JsonSyntaxException, so code becomes
                    // "JsonSyntaxException" and msg the no-server-resource text; an unlisted code
                    // such as 418 gets the parse-server-message text.
                    switch (httpException.code()) {
                        case 400:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_BAD_REQUEST);
                            break;
                        case 401:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_UNAUTHORIZED);
                            break;
                        case 403:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_REQUEST_DENIED);
                            break;
                        case 404:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_NO_SERVER_RESOURCE);
                            break;
                        case 405:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_NOT_ACCEPTABLE);
                            break;
                        case 415:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_UNSUPPORTED_MEDIA_TYPE);
                            break;
                        case 429:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_REQUEST_RATE_LIMITED);
                            break;
                        case 500:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_SERVER_INTERNAL);
                            break;
                        case 502:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_BAD_GATEWAY);
                            break;
                        case 503:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_SERVICE_UNAVAILABLE);
                            break;
                        default:
                            m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_PARSE_SERVER_MESSAGE);
                            break;
                    }
                }
            } else if (e instanceof SocketTimeoutException) {
                m.code = SocketTimeoutException.class.getSimpleName();
                m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_REQUEST_TIMEOUT);
            } else if (!TextUtils.isEmpty(e.getMessage())) {
                m.msg = e.getMessage();
            } else {
                m.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_UNKNOWN_EXCEPTION);
            }
        }
        return m;
    }

    static Throwable getThrowable(Context context, Throwable e) {
        if (e instanceof LeafException) {
            return e;
        } else {
            // The original throwable is kept as the cause beside the built message.
            return new LeafException(e, getErrorMessage(context, e));
        }
    }
}
