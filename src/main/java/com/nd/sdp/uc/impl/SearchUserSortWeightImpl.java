/*
 * Scores how well a user matches a search key so that results can be ranked. The public sortWeight
 * walks the requested field names, scores each field's text with the two-argument sortWeight, and
 * keeps the highest score. It then adds a penalty from sortWeightWorkStatus. A field score is
 * higher when the key covers more of the text and appears earlier in it, and -1 means no match.
 * Users whose work status is 2 lose 1000, plus 10 more for each year since their leave year,
 * measured against the year cached by getCurrentYear.
 */
package com.nd.sdp.uc.impl;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UserSortWeight;
import com.nd.smartcan.accountclient.core.ATTFilter;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Calendar;

public class SearchUserSortWeightImpl implements UserSortWeight {

    private static final String TAG = "SearchUserSortWeight";

    /**
     * Cached calendar year. 0 means it has not been read yet; getCurrentYear sets it once and it
     * then keeps that value for the life of the process.
     */
    private static int sCurrentYear = 0;

    @Override
    public int sortWeight(User user, String key, String filter) {
        // Starts at -1, so a user who matches no field keeps -1 before the work-status adjustment
        // is added.
        int sortWeight = -1;

        // An empty filter searches all four fields. Names in the list that match none of the
        // branches below are silently ignored.
        if (TextUtils.isEmpty(filter)) {
            filter = "user_name|org_user_code|real_name|nick_name";
        }

        // split takes a regular expression, so the pipe must be escaped or the text would be split
        // between every character.
        String[] filters = filter.split("\\|");

        for (String f : filters) {
            if (ATTFilter.UserName.getValue().equals(f)) {
                int fieldWeight = sortWeight(user.getUserName(), key);
                sortWeight = Math.max(sortWeight, fieldWeight);
            } else if (ATTFilter.OrgUserCode.getValue().equals(f)) {
                // Org fields come from the org extra-info map and default to an empty string,
                // which scores -1 and so never raises the maximum.
                String orgUserCode = MapHelper.getStringValueByKey(user.getOrgExInfo(), "org_user_code", "");
                int fieldWeight = sortWeight(orgUserCode, key);
                sortWeight = Math.max(sortWeight, fieldWeight);
            } else if (ATTFilter.NickName.getValue().equals(f)) {
                // The nick name and its short and full forms are all scored, and only the best of
                // them counts.
                int fieldWeight = sortWeight(user.getNickName(), key);
                sortWeight = Math.max(sortWeight, fieldWeight);
                fieldWeight = sortWeight(user.getNickNameShort(), key);
                sortWeight = Math.max(sortWeight, fieldWeight);
                fieldWeight = sortWeight(user.getNickNameFull(), key);
                sortWeight = Math.max(sortWeight, fieldWeight);
            } else if (ATTFilter.RealName.getValue().equals(f)) {
                String orgRealName = MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name", "");
                String orgRealNameShort = MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name_short", "");
                String orgRealNameFull = MapHelper.getStringValueByKey(user.getOrgExInfo(), "real_name_full", "");

                int fieldWeight = sortWeight(orgRealName, key);
                sortWeight = Math.max(sortWeight, fieldWeight);
                fieldWeight = sortWeight(orgRealNameShort, key);
                sortWeight = Math.max(sortWeight, fieldWeight);
                fieldWeight = sortWeight(orgRealNameFull, key);
                sortWeight = Math.max(sortWeight, fieldWeight);
            }
        }
        // The penalty is added even when nothing matched, so a departed user with no match ends
        // below -1000 rather than at -1.
        sortWeight += sortWeightWorkStatus(user);

        Logger.d(TAG, "sortWeight=" + sortWeight);
        return sortWeight;
    }

    /**
     * Parses the text before the first dash as the year, for example "12-ab" gives 12. If there is
     * no dash, or the dash is the first character, the whole string goes to stringToInt.
     */
    protected static int getYear(String date) {
        String year = date;
        if (!TextUtils.isEmpty(date)) {
            int pos = date.indexOf('-');
            if (pos >= 1) {
                year = date.substring(0, pos);
            }
        }
        return StringUtils.stringToInt(year);
    }

    protected static int getCurrentYear() {
        if (sCurrentYear == 0) {
            synchronized (SearchUserSortWeightImpl.class) {
                // The check is repeated inside the lock so that only the first caller reads the
                // Calendar.
                if (sCurrentYear == 0) {
                    Calendar cal = Calendar.getInstance();
                    sCurrentYear = cal.get(Calendar.YEAR);
                }
            }
        }

        return sCurrentYear;
    }

    protected static int sortWeight(String text, String key) {
        // Empty text or an empty key counts as no match.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return -1;
        }

        // Both sides are lowercased so that matching ignores case.
        text = text.toLowerCase();
        key = key.toLowerCase();
        int sortWeight = -1;

        int index = text.indexOf(key);
        if (index >= 0) {
            // Worked example: key "an" (length 2) in text "jan" (length 3) is found at index 1, so
            // 2000 / 3 = 666, minus 1 gives 665. A key equal to the whole text scores 1000.
            sortWeight = (key.length() * 1000) / text.length() - index;
            // Clamping to 0 keeps any match, even one far into a long text, above the no-match
            // value of -1.
            if (sortWeight < 0) {
                sortWeight = 0;
            }
        }
        return sortWeight;
    }

    protected static int sortWeightWorkStatus(User user) {
        int weight =0;
        final int WORK_STATUS_DIMISSION = 2;//离职
        // work_status defaults to 1 when it is absent, so only an explicit 2 is penalised.
        if (MapHelper.getIntValueByKey(user.getOrgExInfo(), "work_status", 1) == WORK_STATUS_DIMISSION) {
            weight -= 1000;
            String leaveDate = MapHelper.getStringValueByKey(user.getOrgExInfo(), "leave_date", "");
            int leaveYear = getYear(leaveDate);
            // If the leave year does not parse to a positive number, the flat -1000 stays.
            // Otherwise, a user who left 3 years ago gets -1030.
            if (leaveYear > 0) {
                weight = -1000 - (getCurrentYear() - leaveYear) * 10;
            }
        }
        return weight;
    }
}
