package com.nd.android.mycontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.mycontact.view2.NodeSelectContract;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.tbdx.R;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user picking tree whose search reaches the whole virtual organisation (the IM's
 * im_orgtree_vorg_merge), not only the user's own organisation.
 */
public class SelUsersOrgTreeView_VOrgMerge extends SelUsersOrgTreeView {
    private Subscription searchSubscription;

    public SelUsersOrgTreeView_VOrgMerge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void search(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            showTree();
            return;
        }
        final NodeSelectContract.SearchResult result = new NodeSelectContract.SearchResult();
        result.keyword = keyword.trim();
        result.limit = SEARCH_LIMIT;
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        findViewById(R.id.pb_org_tree).setVisibility(View.VISIBLE);
        searchSubscription = Observable.fromCallable(new Callable<NodeSelectContract.SearchResult>() {
            @Override
            public NodeSelectContract.SearchResult call() throws Exception {
                result.users = VORGManager.getInstance().getVOrganization().searchUsers(result.keyword, 0, SEARCH_LIMIT);
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NodeSelectContract.SearchResult>() {
                    @Override
                    public void call(NodeSelectContract.SearchResult found) {
                        onSearchFinish(found);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onSearchFinish(result);
                        toast(R.string.tree_data_load_faild);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
    }
}
