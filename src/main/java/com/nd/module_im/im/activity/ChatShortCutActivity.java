package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * im appshortcut launch activity
 * Allow external callers to toggle for a chat with the user id and type
 */
public class ChatShortCutActivity extends Activity {
    /**
     * Extra keys shared by createIntent and handleShortcut; both sides must use the same names.
     */
    private static final String CONTACT_ID_KEY = "CONTACT_ID_KEY";
    private static final String CONTACT_TYPE_KEY = "CONTACT_TYPE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleShortcut();
    }

    private void handleShortcut() {
        // Without a signed-in user the login page opens instead, and the shortcut target is
        // dropped.
        if (UCManager.getInstance().getCurrentUser() == null) {
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login");
            finish();
            return;
        }

        // Other actions just close the activity.
        if ("com.nd.module_im.action.BIZSHORTCUT".equals(getIntent().getAction())) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                try {
                    String id = extras.getString(CONTACT_ID_KEY);
                    if (!TextUtils.isEmpty(id)) {
                        // A missing type reads as 0.
                        int type = extras.getInt(CONTACT_TYPE_KEY);
                        Map data = new MapScriptable<>();
                        data.put("id", id);
                        data.put("type", type);
                        ActivityUtil.gotoChatActivityFromOtherModule(getApplicationContext(), data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This activity has no UI; it always closes after forwarding the request.
        finish();
    }

    /**
     * Create intent
     *
     * @param context context used for the package name
     * @param contactUserId id of the contact to chat with
     * @param contactType type of the contact
     * @return the shortcut intent
     */
    public static Intent createIntent(Context context, String contactUserId, int contactType) {
        Intent intent = new Intent("com.nd.module_im.action.BIZSHORTCUT");
        intent.putExtra(CONTACT_ID_KEY, contactUserId);
        intent.putExtra(CONTACT_TYPE_KEY, contactType);
        // Restricts the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
