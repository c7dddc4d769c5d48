package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Map;

/**
 * StarHttpDao over the SDK's ClientResource: placeholders are bound from the param map, the
 * "$headers" entry becomes request headers, the data is sent as JSON and the reply is parsed
 * into the asked class (a String reply is returned as it came).
 */
public class StarHttpDaoImpl implements StarHttpDao {
    public static final String HEADERS = "$headers";

    /**
     * Makes the ClientResource of a request (certificates, fixed headers).
     */
    public interface ClientResourceFactory {
        ClientResource getClientResource(String uri);
    }

    private ClientResourceFactory resourceFactory;

    public void setResourceFactory(ClientResourceFactory resourceFactory) {
        this.resourceFactory = resourceFactory;
    }

    protected ClientResource createResource(String uri, Map<String, Object> param) {
        ClientResource resource = resourceFactory != null ? resourceFactory.getClientResource(uri) : new ClientResource(uri);
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (HEADERS.equals(entry.getKey())) {
                    if (entry.getValue() instanceof Map) {
                        for (Map.Entry<?, ?> header : ((Map<?, ?>) entry.getValue()).entrySet()) {
                            if (header.getValue() != null) {
                                resource.addHeader(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                            }
                        }
                    }
                } else {
                    resource.bindArgument(entry.getKey(), entry.getValue());
                }
            }
        }
        return resource;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T doRequest(RequestType type, String uri, Object data, Map<String, Object> param, Class<? extends T> cls)
            throws Exception {
        ClientResource resource = createResource(uri, param);
        String reply;
        switch (type) {
            case POST:
                reply = data == null ? resource.post() : data instanceof String ? resource.post((String) data) : resource.post(data);
                break;
            case PUT:
                reply = data == null ? resource.put() : data instanceof String ? resource.put((String) data) : resource.put(data);
                break;
            case PATCH:
                reply = data == null ? resource.patch() : data instanceof String ? resource.patch((String) data) : resource.patch(data);
                break;
            case DELETE:
                reply = resource.delete();
                break;
            default:
                reply = resource.get();
                break;
        }
        if (cls == null || reply == null || reply.length() == 0) {
            return null;
        }
        if (cls == String.class) {
            return (T) reply;
        }
        return (T) ClientResourceUtils.stringToObj(reply, cls);
    }

    @Override
    public <T> T doGet(String uri, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.GET, uri, null, param, cls);
    }

    @Override
    public <T> T doPost(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.POST, uri, data, param, cls);
    }

    @Override
    public <T> T doPut(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.PUT, uri, data, param, cls);
    }

    @Override
    public <T> T doDelete(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.DELETE, uri, data, param, cls);
    }
}
