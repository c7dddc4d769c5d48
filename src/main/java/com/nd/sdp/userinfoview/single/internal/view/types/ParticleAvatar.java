/*
 * Shows a user's avatar for an AVATAR item. setDbUserInfo sets fixed vision text, sizes the view
 * as a square of the icon size, and loads the avatar by uid with either a circle mask or a
 * rounded-corner mask. The click listener, installed in the constructor, first fires a synchronous
 * pre-event. It fires the normal avatar click event only if no receiver of the pre-event reports
 * that it handled the click.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntUiUtil;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.ui.avatar.transformation.CircleTransformation;
import com.nd.sdp.android.common.ui.avatar.transformation.RoundCornerTransformation;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.types.s.ISupper;
import com.nd.sdp.userinfoview.single.utils.Util;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.velsavan.android.monet.core.transformation.Transformation;

final class ParticleAvatar extends ISupper {

    ParticleAvatar(Context context) {
        super(context);
        setupClickEvent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDbUserInfo(DBUserInfo dbUserInfo) {
        // super runs first so that mInfo holds this item before Util.getIconSize and the mask
        // lookup read it.
        super.setDbUserInfo(dbUserInfo);
        setVisionContent(getContext().getString(R.string.uivcs_vision_particle_avatar));
        int size = Util.getIconSize(getContext(), mInfo);
        // The view is re-measured only when the icon size differs from the current measured
        // height, and width and height are given the same value.
        if (size != getMeasuredHeight()) {
            int sizeMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            setMeasuredDimension(sizeMeasureSpec, sizeMeasureSpec);

        }
        String style = mInfo.getMask();
        long uid = mInfo.getUid();

        Transformation transformation;
        // The mask "fillet" gives 5dp rounded corners; any other mask, including null, gives a
        // circle.
        if ("fillet".equals(style)) {
            transformation = new RoundCornerTransformation(EntUiUtil.dip2px(getContext(), 5.0F));
        } else {
            transformation = new CircleTransformation();
        }

        // The placeholder shows until the avatar for uid loads at the forced size with the chosen
        // transformation.
        NDAvatarLoader.with(getContext()).uid(uid).placeHolder(CommonSkinUtils.getDrawable(R.drawable.uivcs_placeholder))
                .forceSize(size).transform(transformation).into(this);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getDbUserInfoType() {
        return "AVATAR";
    }

    private void setupClickEvent() {
        setOnClickListener(v -> {
            // Clicks are ignored while no item is bound or its uid is zero or negative.
            if (mInfo == null || mInfo.getUid() <= 0) {
                return;
            }
            MapScriptable param = new MapScriptable<>();
            param.put("uid", mInfo.getUid());
            param.put("component", mInfo.getComponentKey());

            MapScriptable[] result;

            /**
             * 事件处理结果
             */
            boolean handledResult = false;

            /**
             * 优先执行上游点击事件的前置处理
             */
            result = AppFactory.instance().getIApfEvent().triggerEventSync(getContext(), "uiv_click_avatar_pre", param);
            // The click counts as handled only if some result maps the pre-result key to Boolean
            // true; null results, false values and non-Boolean values are skipped.
            if (result != null && result.length > 0) {
                for (MapScriptable aResult : result) {
                    if (aResult != null && aResult.get("uiv_click_avatar_pre_result") instanceof Boolean) {
                        Boolean res = (Boolean) aResult.get("uiv_click_avatar_pre_result");
                        if (res) {
                            /**
                             * 存在前置事件的接收方，并且返回了处理结果，表示事件处理完毕
                             */
                            handledResult = true;
                            break;
                        }
                    }
                }
            }

            /**
             * 触发点击时间
             */
            if (!handledResult) {
                // Fires without waiting for a result, and only when no pre-event receiver handled
                // the click.
                AppFactory.instance().getIApfEvent().triggerEvent(getContext(), "uv_on_click_person_avatar", param);
            }
        });
    }
}
