package com.nd.sdp.android.module.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.android.module.mutual.view.study.EleStudyActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The e-learning component com.nd.hy.elearning: the study tab of the main page (page
 * "forcestudy", EleStudyActivity) and the host of the e-learning channels (ChannelFactory), which
 * it starts, hands its events to, and routes its other pages to ("cmp://com.nd.hy.elearning/eexam",
 * "location?channel=emylearn", ...).
 */
public class MutualComponent extends ComponentBase {

    public static final String COMPONENT_ID = "com.nd.hy.elearning";

    private static final String PAGE_STUDY = "forcestudy";
    private static final String PAGE_LOCATION = "location";
    private static final String PARAM_CHANNEL = "channel";

    private static final MutualAppHelper sAppHelper = new MutualAppHelper();

    @Override
    public void onInit() {
        AppContextUtil.init(getContext());
        sAppHelper.create(getContext());
        for (IChannelHelper channel : ChannelFactory.getChannels()) {
            channel.onInitChannel(getContext(), this);
        }
    }

    @Override
    public void afterInit() {
        super.afterInit();
        for (IChannelHelper channel : ChannelFactory.getChannels()) {
            channel.afterInitChannel(getContext(), this);
        }
    }

    @Override
    public void onDestroy() {
        for (IChannelHelper channel : ChannelFactory.getChannels()) {
            channel.onDestroyChannel();
        }
        sAppHelper.destroy();
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        if (PAGE_STUDY.equals(page.getPageName())) {
            return new PageWrapper(EleStudyActivity.class.getName(), page);
        }
        IChannelHelper channel = ChannelFactory.getChannel(page.getPageName());
        return channel != null ? channel.getPage(context, page) : null;
    }

    @Override
    public void goPage(Context context, PageUri page) {
        String pageName = page.getPageName();
        if (PAGE_STUDY.equals(pageName)) {
            // opened from another page, the study page shows a back button
            PageWrapper wrapper = getPage(context, page);
            Intent intent = wrapper.getIntent(context);
            intent.putExtra("is_show_back", true);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (PAGE_LOCATION.equals(pageName)) {
            String channelName = page.getParam() == null ? null : page.getParam().get(PARAM_CHANNEL);
            IChannelHelper channel = ChannelFactory.getChannel(channelName);
            if ((channel == null || !channel.goPage(context, page)) && !TextUtils.isEmpty(channelName)) {
                // no channel page: the study tab shows the channel's tab
                EventBus.postEventSticky("mutualLocation", channelName);
            }
        } else {
            IChannelHelper channel = ChannelFactory.getChannel(pageName);
            if (channel != null) {
                channel.goPage(context, page);
            }
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable param) {
        for (IChannelHelper channel : ChannelFactory.getChannels()) {
            channel.dispatchChannelEvent(context, eventName, param);
        }
        return null;
    }

    /** A user signed in: the study tab's pages load the user's channels again. */
    @Override
    public void loginEvent(MapScriptable event) {
        super.loginEvent(event);
        EventBus.postEventSticky("mfAucUserLoginSuccess");
        EventBus.postEventSticky("mfRequestChannelType");
    }

    /** Starts the e-learning application frame (hermes) the study tab's pages run on. */
    private static class MutualAppHelper extends HermesAppHelper {

        @Override
        protected void afterCreate() {
        }

        @Override
        protected void onDestroy() {
        }
    }
}
