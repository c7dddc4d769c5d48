package com.nd.module_im.common.activity_skin;

import com.nd.module_im.common.fragment.BaseIMFragment;

/**
 * The base of the chat page's fragments, hosted by a skinned chat page (BaseChatSkinActivity).
 */
public abstract class BaseChatSkinFragment extends BaseIMFragment {
}
