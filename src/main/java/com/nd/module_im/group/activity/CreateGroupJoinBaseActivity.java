/*
 * Shared base for both group-creation screens: it inflates the common layout, binds its views,
 * limits and checks the group name, and turns toolbar actions into calls to the subclass. onCreate
 * runs initView before the abstract initData, so subclasses find every view field filled. Pressing
 * the confirm menu item calls the abstract onCreateGroup.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 创建群验证方式基类
 */
public abstract class CreateGroupJoinBaseActivity extends BaseIMCompatActivity {

    /** 好友 URI 列表 */
    protected static final String PARAM_MEMBERS = "members";
    /** 群身份id **/
    protected static final String PARAM_ROLE_TEMPLATE_ID = "role_template_id";

    // ==================== 控件区 ====================
    protected Toolbar mToolbar;
    /**
     * Loading row, shown and hidden by the subclasses' showLoading and hideLoading.
     */
    protected LinearLayout mLlLoading;
    protected EditText mEtGroupName;
    protected LinearLayout mLlSecretMode;
    /**
     * Burn-mode toggle; its row is visible only when burn groups are supported, and subclasses
     * read isChecked when submitting.
     */
    protected ExtendSwitchCompat mEscSecretMode;
    /**
     * Holds the form; the new-style subclass hides it while join policies load.
     */
    protected ScrollView mScrollView;
    /**
     * Its text is set by each subclass in initData to label its verification section.
     */
    protected TextView mTvVerificationMode;

    // ==================== 数据区 ====================
    protected MaterialDialog mProgressDialog;
    /**
     * Filled by the subclass in initData and used to place or find the fragment in fl_container.
     */
    protected FragmentManager mFragmentManager;

    public CreateGroupJoinBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id bound in initView plus fl_container, which subclasses
        // fill with a fragment.
        setContentView(R.layout.im_chat_activity_create_group_join);
        initView();
        // Must run after initView, because subclass initData writes to mTvVerificationMode
        // immediately.
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only delegates; the fragment state saved by the superclass is what subclasses look up
        // again in initData.
        super.onSaveInstanceState(outState);
    }

    /**
     * 初始化数据
     * @param savedInstanceState savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 控件初始化
     */
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLlLoading = (LinearLayout) findViewById(R.id.ll_loading);
        mEtGroupName = (EditText) findViewById(R.id.et_group_name);
        mLlSecretMode = (LinearLayout) findViewById(R.id.ll_secret_mode);
        mEscSecretMode = (ExtendSwitchCompat) findViewById(R.id.esc_secret_mode);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mTvVerificationMode = (TextView) findViewById(R.id.tv_verification_mode);

        setSupportActionBar(mToolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Input is capped at 64 characters, so longer typed or pasted text is cut off before it
        // reaches the presenter.
        mEtGroupName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(64)});

        if (CompPage_GroupDetail.isSupportBurnMsgGroup()) {
            mLlSecretMode.setVisibility(View.VISIBLE);
        } else {
            mLlSecretMode.setVisibility(View.GONE);
        }
    }

    /**
     * 检查输入名字是否合法
     * @return false 不合法，true 合法
     */
    protected boolean checkInputValid() {
        // Trimming rejects names made only of spaces, so "   " becomes "" and produces the
        // empty-name toast and false.
        if (TextUtils.isEmpty(mEtGroupName.getText().toString().trim())) {
            ToastUtils.display(this, R.string.im_chat_group_name_not_allow_be_empty);
            return false;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_create_group, menu);
        ThemeUtils.setMenuIconFromSkin(menu.findItem(R.id.chat_menu_create), R.drawable.general_top_icon_confirm);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home arrow goes through onBackPressed so the back event is recorded.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // The confirm item hands control to the subclass, which does its own network and input
        // checks.
        if (id == R.id.chat_menu_create) {
            onCreateGroup();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes directly, without going through onBackPressed and its event.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Records the back event before the default back handling closes the screen.
        EventAspect.triggerEvent("IM_group_start", "返回");
        super.onBackPressed();
    }

    /**
     * 当点击完成按钮时, 进行相关操作
     */
    protected abstract void onCreateGroup();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
