/*
 * Hosts the share panels in a full-width activity and relays results from the Weibo share SDK.
 * start packs the ShareObject, two panel flags and an optional custom menu into the intent.
 * onCreate reads them, lets saved state override the object and flags, then hands everything,
 * together with a SharePanelListener, to ShareBox and registers for two EventBus events. The
 * listener swaps a panel fragment into panel_layout; EVENTBUS_DISMISS_PANEL hides that container
 * and EVENTBUS_EXIST finishes the activity. Weibo results arrive through onNewIntent or
 * onActivityResult, and each of those paths ends by finishing the activity.
 */
package com.nd.android.socialshare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.socialshare.ShareBox;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.bean.SocialShareCustomMenu;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.sdk.utils.ToastUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends SocialBaseCompatActivity implements WbShareCallback{

    private static final String KEY_SHARE_OBJECT = "KEY_SHARE_OBJECT";
    private static final String KEY_SHOW_SOCIAL_SHARE = "KEY_SHOW_SOCIAL_SHARE";
    private static final String KEY_SHOW_CMP_SHARE = "KEY_SHOW_CMP_SHARE";
    private static final String KEY_CUSTOM_MENUS = "KEY_CUSTOM_MENUS";
    /**
     * Request code that onActivityResult compares against; results for any other request code are
     * left to the superclass.
     */
    private static final int SHARE_WEIBO_REQUEST_CODE = 5668;

    private MyShareListener myShareListener;
    private ShareObject mShareObject;
    private boolean mbShowSocialShare;
    private boolean mbShowCmpShare;
    /**
     * Read only from the intent. onSaveInstanceState does not store it, so on recreation it is
     * read again from the activity's intent.
     */
    private SocialShareCustomMenu mSocialShareCustomMenu;

    public static void start(Context context, ShareObject shareObject, boolean showSocialShare, boolean showCmpShare) {
        start(context, shareObject, showSocialShare, showCmpShare, null);
    }

    /**
     * socialShareCustomMenu may be null; showMorePanel checks both the menu and its list before
     * using them.
     */
    public static void start(Context context, ShareObject shareObject, boolean showSocialShare, boolean showCmpShare, SocialShareCustomMenu socialShareCustomMenu) {
        Intent starter = new Intent(context, ShareActivity.class);
        starter.putExtra(KEY_SHARE_OBJECT, shareObject);
        starter.putExtra(KEY_SHOW_SOCIAL_SHARE, showSocialShare);
        starter.putExtra(KEY_SHOW_CMP_SHARE, showCmpShare);
        starter.putExtra(KEY_CUSTOM_MENUS, socialShareCustomMenu);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the window to the full screen width before the layout is set.
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(lp);
        setContentView(R.layout.share_activity);
        mShareObject = (ShareObject) getIntent().getSerializableExtra(KEY_SHARE_OBJECT);
        // Both flags default to true when the caller left them out of the intent.
        mbShowSocialShare = getIntent().getBooleanExtra(KEY_SHOW_SOCIAL_SHARE, true);
        mbShowCmpShare = getIntent().getBooleanExtra(KEY_SHOW_CMP_SHARE, true);
        mSocialShareCustomMenu = (SocialShareCustomMenu) getIntent().getSerializableExtra(KEY_CUSTOM_MENUS);

        // Called after the intent reads so that saved values win on recreation, and before init,
        // which passes these fields to ShareBox.
        getBundle(savedInstanceState);
        // The listener holds the activity only weakly, so holding the listener does not keep a
        // destroyed activity reachable; every callback checks for null first.
        myShareListener = new MyShareListener(this);
        init();
        setTitle(R.string.share_read_share);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the returned intent to the Weibo share handler, which reports back through the
        // three WbShareCallback methods below. Each of them shows a toast and finishes the
        // activity.
        WbShareHandler wbShareHandler = new WbShareHandler(this);
        wbShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.show(R.string.umeng_send_success);
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.show(R.string.umeng_share_failed);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.show(R.string.umeng_share_cancel);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SHARE_OBJECT, mShareObject);
        outState.putBoolean(KEY_SHOW_SOCIAL_SHARE, mbShowSocialShare);
        outState.putBoolean(KEY_SHOW_CMP_SHARE, mbShowCmpShare);
    }

    private void getBundle(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            mShareObject = (ShareObject) savedInstanceState.getSerializable(KEY_SHARE_OBJECT);
            mbShowSocialShare = savedInstanceState.getBoolean(KEY_SHOW_SOCIAL_SHARE, true);
            mbShowCmpShare = savedInstanceState.getBoolean(KEY_SHOW_CMP_SHARE, true);
        }
    }

    private void init() {
        ShareBox.getInstance().init(this, mShareObject, mbShowSocialShare, mbShowCmpShare, myShareListener, mSocialShareCustomMenu);
        // Registered here and removed in onDestroy, so the receiver lives exactly as long as this
        // activity.
        EventBus.registerReceiver(mEventReceiver, "EVENTBUS_EXIST", "EVENTBUS_DISMISS_PANEL");//注册两个事件
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.share_transparent_activity);
    }

    private EventReceiver mEventReceiver = new EventReceiver<MapScriptable>() {

        @Override
        public void onEvent(String eventID, MapScriptable data) {
            // EVENTBUS_EXIST closes the whole activity. EVENTBUS_DISMISS_PANEL only hides the
            // panel container, which MoreFragment posts before its short-link request.
            if (eventID.equals("EVENTBUS_EXIST")) {
                finish();
            } else if (eventID.equals("EVENTBUS_DISMISS_PANEL")) {
                myShareListener.dismiss();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private static class MyShareListener implements ShareBox.SharePanelListener {

        private WeakReference<ShareActivity> reference;

        public MyShareListener(ShareActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void showSocialPanel() {
            ShareActivity activity = reference.get();
            if (null != activity) {
                activity.findViewById(R.id.panel_layout).setVisibility(View.VISIBLE);
                FragmentTransaction fm = activity.getSupportFragmentManager().beginTransaction();
                // replace swaps out whatever panel was shown, so switching panels never stacks
                // fragments; the transaction is not added to the back stack.
                fm.replace(R.id.panel_layout, ShareFragment.getInstance());
                fm.commit();
            }
        }

        @Override
        public void showMorePanel() {
            ShareActivity activity = reference.get();
            if (null != activity) {
                activity.findViewById(R.id.panel_layout).setVisibility(View.VISIBLE);
                FragmentTransaction fm = activity.getSupportFragmentManager().beginTransaction();
                // A new list is built so that appending custom entries leaves ShareComponent's
                // list unchanged, and so the result is an ArrayList that can be stored as
                // Serializable. Example: two configured menus plus one custom menu give a grid of
                // three, configured ones first.
                List<SocialShareMenu> menuList = new ArrayList<>();
                menuList.addAll(ShareComponent.getSocialShareMenuList());
                if (null != activity.mSocialShareCustomMenu && null != activity.mSocialShareCustomMenu.getCustomCmpMenuList()) {
                    menuList.addAll(activity.mSocialShareCustomMenu.getCustomCmpMenuList());
                }
                fm.replace(R.id.panel_layout, MoreFragment.getInstance(menuList, activity.mShareObject));
                fm.commit();
            }
        }

        @Override
        public void dismiss() {
            ShareActivity activity = reference.get();
            if (null != activity) {
                activity.findViewById(R.id.panel_layout).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for the Weibo request code finishes the activity. Only RESULT_OK is
        // forwarded, as event_authorize_callback carrying the request code, the result code and
        // the data intent.
        if(requestCode == SHARE_WEIBO_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                MapScriptable<String, Object> maps = new MapScriptable<>();
                maps.put("share_request_code", requestCode);
                maps.put("share_result_code", resultCode);
                maps.put("share_data", data);
                AppFactory.instance().triggerEvent(this, "event_authorize_callback", maps);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregisterReceiver(mEventReceiver);
    }
}
