package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.weiboui.PrivacySwitchPresenter;
import com.nd.android.weiboui.PrivacySwitchView;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 好友隐私设置: turns the friends-only privacy of the user's microblogs on or off, and opens the
 * lists of who may and may not see them.
 */
public class MicroblogPrivacySettingActivity extends WeiboBaseActivity implements PrivacySwitchView {

    private final PrivacySwitchPresenter presenter = new PrivacySwitchPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        Button toggle = new Button(this);
        toggle.setText(R.string.weibo_privacy_switch);
        toggle.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                presenter.togglePrivacySwitch();
            }
        });
        page.addView(toggle);
        for (int type = 0; type < 2; type++) {
            final int managerType = type;
            Button members = new Button(this);
            members.setText(type == 0 ? R.string.weibo_privacy_permit_members : R.string.weibo_privacy_forbid_members);
            members.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    WeiboActivityUtils.openPrivacyMemberManager(MicroblogPrivacySettingActivity.this, managerType);
                }
            });
            page.addView(members);
        }
        setContentView(page);
        presenter.attach(this);
        presenter.loadPrivacyConfig();
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onToggleDone() {
        ToastPopupUtils.showToast(this, R.string.weibo_privacy_switch_done);
    }

    @Override
    public void onError(DaoException e) {
        ToastPopupUtils.showToast(this, R.string.weibo_data_err);
    }

    @Override
    public void onComplete() {
    }
}
