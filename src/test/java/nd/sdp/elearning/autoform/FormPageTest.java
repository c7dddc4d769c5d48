package nd.sdp.elearning.autoform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import nd.sdp.elearning.autoform.view.MultFormActivity;
import nd.sdp.elearning.autoform.view.TestActivity;
import stubserver.FormStub;

/**
 * A form of the custom form component (custom-form), opened by its address as a signed-in user,
 * filled and sent to the form service's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FormPageTest {
    private static final String FORM = "cmp://com.nd.sdp.component.custom-form/form?form_id=signup";

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    private MultFormActivity openForm() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        MultFormActivity page = EleTestSupport.openPage(FORM, MultFormActivity.class);
        EleTestSupport.waitFor(() -> page.findViewById(R.id.et_text) != null);
        return page;
    }

    /** The form's fields come from its definition; a name typed and a gender picked are saved. */
    @Test
    public void aFilledFormIsSent() throws Exception {
        MultFormActivity page = openForm();
        long uid = UCManager.getInstance().getCurrentUserId();
        int before = FormStub.datas(uid, "signup").size();
        ((EditText) page.findViewById(R.id.et_text)).setText("Li Si");
        RecyclerView genders = page.findViewById(R.id.list);
        MainTestSupport.tap(MainTestSupport.shownRow(genders, "Male"));
        MainTestSupport.tap(page.findViewById(R.id.btn_submit));

        EleTestSupport.waitFor(page::isFinishing);
        List<JSONObject> saved = FormStub.datas(uid, "signup");
        assertEquals(before + 1, saved.size());
        JSONObject data = saved.get(saved.size() - 1);
        assertEquals("Li Si", data.getString("name"));
        assertEquals("m", data.getString("gender"));
    }

    /**
     * A form opened with the id of its saved data shows that data, and sending it replaces the
     * data in place; data the service does not give its user is told as not loaded.
     */
    @Test
    public void savedDataIsShownAndReplaced() throws Exception {
        MultFormActivity page = openForm();
        long uid = UCManager.getInstance().getCurrentUserId();
        ((EditText) page.findViewById(R.id.et_text)).setText("Li Si");
        MainTestSupport.tap(page.findViewById(R.id.btn_submit));
        EleTestSupport.waitFor(page::isFinishing);
        String dataId = shadowOf(page).getResultIntent().getStringExtra("dataId");
        int saved = FormStub.datas(uid, "signup").size();

        MultFormActivity edit = EleTestSupport.openPage(FORM + "&data_id=" + dataId, MultFormActivity.class);
        EleTestSupport.waitFor(() -> edit.findViewById(R.id.et_text) != null
                && "Li Si".equals(((EditText) edit.findViewById(R.id.et_text)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_text)).setText("Li Si Jr");
        MainTestSupport.tap(edit.findViewById(R.id.btn_submit));
        EleTestSupport.waitFor(edit::isFinishing);
        List<JSONObject> datas = FormStub.datas(uid, "signup");
        assertEquals(saved, datas.size());
        assertEquals("Li Si Jr", datas.get(datas.size() - 1).getString("name"));

        MultFormActivity unknown = EleTestSupport.openPage(FORM + "&data_id=data-0", MultFormActivity.class);
        EleTestSupport.waitFor(() -> unknown.findViewById(R.id.et_text) != null);
        assertEquals(unknown.getString(R.string.autoform_request_data_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) unknown.findViewById(R.id.et_text)).getText().toString());
    }

    /** The test page opens the form whose id is typed into it, in the environment typed (8: the app's own). */
    @Test
    public void testPageOpensTheFormTypedIn() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        TestActivity page = EleTestSupport.openPage("cmp://com.nd.sdp.component.custom-form/test", TestActivity.class);
        ((EditText) page.findViewById(R.id.tv_city)).setText("signup");
        ((EditText) page.findViewById(R.id.tv_env)).setText("8");
        MainTestSupport.tap(page.findViewById(R.id.tv_cxy));
        EleTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        MultFormActivity form = EleTestSupport.started(MultFormActivity.class);
        EleTestSupport.waitFor(() -> form.findViewById(R.id.et_text) != null);
    }

    /** A required field left empty is refused with the form's own message, and nothing is sent. */
    @Test
    public void anEmptyRequiredFieldIsRefused() throws Exception {
        MultFormActivity page = openForm();
        long uid = UCManager.getInstance().getCurrentUserId();
        int saved = FormStub.datas(uid, "signup").size();
        MainTestSupport.tap(page.findViewById(R.id.btn_submit));
        EleTestSupport.idle();

        assertEquals("Name is required", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, FormStub.datas(uid, "signup").size());
        assertFalse(page.isFinishing());
    }

    /** A form made anew (the screen turned) keeps its one page: back closes it. */
    @Test
    public void aFormMadeAnewClosesOnBack() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(), FORM);
        ActivityController<MultFormActivity> form = MainTestSupport.waitForStartedPage(MultFormActivity.class);
        EleTestSupport.waitFor(() -> form.get().findViewById(R.id.et_text) != null);
        form.recreate();
        form.get().onBackPressed();
        assertTrue(form.get().isFinishing());
    }
}
