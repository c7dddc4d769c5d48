/*
 * Group creator for ordinary groups: the shared group function list plus the GroupNormal type,
 * which selects adjusters registered for that type.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import com.nd.module_im.im.presenter.IChatGroupFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;

public class NormalGroupBottomFunctionCreator extends BaseGroupBottomFunctionCreator {

    public NormalGroupBottomFunctionCreator(IChatGroupFragmentInfoProvider provider) {
        super(provider);
    }

    @Override
    public ChatType getChatType() {
        return ChatType.GroupNormal;
    }
}
