/*
 * Searches organization nodes (departments) through the org adapter and shows each one as a single
 * title row; tapping a row opens the org tree at that node. The search runs synchronously inside
 * Observable.create and emits one list, then completes, or reports an error. isActive enables this
 * source only when the virtual org is unavailable and the org tree page is visible.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.search_v2.search_widget_provider.holder.TitleViewHolder;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderSelector;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 搜索部门的Provider
 * 定义了部门的数据处理（从searchwidget的query中加载，或选中后需要的操作）及UI显示的相关项
 */
@Keep
@Service(ISearchProvider.class)
public class OrgNodeProvider implements ISearchProvider<INode>, ISearchProviderSelector {

    /**
     * Source code returned by getSearchSourceCode to tell this provider apart from the others.
     */
    public static final String ORGNODE_PROVIDER = "im_org_node";

    @Override
    public Observable<List<INode>> getSearchObservable(final ISearchCondition searchCondition) {
        // No scheduler is set here, so the search runs on whatever thread subscribes.
        return Observable.create(new Observable.OnSubscribe<List<INode>>() {
            @Override
            public void call(Subscriber<? super List<INode>> subscriber) {
                try {
                    // The keyword, offset and count are passed straight to the adapter, so paging
                    // is handled by the adapter.
                    subscriber.onNext(OrgTreeAdapterManager.getInstances().getUcOrgAdapter()
                            .searchNode(searchCondition.getKeyword(),
                                    searchCondition.getOffset(), searchCondition.getCount()));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are printed and then passed to the subscriber, so the widget gets
                    // an error instead of a list.
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取部门搜索源的名称
     *
     * @return 部门搜索源的名称的字符资源ID
     */
    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_chat_org;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.im_chat_view_more_org_node;
    }

    /**
     * @param item Item对象
     * @return 0
     */
    @Override
    public int getItemViewType(INode item) {
        //均使用同一个ViewHolder进行显示
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int searchProviderType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View floderView = inflater.inflate(R.layout.im_chat_layout_searchwidget_org_item, parent, false);
        // The inflated row is wrapped in a TitleViewHolder, which onBindViewHolder fills.
        return new TitleViewHolder(floderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final INode item) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            String name = item.getNodeName();
            viewHolder.title.setText(name);
            // The click listener is replaced on every bind, so a recycled row opens the node it
            // currently shows. The item is captured when the row is bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgTreeAdapterManager.getInstances().getUcOrgAdapter()
                            .startOrgTree(v.getContext(), item.getNodeId());
                }
            });
        }
    }

    /**
     * Nothing is released, because the row holds only text and a listener that the next bind
     * replaces.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String search) {
        // Returning null supplies no custom empty-result view.
        return null;
    }

    /**
     * 继承自Config的实现，获取搜索类型
     *
     * @return 搜索类型
     */
    @Override
    public SearchMode getSearchMode() {
        // Org nodes are searched only locally.
        return SearchMode.LOCAL;
    }

    /**
     * 用于搜索源去关注的，定义完成搜索源的code信息
     *
     * @return 返回部门的搜索源
     */
    @Override
    public String getSearchSourceCode() {
        return ORGNODE_PROVIDER;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isActive() {
        // The source is active only when both conditions hold. For example, when a virtual org is
        // available, this provider is off whatever the org tree page setting is.
        return !OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable()
                && CompPage_OrgTree.getOrgTreeVisable();
    }
}
