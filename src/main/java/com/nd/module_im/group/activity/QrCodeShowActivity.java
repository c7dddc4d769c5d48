/*
 * Shows a QR code for a QrShowAction passed in the launching intent, and lets the user forward or
 * save it as a JPEG. gotoShowQR puts the action into the intent as a Serializable extra, and
 * initComponent reads it back. initComponent fills the toolbar, name and avatar from the action,
 * then asks the app factory's synchronous "qrcode_encode" event to render getUriContent. The
 * resulting bitmap is kept in mBitmap, which saveBitmap compresses when a menu item is chosen and
 * onDestroy recycles.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class QrCodeShowActivity extends BaseIMCompatActivity {
    public static final String NAME = "name";
    public static final String ID = "id";
    /**
     * Extra key under which gotoShowQR stores the action and initComponent reads it back; the
     * action must be Serializable to travel this way.
     */
    public static final String ACTION = "action";

    private ImageView mQRCodeImageView;
    private TextView mTVGroupName;
    /**
     * Encoded QR image, null until initBitmap succeeds and again after onDestroy recycles it;
     * saveBitmap writes nothing while it is null.
     */
    private Bitmap mBitmap;

    private String mName;
    private long mId;
    private Toolbar mToolbar;
    private QrShowAction mAction;

    public QrCodeShowActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.im_chat_qrcode_show);
        initComponent();
    }

    /**
     * Contract for what the screen shows: getId must be nonzero or initComponent throws,
     * getUriContent is the text encoded into the QR image, and the Context arguments are used for
     * string lookups.
     */
    public interface QrShowAction extends Serializable {
        long getId();

        String getName(Context context);

        String getTitle(Context context);

        String getUriContent();
    }

    public static class PersonalAction implements QrShowAction {

        private String mId;
        private String mName;

        public PersonalAction(String id, String name) {
            mId = id;
            mName = name;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public long getId() {
            long id = 0;
            try {
                id = Long.parseLong(mId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return id;
        }

        @Override
        public String getName(Context context) {
            return mName;
        }

        @Override
        public String getTitle(Context context) {
            return context.getResources().getString(R.string.im_chat_contact_qrcode);
        }

        @Override
        public String getUriContent() {
            String host = "http://im.example/s/friend/";
            return String.format("%s%s", host, mId);
        }
    }

    private void initComponent() {
        // A missing extra gives null, and the screen closes before any view is touched.
        mAction = (QrShowAction) getIntent().getSerializableExtra(ACTION);
        if (mAction == null) {
            Logger.e("QrCodeShowActivity", "action is null");
            finish();
            return;
        }

        mId = mAction.getId();
        mName = mAction.getName(this);
        // A zero id, including one from a PersonalAction whose id failed to parse, throws
        // IllegalArgumentException out of onCreate.
        if (mId == 0) {
            throw new IllegalArgumentException("id is Empty!");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(mAction.getTitle(this));
        }

        mTVGroupName = (TextView) findViewById(R.id.group_name);
        mTVGroupName.setText(mName);
        // A personal action requests a P2P avatar; any other action requests a GROUP avatar.
        AvatarManger.instance.displayAvatar(mAction instanceof PersonalAction ? EntityGroupType.P2P : EntityGroupType.GROUP, String.valueOf(mId), (ImageView) findViewById(R.id.group_item_img_face), true);
        mQRCodeImageView = (ImageView) findViewById(R.id.qrshow_iv);
        // Encoding runs after mQRCodeImageView is found because initBitmap writes the image
        // straight into it.
        boolean result = initBitmap(mAction.getUriContent());
        if (!result) {
            // finish only schedules the close, so the error toast after it is still shown.
            finish();
            Toast.makeText(this, R.string.im_chat_generate_qrcode_error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_menu_qrcode_show, menu);

        ThemeUtils.setMenuIconFromSkin(menu.findItem(R.id.action_settings), R.drawable.general_top_icon_more);

        return true;
    }

    /**
     * Requests a square QR image sized by the chat_group_qrcode_widthandheight dimension and reads
     * only the first event result; a null or empty result array or a false "result" flag returns
     * false, otherwise the "image" bitmap is stored and displayed.
     */
    private boolean initBitmap(String string) {
        MapScriptable params = new MapScriptable();
        params.put("content", string);
        params.put("size", getResources().getDimensionPixelSize(R.dimen.chat_group_qrcode_widthandheight));
        MapScriptable[] resultArray = AppFactory.instance().triggerEventSync(this, "qrcode_encode", params);
        if (resultArray == null || resultArray.length <= 0) {
            return false;
        }
        MapScriptable<String, Object> result = resultArray[0];
        if (!(Boolean) result.get("result"))
            return false;

        this.mBitmap = (Bitmap) result.get("image");
        mQRCodeImageView.setImageBitmap(mBitmap);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mBitmap != null) {
            // Recycling frees the pixel memory at once; clearing the field keeps a later
            // saveBitmap from touching a recycled bitmap.
            this.mBitmap.recycle();
            this.mBitmap = null;
        }
    }

    public static void gotoShowQR(Context context, QrShowAction action) {
        Intent intent = new Intent(context, QrCodeShowActivity.class);
        // A context that is not an activity has no task to join, so a new task is requested.
        // Activity contexts start the screen in their own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ACTION, action);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //返回
        if (id == android.R.id.home) {
            finish();
        }// 转发
        else if (id == R.id.chat_menu_qrcode_forward) {
            // Forwarding writes a uniquely named JPEG into the image cache first, and the contact
            // picker receives only its path; if saving fails or throws, nothing is forwarded.
            File file = FilePathManager.getImageCacheFile(this, UUID.randomUUID() + ".jpg", true);
            if (file != null) {
                String filePath = file.getAbsolutePath();
                try {
                    if (saveBitmap(filePath)) {
                        //启动forward界面
                        SelectContactManager.startSelectContactActivityBySendImage(QrCodeShowActivity.this, filePath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }// 保存图片
        else if (id == R.id.chat_menu_qrcode_save) {
            // Saving uses the image directory instead of the cache and, on success, broadcasts a
            // media-scanner request so the file is indexed, then shows the path in a toast.
            File imgSaveToFile = FilePathManager.getImageFile(this, UUID.randomUUID() + ".jpg", true);
            if (imgSaveToFile != null) {
                String filePath = imgSaveToFile.getAbsolutePath();
                try {
                    if (saveBitmap(filePath)) {
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.fromFile(imgSaveToFile));
                        sendBroadcast(scanIntent);
                        Toast.makeText(this, String.format(getString(R.string.im_chat_down_success_path), filePath), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Every item, handled or not, is reported as consumed.
        return true;
    }

    /**
     * Returns true only when the JPEG was actually written: no SD card shows a toast and returns
     * false, a null bitmap returns false, and an existing file that cannot be deleted or a failed
     * createNewFile also return false. The stream is closed in the finally block even if compress
     * throws, and IOException propagates to the menu handler, which prints it.
     */
    private boolean saveBitmap(String filePath) throws IOException {
        boolean fOut = false;
        if (!SdCardUtils.isSdCardExist()) {
            Toast.makeText(this, R.string.im_chat_no_sdcard, Toast.LENGTH_SHORT).show();
        }
        else if (mBitmap != null) {
            File file = new File(filePath);
            if (!file.exists() || file.delete()) {
                FileOutputStream fOutputStream = null;
                try {
                    if (!file.createNewFile()) {

                    }
                    else {
                        fOutputStream = new FileOutputStream(file);
                        // Quality 100 is the highest JPEG setting, keeping the QR edges as sharp
                        // as the format allows.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                        fOut = true;
                    }
                }
                finally {
                    if (null != fOutputStream)
                        fOutputStream.close();
                }

            }
        }
        return fOut;
    }
}
