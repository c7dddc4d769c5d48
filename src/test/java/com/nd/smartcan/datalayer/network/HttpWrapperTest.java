package com.nd.smartcan.datalayer.network;

import android.app.Application;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A REST GET through HttpWrapper and ClientResource, with the security delegate's headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpWrapperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer server = StubServer.start();
        // a REST resource that answers with the header the client sent, or the CS-style error body
        server.host("api.example", ex -> {
            String org = ex.getRequestHeaders().getFirst("sdp-org");
            if (ex.getRequestURI().getPath().equals("/v0.1/users/42")) {
                StubServer.send(ex, 200, "{\"uid\":42,\"page\":\"" + ex.getRequestURI().getQuery() + "\",\"org\":\"" + org + "\"}");
            } else {
                StubServer.send(ex, 404, "{\"code\":\"UC/USER_NOT_FOUND\",\"message\":\"no such user\"}");
            }
        });
        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate requestDelegate) throws ResourceException {
                requestDelegate.setRequestHead("sdp-org", "nd");
            }
        });
    }

    @Test
    public void getSendsDelegateHeadersAndBoundUrl() {
        HttpWrapper wrapper = new HttpWrapper("https://api.example/v0.1/users/${uid}");
        wrapper.bindArgument("uid", 42);
        wrapper.addGetField("$offset", "20");

        assertTrue(wrapper.sendRequest());

        assertFalse(wrapper.isError());
        assertEquals(200, wrapper.getHttpStatus());
        Map<String, Object> json = wrapper.getRetrievedJson();
        assertEquals(42, json.get("uid"));
        assertEquals("$offset=20", json.get("page"));
        assertEquals("nd", json.get("org"));
        assertEquals("https://api.example/v0.1/users/42?%24offset=20", wrapper.getUrl());
    }

    @Test
    public void errorKeepsTheServersStatusAndBody() {
        HttpWrapper wrapper = new HttpWrapper("https://api.example/v0.1/users/7");

        assertFalse(wrapper.sendRequest());

        assertTrue(wrapper.isError());
        assertEquals(404, wrapper.getHttpStatus());
        ResourceException e = wrapper.getLastException();
        assertEquals(404, e.getStatus().getCode());
        assertEquals("UC/USER_NOT_FOUND", e.getExtraErrorInfo().getCode());
        assertNull(wrapper.getRetrievedJson());
    }
}
