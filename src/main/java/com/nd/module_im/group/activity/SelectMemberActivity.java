package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.bean.GroupSelector;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.ISelectMemeberPresenter;
import com.nd.module_im.group.presenter.impl.SelectMemeberPresenter;
import com.nd.module_im.search_v2.activity.MultiSelectContactActivity;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.item.UserItem;
import com.nd.module_im.search_v2.searchtype.ContactSearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSource;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Chooses several users for an {@link Action} (create a group, add or invite members, hand the
 * users to another component): users already in (fixed) show but can't be changed, the others are
 * picked from the contacts, their search or a selector (the organisation tree, pages that other
 * components offer), within a limit.
 */
public class SelectMemberActivity extends MultiSelectContactActivity implements ISelectMemeberPresenter.IView {

    /** What is done with the chosen users. */
    public interface Action {
        /**
         * @param requestCode the code for a page the action opens for its result; when that page
         *                    answers RESULT_OK, this page closes with its answer
         */
        void select(Activity activity, ArrayList<String> uidChooseList, int requestCode);

        /** Whether the users a selector returns go to the action at once, not into the selection. */
        boolean isExcuteOnSubActivityResult();
    }

    /** Adds the chosen users to a group (the group's join type "add directly"). */
    public static class AddMemberAction implements Action {
        private final long mGroupId;

        public AddMemberAction(long groupId) {
            mGroupId = groupId;
        }

