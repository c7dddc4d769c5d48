package com.nd.android.censorsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nd.android.censorsdk.bean.SensitiveWordBean;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import stubserver.CensorStub;

/**
 * The sensitive-word filter as the IM's group censor calls it (WordCensorSDK: scope IM_GROUP,
 * replace type 1, "*"): the settings come from censor_url (CensorStub), the words from the
 * program's word list.
 */
@RunWith(RobolectricTestRunner.class)
public class CensorFilterTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = TestProgram.start();
        CensorStub.reset();
        CensorFilter.getInstance(app).clearData();
    }

    private static SensitiveWordBean await(Observable<SensitiveWordBean> observable) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        for (long end = System.currentTimeMillis() + 10_000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        return (SensitiveWordBean) result.get();
    }

    @Test
    public void sensitiveWordIsReplacedAsTheServerSets() throws Exception {
        SensitiveWordBean bean = await(CensorFilter.getInstance(app)
                .getCensorWordObservable("a badword here", "IM_GROUP", 1, "*", ""));

        assertTrue(bean.isContainSensitive());
        assertEquals("a ******* here", bean.getTagText());
        assertEquals("a badword here", bean.getOriText());
        assertEquals("FORBID_PROMPT", bean.getTitleMode());
    }

    @Test
    public void cleanTextPassesAndAnUnsetScopeHasNoGroup() throws Exception {
        SensitiveWordBean clean = await(CensorFilter.getInstance(app)
                .getCensorWordObservable("a fine group", "IM_GROUP", 1, "*", ""));
        assertFalse(clean.isContainSensitive());
        assertEquals("a fine group", clean.getTagText());

        SensitiveWordBean unset = await(CensorFilter.getInstance(app)
                .getCensorWordObservable("a badword here", "FORUM", 1, "*", ""));
        assertEquals("no group", unset.getErrorMsg());
    }

    @Test
    public void highlightTagsEachWordAfterLogoutReloadsTheSettings() throws Exception {
        await(CensorFilter.getInstance(app).getCensorWordObservable("x", "IM_GROUP", 1, "*", ""));
        CensorStub.set("FORUM", "WORD", "REPLACE");
        CensorFilter.getInstance(app).clearData();
        app.getSharedPreferences("censor_sp", 0).edit().clear().commit();

        SensitiveWordBean bean = await(CensorFilter.getInstance(app)
                .getCensorWordObservable("badword and forbiddenword", "FORUM", 2, "", ""));

        assertEquals("<highlight>badword</highlight> and <highlight>forbiddenword</highlight>", bean.getTagText());
    }
}
