/*
 * Debug screen that builds one sample birthday BlessInfo and adds four buttons that share it. The
 * buttons open the app settings page, log the message's XML form, and send the message through
 * IMMsgHelper to one of two fixed receiver uids. The buttons come from the inherited createButton,
 * and setupViews is called by BtnListTestActivity.onCreate.
 */
package com.nd.module_bless_msg_plugin.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.nd.module_bless_msg_plugin.sdk.msg.helpers.IMMsgHelper;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.smartcan.appfactory.AppFactory;

public class BlessMsgPluginDebugActivity extends com.nd.module_popup.debug.base.BtnListTestActivity {
    @Override
    public void setupViews() {
        // Every button handler reads this single instance, so a change made here affects all four
        // actions.
        final BlessInfo info = new BlessInfo();
        // The current-millis prefix gives each screen launch a different title, which tells test
        // messages apart.
        info.setTitle(System.currentTimeMillis() + "_祝福！djfksdjfk讲故事肯德基富士康点击反馈上房揭瓦is就翻看设计反馈是是否开始开发商");
        info.setHeader("!!!");
        info.setThumb_img_dentry_id("d4997267-9373-4698-859a-6317f04e5a93");
        info.setPreview_img_dentry_id("d4997267-9373-4698-859a-6317f04e5a93");
        info.setIos_dentry_id("27976509-8cc7-4cbf-9e0f-888b939aae2f");
        info.setIos_resource_size("700");
        info.setAndroid_dentry_id("27976509-8cc7-4cbf-9e0f-888b939aae2f");
        info.setAndroid_resource_size("700");
        info.setType("birthday");

        // Kept in a local because inside each listener `this` refers to the listener, not the
        // activity.
        final BlessMsgPluginDebugActivity activity = this;

        Button setting = createButton(this, "AppSetting");
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(activity, " cmp://com.nd.social.appsetting/appsetting");
            }
        });

        Button xml = createButton(this, "to XML");
        xml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String xml = BlessInfo.parseToXml(info, false);
                Log.i("Morgan", xml);
            }
        });

        Button selfSend = createButton(this, "Send Bless Self");
        selfSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver uid is turned into a string because sendBless and
                // IMMsgHelper.sendBlessMsg take string uids.
                sendBless(info, String.valueOf(851004));
            }
        });

        Button otherSend = createButton(this, "Send Bless Other");
        otherSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBless(info, String.valueOf(599520));
            }
        });
    }

    private void sendBless(BlessInfo info, String recvUid) {
        IMMsgHelper.sendBlessMsg(recvUid, info);
    }
}
