/*
 * Sorts users in place, highest UserSortWeight value first, where the weight is computed per user
 * from sortKey and sortParam. It returns the same list it was given.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UserSortWeight;
import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserUtil {
    private UserUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static List<User> sort(List<User> users, final String sortKey, final String sortParam, final UserSortWeight weight) {
        // A null or empty list, an empty sortKey or a null weight leaves the list unsorted and
        // returns it as is.
        if (users != null && !users.isEmpty() && !TextUtils.isEmpty(sortKey) && weight != null) {
            Collections.sort(users, new Comparator<User>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public int compare(User lhs, User rhs) {
                    // The right-hand user's weight minus the left-hand user's weight gives a
                    // descending order. For example, lhs weight 2 and rhs weight 5 give 3, which
                    // is positive, so lhs sorts after rhs.
                    return weight.sortWeight(rhs, sortKey, sortParam) - weight.sortWeight(lhs, sortKey, sortParam);
                }
            });
        }
        return users;
    }
}
