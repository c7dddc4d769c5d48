/*
 * Shows the currently selected entries as a horizontal strip above an OK button and keeps the
 * strip in step with a SelectionHolder. The holder's change stream adds or removes strip items,
 * and tapping an item removes it from both the strip and the holder. The views and adapter are
 * created in onFinishInflate, so the setters here work only on an inflated layout.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.adapter.SelectedGroupAdapter;
import com.nd.module_im.group.bean.SelectionHolder;

import rx.Subscriber;
import rx.Subscription;

/**
 * 已选成员显示布局
 */
public class SelGroupsBottomLayout extends RelativeLayout implements SelectedGroupAdapter.ItemListener {

    private Subscription subscription;
    private SelectionHolder selGroupsParam; // 数据

    private RecyclerView recyclerView;
    private SelectedGroupAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Button okButton;

    public SelGroupsBottomLayout(Context context) {
        super(context);
    }

    public SelGroupsBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelGroupsBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Drops the subscription to any earlier holder so only one holder drives the strip, then
     * subscribes to the new one and loads its current members. onFinishInflate must have run
     * first, since the adapter is created there.
     */
    public void setSelGroupsParam(SelectionHolder param) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        selGroupsParam = param;
        subscription = selGroupsParam.observeChanges().subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object obj) {
                Pair<Integer, String> groupPair = (Pair<Integer, String>) obj;
                handlePair(groupPair);
            }

            public void handlePair(Pair<Integer, String> pair) {
                // Code 1 adds the string and code 2 removes it; any other code is ignored.
                switch (pair.first) {
                    case 1:
                        onGroupAdded(pair.second);
                        break;
                    case 2:
                        onGroupChecked(pair.second);
                        break;
                }
            }
        });

        adapter.setItems(selGroupsParam.getMembers());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops change events once the view leaves the window, so the holder no longer updates a
        // detached view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        recyclerView = (RecyclerView) findViewById(R.id.rv_sel_groups);
        okButton = (Button) findViewById(R.id.btn_ok);

        adapter = new SelectedGroupAdapter(getContext());
        adapter.setListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        // Lets the pool keep up to 20 recycled holders of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 20);
    }

    public void setOnButtonListener(OnClickListener listener) {
        // This and setOnOkButtonListener both set the listener of the same button; whichever is
        // called last wins.
        okButton.setOnClickListener(listener);
    }

    /**
     * item 单机事件
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        String item = adapter.getItem(position);
        if (!TextUtils.isEmpty(item)) {
            // The holder is updated only when the adapter actually removed the item.
            if (adapter.removeItem(item)) {
                selGroupsParam.removeMember(item);
                scrollToEnd();
            }
        }
    }

    /**
     * item长单机事件
     *
     * @param position
     */
    @Override
    public void onItemLongClick(int position) {

    }


    private void scrollToEnd() {
        // The guard avoids scrolling to position -1 when the strip is empty.
        if (adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }


    /**
     * 新增成员事件
     *
     * @param member
     */

    private void onGroupAdded(String member) {
        // Scrolls only when addItem reports success.
        if (adapter.addItem(member)) {
            scrollToEnd();
        }
    }

    /**
     * 移除成员事件
     *
     * @param member
     */
    private void onGroupChecked(String member) {
        if (adapter.removeItem(member)) {
            scrollToEnd();
        }
    }

    public void setOnOkButtonListener(OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

}
