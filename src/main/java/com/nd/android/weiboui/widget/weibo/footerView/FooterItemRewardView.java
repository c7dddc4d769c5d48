/*
 * Builds the reward footer button with a fixed label, an icon and a count of zero. A tap sends
 * guests to login and others through an RBAC check via RbacAspect to onRewardClick. That step
 * refuses to reward the current user's own microblog and otherwise opens the red-envelope page for
 * the author's uid and logs a statistics event.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;

import com.nd.android.weiboui.utils.common.ToastUtils2;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.weibo.WeiboConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.EventAspect;

/**
 * 打赏界面
 */
public final class FooterItemRewardView extends FooterItemBase {

    public FooterItemRewardView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getCountText() {
        return context.getString(R.string.weibo_red_envelope);
    }

    @Override
    int getIconResId() {
        return R.drawable.social_weibo_icon_reward;
    }

    @Override
    long getCount2() {
        // The reward item shows no count, so it is always zero.
        return 0;
    }

    @Override
    void onFooterItemClick() {
        // Guests are sent to login and never reach the RBAC check.
        if (WeiboConfig.isGuestMode()) {
            WeiboActivityUtils.openLogin(context);
        } else {
            getInteractionRewardAuthority();
        }
    }

    //打赏鉴权
    @RbacCheck(code = "com.nd.social.weibo_interaction_reward_button", componentId = "com.nd.social.weibo")
    private void getInteractionRewardAuthority() {
        // Packs this view and the actionJp join point into a RewardAspectClosure for
        // RbacAspect.checkRbac; onRewardClick takes the same view and join point pair.
        try {
            JoinPoint point = Factory.makeJP(actionJp, this, this);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] os = {this, point};
            aspect.checkRbac(new RewardAspectClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onRewardClick(FooterItemRewardView view, JoinPoint joinPoint) {
        long contactId = view.microblog.getUid();
        // Rewarding one's own microblog is refused with a toast, and no page opens.
        if (WeiboConfig.getCurrentUid() == contactId) {
            ToastUtils2.showToast(R.string.weibo_red_envelope_deny_self);
        } else {
            AppFactory
                    .instance()
                    .goPage(view.context, "cmp://com.nd.social.redenvelope/redenvelope_single_page?peerUid=" + contactId);
            EventAspect.statisticsEvent(view.context, "social_weibo_action_reward", null);
        }
    }

    private static JoinPoint.StaticPart actionJp = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FooterItemRewardView.java", FooterItemRewardView.class);
        actionJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getInteractionRewardAuthority", "com.nd.android.weiboui.widget.weibo.footerView.FooterItemRewardView", "", "", "", "void"), 54);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
