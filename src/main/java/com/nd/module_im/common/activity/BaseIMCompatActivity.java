package com.nd.module_im.common.activity;

import com.nd.module_im.common.activity_skin.BaseChatSkinActivity;

/**
 * The base of the IM's pages: the chat pages' lifecycle forwarding (Navi, its lifecycle provider)
 * and page events.
 */
public abstract class BaseIMCompatActivity extends BaseChatSkinActivity {
}
