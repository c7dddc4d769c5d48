package com.nd.hy.android.enroll;

import android.app.Application;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.enroll.activity.EnrollActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.EnrollStub;

import static org.junit.Assert.assertEquals;

/** Enrolling in a unit from the enrol page, with a signed-in user, against the enrolment services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnrollPageTest {
    private long uid;

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        uid = UCManager.getInstance().getCurrentUserId();
    }

    /** An open unit enrols at once; the result page says so and the service keeps the enrolment. */
    @Test
    public void enrolInAnOpenUnitShowsTheResult() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/enroll?unit_id=unit-open", EnrollActivity.class);
        final EnrollActivity[] result = new EnrollActivity[1];
        EleTestSupport.waitFor(() -> EnrollStub.status("unit-open", uid) == 4
                && (result[0] = nextResultPage()) != null);
        EleTestSupport.waitFor(() -> ((TextView) result[0].findViewById(R.id.e_enroll_result_status)).length() > 0);
        assertEquals(result[0].getString(R.string.e_enroll_enroll_result_success, result[0].getString(R.string.e_enroll_enroll)),
                ((TextView) result[0].findViewById(R.id.e_enroll_result_status)).getText().toString());
    }

    /** A unit that reviews its enrolments leaves the user's enrolment under review. */
    @Test
    public void enrolInAReviewedUnitAwaitsTheReview() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/enroll?unit_id=unit-audit", EnrollActivity.class);
        EleTestSupport.waitFor(() -> EnrollStub.status("unit-audit", uid) == 0);
    }

    private static EnrollActivity nextResultPage() {
        try {
            return EleTestSupport.started(EnrollActivity.class);
        } catch (AssertionError e) {
            return null;
        }
    }
}
