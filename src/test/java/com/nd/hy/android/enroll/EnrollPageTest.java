package com.nd.hy.android.enroll;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.enroll.activity.CaptureActivity;
import com.nd.hy.android.enroll.activity.EnrollActivity;
import com.nd.hy.android.enroll.activity.EnrollTestActivity;
import com.nd.hy.android.enroll.activity.EnrollVoucherActivity;
import com.nd.hy.android.enroll.activity.EnrollVoucherRouteActivity;
import com.nd.hy.android.enroll.activity.EnrollmentsActivity;
import com.nd.hy.android.enroll.activity.EnrollmentsVoucherActivity;
import com.nd.hy.android.enroll.activity.VerificationResultActivity;
import com.nd.hy.android.enroll.fragment.VerificationResultFragment;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.EnrollStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Enrolling in a unit from the enrol page, with a signed-in user, against the enrolment services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnrollPageTest {
    private long uid;

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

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
        MainTestSupport.shownRow(result[0].getWindow().getDecorView(), "Enrol request accepted");
    }

    /** A unit that reviews its enrolments leaves the user's enrolment under review: the result page says so, with no voucher link. */
    @Test
    public void enrolInAReviewedUnitAwaitsTheReview() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/enroll?unit_id=unit-audit", EnrollActivity.class);
        final EnrollActivity[] result = new EnrollActivity[1];
        EleTestSupport.waitFor(() -> EnrollStub.status("unit-audit", uid) == 0
                && (result[0] = nextResultPage()) != null);
        View page = result[0].getWindow().getDecorView();
        MainTestSupport.shownRow(page, "Enrol request sent, awaiting review");
        assertFalse(page.findViewById(R.id.tv_view_voucher).isShown());
        assertEquals(java.util.Collections.emptyList(), MainTestSupport.idWords(page));
    }

    /** The enrolment info of an enrolled user opens the user's enrolment, to be shown only. */
    @Test
    public void enrolInfoOfAnEnrolledUserShowsTheEnrolment() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/enroll?unit_id=unit-open", EnrollActivity.class);
        EleTestSupport.waitFor(() -> EnrollStub.status("unit-open", uid) == 4 && nextResultPage() != null);
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/enrollinfo?unit_id=unit-open", EnrollActivity.class);
        final EnrollmentsActivity[] shown = new EnrollmentsActivity[1];
        EleTestSupport.waitFor(() -> (shown[0] = next(EnrollmentsActivity.class)) != null);
        assertTrue(shown[0].getIntent().getBooleanExtra(BundleKey.IS_JUST_SHOW, false));
    }

    /** An enrolled user's voucher opens the unit's voucher page for the user. */
    @Test
    public void voucherOfAnEnrolledUserOpensItsPage() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/enroll?unit_id=unit-open", EnrollActivity.class);
        EleTestSupport.waitFor(() -> EnrollStub.status("unit-open", uid) == 4 && nextResultPage() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/voucher?unit_id=unit-open&user_id=" + uid,
                EnrollVoucherRouteActivity.class);
        final EnrollVoucherActivity[] voucher = new EnrollVoucherActivity[1];
        EleTestSupport.waitFor(() -> (voucher[0] = next(EnrollVoucherActivity.class)) != null);
        WebView page = voucher[0].findViewById(R.id.wb_voucher);
        EleTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .contains("/tbdx/enroll/enroll_voucher_h5?unit_id=unit-open&user_id=" + uid + "&__mac="));
    }

    /** The verifier's page of a user's voucher verifies it once: a second verification is told apart. */
    @Test
    public void voucherUserInfoVerifiesTheVoucherOnce() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/enroll?unit_id=unit-open", EnrollActivity.class);
        EleTestSupport.waitFor(() -> EnrollStub.status("unit-open", uid) == 4 && nextResultPage() != null);
        assertEquals(VerificationResultFragment.VerificationResult.SUCCESS, verify());
        assertEquals(VerificationResultFragment.VerificationResult.REPEATED_VERIFICATION, verify());
    }

    /** A user who has not enrolled asks for a voucher: the enrol forms open instead. */
    @Test
    public void voucherOfAUserNotEnrolledOpensTheEnrolForms() throws Exception {
        EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/voucher?unit_id=unit-full&user_id=" + uid,
                EnrollVoucherRouteActivity.class);
        final EnrollmentsActivity[] forms = new EnrollmentsActivity[1];
        EleTestSupport.waitFor(() -> (forms[0] = next(EnrollmentsActivity.class)) != null);
        assertEquals("unit-full", forms[0].getIntent().getStringExtra(BundleKey.UNIT_ID));
    }

    /** The component's test page enrols the user in the unit typed in. */
    @Test
    public void testPageEnrolsInTheUnitTypedIn() throws Exception {
        EnrollTestActivity page = EleTestSupport.openGivenPage("cmp://com.nd.sdp.component.elearn-enroll/enrolltest", EnrollTestActivity.class);
        ((EditText) page.findViewById(R.id.e_enroll_unitid)).setText("unit-open");
        MainTestSupport.tap(page.findViewById(R.id.e_enroll_enroll));
        EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        EleTestSupport.started(EnrollActivity.class);
        EleTestSupport.waitFor(() -> EnrollStub.status("unit-open", uid) == 4 && nextResultPage() != null);
    }

    /** A scanned code of a user opens that user's voucher of the unit for verification. */
    @Test
    public void scanningOpensTheVoucherOfTheUserScanned() throws Exception {
        CaptureActivity scan = EleTestSupport.openPage("cmp://com.nd.sdp.component.elearn-enroll/scanning?unit_id=unit-open", CaptureActivity.class);
        ((EditText) scan.findViewById(R.id.e_enroll_et_capture_code)).setText("enroll://voucher?user_id=" + uid);
        MainTestSupport.tap(scan.findViewById(R.id.e_enroll_btn_capture_verify));
        EnrollmentsVoucherActivity voucher = EleTestSupport.started(EnrollmentsVoucherActivity.class);
        assertEquals("unit-open", voucher.getIntent().getStringExtra(BundleKey.UNIT_ID));
        assertEquals(uid, voucher.getIntent().getLongExtra(BundleKey.USER_ID, 0));
        MainTestSupport.shownRow(voucher.findViewById(R.id.rv_enrollments_voucher), "user" + uid);
    }

    /** The user's voucher accepted on the verifier's page, and the result told. */
    private Object verify() throws Exception {
        EnrollmentsVoucherActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elearn-enroll/voucherUserInfo?unit_id=unit-open&user_id=" + uid, EnrollmentsVoucherActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_enrollments_voucher);
        assertEquals(R.id.tv_user_name, MainTestSupport.shownRow(list, "user" + uid).getId());
        MainTestSupport.tap(page.findViewById(R.id.tv_verify_accept));
        final VerificationResultActivity[] result = new VerificationResultActivity[1];
        EleTestSupport.waitFor(() -> (result[0] = next(VerificationResultActivity.class)) != null);
        return result[0].getIntent().getSerializableExtra("result");
    }

    private static EnrollActivity nextResultPage() {
        return next(EnrollActivity.class);
    }

    private static <T extends Activity> T next(Class<T> page) {
        try {
            return EleTestSupport.started(page);
        } catch (AssertionError e) {
            return null;
        }
    }
}
