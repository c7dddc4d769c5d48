/*
 * Picks a particle's left margin in pixels from its own type and the previous particle's type, and
 * returns 0 when either particle is null.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntUiUtil;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;

class ViewUtil {
	static int getUserInfoMargin(Context context, IParticle curParticle, IParticle preParticle) {
		int margin = 0;
		if (curParticle != null && preParticle != null) {
			// Only types 2 and 3 are tested. A current 2 after a 3 gets the icon margin. A current
			// 3, or a 2 after anything else, gets the plain margin. Any other current type gets
			// the plain margin only after a 2.
			if (curParticle.getType() == 2 && preParticle.getType() == 3) {
				margin = EntUiUtil.dip2px(context, R.dimen.user_info_view_group_icon_margin_left);
			} else if (curParticle.getType() == 3) {
				margin = EntUiUtil.dip2px(context, R.dimen.user_info_view_group_margin_left);
			} else if (curParticle.getType() == 2 && preParticle.getType() != 3) {
				margin = EntUiUtil.dip2px(context, R.dimen.user_info_view_group_margin_left);
			} else {
				if (preParticle.getType() == 2) {
					margin = EntUiUtil.dip2px(context, R.dimen.user_info_view_group_margin_left);
				} else {
					margin = EntUiUtil.dip2px(context, R.dimen.user_info_view_group_icon_margin_left);
				}
			}
		}
		return margin;
	}
}
