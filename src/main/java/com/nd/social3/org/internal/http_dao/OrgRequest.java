package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * One request of the org SDK's DAOs: the address with its ${...} arguments, an optional JSON body,
 * the answer read as the given type; a failed request is a DaoException with its status and error.
 */
final class OrgRequest {
    private OrgRequest() {
    }

    static <T> T get(String url, Map<String, Object> args, Class<T> type) throws DaoException {
        return send("GET", url, args, null, type);
    }

    static <T> T post(String url, Map<String, Object> args, String body, Class<T> type) throws DaoException {
        return send("POST", url, args, body, type);
    }

    static <T> T patch(String url, Map<String, Object> args, String body, Class<T> type) throws DaoException {
        return send("PATCH", url, args, body, type);
    }

    private static <T> T send(String method, String url, Map<String, Object> args, String body, Class<T> type)
            throws DaoException {
        ClientResource resource = new ClientResource(url);
        if (args != null) {
            for (Map.Entry<String, Object> arg : args.entrySet()) {
                resource.bindArgument(arg.getKey(), arg.getValue());
            }
        }
        if (body != null) {
            resource.addField(body);
        }
        try {
            switch (method) {
                case "POST":
                    return resource.post(type);
                case "PATCH":
                    return resource.patch(type);
                default:
                    return resource.get(type);
            }
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }
}
