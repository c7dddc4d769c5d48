/*
 * Narrows PspProvider's search to the public-number items ConversationUtils.isEntPspAndDisturb
 * accepts, judged on each item's subtitle and description, and shows them without a section header
 * or footer. The parent's result list is mapped, not replaced, so paging and errors follow
 * PspProvider.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 粉丝服务信息搜索器
 *
 */
@Keep
@Service(ISearchProvider.class)
public class EntPspProvider extends PspProvider {

    /**
     * Same value as the code in EntPspSearchPortalService.
     */
    public static final String ENT_PSP_PROVIDER = "im_ent_psp";

    @Override
    public String getSearchSourceCode() {
        return ENT_PSP_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        // 0 is never a valid resource id, so no header text is given.
        return 0;
    }

    @Override
    public int getSectionFooterStringResId() {
        return 0;
    }

    @Override
    public Observable<List<SearchItem>> getSearchObservable(ISearchCondition condition) {
        return super.getSearchObservable(condition).
                map(new Func1<List<SearchItem>, List<SearchItem>>() {
                    @Override
                    public List<SearchItem> call(List<SearchItem> searchItems) {
                        return filter(searchItems);
                    }

                    public List<SearchItem> filter(List<SearchItem> data) {
                        // A null or empty list passes through unchanged.
                        if (data == null || data.size() == 0) {
                            return data;
                        }

                        List<SearchItem> ret = new ArrayList<>();
                        for (SearchItem item : data) {
                            // Each item from the parent is taken to be a PublicNumberItem; another
                            // type would throw ClassCastException.
                            PublicNumberItem msg = (PublicNumberItem) item;
                            if (ConversationUtils.isEntPspAndDisturb(msg.getSubtitle(), msg.getDescription())) {
                                ret.add(msg);
                            }
                        }

                        return ret;
                    }
                });
    }
}
