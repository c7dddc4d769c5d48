package com.nd.sdp.live;

import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.live.impl.mapply.ui.ApplyFormDetailActivity;
import com.nd.sdp.live.impl.mapply.ui.AuditApplyFormActivity;
import com.nd.sdp.live.impl.mapply.ui.SubmitApplyFormActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.VideoLiveStub;

/**
 * Live applications from the program's start (cmp://com.nd.sdp.component.videolive/live_apply_*):
 * the proposer reads a waiting application, abandons it and submits it anew; an auditor approves one (a second
 * audit of it fails), and refuses one on the audit page with a reason, which the application then
 * reads with; the push component hands its
 * application pages (cmp://com.nd.sdp.component.videolivepush/live_apply_*) on to the live component. Each test audits an
 * application of its own, which it adds to the live server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLiveApplyTest {
    private static final String PAGES = "cmp://com.nd.sdp.component.videolive/";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application signIn(String account, String password) throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, account, password);
        shadowOf(app).clearNextStartedActivities();
        return app;
    }

    private static <T extends Activity> T open(Application app, String address, Class<T> type) throws Exception {
        AppFactory.instance().goPage(app, address);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return MainTestSupport.build(type, intent);
    }

    /** A waiting application of zhangsan's, for a live next week at ten; its aid. */
    private static int newForm() throws Exception {
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DAY_OF_MONTH, 7);
        begin.set(Calendar.HOUR_OF_DAY, 10);
        begin.set(Calendar.MINUTE, 0);
        return VideoLiveStub.addForm("Next week's seminar", "zhangsan", begin.getTimeInMillis()).getInt("aid");
    }

    private static int status(int aid) throws Exception {
        return VideoLiveStub.form(aid).getInt("status");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theProposerAbandonsHerWaitingApplicationAndAppliesAgain() throws Exception {
        Application app = signIn("zhangsan", "abc123456");
        int aid = newForm();
        ApplyFormDetailActivity page = open(app, PAGES + "live_apply_detail_readable?aid=" + aid, ApplyFormDetailActivity.class);
        final TextView status = page.findViewById(R.id.tv_status);
        waitFor(() -> page.getString(R.string.ndl_apply_do_abandon).equals(status.getText().toString()));
        MainTestSupport.tap(status);
        waitFor(() -> status(aid) == 3);

        // the form opens again with the application, to submit anew with a summary and a watch limit
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SubmitApplyFormActivity.class.getName(), intent.getComponent().getClassName());
        SubmitApplyFormActivity form = MainTestSupport.build(SubmitApplyFormActivity.class, intent);
        final EditText title = form.findViewById(R.id.et_title);
        waitFor(() -> "Next week's seminar".equals(title.getText().toString()));
        ((EditText) form.findViewById(R.id.et_reason)).setText("The week's work");
        ((EditText) form.findViewById(R.id.et_watchlimit)).setText("100");
        int again = aid + 1;
        MainTestSupport.tap(form.findViewById(R.id.tv_status));
        waitFor(() -> app.getString(R.string.ndl_apply_form_submit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Next week's seminar", VideoLiveStub.form(again).getString("name"));
        assertEquals("The week's work", VideoLiveStub.form(again).getString("summary"));
        assertEquals(0, status(again));
    }

    @Test
    public void anAuditorApprovesAnApplicationOnce() throws Exception {
        Application app = signIn("lisi", "def123456");
        int aid = newForm();
        AppFactory.instance().goPage(app, PAGES + "live_apply_approval?aid=" + aid);
        waitFor(() -> app.getString(R.string.ndl_apply_form_audit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, status(aid));
        assertEquals(app.getString(R.string.ndl_apply_summary_approval),
                VideoLiveStub.form(aid).getJSONObject("review").getString("summary"));

        // an audited application is not audited again
        AppFactory.instance().goPage(app, PAGES + "live_apply_refuse?aid=" + aid);
        waitFor(() -> app.getString(R.string.ndl_apply_form_audit_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, status(aid));
    }

    @Test
    public void thePushComponentHandsARefusalToTheLiveComponent() throws Exception {
        Application app = signIn("lisi", "def123456");
        int aid = newForm();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.videolivepush/live_apply_refuse?aid=" + aid);
        waitFor(() -> app.getString(R.string.ndl_apply_form_audit_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, status(aid));
        assertEquals(app.getString(R.string.ndl_apply_summary_refuse),
                VideoLiveStub.form(aid).getJSONObject("review").getString("summary"));
    }

    @Test
    public void anAuditorRefusesAnApplicationWithAReason() throws Exception {
        Application app = signIn("lisi", "def123456");
        int aid = newForm();
        AuditApplyFormActivity page = open(app, PAGES + "live_apply_detail_auditable?aid=" + aid, AuditApplyFormActivity.class);
        final View refuse = page.findViewById(R.id.btn_refuse);
        waitFor(() -> page.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE && refuse.hasOnClickListeners());
        MainTestSupport.tap(refuse);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("No room that day");
        MainTestSupport.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> status(aid) == 2);
        assertEquals("No room that day", VideoLiveStub.form(aid).getJSONObject("review").getString("summary"));
        final TextView status = page.findViewById(R.id.tv_status);
        waitFor(() -> page.getString(R.string.ndl_apply_state_refuse).equals(status.getText().toString()));

        // the application then reads refused, with the auditor's reason
        shadowOf(app).clearNextStartedActivities();
        ApplyFormDetailActivity read = open(app, PAGES + "live_apply_detail_editable?aid=" + aid, ApplyFormDetailActivity.class);
        final TextView state = read.findViewById(R.id.tv_status);
        waitFor(() -> read.getString(R.string.ndl_apply_state_refuse).equals(state.getText().toString()));
        waitFor(() -> {
            TextView reason = read.findViewById(R.id.tv_audit);
            return reason != null && reason.getVisibility() == View.VISIBLE && "No room that day".equals(reason.getText().toString());
        });
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
