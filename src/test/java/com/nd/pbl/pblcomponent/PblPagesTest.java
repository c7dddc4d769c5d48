package com.nd.pbl.pblcomponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.component.cropimage.CropImage;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.pbl.PblTestSupport;
import com.nd.pbl.pblcomponent.home.PblOthersActivity;
import com.nd.pbl.pblcomponent.setting.PblQrcodeActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingAvatarActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingEditNameActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingSelectLanguageActivity;
import com.nd.pbl.pblcomponent.setting.PblSettingTextActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import stubserver.BackpackStub;
import stubserver.UcStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The life component's settings, QR code and other user's pages, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PblPagesTest {
    private static final String SETTINGS = "cmp://com.nd.pbl.pblcomponent/setting";

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The settings rows; the name row opens the text page, which refuses an empty name and saves a new one. */
    @Test
    public void settingsListTheRowsAndTheNamePageSavesANewName() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        PblSettingActivity settings = PblTestSupport.openPage(SETTINGS, PblSettingActivity.class);
        ListView rows = settings.findViewById(R.id.starapp_life_personal_setting_list);
        for (String shown : new String[] {"Avatar", "Signature", "Sex", "QR code"}) {
            MainTestSupport.shownRow(rows, shown);
        }
        View name = (View) MainTestSupport.shownRow(rows, "lisi").getParent();
        assertTrue(MeTabTest.texts(name), MeTabTest.texts(name).contains("Name|lisi|"));
        MainTestSupport.clickShownItem(rows, "Name");

        PblSettingTextActivity page = MainTestSupport.nextStarted(PblSettingTextActivity.class);
        EditText text = page.findViewById(R.id.editText);
        assertEquals("lisi", text.getText().toString());
        // past the name's 15 characters the count tells how far
        text.setText("Li Si of the West Hall");
        assertEquals("7 characters over", ((TextView) page.findViewById(R.id.textCount)).getText().toString());
        text.setText("  ");
        tapSave(page);
        assertEquals(page.getString(R.string.starapp_life_setting_text_activity_text_empty_toast),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertFalse(page.isFinishing());

        text.setText("Li Si");
        tapSave(page);
        PblTestSupport.waitFor(page::isFinishing);
        assertEquals("Li Si", UcStub.get().userJson(uid).getString("nick_name"));
    }

    /** Taps the Save item the page's toolbar shows. */
    static void tapSave(Activity page) throws Exception {
        View decor = page.getWindow().getDecorView();
        PblTestSupport.waitFor(() -> MainTestSupport.shownText(decor, "Save") != null);
        MainTestSupport.tap(MainTestSupport.shownText(decor, "Save"));
    }

    /** The sex row offers the two sexes; the one chosen is saved and shows in the row, and again when the page opens again. */
    @Test
    public void theSexChosenIsSavedAndShown() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        PblSettingActivity settings = PblTestSupport.openPage(SETTINGS, PblSettingActivity.class);
        ListView rows = settings.findViewById(R.id.starapp_life_personal_setting_list);
        MainTestSupport.tap(MainTestSupport.shownItem(rows, "Sex"));
        MainTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MainTestSupport.shownRow(dialog, "Male");
        MainTestSupport.tap(MainTestSupport.shownRow(dialog, "Female"));
        assertEquals("Sex|Female|", MeTabTest.texts(MainTestSupport.shownItem(rows, "Female")));
        ListView again = PblTestSupport.openPage(SETTINGS, PblSettingActivity.class).findViewById(R.id.starapp_life_personal_setting_list);
        assertEquals("Sex|Female|", MeTabTest.texts(MainTestSupport.shownItem(again, "Female")));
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

    /**
     * Another user's page: the title names that user, the card and the functions come from the
     * server; the send-flower circle counts the user's flowers and opens the send page to the user.
     */
    @Test
    public void othersPageShowsTheOtherUsersCardAndFunctions() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        PblOthersActivity page = PblTestSupport.openPage("cmp://com.nd.pbl.pblcomponent/others?uid=" + UcStub.get().uid("zhangsan"),
                PblOthersActivity.class);
        PblTestSupport.waitFor(() -> MeTabTest.texts(page.findViewById(R.id.title_view)).contains("zhangsan"));
        PblTestSupport.waitFor(() -> MeTabTest.texts(page.findViewById(R.id.funcs_ll)).contains("Tasks|"));
        TextView title = page.findViewById(R.id.starapp_life_fragment_head_title_tv);
        PblTestSupport.waitFor(() -> "Example School".equals(title.getText().toString()));
        // the send-flower circle under the card (added a second after it) shows the flowers zhangsan
        // received, whole; tapped, it opens the send page to him
        long zhangsan = UcStub.get().uid("zhangsan");
        MainTestSupport.waitFor(() -> MainTestSupport.shownText(page.findViewById(R.id.sendFlowerLayout),
                String.valueOf(BackpackStub.received(zhangsan))) != null);
        assertTrue(MainTestSupport.shownWhole(page.findViewById(R.id.flower_circle_text)));
        MainTestSupport.tap(page.findViewById(R.id.flower_circle_text));
        assertEquals(zhangsan, MainTestSupport.waitForStarted(FlowerSendActivity.class).getIntent().getLongExtra("flower_uid", 0));
    }

    /**
     * Another user's page tells that he is on the blacklist: lisi, from wangwu's page (its send
     * message, the chat's settings), puts him on it, and the page and wangwu's page opened again show
     * the banner; taken off, the banner goes.
     */
    @Test
    public void othersPageShowsTheBannerWhileTheUserIsOnTheBlacklist() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "lisi", "def123456");
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        String others = "cmp://com.nd.pbl.pblcomponent/others?send_msg=true&uid=" + wangwu;
        PblOthersActivity page = ImPageTestSupport.open(others, PblOthersActivity.class);
        MainTestSupport.tap(page.findViewById(R.id.send_message));
        ChatActivity chat = MainTestSupport.waitForStarted(ChatActivity.class);
        ImTestSupport.waitFor(() -> !ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(wangwu, EntityGroupType.P2P))
                .getConversationId().startsWith("local_"));
        String settings = app.getString(R.string.im_chat_top_menu_p2p_setting);
        ImPageTestSupport.tapChatMenuEntry(chat, settings, settings);
        TextView blacklist = MainTestSupport.shownRow(MainTestSupport.waitForStarted(FriendDetailActivity.class)
                .getWindow().getDecorView(), "Add to blacklist");
        try {
            MainTestSupport.tap(blacklist);
            MainTestSupport.waitFor(() -> MainTestSupport.shownText(page.findViewById(R.id.inblack), "On your blacklist") != null);
            PblOthersActivity again = ImPageTestSupport.open(others, PblOthersActivity.class);
            MainTestSupport.waitFor(() -> MainTestSupport.shownText(again.findViewById(R.id.inblack), "On your blacklist") != null);
            MainTestSupport.tap(blacklist);
            MainTestSupport.waitFor(() -> !page.findViewById(R.id.inblack).isShown() && !again.findViewById(R.id.inblack).isShown());
        } finally {
            // later tests find lisi's blacklist empty, as at the friend service's start
            if (ImTestSupport.onWorker(() -> _IMManager.instance.getMyFriends().isInBlackList(wangwu))) {
                ImTestSupport.onWorker(() -> _IMManager.instance.getMyFriends().removeBlackList(wangwu));
            }
        }
    }

    /**
     * Settings with names in several languages (the "show_nickname" setting): a name added in a
     * language picked from the server's list is saved and shown among the rows.
     */
    @Test
    public void aNameInAnotherLanguageIsAddedFromTheSettings() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        // the configuration outlives a program in one JVM: the setting is put back at the end
        AppFactory.instance().getComponent("com.nd.pbl.pblcomponent").setProperty("show_nickname", "true");
        try {
            addAName();
        } finally {
            AppFactory.instance().getComponent("com.nd.pbl.pblcomponent").setProperty("show_nickname", "false");
        }
    }

    private void addAName() throws Exception {
        PblSettingActivity settings = PblTestSupport.openPage(SETTINGS, PblSettingActivity.class);
        ListView rows = settings.findViewById(R.id.starapp_life_personal_setting_list);
        // the language page's back arrow closes it; opened again, a language is picked
        MainTestSupport.backArrowCloses(languages(rows));
        ListView list = languages(rows).findViewById(R.id.lv_select_language_list);
        MainTestSupport.shownRow(list, "French");
        MainTestSupport.clickShownItem(list, "English");

        PblSettingEditNameActivity edit = MainTestSupport.nextStarted(PblSettingEditNameActivity.class);
        ListView fields = edit.findViewById(R.id.listView);
        ((EditText) MainTestSupport.shownItem(fields, "Family name").findViewById(R.id.ev_edit_name_language_value)).setText("Li");
        ((EditText) MainTestSupport.shownItem(fields, "Given name").findViewById(R.id.ev_edit_name_language_value)).setText("Si");
        tapSave(edit);
        PblTestSupport.waitFor(edit::isFinishing);

        ListView shown = PblTestSupport.openPage(SETTINGS, PblSettingActivity.class).findViewById(R.id.starapp_life_personal_setting_list);
        View row = (View) MainTestSupport.shownRow(shown, "Li Si").getParent();
        assertTrue(MeTabTest.texts(row), MeTabTest.texts(row).contains("English|Li Si|"));
    }

    /** The language page the settings' "Add a name" opens. */
    private static PblSettingSelectLanguageActivity languages(ListView rows) throws Exception {
        MainTestSupport.clickShownItem(rows, "Add a name");
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(add));
        MainTestSupport.tap(add);
        return MainTestSupport.nextStarted(PblSettingSelectLanguageActivity.class);
    }

    /** Blue as a JPEG keeps it. */
    private static boolean blue(int pixel) {
        return Color.red(pixel) < 16 && Color.green(pixel) < 16 && Color.blue(pixel) > 240;
    }

    /**
     * The avatar page: a picture picked from the album and cropped on the crop page becomes the user's avatar on the
     * server; the page's square avatar view shows it, and so do this user's page seen by another user and the avatar page
     * its head opens.
     */
    @Test
    public void avatarPageUploadsAPickedPicture() throws Exception {
        Application app = PblTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        PblSettingAvatarActivity page = PblTestSupport.openPage("cmp://com.nd.pbl.pblcomponent/settingAvatar", PblSettingAvatarActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the square view takes its height from the avatar it loads
        PblTestSupport.waitFor(() -> MainTestSupport.shown(page.findViewById(R.id.photo_view)));
        MainTestSupport.tap(page.findViewById(R.id.photo_view));
        // save, take a photo, pick from the album, cancel
        View album = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(2);
        MainTestSupport.waitFor(() -> MainTestSupport.shown(album));
        MainTestSupport.tap(album);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(picked)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the crop page crops it to the page's 640 pixels a side and answers
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getData());
        Activity cropPage = MainTestSupport.build(CropImage.class, crop);
        shadowOf(page).receiveResult(crop, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        PblTestSupport.waitFor(() -> shadowOf(page).getResultCode() == Activity.RESULT_OK);
        // the server keeps the cropped picture as the avatar; the page shows it in its square view
        Bitmap avatar;
        try (InputStream in = new URL(CsManager.getRealAvatar(uid, null, 960)).openStream()) {
            avatar = BitmapFactory.decodeStream(in);
        }
        assertEquals(640, avatar.getWidth());
        assertTrue(blue(avatar.getPixel(320, 320)));
        ImageView photo = page.findViewById(R.id.photo_view);
        assertEquals(photo.getWidth(), photo.getHeight());
        PblTestSupport.waitFor(() -> showsBlue(photo));
        // another user sees it in the head of this user's page, under the user's name, and on the avatar page it opens
        PblTestSupport.startSignedIn("zhangsan", "abc123456");
        PblOthersActivity others = PblTestSupport.openPage("cmp://com.nd.pbl.pblcomponent/others?uid=" + uid, PblOthersActivity.class);
        String title = others.getString(R.string.starapp_life_other_home_title, UcStub.get().userJson(uid).getString("nick_name"));
        PblTestSupport.waitFor(() -> MainTestSupport.shownText(others.findViewById(R.id.title_view), title) != null);
        ImageView head = others.findViewById(R.id.starapp_life_fragment_head_img);
        PblTestSupport.waitFor(() -> showsBlue(head));
        MainTestSupport.tap(head);
        ImageView seen = MainTestSupport.waitForStarted(PblSettingAvatarActivity.class).findViewById(R.id.photo_view);
        PblTestSupport.waitFor(() -> showsBlue(seen));
    }

    /** The image view as drawn is blue in its middle (the picture, not the placeholder). */
    private static boolean showsBlue(ImageView view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        return blue(MainTestSupport.drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }
}
