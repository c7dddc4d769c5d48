package com.nd.qrcode;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.nd.android.coresdk.ImTestSupport;
import com.google.zxing.Result;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.qrcode.debug.EncodeDecodeTestActivity;
import com.nd.qrcode.debug.TestMainActivity;
import com.nd.qrcode.module.QRCodeComponent;
import com.nd.qrcode.zxing.activity.CaptureActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

/**
 * The QR code component's events from its debug page: a text encoded into a QR code picture and
 * decoded back from it; a picture with no code; a scanned content handed back to the page that
 * asked for the scan, or handed on to the other components (qrcode_processcontent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeTest {

    private static MapScriptable event(Activity page, String event, MapScriptable params) {
        MapScriptable[] results = AppFactory.instance().triggerEventSync(page, event, params);
        assertNotNull(event, results);
        assertEquals(1, results.length);
        return results[0];
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The debug page (its menu, then the encode page) encodes the typed text through qrcode_encode; qrcode_decode and qrcode_detect read it back. */
    @Test
    public void encodeThenDecode() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        TestMainActivity menu = MainTestSupport.build(TestMainActivity.class, null);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        MainTestSupport.tap(buttons.getChildAt(0));
        Intent encodePage = shadowOf(menu).getNextStartedActivity();
        EncodeDecodeTestActivity page = MainTestSupport.build(EncodeDecodeTestActivity.class, encodePage);

        ((EditText) page.findViewById(R.id.et_input)).setText("hello QR 二维码");
        MainTestSupport.tap(page.findViewById(R.id.btn_encode));
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        assertEquals(500, code.getWidth());

        MapScriptable params = new MapScriptable();
        params.put("image", code);
        params.put("shouldHandleResult", false);
        MapScriptable decoded = event(page, "qrcode_decode", params);
        assertEquals(true, decoded.get("result"));
        assertEquals("hello QR 二维码", decoded.get("content"));
        assertEquals(false, decoded.get("isScan"));
        assertEquals(true, event(page, "qrcode_detect", params).get("isQrcode"));
    }

    /** A picture with no code decodes to nothing and is no QR code. */
    @Test
    public void pictureWithoutCode() throws Exception {
        startProgram();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap plain = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        plain.eraseColor(0xff3366cc);
        MapScriptable params = new MapScriptable();
        params.put("image", plain);
        params.put("shouldHandleResult", false);
        MapScriptable decoded = event(page, "qrcode_decode", params);
        assertEquals(false, decoded.get("result"));
        assertNull(decoded.get("content"));
        assertFalse((Boolean) event(page, "qrcode_detect", params).get("isQrcode"));
    }

    /** The scan page started for a result hands what it read back to the page that asked. */
    @Test
    public void scannedContentGoesBackToTheCaller() throws Exception {
        startProgram();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent scan = new QRCodeComponent().getScanIntent(caller, false, true, QRCodeComponent.CODE_MODE_ONLY_QRCODE);
        CaptureActivity page = MainTestSupport.build(CaptureActivity.class, scan);
        page.handleDecode(new Result("cmp://com.nd.sdp.uc_component/login", null, null, BarcodeFormat.QR_CODE), null);
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(QRCodeComponent.QRCODE_RESULT_CODE_SUCCESS, shadow.getResultCode());
        assertEquals("cmp://com.nd.sdp.uc_component/login", shadow.getResultIntent().getStringExtra("result"));
    }

    /** The scan page that qrcode_scan opens hands a group's code on (qrcode_processcontent): the IM opens the group's chat. */
    @Test
    public void scannedGroupCodeOpensTheGroupsChat() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup("qr group", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>(), GroupMsgPolicy.Normal, "")).getGid();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the pages the log-in opened
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().triggerEvent(home, "qrcode_scan", new MapScriptable());
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity page = MainTestSupport.build(CaptureActivity.class, scan);

        page.handleDecode(new Result("http://im.example/s/group/" + gid, null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(page.isFinishing());
        ImTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(gid), String.valueOf(chat.getExtras().get("contactId")));
    }
}
