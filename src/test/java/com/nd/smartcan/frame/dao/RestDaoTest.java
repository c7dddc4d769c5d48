package com.nd.smartcan.frame.dao;

import android.app.Application;

import com.nd.sdp.android.mixgateway.MixGateway;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.core.security.SendInterceptor;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * A REST call as the SDK makes it: RestDao over ClientResource and its interceptor chain, the
 * security delegate signing the request, the server's error turned into a DaoException, the
 * error handler's retry and the send interceptor's cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestDaoTest {

    private static final String TOKEN = "MAC id=\"t1\",nonce=\"n\",mac=\"m\"";
    private final AtomicInteger mCalls = new AtomicInteger();
    private volatile String mToken = TOKEN;
    private ErrorHandler mErrorHandler;
    /** The program's own final handler (the user center's, once it is up), put back after each test. */
    private Object mProgramHandler;

    public static class Item {
        public long id;
        public String name;
    }

    private final RestDao<Item> mDao = new RestDao<Item>() {
        @Override
        protected String getResourceUri() {
            return "http://rest.f3core.example/v1/items";
        }
    };

    @Before
    public void setUp() throws Exception {
        // a program started by an earlier test leaves its mix gateway on: these calls go direct
        MixGateway.instance().stop();
        new AppDelegate(RuntimeEnvironment.getApplication(), false);
        StubServer.start().host("rest.f3core.example", ex -> {
            mCalls.incrementAndGet();
            if (ex.getRequestURI().getPath().equals("/v1/broken")) {
                ex.close(); // the connection ends with no answer
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (!TOKEN.equals(auth)) {
                StubServer.send(ex, 401, "{\"code\":\"AUTH/TOKEN_EXPIRED\",\"message\":\"token expired\","
                        + "\"request_id\":\"r1\",\"host_id\":\"h1\",\"server_time\":\"2020-01-01T00:00:00.000+0800\","
                        + "\"force_update\":1}");
            } else if (ex.getRequestURI().getPath().equals("/v1/items/42")) {
                StubServer.send(ex, 200, "{\"id\":42,\"name\":\"pen\",\"extra\":true}");
            } else {
                StubServer.send(ex, 404, "{\"code\":\"NOT_FOUND\",\"message\":\"no item\"}");
            }
        });
        mProgramHandler = finalHandler().get(SecurityDelegate.getInstance());
        SecurityDelegate.getInstance().setFinalBeforeSendHandler(new IFinalBeforeSendHandler() {
            @Override
            public void handle(IExtendedRequestDelegate delegate) {
                if (mToken != null) {
                    delegate.setRequestHead("Authorization", mToken);
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        SecurityDelegate.getInstance().setFinalBeforeSendHandler((IFinalBeforeSendHandler) mProgramHandler);
        AppDelegate.registerSendInterceptorStatus("offline", false);
    }

    private static java.lang.reflect.Field finalHandler() throws NoSuchFieldException {
        java.lang.reflect.Field field = SecurityDelegate.class.getDeclaredField("mFinalBeforeSendHandler");
        field.setAccessible(true);
        return field;
    }

    private Map<String, Object> id(long id) {
        return new HashMap<String, Object>(Collections.singletonMap("id", id));
    }

    @Test
    public void getReadsTheAnswerWithTheSignedRequest() throws Exception {
        Item item = mDao.get("http://rest.f3core.example/v1/items/${id}", id(42), Item.class);

        assertEquals(42, item.id);
        assertEquals("pen", item.name);
    }

    @Test
    public void serverErrorBecomesDaoExceptionWithStatusAndErrorBody() {
        mToken = "stale";
        try {
            mDao.get("http://rest.f3core.example/v1/items/${id}", id(42), Item.class);
            fail();
        } catch (DaoException e) {
            assertEquals(401, e.getStatus().getCode());
            assertEquals("AUTH/TOKEN_EXPIRED", e.getExtraErrorInfo().getCode());
            assertEquals("token expired", e.getExtraErrorInfo().getMessage());
            assertEquals("r1", e.getExtraErrorInfo().getID());
            assertEquals(1, e.getExtraErrorInfo().getExInfo("force_update"));
        }
        assertEquals(1, mCalls.get());
    }

    @Test
    public void errorHandlerAsksForRetryAfterRefreshingTheToken() throws Exception {
        mToken = "stale";
        SecurityDelegate.getInstance().addErrorHandler(mErrorHandler = new ErrorHandler() {
            @Override
            public int handle(IRequestDelegate delegate, ResourceException e) {
                if (mErrorHandler != this || e.getStatus().getCode() != 401) {
                    return 0;
                }
                mToken = TOKEN;
                delegate.setRequestHead("Authorization", mToken);
                return SecurityDelegate.RETRY;
            }
        });
        try {
            Item item = mDao.get("http://rest.f3core.example/v1/items/${id}", id(42), Item.class);
            assertEquals(42, item.id);
            assertEquals(2, mCalls.get());
        } finally {
            mErrorHandler = null;
        }
    }

    @Test
    public void sendInterceptorThatIsOnCancelsTheRequest() throws Exception {
        AppDelegate.registerSendInterceptor("offline", new SendInterceptor() {
            @Override
            public boolean intercept() {
                return true;
            }
        });
        AppDelegate.registerSendInterceptorStatus("offline", true);
        try {
            mDao.get("http://rest.f3core.example/v1/items/${id}", id(42), Item.class);
            fail();
        } catch (DaoException e) {
            assertEquals(Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode(), e.getStatus().getCode());
        }
        assertEquals(0, mCalls.get());
    }

    @Test
    public void connectionWithoutAnswerIsAConnectorError() {
        try {
            mDao.delete("http://rest.f3core.example/v1/broken", null, Item.class);
            fail();
        } catch (DaoException e) {
            assertEquals(true, Status.isConnectorError(e.getStatus().getCode()));
            assertNull(e.getExtraErrorInfo());
        }
    }
}
