package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.weiboui.PrivacyListPresenter;
import com.nd.android.weiboui.PrivacyListView;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私成员 (extra "param_friends_privacy_manager_type"): the users of one privacy list, by name.
 */
public class MicroblogPrivacyMemberManagerActivity extends WeiboBaseActivity implements PrivacyListView {

    private final PrivacyListPresenter presenter = new PrivacyListPresenter();
    private ArrayAdapter<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        setContentView(list);
        presenter.setPageType(getIntent().getIntExtra("param_friends_privacy_manager_type", 0));
        presenter.attach(this);
        presenter.loadUserList(new ArrayList<Long>(), new ArrayList<String>());
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showUserList(List<Long> userList) {
        names.clear();
        for (Long uid : userList) {
            names.add(UserAdapterHelper.getDisplayName(UserAdapterHelper.getUserInfoFromCache(uid)));
        }
    }

    @Override
    public void onError(DaoException error) {
        ToastPopupUtils.showToast(this, R.string.weibo_data_err);
    }

    @Override
    public void onComplete() {
    }
}
