package com.nd.pbl.pblcomponent;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.PblTestSupport;
import com.nd.pbl.pblcomponent.home.PblOthersActivity;
import com.nd.pbl.pblcomponent.setting.PblQrcodeActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingTextActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stubserver.UcStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The life component's settings, QR code and other user's pages, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PblPagesTest {

    /** The settings rows; the name row opens the text page, which refuses an empty name and saves a new one. */
    @Test
    public void settingsListTheRowsAndTheNamePageSavesANewName() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        PblSettingActivity settings = PblTestSupport.openPage("cmp://com.nd.pbl.pblcomponent/setting", PblSettingActivity.class);
        ListView rows = settings.findViewById(R.id.starapp_life_personal_setting_list);
        PblTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        View name = rows.getAdapter().getView(1, null, rows);
        assertTrue(MeTabTest.texts(name), MeTabTest.texts(name).contains("Name|lisi|"));
        rows.performItemClick(name, 1, rows.getAdapter().getItemId(1));

        PblSettingTextActivity page = PblTestSupport.started(PblSettingTextActivity.class);
        EditText text = page.findViewById(R.id.editText);
        assertEquals("lisi", text.getText().toString());
        text.setText("  ");
        page.onOptionsItemSelected(new RoboMenuItem());
        assertEquals(page.getString(R.string.starapp_life_setting_text_activity_text_empty_toast),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertFalse(page.isFinishing());

        text.setText("Li Si");
        page.onOptionsItemSelected(new RoboMenuItem());
        PblTestSupport.waitFor(page::isFinishing);
        assertEquals("Li Si", UcStub.get().userJson(uid).getString("nick_name"));
    }

    /** The user's QR code page: the name and a code that carries the user. */
    @Test
    public void qrCodePageShowsTheUsersCode() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        PblQrcodeActivity page = PblTestSupport.openPage("cmp://com.nd.pbl.pblcomponent/qrcode", PblQrcodeActivity.class);
        TextView nick = page.findViewById(R.id.nick_view);
        PblTestSupport.waitFor(() -> "lisi".equals(nick.getText().toString()));
        ImageView code = page.findViewById(R.id.qr_code_view);
        MapScriptable<String, Object> image = new MapScriptable<>();
        image.put("image", ((BitmapDrawable) code.getDrawable()).getBitmap());
        image.put("shouldHandleResult", false);
        MapScriptable[] decoded = AppFactory.instance().triggerEventSync(page, "qrcode_decode", image);
        assertEquals("http://im.example/s/friend/" + uid, decoded[0].get("content"));
    }

    /** Another user's page: the title names that user, the card and the functions come from the server. */
    @Test
    public void othersPageShowsTheOtherUsersCardAndFunctions() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        PblOthersActivity page = PblTestSupport.openPage("cmp://com.nd.pbl.pblcomponent/others?uid=" + UcStub.get().uid("zhangsan"),
                PblOthersActivity.class);
        PblTestSupport.waitFor(() -> MeTabTest.texts(page.findViewById(R.id.title_view)).contains("zhangsan"));
        PblTestSupport.waitFor(() -> MeTabTest.texts(page.findViewById(R.id.funcs_ll)).contains("Tasks|"));
        TextView title = page.findViewById(R.id.starapp_life_fragment_head_title_tv);
        PblTestSupport.waitFor(() -> "Example School".equals(title.getText().toString()));
    }
}
