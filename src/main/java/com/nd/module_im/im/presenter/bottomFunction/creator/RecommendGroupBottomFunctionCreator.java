/*
 * Group creator for recommended groups that reuses the shared group function list and only reports
 * GroupRecommend, so adjusters registered for that type apply.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import com.nd.module_im.im.presenter.IChatGroupFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;

public class RecommendGroupBottomFunctionCreator extends BaseGroupBottomFunctionCreator {

    public RecommendGroupBottomFunctionCreator(IChatGroupFragmentInfoProvider provider) {
        super(provider);
    }

    @Override
    public ChatType getChatType() {
        return ChatType.GroupRecommend;
    }
}