        @Override
        public void select(final Activity activity, final ArrayList<String> uidChooseList, int requestCode) {
            if (uidChooseList == null || uidChooseList.isEmpty()) {
                return;
            }
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
                        if (group == null) {
                            throw new IllegalStateException("group not found: " + mGroupId);
                        }
                        group.inviteMembers(uidChooseList.toArray(new String[uidChooseList.size()]));
                        subscriber.onNext(group);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object group) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            ToastUtils.display(activity, GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_add_group_member_failed));
                        }
                    });
        }

        @Override
        public boolean isExcuteOnSubActivityResult() {
            return false;
        }
    }

    private static final String KEY_FIXED = "fixed_uids";
    private static final String KEY_LIMIT_MESSAGE = "limit_message";
    private static final String KEY_PROVIDER = "contact_provider";
    private static final int REQUEST_ACTION = 0x2001;
    private static final int REQUEST_SELECTOR = 0x2002;
    /** The action of the page being opened: actions hold callers' objects, so they stay in memory. */
    private static Action sPendingAction;

    private Action mAction;
    private ArrayList<String> mFixedUids;
    private ISelectMemeberPresenter mPresenter;
    private final List<GroupSelector> mSelectors = new ArrayList<>();

    public static void start(Context context, ArrayList<String> fixedUids, Action action, int limit, String limitMessage) {
        Intent intent = buildIntent(context, fixedUids, null, action, true, null, limit, limitMessage, null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode, ArrayList<String> fixedUids,
                                      ArrayList<String> checkedUids, Action action, boolean showVOrg,
                                      String title, int limit, String limitMessage, String contactProvider) {
        activity.startActivityForResult(buildIntent(activity, fixedUids, checkedUids, action, showVOrg,
                title, limit, limitMessage, contactProvider), requestCode);
    }

    private static Intent buildIntent(Context context, ArrayList<String> fixedUids, ArrayList<String> checkedUids,
                                      Action action, boolean showVOrg, String title, int limit,
                                      String limitMessage, String contactProvider) {
        sPendingAction = action;
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putExtra("search_type", new ContactSearchSource(null));
        intent.putExtra("sub_search_type", new ArrayList<SearchSource>());
        intent.putExtra("show_vorg", showVOrg);
        intent.putExtra("limit", limit);
        if (title != null) {
            intent.putExtra("title", title);
        }
        ArrayList<SearchItem> checked = new ArrayList<>();
        if (checkedUids != null) {
            for (String uid : checkedUids) {
                if (fixedUids == null || !fixedUids.contains(uid)) {
                    checked.add(userItem(uid));
                }
            }
        }
        if (!checked.isEmpty()) {
            intent.putExtra("selected_contacts", checked);
        }
        intent.putExtra(KEY_FIXED, fixedUids == null ? new ArrayList<String>() : fixedUids);
        intent.putExtra(KEY_LIMIT_MESSAGE, limitMessage);
        intent.putExtra(KEY_PROVIDER, contactProvider);
        return intent;
    }

    private static UserItem userItem(String uid) {
        return new UserItem.Builder2(uid).withDisplayName("").withOrgCode("").withNodeName("").build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAction = sPendingAction;
        mFixedUids = getIntent().getStringArrayListExtra(KEY_FIXED);
        if (mFixedUids == null) {
            mFixedUids = new ArrayList<>();
        }
        mPresenter = new SelectMemeberPresenter(this);
        mPresenter.loadSelectContactItem();
    }

    @Override
    public boolean isResultCheckable(SearchItem searchItem) {
        return !mFixedUids.contains(searchItem.getId());
    }

    @Override
    public void onItemClick(android.view.View resultView, SearchItem searchItem, Bundle extras) {
        if (isResultCheckable(searchItem)) {
            super.onItemClick(resultView, searchItem, extras);
        }
    }

    /** The chosen users go to the action, which closes the page or opens the next one. */
    @Override
    protected void finishWithResult() {
        ArrayList<String> uids = new ArrayList<>();
        for (SearchItem item : selectedContacts) {
            uids.add(item.getId());
        }
        if (mAction == null) {
            Intent data = new Intent();
            data.putExtra("uids", uids);
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        mAction.select(this, uids, REQUEST_ACTION);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        for (int i = 0; i < mSelectors.size(); i++) {
            menu.add(Menu.NONE, Menu.FIRST + i, Menu.NONE, mSelectors.get(i).getTitle(this));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index = item.getItemId() - Menu.FIRST;
        if (index >= 0 && index < mSelectors.size()) {
            ArrayList<String> current = new ArrayList<>(mFixedUids);
            for (SearchItem selected : selectedContacts) {
                current.add(selected.getId());
            }
            mSelectors.get(index).startSelect(this, REQUEST_SELECTOR, new ArrayList<String>(), current,
                    limit, getIntent().getStringExtra(KEY_LIMIT_MESSAGE));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ACTION) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            return;
        }
        if (requestCode == REQUEST_SELECTOR) {
            ArrayList<String> uids = data == null ? null : data.getStringArrayListExtra(IOrgTreeAdapter.KEY_SELECT_UIDS);
            if (resultCode == Activity.RESULT_OK && uids != null) {
                onSelectorResult(uids);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onSelectorResult(ArrayList<String> uids) {
        if (mAction != null && mAction.isExcuteOnSubActivityResult()) {
            mAction.select(this, uids, REQUEST_ACTION);
            return;
        }
        for (String uid : uids) {
            SearchItem item = userItem(uid);
            if (mFixedUids.contains(uid) || selectedContacts.contains(item)) {
                continue;
            }
            if (limit > 0 && selectedContacts.size() >= limit) {
                ToastUtils.display(this, getIntent().getStringExtra(KEY_LIMIT_MESSAGE));
                break;
            }
            selectedContacts.add(item);
        }
        selectedRecyclerView.getAdapter().notifyDataSetChanged();
        recentRecyclerView.getAdapter().notifyDataSetChanged();
        finishButton.setEnabled(!selectedContacts.isEmpty());
    }

    @Override
    public void showPending() {
        progressBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void dismissPending() {
        progressBar.setVisibility(android.view.View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLoadRecentContactSucs(List<? extends SearchItem> itemList) {
    }

    @Override
    public void onLoadRecentContactFaild(Throwable e) {
    }

    @Override
    public void onLoadSelectContactItemSucs(List<GroupSelector> dataList) {
        mSelectors.clear();
        mSelectors.addAll(dataList);
        supportInvalidateOptionsMenu();
    }

    @Override
    public String getSelectContactItemFilter() {
        return getIntent().getStringExtra(KEY_PROVIDER);
    }

    @Override
    protected void onDestroy() {
        mPresenter.quit();
        super.onDestroy();
    }
}
