/*
 * Shows one group text, an introduction or a notice, in read mode and lets it be edited in place.
 * initComponent removes the EditText's KeyListener and stores it in the view's tag. A null
 * KeyListener marks read mode; startEdit restores it from the tag, and finishEditCommit removes it
 * again. onCreateOptionsMenu calls fresh, which reads the editable flag, resets to read mode and
 * asks the presenter to load, with the text arriving in onGetSuccess. Subclasses supply the
 * presenter and the save action.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.presenter.IGroupMessagePresenter;
import com.nd.module_im.im.util.ThemeUtils;

/**
 * 群介绍、群公告基类
 */
public abstract class GroupShowBaseActivity extends BaseIMCompatActivity implements IGroupMessagePresenter.View {

    protected static final String GROUPID = "groupId";
    /**
     * The 255-character cap is enforced by a LengthFilter in initComponent and shown by the
     * counter in the text watcher.
     */
    public static final int GROUP_INTRODUCTION_MAX_LENGTH = 255;
    protected static final String EDITABLE = "editable";

    protected MenuItem mSettingItem;
    protected EditText mContentEdit;
    //不用onOptionsItemSelected判断编辑是否完成,有可能是编辑完成之前直接的转入返回键
    protected String mBeforeEditTxt;
    public IGroupMessagePresenter mPresenter;
    protected long mGroupId;
    protected TextView mLimitHint;
    /**
     * Decides only whether finishEditCommit shows the setting item; fresh resets it from the
     * intent extra.
     */
    protected boolean mEditable;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_group_show_message);
        initComponent();
        initEvent();
    }

    private void initEvent() {
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the cap, e.g. "12 / 255" for twelve characters.
                // The hint view itself is visible only in edit mode.
                String showStr = String.format("%d / %d", s.length(), GROUP_INTRODUCTION_MAX_LENGTH);
                mLimitHint.setText(showStr);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets the text and forces read mode; subclasses call it after a successful save.
     */
    public void setEditContent(String content) {
        mContentEdit.setText(content);
        finishEditCommit();
    }

    public void setEditHint(int resID) {
        mContentEdit.setHint(resID);
    }

    public void setToolbarTitle(int resID) {
        getSupportActionBar().setTitle(resID);
    }

    protected abstract void editSaveClick(String content);

    protected abstract IGroupMessagePresenter getPresenter();

    protected void fresh() {
        if (getIntent() != null) {
            // mEditable is read again from the intent on every call, before finishEditCommit uses
            // it.
            mEditable = getIntent().getBooleanExtra(EDITABLE, false);
            finishEditCommit();
            if (mPresenter != null) {
                mPresenter.get();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_menu_group_show_message, menu);
        mSettingItem = menu.findItem(R.id.menu_setting);
        mSettingItem.setVisible(false);
        fresh();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else if (item.getItemId() == R.id.menu_setting) {
            //通过输入光标是否输入判断是否编辑模式
            if (mContentEdit.getKeyListener() == null) {
                // In read mode the first press enters edit mode; in edit mode a press hands the
                // current text to the subclass save.
                startEdit();
            } else {
                editSaveClick(mContentEdit.getText().toString());
            }
        }
        // A home press always reports handled; for other items the superclass result is returned.
        result = result || super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back discards the edit by restoring the snapshot and returning to read
        // mode instead of leaving the screen.
        if (mContentEdit.getKeyListener() != null) {
            mContentEdit.setText(mBeforeEditTxt);
            finishEditCommit();
        } else {
            super.onBackPressed();
        }
    }

    protected void finishEditCommit() { // 去除输入光标，不能编辑
        // The setting item is made visible only when mEditable is true; otherwise it keeps the
        // visibility it had.
        ActivityUtil.hideSoftInput(this);
        // 获取当前群角色是否为群主或者有编辑权限
        if (mEditable) {
            mSettingItem.setTitle(R.string.im_chat_quick_replay_edit);
            ThemeUtils.setMenuIconFromSkin(mSettingItem, R.drawable.general_top_icon_publish);
            mSettingItem.setVisible(true);
        }
        // Removing the KeyListener makes the field read-only, and it is also the marker that
        // onOptionsItemSelected and onBackPressed check. setTextIsSelectable keeps copying
        // possible.
        mContentEdit.setKeyListener(null);
        mContentEdit.clearFocus();
        mContentEdit.setTextIsSelectable(true);
        // 没有数据，显示无内容。
        setEditHint(R.string.im_chat_empty);
        mLimitHint.setVisibility(View.GONE);
        mContentEdit.setOnClickListener(null);
    }

    /**
     * Expects initComponent to have stored the original KeyListener in the tag; mSettingItem may
     * still be null if the menu is not built yet, hence the check.
     */
    protected void startEdit() { // 设置输入光标，可编辑
        if (mSettingItem != null) {
            mSettingItem.setTitle(R.string.im_chat_finish);
            ThemeUtils.setMenuIconFromSkin(mSettingItem, R.drawable.general_top_icon_confirm);
        }
        // The snapshot is what back restores and what subclasses compare against to reject an
        // unchanged save. Setting the text again and selecting all lets typing replace the whole
        // text.
        mBeforeEditTxt = mContentEdit.getText().toString();

        // Restores the listener saved in the tag by initComponent; without it the field would stay
        // uneditable.
        mContentEdit.setKeyListener((KeyListener) mContentEdit.getTag());
        mContentEdit.setGravity(Gravity.TOP);
        mContentEdit.setSingleLine(false);
        mContentEdit.setHorizontallyScrolling(false);
        mContentEdit.requestFocus();
        ActivityUtil.showSoftInput(GroupShowBaseActivity.this, mContentEdit);
        mContentEdit.setText(mBeforeEditTxt);
        Selection.selectAll(mContentEdit.getText());

        mLimitHint.setVisibility(View.VISIBLE);
        mContentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.showSoftInput(GroupShowBaseActivity.this, mContentEdit);
            }
        });
    }

    protected void initComponent() {
        // A missing extra defaults to 0, which stops onCreate with an exception before any view is
        // set up.
        mGroupId = getIntent().getLongExtra(GROUPID, 0);
        if (mGroupId == 0) {
            throw new IllegalArgumentException("GroupId is Empty!");
        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContentEdit = (EditText) findViewById(R.id.groupshow_edit);
        // getPresenter is called after mGroupId is read, so subclass presenters receive the real
        // group id.
        mPresenter = getPresenter();
        InputFilter[] inputFilter = {new InputFilter.LengthFilter(GROUP_INTRODUCTION_MAX_LENGTH)};
        mContentEdit.setFilters(inputFilter);
        // 保存原有的KeyListener，编辑时再恢复
        KeyListener keyListener = mContentEdit.getKeyListener();
        // Saves the original KeyListener in the tag so startEdit can restore it later.
        mContentEdit.setTag(keyListener);
        mContentEdit.setKeyListener(null);
        mLimitHint = (TextView) findViewById(R.id.tvLimitHint);
        mLimitHint.setVisibility(View.GONE);
    }

    @Override
    public void toast(String str) {
        ToastUtils.display(GroupShowBaseActivity.this, str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cannelAll();
        }
    }

    @Override
    public void onGetSuccess(String content) {
        // Replaces the text without changing the edit mode.
        mContentEdit.setText(content);
    }
}
