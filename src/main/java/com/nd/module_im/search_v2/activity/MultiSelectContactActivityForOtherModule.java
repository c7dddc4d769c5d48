/*
 * Offers the same multi-select screen to callers outside the module but returns plain id lists
 * instead of SearchItem objects. launchOtherModule mirrors launch but targets this class.
 * Sub-search screens opened from here are base-class instances, because launchSubSearch names that
 * class, and their results are merged by the inherited onActivityResult.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.searchtype.SearchSource;

import java.util.ArrayList;

public class MultiSelectContactActivityForOtherModule extends MultiSelectContactActivity {

    public static void launchOtherModule(Activity context, SearchSource type,
            ArrayList<SearchSource> subSearchTypes, ArrayList<SearchItem> selectedContacts,
            String title, int limit, boolean showOrgContact, int requestCode) {
        Intent intent = new Intent(context, MultiSelectContactActivityForOtherModule.class);
        intent.putExtra("search_type", type);
        intent.putExtra("show_vorg", showOrgContact);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (subSearchTypes == null) {
            subSearchTypes = new ArrayList<SearchSource>();
        }
        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            intent.putExtra("selected_contacts", selectedContacts);
        }
        intent.putExtra("sub_search_type", subSearchTypes);
        intent.putExtra("limit", limit);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Splits the selection by contact cache type. Group ids go to "gids" and user ids to "uids",
     * and items of any other type are dropped. For example, two users and one group give two uids
     * and one gid. No selectedContacts or isOk extra is written.
     */
    @Override
    public void finishWithResult() {
        ArrayList<String> uids = new ArrayList<String>();
        ArrayList<String> gids = new ArrayList<String>();
        for (SearchItem result : selectedContacts) {
            if (CommonUtils.getContactCacheTypeFromSearchResult(result) == ContactCacheType.GROUP) {
                gids.add(result.getId());
            } else if (CommonUtils.getContactCacheTypeFromSearchResult(result) == ContactCacheType.USER) {
                uids.add(result.getId());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("uids", uids);
        intent.putExtra("gids", gids);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
