package com.nd.module_im.group.views;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.group.adapter.SelectGroupsAdapter;
import com.nd.module_im.group.bean.GroupItem;
import com.nd.module_im.group.bean.SelectionHolder;
import com.nd.module_im.group.presenter.ICheckableMyGroupsPresenter;
import com.nd.module_im.group.presenter.impl.MyCheckableGroupsPresenterImpl;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The "all my groups" tab of the group picker: each group with a check box, the groups the role
 * or permission leaves out shown disabled (or not at all); taps change the shared selection.
 */
public class SelGroupsMyGroupsView extends FrameLayout implements ICheckableMyGroupsPresenter.IMyGroupsView {

    protected final ICheckableMyGroupsPresenter mPresenter;
    private final SelectGroupsAdapter mAdapter = new SelectGroupsAdapter();
    private SelectionHolder mSelection;
    private List<GroupItem> mItems;
    private Subscription mChanges;

    public SelGroupsMyGroupsView(Activity activity, int role, String permissionCode) {
        super(activity);
        boolean uncheckableVisible = activity.getIntent()
                .getBooleanExtra(SelGroupsActivity.KEY_PARAM_NEED_UNCHCECKABLE_GROUP_VISIBLE, true);
        mPresenter = new MyCheckableGroupsPresenterImpl(this, role, permissionCode, uncheckableVisible);
        ListView listView = new ListView(activity);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mAdapter.getItemAt(position));
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSelGroupsParam(SelectionHolder selection) {
        mSelection = selection;
        mChanges = selection.observeChanges().subscribe(new Action1<Object>() {
            @Override
            public void call(Object change) {
                mAdapter.notifyDataSetChanged();
            }
        });
        load();
    }

    protected void load() {
        mPresenter.getMyGroupsList();
    }

    private void toggle(GroupItem item) {
        if (item == null || !item.getChecked() || mSelection == null) {
            return;
        }
        String gid = String.valueOf(item.getGroup().getGid());
        if (mSelection.hasMember(gid)) {
            mSelection.removeMember(gid);
        } else if (mSelection.getLimit() != 0 && mSelection.getMembers().size() >= mSelection.getLimit()) {
            ToastUtils.display(getContext(), getContext().getString(R.string.im_chat_sel_groups_count_out_limit, mSelection.getLimit()));
        } else {
            mSelection.addMember(gid);
        }
    }

    @Override
    public void setMyGroupsData(List<GroupItem> result) {
        mItems = result;
        if (mSelection != null) {
            mAdapter.setItems(mSelection, mItems);
        }
    }

    public void destroy() {
        mPresenter.quit();
        if (mChanges != null) {
            mChanges.unsubscribe();
        }
    }
}
