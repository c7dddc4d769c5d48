/*
 * Receives an HttpRest call's outcome: the response body or an error message.
 */
package nd.sdp.common.leaf.core.http;

public interface Response {

    public void onError(String error);

    public void onSuccess(String json);

}
