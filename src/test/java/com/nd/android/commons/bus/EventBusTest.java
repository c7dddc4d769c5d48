package com.nd.android.commons.bus;

import android.app.Application;
import android.os.Looper;

import com.nd.android.commons.bus.ann.ReceiveEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events posted by name reach the receivers of that name, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    private final List<String> mGot = new ArrayList<>();

    private final EventReceiver<Object> mReceiver = new EventReceiver<Object>() {
        @Override
        public void onEvent(String eventName, Object data) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            mGot.add(eventName + "=" + data);
        }
    };

    @Test
    public void postReachesOnlyTheReceiversOfTheName() throws Exception {
        EventBus.registerReceiver(mReceiver, "order_updated");
        try {
            EventBus.postEvent("order_updated", 9);
            EventBus.postEvent("other", 1);
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    EventBus.postEvent("order_updated", 10);
                }
            });
            worker.start();
            worker.join();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.unregisterReceiver(mReceiver);
        }
        EventBus.postEvent("order_updated", 11);

        assertEquals("[order_updated=9, order_updated=10]", mGot.toString());
    }

    public static class Page {
        final List<String> calls = new ArrayList<>();

        @ReceiveEvents(name = "ELE_TASK_AFTER_SYNC")
        private void afterSync(String value) {
            calls.add("afterSync:" + value);
        }
    }

    @Test
    public void stickyEventReachesALaterAnnotatedReceiverUntilCleared() {
        EventBus.postEventSticky("ELE_TASK_AFTER_SYNC", "yes");
        Page first = new Page();
        EventBus.registerAnnotatedReceiver(first);
        EventBus.clearStickyEvents("ELE_TASK_AFTER_SYNC");
        Page second = new Page();
        EventBus.registerAnnotatedReceiver(second);

        assertEquals("[afterSync:yes]", first.calls.toString());
        assertEquals("[]", second.calls.toString());
    }
}
