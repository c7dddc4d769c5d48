/*
 * Turns a sort key into the matching value of a User as a string, for SortHelper. The uid and the
 * name fields come from getters, and any other key is looked up in the user's maps, giving null
 * when it is absent.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;

final class UserFieldGetter implements SortHelper.FieldGetter<User> {
    UserFieldGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getValue(User user, String fieldName) {
        String value;
        if ("user_id".equals(fieldName)) {
            // The uid becomes a decimal string, so a STRING sort on it orders the ids as text.
            value = user.getUid() + "";
        } else if ("user_name".equals(fieldName)) {
            value = user.getUserName();
        } else if ("nick_name".equals(fieldName)) {
            value = user.getNickName();
        } else if ("nick_name_full".equals(fieldName)) {
            value = user.getNickNameFull();
        } else if ("nick_name_short".equals(fieldName)) {
            value = user.getNickNameShort();
        } else {
            // Additional properties are tried first, then org ex-info; an empty value falls
            // through to the next map.
            value = MapHelper.getStringValueByKey(user.getAdditionalProperties(), fieldName, (String) null);
            if (TextUtils.isEmpty(value)) {
                value = MapHelper.getStringValueByKey(user.getOrgExInfo(), fieldName, (String) null);
            }
        }

        return value;
    }
}
