package com.nd.sdp.android.mixgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.GatewayStub;
import stubserver.StubServer;

/**
 * REST calls from the started program go through the mix gateway (the mix-gateway-biz component,
 * its interceptor and the gateway server), and still reach their server when the gateway is down.
 */
@RunWith(RobolectricTestRunner.class)
public class MixGatewayTest {

    public static class Item {
        public long id;
        public String name;
    }

    private static final String ITEMS = "items.mixgateway.example";

    private final AtomicInteger mCalls = new AtomicInteger();

    private final RestDao<Item> mDao = new RestDao<Item>() {
        @Override
        protected String getResourceUri() {
            return "http://items.mixgateway.example/v1/items";
        }
    };

    @Before
    public void start() throws Exception {
        TestProgram.start();
        StubServer.start().host(ITEMS, ex -> {
            mCalls.incrementAndGet();
            if (ex.getRequestURI().getPath().equals("/v1/items/42")) {
                StubServer.send(ex, 200, "{\"id\":42,\"name\":\"pen\"}");
            } else {
                StubServer.send(ex, 404, "{\"code\":\"ITEM/NOT_FOUND\",\"message\":\"no item\"}");
            }
        });
    }

    @After
    public void serveAgain() {
        GatewayStub.refuse(false);
    }

    private static Map<String, Object> id(long id) {
        return new HashMap<String, Object>(Collections.singletonMap("id", id));
    }

    @Test
    public void callGoesThroughTheGatewayAndGetsItsAnswer() throws Exception {
        int mixed = GatewayStub.requests(ITEMS);
        Item item = mDao.get("http://items.mixgateway.example/v1/items/${id}", id(42), Item.class);
        assertEquals("pen", item.name);
        assertEquals(mixed + 1, GatewayStub.requests(ITEMS));
        assertEquals(1, mCalls.get());
    }

    @Test
    public void serverErrorThroughTheGatewayKeepsItsStatusAndCode() {
        try {
            mDao.get("http://items.mixgateway.example/v1/items/${id}", id(7), Item.class);
            fail();
        } catch (DaoException e) {
            assertEquals(404, e.getStatus().getCode());
            assertEquals("ITEM/NOT_FOUND", e.getExtraErrorInfo().getCode());
        }
    }

    @Test
    public void gatewayDownTheCallGoesToItsServerDirectly() throws Exception {
        GatewayStub.refuse(true);
        int mixed = GatewayStub.requests(ITEMS);
        Item item = mDao.get("http://items.mixgateway.example/v1/items/${id}", id(42), Item.class);
        assertEquals(42, item.id);
        assertEquals(mixed, GatewayStub.requests(ITEMS));
        assertEquals(1, mCalls.get());
    }

    @Test
    public void aCallTheStoppedGatewayHoldsGoesToItsServerAtOnce() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // the gateway's call is held at the server; a call made direct is answered
        StubServer.start().host(ITEMS, ex -> {
            if (mCalls.incrementAndGet() == 1) {
                held.countDown();
                try {
                    release.await(40, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            StubServer.send(ex, 200, "{\"id\":42,\"name\":\"pen\"}");
        });
        ExecutorService caller = Executors.newSingleThreadExecutor();
        try {
            Future<Item> call = caller.submit(() -> mDao.get("http://items.mixgateway.example/v1/items/${id}", id(42), Item.class));
            assertTrue(held.await(10, TimeUnit.SECONDS));
            MixGateway.instance().stop();
            // answered well before the gateway's 30 s wait ends
            assertEquals("pen", call.get(10, TimeUnit.SECONDS).name);
        } finally {
            release.countDown();
            caller.shutdown();
        }
    }
}
