package com.nd.hy.elearnig.certificate.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.AllCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueEditLayout;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.MyCertificateActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.sdp.uc.UcTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CertificateStub;

/**
 * The certificates (ele-certificate) of a signed-in user, from their addresses, against the
 * certificate gateway's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatePagesTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-certificate/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestProgram.start();
        UcTestSupport.logIn(app, "lisi", "def123456");
        EleTestSupport.idle();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        EleTestSupport.openProject();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** My certificates: a row of those open to apply for, then each one the user has got. */
    @Test
    public void myCertificatesListWhatTheUserGot() throws Exception {
        MyCertificateActivity page = EleTestSupport.openPage(COMPONENT + "my-certificate", MyCertificateActivity.class);
        List<String> titles = new ArrayList<>();
        EleTestSupport.waitFor(() -> texts(page, R.id.rl_my_certificate, R.id.tv_certificate_title, titles).size() == 1);
        assertEquals(List.of("Safety officer"), titles);
        List<String> rows = new ArrayList<>();
        texts(page, R.id.rl_my_certificate, R.id.tv_type_name, rows);
        assertEquals(List.of(app.getString(R.string.ele_ctf_apply_certificate)), rows);
    }

    /** All certificates: a row of those open to apply for, then each type with its certificates. */
    @Test
    public void allCertificatesByType() throws Exception {
        AllCertificateActivity page = EleTestSupport.openPage(COMPONENT + "all-certificate", AllCertificateActivity.class);
        List<String> types = new ArrayList<>();
        EleTestSupport.waitFor(() -> texts(page, R.id.rl_all_certificate, R.id.tv_type_name, types).size() == 3);
        assertEquals(List.of(app.getString(R.string.ele_ctf_apply_certificate), "Safety", "Management"), types);
        assertTrue(page.findViewById(R.id.ele_fl_common_state_learning).getVisibility() != View.VISIBLE);
    }

    /**
     * A certificate open to apply for has its apply button enabled; the apply form refuses an id
     * card of the wrong length, and nothing reaches the server.
     */
    @Test
    public void applyRefusesAShortIdCard() throws Exception {
        CertificateDetailActivity detail = EleTestSupport.openPage(COMPONENT + "detail?id=ctf-2", CertificateDetailActivity.class);
        EleTestSupport.waitFor(() -> "First aid".equals(((TextView) detail.findViewById(R.id.tv_ctf_title)).getText().toString()));
        Button apply = detail.findViewById(R.id.btn_apply);
        assertTrue(apply.isEnabled());
        apply.performClick();
        CertificateApplyActivity form = EleTestSupport.started(CertificateApplyActivity.class);
        // the form is filled once the applicant's details the server keeps have come
        EleTestSupport.waitFor(() -> form.findViewById(R.id.vg_empty_container).getVisibility() == View.GONE);
        ((TextNameValueEditLayout) form.findViewById(R.id.ll_name)).setTvValue("Li Si");
        ((TextNameValueEditLayout) form.findViewById(R.id.ll_person_id)).setTvValue("1234567890");
        // the pages take a second tap within 600 ms of the last for a double tap and ignore it
        Thread.sleep(700);
        form.findViewById(R.id.btn_ctf_confirm_info).performClick();
        EleTestSupport.idle();
        assertEquals(app.getString(R.string.ele_ctf_person_id_length_err), ShadowToast.getTextOfLatestToast());
        assertEquals(0, CertificateStub.status(UCManager.getInstance().getCurrentUserId(), "ctf-2"));
    }

    /** A certificate not open yet: its apply button is disabled. */
    @Test
    public void notOpenCertificateCannotBeApplied() throws Exception {
        CertificateDetailActivity detail = EleTestSupport.openPage(COMPONENT + "detail?id=ctf-3", CertificateDetailActivity.class);
        EleTestSupport.waitFor(() -> "Team leader".equals(((TextView) detail.findViewById(R.id.tv_ctf_title)).getText().toString()));
        assertFalse(((Button) detail.findViewById(R.id.btn_apply)).isEnabled());
    }

    private static List<String> texts(Activity page, int listId, int textId, List<String> out) {
        out.clear();
        RecyclerView list = page.findViewById(listId);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(textId);
                if (text != null && text.getVisibility() == View.VISIBLE) {
                    out.add(text.getText().toString());
                }
            }
        }
        return out;
    }
}
