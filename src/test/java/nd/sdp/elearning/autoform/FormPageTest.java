package nd.sdp.elearning.autoform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import nd.sdp.elearning.autoform.view.MultFormActivity;
import stubserver.FormStub;

/**
 * A form of the custom form component (custom-form), opened by its address as a signed-in user,
 * filled and sent to the form service's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FormPageTest {
    private static final String FORM = "cmp://com.nd.sdp.component.custom-form/form?form_id=signup";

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
        EleTestSupport.idle();
        TextView male = genders.getChildAt(1).findViewById(R.id.tv_text);
        assertEquals("Male", male.getText().toString());
        male.performClick();
        page.findViewById(R.id.btn_submit).performClick();

        EleTestSupport.waitFor(page::isFinishing);
        List<JSONObject> saved = FormStub.datas(uid, "signup");
        assertEquals(before + 1, saved.size());
        JSONObject data = saved.get(saved.size() - 1);
        assertEquals("Li Si", data.getString("name"));
        assertEquals("m", data.getString("gender"));
    }

    /** A required field left empty is refused with the form's own message, and nothing is sent. */
    @Test
    public void anEmptyRequiredFieldIsRefused() throws Exception {
        MultFormActivity page = openForm();
        long uid = UCManager.getInstance().getCurrentUserId();
        int saved = FormStub.datas(uid, "signup").size();
        page.findViewById(R.id.btn_submit).performClick();
        EleTestSupport.idle();

        assertEquals("Name is required", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, FormStub.datas(uid, "signup").size());
        assertFalse(page.isFinishing());
    }
}
