package com.nd.module_birthdaywishes;

import static com.nd.component.MainTestSupport.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_birthdaywishes.cache.UserCache2;
import com.nd.module_birthdaywishes.model.BirthdayWishesBlessLog;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.video.VideoInfo;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessListActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesEffectBlessActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesPhotoSurpriseActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesPlayPhotoActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesPlaySurpriseActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesRecoderSurpriseActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesRemindActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesSurpriseActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesSurprisesMainActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesUsersActivityV2;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesVideoSurpriseActivity;
import com.nd.module_birthdaywishes.view.dialog.BirthdayWishesRecordDialog;
import com.nd.module_birthdaywishes.view.utils.RecorderManager;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.sdp.walletpaycommon.cert.PaymentCertHelper;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stubserver.BirthdayStub;
import stubserver.StubServer;
import stubserver.UcStub;
import stubserver.WalletStub;

/**
 * Birthday wishes from the program's start: a signed-in user blesses the user whose birthday it is
 * (the birthdaywishes_start_bless event), who then finds the blessing on the bless list page;
 * a photo surprise made for the birthday user (birthdaywishes_make_bless) is opened by that user
 * (birthdaywishes_received_bless), and finds it counted among the blessings received, while its
 * maker finds it among the blessings sent (birthdaywishes_bless_mine); the surprise reminder pops
 * up on the birthday; a free effect blessing is sent, one to buy is left unpaid; video and voice
 * surprises are made; the birthday wishes and effect services are BirthdayStub, the files go to
 * the content service (CsStub).
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayWishesTest {

    /** Blessings and surprises of earlier tests are gone: a second blessing from the same user is refused. */
    @Before
    public void startData() {
        BirthdayStub.reset();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** Opens the page from a calling page, as the program's pages do. */
    private <T extends Activity> T open(String uri, Class<T> page) {
        Activity caller = build(Activity.class, null);
        AppFactory.instance().goPage(caller, uri);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no page started for " + uri, intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return build(page, intent);
    }

    /**
     * The signed-in user logs out (the log-out page) and another signs in once the first user's
     * requests still on their way, and those sent without a user after the log-out, are answered
     * and the IM has closed: a late invalid-token answer would end the next user's sign-in.
     */
    private static void switchUser(Application app, String account, String password) throws Exception {
        String token = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        shadowOf(Looper.getMainLooper()).idle();
        StubServer.start().awaitQuiet(token, "");
        TestProgram.awaitImClosed();
        UcTestSupport.logIn(app, account, password);
    }

    @Test
    public void listsTheUsersWhoseBirthdayItIsAndBlessesOne() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        RecyclerView users = birthdayUsers();
        UcTestSupport.waitFor(() -> users.getAdapter().getItemCount() == 1);
        MainTestSupport.shownRow(users, "Li Si");
        // not blessed yet: no count beside the heart
        assertFalse(users.findViewById(R.id.tv_bless_count).isShown());
        // the row's bless button: the blessing reaches the service, and the row counts it
        MainTestSupport.tap(MainTestSupport.shownRow(users, app.getString(R.string.birthdaywishes_bless)));
        long lisi = UcStub.get().uid("lisi");
        UcTestSupport.waitFor(() -> BirthdayStub.blessings(lisi) == 1);
        MainTestSupport.shownRow(users, "1");
        assertEquals("[]", MainTestSupport.idWords(users).toString());
        String failed = app.getString(R.string.birthdaywishes_bless_fail_try_later);
        assertFalse(shadowOf(app).getShownToasts().stream().anyMatch(toast -> toast.getView() != null
                && toast.getView().findViewById(R.id.text) instanceof TextView
                && failed.equals(((TextView) toast.getView().findViewById(R.id.text)).getText().toString())));
        // reopened, the cached list shows, then the server's (which the cache takes) in its place:
        // Li Si listed once, in the blessed state with the server's count
        MainTestSupport.closePages();
        String today = BirthdayWishesUtils.getTodayDate();
        BirthdayWishesUsers cached = UserCache2.getInstance().getUser(today);
        RecyclerView again = birthdayUsers();
        UcTestSupport.waitFor(() -> UserCache2.getInstance().getUser(today) != cached);
        long settled = System.currentTimeMillis() + 1500;
        MainTestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        MainTestSupport.shownRow(again, "1");
        assertEquals("rows", 1, again.getChildCount());
        MainTestSupport.shownRow(again, "Li Si");
        assertNull(MainTestSupport.shownText(again, app.getString(R.string.birthdaywishes_bless)));
        // to another user, not a blesser, the row tells the blessings given
        MainTestSupport.closePages();
        switchUser(app, "wangwu", "ghi123456");
        MainTestSupport.shownRow(birthdayUsers(), "Blessings: 1");
    }

    /** The birthday users page (birthdaywishes_users) and its list. */
    private RecyclerView birthdayUsers() {
        BirthdayWishesUsersActivityV2 page = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_users",
                BirthdayWishesUsersActivityV2.class);
        ViewGroup refresh = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) refresh.getChildAt(i);
            }
        }
        return null;
    }

    /** The signed-in user makes a photo surprise for the birthday user on birthdaywishes_make_bless. */
    private void makePhotoSurprise(Application app, long lisi, String text) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture(app, "cake.png"));
        makeSurprise(app, lisi, "menu_upload_photo", new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(paths, false)),
                BirthdayWishesPhotoSurpriseActivity.class, text);
    }

    private static String picture(Application app, String name) throws Exception {
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo.getAbsolutePath();
    }

    /**
     * The signed-in user makes a surprise for the birthday user on birthdaywishes_make_bless: the
     * menu's item starts the picker or recorder, which answers with what was picked, and the send
     * page publishes it with the text.
     */
    private void makeSurprise(Application app, long lisi, String menu, Intent picked, Class<? extends Activity> sendPage,
            String text) throws Exception {
        BirthdayWishesSurpriseActivity make = chooseSurprise(app, lisi, menu);
        shadowOf(make).receiveResult(shadowOf(make).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        publish(build(sendPage, shadowOf(make).getNextStartedActivityForResult().intent), lisi, text);
    }

    /** Opens birthdaywishes_make_bless for the birthday user and picks the item of its menu, which starts a page. */
    private BirthdayWishesSurpriseActivity chooseSurprise(Application app, long lisi, String menu) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BirthdayWishesSurpriseActivity make = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_make_bless"
                + "?birthday_user_id=" + lisi, BirthdayWishesSurpriseActivity.class);
        while (shadowOf(make).getNextStartedActivityForResult() != null) {
            // earlier pages' requests
        }
        String makeText = make.getString(R.string.birthdaywishes_surprise_make_btn_text);
        UcTestSupport.waitFor(() -> MainTestSupport.shownText(make.findViewById(R.id.ll_make_surprise), makeText) != null);
        MainTestSupport.tap(MainTestSupport.shownText(make.findViewById(R.id.ll_make_surprise), makeText));
        MainTestSupport.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewWithTag(menu));
        UcTestSupport.waitFor(() -> shadowOf(make).peekNextStartedActivityForResult() != null);
        return make;
    }

    /** The send page publishes the surprise with the text; the service keeps it. */
    private static void publish(Activity send, long lisi, String text) throws Exception {
        int before = BirthdayStub.surprises(lisi);
        ((EditText) send.findViewById(R.id.content)).setText(text);
        shadowOf(send).clickMenuItem(R.id.menu_publich);
        UcTestSupport.waitFor(() -> BirthdayStub.surprises(lisi) == before + 1);
    }

    @Test
    public void theSenderFindsTheSurpriseAmongTheBlessingsSent() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        makePhotoSurprise(app, UcStub.get().uid("lisi"), "Many happy returns!");
        BirthdayWishesSurprisesMainActivity mine = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_bless_mine",
                BirthdayWishesSurprisesMainActivity.class);
        ViewGroup page = (ViewGroup) ((ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) page.getChildAt(0)).getTabAt(1).select();
        UcTestSupport.waitFor(() -> mine.findViewById(R.id.rv_birthdaywishes_sentsurprise_content) != null);
        MainTestSupport.shownRow(mine.findViewById(R.id.rv_birthdaywishes_sentsurprise_content), "Many happy returns!");
    }

    /** The birthday user's received tab counts the surprises of each type and the blessings received. */
    @Test
    public void theBirthdayUserFindsTheSurprisesAmongTheBlessingsReceived() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long lisi = UcStub.get().uid("lisi");
        makePhotoSurprise(app, lisi, "See you at the party!");
        switchUser(app, "lisi", "def123456");
        BirthdayWishesSurprisesMainActivity mine = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_bless_mine",
                BirthdayWishesSurprisesMainActivity.class);
        String photos = Calendar.getInstance().get(Calendar.YEAR) + " PHOTO " + BirthdayStub.surprises(lisi);
        UcTestSupport.waitFor(() -> mine.findViewById(R.id.rvSurprises) != null);
        MainTestSupport.shownRow(mine.findViewById(R.id.rvSurprises), photos);
        assertEquals(String.valueOf(BirthdayStub.blessings(lisi)),
                ((TextView) mine.findViewById(R.id.tvBlessNum)).getText().toString());
    }

    @Test
    public void aPhotoSurpriseIsMadeAndOpenedByTheBirthdayUser() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long lisi = UcStub.get().uid("lisi");
        makePhotoSurprise(app, lisi, "Happy birthday, Li Si!");

        switchUser(app, "lisi", "def123456");
        BirthdayWishesPlaySurpriseActivity play = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_received_bless"
                + "?type=PHOTO&birthday_user_id=" + UcStub.get().uid("zhangsan"), BirthdayWishesPlaySurpriseActivity.class);
        Intent[] photos = new Intent[1];
        UcTestSupport.waitFor(() -> {
            Intent next = shadowOf(play).getNextStartedActivity();
            if (next != null && BirthdayWishesPlayPhotoActivity.class.getName().equals(next.getComponent().getClassName())) {
                photos[0] = next;
            }
            return photos[0] != null;
        });
        @SuppressWarnings("unchecked")
        ArrayList<BirthdayWishesSurprise> shown = (ArrayList<BirthdayWishesSurprise>) photos[0]
                .getSerializableExtra("bundlekey_surprises");
        assertEquals("Happy birthday, Li Si!", shown.get(0).getContent().getText());
        assertEquals(1, shown.get(0).getContent().getImages().size());
    }

    @Test
    public void aBlessingReachesTheBirthdayUsersBlessList() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long lisi = UcStub.get().uid("lisi");
        int before = BirthdayStub.blessings(lisi);
        MapScriptable bless = new MapScriptable();
        bless.put("birthdayUserId", String.valueOf(lisi));
        AppFactory.instance().triggerEvent(app, "birthdaywishes_start_bless", bless);
        UcTestSupport.waitFor(() -> BirthdayStub.blessings(lisi) == before + 1);

        switchUser(app, "lisi", "def123456");
        BirthdayWishesBlessListActivity page = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_bless_list",
                BirthdayWishesBlessListActivity.class);
        ListView list = (ListView) page.findViewById(R.id.lv_bless_list);
        UcTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == before + 1);
        BirthdayWishesBlessLog newest = (BirthdayWishesBlessLog) list.getAdapter().getItem(0);
        assertEquals(String.valueOf(UcStub.get().uid("zhangsan")), newest.getUser_id());
        MainTestSupport.shownRow(list, newest.getOrg_user_code() == null || newest.getOrg_user_code().isEmpty()
                ? "Zhang San" : "Zhang San(" + newest.getOrg_user_code() + ")");
        // the count of the blessings received, as the server gives it
        MainTestSupport.shownRow(page.getWindow().getDecorView(), page.getString(R.string.birthdaywishes_bless_count_tip, String.valueOf(before + 1)));
    }

    /** Another component asks how many blessings the birthday user has (birthdaywishes_query_blesscount). */
    @Test
    public void theBlessCountQueryAnswersTheBlessingsReceived() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long lisi = UcStub.get().uid("lisi");
        MapScriptable bless = new MapScriptable();
        bless.put("birthdayUserId", String.valueOf(lisi));
        AppFactory.instance().triggerEvent(app, "birthdaywishes_start_bless", bless);
        UcTestSupport.waitFor(() -> BirthdayStub.blessings(lisi) == 1);
        StubServer.start().awaitQuiet(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken());

        MapScriptable[] answers = AppFactory.instance().triggerEventSync(app, "birthdaywishes_query_blesscount", bless);
        assertEquals(true, answers[0].get("success"));
        assertEquals(1, answers[0].get("bless_count"));
        assertEquals(1, answers[0].get("is_blessed"));
    }

    /**
     * The surprise reminder (com.nd.social.birthdaywishes_surpriseremind, as the IM hands it on) pops
     * up on the birthday user's birthday with the count of senders, and its button opens the chat
     * with the sender; a reminder of another day shows nothing.
     */
    @Test
    public void theSurpriseReminderPopsUpOnTheBirthdayOnly() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        shadowOf(app).clearNextStartedActivities();
        JSONObject content = new JSONObject().put("user_count", 2).put("sender_uri", "281474976720001");
        MapScriptable remind = new MapScriptable();
        remind.put("content", content.put("birthday", "2001-01-01").toString());
        AppFactory.instance().triggerEvent(app, "com.nd.social.birthdaywishes_surpriseremind", remind);
        assertNull(shadowOf(app).getNextStartedActivity());

        remind.put("content", content.put("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).toString());
        AppFactory.instance().triggerEvent(app, "com.nd.social.birthdaywishes_surpriseremind", remind);
        BirthdayWishesRemindActivity page = build(BirthdayWishesRemindActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_remind_number)).getText().toString());
        MainTestSupport.tap(page.findViewById(R.id.btn_remind_goto_look));
        assertTrue(page.isFinishing());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The effect blessing page (birthdaywishes_effect_bless) shows the effects the effect service
     * offers, the first chosen with its blessing; a free one is sent at once and the page closes.
     */
    @Test
    public void aFreeEffectBlessingIsChosenAndSent() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        BirthdayWishesEffectBlessActivity page = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_effect_bless?peerUid="
                + UcStub.get().uid("lisi"), BirthdayWishesEffectBlessActivity.class);
        TextView price = (TextView) page.findViewById(R.id.tv_select_price);
        UcTestSupport.waitFor(() -> app.getString(R.string.birthdaywishes_effect_bless_price_free).equals(price.getText().toString()));
        assertEquals("Up, up and away: happy birthday!", ((TextView) page.findViewById(R.id.tv_bless_msg)).getText().toString());
        MainTestSupport.tap(page.findViewById(R.id.btn_send));
        assertTrue(page.isFinishing());
    }

    /**
     * The effect service is down: the effect blessing page tells the user so, with the service's
     * message, and shows that it has no effects instead of loading on.
     */
    @Test
    public void theEffectPageTellsWhenTheEffectsCannotBeLoaded() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        BirthdayStub.effectsDown(true);
        BirthdayWishesEffectBlessActivity page = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_effect_bless?peerUid="
                + UcStub.get().uid("lisi"), BirthdayWishesEffectBlessActivity.class);
        UcTestSupport.waitFor(() -> shadowOf(app).getShownToasts().stream().anyMatch(toast -> toast.getView() != null
                && toast.getView().findViewById(R.id.text) != null
                && "The effect service is down".equals(((TextView) toast.getView().findViewById(R.id.text)).getText().toString())));
        assertTrue(page.findViewById(R.id.layout_top_empty).isShown());
        assertFalse(page.findViewById(R.id.layout_top_tv_loading).isShown());
    }

    /**
     * An effect to buy (in gold points, of which the user has 200): one dearer than that asks the
     * user to top up the wallet; one the points cover is ordered at the effect service and handed
     * to the payment, which answers it unpaid (billing): the page tells the user and stays, and the
     * points are kept.
     */
    @Test
    public void anEffectToBuyIsOrderedAndItsUnpaidPaymentTold() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        // the wallet trusts only the certificate the wallet server gave it; the stand-in's is that
        PaymentCertHelper.saveCertificate(StubServer.caCertificate());
        BirthdayWishesEffectBlessActivity page = open("cmp://com.nd.social.birthdaywishes/birthdaywishes_effect_bless?peerUid="
                + UcStub.get().uid("lisi"), BirthdayWishesEffectBlessActivity.class);
        RecyclerView effects = (RecyclerView) page.findViewById(R.id.recyclerview);
        UcTestSupport.waitFor(() -> effects.getChildCount() > 0 && ((ViewGroup) effects.getChildAt(0)).getChildCount() > 2);
        MainTestSupport.tap(((ViewGroup) effects.getChildAt(0)).getChildAt(2));
        MainTestSupport.tap(page.findViewById(R.id.btn_send));
        UcTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NDStandardDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.birthdaywishes_effect_bless_payment_balance_no_enough),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        String content = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_content_text)).getText().toString();
        assertTrue(content, content.matches("Your .+ balance is not enough\\. Top up now\\?"));
        ShadowDialog.getLatestDialog().dismiss();

        MainTestSupport.tap(((ViewGroup) effects.getChildAt(0)).getChildAt(1));
        MainTestSupport.tap(page.findViewById(R.id.btn_send));
        String failed = app.getString(R.string.birthdaywishes_effect_bless_payment_result_failure);
        UcTestSupport.waitFor(() -> shadowOf(app).getShownToasts().stream().anyMatch(toast -> toast.getView() != null
                && toast.getView().findViewById(R.id.text) != null
                && failed.equals(((TextView) toast.getView().findViewById(R.id.text)).getText().toString())));
        assertFalse(page.isFinishing());
        assertEquals(200, WalletStub.points(uid, "CHANNEL_GOLD"));
    }

    /**
     * A video surprise: the recorder (whose camera writes no file under Robolectric) answers with
     * a video and its thumbnail placed here; both go to the content service with the surprise.
     */
    @Test
    public void aVideoSurpriseIsMadeFromTheRecordedVideo() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File video = new File(app.getCacheDir(), "wish.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        VideoInfo recorded = new VideoInfo();
        recorded.setVideoFilePath(video.getAbsolutePath());
        recorded.setVideoThumbImgPath(picture(app, "wish.png"));
        recorded.setVideoDuration(5);
        makeSurprise(app, UcStub.get().uid("lisi"), "menu_video", new Intent().putExtra("video_info", recorded),
                BirthdayWishesVideoSurpriseActivity.class, "A song for you!");
        JSONObject made = BirthdayStub.latest();
        assertEquals("VIDEO_TAPE", made.getString("type"));
        assertFalse(made.getJSONObject("content").getJSONObject("video").optString("dentry_id").isEmpty());
    }

    /**
     * A voice surprise: the recorder button held records into a file it names (Robolectric's
     * MediaRecorder writes none: the test places it there); let go after a second, the recording
     * is kept and sent, a wish, with the default cover.
     */
    @Test
    public void aVoiceSurpriseIsMadeFromTheRecording() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long lisi = UcStub.get().uid("lisi");
        BirthdayWishesSurpriseActivity make = chooseSurprise(app, lisi, "menu_record");
        BirthdayWishesRecoderSurpriseActivity record = build(BirthdayWishesRecoderSurpriseActivity.class,
                shadowOf(make).getNextStartedActivityForResult().intent);
        record.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog type = (MaterialDialog) ShadowDialog.getLatestDialog();
        MainTestSupport.tap(type.getRecyclerView().findViewHolderForAdapterPosition(0).itemView);
        ViewGroup recorder = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BirthdayWishesRecordDialog) {
                recorder = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            }
        }
        View button = recorder.getChildAt(1);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.performLongClick();
        Files.write(new File(RecorderManager.getRecorderManager(null).getPath()).toPath(), "#!AMR\n".getBytes());
        TextView seconds = (TextView) recorder.getChildAt(0);
        UcTestSupport.waitFor(() -> "1".equals(seconds.getText().toString()));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        publish(record, lisi, "Listen: happy birthday!");
        JSONObject made = BirthdayStub.latest();
        assertEquals("WISH_TAPE", made.getString("type"));
        assertFalse(made.getJSONObject("content").getJSONObject("tape").optString("dentry_id").isEmpty());
        assertFalse(made.getJSONObject("content").getJSONObject("image").optString("dentry_id").isEmpty());
    }
}
