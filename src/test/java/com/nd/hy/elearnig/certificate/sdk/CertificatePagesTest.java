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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.AllCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueEditLayout;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.MyCertificateActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

    /** The program started, the user signed in and the project open (each user has his own statuses). */
    private void signIn(String name, String password) throws Exception {
        app = EleTestSupport.startSignedIn(name, password);
        EleTestSupport.openProject();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** My certificates: a row of those open to apply for, then each one the user has got. */
    @Test
    public void myCertificatesListWhatTheUserGot() throws Exception {
        signIn("lisi", "def123456");
        MyCertificateActivity page = EleTestSupport.openPage(COMPONENT + "my-certificate", MyCertificateActivity.class);
        List<String> titles = new ArrayList<>();
        EleTestSupport.waitFor(() -> texts(page, R.id.rl_my_certificate, R.id.tv_certificate_title, titles).size() == 1);
        assertEquals(List.of("Safety officer"), titles);
        MainTestSupport.shownRow(page.findViewById(R.id.rl_my_certificate), "Safety officer");
        List<String> rows = new ArrayList<>();
        texts(page, R.id.rl_my_certificate, R.id.tv_type_name, rows);
        assertEquals(List.of(app.getString(R.string.ele_ctf_apply_certificate)), rows);
    }

    /** All certificates: a row of those open to apply for, then each type with its certificates. */
    @Test
    public void allCertificatesByType() throws Exception {
        signIn("lisi", "def123456");
        AllCertificateActivity page = EleTestSupport.openPage(COMPONENT + "all-certificate", AllCertificateActivity.class);
        List<String> types = new ArrayList<>();
        EleTestSupport.waitFor(() -> texts(page, R.id.rl_all_certificate, R.id.tv_type_name, types).size() == 3);
        assertEquals(List.of(app.getString(R.string.ele_ctf_apply_certificate), "Safety", "Management"), types);
        MainTestSupport.shownRow(page.findViewById(R.id.rl_all_certificate), "Safety");
        assertTrue(page.findViewById(R.id.ele_fl_common_state_learning).getVisibility() != View.VISIBLE);
    }

    /**
     * A certificate open to apply for has its apply button enabled, and it says so; the apply form
     * refuses an id card of the wrong length, and nothing reaches the server.
     */
    @Test
    public void applyRefusesAShortIdCard() throws Exception {
        signIn("lisi", "def123456");
        CertificateDetailActivity detail = EleTestSupport.openPage(COMPONENT + "detail?id=ctf-2", CertificateDetailActivity.class);
        EleTestSupport.waitFor(() -> "First aid".equals(((TextView) detail.findViewById(R.id.tv_ctf_title)).getText().toString()));
        Button apply = detail.findViewById(R.id.btn_apply);
        assertTrue(apply.isEnabled());
        assertEquals("Apply for certificate", apply.getText().toString());
        MainTestSupport.tap(apply);
        CertificateApplyActivity form = EleTestSupport.started(CertificateApplyActivity.class);
        // the form is filled once the applicant's details the server keeps have come
        EleTestSupport.waitFor(() -> form.findViewById(R.id.vg_empty_container).getVisibility() == View.GONE);
        ((TextNameValueEditLayout) form.findViewById(R.id.ll_name)).setTvValue("Li Si");
        ((TextNameValueEditLayout) form.findViewById(R.id.ll_person_id)).setTvValue("1234567890");
        // the pages take a second tap within 600 ms of the last for a double tap and ignore it
        Thread.sleep(700);
        MainTestSupport.tap(form.findViewById(R.id.btn_ctf_confirm_info));
        EleTestSupport.idle();
        assertEquals(app.getString(R.string.ele_ctf_person_id_length_err), ShadowToast.getTextOfLatestToast());
        assertEquals(0, CertificateStub.status(UCManager.getInstance().getCurrentUserId(), "ctf-2"));
    }

    /**
     * A certificate applied for: the form filled and its confirmation taken, the server holds the
     * application and the form closes; the certificate's page shows it under review, the apply
     * button gone.
     */
    @Test
    public void certificateAppliedForIsUnderReview() throws Exception {
        signIn("zhangsan", "abc123456");
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertificateDetailActivity detail = EleTestSupport.openPage(COMPONENT + "detail?id=ctf-2", CertificateDetailActivity.class);
        EleTestSupport.waitFor(() -> "First aid".equals(((TextView) detail.findViewById(R.id.tv_ctf_title)).getText().toString()));
        // the apply button and, once applied, the review's tips lie in the window
        MainTestSupport.tap(MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Apply for certificate"));
        CertificateApplyActivity form = EleTestSupport.started(CertificateApplyActivity.class);
        EleTestSupport.waitFor(() -> form.findViewById(R.id.vg_empty_container).getVisibility() == View.GONE);
        ((TextNameValueEditLayout) form.findViewById(R.id.ll_name)).setTvValue("Zhang San");
        ((TextNameValueEditLayout) form.findViewById(R.id.ll_person_id)).setTvValue("11010519491231002X");
        // the form's buttons lie in the window below its fields
        MainTestSupport.shownRow(form.getWindow().getDecorView(), "Preview certificate");
        Thread.sleep(700);
        MainTestSupport.tap(MainTestSupport.shownRow(form.getWindow().getDecorView(), "Confirm"));
        EleTestSupport.idle();
        MainTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        long uid = UCManager.getInstance().getCurrentUserId();
        EleTestSupport.waitFor(() -> CertificateStub.status(uid, "ctf-2") == 2);
        EleTestSupport.waitFor(form::isFinishing);
        CertificateDetailActivity again = EleTestSupport.openPage(COMPONENT + "detail?id=ctf-2", CertificateDetailActivity.class);
        MainTestSupport.shownRow(again.getWindow().getDecorView(), app.getString(R.string.ele_ctf_certificate_pending));
        MainTestSupport.shownRow(again.getWindow().getDecorView(), app.getString(R.string.ele_ctf_see_ctf_text_3));
        assertEquals(View.GONE, again.findViewById(R.id.btn_apply).getVisibility());
    }

    /** A certificate not open yet: its apply button is disabled (its words the same). */
    @Test
    public void notOpenCertificateCannotBeApplied() throws Exception {
        signIn("lisi", "def123456");
        CertificateDetailActivity detail = EleTestSupport.openPage(COMPONENT + "detail?id=ctf-3", CertificateDetailActivity.class);
        EleTestSupport.waitFor(() -> "Team leader".equals(((TextView) detail.findViewById(R.id.tv_ctf_title)).getText().toString()));
        Button apply = detail.findViewById(R.id.btn_apply);
        assertFalse(apply.isEnabled());
        assertEquals("Apply for certificate", apply.getText().toString());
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
