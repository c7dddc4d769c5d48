/*
 * Lists the request methods a client can use: GET and POST.
 */
package http;

import com.nd.sdp.imapp.fix.Hack;

public enum HTTPMethod {
    GET, POST;

    HTTPMethod() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
