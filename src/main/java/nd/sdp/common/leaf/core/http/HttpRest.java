/*
 * Runs HTTP calls against one base URL, each on a new thread, and reports the result through a
 * Response callback. Callers create an instance with of, may install headers with setHeaders, then
 * call get, post, put or delete with a resource path that is appended to the base URL. GET and
 * DELETE send the plain headers, while POST and PUT send jsonHeaders, which put a JSON
 * Content-Type first. The blocking work is done by HttpUtil, and any exception becomes an onError
 * call with its message.
 */
package nd.sdp.common.leaf.core.http;

import com.nd.sdp.imapp.fix.Hack;

@Deprecated
public final class HttpRest {

    /**
     * The resource path is joined by plain string concatenation, so one of the two has to supply
     * the slash between them.
     */
    String baseUrl;
    Pairs headers;
    /**
     * Stays null until setHeaders runs, so post and put on an instance made without headers send
     * no headers at all.
     */
    Pairs jsonHeaders;

    HttpRest(String baseUrl) {
        this.baseUrl = baseUrl;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static HttpRest of(String baseUrl) {
        return new HttpRest(baseUrl);
    }

    public static HttpRest of(String baseUrl, Pairs headers) {
        HttpRest rest = new HttpRest(baseUrl);
        if (headers != null) {
            rest.setHeaders(headers);
        }
        return rest;
    }

    /**
     * Content-Type comes first, then the caller's pairs in order; a null argument leaves
     * jsonHeaders holding only the Content-Type pair. Worker threads read both fields when they
     * run, so set them before starting calls.
     */
    public void setHeaders(Pairs headers) {
        this.headers = headers;
        jsonHeaders = Pairs.of("Content-Type", HttpUtil.CONTENT_TYPE_JSON).add(headers);
    }

    public void get(final String res, final Response response) {
        get(res, null, response);
    }

    public void get(final String res, final Pairs query, final Response response) {
        // Each call starts its own thread, so callbacks run on that worker thread and calls may
        // finish in any order.
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    String ret = HttpUtil._get(baseUrl + res, headers, query);
                    if (response != null) {
                        response.onSuccess(ret);
                    }
                } catch (Exception e) {
                    if (response != null) {
                        // getMessage can return null, so onError may receive null; a null callback
                        // silently drops both outcomes.
                        response.onError(e.getMessage());
                    }
                }
            }
        }).start();

    }

    public void post(final String res, final String json, final Response response) {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    String ret = HttpUtil._post(baseUrl + res, jsonHeaders, json);
                    if (response != null) {
                        response.onSuccess(ret);
                    }
                } catch (Exception e) {
                    if (response != null) {
                        response.onError(e.getMessage());
                    }
                }
            }
        }).start();

    }

    public void put(final String res, final String json, final Response response) {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    String ret = HttpUtil._put(baseUrl + res, jsonHeaders, json);
                    if (response != null) {
                        response.onSuccess(ret);
                    }
                } catch (Exception e) {
                    if (response != null) {
                        response.onError(e.getMessage());
                    }
                }
            }
        }).start();

    }

    public void delete(final String res, final Response response) {
        new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    String ret = HttpUtil._delete(baseUrl + res, headers);
                    if (response != null) {
                        response.onSuccess(ret);
                    }
                } catch (Exception e) {
                    if (response != null) {
                        response.onError(e.getMessage());
                    }
                }
            }
        }).start();

    }

}
