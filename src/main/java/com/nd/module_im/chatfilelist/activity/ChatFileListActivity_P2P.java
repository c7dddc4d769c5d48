/*
 * Lists the files of a one-to-one chat (contact type 1) using GroupFileListPresenter, attached to
 * the contact and conversation before the first load. The base options menu is built but its item
 * is hidden, and selecting a menu item closes the page. start refuses to launch without a
 * conversation id and shows a toast instead.
 */
package com.nd.module_im.chatfilelist.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.presenter.GroupFileListPresenter;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;

public class ChatFileListActivity_P2P extends ChatFileListActivity_Base {
    public ChatFileListActivity_P2P() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initLoader() {
        presenter = new GroupFileListPresenter(this, this, this, this);
    }

    @Override
    protected void loadData() {
        presenter.attach(contactType, contactId, conversationId);
        presenter.loadFiles(false, 0);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.im_chat_person_chat_file_list_file);
    }

    @Override
    protected void onMenuItemSelected(MenuItem item) {
        // Any menu selection closes the page instead of running the base action.
        finishActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // super runs first so the base menu exists before menuItem is hidden.
        menuItem.setVisible(false);
        return true;
    }

    public static void start(Context context, long contactId, String conversationId) {
        // An empty or null conversation id shows the failure toast and starts nothing.
        if (TextUtils.isEmpty(conversationId)) {
            ToastUtils.display(context, R.string.im_chat_conversation_init_id_fail);
        } else {
            Intent intent = new Intent(context, ChatFileListActivity_P2P.class);
            intent.putExtra("CHAT_CONTACT_TYPE", 1);
            intent.putExtra("CHAT_CONTACT_ID", contactId);
            intent.putExtra("CHAT_CONVERSATION_ID", conversationId);
            context.startActivity(intent);
        }
    }
}
