package nd.sdp.common.leaf.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.nd.app.factory.tbdx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.observers.TestSubscriber;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHelperTest {

    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void serverErrorBodyBecomesTheMessage() {
        Context context = RuntimeEnvironment.getApplication();
        ErrorMessage m = BaseHelper.getErrorMessage(context, httpError(403, "{\"code\":\"UC/AUTH_DENIED\",\"msg\":\"denied\"}"));
        assertEquals("UC/AUTH_DENIED", m.code);
        assertEquals("denied", m.msg);
    }

    @Test
    public void unreadableBodyFallsBackToTheStatusText() {
        Context context = RuntimeEnvironment.getApplication();
        ErrorMessage m = BaseHelper.getErrorMessage(context, httpError(404, "<html>not found</html>"));
        assertEquals(404, m.status);
        assertEquals(context.getString(R.string.LEAF_CORE_ERROR_NO_SERVER_RESOURCE), m.msg);

        Throwable wrapped = BaseHelper.getThrowable(context, new RuntimeException("boom"));
        assertSame(wrapped, BaseHelper.getThrowable(context, wrapped));
        assertEquals("boom", BaseHelper.getErrorMessage(context, wrapped).msg);
    }

    @Test
    public void emptyErrorBodyFallsBackToTheStatusText() {
        Context context = RuntimeEnvironment.getApplication();
        ErrorMessage m = BaseHelper.getErrorMessage(context, httpError(500, ""));
        assertEquals(500, m.status);
        assertEquals(context.getString(R.string.LEAF_CORE_ERROR_SERVER_INTERNAL), m.msg);
    }

    public static class LifeActivity extends RxActivity {
    }

    @Test
    public void boundStreamEndsWithTheMatchingLifeEvent() {
        ActivityController<LifeActivity> controller = Robolectric.buildActivity(LifeActivity.class).setup();
        PublishSubject<String> source = PublishSubject.create();
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // bound while resumed: ends at pause
        source.compose(controller.get().<String>bindToLifecycle()).subscribe(subscriber);
        source.onNext("a");
        controller.pause();
        source.onNext("b");
        subscriber.assertValues("a");
        subscriber.assertCompleted();
        assertTrue(subscriber.isUnsubscribed());
    }
}
