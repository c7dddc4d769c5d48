/*
 * Shows keyword search results for picking groups and lets the user toggle them in a shared
 * SelectionHolder. bind must run first: it stores the selection, builds a SelGroupSearchPresenter
 * and subscribes to selection changes so the list redraws when the selection changes. search then
 * forwards keywords to that presenter. The presenter reports back through onSearchSuccess or
 * onSearchFaild, which both go through setResult to fill the adapter and toggle the empty-state
 * text. Detaching from the window ends the subscription and quits the presenter.
 */
package com.nd.module_im.group.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.adapter.SelectGroupsAdapter;
import com.nd.module_im.group.bean.GroupItem;
import com.nd.module_im.group.bean.SelectionHolder;
import com.nd.module_im.group.presenter.ISelGroupSearchPresenter;
import com.nd.module_im.group.presenter.impl.SelGroupSearchPresenter;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class SelGroupsSearchLayout extends RelativeLayout implements ISelGroupSearchPresenter.IView {
    private ListView listView;
    private SelectGroupsAdapter adapter;
    private TextView emptyView;
    /**
     * Set by bind; clicks add or remove group ids here, and the list redraws from its change
     * stream.
     */
    private SelectionHolder selection;
    /**
     * Kept so onDetachedFromWindow can end the selection-change subscription.
     */
    private Subscription subscription;
    private ISelGroupSearchPresenter presenter;

    public SelGroupsSearchLayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SelGroupsSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelGroupsSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs once the XML children exist, since lv_search and tv_no_result are looked up by id
        // in the inflated layout.
        listView = (ListView) findViewById(R.id.lv_search);
        adapter = new SelectGroupsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupItem groupItem = adapter.getItemAt(position);
                // Only items whose checked flag is set can be toggled; taps on other rows do
                // nothing.
                if (groupItem.getChecked()) {
                    // Selection keys are group ids as strings, so the numeric gid is converted
                    // before each lookup.
                    String groupId = String.valueOf(groupItem.getGroup().getGid());
                    if (selection.hasMember(groupId)) {
                        selection.removeMember(groupId);
                    } else {
                        int limit = selection.getLimit();
                        // A limit of 0 means no cap. With limit 5 and 5 members already chosen,
                        // the tap shows the limit toast and adds nothing; with 4 chosen, the id is
                        // added.
                        if (limit != 0 && selection.getMembers().size() >= limit) {
                            ToastUtils.display(getContext(), getContext().getString(R.string.im_chat_sel_groups_count_out_limit, limit));
                        } else {
                            selection.addMember(groupId);
                        }
                    }
                }
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_no_result);
    }

    public void bind(SelectionHolder selection, int groupType, String keyword) {
        this.selection = selection;

        Activity activity = StyleUtils.contextWrapperToActivity(getContext());
        // Reads the option from the hosting activity's intent, defaulting to true when the extra
        // is absent.
        boolean needUncheckGroupVisible = activity.getIntent().getBooleanExtra("needUncheckGroupVisible",true);

        presenter = new SelGroupSearchPresenter(this, groupType, keyword,needUncheckGroupVisible);

        subscription = this.selection.observeChanges().subscribe(new Subscriber() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleResult((Pair<Integer, String>) o);
            }

            private void handleResult(Pair<Integer, String> o) {
                // Only change codes 1 and 2 redraw the rows so they show the new selection state;
                // any other code is ignored.
                switch (o.first) {
                    case 1:
                    case 2:
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void search(String keyword) {
        presenter.search(keyword);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (subscription != null) {
            subscription.unsubscribe();
        }
        presenter.quit();
    }

    @Override
    public void onSearchSuccess(List<GroupItem> groups) {
        setResult(groups);
    }

    @Override
    public void onSearchFaild(Throwable e) {
        setResult(null);
    }

    private void setResult(List<GroupItem> groups) {
        // A failed search arrives here as null, so failure and an empty result both show the
        // no-result text; the adapter still receives the null or empty list.
        if (groups == null || groups.size() == 0) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
        adapter.setItems(selection, groups);
    }
}
