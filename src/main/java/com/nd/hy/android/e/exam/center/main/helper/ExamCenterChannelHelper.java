/*
 * Registers the exam centre as a platform channel: each lifecycle, event and page call the host
 * makes is logged and forwarded to the shared ExamCenterPlatformHelper singleton, while the two
 * fragment methods build a list or competition fragment directly. Event registration in
 * afterInitChannel uses whichever component the helper stored first, which is normally the one
 * passed to onInitChannel.
 */
package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.view.list.center.ExamCenterListFragment;
import com.nd.hy.android.e.exam.center.main.view.list.competition.container.CompetitionContainerFragment;
import com.nd.sdp.android.module.mutual.common.EleComponentInfo;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 新考试中心的频道
 *
 */
public class ExamCenterChannelHelper implements IELComponent {

    /**
     * The helper's mutual_location handling compares the incoming item key against this value, so
     * changing it changes which filter events the exam centre accepts.
     */
    public static final String CHANNEL_NAME = "eassessment";

    public ExamCenterChannelHelper() {
        // The branch never runs because Boolean.FALSE unboxes to false; it only leaves a compiled
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().onInit(componentBase);
        Ln.d("end");
    }

    @Override
    public void afterInitChannel(Context context, ComponentBase componentBase) {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().afterInit(componentBase);
        Ln.d("end");
    }

    @Override
    public void onDestroyChannel() {
        Ln.d("start");
        ExamCenterPlatformHelper.getInstance().onDestroy();
        Ln.d("end");
    }

    @Override
    public void dispatchChannelEvent(Context context, String eaction, MapScriptable einfo) {
        ExamCenterPlatformHelper.getInstance().receiveEvent(context, eaction, einfo);
    }

    @Override
    public Fragment getChannelFragment(String s) {
        // The argument is only logged; every call returns a new ExamCenterListFragment.
        Ln.d("getChannelFragment:s=", s);
        return ExamCenterListFragment.newInstance();
    }

    @Override
    public boolean goPage(Context context, PageUri pageUri) {
        // The helper navigates only inside an access-check callback, so this method returns false
        // whether or not a page is eventually opened.
        ExamCenterPlatformHelper.getInstance().goPage(context, pageUri);
        return false;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null pageUri is answered here with null, because the helper's getPage switches on the
        // page name and would throw on a null uri.
        if (pageUri == null) {
            Ln.e("pageUri is null.");
            return null;
        }

        Ln.d("pageUrl: " + pageUri.getPageUrl());
        return ExamCenterPlatformHelper.getInstance().getPage(context, pageUri);
    }

    /**
     * 该方法是根据入口的位置显示不同的 fragment
     *
     * @param s 频道名称
     * @param s1 频道页位置，为 "competition" 时展示竞赛页
     */
    @Override
    public Fragment getChannelPage(String s, String s1) {
        Ln.d("getChannelPage:s=" + s + ",s1=" + s1);
        // The literal is on the left, so a null s1 is safe. For example, s1 "competition" yields
        // CompetitionContainerFragment, while "main" or null yields ExamCenterListFragment.
        return "competition".equals(s1) ? CompetitionContainerFragment.newInstance()
                                        : ExamCenterListFragment.newInstance();
    }

    /**
     * 返回组件信息
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public EleComponentInfo getComponentInfo() {
        return new EleComponentInfo("measurement", "");
    }

}
