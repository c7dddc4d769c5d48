/*
 * Narrows PspProvider's results to subscription accounts: the parent's search runs unchanged, then
 * each emitted list keeps only items whose subtitle equals OfficialAccountType.TYPE_SUB's value.
 * It has no section header or footer and reports its own source code.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;

import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

import rx.Observable;
import rx.functions.Func1;

@Keep
@Service(ISearchProvider.class)
public class SubPspProvider extends PspProvider {

    public static final String SUB_PSP_PROVIDER = "im_sub_psp";

    @Override
    public String getSearchSourceCode() {
        return SUB_PSP_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        // Overrides the parent's header and footer resources with 0 for this list.
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }

    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition condition) {
        return super.getSearchObservable(condition)
                .map(new Func1<List<SearchItem>, List<SearchItem>>() {
                    @Override
                    public List<SearchItem> call(List<SearchItem> searchItems) {
                        return filterSubAccounts(searchItems);
                    }

                    /**
                     * 过滤掉非订阅号的元素
                     */
                    public List<SearchItem> filterSubAccounts(List<SearchItem> searchItems) {
                        // A null or empty list is passed on unchanged.
                        if (searchItems == null || searchItems.size() == 0) {
                            return searchItems;
                        }

                        List<SearchItem> subAccounts = new ArrayList<>();
                        for (SearchItem searchItem : searchItems) {
                            // Assumes every item is a PublicNumberItem; the subtitle is compared
                            // as the account-type value, so a null subtitle is simply not kept.
                            PublicNumberItem pspItem = (PublicNumberItem) searchItem;
                            if (OfficialAccountType.TYPE_SUB.getValue().equals(pspItem.getSubtitle())) {
                                subAccounts.add(pspItem);
                            }
                        }

                        // Can be empty even when the parent's list was not, if no item is a
                        // subscription account.
                        return subAccounts;
                    }
                });
    }
}
