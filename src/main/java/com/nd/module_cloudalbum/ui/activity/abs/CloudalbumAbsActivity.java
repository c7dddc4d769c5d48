/*
 * Base class for the cloud album activities. It keeps the album owner's URI and type in mOwnerUri
 * and mOwnerType, writes them to the saved-state Bundle when they are non-empty, and reads them
 * back in onCreate, so subclasses that set them keep them when the activity is recreated. When the
 * options menu opens, it announces the titles of the visible menu items for accessibility. It also
 * offers a reflection helper that re-lays out a Toolbar's inner menu view. mForceRequestWhenInit
 * is only stored here, through setForceRequestWhenInit.
 */
package com.nd.module_cloudalbum.ui.activity.abs;

import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.ui.util.AccessibilityUtils;
import com.nd.module_cloudalbum.ui.util.ReflUtils;
import com.nd.module_popup.util.AccessibilityUtil;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.lang.reflect.Field;

public abstract class CloudalbumAbsActivity extends CommonBaseCompatActivity {
    // owner uri
    public static final String KEY_OWNER_URI = "cloudalbum_key_owner_uri";
    public static final String KEY_OWNER_TYPE = "cloudalbum_key_owner_type";
    // 在界面初始化时，是否强制请求网络
    public static final String KEY_KEY_FORCE_REQUEST_WHEN_INIT = "cloudalbum_key_force_request_when_init";

    protected boolean mForceRequestWhenInit = false;

    /**
     * 通过反射获取Toolbar内部的ActionMenuView（mMenuView）并请求重新布局
     */
    protected void hackRefreshActionMenuView(Toolbar toolbar) {
        if (toolbar != null) {
            try {
                // Looks up the Toolbar's private mMenuView field by name; when no field comes back
                // the method does nothing.
                Field actionMenuViewField = ReflUtils.getDeclaredField(toolbar, "mMenuView");
                if (actionMenuViewField != null) {
                    actionMenuViewField.setAccessible(true);
                    Object menuView = actionMenuViewField.get(toolbar);
                    // instanceof is false for null, so a field that holds no view yet is skipped
                    // without error.
                    if (menuView instanceof ActionMenuView) {
                        ((ActionMenuView) menuView).requestLayout();
                    }
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // Reflection failures are only logged; the toolbar keeps its current layout.
                Log.e("CloudalbumAbsActivity", "Exception: ", e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The owner is restored only when the activity is being recreated; on first launch the
        // bundle is null and subclasses must fill the fields themselves, for example from the
        // Intent.
        if (savedInstanceState != null) {
            if (savedInstanceState.get(KEY_OWNER_URI) != null) {
                mOwnerUri = savedInstanceState.getString(KEY_OWNER_URI);
            }
            if (savedInstanceState.get(KEY_OWNER_TYPE) != null) {
                mOwnerType = savedInstanceState.getString(KEY_OWNER_TYPE);
            }
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Speaks only when accessibility is reported on and the layout has a view with id toolbar;
        // otherwise the menu opens silently.
        if(AccessibilityUtils.accessibilityEnable(this) && toolbar != null)
        {
            int menuSize = menu.size();
            StringBuilder sb = new StringBuilder();
            for(int i = 0;i < menuSize;i++)
            {
                MenuItem item = menu.getItem(i);
                if(item.isVisible())
                {
                    // Hidden items are skipped, and each visible title is followed by a period, so
                    // the titles Share and Delete give "Share.Delete.".
                    sb.append(item.getTitle()).append(".");
                }
            }
            AccessibilityUtil.announceForAccessibility(toolbar,sb.toString(), 0L);
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null or empty values are not saved, so the null checks in onCreate leave the fields
        // untouched for them.
        if (!TextUtils.isEmpty(mOwnerType)) {
            outState.putString(KEY_OWNER_TYPE, mOwnerType);
        }
        if (!TextUtils.isEmpty(mOwnerUri)) {
            outState.putString(KEY_OWNER_URI, mOwnerUri);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * 在界面初始化时，是否强制请求网络
     */
    public void setForceRequestWhenInit(boolean isForce) {
        mForceRequestWhenInit = isForce;
    }

    protected String mOwnerUri;// owner uri
    protected String mOwnerType; // 拥有者类型
}
