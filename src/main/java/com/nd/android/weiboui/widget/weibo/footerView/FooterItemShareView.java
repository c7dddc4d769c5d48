/*
 * Footer cell for sharing a microblog: it shows a share label and icon, and its count comes from
 * the shared counter. A click first goes through the RBAC aspect, with a join point built from a
 * static part prepared when the class loads. The share work itself sits in the static
 * performShare. It stops any microblog whose publish type is not 0 with a privacy toast, and
 * otherwise hands the microblog to a share helper that the view creates once and keeps.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;

import com.nd.android.weiboui.MicroblogShareHelper;
import com.nd.android.weiboui.utils.common.ToastUtils2;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享
 */
public class FooterItemShareView extends FooterItemBase
{

    public FooterItemShareView(Context context)
    {
        super(context);
        // never runs, only keeps a reference to Hack
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getCountText()
    {
        return context.getString(R.string.weibo_share);
    }

    @Override
    int getIconResId()
    {
        return R.drawable.social_weibo_icon_share_normal;
    }

    @Override
    long getCount2()
    {
        return microblog.getObjectCount().getShared();
    }

    // the share logic runs through the RBAC permission check
    @RbacCheck(code = "com.nd.social.weibo_interaction_share_button", componentId = "com.nd.social.weibo")
    @Override
    void onFooterItemClick()
    {
        try
        {
            // A fresh join point is made per click, pairing the static part from the class
            // initializer with this view as both this and target.
            JoinPoint point = Factory.makeJP(shareClickPoint, FooterItemShareView.this, FooterItemShareView.this);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] args = {this, point};
            // The permission decision is left to checkRbac; this method does nothing else on its
            // own.
            aspect.checkRbac(new ShareAspectClosure(args).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            // Any Throwable, checked ones included, is rethrown as is through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Created by performShare on the first permitted share and reused for later shares from this
     * view.
     */
    MicroblogShareHelper shareHelper;

    static final void performShare(final FooterItemShareView view, final JoinPoint point)
    {
        // Any publish type other than 0 only shows the privacy toast; no helper is made and
        // nothing is shared.
        if (view.microblog.getPublishType() != 0)
        {
            ToastUtils2.showToast(view.context.getString(R.string.weibo_privacy_forbid_share));
        }
        else
        {
            if (null == view.shareHelper)
            {
                view.shareHelper = new MicroblogShareHelper()
                {
                    {
                        if (Boolean.FALSE)
                        {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onShared()
                    {
                        shareToOthers(view.context);
                        // In guest mode the displayed count is left as it was; otherwise it is
                        // redrawn from the shared count on the microblog's counter.
                        if (!com.nd.weibo.WeiboComponent.isGuestMode())
                        {
                            view.setCount(view.microblog.getObjectCount().getShared());
                        }
                    }
                };
            }
            view.shareHelper.shareMicroblog(view.context, view.microblog);
        }
    }

    private static JoinPoint.StaticPart shareClickPoint;
    /**
     * Built once when the class loads, so each click only has to make the per-call join point.
     */
    static
    {
        Factory factory = new Factory("FooterItemShareView.java", FooterItemShareView.class);
        shareClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "onFooterItemClick", "com.nd.android.weiboui.widget.weibo.footerView.FooterItemShareView", "", "", "", "void"), 40);
    }

    /**
     * Erasure makes the cast to T unchecked, so a checked Throwable escapes without a throws
     * clause; callers write throw sneakyThrow(...) only so the compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
