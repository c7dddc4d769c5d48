/*
 * Receives shares from other apps, either ACTION_SEND with a stream or text or
 * ACTION_SEND_MULTIPLE with streams, and turns them into a contact-picker launch through
 * SelectContactManager: an image path, a file path, a list of file paths, or a text or link
 * message to forward. It shows no screen of its own. When no user is logged in, the action and
 * extras stay in static fields while login opens; waitingForLogin stops onDestroy from clearing
 * them so start() can relaunch the same share. Stream paths need storage permission first, and any
 * path that resolves inside this app's data directory is dropped.
 */
package com.nd.module_im.search_v2.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.android.sdp.module_file_explorer.helper.ContentUriUtil;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

public class ShareInSelectContactActivity extends Activity {
    /**
     * Overwritten on every onCreate. start() reads both, so they must still hold a share when it
     * is called.
     */
    public static Bundle sharedExtras;
    public static String sharedAction;

    /**
     * Static so that it outlives this activity, which finishes right after opening the login page.
     */
    public static boolean waitingForLogin = false;

    /**
     * Only one request is kept at a time; it is replaced on each request and cancelled in
     * onDestroy.
     */
    private Subscription permissionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShareInSelectContactActivity.sharedExtras = getIntent().getExtras();
        ShareInSelectContactActivity.sharedAction = getIntent().getAction();

        handleIntent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void handleSingleStream(Bundle extras) {
        Uri streamUri = null;
        try {
            // EXTRA_STREAM may arrive as a Uri or as a String, which is parsed into a Uri; any
            // other type leaves streamUri null and nothing is sent.
            if (extras.get(Intent.EXTRA_STREAM) instanceof Uri) {
                streamUri = (Uri) extras.get(Intent.EXTRA_STREAM);
            } else if (extras.get(Intent.EXTRA_STREAM) instanceof String) {
                streamUri = Uri.parse(extras.getString(Intent.EXTRA_STREAM));
            }

            if (streamUri != null) {
                String path = ContentUriUtil.getPath(ShareInSelectContactActivity.this, streamUri);
                if (!TextUtils.isEmpty(path) && !isInAppDataDir(path)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the header, with no pixels allocated. A failed decode leaves
                    // the dimensions at -1: for example, a JPEG gives its real size and goes out
                    // as an image, while a PDF stays at -1 and goes out as a file.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    if (options.outWidth != -1 && options.outHeight != -1) {
                        // 是图片
                        SelectContactManager.startSelectContactActivityBySendImage(ShareInSelectContactActivity.this, path);
                    } else {
                        // 不是图片
                        SelectContactManager.startSelectContactActivityBySendFile(ShareInSelectContactActivity.this, path);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while resolving the path or starting the picker is only logged.
            e.printStackTrace();
        }
    }

    private void handleText(Bundle extras) {
        ISDPMessage sdpMsg = null;
        String text = extras.getString(Intent.EXTRA_TEXT);
        try {
            // A "url" extra turns the share into a link message, with the url in both of the first
            // two arguments, the subject when present and the text. Without it, the text becomes a
            // plain text message.
            if (extras.containsKey("url")) {
                String url = extras.getString("url");
                String subject = extras.containsKey(Intent.EXTRA_SUBJECT) ? extras.getString(Intent.EXTRA_SUBJECT) : null;
                sdpMsg = MessageFactory.createLinkMessage(url, url, null, subject, text, null).create();
            } else {
                sdpMsg = MessageFactory.createTextMessage(text).create();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed message build leaves sdpMsg null, and then nothing is forwarded.
        if (sdpMsg != null) {
            try {
                SelectContactManager.startSelectContactActivityByForward(this, sdpMsg, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleMultipleStreams(Bundle extras) {
        ArrayList<Uri> imageUris = extras.getParcelableArrayList(Intent.EXTRA_STREAM);
        if (imageUris != null && !imageUris.isEmpty()) {
            ArrayList<String> files = new ArrayList<>();
            for (Uri uri : imageUris) {
                String path = ContentUriUtil.getPath(ShareInSelectContactActivity.this, uri);
                // Paths that do not resolve or that lie inside the data directory are skipped. For
                // example, of three URIs with one inside the data directory, two files are sent;
                // if none remain, no picker is opened.
                if (!TextUtils.isEmpty(path) && !isInAppDataDir(path)) {
                    files.add(path);
                }
            }
            if (!files.isEmpty()) {
                SelectContactManager.startSelectContactActivityBySendFiles(ShareInSelectContactActivity.this, files);
            }
        }
    }

    private void handleIntent() {
        // Without a user, the share is parked in the static fields and the login page is opened
        // instead.
        if (UCManager.getInstance().getCurrentUser() == null){
            // 如果没有登陆用户去登陆
            ShareInSelectContactActivity.waitingForLogin = true;
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login");
            finish();
        }else {
            Intent intent = getIntent();
            if (intent != null && intent.getAction() != null){
                final Bundle extras = intent.getExtras();
                if (extras == null){
                    finish();
                }else {
                    if (intent.getAction().equals(Intent.ACTION_SEND)) {
                        if (extras.containsKey(Intent.EXTRA_STREAM)) {
                            // Stream handling waits for the permission result; text needs no
                            // permission, so it is handled and finished at once.
                            requestStoragePermission(new Action0() {
                                @Override
                                public void call() {
                                    handleSingleStream(extras);
                                }
                            });
                        } else if (extras.containsKey(Intent.EXTRA_TEXT)) {
                            handleText(extras);
                            finish();
                        }
                    } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
                        requestStoragePermission(new Action0() {
                            @Override
                            public void call() {
                                handleMultipleStreams(extras);
                            }
                        });
                    } else {
                        finish();// 不支持的filter
                    }
                }
            }else {
                finish();
            }
        }
    }


    private boolean isInAppDataDir(String path) {
        try {
            // Canonical paths resolve ".." and links before the comparison. The separator check
            // means a sibling such as "/d/app2/x" is not taken as inside "/d/app", while the
            // directory itself counts. An IOException returns true, so a path that cannot be
            // resolved is skipped.
            String canonical = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void requestStoragePermission(final Action0 action) {
        // Cancels an earlier request so that only one result handler is live.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        permissionSubscription = RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.display(ShareInSelectContactActivity.this, R.string.im_chat_no_permission);
                        finish();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A grant runs the deferred handler; a denial only shows a toast, and the
                        // activity is finished in onCompleted.
                        if (aBoolean) {
                            action.call();
                        } else {
                            ToastUtils.display(ShareInSelectContactActivity.this, R.string.im_chat_no_permission);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared data is kept only while login is pending, so start() can still use it.
        if (!waitingForLogin) {
            ShareInSelectContactActivity.sharedAction = null;
            ShareInSelectContactActivity.sharedExtras = null;
        }
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareInSelectContactActivity.class);
        // NEW_TASK is set because the context passed in may not be an Activity. The saved action
        // and extras are replayed, so handleIntent runs again as if the share had just arrived.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ShareInSelectContactActivity.sharedAction);
        intent.putExtras(ShareInSelectContactActivity.sharedExtras);
        context.startActivity(intent);
    }
}
