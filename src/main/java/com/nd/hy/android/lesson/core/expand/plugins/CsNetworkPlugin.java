/*
 * Holds back opening and downloading resources on a mobile connection. onBeforeResourceAction
 * intercepts OPEN or DOWNLOAD when the device is on mobile data, the configuration does not allow
 * non-Wi-Fi study, the user has not yet agreed and the resource is not fully downloaded. In that
 * case it stores the resource and action and shows its view. The continue button sets a flag so
 * later requests pass, saves the checkbox choice into the configuration and replays the stored
 * action through the event bus. Cancel and back only hide the view.
 */
package com.nd.hy.android.lesson.core.expand.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.expand.listener.OnResourceListener;
import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkType;
import com.nd.sdp.ele.android.video.plugins.network.core.NetworkUtil;
import com.nd.sdp.imapp.fix.Hack;

public class CsNetworkPlugin extends AbsCsPlugin implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set when the user taps continue and cleared in onDestroy, so one agreement covers every
     * later request until then.
     */
    private boolean mAllowNonWifi            = false;
    /**
     * Mirrors the checkbox but reaches the configuration only on continue, so ticking it and then
     * cancelling changes nothing.
     */
    private boolean mAllowNonWifiAlways      = false;
    private OnResourceListener.Action mAction;
    private PlatformResource mPlatformResource;

    private CheckBox mCbAllowMobileNetwork;
    private Button   mBtnContinue;
    private Button   mBtnCancel;

    public CsNetworkPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource resource) {
        NetworkType connectivityStatus = NetworkUtil.getConnectivityStatus(getContext());
        if(action != OnResourceListener.Action.CLOSE
                && connectivityStatus == NetworkType.TypeMobile
                && !getConfiguration().isEnableStudyOnNonWifi()
                && !mAllowNonWifi
                && !isResourceDownloaded(resource)) {
            mPlatformResource = resource;
            mAction = action;
            show(true);
            // The action is not lost: onClick replays it from mAction and mPlatformResource.
            return false;
        } else {
            return true;
        }
    }

    private boolean isResourceDownloaded(PlatformResource resource) {
        // Tasks are looked up by the type's string form plus the uuid. A missing or unfinished
        // task counts as not downloaded, so a partly downloaded resource still triggers the
        // prompt.
        DownloadTask task = DownloadHelper.getDownloadTask(resource.getType().toString(), resource.getUuid());
        return task != null && task.isCompleted();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // These lookups go through the inherited findViewById, which needs the view to be bound
        // already.
        mCbAllowMobileNetwork = findViewById(R.id.cb_allowed_mobile);
        mBtnContinue = findViewById(R.id.btn_confirm);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mCbAllowMobileNetwork.setOnCheckedChangeListener(this);
        mBtnContinue.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mAllowNonWifiAlways = isChecked;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnContinue) {
            mAllowNonWifi = true;
            getConfiguration().setEnableStudyOnNonWifi(mAllowNonWifiAlways);
            // CLOSE always passes onBeforeResourceAction, so only OPEN or DOWNLOAD can be stored
            // here; any other value just hides.
            if(mAction == OnResourceListener.Action.OPEN) {
                openPlatformResource(mPlatformResource);
            } else if(mAction == OnResourceListener.Action.DOWNLOAD) {
                downloadPlatformResource(mPlatformResource);
            }
        }
        hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAllowNonWifi = false;
        mAction = null;
    }

    @Override
    public void onBackPressed() {
        hide();
    }
}
