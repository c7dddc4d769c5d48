/*
 * Searches locally stored official accounts, passing offset and limit through, and turns each
 * result into a PublicNumberItem keyed by its uri.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.item.PublicNumberItem;
import com.nd.module_im.search_v2.match.MatchResult;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

public class OfficialAccountSearchProvider implements SearchProvider<PublicNumberItem> {
    public OfficialAccountSearchProvider() {
    }

    @Override
    public List<PublicNumberItem> search(String query, int offset, int limit) throws Throwable {
        final List<OfficialAccountDetail> officialAccountDetails = MyOfficialAccounts.INSTANCE.searchLocalOfficialAccount(query, offset, limit);
        final ArrayList<PublicNumberItem> items = new ArrayList<>();
        // A null result from the account store gives an empty list rather than null.
        if (officialAccountDetails != null) {
            for (OfficialAccountDetail detail : officialAccountDetails) {
                // Every item is marked MatchResult.START, whichever part of the name matched.
                items.add(PublicNumberItem.create(String.valueOf(detail.getUri()), detail.getPsp_name(), detail.getConv_id(), detail.getType(), MatchResult.START));
            }
        }
        return items;
    }

    @Override
    public boolean isRemote() {
        return false;
    }
}
