/*
 * Searches public accounts through BaseSearchProvider with a PspSearchSource. Only the first page
 * is searched; any later page comes back empty. Tapping an avatar hands the click to the
 * PublicNumberItem itself. Tapping a result builds a chat intent for ChatFragment_Psp from the
 * account's id, description and name, and starts it from the row's context.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.content.Intent;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.PspSearchSource;
import com.nd.module_im.search_v2.searchtype.SearchSource;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 搜索公共号的Provider
 * 定义了公共号的数据处理（从searchwidget的query中加载，或选中后需要的操作）及UI显示的相关项
 */
@Keep
@Service(ISearchProvider.class)
public class PspProvider extends BaseSearchProvider {

    /**
     * 该插件的搜索源code，用于区分不同的插件
     */
    public static final String PSP_PROVIDER = "im_psp";

    /**
     * 要求的搜索源
     *
     * @return 公共号相关的搜索源
     */
    @Override
    protected SearchSource getSearchType() {
        // A new source is built on each call, with null passed as its argument.
        return new PspSearchSource(null);
    }

    /**
     * 公共号搜索只返回第一页结果，加载更多时返回空列表
     *
     * @param searchCondition 查询条件
     * @return 公共号搜索结果
     */
    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition searchCondition) {
        // Any offset above 0 skips the base search. For example, offset 0 runs the search, while
        // offset 10 emits an empty list at once, which ends the paging.
        if (searchCondition.getOffset() > 0) {
            // A new mutable empty list is emitted for each request.
            return Observable.just(new ArrayList<SearchItem>());
        }
        return super.getSearchObservable(searchCondition);
    }

    /**
     * 获取公共号搜索源的名称
     *
     * @return 公共号搜索源的名称的字符资源ID
     */
    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_psp_psp_name;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.im_chat_view_more_psp;
    }

    /**
     * @param item Item对象
     * @return 具体Item所对应的分派者类型
     */
    @Override
    public int getItemViewType(SearchItem item) {
        //均使用同一个ViewHolder进行显示
        return 0;
    }

    /**
     * 针对公共号，将头像的点击使用PublicNumberItem自身的实现
     *
     * @param item
     */
    @Override
    void onAvatarClick(View anchorView, SearchItem item) {
        ((PublicNumberItem) item).onClick(anchorView);
    }

    /**
     * 搜索结果项的点击，指直接聊天
     *
     * @param anchorView 相关锚点view
     */
    @Override
    void onSearchResultClick(View anchorView, SearchItem item) {
        // The item is assumed to be a PublicNumberItem; any other type throws ClassCastException.
        PublicNumberItem pspiTem = (PublicNumberItem) item;
        Intent intent = ActivityUtil.getChatIntent(anchorView.getContext(), pspiTem.getNumberId(),
                pspiTem.getDescription(), pspiTem.getName(), ChatFragment_Psp.class);
        // The activity is started from the context of the tapped view.
        anchorView.getContext().startActivity(intent);
    }

    /**
     * 获取公共号的搜索源code
     *
     * @return 公共号搜索源
     */
    @Override
    public String getSearchSourceCode() {
        return PSP_PROVIDER;
    }

    /**
     * 继承自Config的实现，获取搜索类型
     *
     * @return 搜索类型
     */
    @Override
    public SearchMode getSearchMode() {
        // Public accounts are searched only locally.
        return SearchMode.LOCAL;
    }
}
