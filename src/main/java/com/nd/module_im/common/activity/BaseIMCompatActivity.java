package com.nd.module_im.common.activity;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity_skin.BaseChatSkinActivity;

/**
 * The base of the IM's pages: the IM's theme (the pages set their own toolbars), and the chat
 * pages' lifecycle forwarding (Navi, its lifecycle provider) and page events.
 */
public abstract class BaseIMCompatActivity extends BaseChatSkinActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
    }

    /** Sets the page's theme before its views are made. */
    protected void initTheme() {
        setTheme(R.style.im_chat_IMModuleTheme);
    }
}
