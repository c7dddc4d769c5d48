/*
 * Turns a "chose_groups" page request into a launch of the group picker for a result.
 * goPageForResult reads each optional parameter from the URI's map and uses a default when a key
 * is absent. It then passes all values to SelGroupsActivity.start, along with the listener's
 * activity context and request code, so the picker's result goes back to the caller. A null
 * parameter map or a rejected role logs an error and returns, and no screen opens.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;

public class CompPage_ChoseGroups extends CompPage_Base
{
    private static final String PAGE_CHOSE_GROUPS = "chose_groups";

    private static final String KEY_TITLE = "title";
    private static final String kEY_SELECTED = "selGids";
    private static final String KEY_NEED_UNCHCECKABLE_GROUP_VISIBLE = "needUncheckGroupVisible";
    private static final String KEY_LIMIT_SIZE = "limitSize";
    private static final String KEY_NEED_RESULT_ON_CANCEL = "needResultOnCancel";
    private static final String KEY_PERMISSION_CODE = "perm_id";
    private static final String KEY_ROLE = "role";
    @Override
    public String getPageName() {
        return PAGE_CHOSE_GROUPS;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        Map<String, String> params = pageUri.getParam();
        if (params == null) {
            Logger.e("CompPage_ChoseGroups", "param is null");
            return;
        }

        String title = "";
        if (params.containsKey(KEY_TITLE)) {
            title = params.get(KEY_TITLE);
        }

        // selGids is a comma-separated list kept as strings, so "101,202" becomes ["101", "202"];
        // without the key the list stays empty rather than null.
        ArrayList<String> selectedGids = new ArrayList<>();
        if (params.containsKey(kEY_SELECTED)) {
            selectedGids.addAll(Arrays.asList(params.get(kEY_SELECTED).split(",")));
        }

        int limit = 0;
        if (params.containsKey(KEY_LIMIT_SIZE)) {
            // A non-numeric limitSize falls back to 0.
            try {
                limit = Integer.parseInt(params.get(KEY_LIMIT_SIZE));
            } catch (NumberFormatException e) {
                limit = 0;
            }
        }

        // Boolean.parseBoolean gives true only for "true" in any letter case, so values such as
        // "yes" or "1" leave the flag false.
        boolean needResultOnCancel = false;
        if (params.containsKey(KEY_NEED_RESULT_ON_CANCEL)) {
            try {
                needResultOnCancel = Boolean.parseBoolean(params.get(KEY_NEED_RESULT_ON_CANCEL));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // permId stays null when perm_id is absent and is handed to the picker unchanged.
        String permId = null;
        if (params.containsKey(KEY_PERMISSION_CODE)) {
            permId = params.get(KEY_PERMISSION_CODE);
        }

        // role defaults to 0 when the key is missing, which passes the range check below.
        int role = 0;
        if (params.containsKey(KEY_ROLE)) {
            role = StringUtils.getInt(params.get(KEY_ROLE));
        }

        // valid roles are 0..2
        if (role < 0 || role > 2) {
            // A role such as 3 or -1 ends the call here, before the visibility flag is read, so
            // the picker is never started.
            Logger.e("CompPage_ChoseGroups", "role not is invalid " + role);
            return;
        }

        boolean needUncheckGroupVisible = false;
        if (params.containsKey(KEY_NEED_UNCHCECKABLE_GROUP_VISIBLE)) {
            try {
                needUncheckGroupVisible = Boolean.parseBoolean(params.get(KEY_NEED_UNCHCECKABLE_GROUP_VISIBLE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The listener supplies both the context to launch from and the request code that tags the
        // returned result.
        SelGroupsActivity.start(listener.getActivityContext(), listener.getRequestCode(), role, title, selectedGids, limit, needResultOnCancel,permId,needUncheckGroupVisible);
    }

}
