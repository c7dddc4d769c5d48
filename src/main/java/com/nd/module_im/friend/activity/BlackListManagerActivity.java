package com.nd.module_im.friend.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.adapter.BlacklistAdapter;
import com.nd.module_im.friend.blacklist.BlacklistAddDialog;
import com.nd.module_im.friend.contract.BlacklistPresenter;
import com.nd.module_im.friend.contract.impl.BlacklistPresenterImpl;

import java.util.List;

/**
 * The users the current user blocked: one is added by account id, and in the edit mode each row
 * can be removed.
 */
public class BlackListManagerActivity extends BaseIMCompatActivity implements BlacklistPresenter.BlacklistView {
    private static final int MENU_ADD = Menu.FIRST;
    private static final int MENU_EDIT = Menu.FIRST + 1;

    private final BlacklistAdapter mAdapter = new BlacklistAdapter();
    private BlacklistPresenter mPresenter;
    private boolean mEditMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_blacklist_manager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.im_chat_blacklist_manager);
        }
        ((ListView) findViewById(R.id.lv_blacklist)).setAdapter(mAdapter);
        mAdapter.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.removeFromBlacklist((String) v.getTag());
            }
        });
        mPresenter = new BlacklistPresenterImpl(this);
        mPresenter.register();
        mPresenter.refreshBlacklist();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ADD, Menu.NONE, R.string.im_chat_add_blacklist);
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, R.string.im_chat_del_blacklist);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == MENU_ADD) {
            final BlacklistAddDialog dialog = new BlacklistAddDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (!TextUtils.isEmpty(dialog.enteredName)) {
                        mPresenter.addToBlacklist(dialog.enteredName);
                    }
                }
            });
            dialog.show();
        } else if (item.getItemId() == MENU_EDIT) {
            mEditMode = !mEditMode;
            mAdapter.setEditMode(mEditMode);
        }
        return true;
    }

    private void show(List<String> blacklist) {
        mAdapter.setItems(blacklist);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBlacklistLoaded(List<String> blacklist) {
        show(blacklist);
    }

    @Override
    public void onAddSucceeded(List<String> blacklist) {
        ToastUtils.display(this, R.string.im_chat_add_blacklist_sucs);
        show(blacklist);
    }

    @Override
    public void onAddFailed(Throwable e) {
        ToastUtils.display(this, R.string.im_chat_add_blacklist_faild);
    }

    @Override
    public void onRemoveSucceeded(List<String> blacklist) {
        ToastUtils.display(this, R.string.im_chat_del_blacklist_sucs);
        show(blacklist);
    }

    @Override
    public void onRemoveFailed(Throwable e) {
        ToastUtils.display(this, R.string.im_chat_del_blacklist_faild);
    }

    @Override
    protected void onDestroy() {
        mPresenter.unregister();
        super.onDestroy();
    }
}
