/*
 * Forwards a text message to several contacts chosen in a picker, without any screen of its own.
 * start puts the text in the "message" extra, and onCreate immediately opens the multi-select
 * contact picker for a result. When the picker returns OK, onActivityResult turns each selected
 * SearchItem into a pair of contact cache type and id and hands the text and pairs to the
 * presenter. The presenter reports back through pending, clearPending and the success or failure
 * callbacks, each of which shows a toast and closes. A cancel, an unknown request code or empty
 * input finishes the activity without sending.
 */
package com.nd.module_im.im.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.IMultiSendMessagePresenter;
import com.nd.module_im.im.presenter.impl.MultiSendMessagePresenter;
import com.nd.module_im.search_v2.activity.MultiSelectContactActivity;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.GroupSearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.module_im.search_v2.searchtype.ContactSearchSource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选联系人的转发界面
 */
public class MultiSendMessageActivity extends Activity implements IMultiSendMessagePresenter.IView{
    /**
     * Matched in onActivityResult to recognise the picker's answer.
     */
    private static final int REQUEST_CODE_SELECT_CONTACTS = 0x1010;

    private IMultiSendMessagePresenter presenter;
    private ProgressDialog progressDialog;

    public MultiSendMessageActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background keeps this activity invisible, so the user sees only the picker
        // and, later, the progress dialog.
        getWindow().setBackgroundDrawableResource(R.color.im_chat_transparent);
        presenter = new MultiSendMessagePresenter(this);
        selectContacts();
    }



    private void selectContacts() {
        ArrayList<SearchSource> contactSources = new ArrayList<>();
        // Groups are offered as an extra search source beside the plain contact source.
        contactSources.add(new GroupSearchSource(null));
        MultiSelectContactActivity.launch(this, new ContactSearchSource(null), contactSources, null, null, 0, true, REQUEST_CODE_SELECT_CONTACTS);
    }

    /**
     * 启动联系人选择，将消息发送给选中的联系人
     */
    public static void start(Context context, String message) {
        Intent intent = new Intent(context, MultiSendMessageActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and the matching request code are needed; pressing back in the picker
        // falls to the else branch and closes this activity.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_CONTACTS) {
            String text = getIntent().getStringExtra("message");
            @SuppressWarnings("unchecked")
            ArrayList<SearchItem> result = (ArrayList<SearchItem>) data.getSerializableExtra("selectedContacts");
            // A missing message text or an empty selection is logged and the activity closes
            // without calling the presenter.
            if (TextUtils.isEmpty(text) || result == null || result.size() == 0 ) {
                Logger.e("MultiSendMessageActivity", "error in message or contacts " + result + " " + text);
                finish();
                return;
            }
            List pairs = new ArrayList<>();
            for (SearchItem searchData : result) {
                // One pair per selected item, in selection order; choosing two contacts and one
                // group gives three pairs.
                pairs.add(Pair.create(CommonUtils.getContactCacheTypeFromSearchResult(searchData), searchData.getId()));
            }
            presenter.sendMessage(text, pairs);
        } else {
            finish();
        }
    }

    @Override
    public void pending() {
        // The returned dialog is kept in the field so clearPending can dismiss it.
        progressDialog = ActivityUtil.showProgressDialog(this, progressDialog, "", getString(R.string.im_chat_sharing));
        progressDialog.show();
    }

    @Override
    public void clearPending() {
        // Guards against clearPending arriving before pending ever created a dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onProgress(int total, int success) {
    }

    @Override
    public void onSendSuccess() {
        ToastUtils.display(this, R.string.im_chat_share_complete);
        finish();
    }

    @Override
    public void onSendFaild(Throwable throwable) {
        ToastUtils.display(this, R.string.im_chat_share_faild);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the activity goes away after either result.
        presenter.release();
    }
}
